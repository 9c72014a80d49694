/*
 * Holds one panorama record: bounds, layer record headers and, after read, metadata bytes plus a
 * nested data blob. The blob is parsed into tile info, a tile index and a label. The bounded
 * constructor prepares four layer headers. The empty one is meant for read, which fills the fields
 * from the stream in order.
 */
package com.ixnelix.panoweaver.codec;

import java.io.DataInputStream;
import java.io.IOException;

public class PanoFile {

  int left, top, right, bottom;
  RecordHeader[] layers;

  byte nameBytes[] = new byte[0];
  String name;
  byte descBytes[] = new byte[0];
  String desc;
  byte version = -1;
  byte flags = 0;
  byte scale = 1;
  byte stereo = 0;

  byte[] data;
  TileInfo info;
  TileIndex index;

  String label;

  PanoFile(int left, int top, int right, int bottom, String label) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;

    this.label = label;

    layers = new RecordHeader[4];
    // Each layer size is the bounds area plus 2. For example, bounds 0,0 to 10,5 give 2 + 10*5 =
    // 52.
    int dataSize = 2 + (right - left) * (bottom - top);
    layers[0] = new RecordHeader((short) 0, dataSize);
    layers[1] = new RecordHeader((short) 1, dataSize);
    layers[2] = new RecordHeader((short) 2, dataSize);
    layers[3] = new RecordHeader((short) -2, dataSize);
  }

  PanoFile() {}

  void read(DataInputStream in) throws IOException {
    left = in.readInt();
    top = in.readInt();
    right = in.readInt();
    bottom = in.readInt();

    int n = in.readShort();
    // A negative count is rejected before allocating, and zero yields an empty layer array.
    if (n < 0) {
      throw new IOException("Invalid layer count: " + n);
    }
    layers = new RecordHeader[n];
    for (int i = 0; i < layers.length; i++) {
      layers[i] = new RecordHeader();
      layers[i].read(in);
    }

    in.read(nameBytes);
    name = StreamUtil.bytesToString(nameBytes);
    in.read(descBytes);
    desc = StreamUtil.bytesToString(descBytes);

    version = in.readByte();
    flags = in.readByte();
    scale = in.readByte();
    stereo = in.readByte();

    data = StreamUtil.readBytes(in);
    // Info, index and label are read one after another from the same blob stream, so their order
    // must match the blob's layout.
    DataInputStream ds = StreamUtil.openStream(data);
    info = new TileInfo(this);
    info.read(ds);
    index = new TileIndex(this);
    index.read(ds);

    label = StreamUtil.readPrefixedString(ds);
  }

}
