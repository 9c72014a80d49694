/*
 * Holds one real signal of power-of-two length in paired real and imag arrays and transforms it
 * with a mediaLib FFT. Callers use transfer to load data, then computeFft, then transferVector to
 * read the result, and all three share real and imag. In the forward direction, samples are
 * reordered into real, transformed, and combined with precomputed cosine and sine tables. In the
 * inverse direction, the tables weight the input first, and the reordering is undone on output.
 * The constructor's setLength call sizes the arrays and tables, and later calls with a new length
 * rebuild them.
 */
package com.sun.media.jai.ops;

import com.sun.medialib.mlib.Image;

import java.util.Arrays;

public class FftBuffer extends com.sun.media.jai.complex.FftBase {
    /**
     * Working arrays shared by every stage; loadInput also uses imag as scratch before clearing
     * it.
     */
    protected double[] real;
    protected double[] imag;

    private int length;
    /**
     * Normalized per-index factors for the current length, built by initTables.
     */
    private double[] cosTable;
    private double[] sinTable;


    /**
     * Lets setLength skip work only after a first successful setup.
     */
    private boolean initialized = false;

    public FftBuffer(boolean forward, int length) {
        this.forward = forward;
        setLength(length);
    }

    // Reuses array if possible
    public void setLength(int length) {
        // An unchanged length means arrays and tables are already valid.
        if(initialized &&
           length == this.length) {
            return;
        } else if(!com.sun.media.jai.util.MathJAI.isPositivePowerOf2(length)) {
            throw new RuntimeException(JaiI18N.getString(messages[1]));
        }

        this.length = length;

        // Arrays are reallocated only when their size differs; reused arrays keep old values,
        // which every transfer path overwrites or zero-fills.
        if(this.real == null ||
           length != this.real.length) {
            this.real = new double[length];
            this.imag = new double[length];
        }

        // Tables are rebuilt for every new length, even when the arrays were reused.
        initTables();

        initialized = true;
    }

    private void initTables() {
        int i;
        double scale;

        cosTable = new double[length];
        sinTable = new double[length];

        // Index 0 gets scale sqrt(1/N) and the rest sqrt(2/N), with angle pi*i/(2N); for N = 4, i
        // = 1 this gives 0.7071*cos(pi/8) ≈ 0.653 and 0.7071*sin(pi/8) ≈ 0.271.
        for(i=0; i<length; ++i) {
            if(i == 0) {
                scale = Math.sqrt(1.0f/(double)length);
            } else {
                scale = Math.sqrt(2.0f/(double)length);
            }
            double angle = 3.141592653589793*i/(2.0f*length);
            cosTable[i] = scale * Math.cos(angle);
            sinTable[i] = scale * Math.sin(angle);
        }
    }

    public void transfer(int type, Object iData, int offset, int incr, int count) {
        // The direction decides whether input is reordered raw or weighted by the tables.
        if(forward) {
            loadInput(type, iData, offset, incr, count);
        } else {
            applyTables(type, iData, offset, incr, count);
        }
    }

    public void transferVector(int type, Object iData, int offset, int incr) {
        // Picks the output step that matches the input step chosen in transfer.
        if(forward) {
            storeOutput(type, iData, offset, incr);
        } else {
            storeSpectrum(type, iData, offset, incr);
        }
    }

    private void loadInput(int type, Object iData, int offset, int incr, int count) {
        int i, j, k;
        switch (type) {
        // Type 4 expects a float[] and type 5 a double[]; any other code throws.
        case 4:
            {
                float[] fdata = (float[]) iData;

                // Reads count samples spaced incr apart from offset; a count above length overruns
                // imag.
                for (i = 0; i < count; i++) {
                    imag[i] = (double) fdata[offset];
                    offset += incr;
                }

                
                // Zero-pads the rest of the buffer up to length.
                for (j = count; j < length; j++) {
                    imag[j] = 0.0;
                }

                // Even samples go to the front, odd samples reversed to the back
                for (i = 0, j = length - 1, k = 0; i < j; i++) {
                    // For length 4 and samples a0..a3 this yields real = [a0, a2, a3, a1].
                    real[i] = imag[k++];
                    real[j--] = imag[k++];
                }

                // imag was only scratch and must be zero so the transform sees a purely real
                // input.
                Arrays.fill(imag, 0, length, 0.0);
            }
            break;

        case 5:
            {
                double[] ddata = (double[]) iData;

                // Same steps as the float case, without the widening cast.
                for (i = 0; i < count; i++) {
                    imag[i] = ddata[offset];
                    offset += incr;
                }

                
                for (j = count; j < length; j++) {
                    imag[j] = 0.0;
                }

                // Even samples go to the front, odd samples reversed to the back
                for (i = 0, j = length - 1, k = 0; i < j; i++) {
                    real[i] = imag[k++];
                    real[j--] = imag[k++];
                }

                Arrays.fill(imag, 0, length, 0.0);
            }
            break;

        default:
            throw new RuntimeException(type + JaiI18N.getString(messages[0]));
        }
    }

