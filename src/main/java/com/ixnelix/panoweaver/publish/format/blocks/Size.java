/*
 * Holds a tile width and height; the constructor leaves sizes and offsets unset.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

public class Size
{
  EntryBlock sizes;
  TableNode offsets;
  short width;
  short height;
  
  Size(short width, short height)
  {
    this.width = width;
    this.height = height;
  }
}
