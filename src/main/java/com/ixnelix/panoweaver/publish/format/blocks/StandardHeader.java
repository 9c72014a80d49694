/*
 * A RecordHeader holding a panorama box, a codec and a footer, built either with defaults or from
 * a PanoramaConfig.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

public class StandardHeader
  extends RecordHeader
{
  public StandardHeader()
  {
    setBody(new PanoramaBox());
    setBody(Codec.create());
    setBody(new Footer());
  }
  
  public StandardHeader(PanoramaConfig info)
  {
    setBody(new PanoramaBox(info));
    setBody(Codec.create());
    setBody(new Footer(info));
  }
}
