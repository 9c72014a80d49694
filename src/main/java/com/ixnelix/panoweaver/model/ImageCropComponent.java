/*
 * An AWT Component holding a fixed reference to the ImageCrop passed to its constructor.
 */
package com.ixnelix.panoweaver.model;

import java.awt.Component;

class ImageCropComponent extends Component {
  private final ImageCrop holder;
  
  ImageCropComponent(ImageCrop holder) {
    this.holder = holder;
  }
}
