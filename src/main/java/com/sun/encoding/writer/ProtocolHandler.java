/*
 * Supplies the name, keywords and aliases for a format handler, plus a session factory. The
 * strings are built once, at class load, by passing each literal through both decode overloads.
 * createHandler returns a new ProtocolSession on every call, and isEnabled always reports false.
 */
package com.sun.encoding.writer;

import com.sun.imaging.toolkit.FormatHandler;
import com.sun.imaging.toolkit.Session;
import com.sun.image.codec.ImageTag;

public class ProtocolHandler extends FormatHandler
    implements ImageTag {

    public static final String alternates[] = {
        decode(decode("")), decode(decode(""))
    };
    public static final String keywords[] = {
        decode(decode("")), decode(decode(""))
    };
    public static final String NAME = decode(decode(""));

    public ProtocolHandler() {
    }

    public boolean isEnabled() {
        return false;
    }

    public Session createHandler() {
        return new ProtocolSession();
    }

    public String[] getKeywords() {
        return keywords;
    }

    public String getName() {
        return NAME;
    }

    public String[] getAliases() {
        return alternates;
    }

    /**
     * Changes only a one-character input, by flipping its low seven bits with 0x7f. Empty and
     * longer inputs are returned unchanged, so this step leaves most strings for the keyed pass.
     */
    private static char[] decode(String s) {
        char ac[] = s.toCharArray();
        if (ac.length < 2) {
            if (ac.length == 0)
                return ac;
            ac[0] = (char)(ac[0] ^ 0x7f);
        }
        return ac;
    }

    /**
     * XORs each char in place with a key chosen by its position modulo 5. The keys are 86, 111,
     * 52, 57, then 127 for remainder 4; for example, index 7 gives 7 % 5 = 2 and key 52. The
     * result is interned, so the static arrays hold canonical String instances.
     */
    private static String decode(char ac[]) {
        int i;
        int j;
        for (i = 0; i < ac.length;) {
            switch (i % 5) {
            default:
                j = 127;
                break;

            case 0: // '\0'
                j = 86;
                break;

            case 1: // '\001'
                j = 111;
                break;

            case 2: // '\002'
                j = 52;
                break;

            case 3: // '\003'
                j = 57;
                break;
            }
            ac[i] = (char)(ac[i] ^ j);
            i++;
        }

        return (new String(ac)).intern();
    }

}
