/*
 * Gathers the settings for a cubic panorama export: output size, view limits and the six face
 * images. The faces live in a PanoProject and are reached through the setters and getters here.
 * Each face constructor chains to the base one, sets the format name, then hands faces 0 to 5 to
 * tileSet. The encoder and header fields are filled in from outside, by RootNode. The view floats
 * default to the same values as Footer, which copies them.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.File;

public class PanoramaConfig
{
  EntryBlock encoder;
  TableNode header;
  PanoProject tileSet;
  Size dimensions;
  short width = 320;
  short height = 240;
  boolean mirrored = false;
  float startYaw = 0.0F;
  float endYaw = 360.0F;
  float startPitch = 0.0F;
  float minPitch = -90.0F;
  float maxPitch = 90.0F;
  float rollOffset = 0.0F;
  float zoomStep = 23.5957F;
  float yawStep = 120.0F;
  float pitchStep = 45.3449F;
  
  /**
   * w, h and the tile sizes are narrowed to short, so values above 32767 wrap.
   */
  public PanoramaConfig(int w, int h, int tileWidth, int tileHeight)
  {
    this.width = ((short)w);
    this.height = ((short)h);
    this.dimensions = new Size((short)w, (short)h);
    // While Flags.guard is zero, unequal tile width and height throw a RuntimeException, and only
    // then is tileSet created.
    if (Flags.guard == 0) {
      if (tileWidth != tileHeight) {
        throw new RuntimeException(decodeText(""));
      }
      this.tileSet = new PanoProject((short)tileWidth, (short)tileHeight);
    }
  }
  
  public PanoramaConfig(int w, int h, int tileWidth, int tileHeight, String image_name)
  {
    this(w, h, tileWidth, tileHeight);
    setFormatName(image_name);
  }
  
  public PanoramaConfig(int w, int h, int tileWidth, int tileHeight, String image_name, File[] paths)
  {
    this(w, h, tileWidth, tileHeight, image_name);
    // paths must hold at least six entries, or the loop throws ArrayIndexOutOfBoundsException. A
    // nonzero Flags.guard stops the loop after the first face.
    for (int i = 0; i < 6; i++)
    {
      setTileFile(i, paths[i]);
      if (Flags.guard != 0) {
        break;
      }
    }
  }
  
  public PanoramaConfig(int w, int h, int tileWidth, int tileHeight, String image_name, String[] paths)
  {
    this(w, h, tileWidth, tileHeight, image_name);
    // Same six-face rule as the File variant, with each path string handed to setTilePath.
    for (int i = 0; i < 6; i++)
    {
      setTilePath(i, paths[i]);
      if (Flags.guard != 0) {
        break;
      }
    }
  }
  
  public PanoramaConfig(int w, int h, int tileWidth, int tileHeight, String image_name, byte[][] tiles)
  {
    this(w, h, tileWidth, tileHeight, image_name);
    // Same six-face rule, with each byte array handed to setTileData as the face's image data.
    for (int i = 0; i < 6; i++)
    {
      setTileData(i, tiles[i]);
      if (Flags.guard != 0) {
        break;
      }
    }
  }
  
  /**
   * index picks one of the six faces. This and the other face accessors need tileSet to have been
   * created by the base constructor.
   */
  public void setTileData(int index, byte[] data)
  {
    this.tileSet.setTile(index, data);
  }
  
  public void setTileFile(int index, File file)
  {
    this.tileSet.setFile(index, file);
  }
  
  public void setTilePath(int index, String filePath)
  {
    this.tileSet.setFilePath(index, filePath);
  }
  
  public void setFormatName(String name)
  {
    this.tileSet.setName(name);
  }
  
  /**
   * Answers through tileSet.hasFile.
   */
  public boolean isComplete()
  {
    return this.tileSet.hasFile();
  }
  
  public File getTileFile(int index)
  {
    return this.tileSet.getFile(index);
  }
  
  public byte[] getTileBytes(int index)
  {
    return this.tileSet.getTile(index);
  }
  
  public void setPitchStep(float value)
  {
    this.pitchStep = value;
  }
  
  public void setStartPitch(float value)
  {
    this.startPitch = value;
  }
  
  public void setRoll(float value)
  {
    this.rollOffset = value;
  }
  
  public void setYawStep(float value)
  {
    this.yawStep = value;
  }
  
  public void setEndYaw(float value)
  {
    this.endYaw = value;
  }
  
  public void setMaxPitch(float value)
  {
    this.maxPitch = value;
  }
  
  public void setZoomStep(float value)
  {
    this.zoomStep = value;
  }
  
  public void setStartYaw(float value)
  {
    this.startYaw = value;
  }
  
  public void setMinPitch(float value)
  {
    this.minPitch = value;
  }
  
  // XOR-decodes an embedded string with a rotating five-value key
  private static String decodeText(String text)
  {
    char[] chars = text.toCharArray();
    int length = chars.length;
    int i = 0;
    while (i < length)
    {
      int key;
      // The key cycles by position: characters 0, 5, 10 and so on use the first value, 1, 6, 11
      // and so on use the second, and so on through five values.
      switch (i % 5)
      {
      case 0:
        key = 1;
        break;
      case 1:
        key = 80;
        break;
      case 2:
        key = 71;
        break;
      case 3:
        key = 35;
        break;
      default:
        key = 73;
        break;
      }
      chars[i] = ((char)(chars[i] ^ key));
      i++;
    }
    return new String(chars);
  }
}
