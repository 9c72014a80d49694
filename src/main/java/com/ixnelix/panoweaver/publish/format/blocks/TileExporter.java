/*
 * Splits a horizontal strip image into square faces, JPEG-encodes each face and hands the encoded
 * bytes to CubeImageFile for saving. The face size is the strip height. While Flags.guard is zero,
 * a strip four heights wide gives four faces and any other width gives six. Progress goes to a
 * static listener, and a static cancelled flag set by cancel makes export return before saving.
 * Both statics are shared by every instance. Exceptions are printed, not thrown.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiException;
import com.sun.jimi.core.encoder.jpg.JPGEncoder;
import com.sun.jimi.core.util.ProgressListener;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class TileExporter
{
  public static boolean cancelled;
  
  public TileExporter() {}
  
  public void export(ImageSettings info)
  {
    try
    {
      if (Flags.guard == 0) {
        if (listener != null) {
          listener.setProgressLevel(0);
        }
      } else {
        listener.setProgressLevel(0);
      }
      // Reset on each call, so a cancel from an earlier export does not stop this one.
      cancelled = false;
      BufferedImage input = info.getPreviewImage();
      // Example: a 4000x1000 strip gives 4 faces of 1000 pixels, and a 6000x1000 strip gives 6.
      int faceCount = input.getWidth() / input.getHeight();
      if (Flags.guard == 0) {
        faceCount = faceCount == 4 ? 4 : 6;
      }
      
      JPGEncoder.setQuality(info.getJpegQuality());
      int face = input.getHeight();
      // Always sized for six faces; when there are four faces, the last two entries stay null.
      byte[][] images = new byte[6][];
      int i = 0;
      while (i < faceCount)
      {
        BufferedImage tile = input.getSubimage(i * face, 0, face, face);
        if (Flags.guard != 0) {
          return;
        }
        if (listener != null) {
          if (faceCount == 4)
          {
            // With four faces, progress reads 14, 28, 42, 56 before encoding and 18 to 72 after.
            // With six faces, it reads 11 to 66 before and 12 to 72 after.
            listener.setProgressLevel(14 * (i + 1));
            if (Flags.guard != 0) {
              listener.setProgressLevel(11 * (i + 1));
            }
          }
          else
          {
            listener.setProgressLevel(11 * (i + 1));
          }
        }
        if (cancelled) {
          return;
        }
        images[i] = encodeJpeg(tile);
        if (listener != null) {
          if (faceCount == 4)
          {
            listener.setProgressLevel(18 * (i + 1));
            if (Flags.guard != 0) {
              listener.setProgressLevel(12 * (i + 1));
            }
          }
          else
          {
            listener.setProgressLevel(12 * (i + 1));
          }
        }
        if (cancelled) {
          return;
        }
        i++;
        if (Flags.guard != 0) {
          break;
        }
      }
      // Reached only when every face was encoded without a cancel.
      CubeImageFile.saveWithSettings(images, info, face, new File(info.getLabel()), listener);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  private byte[] encodeJpeg(BufferedImage image)
    throws JimiException
  {
    ByteArrayOutputStream jpegData = new ByteArrayOutputStream();
    // Encodes into an in-memory buffer, so no file is written until saveWithSettings runs.
    Jimi.putImage(decodeText(""), image, jpegData);
    return jpegData.toByteArray();
  }
  
  public static ProgressListener listener = null;
  
  public void setListener(ProgressListener listner)
  {
    // The listener field is static, so this replaces the listener for every TileExporter instance.
    listener = listner;
  }
  
  public void cancel()
  {
    // Checked only before and after each face is encoded, so a face already being encoded finishes
    // first.
    cancelled = true;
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
        key = 12;
        break;
      case 1:
        key = 28;
        break;
      case 2:
        key = 101;
        break;
      case 3:
        key = 86;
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
