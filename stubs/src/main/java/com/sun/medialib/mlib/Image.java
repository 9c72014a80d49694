/*
 * Stand-in for mediaLib's com.sun.medialib.mlib.Image, the native image functions that the
 * bundled JAI copy's op images call. mediaLib is not rebuilt: a() (is it there?) answers
 * no, so the copy's factories take their other paths, and its functions leave their
 * destinations as they are.
 */
package com.sun.medialib.mlib;

/**
 * Every function here returns at once, so the result arrays that mediaLib fills (the means of
 * Mean, the extremes and locations of Extrema2 and ExtremaLocations, the bins of Histogram2) keep
 * whatever the caller put in them, and FFT_1 and IFFT_2 leave their data arrays untransformed.
 */
public class Image {

    public static boolean a() {
        return false;
    }

    public static void ConstAdd(mediaLibImage p0, mediaLibImage p1, Object p2) {
    }

    public static void Erode4(mediaLibImage p0, mediaLibImage p1) {
    }

    public static void Abs(mediaLibImage p0, mediaLibImage p1) {
    }

    public static void Abs_Fp(mediaLibImage p0, mediaLibImage p1) {
    }

    public static void Affine(mediaLibImage p0, mediaLibImage p1, double[] p2, int p3, int p4) {
    }

    public static void Affine2(mediaLibImage p0, mediaLibImage p1, double[] p2, int p3, int p4, Object p5) {
    }

    public static void Affine2_Fp(mediaLibImage p0, mediaLibImage p1, double[] p2, int p3, int p4, Object p5) {
    }

    public static void Affine_Fp(mediaLibImage p0, mediaLibImage p1, double[] p2, int p3, int p4) {
    }

    public static void Blend(mediaLibImage p0, mediaLibImage p1, mediaLibImage p2, mediaLibImage p3) {
    }

    public static void Blend_Fp(mediaLibImage p0, mediaLibImage p1, mediaLibImage p2, mediaLibImage p3) {
    }

    public static void ChannelExtract(mediaLibImage p0, mediaLibImage p1, int p2) {
    }

    public static void ColorConvert1(mediaLibImage p0, mediaLibImage p1, double[] p2) {
    }

    public static void ColorConvert1_Fp(mediaLibImage p0, mediaLibImage p1, double[] p2) {
    }

    public static void ColorConvert2(mediaLibImage p0, mediaLibImage p1, double[] p2, double[] p3) {
    }

    public static void ColorConvert2_Fp(mediaLibImage p0, mediaLibImage p1, double[] p2, double[] p3) {
    }

    /**
     * ColorDitherInit gives null here, where mediaLib builds a colour map; a caller that passes
     * the result on to ColorErrorDiffusionMxN or ColorOrderedDitherMxN hands them null, which
     * these stubs ignore.
     */
    public static mediaLibImageColormap ColorDitherInit(int[] p0, int p1, int p2, int p3, int p4, Object p5, Object p6) {
        return null;
    }

    public static void ColorErrorDiffusionMxN(mediaLibImage p0, mediaLibImage p1, int[] p2, int p3, int p4, int p5, int p6, int p7, mediaLibImageColormap p8) {
    }

    public static void ColorOrderedDitherMxN(mediaLibImage p0, mediaLibImage p1, int[][] p2, int p3, int p4, int p5, mediaLibImageColormap p6) {
    }

    public static void ConstAdd_Fp(mediaLibImage p0, mediaLibImage p1, Object p2) {
    }

    public static void ConstMul(mediaLibImage p0, mediaLibImage p1, double[] p2) {
    }

    public static void ConstMul_Fp(mediaLibImage p0, mediaLibImage p1, double[] p2) {
    }

    public static void ConstOr(mediaLibImage p0, mediaLibImage p1, int[] p2) {
    }

    public static void ConstSub(mediaLibImage p0, mediaLibImage p1, Object p2) {
    }

    public static void ConstSub_Fp(mediaLibImage p0, mediaLibImage p1, Object p2) {
    }

    public static void Copy(mediaLibImage p0, mediaLibImage p1) {
    }

    public static void Dilate4(mediaLibImage p0, mediaLibImage p1) {
    }

