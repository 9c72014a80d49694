/*
 * Finds where directions on the panorama sphere fall in two fisheye source images, and picks or
 * blends their pixels for each direction. buildSegments must run first: it stores the view and the
 * tilt terms that projectPoint reads, then projects 40 jittered directions into both images and
 * keeps the in-bounds pairs as seam segments. pickImage splits the circle at centerAngle and
 * centerAngle + PI and uses one image alone or cross-fades over overlapAngle. samplePixel reads a
 * source pixel through each image's zenith-aligned projection and gives 0 outside the image.
 */
package com.ixnelix.projection2;

import com.ixnelix.board.PanoSource;
import com.ixnelix.board.ViewParams;
import com.ixnelix.board.Vec2;
import com.ixnelix.board.VecPair;
import com.ixnelix.board.RenderEngine;
import com.ixnelix.geometry.ColorUtils;
import com.ixnelix.geometry.Coordinates;
import com.ixnelix.geometry.KernelResampler;
import com.ixnelix.geometry.Matrix;
import com.ixnelix.geometry.Projection;
import com.ixnelix.geometry.ZenithAlignedProjection;

import java.util.Vector;

public class PanoramaProjector {

    private double lensRatio = ProjectionDefaults.defaultLensRatio;
    /**
     * Initializers run in textual order, so lensRatio is already set here. At the polar angle
     * PI/2, sin(horizonFactor * PI/2) equals 1/lensRatio, which makes the projection radius there
     * zoom / focus * PI whatever lensRatio is. A lensRatio below 1 in magnitude makes asin return
     * NaN.
     */
    private double horizonFactor = Math.asin(1.0 / lensRatio) / (Math.PI / 2);
    /**
     * Samples per half of the grid: jitteredGrid builds 2 * sampleCount directions, the first half
     * around the view yaw and the second half PI away.
     */
    private int sampleCount = 20;
    private PanoSource leftImage; // 左
    private PanoSource rightImage; // 右
    private double zoom;
    double centerAngle; // 左右图切换的中心角度
    private ViewParams viewParams = null;
    // 左右图投影
    Projection leftProjection;
    Projection rightProjection;
    // 分段
    Vector segments = new Vector();
    double cosTilt; // -cos(俯仰角)
    double sinTilt; // sin(俯仰角)

    /**
     * 全景图重叠角度（弧度）
     */
    double overlapAngle = new ProjectionDefaults().getActiveScale() * Math.PI / 180;
    static final double TWO_PI = Math.PI * 2;

    /**
     * Each image gets its own zenith-aligned projection from the shared zoom and that image's
     * origin. viewParams stays null and the tilt terms stay 0 until buildSegments runs.
     */
    public PanoramaProjector(PanoSource astrop, PanoSource astron, double azoom) {
        leftImage = astrop;
        rightImage = astron;
        this.zoom = azoom;
        leftProjection = new ZenithAlignedProjection(azoom, astrop.getViewParams().getOrigin());
        rightProjection = new ZenithAlignedProjection(azoom, astron.getViewParams().getOrigin());
    }

    /**
     * 生成抖动采样点
     **/
    public Matrix jitteredGrid(int length, double axBegin, double axEnding) {
        // Row 0 holds the angle from the pole and row 1 the angle around it. Columns 0..length-1
        // sit near axBegin, and columns length..2*length-1 sit near axBegin + PI.
        Matrix as = new Matrix(2, 2 * length);
        double num1 = (Math.PI / 4);//45度
        //alpha 水平方向偏移
        double delta = ((Math.PI / 2) / length);//偏移增量
        double jitter = .18;//random 产生的偏移幅度
        int i = 0;
        while (i < length) {
            // Stratified sampling: sample i lies in its own slot of width delta. With length 20
            // each slot is PI/40 wide, and all samples fall in [PI/4, 3PI/4).
            as.set(0, i, num1 + (((double) i + Math.random()) * delta));
            // The spread around axBegin is uniform in [-0.09, 0.09) radians, half the jitter on
            // each side.
            as.set(1, i, axBegin + (Math.random() - .5) * jitter);
            i++;
        }
        int currentnum = (length * 2);
        // The second half repeats the first on the opposite side, half a turn away.
        axBegin += Math.PI;
        int j = 0;
        while (j < length) {
            as.set(0, j + length, num1 + (((double) j + Math.random()) * delta));//角度量当前值 起始相加
            as.set(1, j + length, axBegin + (Math.random() - .5) * jitter);
            j++;
        }

        return as;
    }

    public Vector getSegments() {
        return segments;
    }

