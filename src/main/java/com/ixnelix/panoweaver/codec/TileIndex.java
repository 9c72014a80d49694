/*
 * Reads a PanoFile's tile index: a size, column and row counts, then int pairs.
 */
package com.ixnelix.panoweaver.codec;

import java.io.DataInputStream;
import java.io.IOException;

class TileIndex {
  final PanoFile owner;

  int size;
  int cols;
  int rows;

  private int count;
  int[] entries;

  TileIndex(PanoFile owner) {
    this.owner = owner;
  }

  void read(DataInputStream ds) throws IOException {

    size = ds.readInt();
    if (size <= 0) {
      return;
    }

    cols = ds.readInt();
    rows = ds.readInt();

    // Size counts 8 bytes for cols and rows plus 8 per pair. For example, size 40 gives 4 pairs,
    // read as 8 ints.
    count = (size - 8) / 8;
    if (count < 0 || count * 8L > ds.available()) {
      throw new IOException("Invalid tile index size: " + size);
    }
    entries = new int[count * 2];
    for (int i = 0; i < entries.length; i++) {
      entries[i] = ds.readInt();
    }

  }

}
