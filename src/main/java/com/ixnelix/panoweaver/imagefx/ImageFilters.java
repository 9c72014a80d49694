/*
 * Applies in-place edits to a BufferedImage: a three-row blur and sharpen, two row-wise colour
 * adjustments and a table-based transform. Each method hands the pixel maths to a filter object
 * from the filter package. It reads the image with getRGB one row at a time, or all at once for
 * small transforms, passes the pixels to its filter, and writes the returned array back with
 * setRGB, so the caller's image is changed rather than copied. Each method first returns early,
 * reporting 100 to the listener, when its parameters make it a no-op. Otherwise it reports
 * progress as a percentage of rows done through the optional ProgressListener.
 */
package com.ixnelix.panoweaver.imagefx;

import com.ixnelix.panoweaver.filter.ConvolutionFilter;
import com.ixnelix.panoweaver.filter.HsbShifter;
import com.ixnelix.panoweaver.filter.TableColorAdjuster;
import com.sun.jimi.core.util.ProgressListener;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

public class ImageFilters {
   
   /**
    * Returns the int array behind the raster's DataBufferInt, so writes to it change the image
    * directly; an image whose raster is not int-backed fails the cast with a ClassCastException.
    */
   public static int[] getPixels(BufferedImage img) {
      
      DataBufferInt dbi = (DataBufferInt) img.getRaster().getDataBuffer();
      int[] pixels = dbi.getData();
      return pixels;
      
   }
   
   /**
    * Blurs in place with a sliding window of three rows, writing each result into the window's
    * middle row; the first and last rows are never written, and images under three rows are left
    * unchanged.
    */
   public static void blurRows(BufferedImage img, int blurFactor, ProgressListener listener) {
      
      // Strength grows with the square of blurFactor, e.g. 3 gives 9/4 = 2 and 1 gives 0, which
      // takes the early return.
      int total = blurFactor * blurFactor / 4;
      
      if (total < 1) {
         if (listener != null) listener.setProgressLevel(100);
         return;
      }
      
      // Capped so any blurFactor from 20 up (400/4 = 100) yields the same strength.
      if (total > 100) total = 100;
      
      int width = img.getWidth();
      int height = img.getHeight();
      
      ConvolutionFilter kernel = new ConvolutionFilter(width);
      
      int[] prevRow = new int[width];
      int[] currRow = new int[width];
      int[] nextRow = new int[width];
      int[] blurRow = new int[width];
   
      // Rows per progress percent, e.g. a height of 250 gives 2, so progress moves one step every
      // second row.
      int chunk = height / 100;
      
      int subchunk = chunk;
      
      // Each window re-reads the image, and row ii was overwritten with its blurred value on the
      // previous pass, so the top row fed to the kernel is already blurred and the blur carries on
      // downward.
      for (int ii = 0; ii < height - 2; ii++) {
         
         img.getRGB(0, ii, width, 1, prevRow, 0, width);
         img.getRGB(0, ii + 1, width, 1, currRow, 0, width);
         img.getRGB(0, ii + 2, width, 1, nextRow, 0, width);
         
         kernel.setTopRow(prevRow);
         kernel.setMiddleRow(currRow);
         kernel.setBottomRow(nextRow);
         
         // The returned array replaces blurRow, so the buffer allocated above is only a
         // placeholder.
         blurRow = kernel.blurFilter(total);
         
         img.setRGB(0, ii + 1, width, 1, blurRow, 0, width);
         
         if (listener != null) {
            
            // Images under 100 rows report no intermediate progress
            if (subchunk != 0) {
               
               // With height 250 (subchunk 2) even rows report ii/2, e.g. row 198 reports 99; row
               // 199 then falls into the branch below and reports 100.
               if (ii % subchunk == 0 && ii / subchunk < 100) {
                  
                  listener.setProgressLevel(ii / subchunk);
                  
               }
               
               // Only reached when more than 100 chunks fit, e.g. height 150 (subchunk 1) keeps
               // reporting 100 for rows 101 to 147.
               if (ii / subchunk > 100) {
                  
                  listener.setProgressLevel(100);
                  
               } else if ((ii / subchunk) == 99) {
                  
                  if (ii % subchunk != 0) listener.setProgressLevel(100);
                  
               }
               
            }
            
         }
         
      }
      
   }
   