    private void storeOutput(int type, Object iData, int offset, int incr) {
        int k;

        switch (type) {
        case 4:
            {
                float[] fdata = (float[]) iData;

                // Writes all length outputs as cos*real + sin*imag, so the target needs room up to
                // offset + (length - 1) * incr.
                for (k = 0; k < length; k++) {
                    fdata[offset] = (float) (cosTable[k] * real[k] +
									 sinTable[k] * imag[k]);
                    offset += incr;
                }
            }
            break;

        case 5:
            {
                double[] ddata = (double[]) iData;

                for (k = 0; k < length; k++) {
                    ddata[offset] = cosTable[k] * real[k] +
                                             sinTable[k] * imag[k];
                    offset += incr;
                }
            }
            break;

        default:
            throw new RuntimeException(type + JaiI18N.getString(messages[0]));
        }
    }

    private void applyTables(int type, Object iData, int offset, int incr, int count) {
        int k;
        switch (type) {
        case 4:
            {
                float[] fdata = (float[]) iData;

                // Each sample becomes a complex value by scaling it with the same table entry for
                // both parts.
                for (k = 0; k < count; k++) {
                    real[k] = fdata[offset] * cosTable[k];
                    imag[k] = fdata[offset] * sinTable[k];
                    offset += incr;
                }
            }
            break;

        case 5:
            {
                double[] ddata = (double[]) iData;

                for (k = 0; k < count; k++) {
                    real[k] = ddata[offset] * cosTable[k];
                    imag[k] = ddata[offset] * sinTable[k];
                    offset += incr;
                }
            }
            break;
        default:
            throw new RuntimeException(type + JaiI18N.getString(messages[0]));
        }
        // Entries past count are cleared so values from an earlier call do not enter the
        // transform.
        if(count < length) {
            java.util.Arrays.fill(real, count, length, 0.0);
            java.util.Arrays.fill(imag, count, length, 0.0);
        }
    }

    private void storeSpectrum(int type, Object oData, int offset, int incr) {
        int k, j;

        switch(type) {
        case 4:
            {
                float[] fData = (float[])oData;
                // Reads real from both ends alternately, inverting loadInput's order: for length 4
                // it writes real[0], real[3], real[1], real[2], restoring a0, a1, a2, a3; imag is
                // never written out.
                for (k = 0, j = length - 1; k < j; k++) {
                    fData[offset] = (float) real[k];
                    offset += incr;
                    fData[offset] = (float) real[j--];
                    offset += incr;
                }
            }
            break;
        case 5:
            {
                double[] dData = (double[])oData;
                for (k = 0, j = length - 1; k < j; k++) {
                    dData[offset] = (float) real[k];
                    offset += incr;
                    dData[offset] = (float) real[j--];
                    offset += incr;
                }
            }
            break;
        default:
            throw new RuntimeException(type + JaiI18N.getString(messages[0]));
        }
    }

    /**
     * Must run between transfer and transferVector, since both output paths read the transformed
     * values from real and imag.
     */
    public void computeFft() {
        if(forward) {
            Image.FFT_1(real, imag);
        } else {
            Image.IFFT_2(real, imag);
        }
    }

    /**
     * Entry 0 feeds the unsupported-type errors and entry 1 the bad-length error.
     */
    private static String[] messages = {
        unmask(""),
        unmask("")
    };

    // Removes the XOR mask from an embedded string
    private static String unmask(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Same five-step key cycle by index modulo 5, with this class's own keys.
            switch (i % 5) {
            case 0:
                mask = 25;
                break;
            case 1:
                mask = 17;
                break;
            case 2:
                mask = 54;
                break;
            case 3:
                mask = 118;
                break;
            default:
                mask = 14;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
