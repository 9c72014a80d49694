/*
 * Holds a record header made of a ten-byte signature, a short tag and a Flags body, and reads or
 * writes them in that field order. While Flags.guard is zero, readFrom throws if the signature or
 * the tag holds anything but zeros. It then sets the body to whatever Flags.read returns.
 * Subclasses build their body in their constructors through setBody.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RecordHeader
{
  byte[] signature = new byte[10];
  short tag = 0;
  Flags body = new Flags();
  
  RecordHeader() {}
  
  int size()
  {
    // Twelve counts the ten signature bytes plus the two-byte tag.
    return 12 + this.body.getSize();
  }
  
  public void readFrom(DataInputStream inFile)
    throws IOException
  {
    inFile.readFully(this.signature);
    // When Flags.guard is nonzero, the loop stops after the first byte, and the tag is not read.
    for (int i = 0; i < this.signature.length; i++)
    {
      if (this.signature[i] != 0) {
        throw new RuntimeException(decodeText(""));
      }
      if (Flags.guard != 0) {
        break;
      }
    }
    if (Flags.guard == 0) {
      if ((this.tag = inFile.readShort()) != 0) {
        throw new RuntimeException(decodeText(""));
      }
    }
    // The body is assigned only after the signature and tag have been consumed from the stream.
    this.body = ((Flags)Flags.read(inFile));
  }
  
  void writeTo(DataOutputStream outFile)
    throws IOException
  {
    // Writes in the same order that readFrom reads.
    outFile.write(this.signature);
    outFile.writeShort(this.tag);
    this.body.write(outFile);
  }
  
  public String describe(String prefix)
  {
    return prefix + decodeText("") + this.body.describe(prefix);
  }
  
  void setBody(Flags obj)
  {
    // Copies into the existing body object instead of replacing the reference, so repeated calls
    // all act on the same Flags instance.
    this.body.copyFrom(obj);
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
      switch (i % 5)
      {
      case 0:
        key = 17;
        break;
      case 1:
        key = 93;
        break;
      case 2:
        key = 39;
        break;
      case 3:
        key = 23;
        break;
      default:
        key = 30;
        break;
      }
      chars[i] = ((char)(chars[i] ^ key));
      i++;
    }
    return new String(chars);
  }
}
