/*
 * Dumps the pixel data of a BufferedImage to a temporary file and rebuilds the image from it.
 * writeRawImage must run first: the RawImageHeader it returns carries the file, a new sample model
 * matching the image's, and its color model. readRawImage sizes and interprets the stored values
 * from that sample model. Values are stored big-endian through DataOutputStream, and reading must
 * consume them in the same order and width they were written.
 */
package com.ixnelix.panoweaver.rawimage;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.DataBufferUShort;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用于读取、写入RAW格式图象文件的工具类
 * 
 */
public class RawImageIO
{
	private RawImageIO()
	{}

	/**
	 * 把<code>BufferedImage</code>写入ImageRaw文件
	 * @param bufferedImage 待写入的<code>BufferedImage</code>
	 * @return 生成的 RawImageHeader 对象
	 */
	public static RawImageHeader writeRawImage(File file, BufferedImage bufferedImage) throws FileNotFoundException, IOException
	{	
		boolean z = RawImageIO.toggled;		
		RawImageHeader rawHeader = new RawImageHeader();
		
		rawHeader.createTempFile(file);

		rawHeader.setSampleModel(bufferedImage.getSampleModel());
		rawHeader.setColorModel(bufferedImage.getColorModel());

		// getData returns a copy of the whole image as one Raster, so the dump is taken from that
		// copy's buffer.
		DataBuffer dataBuffer = bufferedImage.getData().getDataBuffer();

		DataOutputStream output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(rawHeader.getFile())));
		// Only one of the three branches matches a given data type, and each closes the stream
		// once its data is written. Int data goes out as 4 bytes per element; for example, a
		// 100x50 TYPE_INT_RGB image gives 5000 ints and a 20000-byte file.
		if (z);          
		else
		 if (dataBuffer.getDataType() == DataBuffer.TYPE_INT)
		{
			int[] buffer = ((DataBufferInt) dataBuffer).getData();
			int i = 0;
			do
			{
				if (i < buffer.length)
					;
				else
				{
					output.close();
					break;
				}
				output.writeInt(buffer[i]);
				i++;

				if ((z))
					break;
			} while ((!z));
			buffer = null;
		}

		if (z);          
		else if (dataBuffer.getDataType() == DataBuffer.TYPE_USHORT)
		{
			// Banks are written one after another. Each bank's length is taken from bank 0, so
			// every bank is assumed to be equal in size.
			short[][] buffer2 = ((DataBufferUShort) dataBuffer).getBankData();
			int i = 0;
			do
			{
				if (i < buffer2.length)
					;
				else
				{
					output.close();
					break;
				}
				int j = 0;
				do
				{
					if (j < buffer2[0].length)
						;
					else
					{
						i++;
						break;
					}
					output.writeShort(buffer2[i][j]);
					j++;

					if ((z))
						break;
				} while ((!z));
			} while ((!z));
			buffer2 = null;
		}

		if (z);          
		else if (dataBuffer.getDataType() == DataBuffer.TYPE_BYTE)
		{
			output.write(((DataBufferByte) dataBuffer).getData());
			output.close();
		}

		output = null;
		System.gc();
		return rawHeader;
	}

	/**
	 * 根据ImageRaw文件头信息读取其数据, 生成 <code>BufferedImage</code>
	 * @param rawHeader 文件头
	 * @return <code>rawHeader</code>所指定的图片数据
	 */
	public static BufferedImage readRawImage(RawImageHeader rawHeader) throws FileNotFoundException, IOException
	{
		boolean z = RawImageIO.toggled;		
		DataInputStream input = new DataInputStream(new BufferedInputStream(new FileInputStream(rawHeader.getFile())));
		DataBuffer dataBuffer = null;
		SampleModel sampleModel = rawHeader.getSampleModel();
		ColorModel colorModel = rawHeader.getColorModel();
		int width = sampleModel.getWidth();
		int heigth = sampleModel.getHeight();
		int bands = sampleModel.getNumBands();
		// The type is compared with DataBuffer constants: 0 is TYPE_BYTE, 3 is TYPE_INT and 1 is
		// TYPE_USHORT.
		int type = sampleModel.getDataType();
		if (z);
		else if (type == 0)
		{
			byte[] data = new byte[width * heigth * bands];
			while (input.read(data) > 0);
			dataBuffer = new DataBufferByte(data, data.length);
			input.close();
		}
		if (z);
		else if (type == 3)
		{
			// Reads one int per pixel regardless of band count, matching a single packed int bank
			// as writeRawImage writes it.
			int[] data = new int[width * heigth];
			int i = 0;
			while (true)
			{
				if (i < data.length)
				{
					data[i] = input.readInt();
					i++;
					if (z);
					else if (!(z))
						continue;
				}

				dataBuffer = new DataBufferInt(data, data.length);
				input.close();
				break;
			}

		}
		if (z);
		else if (type == 1)
		{
			// Four-band data is read into a single bank of width*height*4 shorts. Any other band
			// count reads one bank per band, each width*height long, in bank order.
			if (z);
			else if (bands == 4)
			{
				short[][] data = new short[1][width * heigth * 4];
				int i = 0;
				while (true)
				{
					if (i < width * heigth * 4)
					{
						try
						{
							data[0][i] = input.readShort();
						} catch (Exception e)
						{
							e.printStackTrace();
							// A read error here prints the index reached and returns null instead
							// of an image.
							System.out.println(errorPrefix + i);
							return null;
						}

					} else
						break;
					if (z);
					else
						i++;
					if (!(z))
						continue;
				}

				dataBuffer = new DataBufferUShort(data, width * heigth * bands);
				input.close();
			} else
			{
				short[][] data = new short[bands][width * heigth];
				int i = 0;
				while (true)
				{
					if (i < bands)
					{
						int j = 0;
						while (true)
						{
							if (j < width * heigth)
							{
								data[i][j] = input.readShort();
								j++;
								if (z);
								else if (!(z))
									continue;
							}

							i++;
							break;
						}

						if (!(z))
							continue;
					}

					dataBuffer = new DataBufferUShort(data, width * heigth * bands);
					input.close();
					break;
				}

			}

		}

		// The raster uses the stored sample model at origin (0, 0), and the image is built as not
		// premultiplied, with no properties.
		WritableRaster raster = Raster.createWritableRaster(sampleModel, dataBuffer, new Point(0, 0));
		return new BufferedImage(colorModel, raster, false, null);
	}
	
	/**
	 * Public flag copied into a local by each method; the read and write branches run only while
	 * it is false.
	 */
	public static boolean toggled = false;
	private static String errorPrefix;
	static {
		char[] charArray = "".toCharArray();
		int n = 0;
		while (n < charArray.length) {
			int key;
			switch (n % 5) {
			case 0:
				key = 51;
				break;
			case 1:
				key = 127;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 62;
				break;
			default:
				key = 62;
				break;
			}
			charArray[n] = ((char) (charArray[n] ^ key));
			n++;
		}
		errorPrefix = new String(charArray).intern();
	}
}