   /**
    * Sharpens with the same three-row window as blurRows, but delays each write so every window is
    * computed from unsharpened pixels; blurFactor is passed to the filter unscaled and only zero
    * skips the work.
    */
   public static void sharpenRows(BufferedImage img, int blurFactor, ProgressListener listener) {
      
      if (blurFactor == 0) {
         if (listener != null) listener.setProgressLevel(100);
         return;
      }
      
      int width = img.getWidth();
      int height = img.getHeight();
      
      ConvolutionFilter kernel = new ConvolutionFilter(width);
      
      int[] prevRow = new int[width];
      int[] currRow = new int[width];
      int[] nextRow = new int[width];
      int[] blurRow = new int[width];
      // Sharpened middle row of the previous window, waiting to be written until the current
      // window has read that row.
      int[] heldRow = null;
   
      int chunk = height / 100;
      
      int subchunk = chunk;
      
      for (int ii = 0; ii < height - 2; ii++) {
         
         img.getRGB(0, ii, width, 1, prevRow, 0, width);
         img.getRGB(0, ii + 1, width, 1, currRow, 0, width);
         img.getRGB(0, ii + 2, width, 1, nextRow, 0, width);
         
         kernel.setTopRow(prevRow);
         kernel.setMiddleRow(currRow);
         kernel.setBottomRow(nextRow);
         
         blurRow = kernel.sharpenFilter(blurFactor);
         
         // the result of the window's middle row is written once the next window has read it
         if (heldRow != null) {
            // Row ii is the previous window's middle row; it is written only now, after this
            // window has read rows ii to ii+2 in their original state.
            img.setRGB(0, ii, width, 1, heldRow, 0, width);
         }
         // The copy keeps the held row exactly as the filter returned it until the next pass
         // writes it.
         heldRow = blurRow.clone();
         // No later pass will write this window's result, so it goes out at once; with height 5,
         // passes 0 to 2 write rows 1 and 2 late and row 3 here.
         if (ii == height - 3) {
            img.setRGB(0, ii + 1, width, 1, blurRow, 0, width);
         }
         
         if (listener != null) {
            
            if (subchunk != 0) {
               
               if (ii % subchunk == 0 && ii / subchunk < 100) {
                  
                  listener.setProgressLevel(ii / subchunk);
                  
               }
               
               if (ii / subchunk > 100) {
                  
                  listener.setProgressLevel(100);
                  
               } else if ((ii / subchunk) == 99) {
                  
                  if (ii % subchunk != 0) listener.setProgressLevel(100);
                  
               }
               
            }
            
         }
         
      }
      
   }
   
   /**
    * Runs every row, first and last included, through an HsbShifter with the three offsets; all
    * three being zero is the only no-op case.
    */
   public static void adjustChannels(BufferedImage img, int redOffset, int greenOffset, int blueOffset, ProgressListener listener) {
      
      if (redOffset == 0 && greenOffset == 0 && blueOffset == 0) {
         if (listener != null) listener.setProgressLevel(100);
         return;
      }
      
      int width = img.getWidth();
      int height = img.getHeight();
      
      HsbShifter filter = new HsbShifter(width);
      
      int[] currRow = new int[width];
   
      int chunk = height / 100;
      
      int subchunk = chunk;
      
      // Unlike the window filters this loop covers every row, so its progress trace runs up to
      // height - 1.
      for (int ii = 0; ii < height; ii++) {
         
         img.getRGB(0, ii, width, 1, currRow, 0, width);
         
         filter.setPixels(currRow);
         
         // The filter's returned array becomes currRow and is reused as the getRGB buffer for the
         // next row.
         currRow = filter.shiftHsb(redOffset, greenOffset, blueOffset);
         
         img.setRGB(0, ii, width, 1, currRow, 0, width);
         
         if (listener != null) {
            
            if (subchunk != 0) {
               
               if (ii % subchunk == 0 && ii / subchunk < 100) {
                  
                  listener.setProgressLevel(ii / subchunk);
                  
               }
               
               if (ii / subchunk > 100) {
                  
                  listener.setProgressLevel(100);
                  
               } else if ((ii / subchunk) == 99) {
                  
                  if (ii % subchunk != 0) listener.setProgressLevel(100);
                  
               }
               
            }
            
         }
         
      }
      
   }
   
