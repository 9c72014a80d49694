/*
 * Reads and edits image metadata held in an LzwCodec: readMetadata opens a file, and the other
 * methods check that the object p() returns is an f before reading or writing its entries by
 * numeric key. Getters and setters for keys 33434, 33437 and 37380 pair up, and each setter that
 * changes an entry then calls metadata.v(). Most methods copy the static flag toggled into a local
 * first, and their type and null checks apply only while it is false.
 */
package com.ixnelix.panoweaver.exif;

import app.media.Ratio;
import app.exif.b_2;
import app.exif.f;
import app.exif.LzwCodec;
import app.exif.r;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.media.jai.ld;
import javax.swing.ImageIcon;

public class ExifHelper
{
	private static String imageFormat;
	static
	{
		// Each character is XORed with a key cycling through five values by index modulo 5, and
		// the result is interned as imageFormat.
		char[] chars = "".toCharArray();
		int n = 0;
		while (n < chars.length)
		{
			int key;
			switch (n % 5)
			{
			case 0:
				key = 30;
				break;
			case 1:
				key = 3;
				break;
			case 2:
				key = 23;
				break;
			case 3:
				key = 104;
				break;
			default:
				key = 91;
				break;
			}
			chars[n] = (char) (chars[n] ^ key);
			n++;
		}
		imageFormat = new String(chars).intern();
	}
	
	
	/**
	 * Returns readMetadata's result. Only when toggled is false, the result is non-null and p() is
	 * not an f is a first called with the whole LzwCodec.md array.
	 */
	public static LzwCodec openFile(File file)
	{
		boolean z = ExifHelper.toggled;
		LzwCodec metadata = readMetadata(file);
		if (z)
			return metadata;
		if ((metadata != null) && (!z)
				&& (!(metadata.p() instanceof f)))
			metadata.a(LzwCodec.md, 0,
					LzwCodec.md.length, true);
		return metadata;
	}

	/**
	 * True only when the metadata reads and p() is an f. Whenever ld.w is non-zero it also inverts
	 * toggled, which changes how later calls in this class behave.
	 */
	public static boolean hasExif(File file)
	{
		boolean z1 = ExifHelper.toggled;
		LzwCodec metadata = readMetadata(file);
		boolean b = (metadata != null) && (metadata.p() instanceof f);

		if (z1)
			;
		else if (b)
			return true;
		else
			b = false;

		if (ld.w != 0)
			ExifHelper.toggled = !z1;
		return b;
	}
	
	/**
	 * Null when metadata is null, p() is not an f, or v() is not an ImageIcon; otherwise the
	 * icon's Image.
	 */
	public static Image getThumbnail(LzwCodec metadata) {
		boolean z = ExifHelper.toggled;
		Object thumbnail = null;
		Object current = metadata;
		if (z)
			;
		else if (current == null)
			return (Image) thumbnail;
		current = ((LzwCodec) current).p();
		if (z)
			;
		else if (!(current instanceof f))
			return (Image) thumbnail;
		current = ((f) current).v();
		if (z)
			;
		else if (!(current instanceof ImageIcon))
			return (Image) thumbnail;
		thumbnail = ((ImageIcon) current).getImage();
		return (Image) thumbnail;
	}
	
	/**
	 * While toggled is false this returns what getThumbnail(readMetadata(file)) would; the tail
	 * after the middle return runs only when toggled is true.
	 */
	public static Image readThumbnail(File file)
	{
		boolean z = ExifHelper.toggled;
		Object thumbnail = null;
		LzwCodec metadata = readMetadata(file);
		Object current = (metadata == null) ? null : metadata.p();
		if (z)
			;
		else if (!(current instanceof f))
			return (Image) thumbnail;
		current = ((f) current).v();
		if (z)
			;
		else if ((current instanceof ImageIcon))
			thumbnail = ((ImageIcon) current).getImage();

		if (z)
			;
		else
			return (Image) thumbnail;
		thumbnail = ((ImageIcon) current).getImage();

		if (z)
			ld.w = 1 + ld.w;
		return (Image) thumbnail;
	}
	
