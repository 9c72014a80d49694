/*
 * Loads a fixed set of images, Swing icons and custom cursors from class-path resources once, when
 * the class is first initialized, and exposes them as public static final fields. Each resource
 * name passes first through charArrayFromString and then through stringFromCharArray, which unmask
 * it by XOR before Class.getResource looks it up relative to this class. Some entries keep only
 * the Image taken out of a temporary ImageIcon, while the rest keep the ImageIcon itself. Three of
 * the images are turned into cursors, so those images must be assigned before the cursors are
 * built. If any load throws, class initialization fails and none of the fields can be read.
 */
package com.ixnelix.panoweaver.icons;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

/**
 * Holds only static state; every final field is assigned exactly once, inside the static
 * initializer below, and Java rejects the class at compile time if any final field is left
 * unassigned there or assigned twice.
 */
public class IconResources {

    /**
     * Callers use the static fields directly. The private constructor keeps the class from being
     * instantiated, since an instance would carry no state of its own.
     */
    private IconResources() {}

    /**
     * Fields typed Image keep only the raw image from getImage(). Use them where AWT expects an
     * Image, as with createCustomCursor or a window icon, and not an Icon.
     */
    public static final Image image01;
    public static final Image image02;

    /**
     * Fields typed ImageIcon keep the whole icon, so Swing components can take them directly as an
     * Icon and read their width and height.
     */
    public static final ImageIcon icon03;
    public static final ImageIcon icon04;
    public static final ImageIcon icon05;
    public static final ImageIcon icon06;

    public static final ImageIcon icon07;
    public static final ImageIcon icon08;
    public static final ImageIcon icon09;
    public static final ImageIcon icon10;
    public static final ImageIcon icon11;
    public static final ImageIcon icon12;
    public static final ImageIcon icon13;
    public static final ImageIcon icon14;
    public static final ImageIcon icon15;
    public static final ImageIcon icon16;

    public static final ImageIcon icon17;
    public static final ImageIcon icon18;
    public static final ImageIcon icon19;
    public static final ImageIcon icon20;
    public static final ImageIcon icon21;

    public static final ImageIcon icon22;

    public static final ImageIcon icon23;
    public static final ImageIcon icon24;
    public static final ImageIcon icon25;
    public static final ImageIcon icon26;
    public static final ImageIcon icon27;
    public static final ImageIcon icon28;
    public static final ImageIcon icon29;
    public static final ImageIcon icon30;
    public static final ImageIcon icon31;
    public static final ImageIcon icon32;
    public static final ImageIcon icon33;
    public static final ImageIcon icon34;
    public static final ImageIcon icon35;
    public static final ImageIcon icon36;

    public static final ImageIcon icon37;
    public static final ImageIcon icon38;
    public static final ImageIcon icon39;

    public static final ImageIcon icon40;
    public static final ImageIcon icon41;
    public static final ImageIcon icon42;
    public static final ImageIcon icon43;
    public static final ImageIcon icon44;
    public static final ImageIcon icon45;
    public static final ImageIcon icon46;

    public static final ImageIcon icon47;
    public static final ImageIcon icon48;
    public static final ImageIcon icon49;
    public static final ImageIcon icon50;
    public static final ImageIcon icon51;
    public static final ImageIcon icon52;

    public static final ImageIcon icon53;
    public static final ImageIcon icon54;
    public static final ImageIcon icon55;
    public static final ImageIcon icon56;
    public static final ImageIcon icon57;
    public static final ImageIcon icon58;
    public static final ImageIcon icon59;
    public static final ImageIcon icon60;
    public static final ImageIcon icon61;
    public static final ImageIcon icon62;
    public static final ImageIcon icon63;
    public static final ImageIcon icon64;
    public static final ImageIcon icon65;
    public static final ImageIcon icon66;

    public static final ImageIcon icon67;
    public static final ImageIcon icon68;
    public static final ImageIcon icon69;
    public static final ImageIcon icon70;
    public static final ImageIcon icon71;

    public static final ImageIcon icon72;
    public static final ImageIcon icon73;
    public static final ImageIcon icon74;
    public static final ImageIcon icon75;
    public static final ImageIcon icon76;
    public static final ImageIcon icon77;

    public static final ImageIcon icon78;
    public static final ImageIcon icon79;

