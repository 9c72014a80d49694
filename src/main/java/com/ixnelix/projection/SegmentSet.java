/*
 * Sizes an ImageQuad array to cfg.getCount() and a Segment array to the start mode plus the end
 * mode, leaving every slot null. When that sum is not positive, segments stays null,
 * getSegmentCount returns 0 and getSegment would throw a NullPointerException.
 */
package com.ixnelix.projection;

import com.ixnelix.board.RenderConfig;

public class SegmentSet{

  Segment []segments = null;
  ImageQuad[] nodes = null;

  public SegmentSet(RenderConfig cfg) {

      nodes = new ImageQuad[cfg.getCount()];
      int i = cfg.getStartMode() + cfg.getEndMode();
      if(i > 0)
          segments = new Segment[i];

  }
  public Segment getSegment(int i){
    return segments[i];
  }
  public ImageQuad getNode(int i){
    return nodes[i];
  }


  public int getSegmentCount(){
    return segments == null ? 0 : segments.length;
  }


}
