/*
 * Writes an image as a fixed header followed by its pixel rows, with the layout chosen from the
 * source colour model. The constructor reads the width, height and colour model once and sets
 * channelCount, bitDepth and compression. writeHeader emits those fields. writeRaster then
 * branches on compression to a raw, PackBits or per-plane writer. The stream is written forward
 * only, so compressed output encodes each row twice: once to measure it for the length table that
 * comes first, and again to write it.
 */
package com.sun.bmp.encode.writer;

import com.sun.jimi.core.JimiException;
import com.sun.imaging.core.codec.PixelSink;
import com.sun.jimi.core.util.ProgressListener;
import com.sun.image.codec.ImageProducers;
import com.sun.image.codec.PackBitsDecoder;

import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.media.jai.ld;

class BmpEncoder
	implements ImageDataWriter
{

	ImageDataWriter asWriter()
	{
		return this;
	}
	
	/**
	 * Writes index as a short and uses it as the compression choice: 0 sends rows raw (packed
	 * 1-bit grey, byte-per-pixel grey or indexed, or three colour planes), and any other value
	 * sends a row-length table followed by PackBits data. An IOException is rethrown as a
	 * JimiException that keeps only its message.
	 */
	public void writeRaster(PixelSink pixels, DataOutputStream stream, int index)
		throws JimiException
	{
		int i = BmpEncodeParams.flag;
		try
		{
			stream.writeShort(index);
			switch(i == 0 ? compression : 0)
			{
			case 0:
				if((i == 0 ? index : compression) == 0)
				{
					writeIndexedRows(3, pixels, stream, 0);
					if(i == 0)
						break;
				}
				writeRowData(pixels, stream);
				if(i == 0)
					break;
				// fall through

			case 1:
				if(index == 0)
				{
					writeIndexedRows(3, pixels, stream, 0);
					if(i == 0)
						break;
				}
				writeRowData(pixels, stream);
				if(i == 0)
					break;
				// fall through

			case 2:
				if(index == 0)
				{
					writeUncompressedRows(3, pixels, stream);
					if(i == 0)
						break;
				}
				writeRowData(pixels, stream);
				if(i == 0)
					break;
				// fall through

			case 3:
				if(index == 0)
				{
					writePlanes(pixels, stream);
					if(i == 0)
						break;
				}
				writeRowLengths(pixels, stream);
				break;
			}
		}
		catch(IOException exception)
		{
			throw new JimiException(exception.getMessage());
		}
	}

	/**
	 * PackBits-encodes each row of the given index only to store its byte count in sizes from
	 * offset onward, and writes nothing. sizes needs height free slots from offset. The scratch
	 * size width + width/128 + 1 covers the PackBits worst case of one header byte per 128 literal
	 * bytes; for example, a 200-pixel row needs 202 bytes.
	 */
	void computeRowLengths(int index, PixelSink pixels, short sizes[], int offset)
		throws JimiException, IOException
	{
		int i = BmpEncodeParams.flag;
		byte rows[] = new byte[width];
		byte encoded[] = new byte[width + width / 128 + 1];
		for(int rowIndex = 0; i != 0 || rowIndex < height; rowIndex++)
		{
			if(rowIndex < height || rowIndex == 0)
			{
				pixels.getIndexRow(index, rowIndex, rows, 0);
				sizes[offset++] = (short)PackBitsDecoder.encode(rows, encoded);
				// Progress stays below 100; for example, row 25 of 50 reports 50.
				listener.setProgressLevel(rowIndex * 100 / height);
			}
		}
	}

	/**
	 * Writes every row either raw (compress 0) or PackBits-encoded. While rowLengths is non-null,
	 * it records each encoded size instead of writing anything, which is how writeRowData measures
	 * rows before writing them.
	 */
	void writeIndexedRows(int index, PixelSink pixels, DataOutputStream stream, int compress)
		throws JimiException, IOException
	{
		int i = BmpEncodeParams.flag;
		byte rows[] = new byte[width];
		byte goodRows[] = null;
		byte encoded[] = null;
		if(i != 0)
			encoded = new byte[compress];
		else
		if(compress != 0)
			encoded = new byte[width + width / 128 + 1];
		int pc = pixels.getColorModel().getPixelSize();
		int invert = 0;
		pixels.getColorModel();
		for(int row = 0; ; row++)
		{
			if(row >= height)
			{
				if(i == 0)
					return;
			} else
			{
				listener.setProgressLevel(row * 100 / height);
				pixels.getIndexRow(index, row, rows, 0);
			}
			if(i != 0)
			{
				if(pc < 1)
					ImageProducers.expand(pc, rows, 8);
				int size = invert;
				rowLengths[rowLengthIndex++] = (short)size;
				stream.write(encoded, 0, size);
				continue;
			}
			if(pc == 1)
			{
				// 1-bit rows are packed eight pixels to a byte and stored inverted
				if(goodRows == null)
					goodRows = new byte[rows.length / 8 + (rows.length % 8 == 0 ? 0 : 1)];
				ImageProducers.pack(1, rows, goodRows);
				// invert stays 0, so this loop runs and flips every packed byte, from the last
				// byte to the first.
				if(invert == 0)
				{
					int k = goodRows.length;
					boolean flag;
					if(i != 0)
						flag = false;
					else
						flag = true;
					do
					{
						if(!flag)
						{
							goodRows[k] = (byte)(goodRows[k] ^ 0xffffffff);
							flag = true;
							continue;
						}
						if(--k < 0)
							break;
						flag = false;
					} while(true);
				}
				if(compress == 0)
				{
					stream.write(goodRows);
					continue;
				}
				int size = PackBitsDecoder.encode(goodRows, encoded);
				if(rowLengths == null)
				{
					stream.write(encoded, 0, size);
					continue;
				}
				rowLengths[rowLengthIndex++] = (short)size;
				continue;
			}
			if(pc < 8)
				ImageProducers.expand(pc, rows, 8);
			if(invert != 0)
			{
				int k = rows.length;
				boolean flag;
				if(i != 0)
					flag = false;
				else
					flag = true;
				do
				{
					if(!flag)
					{
						rows[k] = (byte)(rows[k] ^ 0xffffffff);
						flag = true;
						continue;
					}
					if(--k < 0)
						break;
					flag = false;
				} while(true);
			}
			if(compress == 0)
			{
				stream.write(rows);
				continue;
			}
			int size = PackBitsDecoder.encode(rows, encoded);
			if(rowLengths == null)
			{
				stream.write(encoded, 0, size);
				continue;
			}
			rowLengths[rowLengthIndex++] = (short)size;
		}
	}

	/**
	 * Writes one big-endian 16-bit length for each of the height * channelCount rows, then the
	 * PackBits rows those lengths describe. For compression 2, computeRowLengths and writeRleRows
	 * supply them. Otherwise writeIndexedRows runs twice, first with rowLengths set so it fills
	 * sizes, then with rowLengths cleared so it writes. Both passes must encode identically, or
	 * the table will not match the data.
	 */
	void writeRowData(PixelSink pixels, DataOutputStream stream)
		throws JimiException, IOException
	{
		int i = BmpEncodeParams.flag;
		short sizes[] = new short[height * channelCount];
		if(i == 0 && compression == 2)
		{
			computeRowLengths(0, pixels, sizes, 0);
		} else
		{
			if(i == 0)
			{
				// First pass only collects the compressed row lengths
				rowLengths = sizes;
				rowLengthIndex = 0;
				writeIndexedRows(0, pixels, stream, 1);
			}
			rowLengths = null;
		}
		for(int index = 0; ; index++)
		{
			if(index < sizes.length || (i != 0 && index == 0))
			{
				// High byte then low byte; for example, a length of 300 is written as 0x01 then
				// 0x2C.
				stream.write((sizes[index] & 0xff00) >> 8);
				stream.write(sizes[index] & 0xff);
				continue;
			}
			if(i == 0)
			{
				if(compression == 2)
					writeRleRows(0, pixels, stream);
				else
					writeIndexedRows(0, pixels, stream, 1);
				return;
			}
		}
	}

	/**
	 * Writes each PackBits-encoded row of the given index with no length prefix, so callers must
	 * write the length table first.
	 */
	void writeRleRows(int index, PixelSink pixels, DataOutputStream stream)
		throws JimiException, IOException
	{
		int i = BmpEncodeParams.flag;
		byte rows[] = new byte[width];
		byte encoded[] = new byte[width + width / 128 + 1];
		for(int rowIndex = 0; i != 0 || rowIndex < height; rowIndex++)
		{
			if(rowIndex < height || rowIndex == 0)
				pixels.getIndexRow(index, rowIndex, rows, 0);
			int size = PackBitsDecoder.encode(rows, encoded);
			stream.write(encoded, 0, size);
			listener.setProgressLevel(rowIndex * 100 / height);
		}
	}

	/**
	 * Copies each row of the given index straight to the stream, width bytes per row.
	 */
	void writeUncompressedRows(int index, PixelSink pixels, DataOutputStream stream)
		throws JimiException, IOException
	{
		int i = BmpEncodeParams.flag;
		byte rows[] = new byte[width];
		for(int rowIndex = 0; i != 0 || rowIndex < height; rowIndex++)
		{
			if(rowIndex < height || rowIndex == 0)
			{
				pixels.getIndexRow(index, rowIndex, rows, 0);
				stream.write(rows);
				listener.setProgressLevel(rowIndex * 100 / height);
			}
		}
	}

	/**
	 * Writes three whole planes in the order 16, 8, 0, the same order writeRowLengths uses.
	 */
	void writePlanes(PixelSink pixels, DataOutputStream stream)
		throws JimiException, IOException
	{
		writeUncompressedRows(16, pixels, stream);
		writeUncompressedRows(8, pixels, stream);
		writeUncompressedRows(0, pixels, stream);
	}

	/**
	 * Field order is fixed: magic, version 1, six zero bytes, channelCount, height before width,
	 * bitDepth, then compression. The constructor must set these fields before this runs.
	 */
	void writeHeader()
		throws IOException
	{
		int i = BmpEncodeParams.flag;
		stream.writeInt(HEADER_MAGIC);
		stream.writeShort(1);
		int reserved = 6;
		if(i != 0)
			stream.writeByte(0);
		while(true)
		{
			if(--reserved >= 0)
			{
				stream.writeByte(0);
				continue;
			}
			stream.writeShort(channelCount);
			stream.writeInt(height);
			stream.writeInt(width);
			stream.writeShort(bitDepth);
			if(i == 0)
			{
				stream.writeShort(compression);
				return;
			}
			stream.writeByte(compression);
		}
	}

	/**
	 * Measures all rows of indices 16, 8 and 0 into consecutive blocks of height entries, writes
	 * the whole table, and then writes the encoded rows in the same order. sizes holds 3 * height
	 * entries because the constructor sets compression 3 only together with channelCount 3.
	 */
	void writeRowLengths(PixelSink pixels, DataOutputStream stream)
		throws JimiException, IOException
	{
		int i = BmpEncodeParams.flag;
		byte rows[] = new byte[width];
		short sizes[] = new short[height * channelCount];
		int index = 0;
		computeRowLengths(16, pixels, sizes, index);
		index += height;
		computeRowLengths(8, pixels, sizes, index);
		index += height;
		computeRowLengths(0, pixels, sizes, index);
		index = 0;
		if(i != 0)
			ld.w++;
		for(; ; index++)
		{
			if(index < sizes.length || (i != 0 && index == 0))
			{
				stream.write((sizes[index] & 0xff00) >> 8);
				stream.write(sizes[index] & 0xff);
				continue;
			}
			writeRleRows(16, pixels, stream);
			writeRleRows(8, pixels, stream);
			writeRleRows(0, pixels, stream);
			if(i == 0)
				return;
		}
	}

	PixelSink image;
	DataOutputStream stream;
	short channelCount;
	int height;
	int width;
	short bitDepth;
	short compression;
	ProgressListener listener;
	/**
	 * When non-null, writeIndexedRows stores encoded sizes here at rowLengthIndex instead of
	 * writing the data.
	 */
	short rowLengths[];
	int rowLengthIndex;
	// "8BPS"
	static final int HEADER_MAGIC = 943870035;
	static final short COMPRESS_NONE = 0;
	static final short COMPRESS_RLE8 = 1;
	static final short COMPRESS_RLE4 = 2;
	static final short COMPRESS_BITFIELDS = 3;

	/**
	 * An IndexColorModel gives one channel at depth 8 with compression 2. A DirectColorModel whose
	 * three masks all equal (1 << pixelSize) - 1 counts as grey: 8-bit masks of 255 give depth 8
	 * with compression 1, and a 1-bit model gives depth 1 with compression 0. compression starts
	 * at -1 so the fallback below can tell that no layout was chosen.
	 */
	BmpEncoder(ProgressListener listener, PixelSink pixels, DataOutputStream stream)
		throws JimiException
	{
		int i = BmpEncodeParams.flag;
		image = pixels;
		this.stream = stream;
		this.listener = listener;
		compression = -1;
		ColorModel model = image.getColorModel();
		width = image.getWidth();
		height = image.getHeight();
		if(i == 0)
		{
			if(model instanceof IndexColorModel)
			{
				channelCount = 1;
				compression = 2;
				bitDepth = 8;
			} else
			if(model instanceof DirectColorModel)
			{
				DirectColorModel dcm = (DirectColorModel)model;
				int red_mask = dcm.getRedMask();
				int green_mask = dcm.getGreenMask();
				int blue_mask = dcm.getBlueMask();
				int pixel_size = dcm.getPixelSize();
				if(red_mask == (1 << pixel_size) - 1)
				{
					if(red_mask == green_mask)
					{
						if(green_mask == blue_mask)
						{
							channelCount = 1;
							if(pixel_size == 1)
							{
								bitDepth = 1;
								compression = 0;
								if(i != 0)
								{
									bitDepth = 8;
									compression = 1;
								}
							} else
							{
								bitDepth = 8;
								compression = 1;
							}
						}
					}
				}
			}
			// Anything that is neither indexed nor grey is written as three channels
			if(compression == -1)
			{
				channelCount = 3;
				compression = 3;
				bitDepth = 8;
				image.setConvertToRgb(true);
			}
		}
		if(ld.w != 0)
		{
			i++;
			BmpEncodeParams.flag = i;
		}
	}
}