    public static final ImageIcon icon80;
    public static final ImageIcon icon81;
    public static final ImageIcon icon82;
    public static final ImageIcon icon83;
    public static final ImageIcon icon84;
    public static final ImageIcon icon85;
    public static final ImageIcon icon86;
    public static final ImageIcon icon87;
    public static final ImageIcon icon88;
    public static final ImageIcon icon89;
    public static final ImageIcon icon90;
    public static final ImageIcon icon91;
    public static final ImageIcon icon92;
    public static final ImageIcon icon93;
    public static final ImageIcon icon94;
    public static final ImageIcon icon95;
    
    public static final ImageIcon icon96;
    public static final ImageIcon icon97;
    public static final ImageIcon icon98;
    public static final ImageIcon icon99;

    public static final ImageIcon icon100;
    public static final ImageIcon icon101;
    public static final ImageIcon icon102;
    public static final ImageIcon icon103;
    public static final ImageIcon icon104;
    public static final ImageIcon icon105;
    public static final ImageIcon icon106;

    public static final Image image107;
    public static final ImageIcon icon108;
    public static final ImageIcon icon109;
    public static final ImageIcon icon110;
    public static final ImageIcon icon111;

    /**
     * These three images are the sources for the cursors below. They are separate fields so the
     * pixels stay reachable on their own after the cursors are built.
     */
    public static final Image cursorImage16;
    public static final Image cursorImage8;
    public static final Image cursorImage7;
    /**
     * Each cursor pairs one of the images above with the hotspot point given in the initializer.
     * Only the number suffix links a cursor to its image, so keep a renamed or swapped image in
     * step with its cursor.
     */
    public static final Cursor cursorHotspot16;
    public static final Cursor cursorHotspot8;
    public static final Cursor cursorHotspot7;

    public static final Image image118;
    public static final ImageIcon icon119;
    public static final ImageIcon icon120;
    public static final ImageIcon icon121;
    public static final ImageIcon icon122;

    /**
     * This is the only field that is not final. The initializer never assigns it, so it keeps
     * Java's default of false until some other code writes it.
     */
    public static boolean iconsLoaded;

