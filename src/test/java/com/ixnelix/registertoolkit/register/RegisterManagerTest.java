package com.ixnelix.registertoolkit.register;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.jt.srp.SrpKeyFactory;
import com.jt.srp.SrpKeyPair;
import com.jt.srp.SrpProtocol;

class RegisterManagerTest {

    @TempDir
    Path dir;

    // a key for a key pair made here, in the form <text>-<signature in base 36>
    private static String key(SrpKeyPair keys, String text, String signed) throws Exception {
        byte[] signature = SrpProtocol.computeProof(keys.getPrivateParams(), signed.getBytes());
        return text + "-" + new BigInteger(signature).toString(36);
    }

    @Test
    void aKeyNeedsItsSignatureAndAloneDoesNotRegister() throws Exception {
        SrpKeyPair keys = SrpKeyFactory.generateKeyPair();
        File keyFile = dir.resolve("key").toFile();
        RegisterManager.initManager(RegisterManager.MODE_PRIMARY);
        RegisterManager.setup(keyFile.getPath(), dir.resolve("record").toString(),
                keys.getPublicParams().toString(), "", "", dir.resolve("flag").toString());
        assertEquals(0, RegisterManager.getStatus());

        RegisterStorage storage = RegisterManager.getDialogService();
        assertFalse(storage.isValid(key(keys, "name", "other")));
        assertFalse(storage.isValid("name-abc"));
        assertFalse(keyFile.exists());

        assertTrue(storage.isValid(key(keys, "name", "name")));
        assertTrue(keyFile.exists());
        assertEquals(0, RegisterManager.getStatus());
    }
}
