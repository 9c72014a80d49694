/*
 * A RecordHeader whose constructor fills the inherited body by passing a Descriptor built from a
 * decoded string, then a Trailer, to setBody in that order.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

public class ExtendedHeader
  extends RecordHeader
{
  ExtendedHeader()
  {
    setBody(new Descriptor(decodeText2("")));
    setBody(new Trailer());
  }
  
  // XOR-decodes an embedded string with a rotating five-value key
  private static String decodeText2(String text)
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
        key = 78;
        break;
      case 1:
        key = 121;
        break;
      case 2:
        key = 57;
        break;
      case 3:
        key = 36;
        break;
      default:
        key = 7;
        break;
      }
      // XOR with the same key undoes itself, so this one routine both encodes and decodes a
      // string.
      chars[i] = ((char)(chars[i] ^ key));
      i++;
    }
    return new String(chars);
  }
}
