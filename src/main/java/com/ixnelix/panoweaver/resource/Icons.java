/*
 * Loads a fixed set of images from the classpath once, when Icons is first initialized, and
 * publishes them as public static final fields for other code to read. Each field is filled in the
 * static block by passing a resource name through decode, resolving it with getResource on the
 * Class held in classCache, and wrapping the resulting URL in an ImageIcon. Three fields keep only
 * the Image taken from such an icon. No method has to be called first: the first access to any
 * field starts class initialization, which runs every load in the order the static block lists
 * them.
 */
package com.ixnelix.panoweaver.resource;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Holds only static members, so callers read its fields as Icons.fieldName without creating an
 * instance.
 */
public class Icons
{
    /**
     * Starts as null and is set to Icons.class by the first load in the static block; each later
     * load finds it non-null and reuses it, so every lookup resolves against the same class.
     * Class.getResource treats a name without a leading slash as relative to this class's package
     * and a name with one as a path from the classpath root.
     */
    static Class classCache;
    /**
     * These are blank finals, so Java requires the static block to assign each one exactly once:
     * adding a field here without a matching assignment, or assigning one twice, fails to compile.
     * Most names come in sets of four ending in Icon, RolloverIcon, PressedIcon and DisabledIcon.
     */
    public static final ImageIcon circularLeftIcon, circularLeftRolloverIcon, circularLeftPressedIcon, circularLeftDisabledIcon, circularRightIcon, circularRightRolloverIcon, circularRightPressedIcon,
	circularRightDisabledIcon, decreaseIcon, decreaseRolloverIcon, decreasePressedIcon, decreaseDisabledIcon, deleteIcon, deleteRolloverIcon, deletePressedIcon, deleteDisabledIcon, expandIcon,
	expandRolloverIcon, expandPressedIcon, expandDisabledIcon, extraIcon, extraRolloverIcon, extraPressedIcon, extraDisabledIcon, increaseIcon, increaseRolloverIcon, increasePressedIcon,
	increaseDisabledIcon, modeActiveIcon, modeActiveRolloverIcon, modeActivePressedIcon, modeActiveDisabledIcon, modeAlternateIcon, modeAlternateRolloverIcon, modeAlternatePressedIcon, modeAlternateDisabledIcon, modeIcon,
	modeRolloverIcon, modePressedIcon, modeDisabledIcon, nextIcon, nextRolloverIcon, nextPressedIcon, nextDisabledIcon, previousIcon, previousRolloverIcon, previousPressedIcon;
    /**
     * previousDisabledIcon completes the previous set begun on the lines above; the
     * rectilinearLeft set uses the same four-part naming.
     */
    public static final ImageIcon previousDisabledIcon, rectilinearLeftIcon, rectilinearLeftRolloverIcon, rectilinearLeftPressedIcon, rectilinearLeftDisabledIcon;
    /**
     * Holds an Image rather than an ImageIcon: the static block builds a temporary ImageIcon and
     * keeps only its getImage result.
     */
    public static final Image toolBarBackgroundImage;
    public static final ImageIcon rectilinearRightIcon, rectilinearRightRolloverIcon, rectilinearRightPressedIcon, rectilinearRightDisabledIcon, zoomInIcon, zoomInRolloverIcon, zoomInPressedIcon;
    /**
     * browseIcon and separatorIcon stand alone rather than in sets of four.
     */
    public static final ImageIcon zoomInDisabledIcon, zoomOutIcon, zoomOutRolloverIcon, zoomOutPressedIcon, zoomOutDisabledIcon, browseIcon, separatorIcon;
    /**
     * toggleIcon and toggleSelectedIcon form a pair; the numbered fields from icon70 to icon115
     * are assigned in ascending order near the end of the static block, with toggleBackgroundImage
     * and backgroundImage loaded between icon74 and icon77.
     */
    public static final ImageIcon toggleIcon, toggleSelectedIcon, icon70, icon71, icon72, icon73,
	icon74;
    /**
     * Like toolBarBackgroundImage, keeps only the Image from a temporary ImageIcon.
     */
    public static final Image toggleBackgroundImage;
    public static final Image backgroundImage;
    /**
     * Assigned after the two background images, continuing the numbered run from icon77.
     */
    public static final ImageIcon icon77, icon78, icon79, icon80, icon81, icon82,
	icon83;
    public static final ImageIcon icon84, icon85, icon86, icon87, icon88, icon89,
	icon90;
    public static final ImageIcon icon91, icon92, icon93, icon94, icon95, icon96,
	icon97;
    public static final ImageIcon icon98, icon99, icon100, icon101, icon102,
	icon103, icon104;
    public static final ImageIcon icon105, icon106, icon107, icon108, icon109,
	icon110, icon111;
    /**
     * The static block assigns icon115 last, so its load is the final step of class
     * initialization.
     */
    public static final ImageIcon icon112, icon113, icon114, icon115;
    public static int unusedCount;

