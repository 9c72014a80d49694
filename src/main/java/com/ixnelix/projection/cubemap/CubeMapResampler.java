/*
 * Resamples an equirectangular source image into six square cube faces laid side by side in one
 * row. resample covers all six faces and resampleStrip covers one face; both map each output pixel
 * through mapToSphere to a longitude/latitude pair, then through sampleColor to a colour from a
 * wrapped 4x4 source neighbourhood. Each call stores the source, its size and the
 * pixels-per-radian scale in fields that sampleColor reads, and clears them when it ends.
 * RenderEngine.pending is cleared at the start and checked after every row, so a caller can stop a
 * run between rows.
 */
package com.ixnelix.projection.cubemap;

import com.ixnelix.board.RenderEngine;
import com.ixnelix.board.Vec2;
import com.ixnelix.geometry.KernelResampler;

import java.awt.image.BufferedImage;

public class CubeMapResampler {
   static final double HALF_PI = 1.5707963267948966;
   static final double TWO_PI = 6.283185307179586;
   static final double THREE_HALF_PI = 4.71238898038469;
   private BufferedImage source;
   private int cellSize;
   private int outputWidth;
   private int sourceWidth;
   private int sourceHeight;
   /**
    * Width of one face in the doubled coordinates given to mapToSphere, so face k covers x from
    * k*faceSpan to (k+1)*faceSpan-1.
    */
   private int faceSpan;
   private double scale;
   /**
    * Scratch buffers that every sampleColor call overwrites, so two threads sampling through one
    * instance would corrupt each other's neighbourhoods.
    */
   int[] xIndices = new int[4];
   int[] yIndices = new int[4];
   public static boolean cancelled;

   /**
    * With cs = 256 the output is 1536 by 256 pixels and faceSpan is 512.
    */
   public CubeMapResampler(int cs) {
      this.cellSize = cs;
      this.outputWidth = 6 * this.cellSize;
      this.faceSpan = 2 * this.cellSize;
   }

   public BufferedImage resample(BufferedImage src) {
      RenderEngine.pending = false;
      this.source = src;
      this.sourceHeight = src.getHeight();
      this.sourceWidth = src.getWidth();
      // Source pixels per radian; latitude spans π across the full height, so latitude π maps to
      // row sourceHeight.
      this.scale = (double)this.sourceHeight / Math.PI;
      Vec2 vec = new Vec2();
      // Type 5 is TYPE_3BYTE_BGR, so any alpha from sampling is dropped.
      BufferedImage img = new BufferedImage(this.outputWidth, this.cellSize, 5);

      for(int j = 0; j < this.cellSize; ++j) {
         for(int i = 0; i < this.outputWidth; ++i) {
            // Pixel i becomes 2i+1 in half-pixel units, the centre of the pixel; column 0 maps to
            // 1 and never lands on a face edge.
            img.setRGB(i, j, this.sampleColor(this.mapToSphere((i << 1) + 1, (j << 1) + 1, vec)));
         }

         // A set flag aborts after the current row, drops the source reference and returns null
         // instead of a partial image.
         if (RenderEngine.pending) {
            this.source = null;
            return null;
         }

         if (RenderEngine.listener != null) {
            RenderEngine.listener.onStatus(j * 100 / this.cellSize, unscramble(""), 4);
         }
      }

      if (RenderEngine.listener != null) {
         RenderEngine.listener.onStatus(100, unscramble(""), 4);
      }

      this.source = null;
      return img;
   }

   /**
    * Renders only face index (0 to 5); with cellSize 256 and index 2 it samples columns 512 to 767
    * of the full layout into a 256-pixel square.
    */
   public BufferedImage resampleStrip(BufferedImage src, int index) {
      RenderEngine.pending = false;
      this.source = src;
      this.sourceHeight = src.getHeight();
      this.sourceWidth = src.getWidth();
      this.scale = (double)this.sourceHeight / Math.PI;
      Vec2 vec = new Vec2();
      BufferedImage img = new BufferedImage(this.cellSize, this.cellSize, 5);
      int xStart = index * this.cellSize;
      int xEnd = xStart + this.cellSize;

      for(int j = 0; j < this.cellSize; ++j) {
         for(int i = xStart; i < xEnd; ++i) {
            img.setRGB(i - xStart, j, this.sampleColor(this.mapToSphere((i << 1) + 1, (j << 1) + 1, vec)));
         }

         if (RenderEngine.pending) {
            this.source = null;
            return null;
         }

         if (RenderEngine.listener != null) {
            RenderEngine.listener.onStatus(j * 100 / this.cellSize, unscramble(""), 4);
         }
      }

      if (RenderEngine.listener != null) {
         RenderEngine.listener.onStatus(100, unscramble(""), 4);
      }

      this.source = null;
      return img;
   }

