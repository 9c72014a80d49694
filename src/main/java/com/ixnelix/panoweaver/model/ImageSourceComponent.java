/*
 * An AWT Component holding a fixed reference to the ImageSource passed to its constructor.
 */
package com.ixnelix.panoweaver.model;

import java.awt.Component;

class ImageSourceComponent extends Component {
  private final ImageSource target;
  
  ImageSourceComponent(ImageSource source) {
    this.target = source;
  }
}