    static {
        // Every entry follows the same three steps. A masked literal is unmasked into a resource
        // name. Class.getResource then resolves that name: a name starting with a slash counts
        // from the class-path root, and any other name counts from this class's package. Last,
        // ImageIcon loads the image at that URL. The JVM runs this block once, and under its own
        // lock, on first use of the class, so the loads happen only then and any thread that reads
        // a field sees the finished value.
        image01 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString("")))).getImage();
        image02 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString("")))).getImage();

        // From here on, each ImageIcon is kept whole, not reduced to its Image. Code that needs an
        // Image can still call getImage() on the stored icon.
        icon03 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon04 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon05 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon06 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));

        icon07 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon08 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon09 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon10 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon11 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon12 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon13 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon14 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon15 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon16 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));

        icon17 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon18 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon19 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon20 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon21 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));

        icon22 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));

        icon23 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon24 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon25 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon26 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon27 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon28 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon29 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon30 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon31 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon32 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon33 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon34 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon35 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon36 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));

        icon37 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon38 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon39 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));

        icon40 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon41 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));

        icon42 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon43 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon44 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon45 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon46 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));

        icon47 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon48 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon49 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon50 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));

        icon51 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon52 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));

        icon53 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon54 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon55 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon56 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon57 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon58 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon59 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon60 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon61 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon62 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon63 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon64 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon65 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon66 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));

        icon67 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon68 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon69 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon70 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon71 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));

        icon72 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon73 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon74 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon75 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon76 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon77 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));

        icon78 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon79 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));

        icon80 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon81 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon82 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon83 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon84 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon85 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon86 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon87 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon88 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon89 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon90 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon91 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon92 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon93 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon94 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon95 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon96 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon97 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon98 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon99 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));

        icon100 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon101 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon102 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon103 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon104 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon105 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon106 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));

        // This one image is stored as an Image among the ImageIcon fields. It follows the same
        // load path but drops the icon wrapper.
        image107 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString("")))).getImage();
        icon108 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon109 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon110 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon111 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));

        // The cursor images are loaded before the Toolkit calls below, because a static final
        // field cannot be read before it is assigned. Moving these lines after the cursor lines
        // would make the code fail to compile.
        cursorImage16 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString("")))).getImage();
        cursorImage8 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString("")))).getImage();
        cursorImage7 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString("")))).getImage();
        // createCustomCursor uses the given Point as the hotspot, the pixel that marks where a
        // click lands, measured from the image's top left corner. The hotspots are 16,16 here, 8,8
        // and 7,7 below. The third argument is the cursor's accessibility name, and it goes
        // through the same unmasking as the paths. In a headless environment the AWT Toolkit
        // throws HeadlessException here, and that would abort the whole initializer.
        cursorHotspot16 = Toolkit.getDefaultToolkit().createCustomCursor(cursorImage16, new Point(16, 16), stringFromCharArray(charArrayFromString("")));
        cursorHotspot8 = Toolkit.getDefaultToolkit().createCustomCursor(cursorImage8, new Point(8, 8), stringFromCharArray(charArrayFromString("")));
        cursorHotspot7 = Toolkit.getDefaultToolkit().createCustomCursor(cursorImage7, new Point(7, 7), stringFromCharArray(charArrayFromString("")));

        // The last group follows the same pattern of one Image-only entry followed by ImageIcon
        // entries. A new resource added anywhere needs both a final field above and an assignment
        // in this block.
        image118 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString("")))).getImage();
        icon119 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon120 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon121 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
        icon122 = new ImageIcon(IconResources.class.getResource(stringFromCharArray(charArrayFromString(""))));
    }

    // Resource paths and cursor names are stored masked; these two helpers unmask them.
    private static char[] charArrayFromString(String source) {
        // String.toCharArray returns a fresh array, so the in-place XOR below and the later one in
        // stringFromCharArray never touch the literal or any other string.
        char[] array = source.toCharArray();
        int length;
        // The loop body runs exactly once. Any length other than one returns the array unchanged.
        // For length one the condition length == 0 is false, so control falls out to the extra
        // mask. An empty array therefore returns at once and never reaches the index 0 write.
        do {
            length = array.length;
            // Arrays of length zero, two or more come back exactly as they went in. In those cases
            // only the cycling keys in stringFromCharArray change them.
            if (length != 1) {
                return array;
            }
        } while (length == 0);
        // a single character carries an extra mask
        array[0] ^= 0x2f;
        // The array goes back to the caller mutated in place. Only the second helper turns it into
        // a String.
        return array;
    }

    /**
     * Each character is XORed with a key picked by its index modulo 5, and then the result is
     * interned. Applying the same XOR again gives back the input, so one routine both masks and
     * unmasks. The routine works only when it sees the output of charArrayFromString: for a
     * one-character name, index 0 ends up XORed with 0x2f and then with 105.
     */
    private static String stringFromCharArray(char[] source) {
        // The chars alias holds the caller's array itself, not a copy. Every XOR below therefore
        // changes that array, which stays safe only because charArrayFromString hands over a fresh
        // one.
        char[] chars = source;
        // The length is read once before the loop, because the loop never changes the array's
        // size. A zero length skips the loop and produces an empty string.
        int length = chars.length;
        int i = 0;
        while (i < length) {
            int j;
            // The key repeats every five characters. Index 0 takes 105, index 1 takes 21, index 2
            // takes 97, index 3 takes 42 and index 4 takes 47. Index 5 wraps back to 105, so for a
            // seven-character name indices 5 and 6 reuse 105 and 21. Changing any key or the
            // modulus would make every stored literal unmask into a different name, and each
            // getResource lookup would then point elsewhere.
            switch (i % 5) {
                case 0:
                    j = 105;
                    break;
                case 1:
                    j = 21;
                    break;
                case 2:
                    j = 97;
                    break;
                case 3:
                    j = 42;
                    break;
                // The default branch covers only remainder 4. The index starts at zero and only
                // grows, so i % 5 never goes negative and never reaches 5.
                default:
                    j = 47;
                    break;
            }
            // Every key is below 128, so the XOR flips only the low seven bits and leaves the
            // character's upper bits alone. The int result therefore always fits back into a char
            // without loss. For example, a character at index 2 is XORed with 97 and cast straight
            // back.
            chars[i] = (char) (chars[i] ^ j);
            i++;
        }

        // Interning returns the JVM's pooled instance, so equal unmasked names share one String
        // object. The array is copied into the new String, so later changes to chars cannot reach
        // the result.
        return new String(chars).intern();
    }
}
