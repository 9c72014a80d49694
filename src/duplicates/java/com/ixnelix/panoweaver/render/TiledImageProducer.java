/*
 * TiledImageProducer serves the source Overlay's image to AWT ImageConsumers in horizontal strips,
 * so no single pixel buffer has to hold the whole picture. Each strip is copied from the source
 * image into an ARGB tile. The tile is painted over by the source's draw and, if resend is set,
 * drawStrip, then read back as ints and delivered with setPixels at its row offset. Adding a
 * consumer announces the color model, size and hints, then resends to every registered consumer.
 * Width and height are captured once at construction.
 */
package com.ixnelix.panoweaver.render;

import com.ixnelix.panoweaver.util.ErrorReporter;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Vector;

class TiledImageProducer implements ImageProducer {
   final Overlay owner;
   /**
    * The default ARGB model matches the packed ints that BufferedImage.getRGB returns.
    */
   private ColorModel colorModel;
   private Overlay source;
   private int width;
   private int height;
   private Vector consumers;
   /**
    * With wide set and the source in mode 2, the advertised and tiled width is four times the
    * height instead of the image width.
    */
   private boolean wide;
   private boolean resend;

   public TiledImageProducer(Overlay owner, Overlay source) {
      super();
      this.owner = owner;
      this.colorModel = ColorModel.getRGBdefault();
      this.consumers = new Vector();
      this.wide = false;
      this.resend = true;
      this.source = source;
      BufferedImage image = source.getImage();
      if (Overlay.state == 0) {
         if (image == null) {
            // A null source image leaves width and height at 0, which makes sendTiles return
            // without sending anything.
            return;
         }

         this.width = image.getWidth();
      }

      this.height = image.getHeight();
   }

   public void setWide(boolean wide) {
      this.wide = wide;
   }

   public void setResend(boolean resend) {
      this.resend = resend;
   }

   public void addConsumer(ImageConsumer consumer) {
      int state = Overlay.state;
      if (state == 0) {
         if (consumer == null) {
            return;
         }

         // Vector does not check for duplicates, so adding a consumer twice registers it twice.
         this.consumers.add(consumer);
      }

      if (state == 0) {
         consumer.setColorModel(this.colorModel);
         if (this.wide) {
            switch(this.source.getMode()) {
            case 2:
               // A 1000-row image in mode 2 is announced as 4000 by 1000.
               consumer.setDimensions(this.height * 4, this.height);
               break;
            default:
               consumer.setDimensions(this.width, this.height);
               break;
            }

            if (state != 0) {
               consumer.setDimensions(this.width, this.height);
            }
         } else {
            consumer.setDimensions(this.width, this.height);
         }
      } else {
         consumer.setDimensions(this.width, this.height);
      }

      // 30 is TOPDOWNLEFTRIGHT, COMPLETESCANLINES, SINGLEPASS and SINGLEFRAME (2 + 4 + 8 + 16),
      // matching the strip order that sendTiles uses.
      consumer.setHints(30);
      // Sends to all registered consumers, not just the new one, so earlier consumers receive the
      // pixels again.
      this.sendToAll();
   }

   public void removeConsumer(ImageConsumer consumer) {
      this.consumers.remove(consumer);
   }

   public void requestTopDownLeftRightResend(ImageConsumer consumer) {
   }

   public void startProduction(ImageConsumer consumer) {
      // Starting production is the same as registering, which already sends the image.
      this.addConsumer(consumer);
   }

   public boolean isConsumer(ImageConsumer consumer) {
      return this.consumers.contains(consumer);
   }

   public void sendToAll() {
      int state = Overlay.state;
      int count = this.consumers.size();
      int index = 0;

      // Consumers are served one after another on the calling thread, in registration order.
      while(index < count) {
         this.sendTiles((ImageConsumer)this.consumers.get(index));
         ++index;
         if (state != 0) {
            break;
         }
      }
   }

