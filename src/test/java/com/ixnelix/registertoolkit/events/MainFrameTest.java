package com.ixnelix.registertoolkit.events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigInteger;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixnelix.registertoolkit.register.RegisterManager;
import com.jt.srp.SrpKeyFactory;
import com.jt.srp.SrpKeyPair;
import com.jt.srp.SrpProtocol;

class MainFrameTest {

    @TempDir
    Path dir;

    @Test
    void onlineActivationRefusesABadKeyAndFailsWithoutTheServer() throws Exception {
        SrpKeyPair keys = SrpKeyFactory.generateKeyPair();
        RegisterManager.initManager(RegisterManager.MODE_PRIMARY);
        RegisterManager.setup(dir.resolve("key").toString(), dir.resolve("record").toString(),
                keys.getPublicParams().toString(), "", "", dir.resolve("flag").toString());
        MainFrame frame = new MainFrame(MainFrame.ONLINE_INPUT);
        try {
            frame.keyField.setText("name-abc");
            MainFrame.verifyOnline(frame);
            assertEquals(MainFrame.ONLINE_FAILURE, frame.currentState);

            byte[] signature = SrpProtocol.computeProof(keys.getPrivateParams(), "name".getBytes());
            frame.keyField.setText("name-" + new BigInteger(signature).toString(36));
            MainFrame.verifyOnline(frame);
            assertEquals(MainFrame.ONLINE_CONNECTION_ERROR, frame.currentState);
            assertEquals(0, RegisterManager.getStatus());
        } finally {
            frame.dispose();
        }
    }
}
