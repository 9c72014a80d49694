/*
 * An unchecked error raised in this package, for example when PanoProject gets a tile index
 * outside 0 to 5.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

public class PanoException extends RuntimeException
{
	PanoException()
	{
	}

	PanoException(String paramString)
	{
		super(paramString);
	}
}
