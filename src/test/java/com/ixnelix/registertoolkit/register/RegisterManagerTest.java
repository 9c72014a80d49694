/*
 * Sets up a primary RegisterManager with a freshly generated public key and checks that keys not
 * signed by it are refused by the dialog storage, write no key file and leave the status at 0.
 */
package com.ixnelix.registertoolkit.register;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.jt.srp.SrpKeyFactory;
import com.jt.srp.SrpKeyPair;

class RegisterManagerTest {

    @TempDir
    Path dir;

    @Test
    void aKeyWithoutAValidSignatureIsRefusedAndNothingRegisters() throws Exception {
        SrpKeyPair keys = SrpKeyFactory.generateKeyPair();
        File keyFile = dir.resolve("key").toFile();
        RegisterManager.initManager(RegisterManager.MODE_PRIMARY);
        RegisterManager.setup(keyFile.getPath(), dir.resolve("record").toString(),
                keys.getPublicParams().toString(), "", "", dir.resolve("flag").toString());
        assertEquals(0, RegisterManager.getStatus());

        RegisterStorage storage = RegisterManager.getDialogService();
        // One key carries a base-36 number after the name, the other a short arbitrary one;
        // neither is signed with the fresh key.
        assertFalse(storage.isValid("name-" + new BigInteger("123456789").toString(36)));
        assertFalse(storage.isValid("name-abc"));
        // A refused key must not be saved at the key path given to setup.
        assertFalse(keyFile.exists());

        assertEquals(0, RegisterManager.getStatus());
    }
}
