/*
 * Reads a tile information record whose leading size decides how much follows. A nonpositive size
 * stops right after it. Sizes up to 20 read only position, dimensions, mode, flags and two
 * reserved bytes. Larger sizes add kind, version, offsets, extent and checksum.
 */
package com.ixnelix.panoweaver.codec;

import java.io.DataInputStream;
import java.io.IOException;

class TileInfo {
  final PanoFile owner;

  int size;
  int left, top;
  int width, height;
  byte mode, flags;

  byte reserved[];

  byte kind, version;
  int offsetX, offsetY;
  int extent;

  int checksum;

  TileInfo(PanoFile owner) {
    this.owner = owner;
    reserved = new byte[2];
  }

  void read(DataInputStream ds) throws IOException {
    size = ds.readInt();
    if (size <= 0) {
      return;
    }

    left = ds.readInt();
    top = ds.readInt();

    width = ds.readInt();
    height = ds.readInt();
    mode = ds.readByte();
    flags = ds.readByte();
    ds.read(reserved);

    // the remaining fields are only present in larger records
    if (size <= 20) {
      return;
    }

    kind = ds.readByte();
    version = ds.readByte();
    offsetX = ds.readInt();
    offsetY = ds.readInt();
    extent = ds.readInt();
    checksum = ds.readInt();
  }

}