    // 构建图片的缝合线
    public void buildSegments(ViewParams acameral) {
        // This must come before any projectPoint call, because both overloads read viewParams and
        // the tilt terms set here.
        viewParams = acameral;
        cosTilt = -Math.cos(acameral.getPitch());
        sinTilt = Math.sin(acameral.getPitch());
        // 随机采样点
        Matrix as = jitteredGrid(sampleCount, acameral.getYaw(), acameral.getFocus());
        double num1 = 2.0 * acameral.getYaw(); // 视图轴之间的角度

        int w1 = leftImage.getImage().getWidth();
        int h1 = leftImage.getImage().getHeight();
        int w2 = rightImage.getImage().getWidth();
        int h2 = rightImage.getImage().getHeight();

//*****生成缝线******/
        Vector vector = new Vector();
        Vector vector1 = new Vector();
        // 遍历采样点
        for (int i = 0; i < sampleCount; i++) {
            Vec2 vec2d5 = projectPoint(leftImage, as.get(1, i), as.get(0, i));
            if (vec2d5 == null)
                continue;
            // A pair couples the left point at the sample yaw with the right point at the same
            // pole angle and that yaw minus twice the view yaw.
            Vec2 p1 = projectPoint(rightImage, as.get(1, i) - num1, as.get(0, i));
            if (p1 == null)
                continue;
            vector.addElement(new VecPair(vec2d5, p1));
            // Cancelling returns before any pair reaches segments, so segments keeps only what
            // earlier calls added.
            if (RenderEngine.pending)
                return;
            // Progress is reported as 95 during the first half, 99 during the second half and 100
            // at the end.
            RenderEngine.listener.onStatus(95, transformChars(""), 1);
        }
        // After clipping, vector1 holds at least two pairs, because clipSegments adds two fallback
        // pairs when none pass.
        clipSegments(vector, vector1, w1, h1, w2, h2);
        Vector vector2 = new Vector();
        // The same vector collects the second half. Without clearing it, the first-half pairs
        // would be clipped into vector2 as well.
        vector.removeAllElements();
        int j = 2 * sampleCount;
        for (int k = sampleCount; k < j; k++) {
            Vec2 p2 = projectPoint(leftImage, as.get(1, k), as.get(0, k));
            if (p2 == null)
                continue;
            //*****projectPoint 到 右图匹配点*****/
            Vec2 vec2d20 = projectPoint(rightImage, as.get(1, k) - num1, as.get(0, k));
            if (vec2d20 == null)
                continue;
            /*****加入左图匹配点 及右图对应点*****/
            vector.addElement(new VecPair(p2, vec2d20));
            if (RenderEngine.pending)
                return;
            RenderEngine.listener.onStatus(99, transformChars(""), 1);
        }

        clipSegments(vector, vector2, w1, h1, w2, h2);

        // segments is not cleared here, so a second call appends after the pairs of the first
        // call.
        int z5 = 0;
        int y = 0;
        // 先加入首、中、尾线段
        int i22 = vector1.size();
        // With more than three pairs, the first, middle and last go in first. The middle is then
        // removed so that the later loop over indices 1..size-2 adds each remaining inner pair
        // once. Example: [a,b,c,d,e] adds a, c, e now and b, d later.
        if (i22 > 3) {
            segments.addElement(vector1.firstElement());
            segments.addElement(vector1.get(vector1.size() >> 1));
            segments.addElement(vector1.lastElement());
            vector1.remove(vector1.size() >> 1);
            z5 = 1;
        } else {
            segments.addAll(vector1);
        }
        int x2 = vector2.size();
        if (x2 > 3) {
            segments.addElement(vector2.firstElement());
            segments.addElement(vector2.get(vector2.size() >> 1));
            segments.addElement(vector2.lastElement());
            vector2.remove(vector2.size() >> 1);
            y = 1;
        } else {
            segments.addAll(vector2);
        }
        // The inner pairs of both halves follow all the first, middle and last pairs, with the
        // first half before the second.
        if (z5 != 0) {
            int l22 = vector1.size() - 1;
            for (int i = 1; i < l22; i++) {
                segments.addElement(vector1.get(i));
            }
        }
        if (y != 0) {
            int l22 = vector2.size() - 1;
            for (int i = 1; i < l22; i++) {
                segments.addElement(vector2.get(i));
            }
        }
        RenderEngine.listener.onStatus(100, transformChars(""), 1);
    }