    public static void Dilate4_Fp(mediaLibImage p0, mediaLibImage p1) {
    }

    public static void Erode4_Fp(mediaLibImage p0, mediaLibImage p1) {
    }

    public static void Erode8(mediaLibImage p0, mediaLibImage p1) {
    }

    public static void Erode8_Fp(mediaLibImage p0, mediaLibImage p1) {
    }

    public static void Extrema2(int[] p0, int[] p1, mediaLibImage p2, int p3, int p4, int p5, int p6) {
    }

    public static void Extrema2_Fp(double[] p0, double[] p1, mediaLibImage p2, int p3, int p4, int p5, int p6) {
    }

    public static void ExtremaLocations(int[] p0, int[] p1, mediaLibImage p2, int p3, int p4, int p5, int p6, boolean p7, Object p8, int[] p9, int[] p10, int[][] p11, int[][] p12) {
    }

    public static void ExtremaLocations_Fp(double[] p0, double[] p1, mediaLibImage p2, int p3, int p4, int p5, int p6, boolean p7, Object p8, int[] p9, int[] p10, int[][] p11, int[][] p12) {
    }

    public static void FFT_1(double[] p0, double[] p1) {
    }

    public static void GridWarp(mediaLibImage p0, mediaLibImage p1, float[] p2, float[] p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, int p11, int p12, int p13) {
    }

    public static void GridWarp2(mediaLibImage p0, mediaLibImage p1, float[] p2, float[] p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, int p11, int p12, int p13, Object p14) {
    }

    public static void GridWarp2_Fp(mediaLibImage p0, mediaLibImage p1, float[] p2, float[] p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, int p11, int p12, int p13, Object p14) {
    }

    public static void GridWarp_Fp(mediaLibImage p0, mediaLibImage p1, float[] p2, float[] p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, int p11, int p12, int p13) {
    }

    public static void Histogram2(int[][] p0, mediaLibImage p1, int[] p2, int[] p3, int p4, int p5, int p6, int p7) {
    }

    public static void IFFT_2(double[] p0, double[] p1) {
    }

    public static void Invert(mediaLibImage p0, mediaLibImage p1) {
    }

    public static void Invert_Fp(mediaLibImage p0, mediaLibImage p1) {
    }

    public static void Log(mediaLibImage p0, mediaLibImage p1) {
    }

    public static void Log_Fp(mediaLibImage p0, mediaLibImage p1) {
    }

    public static void LookUp2(mediaLibImage p0, mediaLibImage p1, Object p2, int[] p3) {
    }

    public static void Max(mediaLibImage p0, mediaLibImage p1, mediaLibImage p2) {
    }

    public static void MaxFilter3x3(mediaLibImage p0, mediaLibImage p1) {
    }

    public static void MaxFilter3x3_Fp(mediaLibImage p0, mediaLibImage p1) {
    }

    public static void MaxFilter5x5(mediaLibImage p0, mediaLibImage p1) {
    }

    public static void MaxFilter5x5_Fp(mediaLibImage p0, mediaLibImage p1) {
    }

    public static void MaxFilter7x7(mediaLibImage p0, mediaLibImage p1) {
    }

    public static void MaxFilter7x7_Fp(mediaLibImage p0, mediaLibImage p1) {
    }

    public static void Max_Fp(mediaLibImage p0, mediaLibImage p1, mediaLibImage p2) {
    }

    public static void Mean(double[] p0, mediaLibImage p1) {
    }

    public static void Mean_Fp(double[] p0, mediaLibImage p1) {
    }

    public static void Min(mediaLibImage p0, mediaLibImage p1, mediaLibImage p2) {
    }

    public static void Min_Fp(mediaLibImage p0, mediaLibImage p1, mediaLibImage p2) {
    }

    public static void Or(mediaLibImage p0, mediaLibImage p1, mediaLibImage p2) {
    }

    public static void PolynomialWarp(mediaLibImage p0, mediaLibImage p1, double[] p2, double[] p3, int p4, int p5, int p6, int p7, double p8, double p9, double p10, double p11, int p12, int p13) {
    }

    public static void PolynomialWarp2(mediaLibImage p0, mediaLibImage p1, double[] p2, double[] p3, int p4, int p5, int p6, int p7, double p8, double p9, double p10, double p11, int p12, int p13, Object p14) {
    }

