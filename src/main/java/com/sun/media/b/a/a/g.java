/*
 * Describes an image writer provider to the javax.imageio registry, accepting every image type and
 * handing out e instances built around itself. The constructor passes string tables to the
 * ImageWriterSpi constructor as format names (b), suffixes (c_2), MIME types (d), writer class
 * name (z[0]) and reader provider names (a), with standard stream and image metadata supported and
 * no native formats. Those tables are filled during class initialization, each entry passed
 * through z(String) and then z(char[]), so they are set before any constructor runs.
 */
package com.sun.media.b.a.a;

import com.sun.media.impl.common.VendorInfo;

import java.util.Locale;

import javax.imageio.IIOException;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.spi.ServiceRegistry;

public class g extends ImageWriterSpi {
    private boolean e = false;
    private static String[] a;
    private static String[] b;
    private static String[] c_2;
    private static String[] d;
    private static String[] z = new String[]{z(z("")), z(z(""))};

    public g() {
        super(VendorInfo.getVendorName(), VendorInfo.getVersion(), b, c_2, d, z[0], STANDARD_OUTPUT_TYPE, a, true, null, null, null, null, true, null, null, null, null);
    }

    public String getDescription(Locale locale) {
        return z[1];
    }

    // Marks this provider as registered
    public void onRegistration(ServiceRegistry registry, Class category) {
        // Both branches leave e true, so after the first registration its value no longer depends
        // on c.b.
        if(c.b != 0 || !this.e) {
            this.e = true;
        }
    }

    public boolean canEncodeImage(ImageTypeSpecifier specifier) {
        return true;
    }

    public ImageWriter createWriterInstance(Object extension) throws IIOException {
        return new e(this);
    }

    // Flips the first character of strings shorter than two characters
    private static char[] z(String s) {
        char[] chars = s.toCharArray();

        int length;
        // The body runs once: any length other than one, including zero, returns the array
        // unchanged.
        do {
            length = chars.length;
            if(length != 1) {
                return chars;
            }
        } while(length == 0);

        chars[0] ^= 125;
        return chars;
    }

    // XOR each character with a repeating five-value key
    private static String z(char[] chars) {
        int length = chars.length;

        int key;
        int index = 0;
        while(index < length) {
            char current = chars[index];
            key = 0;
            // The key is picked by position modulo five, e.g. index 7 gives 7 % 5 = 2 and key 102.
            switch(index % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 125;
            }

            chars[index] = (char)(current ^ key);
            ++index;
        }

        return (new String(chars)).intern();
    }

    static {
        a = new String[]{z(z(""))};
        b = new String[]{z(z("")), z(z(""))};
        c_2 = new String[]{""};
        d = new String[]{""};
    }
}