	/**
	 * A b_2 thrown by construction or by a(1, true) is printed and becomes a null result, so
	 * callers must check for null; other exceptions propagate.
	 */
	public static LzwCodec readMetadata(File file) {

		try {
			LzwCodec data = new LzwCodec(file);
			data.a(1, true);
			return data;
		} catch (b_2 e) {
			e.printStackTrace();
		} 
		return null;
	}

	/**
	 * metadata must be non-null. Gives 0 when p() is not an f, otherwise l().toFloat().
	 */
	public static float getAperture(LzwCodec metadata) {
		boolean z = ExifHelper.toggled;
		float f = 0.0F;
		Object info = metadata.p();
		if (z)
			;
		else if (!(info instanceof f))
			return f;
		f = ((f) info).l().toFloat();
		return f;
	}

	/**
	 * Same as getAperture, with k() as the value.
	 */
	public static float getFocalLength(LzwCodec metadata) {
		boolean z = ExifHelper.toggled;
		float f = 0.0F;
		Object info = metadata.p();
		if (z)
			;
		else if (!(info instanceof f))
			return f;
		f = ((f) info).k();
		return f;
	}

	/**
	 * Element 0 of the entry keyed 37380, cast to Ratio and converted by toFloat; 0 when p() is
	 * not an f or the key has no entry.
	 */
	public static float getExposureBias(LzwCodec metadata) {
		boolean z = ExifHelper.toggled;
		Object value = null;
		Object current = metadata.p();
		if (z)
			;
		else if (!(current instanceof f))
			return 0.0F;
		current = ((f) current).a(37380, true);
		if (z)
			;
		else if (current == null)
			return 0.0F;
		value = ((r) current).a(0);
		return ((Ratio) value).toFloat();
	}