    /**
     * Resolves a class by fully qualified name through Class.forName, which also initializes that
     * class using the loader that defined Icons, and rethrows ClassNotFoundException as the
     * unchecked NoClassDefFoundError so callers need no throws clause or try block.
     */
    static Class loadClass(String string)
    {
	try {
	    return Class.forName(string);
	} catch (ClassNotFoundException exception) {
	    // initCause returns Throwable, so the cast is needed to throw the result as an Error; the
	    // ClassNotFoundException stays reachable through getCause. initCause may be called only
	    // once, which works here because the no-argument constructor leaves the cause unset.
	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exception);
	}
    }

    /*
     * XORs each character with a repeating five-value key.
     */
    private static String decode(String value)
    {
	// toCharArray returns a new array, so chars can be overwritten in place without touching the
	// caller's String.
	char[] chars = value.toCharArray();
	int length = chars.length;
	int index = 0;
	// Visits each index exactly once, mapping one char to one char, so an input of length n always
	// yields an output of length n.
	while (index < length) {
	    int key;
	    // The key depends only on the position modulo 5: indexes 0, 5 and 10 use 48; 1, 6 and 11
	    // use 55; 2 and 7 use 7; 3 and 4 both use 63, giving the repeating cycle 48, 55, 7, 63,
	    // 63.
	    switch (index % 5) {
	    case 0:
		key = 48;
		break;
	    case 1:
		key = 55;
		break;
	    case 2:
		key = 7;
		break;
	    case 3:
		key = 63;
		break;
	    // Covers remainder 4, the only value left after cases 0 to 3, because index starts at zero
	    // and only increases.
	    default:
		key = 63;
		break;
	    }
	    // The int result of the XOR fits in 16 bits, so the cast back to char loses nothing.
	    // Worked example: 'A' is 65; at index 2 the key is 7, and 65 ^ 7 = 70, which is 'F'.
	    // Because x ^ k ^ k equals x, running decode on its own output returns the original input,
	    // so the same method both produces and reverses an encoded name.
	    chars[index] = (char) (chars[index] ^ key);
	    index++;
	}
	// The String constructor copies chars, so the returned value does not share the working array.
	return new String(chars);
    }

    static  {
	    // classCache is null on this first load, so the ternary stores Icons.class in it and then
	    // uses it. getResource returns a URL, or null when no resource matches, and the
	    // ImageIcon(URL) constructor waits until the image has finished loading before it returns.
	    // A null URL makes that constructor throw, which aborts the static block: the first access
	    // to Icons then fails with ExceptionInInitializerError, later ones fail with
	    // NoClassDefFoundError, and no field can be read.
	    circularLeftIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				   classCache).getResource(decode("")));
	    // A resource that is found but cannot be decoded as an image does not throw; the icon is
	    // still created, and its getImageLoadStatus reports MediaTracker.ERRORED.
	    circularLeftRolloverIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				   classCache).getResource(decode("")));
	    circularLeftPressedIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				   classCache).getResource(decode("")));
	    circularLeftDisabledIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				   classCache).getResource(decode("")));
	    circularRightIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				   classCache).getResource(decode("")));
	    circularRightRolloverIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				   classCache).getResource(decode("")));
	    circularRightPressedIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				   classCache).getResource(decode("")));
	    circularRightDisabledIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				   classCache).getResource(decode("")));
	    decreaseIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				   classCache).getResource(decode("")));
	    decreaseRolloverIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    decreasePressedIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    decreaseDisabledIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    deleteIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    deleteRolloverIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    deletePressedIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    deleteDisabledIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    expandIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    expandRolloverIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    expandPressedIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    expandDisabledIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    extraIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    extraRolloverIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    extraPressedIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    extraDisabledIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    increaseIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    increaseRolloverIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    increasePressedIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    increaseDisabledIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    modeActiveIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    modeActiveRolloverIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    modeActivePressedIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    modeActiveDisabledIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    modeAlternateIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    modeAlternateRolloverIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    modeAlternatePressedIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    modeAlternateDisabledIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    modeIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    modeRolloverIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    modePressedIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    modeDisabledIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    nextIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    nextRolloverIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    nextPressedIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    nextDisabledIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    previousIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    previousRolloverIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    previousPressedIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    previousDisabledIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    rectilinearLeftIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    rectilinearLeftRolloverIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    rectilinearLeftPressedIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    rectilinearLeftDisabledIcon = new ImageIcon(((classCache == null) ? (classCache = Icons.class) :
				    classCache).getResource(decode("")));
	    // The temporary ImageIcon is not stored; because its constructor has already waited for
	    // loading, the Image handed to the field is fully loaded when assigned.
	    toolBarBackgroundImage = (new ImageIcon(((classCache == null) ?
				     (classCache =
				      Icons.class) :
				     classCache).getResource(decode("")))).getImage();
	    // From here each load spreads the same ternary over four lines, and the behavior is
	    // unchanged: classCache is already set, so the same Class serves the lookup.
	    rectilinearRightIcon = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    rectilinearRightRolloverIcon = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    rectilinearRightPressedIcon = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    rectilinearRightDisabledIcon = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    zoomInIcon = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    zoomInRolloverIcon = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    zoomInPressedIcon = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    zoomInDisabledIcon = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    zoomOutIcon = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    zoomOutRolloverIcon = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    zoomOutPressedIcon = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    zoomOutDisabledIcon = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    browseIcon = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    separatorIcon = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    // The toggle pair loads through the same path as the four-state sets, one resource per
	    // field.
	    toggleIcon = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    toggleSelectedIcon = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    // The numbered fields load one resource each through the same lookup; reordering these
	    // statements changes only the order in which the images are read.
	    icon70 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon71 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon72 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon73 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon74 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    // Keeps only the Image, as toolBarBackgroundImage does; the ImageIcon wrapper is discarded
	    // after getImage.
	    toggleBackgroundImage = (new ImageIcon(((classCache == null) ?
				     (classCache =
				      Icons.class) :
				     classCache).getResource(decode("")))).getImage();
	    // The third and last field that keeps an Image instead of an ImageIcon.
	    backgroundImage = (new ImageIcon(((classCache == null) ?
				     (classCache =
				      Icons.class) :
				     classCache).getResource(decode("")))).getImage();
	    // Resumes the numbered ImageIcon fields after the two background images.
	    icon77 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon78 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon79 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon80 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon81 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon82 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon83 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon84 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon85 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon86 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon87 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon88 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon89 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon90 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon91 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon92 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon93 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon94 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon95 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon96 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon97 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon98 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon99 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     Icons.class) :
				    classCache).getResource(decode("")));
	    icon100 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      Icons.class) :
				     classCache).getResource(decode("")));
	    icon101 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      Icons.class) :
				     classCache).getResource(decode("")));
	    icon102 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      Icons.class) :
				     classCache).getResource(decode("")));
	    icon103 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      Icons.class) :
				     classCache).getResource(decode("")));
	    icon104 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      Icons.class) :
				     classCache).getResource(decode("")));
	    icon105 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      Icons.class) :
				     classCache).getResource(decode("")));
	    icon106 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      Icons.class) :
				     classCache).getResource(decode("")));
	    icon107 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      Icons.class) :
				     classCache).getResource(decode("")));
	    icon108 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      Icons.class) :
				     classCache).getResource(decode("")));
	    icon109 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      Icons.class) :
				     classCache).getResource(decode("")));
	    icon110 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      Icons.class) :
				     classCache).getResource(decode("")));
	    icon111 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      Icons.class) :
				     classCache).getResource(decode("")));
	    icon112 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      Icons.class) :
				     classCache).getResource(decode("")));
	    icon113 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      Icons.class) :
				     classCache).getResource(decode("")));
	    icon114 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      Icons.class) :
				     classCache).getResource(decode("")));
	    // When this assignment completes, every final field holds a value and class initialization
	    // finishes. The JVM makes values written during static initialization visible to every
	    // thread that later uses the class, so the fields can be read from any thread without
	    // further synchronization.
	    icon115 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      Icons.class) :
				     classCache).getResource(decode("")));
    }
}
