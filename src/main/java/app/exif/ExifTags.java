/*
 * Maps numeric tag codes to display names through lookup tables filled at class load. Every built
 * name passes a literal through toXorChars and then fromXorChars, which XOR its characters with
 * fixed keys. The static block copies the two pair arrays into Hashtables, which getTagName and
 * getSecondaryTagName query, falling back to a prefix plus the hex code. getDirectoryName picks an
 * entry by three bits of the tag, and getFormatName indexes ifdNames. The shared
 * ByteOrderedData.verbose flag turns off the fallback names.
 */
package app.exif;

public final class ExifTags {

    /**
     * Nine entries read by getDirectoryName and, at index 0, used as the prefix of unknown-tag
     * names; position matters, since the switch picks entries by index.
     */
    private static String[] directoryNames = new String[] {
        fromXorChars( toXorChars( "" ) ),
        fromXorChars( toXorChars( "" ) ),
        fromXorChars( toXorChars( "" ) ),
        fromXorChars( toXorChars( "" ) ),
        fromXorChars( toXorChars( "" ) ),
        fromXorChars( toXorChars( "" ) ),
        fromXorChars( toXorChars( "" ) ),
        fromXorChars( toXorChars( "" ) ),
        fromXorChars( toXorChars( "" ) ),
    };

