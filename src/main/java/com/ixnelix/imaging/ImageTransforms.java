/*
 * Scales, rotates, mirrors and gray-converts BufferedImages with AffineTransformOp and
 * ColorConvertOp, returning new images. fitToDimension gets one uniform factor from fitScale and
 * hands it to scaleBy. The public static guardFlag is read by several methods here and by the
 * reader and utility classes to pick an alternate branch. scaleBy toggles it whenever ld.w is
 * nonzero and resizeTo increments ld.w while it is set, so the order of calls decides which
 * branches later calls take.
 */
package com.ixnelix.imaging;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;

import javax.media.jai.ld;

/**
 * 图像尺寸、颜色与方向变换工具集合。
 * <p>
 * 该类封装了基于 {@link AffineTransformOp} 与 {@link ColorConvertOp} 的常见操作，
 * 包括缩放、旋转、翻转以及色彩空间转换。
 * </p>
 *
 * <pre>
 *     BufferedImage scaled = ImageTransforms.fitToDimension(source, new Dimension(800, 600), null);
 * </pre>
 */
public class ImageTransforms {

 	/**
 	 * Angles in degrees, converted by rotate; any other value still rotates but gets no
 	 * translation and no preset destination.
 	 */
 	public static final int ROTATE_90 = 90;
	public static final int ROTATE_180 = 180;
	public static final int ROTATE_270 = 270;


	private ImageTransforms() {}

	/**
	 * 计算在保持宽高比的前提下，使图像适配目标尺寸所需的缩放系数。
	 *
	 * @param srcW          源图宽度
	 * @param srcH          源图高度
	 * @param destW         目标宽度
	 * @param destH         目标高度
	 * @return              合适的缩放系数，若无需缩放则返回 1.0
	 */
	public static double fitScale(int srcW, int srcH, int destW, int destH) {
		boolean hide = ImageTransforms.guardFlag;
		double factor = 1.0;
		// No upscaling: a source that already fits both bounds keeps factor 1.0.
		if(!hide && srcW <= destW && srcH <= destH)
			return factor;
		double w = srcW;
		double h = srcH;
		double sr = w / h;
		double dr = (double)destW / (double)destH;
		// Compares aspect ratios: 1 when the source is relatively wider than the target, 0 when
		// equal, -1 when taller.
		int state = sr > dr ? 1 : (sr == dr ? 0 : -1);
		if(hide) {
			// 标志置位时直接以比较结果除以源图高度
			factor = (double)state / h;
			return factor;
		}
		// A wider source is bounded by width, otherwise by height: 1600×1200 into 800×800 gives
		// ratios 1.33 > 1.0 and factor 800/1600 = 0.5, while 600×1200 gives 800/1200 ≈ 0.667.
		if(state > 0) {
			factor = (double)destW / w;
			return factor;
		}
		factor = (double)destH / h;
		return factor;
	}

	/**
	 * 根据目标尺寸等比缩放图像。
	 *
	 *
	 * @param image         需要缩放的源图像
	 * @param targetSize    目标区域尺寸
	 * @param renderingHints 绘制提示（为空时采用默认质量）
	 * @return              缩放后的新图像
	 */
	public static BufferedImage fitToDimension(BufferedImage image, Dimension targetSize, RenderingHints renderingHints) {
		Dimension size = new Dimension(image.getWidth(), image.getHeight());
		double scale = fitScale(size.width,  size.height, targetSize.width, targetSize.height);
		// One factor on both axes keeps the aspect ratio.
		return scaleBy(image, scale, scale, renderingHints);
	}

	/**
	 * 将图像缩放至指定宽高。
	 *
	 *
	 * @param img           源图像
	 * @param destWidth     目标宽度
	 * @param destHeight    目标高度
	 * @param renderingHints 绘制提示（为空时使用默认质量）
	 * @return              缩放后的图像
	 */
	public static BufferedImage resizeTo(BufferedImage img, int destWidth, int destHeight, RenderingHints renderingHints) {
		boolean hide = ImageTransforms.guardFlag;
		// Axes scale independently, so the aspect ratio can change: 400×300 to 200×300 gives
		// scaleW 0.5 and scaleH 1.0.
		float scaleW = (float)destWidth / (float)img.getWidth();
		float scaleH = (float)destHeight / (float)img.getHeight();
		AffineTransform atf = new AffineTransform();
		atf.scale(scaleW, scaleH);

		// AffineTransformOp derives its interpolation from these hints, so a null set is replaced
		// by the default rendering hint while the flag is clear.
		if(!hide && renderingHints == null) {
			RenderingHints qualityHints = new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_DEFAULT);
			renderingHints = qualityHints;
		}