   // Sends the image in horizontal strips of about 2,000,000 pixels each, then the leftover rows.
   public void sendTiles(ImageConsumer consumer) {
      int state = Overlay.state;
      if (consumer != null) {
         int dimension = this.width;
         if (state == 0) {
            // If either dimension is not positive, nothing is sent, not even imageComplete.
            if (dimension <= 0) {
               return;
            }

            dimension = this.height;
         }

         if (state == 0) {
            if (dimension <= 0) {
               return;
            }

            dimension = this.width;
         }

         int tileWidth = dimension;
         int measure = this.wide ? 1 : 0;
         if (state == 0) {
            if (measure != 0) {
               measure = this.source.getMode();
               if (state == 0) {
                  switch(measure) {
                  case 2:
                     // The tile width follows the advertised width, but the strip size below is
                     // still computed from measure, the plain image width.
                     tileWidth = this.height * 4;
                     break;
                  default:
                     break;
                  }

                  measure = this.width;
               }
            } else {
               measure = this.width;
            }
         }

         int limit = 2000000;
         int stripCount;
         int stripHeight;
         int startOffset;
         layout: {
            if (state == 0) {
               // Rows wider than the 2,000,000-pixel budget fall back to one-row strips, one for
               // each image row.
               if (measure > limit) {
                  stripCount = this.height;
                  stripHeight = 1;
                  if (state == 0) {
                     startOffset = 0;
                     break layout;
                  }
               }

               measure = 2000000;
               limit = tileWidth;
            }

            // Rows per strip are the budget divided by the tile width: a 4000-wide tile gives 500
            // rows, so a 1200-row image has 2 full strips plus 200 remaining rows.
            stripHeight = measure / limit;
            stripCount = this.height / stripHeight;
            startOffset = stripCount;
            if (state == 0) {
               if (startOffset == 0) {
                  stripHeight = this.height;
               }

               startOffset = 0;
            }
         }

         int offset = startOffset;
         BufferedImage image = this.source.getImage();
         int check = stripCount;
         strips: {
            if (state == 0) {
               if (check > 0) {
                  // Type 2 is TYPE_INT_ARGB; the same tile, pixel array and graphics are reused
                  // for every full strip.
                  BufferedImage tile = new BufferedImage(tileWidth, stripHeight, 2);
                  int[] pixels = new int[tileWidth * stripHeight];
                  Graphics2D graphics = tile.createGraphics();
                  drawn: {
                     try {
                        System.currentTimeMillis();
                        int strip = 0;

                        do {
                           if (strip >= stripCount) {
                              break drawn;
                           }

                           // Copies source rows offset to offset + stripHeight into the top of the
                           // tile at the same size.
                           graphics.drawImage(image, 0, 0, tileWidth, stripHeight, 0, offset, tileWidth, offset + stripHeight, Overlay.getObserver(this.owner));
                           // Moves the origin up by offset, so draw and drawStrip, which are given
                           // full-image coordinates, paint only the part inside this strip.
                           graphics.translate(0, -offset);
                           this.source.draw(graphics);
                           check = this.resend ? 1 : 0;
                           if (state != 0) {
                              break strips;
                           }

                           if (state == 0) {
                              if (check != 0) {
                                 this.source.drawStrip(graphics, this.height);
                              }

                              // Undoes the shift; because the graphics is reused, each strip would
                              // otherwise be shifted by the sum of all previous offsets.
                              graphics.translate(0, offset);

                              try {
                                 tile.getRGB(0, 0, tileWidth, stripHeight, pixels, 0, tileWidth);
                                 consumer.setPixels(0, offset, tileWidth, stripHeight, this.colorModel, pixels, 0, tileWidth);
                                 check = offset + stripHeight;
                                 offset = check;
                              } catch (Exception e) {
                                 e.printStackTrace();
                                 // The offset still advances after a failure, so a failed strip
                                 // leaves a gap instead of shifting the rows after it.
                                 offset += stripHeight;
                              }
                           } else {
                              offset = check;
                           }

                           ++strip;
                        } while(state == 0);
                     } catch (Throwable e) {
                        // Frees the graphics and calls ErrorReporter.cleanup before rethrowing,
                        // the same steps as the normal exit below.
                        graphics.dispose();
                        ErrorReporter.cleanup();
                        throw e;
                     }
                  }

                  graphics.dispose();
                  ErrorReporter.cleanup();
               }

               check = stripCount;
            }
         }

         remainder: {
            drawRemainder: {
               if (state == 0) {
                  if (check == 0) {
                     break drawRemainder;
                  }

                  // Rows left after the full strips: 1200 rows in 500-row strips leave 200, which
                  // are sent as one shorter tile at offset 1000.
                  check = this.height % stripHeight;
                  stripHeight = check;
               }

               if (check == 0) {
                  break remainder;
               }
            }

            BufferedImage tile = new BufferedImage(tileWidth, stripHeight, 2);
            int[] pixels = new int[tileWidth * stripHeight];
            Graphics2D graphics = tile.createGraphics();

            try {
               graphics.drawImage(image, 0, 0, tileWidth, stripHeight, 0, offset, tileWidth, offset + stripHeight, Overlay.getObserver(this.owner));
               graphics.translate(0, -offset);
               this.source.draw(graphics);
               if (state == 0) {
                  if (this.resend) {
                     this.source.drawStrip(graphics, this.height);
                  }

                  graphics.translate(0, offset);

                  try {
                     tile.getRGB(0, 0, tileWidth, stripHeight, pixels, 0, tileWidth);
                     consumer.setPixels(0, offset, tileWidth, stripHeight, this.colorModel, pixels, 0, tileWidth);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            } finally {
               graphics.dispose();
               ErrorReporter.cleanup();
            }
         }

         // 2 is ImageConsumer.SINGLEFRAMEDONE, signalled once after all strips have been sent.
         consumer.imageComplete(2);
      }
   }
}
