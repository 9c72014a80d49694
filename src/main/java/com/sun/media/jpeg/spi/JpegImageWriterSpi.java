package com.sun.media.jpeg.spi;

import com.sun.media.impl.common.VendorInfo;

import java.awt.image.ColorModel;
import java.awt.image.SampleModel;
import java.util.Locale;

import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.spi.ImageWriterSpi;

public class JpegImageWriterSpi
    extends ImageWriterSpi {

    private static String strings[] = null;
    private static final String formatNames[] = {
	decodeChars(xorChars("")),
	decodeChars(xorChars(""))
    };
    private static final String suffixes[] = {
	decodeChars(xorChars(""))
    };
    private static final String mimeTypes[] = {
	decodeChars(xorChars(""))
    };
    private static String writerClassName =
	decodeChars(xorChars(""));
    private static final String readerSpiNames[] = {
	decodeChars(xorChars(""))
    };

    public JpegImageWriterSpi() {
        super(VendorInfo.getVendorName(),
	      VendorInfo.getVersion(),
              formatNames,  // format names
              suffixes,     // file suffixes
              mimeTypes,    // MIME types
              writerClassName,  
              STANDARD_OUTPUT_TYPE, // output type
              readerSpiNames,    
              true,         // supports standard stream metadata format
	      strings[1],   // native stream metadata format name
              strings[4],   // native stream metadata format class name
	      null,         // extra stream metadata format names
              null, 
              true,         // supports standard image metadata format
              strings[3],   // native image metadata format name
              strings[2],   // native image metadata format class name
              null, 
              null
              );
    }

    public boolean canEncodeImage(ImageTypeSpecifier type) {
	// If type is null throw an IllegalArgumentException
	if (type == null) {
	    throw new IllegalArgumentException(strings[5]);
	}

	SampleModel sampleModel = type.getSampleModel();
	ColorModel colorModel = type.getColorModel();

	// Test the SampleModel
	int numBands = sampleModel.getNumBands();
	if(numBands != 1) {
	    return false;
	}
	if(sampleModel.getSampleSize(0) > 8) {
	    return false;
	}
	if(sampleModel.getWidth() > 65535) {
	    return false;
	}
	if(sampleModel.getHeight() > 65535) {
	    return false;
	}

	// Test the ColorModel
	if(colorModel != null) {
            int[] bits = colorModel.getComponentSize();
            if(bits[0] > 8) {
		return false;
	    }
        }
        
	return true;

    }

    public String getDescription(Locale locale) { return strings[0]; }

    public ImageWriter createWriterInstance(Object extension) {
        return new JpegImageWriter(this);
    }

    static {
	strings = new String[] {
	    // 0 -- description
	    decodeChars(xorChars("")),
	    // 1 -- native stream metadata format name
	    decodeChars(xorChars("")),
	    // 2 -- native image metadata format class name
	    decodeChars(xorChars("")),
	    // 3 -- native image metadata format name
	    decodeChars(xorChars("")),
	    // 4 -- native stream metadata format class name
	    decodeChars(xorChars("")),
	    // 5 -- IllegalArgumentException message for null ImageTypeSpecifier
	    decodeChars(xorChars(""))
	};
    }

    private static char[] xorChars(String x) {
	/* Converts a String to an array of characters. For a
	 * String shorter than two characters the first character
	 * is XORed with the value 50 ('2').
	 */
        char c[] = x.toCharArray();
	if (c.length == 1) {
	    c[0] = (char) (c[0] ^ '2');
	}
	return c;
    }

    private static String decodeChars(char x[]) {
	/*
         * XORs the character using a sequence of
         * characters representing the values
         * {'V','U','{','Y','2'}
         */
        for (int i = 0; i < x.length; i++) {
	    switch (i % 5) {
            case 0:
	        x[i] ^= (char) 'V';
                break;
            case 1:
	        x[i] ^= (char) 'U';
                break;
            case 2:
	        x[i] ^= (char) '{';
                break;
            case 3:
	        x[i] ^= (char) 'Y';
                break;
            case 4:
	        x[i] ^= (char) '2';
                break;
	    }
	}
	return new String(x).intern();
    }
}
