/*
 * Records where a raw pixel dump lives, plus the SampleModel and ColorModel needed to rebuild a
 * BufferedImage from it; RawImageIO.writeRawImage fills it and readRawImage consumes it.
 */
package com.ixnelix.panoweaver.rawimage;

import com.ixnelix.panoweaver.AppEnvironment;

import java.awt.image.ColorModel;
import java.awt.image.SampleModel;
import java.io.File;
import java.util.UUID;

import javax.media.jai.ld;

/**
 * 描述RAW格式图象文件头信息的类
 */
public class RawImageHeader
{
	private File file;

	private SampleModel sampleModel;

	private ColorModel colorModel;

	public ColorModel getColorModel()
	{
		return colorModel;
	}

	public SampleModel getSampleModel()
	{
		return sampleModel;
	}

	public File getFile()
	{
		return file;
	}

	public void setColorModel(ColorModel colorModel)
	{
		this.colorModel = colorModel;
	}

	/**
	 * Stores a new SampleModel with the same layout and size, made by createCompatibleSampleModel,
	 * rather than the argument itself.
	 */
	public void setSampleModel(SampleModel sampleModel)
	{
		this.sampleModel = sampleModel.createCompatibleSampleModel(sampleModel.getWidth(), sampleModel.getHeight());
	}

	/**
	 * Ensures AppEnvironment.logDir exists, then names the file from a random UUID plus
	 * fileExtension, so each call gets a fresh path there. When ld.w is non-zero it also flips
	 * RawImageIO.toggled.
	 */
	public void createTempFile(File file)
	{
		boolean z = RawImageIO.toggled;
		if (AppEnvironment.logDir.exists())
		{
			if (z);
			else if (!AppEnvironment.logDir.isDirectory())
				AppEnvironment.logDir.mkdirs();
		}
		else
		{
			if (z);
			else
				AppEnvironment.logDir.mkdirs();
		}
		this.file = new File(AppEnvironment.logDir, UUID.randomUUID().toString() + "." + fileExtension);
		if (ld.w != 0)
			RawImageIO.toggled = !z;
	}
	private static String fileExtension;
	static {
		char[] chars = "".toCharArray();
		int start = 0;
		while (start < chars.length) {
			int key;
			switch (start % 5) {
			case 0:
				key = 54;
				break;
			case 1:
				key = 2;
				break;
			case 2:
				key = 33;
				break;
			case 3:
				key = 94;
				break;
			default:
				key = 39;
				break;
			}
			chars[start] = ((char) (chars[start] ^ key));
			start++;
		}
		fileExtension = new String(chars).intern();
	}
}
