/*
 * Creates a random key pair: the private key is drawn uniformly from [1, n - 1] and multiplies the
 * base point to give the public key.
 */
package com.jt.srp;

import java.math.BigInteger;
import java.security.SecureRandom;

public class SrpKeyFactory {

    // a random private key d in [1, n - 1] and its public key dG
    public static SrpKeyPair generateKeyPair() {
        SecureRandom random = new SecureRandom();
        BigInteger privateKey;
        do {
            // Draws bitLength random bits and retries until the value is in range. This keeps the
            // result uniform: at most half the draws are rejected, since n has exactly that many
            // bits.
            privateKey = new BigInteger(SrpEngine.ORDER.bitLength(), random);
        } while (privateKey.signum() == 0 || privateKey.compareTo(SrpEngine.ORDER) >= 0);

        FieldPoint publicKey = new FieldPoint(SrpEngine.BASE_POINT).multiply(privateKey);
        // The public side keeps only the value of yAsBigInteger, written in base 36.
        return new SrpKeyPair(new SrpServerParams(publicKey.yAsBigInteger().toString(36)),
                new SrpClientParams(privateKey));
    }
}
