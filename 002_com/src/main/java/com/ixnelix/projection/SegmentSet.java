package com.ixnelix.projection;

import com.ixnelix.board.RenderConfig;
import com.ixnelix.board.Vec2;

public class SegmentSet{

  Segment []segments = null;
  Vec2[] nodes = null;

  public SegmentSet(RenderConfig cfg) {

      nodes = new Vec2[cfg.getCount()];
      int i = cfg.getStartMode() + cfg.getEndMode();
      if(i > 0)
          segments = new Segment[i];

  }
  public Segment getSegment(int i){
    return segments[i];
  }
  public Vec2 getNode(int i){
    return nodes[i];
  }


  public int getSegmentCount(){
    return segments.length;
  }


}
