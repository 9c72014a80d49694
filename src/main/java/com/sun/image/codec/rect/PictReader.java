/*
 * Decodes an opcode-driven picture stream into a PixelSink, one opcode per call. setInput wraps
 * the source in an AlignedInputStream and a DataInputStream and resets the state. The first
 * readNextOpcode call parses the PictHeader, and each later call dispatches one opcode through
 * handleOpcode. Comment, clip and header opcodes are skipped by their lengths. Bitmap and pixmap
 * opcodes go through readBitmapOp to readPackedRows, or to readPixmapOp and decodeRaster, which
 * give the sink its dimensions, a color model, the rows and completion. The shared rowBytes field
 * carries the row stride between these steps, and flags records progress and failure.
 */
package com.sun.image.codec.rect;

import com.sun.jimi.core.JimiException;
import com.sun.imaging.core.ImageDecoder;
import com.sun.imaging.core.decoder.PixelSink;
import com.sun.image.codec.ImageProducers;
import com.sun.image.codec.PackBitsDecoder;
import com.sun.image.io.AlignedInputStream;

import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PictReader extends ImageDecoder {

  private PixelSink sink;
  private InputStream source;
  private AlignedInputStream alignedInput;
  private DataInputStream dataInput;
  /**
   * Bit set: 2 once the header is parsed, 4 when the end opcode is seen, 1 after a read or decode
   * failure; setInput clears it to 0.
   */
  private int flags;
  PictHeader header;
  public static final int OP_CLIP = 1;
  public static final int OP_BITS_RECT = 144;
  public static final int OP_BITS_RGN = 145;
  public static final int OP_PACK_BITS_RECT = 152;
  public static final int OP_PACK_BITS_RGN = 153;
  public static final int OP_DIRECT_BITS_RECT = 154;
  public static final int OP_HEADER = 3072;
  public static final int OP_END = 255;
  public static final int OP_LONG_COMMENT = 161;
  /**
   * Row stride in bytes, read from the stream by readBitmapOp or computed in readPixmapOp; the
   * flag bits above 0x3fff are masked off before it sizes buffers.
   */
  int rowBytes;
  static final int STATE_START = 1;
  static final int STATE_OPCODES = 2;
  int state;

  /**
   * Returns true while more opcodes may follow and false once the end opcode is handled, so
   * callers loop until false or an exception; the first call only reads the header.
   */
  public boolean readNextOpcode() throws JimiException {
    switch(state) {
      case STATE_START:
        try {
          header = new PictHeader(dataInput);
        } catch(IOException ex) {
          throw new JimiException(messages[5]);
        }
        state = STATE_OPCODES;
        flags |= 2;
        return true;

      case STATE_OPCODES:
        try {
          int temp = -1;
          // Extended headers use one-byte opcodes; otherwise opcodes are two-byte words.
          if(header.extended) {
            temp = dataInput.readUnsignedByte();
            return handleOpcode(temp);
          }
          // When the low bit of the value from readBit is set, one byte is discarded before the
          // two-byte opcode is read.
          temp = (int)alignedInput.readBit();

          if((temp &= 1) != 0) {
            dataInput.readByte();
          }
          return handleOpcode(dataInput.readUnsignedShort());
        } catch(IOException ex) {
          // The failure bit is set before rethrowing, both for stream errors and for decode errors
          // raised inside handleOpcode.
          flags |= 1;
          throw new JimiException(messages[4]);
        } catch(JimiException iex) {
          flags |= 1;
          throw iex;
        }
    }
    // Any other state returns true without reading anything.
    return true;
  }

  /**
   * Returns false only for the end opcode 255; every other value returns true so reading
   * continues.
   */
  boolean handleOpcode(int opcode) throws JimiException, IOException {
    boolean badOpcode = false;
    switch(opcode) {
      case 255:
        flags |= 4;
        return false;

      // Long comment: skipCountedBytes drops a two-byte kind, then reads a two-byte length and
      // skips that many bytes.
      case 161:
        skipCountedBytes();
        break;

      case 1:
        skipPayload(); // skip the clip region
        break;

      case 3072:
        dataInput.skipBytes(24); // skip the version 2 header
        break;

      // All five bitmap and pixmap opcodes share one reader, which branches on the opcode value.
      case 152:
      case 144:
      case 154:
      case 153:
      case 145:
        readBitmapOp(opcode);
        break;
    }

    if(badOpcode) {
      skipOpcode(opcode);
    }

    return true;
  }

  /**
   * Clears the stream and sink, so setInput must run again before reading; alignedInput and flags
   * keep their values.
   */
  public void reset() throws JimiException {
    source = null;
    dataInput = null;

    state = STATE_START;
    sink = null;
  }

  public PixelSink getSink() {
    return sink;
  }

  public int getFlags() {
    return flags;
  }

  public boolean isSupported() { return true; }

  /**
   * Decodes a one-bit bitmap whose rowBytes readBitmapOp has already read, then emits one expanded
   * row per scan line.
   */
  void readPackedRows(int rb) throws IOException, JimiException {
    rowBytes &= 0x3fff;

    DirectColorModel colorModel = new DirectColorModel(1, 1, 1, 1);

    RectangleReader rectReader = new RectangleReader(dataInput);
    int width = rectReader.rect.right - rectReader.rect.left;
    int height = rectReader.rect.bottom - rectReader.rect.top;
    sink.setDimensions(width, height);
    sink.setColorModel(colorModel);
    sink.headerComplete();

    // Worst-case PackBits size of a row, one extra byte plus one per 128 bytes; for example,
    // rowBytes 200 gives 200 + 1 + 1 = 202.
    int temp = rowBytes + 1 + (rowBytes / 128);
    byte[] packRow = new byte[temp];

    byte[] unpackRow = new byte[rowBytes];

    byte[] rawRow = new byte[width];

    for(int row = 0; row < height; ++row) {
      int rowSize;
      // Rows with fewer than 8 bytes are stored unpacked and read as exactly rowBytes bytes.
      if(rowBytes < (rowBytes > 250?8:8)) {
        rowSize = rowBytes;
        dataInput.readFully(packRow, 0, rowSize);
        // invert the bits of the whole buffer
        for(int i = packRow.length - 1; i >= 0; i--) {
          // Inverting turns a set bit in the stream into pixel 0, which is black in the 1-bit
          // model whose masks are all 1.
          packRow[i] ^= -1;
        }
        ImageProducers.expandBits(1, packRow, rawRow, rawRow.length);
      } else {
        // Packed rows start with a byte count, two bytes when rowBytes exceeds 250 and one byte
        // otherwise.
        if(rowBytes > 250) {
          rowSize = dataInput.readUnsignedShort();
        } else {
          rowSize = dataInput.readUnsignedByte();
        }

        // A count larger than the buffer is rejected before readFully could overrun packRow.
        if(rowSize > packRow.length)
          throw new JimiException(new StringBuffer(messages[2]).append(rowSize).append(messages[3]).append(rowBytes).toString());

        dataInput.readFully(packRow, 0, rowSize);

        PackBitsDecoder.decodeRow(packRow, unpackRow);
        // invert the bits of the whole buffer
        for(int i = unpackRow.length - 1; i >= 0; i--) {
          unpackRow[i] ^= -1;
        }
        ImageProducers.expandBits(1, unpackRow, rawRow, rawRow.length);
      }

      sink.setPixels(0, row, rawRow, 0, rawRow.length);
      // Dividing by height - 1 makes the last row report 100; a one-row image reports 100
      // directly, which avoids a division by zero.
      setProgress(height > 1 ? row *  100 / (height - 1) : 100);
    }
  }

  /**
   * Opcode 154 has no leading stride; for the others, a set 0x8000 bit in rowBytes under a
   * non-extended header marks a pixmap instead of a 1-bit bitmap.
   */
  void readBitmapOp(int opcode) throws IOException, JimiException {
    if(opcode == 154) {
      readPixmapOp(opcode);
      sink.imageComplete();
      return;
    }

        rowBytes = dataInput.readUnsignedShort();
    if(!header.extended && (rowBytes & 0x8000) != 0)
    {
      readPixmapOp(opcode);
      sink.imageComplete();
      return;
    }

    readPackedRows(opcode);

    sink.imageComplete();
  }

  void readPixmapOp(int opcode) throws IOException, JimiException {
    ColorTableReader ctReader = null;
    int width = 0,
        height = 0;
    short pixelSize = 0,
          componentCount = 0;
    ColorModel colorModel = null;

    if(opcode == 154) {
      DirectBitsHeader dbh = new DirectBitsHeader(dataInput);
      width = dbh.rect.right - dbh.rect.left;
      height = dbh.rect.bottom - dbh.rect.top;
      pixelSize = dbh.pixelSize;
      componentCount = dbh.componentCount;

      // A width of 100 with 3 components gives rowBytes 300 at 32 bits, and 200 at 16 bits.
      switch(pixelSize) {
        case 32:
          rowBytes = width * dbh.componentCount;
          colorModel = new DirectColorModel(24, 0xff0000, 65280, 255);
          break;

        case 16:
          rowBytes = width * 2;
          // 5-5-5 masks: 0x7C00 red, 0x03E0 green, 0x001F blue.
          colorModel = new DirectColorModel(16, 31744, 992, 31);
          break;

        default:
          throw new JimiException(messages[0] + pixelSize);
      }
    } else {
      // Drops the flag bits from the stride that readBitmapOp read, so 0x8064 becomes 100.
      rowBytes &= 0x3fff;
      PixmapHeader pxh = new PixmapHeader(dataInput);
      ctReader = new ColorTableReader(dataInput);
      colorModel = ctReader.readColorModel(pxh);
      width = pxh.rect.right - pxh.rect.left;
      height = pxh.rect.bottom - pxh.rect.top;
      pixelSize = pxh.pixelSize;
      componentCount = pxh.componentCount;
    }

    // The source rectangle, destination rectangle and transfer mode are read only to move past
    // them.
    RectHeader srcRect = new RectHeader(dataInput),
               dstRect = new RectHeader(dataInput);

    short transferMode = dataInput.readShort();

    // The region variants carry a mask region, which is skipped by its leading size.
    if(opcode == 145 || opcode == 153)
      skipPayload();

    sink.setDimensions(width, height);
    sink.setColorModel(colorModel);
    sink.headerComplete();

    decodeRaster(sink, rowBytes, pixelSize, componentCount);
  }

  /**
   * Reads dstHeight rows and feeds them to dst. Buffers are sized from the sink, so its dimensions
   * must already be set.
   */
  private void decodeRaster(PixelSink dst, int rowBytes, int pixelSize, short componentCount)
      throws IOException, JimiException
  {
    // Data is unpacked only when rowBytes is under 8 and pixels are not 32 bits.
    boolean isPack = rowBytes < 8 ? pixelSize == 32 : true;

    byte[] raw = null;
    byte[] packed = null;
    byte[] rgb = null;
    int[] rgb555 = null;

    int dstWidth = dst.getWidth(),
        dstHeight = dst.getHeight();

    switch(pixelSize) {
      // Sizes other than 8, 16 and 32 allocate the expansion buffer raw and then fall through to
      // allocate rgb as well.
      default:
        raw = new byte[dstWidth];

      case 8:
        rgb = new byte[rowBytes];
        break;

      case 16:
        rgb555 = new int[dstWidth];
        break;

      case 32:
        if(!isPack) {
          rgb555 = new int[dstWidth];
        } else {
          rgb = new byte[rowBytes];
        }
        break;
    }
    if(!isPack) {
      byte[] rowData = new byte[rowBytes];
      for(int row = 0; row < dstHeight; ++row) {
        dataInput.readFully(rowData, 0, rowBytes);
        switch(pixelSize) {
          case 16:
            for(int pixel = 0; pixel < dstWidth; ++pixel) {
              // Big-endian 16-bit values: bytes 0x7C and 0x00 give 0x7C00, full red in the 5-5-5
              // model.
              rgb555[pixel] = ((rowData[pixel * 2] & 0xff) << 8) +
                              (rowData[pixel * 2 + 1] & 0xff);
            }
            dst.setPixels(0, row, rgb555, 0, rgb555.length);
            break;

          case 8:
            dst.setPixels(0, row, rowData, 0, dstWidth);
            break;

          default:
            ImageProducers.expandBits(pixelSize, rowData, raw, raw.length);
            dst.setPixels(0, row, raw, 0, raw.length);
            break;
        }
        setProgress(row * 100 / dstHeight);
      }
      return;
    }

    int temp = rowBytes + 1 + (rowBytes / 128);
    packed = new byte[temp];
    int row;
    for(row = 0; row < dstHeight; ++row) {

      int rowSize;
      if(rowBytes > 250) {
        rowSize = dataInput.readUnsignedShort();
      } else {
        rowSize = dataInput.readUnsignedByte();
      }

      // Same worst-case bound as temp; a count above it would overflow packed.
      int temp2 = rowBytes + 1 + (rowBytes / 128);

      if(rowSize > temp2)
        throw new JimiException(new StringBuffer(messages[2]).append(rowSize).append(messages[3]).append(rowBytes).toString());

      dataInput.readFully(packed, 0, rowSize);

      // 16-bit rows are unpacked straight into int pixels, with no byte stage.
      if(pixelSize == 16) {
        PackBitsDecoder.unpackShorts(packed, rgb555);
        dst.setPixels(0, row, rgb555, 0, rgb555.length);
        continue;
      }

      try {
        PackBitsDecoder.unpackRun(packed, rowSize, rgb);
      } catch(ArrayIndexOutOfBoundsException ex) {
        throw new JimiException(messages[1]);
      }

      // Sub-byte pixels are expanded to one byte per pixel.
      if(pixelSize < 8) {
        // Packed pixels with no alpha
        ImageProducers.expandBits(pixelSize, rgb, raw, raw.length);
        dst.setPixels(0, row, raw, 0, raw.length);
      }

      if(pixelSize == 8) {
        dst.setPixels(0, row, rgb, 0, dstWidth);
      }

      // 24- and 32-bit rows are planar: with width 10 and 4 components, alpha is bytes 0-9, red
      // 10-19, green 20-29 and blue 30-39, passed to setChannel with shifts 24, 16, 8 and 0.
      if(pixelSize == 24 || pixelSize == 32) {
        int rowOffset = pixelSize != 32 ? 0 : 0;
        if(componentCount == 4) {
          dst.setChannel(24, row, rgb, rowOffset, dstWidth);
          rowOffset += dstWidth;
        }
        dst.setChannel(16, row, rgb, rowOffset, dstWidth);
        rowOffset += dstWidth;
        dst.setChannel(8, row, rgb, rowOffset, dstWidth);
        rowOffset += dstWidth;
        dst.setChannel(0, row, rgb, rowOffset, dstWidth);
      }
    }
    // After the loop row equals dstHeight, so this reports 100.
    setProgress(row * 100 / dstHeight);
  }

  /**
   * Must run before readNextOpcode. Both readers share one buffered stream, and decoding restarts
   * at the header with cleared flags.
   */
  public void setInput(InputStream source, PixelSink sink) throws JimiException {
    this.source = source;
    alignedInput = new AlignedInputStream(new BufferedInputStream(source));
    dataInput = new DataInputStream(alignedInput);
    this.sink = sink;
    flags = 0;
    state = STATE_START;
  }

  void skipOpcode(int opcode) {}

  // Skips data whose leading short gives its size, the size field included
  void skipPayload() throws IOException {
    // A size of 10 skips 8 more bytes after the two just read.
    short size = dataInput.readShort();
    dataInput.skipBytes(size - 2);
  }

  void skipFourBytesAndData() throws IOException {
    dataInput.skipBytes(4);
    skipByteCountedData();
  }

  /**
   * The one-byte count limits the skipped data to 255 bytes.
   */
  void skipByteCountedData() throws IOException {
    int count = dataInput.readUnsignedByte();
    dataInput.skipBytes(count);
  }

  void skipByteAndData() throws IOException {
    dataInput.skipBytes(1);
    skipByteCountedData();
  }

  void skipNoData() throws IOException {}

  void skipCountedBytes() throws IOException {
    dataInput.skipBytes(2);
    int count = dataInput.readUnsignedShort();
    dataInput.skipBytes(count);
  }

  /**
   * Exception message texts used by the readers above, filled once by the static block.
   */
  private static String[] messages;
  static {
    // Decodes the message strings with a five-value XOR key
    String[] encoded = { "", "", "", "", "", "" };
    messages = new String[encoded.length];
    for(int n = 0; n < encoded.length; n++) {
      char ac[] = encoded[n].toCharArray();
      for(int i = 0; i < ac.length; i++) {
        // The key value depends on the character position modulo 5, so it repeats every five
        // characters.
        int k = i % 5;
        ac[i] = (char)(ac[i] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 112 : 126 : 48 : 86 : 85));
      }
      messages[n] = (new String(ac)).intern();
    }
  }
}
