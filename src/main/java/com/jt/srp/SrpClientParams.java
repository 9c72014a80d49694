/*
 * Holds a private key and builds a new FieldPoint from SrpEngine.BASE_POINT on each getBasePoint
 * call. toString gives the key in base 36.
 */
package com.jt.srp;

import java.math.BigInteger;

/**
 * A private key d, written in base 36.
 */
public class SrpClientParams {

    private final BigInteger privateKey;

    SrpClientParams(BigInteger privateKey) {
        this.privateKey = privateKey;
    }

    public FieldPoint getBasePoint() {
        return new FieldPoint(SrpEngine.BASE_POINT);
    }

    public BigInteger getPrivateKey() {
        return this.privateKey;
    }

    public String toString() {
        return this.privateKey.toString(36);
    }
}
