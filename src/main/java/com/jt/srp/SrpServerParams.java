package com.jt.srp;

import java.math.BigInteger;

/**
 * A public key: the compressed point dG, written in base 36. The text is read when the
 * key is used, so a text that is no key fails there.
 */
public class SrpServerParams {

    private final String text;

    public SrpServerParams(String text) {
        this.text = text;
    }

    public FieldPoint getBasePoint() {
        return new FieldPoint(SrpEngine.BASE_POINT);
    }

    public FieldPoint getPublicKey() {
        return new FieldPoint(new BigInteger(this.text, 36));
    }

    public String toString() {
        return this.text;
    }
}
