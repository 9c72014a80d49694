/*
 * Resamples an image stored as packed RGB ints at a fractional (x, y) position, using nearest,
 * bilinear or table-driven kernel sampling. A static initializer builds per-fraction weight tables
 * once at class load. There are 50×50 fraction buckets for the three windowed-sinc tables and the
 * 2x2 squared-sinc table, and 100×100 for the bicubic table. Each kernel sampler picks a table row
 * from the fractional parts of x and y, walks the neighbouring pixels in the table's row-major
 * order, sums the weighted channels, clamps them to 0..255 and forces opaque alpha. Near the
 * border, where the window would leave the array, every kernel sampler falls back to
 * sampleBilinear, and sample() dispatches on the MODE constants.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

public class Resampler {
	/**
	 * Mode codes accepted by sample(); any other value makes it return 0.
	 */
	static final int MODE_NEAREST = 0;
	static final int MODE_BILINEAR = 1;
	static final int MODE_SQUARED_CUBIC = 2;
	static final int MODE_LANCZOS4 = 3;
	static final int MODE_LANCZOS8 = 4;
	static final int DEFAULT_MODE = MODE_SQUARED_CUBIC;
	
	/**
	 * Each table has one row per (y-fraction, x-fraction) bucket at index iy*divisions+ix. Inside
	 * a row, weights are laid out row-major as i*N+j, with i the source row and j the source
	 * column, which is the order the samplers walk pixels.
	 */
	static private float[][] weights2x2; // 2x2 squared sinc weights
	static private float[][] weights4x4; // 4x4 Lanczos-2 weights
	static private float[][] weights8x8; // 8x8 Lanczos-4 weights
	static private float[][] weights16x16; // 16x16 Lanczos-8 weights
	static private double[][] bicubicWeights; // 4x4 bicubic weights
	static {
		int i, j, ix, iy, offset;
		double x, xxc, xxf, norm;
		double[] lxc = new double[16];
		double[] lxf = new double[16];
		// Fractions are split into 50 buckets of 0.02, and bucket k is centred at k*0.02+0.01.
		// Because the centre is never 0, no distance below is 0, so sin(x)/x never divides zero by
		// zero.
		int LANCZOS_DIVISIONS = 50;
/* Lanczos-8 */
		offset = 256; // 16x16 - full size
		weights16x16 = new float [LANCZOS_DIVISIONS*LANCZOS_DIVISIONS][offset];
		// xxc runs over the row (y) fraction, xxf over the column (x) fraction
		for (iy = 0; iy < LANCZOS_DIVISIONS; iy++){
			// The integer part 8 keeps xxc+i-7 positive, so the int cast acts as a floor. For
			// fraction f the left loop gives distances 7+f down to f, and the right loop gives 1-f
			// up to 8-f. With f=0.01 that is 7.01…0.01 and 0.99…7.99, which matches the 16 rows
			// starting at (int)(y-7) in sampleLanczos8.
			xxc = 8.0 + iy * 0.02 + 0.01;
			for (ix = 0; ix < LANCZOS_DIVISIONS; ix++){
			xxf = 8.0 + ix * 0.02 + 0.01;
			for (i = 0; i < 8; i++){
				x = (xxc - (int)(xxc + i - 7.0)) * Math.PI;
				// sinc(x)·sinc(x/8), where x is π times the pixel distance. The second factor is
				// the window over 8 pixels on each side.
				lxc[i] = Math.sin(x) / x * Math.sin(x / 8.0) / (x / 8.0);
			}
			for (i = 0; i < 8; i++){
				x = ((int)(xxc + i + 1.0) - xxc) * Math.PI;
				lxc[8 + i] = Math.sin(x) / x * Math.sin(x / 8.0) / (x / 8.0);

			}
			for (i = 0; i < 8; i++){
				x = (xxf - (int)(xxf + i - 7.0)) * Math.PI;
				lxf[i] = Math.sin(x) / x * Math.sin(x / 8.0) / (x / 8.0);

			}
			for (i = 0; i < 8; i++){
				x = ((int)(xxf + i + 1.0) - xxf) * Math.PI;
				lxf[8 + i] = Math.sin(x) / x * Math.sin(x / 8.0) / (x / 8.0);
			}
			// Dividing by the sum makes each row's weights total 1, so an area of constant colour
			// resamples to the same value despite the negative lobes.
			norm = 0.0;
			for (i=0;i<16;i++){
				for (j=0;j<16;j++){
					weights16x16[iy*LANCZOS_DIVISIONS+ix][i*16+j] = (float)(lxc[i]*lxf[j]);
					norm+= weights16x16[iy*LANCZOS_DIVISIONS+ix][i*16+j];
				}
			}
			for (i=0;i<16;i++){
				for (j=0;j<16;j++){
					weights16x16[iy*LANCZOS_DIVISIONS+ix][i*16+j]/= norm;
				}
			}
			}

		}
		
		/* Lanczos-4 */
	    offset = 64; // 8x8 - full size
		weights8x8 = new float [LANCZOS_DIVISIONS*LANCZOS_DIVISIONS][offset];
		lxc = new double[8];
		lxf = new double[8];
		for (iy = 0; iy < LANCZOS_DIVISIONS; iy++){
			// Same construction with a window of 4 on each side: distances 3+f…f and 1-f…4-f for
			// the 8 taps used by sampleLanczos4.
			xxc = 16.0 + iy * 0.02 + 0.01;
			for (ix = 0; ix < LANCZOS_DIVISIONS; ix++){
			xxf = 16.0 + ix * 0.02 + 0.01;
			for (i = 0; i < 4; i++){
				x = (xxc - (int)(xxc + i - 3.0)) * Math.PI;
				lxc[i] = Math.sin(x) / x * Math.sin(x / 4.0) / (x / 4.0);
			}
			for (i = 0; i < 4; i++){
				x = ((int)(xxc + i + 1.0) - xxc) * Math.PI;
				lxc[4 + i] = Math.sin(x) / x * Math.sin(x / 4.0) / (x / 4.0);

			}
			for (i = 0; i < 4; i++){
				x = (xxf - (int)(xxf + i - 3.0)) * Math.PI;
				lxf[i] = Math.sin(x) / x * Math.sin(x / 4.0) / (x / 4.0);

			}
			for (i = 0; i < 4; i++){
				x = ((int)(xxf + i + 1.0) - xxf) * Math.PI;
				lxf[4 + i] = Math.sin(x) / x * Math.sin(x / 4.0) / (x / 4.0);
			}
			norm = 0.0;
			for (i=0;i<8;i++){
				for (j=0;j<8;j++){
					weights8x8[iy*LANCZOS_DIVISIONS+ix][i*8+j] = (float)(lxc[i]*lxf[j]);
					norm+= weights8x8[iy*LANCZOS_DIVISIONS+ix][i*8+j];
				}
			}
			for (i=0;i<8;i++){
				for (j=0;j<8;j++){
					weights8x8[iy*LANCZOS_DIVISIONS+ix][i*8+j]/= norm;
				}
			}

			}
		}
		
		/* Lanczos-2 */		
	    offset = 16; // 4x4 - full size
		weights4x4 = new float [LANCZOS_DIVISIONS*LANCZOS_DIVISIONS][offset];
		lxc = new double[4];
		lxf = new double[4];
		for (iy = 0; iy < LANCZOS_DIVISIONS; iy++){
			// Window of 2 on each side: distances 1+f, f, 1-f and 2-f. This table feeds
			// sampleSquaredCubic.
			xxc = 16.0 + iy * 0.02 + 0.01;
			for (ix = 0; ix < LANCZOS_DIVISIONS; ix++){
			xxf = 16.0 + ix * 0.02 + 0.01;
			for (i=0;i<2;i++){
				x = (xxc - (int)(xxc + i - 1.0)) * Math.PI;
				lxc[i] = Math.sin(x) / x * Math.sin(x / 2.0) / (x / 2.0);
			}
			for (i=0;i<2;i++){
				x = ((int)(xxc + i + 1.0) - xxc) * Math.PI;
				lxc[2+i] = Math.sin(x) / x * Math.sin(x / 2.0) / (x / 2.0);
			}
			for (i=0;i<2;i++){
				x = (xxf - (int)(xxf + i - 1.0)) * Math.PI;
				lxf[i] = Math.sin(x) / x * Math.sin(x / 2.0) / (x / 2.0);
			}
			for (i=0;i<2;i++){
				x = ((int)(xxf + i + 1.0) - xxf) * Math.PI;
				lxf[2+i] = Math.sin(x) / x * Math.sin(x / 2.0) / (x / 2.0);
			}
			norm = 0.0;
			for (i=0;i<4;i++){
				for (j=0;j<4;j++){
					weights4x4[iy*LANCZOS_DIVISIONS+ix][i*4+j] = (float)(lxc[i]*lxf[j]);
					norm+= weights4x4[iy*LANCZOS_DIVISIONS+ix][i*4+j];
				}
			}
			for (i=0;i<4;i++){
				for (j=0;j<4;j++){
					weights4x4[iy*LANCZOS_DIVISIONS+ix][i*4+j]/= norm;
				}
			}
			}
		}	
/* squared sinc */	
	    offset = 4; // 2x2 - full size
		weights2x2 = new float [LANCZOS_DIVISIONS*LANCZOS_DIVISIONS][offset];
		lxc = new double[2];
		lxf = new double[2];
		for (iy = 0; iy < LANCZOS_DIVISIONS; iy++){
			xxc = 16.0 + iy * 0.02 + 0.01;
			for (ix = 0; ix < LANCZOS_DIVISIONS; ix++){
			xxf = 16.0 + ix * 0.02 + 0.01;
			// Only two taps, at distances f and 1-f, each weighted by sinc squared. At f=0.5 both
			// equal (2/π)² and normalize to 0.5 each; at f=0.01 almost all weight goes to the
			// nearer pixel.
			x = (xxc - (int)xxc) * Math.PI;
			lxc[0] = Math.sin(x) / x * Math.sin(x) / x;
			x = ((int)(xxc + 1.0) - xxc) * Math.PI;
			lxc[1] = Math.sin(x) / x * Math.sin(x) / x;
			x = (xxf - (int)xxf) * Math.PI;
			lxf[0] = Math.sin(x) / x * Math.sin(x) / x;
			x = ((int)(xxf + 1.0) - xxf) * Math.PI;
			lxf[1] = Math.sin(x) / x * Math.sin(x) / x;
			norm = 0.0;
			for (i=0;i<2;i++){
				for (j=0;j<2;j++){
					weights2x2[iy*LANCZOS_DIVISIONS+ix][i*2+j] = (float)(lxc[i]*lxf[j]);
					norm+= weights2x2[iy*LANCZOS_DIVISIONS+ix][i*2+j];
				}
			}
			for (i=0;i<2;i++){
				for (j=0;j<2;j++){
					weights2x2[iy*LANCZOS_DIVISIONS+ix][i*2+j]/= norm;
				}
			}
			}
		}	
/* bicubic weights */	
		int BICUBIC_DIVISIONS = 100;
		bicubicWeights = new double [BICUBIC_DIVISIONS*BICUBIC_DIVISIONS][16];
		lxc = new double[4];
		lxf = new double[4];
		// Piecewise cubic in distance with parameter a. The outer form (a·d³−5a·d²+8a·d−4a)
		// applies to distances 1..2 and the inner form ((a+2)d³−(a+3)d²+1) to distances below 1.
		// At f=0.5 the taps are 0.09375, 0.40625, 0.40625 and 0.09375, which sum to 1.
		double a = 0.75, x0, x1,x2,x3;
		for (iy = 0; iy < BICUBIC_DIVISIONS; iy++){
			xxc = 2.0 + iy * 0.01 + 0.005;
			for (ix = 0; ix < BICUBIC_DIVISIONS; ix++){
			xxf = 2.0 + ix * 0.01 + 0.005;
			// Distances from the sample point to the four taps: 1+f, f, 1-f and 2-f.
			x0 = xxf-(int)(xxf - 1.0);
			x1 = xxf-(int)(xxf);
			x2 = (int)(xxf + 1.0)-xxf;
			x3 = (int)(xxf + 2.0)-xxf;
				lxf[0] = ((a*x0-5*a)*x0+8*a)*x0-4*a;
				lxf[1] = ((a+2)*x1-(a+3))*x1*x1+1;
				lxf[2] = ((a+2)*x2-(a+3))*x2*x2+1;
				lxf[3] = ((a*x3-5*a)*x3+8*a)*x3-4*a;
			x0 = xxc-(int)(xxc - 1.0);
			x1 = xxc-(int)(xxc);
			x2 = (int)(xxc + 1.0)-xxc;
			x3 = (int)(xxc + 2.0)-xxc;
				lxc[0] = ((a*x0-5*a)*x0+8*a)*x0-4*a;
				lxc[1] = ((a+2)*x1-(a+3))*x1*x1+1;
				lxc[2] = ((a+2)*x2-(a+3))*x2*x2+1;
				lxc[3] = ((a*x3-5*a)*x3+8*a)*x3-4*a;
			for (i=0;i<4;i++){
				for (j=0;j<4;j++){
					bicubicWeights[iy*BICUBIC_DIVISIONS+ix][i*4+j] = (lxc[i]*lxf[j]);
					}
			}
			}
		}
		
	}
	
	/**
	 * sampleBilinearTable and sampleBicubic have no mode code and are reached only by calling them
	 * directly.
	 */
	public static int sample(int []sourceRGB, int source_width, int source_height, double x0, double y0, int mode){
		switch (mode){
		case MODE_NEAREST: return sampleNearest(sourceRGB, source_width,  source_height, x0, y0);
		case MODE_BILINEAR: return sampleBilinear(sourceRGB, source_width,  source_height, x0, y0);
		case MODE_SQUARED_CUBIC: return sampleSquaredCubic(sourceRGB, source_width,  source_height, x0, y0);
		case MODE_LANCZOS4: return sampleLanczos4(sourceRGB, source_width,  source_height, x0, y0);
		case MODE_LANCZOS8: return sampleLanczos8(sourceRGB, source_width,  source_height, x0, y0);
		default: return 0;
		}
	}
	static public int sampleNearest(int []source, int source_width, int source_height, double x, double y){
		int iAlphaDef = 0xff000000; // fully opaque
		int Red=0,Green=0,Blue=0;
		try {
			// Rounds to the nearest pixel by adding 0.5 and truncating. An index outside the array
			// throws, and the catch returns opaque black.
			return source [(int)(y+0.5) * source_width + (int)(x+0.5)];
		} catch (Exception e3) {
			return iAlphaDef | (Red<<16) | (Green<<8)| (Blue);
		}
	}

	static public int sampleBilinear(int []source, int source_width, int source_height, double x, double y){
		int iAlphaDef = 0xff000000; // fully opaque
		int iRGB=0;
		// On the last row or column, or on exactly 0, the truncated pixel is returned as stored,
		// keeping its own alpha. If that index throws, the result is 0.
		if ((x >= source_width-1) || (y >= source_height-1) || (x == 0) || (y == 0)) try {
			iRGB = source [(int)y * source_width + (int)x];
		} catch (Exception e3) {
			iRGB = 0;
		}
		else
// bilinear interpolation
		{
			int Red=0,Green=0,Blue=0;
			try {
				int x0 = (int)x,y0 = (int)y;
				int x1 = x0+1, y1= y0+1;
				int source_value00 = source [y0 * source_width + x0];
				int source_value10 = source [y0 * source_width + x1];
				int source_value01 = source [y1 * source_width + x0];
				int source_value11 = source [y1 * source_width + x1];
				double rx = x-x0;
				double ry = y-y0;
				int r00 = (source_value00 & 0x00FF0000)>>16;
				int g00 = (source_value00 & 0x0000FF00)>>8;
				int b00 = (source_value00 & 0x000000FF);
				int r10 = (source_value10 & 0x00FF0000)>>16;
				int g10 = (source_value10 & 0x0000FF00)>>8;
				int b10 = (source_value10 & 0x000000FF);
				int r01 = (source_value01 & 0x00FF0000)>>16;
				int g01 = (source_value01 & 0x0000FF00)>>8;
				int b01 = (source_value01 & 0x000000FF);
				int r11 = (source_value11 & 0x00FF0000)>>16;
				int g11 = (source_value11 & 0x0000FF00)>>8;
				int b11 = (source_value11 & 0x000000FF);
				// Expanded bilinear form. With rx=ry=0.5, r00=0, r10=r01=100 and r11=200 it gives
				// 50+50+0+0=100. The int cast truncates rather than rounds.
				Red=(int)((r10 - r00)*rx + (r01 - r00)*ry + (r11+r00-r10-r01)*rx*ry+r00);
				Green=(int)((g10 - g00)*rx + (g01 - g00)*ry + (g11+g00-g10-g01)*rx*ry+g00);
				Blue=(int)((b10 - b00)*rx + (b01 - b00)*ry + (b11+b00-b10-b01)*rx*ry+b00);
			} catch (Exception e3) {
			}
			
			// The interpolated path always forces opaque alpha and discards the source alpha.
			iRGB = iAlphaDef | ((Red<<16) + (Green<<8) + (Blue));
		}
		return iRGB;
	}
	static public int sampleLanczos8(int []source, int source_width, int source_height, double x, double y){
		int iAlphaDef = 0xff000000; // fully opaque
		int iRGB=0;
		// The 16-tap window covers (int)y-7 to (int)y+8. The margins of 7 and 8 keep every read
		// inside the image, and smaller coordinates use bilinear instead.
		if ((x < 7) || (y < 7) || (x >= source_width-8) || (y >= source_height-8)) return sampleBilinear(source,source_width,source_height, x, y);
		else
		{
			int source_value = 0;
			// The fraction selects a bucket. For example, x=10.37 gives 0.37/0.02=18.5, which
			// truncates to 18, the bucket centred at 0.37.
			float [] ww = weights16x16[ ((int)(( y-(int)y)/0.02))*50+(int)(((x-(int)x))/0.02)];
			double red = 0, green = 0, blue = 0;
			int offset = 0;
			for (int yi = (int)(y - 7); yi < (int)(y - 7)+16; yi++){
				for (int xi = (int)(x - 7); xi < (int)(x - 7)+16; xi++){
					source_value = source [yi * source_width + xi];
					red+=((source_value & 0x00FF0000)>>16)*ww[offset];
					green+=((source_value & 0x0000FF00)>>8)*ww[offset];
					blue+=((source_value & 0x000000FF))*ww[offset];
					offset++;
				}
			}
			// The sum can go negative from the kernel's negative lobes. Flooring at 0.1 makes it
			// round to 0, the 255 cap limits overshoot, and the +0.5 rounds. For example, -3.2
			// becomes 0 and 255.7 becomes 255.
			red = Math.max(red,0.1);
			green = Math.max(green,0.1);
			blue = Math.max(blue,0.1);
			iRGB=(((int)((Math.min(red,255.0))+0.5)<<16)+((int)(Math.min(green,255.0)+0.5)<<8)+(int)(Math.min(blue,255.0)+0.5));
			
			iRGB |= iAlphaDef;
		}
		return iRGB;
	}
	static public int sampleLanczos4(int []source, int source_width, int source_height, double x, double y){
		int iAlphaDef = 0xff000000; // fully opaque
		int iRGB=0;
		// The 8-tap window covers (int)y-3 to (int)y+4, hence margins of 3 and 4.
		if ((x < 3) || (y < 3) || (x >= source_width-4) || (y >= source_height-4)) return sampleBilinear(source,source_width,source_height, x, y);
		else
		{
			int source_value = 0;
			float [] ww = weights8x8[ ((int)(( y-(int)y)/0.02))*50+(int)(((x-(int)x))/0.02)];
			double red = 0, green = 0, blue = 0;
			int offset = 0;
			for (int yi = (int)(y - 3); yi < (int)(y - 3)+8; yi++){
				for (int xi = (int)(x - 3); xi < (int)(x - 3)+8; xi++){
					source_value = source [yi * source_width + xi];
					red+=((source_value & 0x00FF0000)>>16)*ww[offset];
					green+=((source_value & 0x0000FF00)>>8)*ww[offset];
					blue+=((source_value & 0x000000FF))*ww[offset];
					offset++;
				}
			}
			red = Math.max(red,0.1);
			green = Math.max(green,0.1);
			blue = Math.max(blue,0.1);
			iRGB=(((int)((Math.min(red,255.0))+0.5)<<16)+((int)(Math.min(green,255.0)+0.5)<<8)+(int)(Math.min(blue,255.0)+0.5));
			
			iRGB |= iAlphaDef;
		}
		return iRGB;
	}


	static public int sampleSquaredCubic(int []source, int source_width, int source_height, double x, double y){
		int iAlphaDef = 0xff000000; // fully opaque
		int iRGB=0;
		// The 4-tap window covers (int)y-1 to (int)y+2, hence margins of 1 and 2. The weights come
		// from the 4x4 table built with a window of 2.
		if ((x < 1) || (y < 1) || (x >= source_width-2) || (y >= source_height-2)) return sampleBilinear(source,source_width,source_height, x, y);
		else
		{
			int source_value = 0;
			float [] ww = weights4x4[ ((int)(( y-(int)y)/0.02))*50+(int)(((x-(int)x))/0.02)];
			double red = 0, green = 0, blue = 0;
			int offset = 0;
			for (int yi = (int)(y - 1); yi < (int)(y - 1)+4; yi++){
				for (int xi = (int)(x - 1); xi < (int)(x - 1)+4; xi++){
					source_value = source [yi * source_width + xi];
					// Channels are averaged as squares and then square-rooted. Mixing 0 and 200 at
					// weights 0.5 each gives sqrt(20000)≈141 instead of 100.
					red+=((source_value & 0x00FF0000)>>16)*((source_value & 0x00FF0000)>>16)*ww[offset];
					green+=((source_value & 0x0000FF00)>>8)*((source_value & 0x0000FF00)>>8)*ww[offset];
					blue+=((source_value & 0x000000FF))*((source_value & 0x000000FF))*ww[offset];
					offset++;
				}
			}
			// The floor runs before the square root so a negative weighted sum cannot produce NaN.
			// sqrt(0.1)≈0.32, which rounds to 0.
			red = Math.max(red,0.1);
			green = Math.max(green,0.1);
			blue = Math.max(blue,0.1);
			red = Math.sqrt(red);
			green = Math.sqrt(green);
			blue = Math.sqrt(blue);
			iRGB=(((int)((Math.min(red,255.0))+0.5)<<16)+((int)(Math.min(green,255.0)+0.5)<<8)+(int)(Math.min(blue,255.0)+0.5));
			iRGB |= iAlphaDef;
		}
		return iRGB;
	}

	static public int sampleBilinearTable(int []source, int source_width, int source_height, double x, double y){
		int iAlphaDef = 0xff000000; // fully opaque
		int iRGB=0;
		// The 2x2 window covers (int)x and (int)x+1, so reads stay inside for x from 0 up to
		// width-1.
		if ((x < 0) || (y < 0) || (x >= source_width-1) || (y >= source_height-1)) return sampleBilinear(source,source_width,source_height, x, y);
		else
		{
			int source_value =0;
			float [] ww = weights2x2[ ((int)(( y-(int)y)/0.02))*50+(int)(((x-(int)x))/0.02)];
			double red = 0, green = 0, blue = 0;
			int offset = 0;
			for (int yi = (int)y; yi < (int)y+2; yi++){
				for (int xi = (int)x; xi < (int)x+2; xi++){
					source_value = source [yi * source_width + xi];
					red+=((source_value & 0x00FF0000)>>16)*ww[offset];
					green+=((source_value & 0x0000FF00)>>8)*ww[offset];
					blue+=((source_value & 0x000000FF))*ww[offset];
					offset++;
				}
			}
			red = Math.max(red,0.1);
			green = Math.max(green,0.1);
			blue = Math.max(blue,0.1);
			iRGB=(((int)((Math.min(red,255.0))+0.5)<<16)+((int)(Math.min(green,255.0)+0.5)<<8)+(int)(Math.min(blue,255.0)+0.5));
			iRGB |= iAlphaDef;
		}
		return iRGB;
	}
	
	static public int sampleBicubic(int []source, int source_width, int source_height, double x, double y){
		int iAlphaDef = 0xff000000; // fully opaque
		int iRGB=0;
		if ((x < 1) || (y < 1) || (x >= source_width-2) || (y >= source_height-2)) return sampleBilinear(source,source_width,source_height, x, y);
		else
		{
			int source_value = 0;
			// The bicubic table has 100 buckets per axis, so both the divisor (0.01) and the row
			// stride (100) differ from the 50-bucket tables.
			double [] ww = bicubicWeights[ ((int)(( y-(int)y)/0.01))*100+(int)(((x-(int)x))/0.01)];
			double red = 0, green = 0, blue = 0;
			int offset = 0;
			for (int yi = (int)(y - 1); yi < (int)(y - 1)+4; yi++){
				for (int xi = (int)(x - 1); xi < (int)(x - 1)+4; xi++){
					source_value = source [yi * source_width + xi];
					red+=((source_value & 0x00FF0000)>>16)*ww[offset];
					green+=((source_value & 0x0000FF00)>>8)*ww[offset];
					blue+=((source_value & 0x000000FF))*ww[offset];
					offset++;
				}
			}
			// The bicubic weights are not renormalized here, so the floor at 0.1 and the cap at
			// 255 handle any overshoot from the negative outer taps.
			red = Math.max(red,0.1);
			green = Math.max(green,0.1);
			blue = Math.max(blue,0.1);
			iRGB=(((int)((Math.min(red,255.0))+0.5)<<16)+((int)(Math.min(green,255.0)+0.5)<<8)+(int)(Math.min(blue,255.0)+0.5));
			iRGB |= iAlphaDef;
		}
		return iRGB;
	}
}
