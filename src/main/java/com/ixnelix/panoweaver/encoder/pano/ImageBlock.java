/*
 * Writes a length-prefixed block, the int length and then the payload. With the zero and empty
 * defaults it emits four zero bytes.
 */
package com.ixnelix.panoweaver.encoder.pano;

import java.io.DataOutputStream;

class ImageBlock {
   private int length;
   private byte[] payload = new byte[0];

   void write(DataOutputStream out) throws Exception {
      out.writeInt(this.length);
      out.write(this.payload);
   }
}
