/*
 * Signs and verifies messages over FieldPoint arithmetic through SrpEngine. Both methods hash the
 * message the same way: a MessageDigest, whose bytes are read as a signed BigInteger, then shifted
 * right by 64 bits. A signature only verifies if both sides derive this value identically.
 * computeProof pairs the private key with a fresh 128-bit random value and serializes the engine's
 * result. verifyProof parses the bytes into SrpFlags and checks them against the public key.
 */
package com.jt.srp;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;

public class SrpProtocol {

    public static byte[] computeProof(SrpClientParams params, byte[] dataA)
            throws Exception {
        FieldPoint clientPoint = new FieldPoint(params.getBasePoint());
        SrpEngine engine = new SrpEngine(clientPoint);
        Object unused = null;

        MessageDigest digest = MessageDigest.getInstance(decodeText(""));
        digest.update(dataA, 0, dataA.length);
        // The digest is read as signed, so a top bit of 1 makes it negative. The arithmetic shift
        // then drops the low 64 bits: a 256-bit digest, for example, leaves a value of at most 192
        // bits.
        BigInteger hByB = new BigInteger(digest.digest()).shiftRight(64);

        SecureRandom sr = new SecureRandom();
        // The value is uniform in 0 to 2^128 - 1, and each call draws a new one, so signing the
        // same message twice gives different signatures.
        BigInteger r = new BigInteger(128, sr);

        return engine.sign(params.getPrivateKey(), r, hByB).toBytes();
    }

    public static boolean verifyProof(SrpServerParams params, byte[] dataA, byte[] signatureQ2)
            throws Exception {
        FieldPoint serverPoint = new FieldPoint(params.getBasePoint());
        SrpEngine engine = new SrpEngine(serverPoint);
        Object unused = null;

        MessageDigest digest = MessageDigest.getInstance(decodeText(""));
        digest.update(dataA, 0, dataA.length);
        BigInteger hByB = new BigInteger(digest.digest()).shiftRight(64);

        SrpFlags result = new SrpFlags();
        // readBytes rebuilds the signature object from the bytes that computeProof produced with
        // toBytes.
        result.readBytes(signatureQ2);

        return engine.verify(params.getPublicKey(), hByB, result);
    }

    // XORs each character with a five-character repeating key
    private static String decodeText(String encoded) {
        char[] buffer = encoded.toCharArray();
        int length = buffer.length;
        int index = 0;

        while (index < length) {
            int xorKey;
            switch (index % 5) {
                case 0:
                    xorKey = 20;
                    break;
                case 1:
                    xorKey = 76;
                    break;
                case 2:
                    xorKey = 4;
                    break;
                case 3:
                    xorKey = 7;
                    break;
                default:
                    xorKey = 37;
                    break;
            }
            buffer[index] = (char)(buffer[index] ^ xorKey);
            ++index;
        }

        return new String(buffer);
    }
}