    // 裁剪线段到图片边界
    // VecPair 投射点对
    // newlines 舍去超出边界的缝线
    private void clipSegments(Vector vector, Vector newlines, int w1, int h1, int w2, int h2) {
        // i counts kept pairs. A pair is kept only when both of its points lie inside their own
        // image, with x in [0, w) and y in [0, h).
        int i = 0;

        // 遍历所有线段
        for (int j = 0; j < vector.size(); j++) {
            VecPair vecPair = (VecPair) vector.get(j);
            Vec2 v1 = vecPair.getFirst();
            Vec2 v2 = vecPair.getSecond();
            //****** 判断投射点超出边界 舍去 */
            if (v1.getX() < 0 || v1.getX() >= w1
                    || v1.getY() < 0 || v1.getY() >= h1
                    || v2.getX() < 0 || v2.getX() >= w2
                    || v2.getY() < 0 || v2.getY() >= h2)
                continue;
            newlines.addElement(vecPair);
            i++;
        }
        // 没有有效线段时加入两条缺省缝线
        if (i == 0) {//防错误处理
            // The fallback pairs sit at 10% of the left width and 90% of the right width, at half
            // and 65% of the height. With 1000 x 800 images the first pair is (100, 400) with
            // (900, 400).
            newlines.addElement(new VecPair(new Vec2(0.1 * w1, 0.5 * h1), new Vec2(0.9 * w2, 0.5 * h2)));
            newlines.addElement(new VecPair(new Vec2(0.1 * w1, 0.65 * h1), new Vec2(0.9 * w2, 0.65 * h2)));
        }
    }

    //*****投影点算法*****/
    public Vec2 projectPoint(PanoSource imageAstr, double yaw, double pitch, int w, int h) {
        // traceEnabled switches off the image-circle radius test below.
        boolean yep = ProjectionDefaults.traceEnabled;
        /**
         * 需要投影在全景图上点的角度
         *
         */
        double ca[] = Coordinates.unitVectorFromAngles(pitch, yaw);//带旋转矩阵准备
        double[] alpha_beta = null;
        // A rotation in the x-z plane with cosTilt = -cos(pitch) and sinTilt = sin(pitch); y is
        // left unchanged.
        double z1 = ca[2] * cosTilt + ca[0] * sinTilt;//按俯仰角旋转
        double z2 = ca[2] * sinTilt - ca[0] * cosTilt;
        ca[0] = z1;
        ca[2] = z2;
        alpha_beta = Coordinates.cartesianToSphericalAnglesNormalized(ca[0],
                ca[1], ca[2]);//三角数值
        // 2L is widened to double, so this adds a quarter turn to the second angle.
        alpha_beta[1] += Math.PI / 2L;

        // 投影半径计算
        double radius = zoom / this.viewParams.getFocus() * lensRatio
                * Math.sin(horizonFactor * alpha_beta[0]) * Math.PI;

        // 超出成像半径则没有投影点
        if (!yep && radius >= imageAstr.getViewParams().getRadius())
            return null;

        // The names cross over here: the returned point is (origin.x + radius * cos(b), origin.y +
        // radius * sin(b)), where b is the shifted angle plus roll.
        double x = radius * Math.sin(alpha_beta[1] + this.viewParams.getRoll());
        double y = radius * Math.cos(alpha_beta[1] + this.viewParams.getRoll());
        double z = x + imageAstr.getViewParams().getOrigin().getY();
        double x1 = y + imageAstr.getViewParams().getOrigin().getX();

        // The bounds are half-open, so x1 == w or z == h is rejected.
        if (x1 < 0 || x1 >= w || z < 0 || z >= h)
        {
            return null;
        }
        return new Vec2(x1, z);
    }

    // 投影点算法（不检查图片边界）
    public Vec2 projectPoint(PanoSource imageAstr, double yaw, double pitch) {
        /**
         * 需要投影在全景图上点的角度
         *
         */
        double ca[] = Coordinates.unitVectorFromAngles(pitch, yaw);

        // This is the same mapping as the five-argument overload but without the image bounds
        // test, so the point may lie outside the image. buildSegments drops such points through
        // clipSegments.
        double[] alpha_beta = null;
        double z1 = ca[2] * cosTilt + ca[0] * sinTilt;//按俯仰角旋转
        double z2 = ca[2] * sinTilt - ca[0] * cosTilt;
        ca[0] = z1;
        ca[2] = z2;
        alpha_beta = Coordinates.cartesianToSphericalAnglesNormalized(ca[0],
                ca[1], ca[2]);
        alpha_beta[1] += Math.PI / 2L;

        // 投影半径计算
        double radius = zoom / this.viewParams.getFocus()
                * lensRatio
                * Math.sin(horizonFactor * alpha_beta[0]) * Math.PI;

        // 超出成像半径则没有投影点
        if (!ProjectionDefaults.traceEnabled && radius >= imageAstr.getViewParams().getRadius())
            return null;

        double x = radius * Math.sin(alpha_beta[1] + this.viewParams.getRoll());
        double y = radius * Math.cos(alpha_beta[1] + this.viewParams.getRoll());
        double z = x + imageAstr.getViewParams().getOrigin().getY();
        double x1 = y + imageAstr.getViewParams().getOrigin().getX();

        return new Vec2(x1, z);
    }


