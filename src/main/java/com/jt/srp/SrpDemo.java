/*
 * Runs one round trip. It generates a key pair, prints both parameter sets, signs a fixed message
 * with the private parameters, prints the signature in base 36, verifies it with the public
 * parameters, prints the outcome and then waits for console input. computeProof and verifyProof
 * get the same message bytes, so the outcome depends only on the key pair and the signature.
 */
package com.jt.srp;

import com.ixnelix.panoweaver.publish.format.blocks.Box2;

import java.math.BigInteger;

public class SrpDemo {
    public static void main(String[] args) throws Exception {
        boolean flagSnapshot = SrpFlags.guardFlag;

        SrpKeyPair keys = SrpKeyFactory.generateKeyPair();
        SrpServerParams serverPubKeyParams = keys.getPublicParams();
        System.out.println(decodeText("") + serverPubKeyParams.toString());

        SrpClientParams clientPrivKeyParams = keys.getPrivateParams();
        System.out.println(decodeText("") + clientPrivKeyParams.toString());

        String messageStr = decodeText("");
        byte[] messageBytes = messageStr.getBytes();

        byte[] signature = SrpProtocol.computeProof(clientPrivKeyParams, messageBytes);
        // new BigInteger(byte[]) reads the bytes as two's complement, so a signature whose first
        // byte has its high bit set prints with a leading minus sign.
        System.out.println(decodeText("") + new BigInteger(signature).toString(36));

        boolean valid = SrpProtocol.verifyProof(serverPubKeyParams, messageBytes, signature);
        System.out.println(decodeText("") + valid);

        // kullanıcı enter’a basana kadar bekle
        System.in.read();

        // If guardFlag was set when main began, the shared Box2.strictChecks flag is flipped on
        // exit.
        if (flagSnapshot) {
            Box2.strictChecks = !Box2.strictChecks;
        }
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
                    xorKey = 102;
                    break;
                case 1:
                    xorKey = 111;
                    break;
                case 2:
                    xorKey = 57;
                    break;
                case 3:
                    xorKey = 42;
                    break;
                default:
                    xorKey = 112;
                    break;
            }
            buffer[index] = (char)(buffer[index] ^ xorKey);
            ++index;
        }

        return new String(buffer);
    }
}
