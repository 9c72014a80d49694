package com.jt.srp;

import com.ixnelix.panoweaver.publish.format.blocks.Box2;

import java.math.BigInteger;
import java.util.Random;

public class FieldPoint extends FieldElementBase {

    private final char[] xLimbs = newElement();
    private final char[] yLimbs = newElement();
    private static final boolean verifyFlag = false;
    private static final char[] EMPTY_LIMBS = {};

    public FieldPoint() {
    }

    public FieldPoint(FieldPoint other) {
        this.copyFrom(other);
    }

    public FieldPoint(BigInteger value) {
        this.setFromBigInteger(value);
    }

    public void copyFrom(FieldPoint other) {
        copyElement(this.xLimbs, other.xLimbs);
        copyElement(this.yLimbs, other.yLimbs);
    }

    void copyXFrom(FieldPoint other) {
        copyElement(this.xLimbs, other.xLimbs);
    }

    public boolean decompressY(boolean parity) {
        boolean svFlag = SrpFlags.guardFlag;
        char[] candidateX = this.xLimbs;
        char[] outputY;
        char[] workspace;
        if (!svFlag) {
            if (this.xLimbs[0] == 0) {
                setSmallRoot(this.yLimbs, '+');
                return true;
            }

            outputY = this.newElement();
            candidateX = outputY;
        }

        workspace = candidateX;
        outputY = this.newElement();

        try {
            squareElement(outputY, this.xLimbs);
            mulElements(workspace, outputY, this.xLimbs);
            addElements(workspace, workspace, EMPTY_LIMBS);
            int discriminant = workspace[0];
            if (!svFlag) {
                if (discriminant == 0) {
                    this.yLimbs[0] = '\u0000';
                    return true;
                }

                setSmall(outputY, '+');
                invertElement(workspace, outputY);
                addElements(workspace, this.xLimbs, workspace);
                discriminant = traceBit(workspace) ? 1 : 0;
            }

            if (!svFlag) {
                if (discriminant != 0) {
                    return false;
                }

                solveQuadratic(outputY, workspace);
                discriminant = lowestBit(outputY) ? 1 : 0;
            }

            if (discriminant != (parity ? 1 : 0)) {
                outputY[1] ^= 1;
            }

            mulElements(this.yLimbs, this.xLimbs, outputY);
            return true;
        } finally {
            clearElement(workspace);
            clearElement(outputY);
        }
    }

    public final boolean isInfinity() {
        boolean svFlag = SrpFlags.guardFlag;
        char checkChar = this.xLimbs[0];
        if (!svFlag) {
            if (checkChar == 0) {
                checkChar = this.yLimbs[0];
                if (svFlag) {
                    return (checkChar & 1) != 0;
                } else if (checkChar == 0) {
                    return true;
                } else {
                    checkChar = 0;
                    return (checkChar & 1) != 0;
                }
            } else {
                checkChar = 0;
                return (checkChar & 1) != 0;
            }
        } else {
            return (checkChar & 1) != 0;
        }
    }

    public void addPoint(FieldPoint other) {
        boolean svFlag = SrpFlags.guardFlag;
        boolean Pinf = other.isInfinity();
        if (!svFlag && Pinf) {
            return;
        }

        boolean Qinf = this.isInfinity();
        if (!svFlag) {
            if (Qinf) {
                this.copyFrom(other);
                return;
            }

            if (!equalElements(this.xLimbs, other.xLimbs)) {
                char[] ySum = this.newElement();
                char[] xSum = this.newElement();
                char[] inverse = this.newElement();
                char[] lambda = this.newElement();

                // lambda = (y1 + y2) / (x1 + x2)
                addElements(ySum, this.yLimbs, other.yLimbs);
                addElements(xSum, this.xLimbs, other.xLimbs);
                invertElement(inverse, xSum);
                mulElements(lambda, ySum, inverse);
                char[] newX = this.newElement();
                squareElement(newX, lambda);
                addElements(newX, newX, lambda);
                addElements(newX, newX, xSum);
                addElements(xSum, this.xLimbs, newX);
                mulElements(inverse, lambda, xSum);
                addElements(inverse, inverse, newX);
                addElements(this.yLimbs, inverse, this.yLimbs);
                copyElement(this.xLimbs, newX);
                return;
            }

            if (!equalElements(this.yLimbs, other.yLimbs)) {
                this.xLimbs[0] = 0;
                this.yLimbs[0] = 0;
                return;
            }

            this.doublePoint();
            return;
        }

        this.copyFrom(other);
    }

    public void mulByPoint(FieldPoint other) {
        FieldPoint temp = new FieldPoint();

        // temp = (x, x + y), the negation of other
        copyElement(temp.xLimbs, other.xLimbs);
        addElements(temp.yLimbs, other.xLimbs, other.yLimbs);
        this.addPoint(temp);
    }

    public void doublePoint() {
        boolean flag = SrpFlags.guardFlag;
        char[] t1 = newElement();
        char[] t2 = newElement();
        char[] t3 = newElement();

        // t1 = lambda = x + y / x
        invertElement(t2, this.xLimbs);
        mulElements(t1, this.yLimbs, t2);
        addElements(t1, t1, this.xLimbs);
        squareElement(t2, t1);
        addElements(t2, t2, t1);
        squareElement(this.yLimbs, this.xLimbs);
        mulElements(t3, t1, t2);
        addElements(this.yLimbs, this.yLimbs, t3);
        addElements(this.yLimbs, this.yLimbs, t2);
        copyElement(this.xLimbs, t2);

        if (Box2.strictChecks) {
            SrpFlags.guardFlag = !flag;
        }
    }

