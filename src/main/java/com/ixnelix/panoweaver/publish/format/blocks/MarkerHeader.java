/*
 * A RecordHeader whose constructor passes four parts to setBody, which copies each one into the
 * inherited body in turn: a Version, a Descriptor built from a decoded string, a Padding and a
 * Checksum.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

public class MarkerHeader
  extends RecordHeader
{
  MarkerHeader()
  {
    setBody(new Version());
    setBody(new Descriptor(decodeText3("")));
    setBody(new Padding());
    setBody(new Checksum());
  }
  
  // XOR-decodes an embedded string with a rotating five-value key
  private static String decodeText3(String text)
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
        key = 18;
        break;
      case 1:
        key = 50;
        break;
      case 2:
        key = 43;
        break;
      case 3:
        key = 68;
        break;
      default:
        key = 118;
        break;
      }
      // The key is chosen by position modulo five, so the sixth character reuses the first key.
      chars[i] = ((char)(chars[i] ^ key));
      i++;
    }
    return new String(chars);
  }
}
