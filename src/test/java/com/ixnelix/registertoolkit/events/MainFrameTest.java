/*
 * Sets up a primary RegisterManager on temporary files with a freshly generated public key, so no
 * key typed here can carry a valid signature, then runs verifyOnline on a MainFrame opened at
 * ONLINE_INPUT.
 */
package com.ixnelix.registertoolkit.events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixnelix.registertoolkit.register.RegisterManager;
import com.jt.srp.SrpKeyFactory;
import com.jt.srp.SrpKeyPair;

class MainFrameTest {

    @TempDir
    Path dir;

    @Test
    void onlineActivationRefusesAKeyWithoutAValidSignature() throws Exception {
        SrpKeyPair keys = SrpKeyFactory.generateKeyPair();
        RegisterManager.initManager(RegisterManager.MODE_PRIMARY);
        RegisterManager.setup(dir.resolve("key").toString(), dir.resolve("record").toString(),
                keys.getPublicParams().toString(), "", "", dir.resolve("flag").toString());
        MainFrame frame = new MainFrame(MainFrame.ONLINE_INPUT);
        // The frame is disposed in finally, so a failed assert leaves no window behind.
        try {
            frame.keyField.setText("name-abc");
            MainFrame.verifyOnline(frame);
            assertEquals(MainFrame.ONLINE_FAILURE, frame.currentState);
            // A refused key must also leave the status at 0.
            assertEquals(0, RegisterManager.getStatus());
        } finally {
            frame.dispose();
        }
    }
}