    public FieldPoint multiply(BigInteger scalar) {
        boolean svFlag = SrpFlags.guardFlag;
        FieldPoint result = new FieldPoint(this);

        this.xLimbs[0] = 0;

        if (!svFlag) {
            this.yLimbs[0] = 0;
            if (scalar.signum() != 0) {
                BigInteger rewrittenScalar = scalar.multiply(BigInteger.valueOf(3L));

                int diffBitLength = rewrittenScalar.bitLength();
                int loop = diffBitLength - 1;
                int bitIndex = 1;
                do {
                    boolean diffBit = rewrittenScalar.testBit(bitIndex);
                    if (diffBit != scalar.testBit(bitIndex)) {
                        if (diffBit) {
                            this.addPoint(result);
                        } else {
                            this.mulByPoint(result);
                        }
                    }
                    if (bitIndex == loop) {
                        break;
                    }
                    bitIndex++;
                    result.doublePoint();
                } while (!svFlag);
            }
        }

        return this;
    }

    public boolean isQuadraticResidue() {
        boolean svFlag = SrpFlags.guardFlag;
        char[] xVal = this.xLimbs;
        if (!svFlag) {
            if (xVal[0] == 0) {
                return false;
            }

            xVal = this.newElement();
        }
        char[] xSquared = xVal;
        char[] ySquared = this.newElement();

        xVal = xSquared;
        invertElement(xVal, this.xLimbs);
        mulElements(ySquared, this.yLimbs, xVal);
        return lowestBit(ySquared);
    }

    public BigInteger xAsBigInteger() {
        return elementToBigInteger(this.xLimbs);
    }

    public BigInteger yAsBigInteger() {
        boolean svFlag = SrpFlags.guardFlag;
        BigInteger valueX = elementToBigInteger(this.xLimbs);

        char xLimb = this.xLimbs[0];
        if (!svFlag) {
            if (xLimb != 0) {
                valueX = valueX.shiftLeft(1);
                if (this.isQuadraticResidue()) {
                    valueX = valueX.add(BigInteger.valueOf(1L));
                }
                return valueX;
            }

            xLimb = this.yLimbs[0];
        }

        if (xLimb != 0) {
            valueX = BigInteger.valueOf(1L);
        }

        BigInteger base = valueX;
        return base;
    }

    public void setFromBigInteger(BigInteger value) {
        boolean flag = SrpFlags.guardFlag;
        boolean lsb = value.testBit(0);
        value = value.shiftRight(1);
        elementFromBigInteger(this.xLimbs, value);

        int target = this.xLimbs[0];
        if (!flag) {
            if (target == 0) {
                target = lsb ? 1 : 0;
                if (!flag) {
                    if (target == 0) {
                        this.yLimbs[0] = 0;
                        return;
                    }

                    target = decompressY(lsb) ? 1 : 0;
                }
            } else {
                target = decompressY(lsb) ? 1 : 0;
            }
        }

        if (target == 0) {
            throw new RuntimeException(decodeText(""));
        }
    }

    public String toString() {
        StringBuffer builder = new StringBuffer();
        builder.append('(');
        builder.append(elementToString(this.xLimbs));
        builder.append(decodeText(""));
        builder.append(elementToString(this.yLimbs));
        builder.append(')');
        return builder.toString();
    }

    public boolean isOnCurve() {
        char[] temp = newElement();
        char[] temp2 = newElement();
        char[] left = newElement();

        squareElement(temp, this.yLimbs);
        mulElements(temp2, this.xLimbs, this.yLimbs);
        addElements(temp, temp, temp2);

        squareElement(temp2, this.xLimbs);
        mulElements(left, temp2, this.xLimbs);
        addElements(temp2, left, EMPTY_LIMBS);

        return equalElements(temp, temp2);
    }

    public boolean equals(Object object) {
        boolean svFlag = SrpFlags.guardFlag;
        if (!svFlag && !(object instanceof FieldPoint)) {
            return false;
        }

        FieldPoint other = (FieldPoint) object;
        boolean comparison = equalElements(this.xLimbs, other.xLimbs);
        if (!svFlag) {
            if (!comparison) {
                return false;
            }
            comparison = equalElements(this.yLimbs, other.yLimbs);
        }

        if (svFlag) {
            return comparison;
        } else {
            return comparison == true;
        }
    }

    public void randomize(Random random) {
        while (true) {
            randomElement(this.xLimbs, random);
            boolean found = this.decompressY(false);
            while (found) {
                found = this.isOnCurve();
                if (!SrpFlags.guardFlag) {
                    if (!found) {
                        throw new RuntimeException(decodeText(""));
                    }
                    return;
                }
            }
        }
    }

    public void normalize() {
        clearElement(this.xLimbs);
        clearElement(this.yLimbs);
    }

    public void scaleYByX() {
        addElements(this.yLimbs, this.xLimbs, this.yLimbs);
    }

    // XORs each character with a five-character repeating key
    private static String decodeText(String text) {
        char[] buffer = text.toCharArray();
        int length = buffer.length;
        int i = 0;

        while (i < length) {
            int xorKey;
            switch (i % 5) {
                case 0:
                    xorKey = '7';
                    break;
                case 1:
                    xorKey = '\u0002';
                    break;
                case 2:
                    xorKey = 'm';
                    break;
                case 3:
                    xorKey = '\t';
                    break;
                default:
                    xorKey = '|';
            }

            buffer[i] = (char)(buffer[i] ^ xorKey);
            ++i;
        }

        return new String(buffer);
    }
}