    //*****选择映射图片到每点***/
    public int pickImage(double angalpha, double yaw) {
        // With traceEnabled set, the loop body never runs and 0 is returned. Otherwise every
        // branch returns on the first pass, so the loop never repeats.
        boolean yep = ProjectionDefaults.traceEnabled;
        // Java's % keeps the sign of angalpha, so -0.5 stays -0.5, and the step below lifts it to
        // 2 * PI - 0.5.
        double normalize = angalpha % TWO_PI;
        int i = 0;
        while (!yep) {//if
            // 归一化到 [0, 2π)
            if (normalize < 0)
                normalize += TWO_PI;
// 仅处理左图
            if (normalize < centerAngle - overlapAngle) {
                return samplePixel(leftImage, leftProjection, normalize, yaw);
            }
// 将左图与右图混合重叠投影 实际线性插值 系数 0~1
            if (normalize < centerAngle + overlapAngle) {
                int col1 = samplePixel(leftImage, leftProjection, normalize, yaw);
                // s runs from 0 at centerAngle - overlapAngle to 1 at centerAngle + overlapAngle.
                // With centerAngle 1.0 and overlapAngle 0.1, normalize 1.0 gives s = 0.5.
                double s = (normalize - centerAngle + overlapAngle) / overlapAngle / 2;
                // The right image is addressed with the angle shifted back by 2 * centerAngle, in
                // this band and in every band that uses it.
                int col2 = samplePixel(rightImage, rightProjection, normalize - 2 * centerAngle, yaw);
// 线性插值
                return ColorUtils.blend(col1, col2, s);
            }
// 仅处理右图
            if (normalize < centerAngle + Math.PI - overlapAngle) {
                return samplePixel(rightImage, rightProjection, normalize - 2 * centerAngle, yaw);
            }
            // The band around centerAngle + PI uses the same s rule, with the right image as the
            // first colour and the left as the second. Past its end, the left image is used again
            // up to 2 * PI.
            if (normalize < centerAngle + Math.PI + overlapAngle) {
                int col1 = samplePixel(rightImage, rightProjection, normalize - 2 * centerAngle, yaw);
                double s = (normalize - (centerAngle + Math.PI) + overlapAngle) / overlapAngle / 2;
                int col2 = samplePixel(leftImage, leftProjection, normalize, yaw);
                return ColorUtils.blend(col1, col2, s);
            } else {
                return samplePixel(leftImage, leftProjection, normalize, yaw);
            }

        }
        return i;
    }

    // *******采样像素
    public int samplePixel(PanoSource imageAstr, Projection aproj, double yaw, double rote) {
        boolean yep = ProjectionDefaults.traceEnabled;
        // 计算投影坐标
        double[] proj = aproj.projectLonLatCopy(rote, yaw);
        int col = 0;
        // Returns 0 when traceEnabled is set or when the projected point lies outside the image
        // under half-open bounds. The body runs at most once, because every path breaks.
        while (!yep) {
// 判断像素点是否在投影范围
            if (proj[0] < 0)
                break;
            if (proj[1] < 0 && !yep)
                break;
            if (proj[0] >= imageAstr.getImage().getWidth() && !yep)
                break;
            if (proj[1] >= imageAstr.getImage().getHeight() && !yep)
                break;

            col = KernelResampler.getKernelPixel(imageAstr.getImage(), proj[0], proj[1]);
            break;
        }
        return col;
    }

    private static String transformChars(String string) {
        boolean bl = true;
        char[] cs = string.toCharArray();
        int n = 0;
        int n2 = cs.length;
        if (n2 == 1) {
            bl = false;
        }
        while (true) {
            if (bl) {
                if (n < n2) {
                    bl = false;
                    continue;
                }
                return new String(cs);
            }
            char[] charArray = cs;
            int n3 = n;
            do {
                char c = charArray[n3];
                char c2 = switch (n % 5) {
                    case 0 -> '9';
                    case 1 -> ')';
                    case 2 -> 'L';
                    case 3 -> (char) 20;
                    default -> 'm';
                };
                charArray[n3] = (char) (c ^ c2);
                ++n;
                if (n2 == 0) continue;
                bl = true;
                break;
            } while (true);
        }
    }
}