   /**
    * Same row-by-row pass as adjustChannels but through a ChannelOffsetFilter taking hueOffset,
    * brightnessOffset and contrastOffset.
    */
   public static void adjustBrightness(BufferedImage img, int hueOffset, int brightnessOffset, int contrastOffset, ProgressListener listener) {
      
      if (hueOffset == 0 && brightnessOffset == 0 && contrastOffset == 0) {
         if (listener != null) listener.setProgressLevel(100);
         return;
      }
      
      int width = img.getWidth();
      int height = img.getHeight();
      
      ChannelOffsetFilter filter = new ChannelOffsetFilter(width);
      
      int[] currRow = new int[width];
   
      int chunk = height / 100;
      
      int subchunk = chunk;
      
      for (int ii = 0; ii < height; ii++) {
         
         img.getRGB(0, ii, width, 1, currRow, 0, width);
         
         filter.setPixels(currRow);
         
         // The returned array replaces currRow and is reused as the read buffer on the next row.
         currRow = filter.offsetChannels(hueOffset, brightnessOffset, contrastOffset);
         
         img.setRGB(0, ii, width, 1, currRow, 0, width);
         
         if (listener != null) {
            
            if (subchunk != 0) {
               
               if (ii % subchunk == 0 && ii / subchunk < 100) {
                  
                  listener.setProgressLevel(ii / subchunk);
                  
               }
               
               if (ii / subchunk > 100) {
                  
                  listener.setProgressLevel(100);
                  
               } else if ((ii / subchunk) == 99) {
                  
                  if (ii % subchunk != 0) listener.setProgressLevel(100);
                  
               }
               
            }
            
         }
         
      }
      
   }
   
   /**
    * Applies TableColorAdjuster with the offsets and overscan factors; only the offsets decide the
    * early return, so non-zero overscan with both offsets zero still does nothing.
    */
   public static void transformImage(BufferedImage img, int offsetX, int offsetY, double overscanX, double overscanY, ProgressListener listener) {
      
      if (offsetX == 0 && offsetY == 0) {
         if (listener != null) listener.setProgressLevel(100);
         return;
      }
      
      int width = img.getWidth();
      int height = img.getHeight();
      
      // Small images are transformed whole, larger ones row by row
      
      int maxArea = 35000;
      
      // E.g. 150 x 200 = 30000 fits under 35000 and is handled whole, while 200 x 200 = 40000 goes
      // row by row.
      int imgArea = width * height;
      
      // The whole-image branch builds the adjuster with both dimensions and reports no progress
      // until the call returns.
      if (maxArea >= imgArea) {
         
         // Full-Image Transform
         
         int[] pixels = new int[width * height];
         
         img.getRGB(0, 0, width, height, pixels, 0, width);
         
         TableColorAdjuster transformer = new TableColorAdjuster(width, height);
         
         transformer.setPixels(pixels);
         
         // Overscan is passed straight to the adjuster along with the offsets in both branches.
         pixels = transformer.adjust(offsetX, offsetY, overscanX, overscanY);
         
         img.setRGB(0, 0, width, height, pixels, 0, width);
         
      } else {
         
         // Row-by-Row Transform
      
         TableColorAdjuster transformer = new TableColorAdjuster(width);
         
         int[] currRow = new int[width];
      
         int chunk = height / 100;
         
         int subchunk = chunk;
         
         // Row branch: the adjuster is built from width alone and fed one row at a time, with the
         // same progress stepping as the other methods.
         for (int ii = 0; ii < height; ii++) {
            
            img.getRGB(0, ii, width, 1, currRow, 0, width);
            
            transformer.setPixels(currRow);
            
            currRow = transformer.adjust(offsetX, offsetY, overscanX, overscanY);
            
            img.setRGB(0, ii, width, 1, currRow, 0, width);
            
            if (listener != null) {
               
               if (subchunk != 0) {
                  
                  if (ii % subchunk == 0 && ii / subchunk < 100) {
                     
                     listener.setProgressLevel(ii / subchunk);
                     
                  }
                  
                  if (ii / subchunk > 100) {
                     
                     listener.setProgressLevel(100);
                     
                  } else if ((ii / subchunk) == 99) {
                     
                     if (ii % subchunk != 0) listener.setProgressLevel(100);
                     
                  }
                  
               }
               
            }
            
         }
         
      }
      
   }
   
}