	/**
	 * Encodes the image in memory with ImageIO in imageFormat and passes the bytes and the format
	 * name to metadata.a; on an IOException nothing is passed.
	 */
	public static void writeThumbnail(BufferedImage thumbnail, LzwCodec metadata) {

		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			ImageIO.write(thumbnail, imageFormat, bout);
			byte[] buf = bout.toByteArray();
			metadata.a(buf, 0, buf.length, imageFormat);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Replaces element 0 of the entry keyed 33434 if it is present; otherwise fills a new r(5) and
	 * inserts it with a(33434, 0, entry, true). Either path ends with metadata.v(). Nothing
	 * changes when p() is not an f.
	 */
	public static void setExposureTime(float aperture, LzwCodec metadata)
	{
		boolean z = ExifHelper.toggled;
		Object info = metadata.p();
		if (z)
			;
		else if (!(info instanceof f))
			return;
		info = (f) info;
		Object entry = ((f) info).a(33434, true);
		if (z)
			;
		else if (entry != null)
		{
			((r) entry).a(0, new Ratio(aperture));
			if (!z)
				metadata.v();
			return;
		}
		entry = new r(5);
		((r) entry).a(0, new Ratio(aperture));
		((f) info).a(33434, 0, (r) entry, true);
		metadata.v();
	}

	/**
	 * Same steps on key 33437. For example, setFNumber(2.8f, m) with no existing entry stores new
	 * Ratio(2.8f) at element 0 of a new r(5), inserts it and calls m.v().
	 */
	public static void setFNumber(float fNumber, LzwCodec metadata)
	{
		boolean z = ExifHelper.toggled;
		Object info = metadata.p();
		if (z)
			;
		else if (!(info instanceof f))
			return;
		info = (f) info;
		Object entry = ((f) info).a(33437, true);
		if (z)
			;
		else if (entry != null)
		{
			((r) entry).a(0, new Ratio(fNumber));
			if (!z)
				metadata.v();
			return;
		}
		entry = new r(5);
		((r) entry).a(0, new Ratio(fNumber));
		((f) info).a(33437, 0, (r) entry, true);
		metadata.v();
	}

	public static void setExposureBias(float exposureBias, LzwCodec metadata)
	{
		boolean z = ExifHelper.toggled;
		Object info = metadata.p();
		if (z)
			;
		else if (!(info instanceof f))
			return;
		info = (f) info;
		Object entry = ((f) info).a(37380, true);
		if (z)
			;
		else if (entry != null)
		{
			((r) entry).a(0, new Ratio(exposureBias));
			if (!z)
				metadata.v();
			return;
		}
		entry = new r(5);
		((r) entry).a(0, new Ratio(exposureBias));
		((f) info).a(37380, 0, (r) entry, true);
		metadata.v();
	}
	
	/**
	 * These three text setters repeat the Ratio setters on the same keys, but store the String
	 * itself at element 0.
	 */
	public static void setExposureTimeText(String exposureTime, LzwCodec metadata)
	{
		boolean z = ExifHelper.toggled;
		Object info = metadata.p();
		if (z)
			;
		else if (!(info instanceof f))
			return;
		info = (f) info;
		Object entry = ((f) info).a(33434, true);
		if (z)
			;
		else if (entry != null)
		{
			((r) entry).a(0, exposureTime);
			if (!z)
				metadata.v();
			return;
		}
		entry = new r(5);
		((r) entry).a(0, exposureTime);
		((f) info).a(33434, 0, (r) entry, true);
		metadata.v();
	}

	public static void setFNumberText(String fNumber, LzwCodec metadata)
	{
		boolean z = ExifHelper.toggled;
		Object info = metadata.p();
		if (z)
			;
		else if (!(info instanceof f))
			return;
		info = (f) info;
		Object entry = ((f) info).a(33437, true);
		if (z)
			;
		else if (entry != null)
		{
			((r) entry).a(0, fNumber);
			if (!z)
				metadata.v();
			return;
		}
		entry = new r(5);
		((r) entry).a(0, fNumber);
		((f) info).a(33437, 0, (r) entry, true);
		metadata.v();
	}

	public static void setExposureBiasText(String exposureBias, LzwCodec metadata)
	{
		boolean z = ExifHelper.toggled;
		Object info = metadata.p();
		if (z)
			;
		else if (!(info instanceof f))
			return;
		info = (f) info;
		Object entry = ((f) info).a(37380, true);
		if (z)
			;
		else if (entry != null)
		{
			((r) entry).a(0, exposureBias);
			if (!z)
				metadata.v();
			return;
		}
		entry = new r(5);
		((r) entry).a(0, exposureBias);
		((f) info).a(37380, 0, (r) entry, true);
		metadata.v();
	}

	/**
	 * Accepts null metadata. Returns an empty string when it is null, when p() is not an f or when
	 * key 33434 has no entry; otherwise the entry's toString().
	 */
	public static String getExposureTimeText(LzwCodec metadata) {
		boolean z = ExifHelper.toggled;
		String str = "";
		Object info = (metadata == null) ? null : metadata.p();
		if (z)
			;
		else if (!(info instanceof f))
			return str;
		info = ((f) info).a(33434, true);
		str = (info == null) ? str : ((r) info).toString();
		return str;
	}

	/**
	 * Same as getExposureTimeText on key 33437; the next method does the same on 37380.
	 */
	public static String getFNumberText(LzwCodec metadata) {
		boolean z = ExifHelper.toggled;
		String str = "";
		Object info = (metadata == null) ? null : metadata.p();
		if (z)
			;
		else if (!(info instanceof f))
			return str;
		info = ((f) info).a(33437, true);
		str = (info == null) ? str : ((r) info).toString();
		return str;
	}

	public static String getExposureBiasText(LzwCodec metadata) {
		boolean z = ExifHelper.toggled;
		String str = "";
		Object info = (metadata == null) ? null : metadata.p();
		if (z)
			;
		else if (!(info instanceof f))
			return str;
		info = ((f) info).a(37380, true);
		str = (info == null) ? str : ((r) info).toString();
		return str;
	}

	/**
	 * Public shared flag; hasExif inverts it when ld.w is non-zero.
	 */
	public static boolean toggled = false;
}