    /**
     * Each row pairs a boxed tag code with its name; row order does not matter to lookups because
     * the rows are only copied into exifTagMap. When a code appears in more than one row,
     * Hashtable.put keeps the name from the later row.
     */
    static final Object[][] exifTagPairs = new Object[][] {
        {new Integer( 0x00FE ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x0100 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x0101 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x0102 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x0103 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x0106 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x010A ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x010D ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x010E ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x010F ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x0110 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x0111 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x0112 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x0115 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x0116 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x0117 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x011A ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x011B ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x011C ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x0128 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x012D ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x0131 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x0132 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x013B ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x013E ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x013F ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x014A ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x015B ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x0156 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x0200 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x0201 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x0202 ),
          fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x0211 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x0212 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x0213 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x0214 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x828D ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x828E ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x828F ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x8298 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x829A ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x829D ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x83BB ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x8769 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x8773 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x8822 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x8824 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x8825 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x8827 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x8828 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x9000 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x9003 ),
          fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x9004 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x9101 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x9102 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x9201 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x9202 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x9203 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x9204 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x9205 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x9206 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x9207 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x9208 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x9209 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x920A ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x927C ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x9286 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x9290 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x9291 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x9292 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA000 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA001 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA002 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA003 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA005 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA20B ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA20C ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA20E ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA20F ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA210 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA214 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA215 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA217 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA300 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA301 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA405 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA40A ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA401 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA409 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA403 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA404 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA408 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA407 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA402 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA404 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xC4A5 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0xA406 ), fromXorChars( toXorChars( "" ) ) },
    };

    /**
     * Same row layout as exifTagPairs, copied into secondaryTagMap; every code here sets bits
     * within 0x3800, so getDirectoryName places them, for example 0x1803 under directoryNames[4].
     */
    static final Object[][] secondaryTagPairs = new Object[][] {
        {new Integer( 0x0805 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x080A ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x080B ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x080C ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x080D ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x0810 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x0816 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x0817 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x100A ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x1010 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x1011 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x1016 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x101C ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x1803 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x1804 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x1806 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x1807 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x180B ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x180E ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x1810 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x1813 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x1814 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x1817 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x1818 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x2807 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x3002 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x3003 ), fromXorChars( toXorChars( "" ) ) },
        {new Integer( 0x3004 ), fromXorChars( toXorChars( "" ) ) },
    };

    /**
     * Ten names read by getFormatName at format - 1; positions 5, 7, 8 and 9 pass through the XOR
     * helpers and the rest are literals.
     */
    public static String[] ifdNames = {
        "",
        "",
        "",
        "",
        "",
        fromXorChars( toXorChars( "" ) ),
        "",
        fromXorChars( toXorChars( "" ) ),
        fromXorChars( toXorChars( "" ) ),
        fromXorChars( toXorChars( "" ) ),
    };

    /**
     * Eight names built through the same XOR helpers.
     */
    public static String[] formatNames = {
        fromXorChars( toXorChars( "" ) ),
        fromXorChars( toXorChars( "" ) ),
        fromXorChars( toXorChars( "" ) ),
        fromXorChars( toXorChars( "" ) ),
        fromXorChars( toXorChars( "" ) ),
        fromXorChars( toXorChars( "" ) ),
        fromXorChars( toXorChars( "" ) ),
        fromXorChars( toXorChars( "" ) ),
    };

    /**
     * Raw Hashtables keyed by Integer and sized to the pair counts; the static block below comes
     * after them in the text, so both the arrays and the maps exist when it fills them.
     */
    static java.util.Hashtable exifTagMap = new java.util.Hashtable( exifTagPairs.length );
    static java.util.Hashtable secondaryTagMap = new java.util.Hashtable( secondaryTagPairs.length );

    static {
        int idx;

        // Copies each row's key and name; Integer keys match by value, so a lookup with any
        // Integer of the same value finds the name.
        for ( idx = 0; idx < exifTagPairs.length; idx++ ) {
            exifTagMap.put( exifTagPairs[idx][0], exifTagPairs[idx][1] );
        }

        // Fills secondaryTagMap the same way, reusing idx.
        for ( idx = 0; idx < secondaryTagPairs.length; idx++ ) {
            secondaryTagMap.put( secondaryTagPairs[idx][0], secondaryTagPairs[idx][1] );
        }
    }

    public static String getDirectoryName( int dirTag ) {
        // Masks bits 11 to 13 of the tag, so 0x1803 & 0x3800 gives 0x1800 and returns
        // directoryNames[4], while 0x0805 gives 0x0800 and index 1.
        switch( dirTag & 0x3800 ) {
            case 0x0000:
                return directoryNames[6];
            case 0x0800:
                return directoryNames[1];
            case 0x1000:
                return directoryNames[8];
            case 0x1800:
                return directoryNames[4];
            case 0x2000:
                return directoryNames[2];
            case 0x2800:
                return directoryNames[5];
            case 0x3000:
                return directoryNames[3];
        }

        // Only 0x3800, with all three bits set, falls through to here, as with 0x3804.
        return directoryNames[7];
    }

    /**
     * Looks the Integer up in exifTagMap; a null tag makes Hashtable.get throw
     * NullPointerException.
     */
    public static String getTagName( java.lang.Integer tag ) {
        String name = (String) exifTagMap.get( tag );

        // With verbose set, the raw map result comes back, which is null for an unknown code, and
        // no fallback name is built.
        if ( ByteOrderedData.verbose ) {
            return name;
        }

        if ( name != null ) {
            return name;
        }

        // Unknown codes get directoryNames[0] followed by lowercase hex, so tag 0xC4A6 yields that
        // prefix plus c4a6.
        return directoryNames[0] + Integer.toHexString( tag.intValue() );
    }

    /**
     * Same lookup and fallback as getTagName, against secondaryTagMap instead.
     */
    public static String getSecondaryTagName( java.lang.Integer tag ) {
        String name = (String) secondaryTagMap.get( tag );

        if ( ByteOrderedData.verbose ) {
            return name;
        }

        if ( name != null ) {
            return name;
        }

        return directoryNames[0] + Integer.toHexString( tag.intValue() );
    }

    /**
     * Format numbers start at 1: format 1 reads ifdNames[0] and format 10 reads ifdNames[9]; 0,
     * negatives or values over 10 throw ArrayIndexOutOfBoundsException.
     */
    public static String getFormatName( int format ) {
        return ifdNames[format - 1];
    }

    // First decoding step: a single-character text is XORed with a fixed key.
    private static char[] toXorChars( String text ) {
        // Works on a copy from toCharArray, so the literal is untouched; empty texts and texts of
        // two or more characters pass through unchanged.
        char[] out = text.toCharArray();
        if ( out.length < 2 ) {
            if ( out.length != 0 ) {
                out[0] ^= 71;
            }
        }
        return out;
    }

    // Second decoding step: every character is XORed with a repeating five-value key.
    private static String fromXorChars( char[] text ) {
        // A one-character text gets 21 here after 71 in toXorChars, so its character ends up XORed
        // with 82 overall; longer texts get only the five-value cycle below.
        if ( text.length < 2 ) {
            if ( text.length != 0 ) {
                text[0] ^= 21;
            }
        }
        else {
            for ( int idx = 0, len = text.length; idx < len; idx++ ) 
            {
                int xorChar = 0;
                // Index 0 uses 21 and index 1 uses 92, wrapping every five characters: index 7
                // takes 7 % 5 = 2 and so 96.
                switch( idx % 5 ) {
                case 0x0: xorChar = 21; break;
                case 0x1: xorChar = 92; break;
                case 0x2: xorChar = 96; break;
                case 0x3: xorChar = 116; break;
                default:  xorChar = 71; break;
                }
                text[idx] ^= (char) xorChar;
            }
        }
        // Interning makes equal names share one String instance across all the tables.
        return new String( text ).intern();
    }
}
