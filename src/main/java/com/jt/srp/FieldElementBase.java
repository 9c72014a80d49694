package com.jt.srp;

import java.math.BigInteger;
import java.util.Random;

/**
 * Arithmetic in GF(2^187), built as GF((2^11)^17): an element is a polynomial of degree
 * below 17 over GF(2^11), reduced by x^17 + x^3 + 1. In a char[] element, [0] holds the
 * number of limbs in use (0 for zero) and [1..] the limbs, lowest first.
 */
public abstract class FieldElementBase implements CurveConstants {

    // GF(2^11) from the primitive polynomial u^11 + u^2 + 1
    private static final int BASE = HIGH_BIT_CHAR;
    private static final int TOGGLE = BASE - 1;
    private static final int ROOT = BASE | 5;
    // the field degree and the middle term of the reduction polynomial
    private static final int DEGREE = 11 * SEVENTEEN;
    private static final int MIDDLE = 3;

    private static final char[] expTable = new char[2 * TOGGLE];
    private static final char[] logTable = new char[BASE];

    static {
        int value = 1;
        for (int i = 0; i < TOGGLE; i++) {
            expTable[i] = expTable[i + TOGGLE] = (char) value;
            logTable[value] = (char) i;
            value <<= 1;
            if ((value & BASE) != 0) {
                value ^= ROOT;
            }
        }
    }

    private static char mulLimbs(char a, char b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return expTable[logTable[a] + logTable[b]];
    }

    private static void trim(char[] p) {
        int n = p[0];
        while (n > 0 && p[n] == 0) {
            n--;
        }
        p[0] = (char) n;
    }

    // reduces the product held in p (up to 33 limbs) modulo x^17 + x^3 + 1
    private static void reduce(char[] p) {
        for (int i = p[0]; i > SEVENTEEN; i--) {
            char c = p[i];
            if (c != 0) {
                p[i - SEVENTEEN + MIDDLE] ^= c;
                p[i - SEVENTEEN] ^= c;
                p[i] = 0;
            }
        }
        if (p[0] > SEVENTEEN) {
            p[0] = SEVENTEEN;
        }
        trim(p);
    }

    static char[] newElement() {
        return new char[THIRTY_THREE + 1];
    }

    static void copyElement(char[] dst, char[] src) {
        System.arraycopy(src, 0, dst, 0, src[0] + 1);
    }

    static void clearElement(char[] p) {
        java.util.Arrays.fill(p, (char) 0);
    }

    static boolean equalElements(char[] a, char[] b) {
        for (int i = 0; i <= a[0]; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    // an empty array counts as zero
    static void addElements(char[] dst, char[] a, char[] b) {
        int na = a[0];
        int nb = b.length == 0 ? 0 : b[0];
        int n = Math.max(na, nb);
        for (int i = 1; i <= n; i++) {
            dst[i] = (char) ((i <= na ? a[i] : 0) ^ (i <= nb ? b[i] : 0));
        }
        dst[0] = (char) n;
        trim(dst);
    }

    static void mulElements(char[] dst, char[] a, char[] b) {
        char[] product = newElement();
        if (a[0] != 0 && b[0] != 0) {
            for (int i = 1; i <= a[0]; i++) {
                if (a[i] != 0) {
                    for (int j = 1; j <= b[0]; j++) {
                        product[i + j - 1] ^= mulLimbs(a[i], b[j]);
                    }
                }
            }
            product[0] = (char) (a[0] + b[0] - 1);
            reduce(product);
        }
        copyElement(dst, product);
    }

    static void squareElement(char[] dst, char[] a) {
        mulElements(dst, a, a);
    }

    // dst = a^(2^m - 2), the inverse of a (zero stays zero)
    static void invertElement(char[] dst, char[] a) {
        char[] power = newElement();
        char[] result = newElement();
        copyElement(power, a);
        result[0] = 1;
        result[1] = 1;
        for (int i = 1; i < DEGREE; i++) {
            squareElement(power, power);
            mulElements(result, result, power);
        }
        copyElement(dst, result);
    }

    // p = p / c for a small constant c of GF(2^11)
    static void setSmall(char[] p, char c) {
        int shift = TOGGLE - logTable[c];
        for (int i = 1; i <= p[0]; i++) {
            if (p[i] != 0) {
                p[i] = expTable[logTable[p[i]] + shift];
            }
        }
    }

    // p = the square root of the small constant c
    static void setSmallRoot(char[] p, char c) {
        clearElement(p);
        p[0] = 1;
        p[1] = c;
        trim(p);
        for (int i = 1; i < DEGREE; i++) {
            squareElement(p, p);
        }
    }

    // the trace of a over GF(2)
    static boolean traceBit(char[] a) {
        char[] power = newElement();
        char[] sum = newElement();
        copyElement(power, a);
        for (int i = 0; i < DEGREE; i++) {
            addElements(sum, sum, power);
            squareElement(power, power);
        }
        return sum[0] != 0;
    }

    // dst = a solution t of t^2 + t = a (the half-trace, for a of trace zero)
    static void solveQuadratic(char[] dst, char[] a) {
        char[] power = newElement();
        char[] sum = newElement();
        copyElement(power, a);
        for (int i = 0; i <= DEGREE / 2; i++) {
            addElements(sum, sum, power);
            squareElement(power, power);
            squareElement(power, power);
        }
        copyElement(dst, sum);
    }

    static boolean lowestBit(char[] a) {
        return a[0] != 0 && (a[1] & 1) != 0;
    }

    static void elementFromBigInteger(char[] dst, BigInteger value) {
        clearElement(dst);
        int n = 0;
        while (value.bitLength() > 0) {
            dst[++n] = (char) (value.intValue() & TOGGLE);
            value = value.shiftRight(11);
        }
        dst[0] = (char) n;
        reduce(dst);
    }

    static BigInteger elementToBigInteger(char[] a) {
        BigInteger value = BigInteger.ZERO;
        for (int i = a[0]; i > 0; i--) {
            value = value.shiftLeft(11).or(BigInteger.valueOf(a[i]));
        }
        return value;
    }

    static String elementToString(char[] a) {
        return elementToBigInteger(a).toString(16);
    }

    static void randomElement(char[] dst, Random random) {
        clearElement(dst);
        for (int i = 1; i <= SEVENTEEN; i++) {
            dst[i] = (char) random.nextInt(BASE);
        }
        dst[0] = SEVENTEEN;
        trim(dst);
    }
}
