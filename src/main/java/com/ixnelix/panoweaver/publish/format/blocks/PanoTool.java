/*
 * Command-line entry point that loads the image named by the first argument and sets it as the
 * preview of a labelled ImageSettings. It then passes those settings to TileExporter.export. Run
 * with no argument, it throws ArrayIndexOutOfBoundsException before anything loads.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.awt.image.BufferedImage;

public class PanoTool
{
	public static void main(String[] paramArrayOfString)
	{
		ImageLoader localImageLoader = new ImageLoader();

		localImageLoader.setPath(paramArrayOfString[0]);

		// setPath must come first so the loader has a path before getImage runs.
		BufferedImage localImage = localImageLoader.getImage();

		ImageSettings localImageSettings = new ImageSettings();

		localImageSettings.setLabel(decodeString(""));

		localImageSettings.setPreviewImage(localImage);

		TileExporter localTileExporter = new TileExporter();

		localTileExporter.export(localImageSettings);
	}

	private static String decodeString(String paramString)
	{
		// XOR each character with a rotating five-value key
		char[] arrayOfChar = paramString.toCharArray();
		int i = arrayOfChar.length;

		int k = 0;

		while (k < i)
		{
			int i1;
			switch (k % 5)
			{
			case 0:
				i1 = 115;
				break;
			case 1:
				i1 = 69;
				break;
			case 2:
				i1 = 31;
				break;
			case 3:
				i1 = 14;
				break;
			default:
				i1 = 124;
			}

			arrayOfChar[k] = ((char)(arrayOfChar[k] ^ i1));

			k++;
		}

		return new String(arrayOfChar);
	}
}
