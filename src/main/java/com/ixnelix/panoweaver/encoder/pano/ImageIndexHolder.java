/*
 * Holds one ImageIndex reference fixed at construction; nothing else is done with it here.
 */
package com.ixnelix.panoweaver.encoder.pano;

class ImageIndexHolder {
   private final ImageIndex index;

   ImageIndexHolder(ImageIndex index) {
      this.index = index;
   }
}
