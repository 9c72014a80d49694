/*
 * Holds a box listing ImageChunk entries: a version byte, three reserved bytes, an entry count,
 * then each entry. addEntry keeps entryCount and the entries vector in step, and readContent fills
 * the vector from the count in the stream. getSize and writeContent walk the vector, and
 * withPrefix builds an indented text listing of the box and its entries.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class TileIndex extends Box2
{
  byte version;
  byte[] reserved = new byte[3];
  int entryCount;
  Vector entries = new Vector();
  
  public TileIndex()
  {
    super(decodeText(""));
    // The last reserved byte starts at 1 and is written with the other two reserved bytes.
    this.reserved[2] = 1;
    this.entryCount = 0;
  }
  
  public TileIndex(String name, int size)
  {
    this();
    addEntry(name, size);
  }
  
  int getSize()
  {
    // 16 covers the 8-byte box header plus the version, reserved and count fields; each ImageChunk
    // adds its own getSize, so two 20-byte chunks give 56.
    int count = 16;
    if (Flags.guard == 0) {
      for (int i = 0; i < this.entries.size(); i++)
      {
        count += ((ImageChunk)this.entries.elementAt(i)).getSize();
        if (Flags.guard != 0) {
          break;
        }
      }
    } else {
      count = this.entries.size();
    }
    return count;
  }
  
  void readContent(DataInputStream inFile)
    throws IOException
  {
    this.version = inFile.readByte();
    inFile.readFully(this.reserved);
    // The stored count drives the loop, so after a read on a fresh instance entryCount and
    // entries.size() agree.
    this.entryCount = inFile.readInt();
    if (Flags.guard == 0) {
      for (int i = 0; i < this.entryCount; i++)
      {
        ImageChunk data = new ImageChunk(this);
        data.readFrom(inFile);
        this.entries.addElement(data);
        if (Flags.guard != 0) {
          break;
        }
      }
    }
  }
  
  void writeContent(DataOutputStream outFile)
    throws IOException
  {
    outFile.writeByte(this.version);
    outFile.write(this.reserved);
    // entryCount is written, but the loop follows entries.size(); the two must agree for a
    // reader's count to match the entries that follow.
    outFile.writeInt(this.entryCount);
    if (Flags.guard == 0) {
      for (int i = 0; i < this.entries.size(); i++)
      {
        ImageChunk data = (ImageChunk)this.entries.elementAt(i);
        data.write(outFile);
        if (Flags.guard != 0) {
          break;
        }
      }
    }
  }
  
  void addEntry(String name, int size)
  {
    // Bumping the count together with the append keeps entryCount in step with the vector.
    this.entryCount += 1;
    this.entries.addElement(new ImageChunk(this, name, size));
  }
  
  String withPrefix(String s)
  {
    // Each entry is appended after a separator string and indented one tab deeper than this box.
    String out = s + toString();
    if (Flags.guard == 0) {
      for (int i = 0; i < this.entries.size(); i++)
      {
        out = out + decodeText("") + ((ImageChunk)this.entries.elementAt(i)).withPrefix(s + "\t");
        if (Flags.guard != 0) {
          break;
        }
      }
    }
    return out;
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
      // The same five-position key cycle as the other string helpers, with its own five values.
      switch (i % 5)
      {
      case 0:
        key = 111;
        break;
      case 1:
        key = 18;
        break;
      case 2:
        key = 40;
        break;
      case 3:
        key = 12;
        break;
      default:
        key = 53;
        break;
      }
      chars[i] = ((char)(chars[i] ^ key));
      i++;
    }
    return new String(chars);
  }
}
