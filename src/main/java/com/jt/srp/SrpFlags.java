package com.jt.srp;

import java.math.BigInteger;

/**
 * A signature (r, s). Its byte form is the non-negative number r * 2^b + s, b being the
 * bit length of the curve order.
 */
public class SrpFlags {

    public static boolean guardFlag;

    BigInteger r = BigInteger.ZERO;
    BigInteger s = BigInteger.ZERO;

    public SrpFlags() {
    }

    SrpFlags(BigInteger r, BigInteger s) {
        this.r = r;
        this.s = s;
    }

    public void readBytes(byte[] data) {
        int bits = SrpEngine.ORDER.bitLength();
        BigInteger value = new BigInteger(data);
        this.s = value.subtract(value.shiftRight(bits).shiftLeft(bits));
        this.r = value.shiftRight(bits);
    }

    public byte[] toBytes() {
        return this.r.shiftLeft(SrpEngine.ORDER.bitLength()).add(this.s).toByteArray();
    }
}
