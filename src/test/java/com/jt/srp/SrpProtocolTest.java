package com.jt.srp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class SrpProtocolTest {

    @Test
    void demoVerifiesTheSignatureItMade() throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream(new byte[] {'\n'}));
            System.setOut(new PrintStream(printed, true));
            SrpDemo.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String[] lines = printed.toString().trim().split("\\R");
        assertEquals("true", lines[lines.length - 1]);
    }

    @Test
    void aChangedMessageSignatureOrKeyFails() throws Exception {
        SrpKeyPair keys = SrpKeyFactory.generateKeyPair();
        SrpServerParams publicKey = new SrpServerParams(keys.getPublicParams().toString());
        byte[] message = "name".getBytes();
        byte[] signature = SrpProtocol.computeProof(keys.getPrivateParams(), message);
        assertTrue(SrpProtocol.verifyProof(publicKey, message, signature));

        assertFalse(SrpProtocol.verifyProof(publicKey, "namf".getBytes(), signature));
        byte[] changed = signature.clone();
        changed[changed.length - 1] ^= 1;
        assertFalse(SrpProtocol.verifyProof(publicKey, message, changed));
        assertFalse(SrpProtocol.verifyProof(SrpKeyFactory.generateKeyPair().getPublicParams(), message, signature));
    }
}