		AffineTransformOp transform = new AffineTransformOp(atf, renderingHints);
		// TYPE_CUSTOM cannot be passed to this constructor, so dest stays null and filter
		// allocates a compatible image itself.
		BufferedImage dest = img.getType() == BufferedImage.TYPE_CUSTOM ? null : new BufferedImage(destWidth, destHeight, img.getType());
		BufferedImage result = transform.filter(img, dest);
		if(hide) {
			int count = ld.w;
			count++;
			ld.w = count;
		}
		return result;
	}


	/**
	 * 按给定水平、垂直系数缩放图像。
	 *
	 * @param img           源图像
	 * @param scaleFactorX  X 轴缩放系数
	 * @param scaleFactorY  Y 轴缩放系数
	 * @param renderingHints 绘制提示（为空时使用默认渲染）
	 * @return              缩放后的图像
	 */
	public static BufferedImage scaleBy(BufferedImage img, double scaleFactorX, double scaleFactorY, RenderingHints renderingHints) {
		boolean hide = ImageTransforms.guardFlag;
		// The casts truncate: a width of 1001 at 0.5 gives 500, not 501.
		int destWidth = (int)((double)img.getWidth() * scaleFactorX);
		int destHeight = (int)((double)img.getHeight() * scaleFactorY);
		AffineTransform atf = new AffineTransform();
		atf.scale(scaleFactorX, scaleFactorY);

		if(!hide && renderingHints == null) {
			RenderingHints qualityHints = new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_DEFAULT);
			renderingHints = qualityHints;
		}

		AffineTransformOp transform = new AffineTransformOp(atf, renderingHints);
		BufferedImage dest = img.getType() == BufferedImage.TYPE_CUSTOM ? null : new BufferedImage(destWidth, destHeight, img.getType());
		BufferedImage result = transform.filter(img, dest);
		if(ld.w != 0) {
			// Sets the flag to the opposite of the value read at entry, so successive calls
			// alternate it while ld.w stays nonzero.
			ImageTransforms.guardFlag = !hide;
		}
		return result;
	}


	/**
	 * 将图像转换为灰度色彩空间。
	 *
	 *
	 * @param src           源图像
	 * @param renderingHints 转换时的渲染提示，为空时使用图形对象现有提示
	 * @return              色彩空间转换后的新图像
	 */
	public static BufferedImage convertColorSpace(BufferedImage src, RenderingHints renderingHints) {
		// dest copies the source's size and type, so the result keeps the source's pixel layout; a
		// TYPE_CUSTOM source is rejected by this constructor.
		BufferedImage dest = new BufferedImage(src.getWidth(), src.getHeight(), src.getType());
		RenderingHints hints = renderingHints;
		if(hints == null) {
			// A fresh Graphics2D only supplies default hints, so it is disposed immediately.
			Graphics2D gfx = dest.createGraphics();
			hints = gfx.getRenderingHints();
			gfx.dispose();
		}
		ColorSpace colorSpace = ColorSpace.getInstance(ColorSpace.CS_GRAY);
		ColorConvertOp convertOp = new ColorConvertOp(colorSpace, hints);
		return convertOp.filter(src, dest);
	}

	/**
	 * 以指定角度旋转图像，支持顺时针旋转 90°、180° 与 270°。
	 *
	 *
	 * @param image          待旋转的图像
	 * @param angle          需要旋转的角度，取值可为 {@link #ROTATE_90}、{@link #ROTATE_180}、{@link #ROTATE_270}
	 * @param renderingHints  自定义渲染提示
	 * @return                旋转后的图像
	 */
	public static BufferedImage rotate(BufferedImage image, final int angle, RenderingHints renderingHints) {
		boolean hide = ImageTransforms.guardFlag;
		int w = image.getWidth();
		int h = image.getHeight();
		BufferedImage destImage = null;
		AffineTransform atf = new AffineTransform();


		if(hide) {
			// 标志置位时只识别 180°，并按 270° 的方式平移与建图
			if(angle == ROTATE_180) {
				atf.translate(0, w);
				destImage = new BufferedImage(h, w, image.getType());
			}
		} else if(angle == ROTATE_180) {
			atf.translate(w, h);
			destImage = new BufferedImage(w, h, image.getType());
		} else if(angle == ROTATE_90) {
			// For 90° the canvas becomes h×w and (x, y) maps to (h - y, x); for a 400×300 source,
			// corner (0, 300) lands at (0, 0) and (400, 0) at (300, 400).
			atf.translate(h, 0);
			destImage = new BufferedImage(h, w, image.getType());
		} else if(angle == ROTATE_270) {
			atf.translate(0, w);
			destImage = new BufferedImage(h, w, image.getType());
		}

		// The translation is set first, so each point is rotated before being shifted; a null
		// destImage lets filter size the result itself.
		atf.rotate(Math.toRadians(angle));
		AffineTransformOp op = new AffineTransformOp(atf, renderingHints);
		return op.filter(image, destImage);
	}

	/**
	 * 将图像进行水平镜像翻转。
	 *
	 * @param image 待处理图像
	 * @return      翻转后的图像
	 */
	public static BufferedImage flipHorizontal(BufferedImage image) {
		int w = image.getWidth();
		int h = image.getHeight();
		BufferedImage destImage = null;
		BufferedImage dstImage = new BufferedImage(w, h, image.getType());
		// Maps x to w - x with y unchanged, e.g. x = 0 goes to 100 when w = 100; nearest-neighbour
		// copying keeps pixel values exact.
		AffineTransform flip = new AffineTransform(-1, 0, 0, 1, w, 0);
		AffineTransformOp op = new AffineTransformOp(flip, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
		return op.filter(image, dstImage);
	}

	/**
	 * 将图像进行垂直镜像翻转。
	 *
	 * @param image 待处理图像
	 * @return      翻转后的图像
	 */
	public static final BufferedImage flipVertical(BufferedImage image) {
		int w = image.getWidth();
		int h = image.getHeight();
		BufferedImage destImage = null;
		BufferedImage dstImage = new BufferedImage(w, h, image.getType());
		// Maps y to h - y with x unchanged, so the top edge y = 0 lands at the bottom edge y = h.
		AffineTransform flip = new AffineTransform(1, 0, 0, -1, 0, h);
		AffineTransformOp op = new AffineTransformOp(flip, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
		return op.filter(image, dstImage);
	}

	/**
	 * 由 scaleBy 在 ld.w 非零时翻转；置位后本包多处方法走另一条分支。
	 */
	public static boolean guardFlag;

}
