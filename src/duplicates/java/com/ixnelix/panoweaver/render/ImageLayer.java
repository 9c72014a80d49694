/*
 * ImageLayer adapts an ImageFrame to ImageSource by returning a copy of the frame's image with the
 * owning Overlay's strip painted over it. getImage copies the frame image and shifts the graphics
 * by the layer's location. It then calls drawStrip depending on the enabled flag and, for
 * LayerFrame sources, on their mode. setFlipped decides whether the composed copy is kept for
 * later calls. close releases a LayerFrame source and drops both the source and the cache.
 */
package com.ixnelix.panoweaver.render;

import com.ixnelix.panoweaver.codec.ImageSource;
import com.ixnelix.projection.ImageFrame;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

class ImageLayer implements ImageSource {
   final Overlay owner;
   ImageFrame source;
   /**
    * Set by getImage only while cached is true; once set, getImage returns it without redrawing.
    */
   BufferedImage cache;
   boolean cached;
   /**
    * When true, getX returns the frame's y location and getY returns its x location.
    */
   boolean swapAxes;
   boolean enabled;
   private static String strings;

   // The string is stored XOR-obfuscated and decoded when the class is loaded.
   static {
      strings = decode("");
   }

   public ImageLayer(Overlay owner, ImageFrame source, boolean enabled) {
      this(owner, source, false, enabled);
   }

   public ImageLayer(Overlay owner, ImageFrame source, boolean swapAxes, boolean enabled) {
      super();
      this.owner = owner;
      this.cached = false;
      this.swapAxes = false;
      this.enabled = true;
      if (Overlay.state == 0) {
         if (source == null) {
            // A null source is rejected at construction because getImage, the size getters and the
            // location getters all dereference it.
            throw new NullPointerException(strings);
         }

         this.source = source;
         this.swapAxes = swapAxes;
         this.enabled = enabled;
      }
   }

   private static String decode(String text) {
      char[] chars = text.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         switch (index % 5) {
         case 0:
            key = 54;
            break;
         case 1:
            key = 80;
            break;
         case 2:
            key = 111;
            break;
         case 3:
            key = 54;
            break;
         default:
            key = 124;
            break;
         }
         chars[index] = (char)(chars[index] ^ key);
      }
      return new String(chars).intern();
   }

   public BufferedImage getImage() {
      int state = Overlay.state;
      BufferedImage current = this.cache;
      if (state == 0) {
         if (current != null) {
            // A cached copy is returned as is, so later changes to the frame or to the owner's
            // strip are not seen until setFlipped(false) or close clears it.
            return this.cache;
         }

         current = this.source.getImage();
      }

      BufferedImage image = current;

      BufferedImage copy;
      try {
         // Uses the same size and pixel type as the frame image; if the type is rejected, for
         // example TYPE_CUSTOM (0), it falls back to type 1, TYPE_INT_RGB.
         copy = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
      } catch (Exception e) {
         copy = new BufferedImage(image.getWidth(), image.getHeight(), 1);
      }

      Graphics2D graphics = copy.createGraphics();
      draw: {
         try {
            graphics.drawImage(image, 0, 0, Overlay.getObserver(this.owner));
            // Shifts by minus the layer location, so whatever drawStrip paints at the layer's
            // position lands at the copy's origin; for a layer at x 100, the owner's column 100
            // becomes the copy's column 0.
            graphics.translate(-this.getX(), -this.getY());
            boolean flag = this.source instanceof LayerFrame;
            if (state == 0) {
               if (flag) {
                  int mode = ((LayerFrame)this.source).getMode();
                  strip: {
                     if (state == 0) {
                        // A LayerFrame source in any mode other than 2 gets no strip at all.
                        if (mode != 2) {
                           break strip;
                        }

                        // Only mode-2 LayerFrame sources set this hint; the strip is then drawn if
                        // the layer is enabled, through either branch below, whatever the owner's
                        // mode is.
                        graphics.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
                        mode = this.owner.getMode();
                     }

                     if (state == 0) {
                        switch(mode) {
                        case 2:
                           if (state == 0 && !this.enabled) {
                              break strip;
                           }

                           this.owner.drawStrip(graphics, this.getHeight());
                           if (state != 0) {
                              break;
                           }

                           break strip;
                        default:
                           break;
                        }

                        if (state != 0) {
                           this.owner.drawStrip(graphics, this.getHeight());
                           break strip;
                        }

                        mode = this.enabled ? 1 : 0;
                     }

                     if (mode != 0) {
                        this.owner.drawStrip(graphics, this.getHeight());
                     }
                  }

                  if (state == 0) {
                     break draw;
                  }
               }

               if (state != 0) {
                  this.owner.drawStrip(graphics, this.getHeight());
                  break draw;
               }

               // Sources that are not LayerFrames get the strip whenever the layer is enabled.
               flag = this.enabled;
            }

            if (flag) {
               this.owner.drawStrip(graphics, this.getHeight());
            }
         } finally {
            // Disposed in finally so the graphics context is freed even if drawing throws.
            graphics.dispose();
         }
      }

      if (state == 0) {
         // Without caching, each call composes a fresh copy.
         if (!this.cached) {
            return copy;
         }
      }

      this.cache = copy;
      return copy;
   }

   public int getWidth() {
      return this.source.getSize().width;
   }

   public int getHeight() {
      // Both sizes come straight from the frame and are not swapped by swapAxes.
      return this.source.getSize().height;
   }

   public int getY() {
      int value = this.swapAxes ? 1 : 0;
      if (Overlay.state == 0) {
         if (value != 0) {
            return this.source.getLocation().x;
         }

         value = this.source.getLocation().y;
      }

      return value;
   }

   public int getX() {
      int value = this.swapAxes ? 1 : 0;
      if (Overlay.state == 0) {
         if (value != 0) {
            return this.source.getLocation().y;
         }

         value = this.source.getLocation().x;
      }

      return value;
   }

   public void setFlipped(boolean cached) {
      if (Overlay.state == 0) {
         // Passing true keeps the next composed copy; passing false also drops any copy already
         // held, which forces a redraw on the next getImage.
         this.cached = cached;
         if (cached) {
            return;
         }
      }

      this.cache = null;
   }

   public void close() {
      if (Overlay.state == 0) {
         // A LayerFrame source gets release() before the reference is dropped; other frames are
         // only dereferenced.
         if (this.source instanceof LayerFrame) {
            ((LayerFrame)this.source).release();
         }

         this.source = null;
      }

      this.cache = null;
   }
}
