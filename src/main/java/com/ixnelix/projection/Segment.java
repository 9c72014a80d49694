/*
 * Wraps one AnchoredImage; the no-argument constructor leaves it null until setImage supplies one.
 */
package com.ixnelix.projection;

public class Segment {
  private AnchoredImage image = null;
  public Segment(){

  }
  
  public Segment(AnchoredImage i){
    image = i;
  }

  public AnchoredImage getImage() {
    return image;
  }

  public void setImage(AnchoredImage image) {
    this.image = image;
  }
}
