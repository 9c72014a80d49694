/*
 * Provides an ImageIO reader. The constructor passes vendor data, the name, suffix and MIME
 * arrays, the reader class name z[0] and the writer-name array a to ImageReaderSpi, declaring
 * standard input types and support for standard stream and image metadata. The static initializer
 * fills these arrays at class load, before any instance is built. canDecodeInput accepts one input
 * class, and each createReaderInstance call returns a new reader bound to this provider.
 */
package com.sun.media.b.a.a;

import com.sun.media.impl.common.VendorInfo;

import java.io.IOException;
import java.util.Locale;

import javax.imageio.IIOException;
import javax.imageio.ImageReader;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.spi.ServiceRegistry;

public class f extends ImageReaderSpi {
    private boolean e = false;
    private static String[] z;
    private static String[] a;
    private static String[] b;
    private static String[] c_2;
    private static String[] d;

    public f() {
        super(VendorInfo.getVendorName(), VendorInfo.getVersion(), b, c_2, d, z[0], STANDARD_INPUT_TYPE, a, true, null, null, null, null, true, null, null, null, null);
    }

    // Marks this provider as registered
    public void onRegistration(ServiceRegistry registry, Class category) {
        // Whatever c.b holds, e is true after the call.
        if(c.b != 0 || !this.e) {
            this.e = true;
        }
    }

    public String getDescription(Locale locale) {
        return z[1];
    }

    public boolean canDecodeInput(Object input) throws IOException {
        boolean supported = input instanceof com.sun.media.a.a.a_2;
        // This branch assigns false only when supported is already false, so the result is exactly
        // the instanceof test.
        if(c.b == 0 && !supported) {
            supported = false;
        }

        return supported;
    }

    public ImageReader createReaderInstance(Object extension) throws IIOException {
        return new c(this);
    }

    // Flips the first character of strings shorter than two characters
    private static char[] z(String s) {
        char[] chars = s.toCharArray();

        int length;
        do {
            length = chars.length;
            // Only a one-character array reaches the mask below.
            if(length != 1) {
                return chars;
            }
        } while(length == 0);

        chars[0] ^= 122;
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
            // For example, index 8 gives 8 % 5 = 3, so key 90.
            switch(index % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 122;
            }

            chars[index] = (char)(current ^ key);
            ++index;
        }

        return (new String(chars)).intern();
    }

    static {
        // Each literal passes through both z methods, the single-character mask first and then the
        // position key, while c_2 and d keep their literals as written.
        z = new String[]{z(z("")), z(z(""))};
        a = new String[]{z(z(""))};
        b = new String[]{z(z("")), z(z(""))};
        c_2 = new String[]{""};
        d = new String[]{""};
    }
}