    public static void PolynomialWarp2_Fp(mediaLibImage p0, mediaLibImage p1, double[] p2, double[] p3, int p4, int p5, int p6, int p7, double p8, double p9, double p10, double p11, int p12, int p13, Object p14) {
    }

    public static void PolynomialWarpTable(mediaLibImage p0, mediaLibImage p1, double[] p2, double[] p3, int p4, int p5, int p6, int p7, double p8, double p9, double p10, double p11, mediaLibImageInterpTable p12, int p13) {
    }

    public static void PolynomialWarpTable2(mediaLibImage p0, mediaLibImage p1, double[] p2, double[] p3, int p4, int p5, int p6, int p7, double p8, double p9, double p10, double p11, mediaLibImageInterpTable p12, int p13, Object p14) {
    }

    public static void PolynomialWarpTable2_Fp(mediaLibImage p0, mediaLibImage p1, double[] p2, double[] p3, int p4, int p5, int p6, int p7, double p8, double p9, double p10, double p11, mediaLibImageInterpTable p12, int p13, Object p14) {
    }

    public static void PolynomialWarpTable_Fp(mediaLibImage p0, mediaLibImage p1, double[] p2, double[] p3, int p4, int p5, int p6, int p7, double p8, double p9, double p10, double p11, mediaLibImageInterpTable p12, int p13) {
    }

    public static void PolynomialWarp_Fp(mediaLibImage p0, mediaLibImage p1, double[] p2, double[] p3, int p4, int p5, int p6, int p7, double p8, double p9, double p10, double p11, int p12, int p13) {
    }

    public static void SConv3x3(mediaLibImage p0, mediaLibImage p1, int[] p2, int[] p3, int p4, int p5, int p6) {
    }

    public static void SConv3x3_Fp(mediaLibImage p0, mediaLibImage p1, double[] p2, double[] p3, int p4, int p5) {
    }

    public static void SConv5x5(mediaLibImage p0, mediaLibImage p1, int[] p2, int[] p3, int p4, int p5, int p6) {
    }

    public static void SConv5x5_Fp(mediaLibImage p0, mediaLibImage p1, double[] p2, double[] p3, int p4, int p5) {
    }

    public static void SConv7x7(mediaLibImage p0, mediaLibImage p1, int[] p2, int[] p3, int p4, int p5, int p6) {
    }

    public static void SConv7x7_Fp(mediaLibImage p0, mediaLibImage p1, double[] p2, double[] p3, int p4, int p5) {
    }

    public static int SConvKernelConvert(int[] p0, int[] p1, double[] p2, double[] p3, int p4, int p5, int p6) {
        return 0;
    }

    public static void Scale2(mediaLibImage p0, mediaLibImage p1, double[] p2, double[] p3) {
    }

    public static void Scale_Fp(mediaLibImage p0, mediaLibImage p1, double[] p2, double[] p3) {
    }

    public static void Sobel(mediaLibImage p0, mediaLibImage p1, int p2, int p3) {
    }

    public static void Sobel_Fp(mediaLibImage p0, mediaLibImage p1, int p2, int p3) {
    }

    public static void SubsampleAverage(mediaLibImage p0, mediaLibImage p1, Object p2, Object p3) {
    }

    public static void SubsampleAverage_Fp(mediaLibImage p0, mediaLibImage p1, Object p2, Object p3) {
    }

    public static void SubsampleBinaryToGray(mediaLibImage p0, mediaLibImage p1, Object p2, Object p3, Object p4) {
    }

    public static void Thresh1(mediaLibImage p0, mediaLibImage p1, int[] p2, int[] p3, int[] p4) {
    }

    public static void Thresh1_Fp(mediaLibImage p0, mediaLibImage p1, double[] p2, double[] p3, double[] p4) {
    }

    public static void ZoomTranslate(mediaLibImage p0, mediaLibImage p1, double p2, double p3, double p4, double p5, int p6, int p7) {
    }

    public static void ZoomTranslate_Fp(mediaLibImage p0, mediaLibImage p1, double p2, double p3, double p4, double p5, int p6, int p7) {
    }
}