   /**
    * Returns the same Vec2 it was given, overwritten, with longitude in (0, 2π] and latitude in
    * [0, π).
    */
   public Vec2 mapToSphere(int x, int y, Vec2 vec) {
      // Integer division picks the face; with cellSize 256, x = 1025 gives face 2 and offset 1,
      // which becomes -255 after subtracting half.
      int i = x / this.faceSpan;
      int xi = x % this.faceSpan;
      int yi = y % this.faceSpan;
      double half = (double)this.faceSpan / 2.0D;
      // Faces 0 to 3 use one plane projection rotated by 0, π/2, π and 3π/2 in longitude; faces 4
      // and 5 use the azimuthal variant with opposite vertical signs.
      switch(i) {
      case 0:
         vec = SphericalProjection.fromPlaneDouble(half, -half + (double)xi, -half + (double)yi, vec);
         vec.setY(vec.getY() + HALF_PI);
         break;
      case 1:
         vec = SphericalProjection.fromPlaneDouble(half, (double)xi - half, -half + (double)yi, vec);
         vec.setX(vec.getX() + HALF_PI);
         vec.setY(vec.getY() + HALF_PI);
         break;
      case 2:
         vec = SphericalProjection.fromPlaneDouble(half, (double)xi - half, (double)yi - half, vec);
         vec.setX(vec.getX() + Math.PI);
         vec.setY(vec.getY() + HALF_PI);
         break;
      case 3:
         vec = SphericalProjection.fromPlaneDouble(half, (double)xi - half, (double)yi - half, vec);
         vec.setX(vec.getX() + THREE_HALF_PI);
         vec.setY(vec.getY() + HALF_PI);
         break;
      case 4:
         vec = SphericalProjection.fromPlaneAzimuthalDouble(half, (double)xi - half, (double)yi - half, vec);
         vec.setY(-vec.getY() + HALF_PI);
         break;
      case 5:
         vec = SphericalProjection.fromPlaneAzimuthalDouble(half, -half + (double)xi, half - (double)yi, vec);
         vec.setY(vec.getY() + HALF_PI);
      }

      // Java's % keeps the sign of the dividend, so negatives and zero are lifted by 2π; a
      // longitude of 0 therefore ends up as 2π.
      vec.setX((TWO_PI - vec.getX()) % TWO_PI);
      if (vec.getX() <= 0.0D) {
         vec.setX(vec.getX() + TWO_PI);
      }

      vec.setY(vec.getY() % Math.PI);
      if (vec.getY() < 0.0D) {
         vec.setY(vec.getY() + Math.PI);
      }

      return vec;
   }

   /**
    * Turns the angles into source pixel coordinates, gathers rows and columns from one before to
    * two after the truncated position, and passes the fractional parts as a kernel index.
    */
   public int sampleColor(Vec2 vec) {
      // Longitude in (0, 2π] gives x in [0, 2π*scale), that is [0, 2*sourceHeight).
      double x = (TWO_PI - vec.getX()) * this.scale;
      double y = vec.getY() * this.scale;
      int color = 0;

      try {
         // collect a 4x4 neighbourhood, wrapping around the source edges
         int i = 0;
         int ys = (int)y - 1;
         int ye = ys + 4;
         // Rows past either edge wrap to the other side; y = 0.3 gives ys = -1 and rows {H-1, 0,
         // 1, 2}.
         if (ys >= 0 && ye <= this.sourceHeight) {
            int n = 0;

            for(int j = ys; j < ye; ++j) {
               this.yIndices[n++] = j;
            }
         } else if (ye > this.sourceHeight) {
            int n = 0;

            for(int j = ys; j < this.sourceHeight; ++j) {
               this.yIndices[n++] = j;
            }

            for(int j = this.sourceHeight; j < ye; ++j) {
               this.yIndices[n++] = j - this.sourceHeight;
            }
         } else {
            for(int j = ys; j < 0; ++j) {
               this.yIndices[i++] = j + this.sourceHeight;
            }

            for(int j = 0; j < ye; ++j) {
               this.yIndices[i++] = j;
            }
         }

         int xs = (int)x - 1;
         int xe = xs + 4;
         i = 0;
         // Columns wrap the same way; x = W-0.5 gives xs = W-2 and columns {W-2, W-1, 0, 1}.
         if (xs >= 0 && xe <= this.sourceWidth) {
            for(int j = xs; j < xe; ++j) {
               this.xIndices[i++] = j;
            }
         } else if (xe > this.sourceWidth) {
            for(int j = xs; j < this.sourceWidth; ++j) {
               this.xIndices[i++] = j;
            }

            for(int j = this.sourceWidth; j < xe; ++j) {
               this.xIndices[i++] = j - this.sourceWidth;
            }
         } else {
            for(int j = xs; j < 0; ++j) {
               this.xIndices[i++] = j + this.sourceWidth;
            }

            for(int j = 0; j < xe; ++j) {
               this.xIndices[i++] = j;
            }
         }

         // Each fraction is quantised to 50 steps and combined as row*50+column, giving 0 to 2499;
         // fractions 0.3 in y and 0.5 in x give 15*50+25 = 775.
         color = KernelResampler.getKernelBlockColor(this.source, this.xIndices, this.yIndices, (int)((y - (double)((int)y)) * 50.0D) * 50 + (int)((x - (double)((int)x)) * 50.0D));
      } catch (ArrayIndexOutOfBoundsException ignored) {
         // the colour stays 0 when the neighbourhood cannot be sampled
      }

      return color;
   }

   /**
    * XORs each character with a key that cycles every five positions by index and returns the
    * result as a new string.
    */
   private static String unscramble(String s) {
      char[] chars = s.toCharArray();
      int length = chars.length;
      int checkEnd = length == 1 ? 0 : 1;
      char[] target = chars;
      int index = 0;

      while(true) {
         if (checkEnd != 0) {
            if (index >= length) {
               return new String(chars);
            }

            checkEnd = 0;
         } else {
            target[index] = (char)(target[index] ^ switch(index % 5) {
            case 0 -> 94;
            case 1 -> 61;
            case 2 -> 48;
            case 3 -> 17;
            default -> 66;
         });
            ++index;
            if (length == 0) {
               target = chars;
               checkEnd = length;
            } else {
               checkEnd = 1;
            }
         }
      }
   }
}
