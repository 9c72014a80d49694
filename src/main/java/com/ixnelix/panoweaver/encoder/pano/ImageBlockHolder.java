/*
 * Holds one ImageBlock reference fixed at construction; nothing else is done with it here.
 */
package com.ixnelix.panoweaver.encoder.pano;

class ImageBlockHolder {
   private final ImageBlock block;

   ImageBlockHolder(ImageBlock block) {
      this.block = block;
   }
}
