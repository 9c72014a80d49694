package com.ixnelix.panoweaver.resource;

import java.awt.Image;

import javax.swing.ImageIcon;

public class Icons
{
    static Class classCache;
    public static final ImageIcon circularLeftIcon, circularLeftRolloverIcon, circularLeftPressedIcon, circularLeftDisabledIcon, circularRightIcon, circularRightRolloverIcon, circularRightPressedIcon,
	circularRightDisabledIcon, decreaseIcon, decreaseRolloverIcon, decreasePressedIcon, decreaseDisabledIcon, deleteIcon, deleteRolloverIcon, deletePressedIcon, deleteDisabledIcon, expandIcon,
	expandRolloverIcon, expandPressedIcon, expandDisabledIcon, extraIcon, extraRolloverIcon, extraPressedIcon, extraDisabledIcon, increaseIcon, increaseRolloverIcon, increasePressedIcon,
	increaseDisabledIcon, modeActiveIcon, modeActiveRolloverIcon, modeActivePressedIcon, modeActiveDisabledIcon, modeAlternateIcon, modeAlternateRolloverIcon, modeAlternatePressedIcon, modeAlternateDisabledIcon, modeIcon,
	modeRolloverIcon, modePressedIcon, modeDisabledIcon, nextIcon, nextRolloverIcon, nextPressedIcon, nextDisabledIcon, previousIcon, previousRolloverIcon, previousPressedIcon;
    public static final ImageIcon previousDisabledIcon, rectilinearLeftIcon, rectilinearLeftRolloverIcon, rectilinearLeftPressedIcon, rectilinearLeftDisabledIcon;
    public static final Image toolBarBackgroundImage;
    public static final ImageIcon rectilinearRightIcon, rectilinearRightRolloverIcon, rectilinearRightPressedIcon, rectilinearRightDisabledIcon, zoomInIcon, zoomInRolloverIcon, zoomInPressedIcon;
    public static final ImageIcon zoomInDisabledIcon, zoomOutIcon, zoomOutRolloverIcon, zoomOutPressedIcon, zoomOutDisabledIcon, browseIcon, separatorIcon;
    public static final ImageIcon toggleIcon, toggleSelectedIcon, icon70, icon71, icon72, icon73,
	icon74;
    public static final Image toggleBackgroundImage;
    public static final Image backgroundImage;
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
    public static final ImageIcon icon112, icon113, icon114, icon115;
    public static int unusedCount;

    static Class loadClass(String string)
    {
	try {
	    return Class.forName(string);
	} catch (ClassNotFoundException exception) {
	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exception);
	}
    }

    /*
     * XORs each character with a repeating five-value key.
     */
    private static String decode(String value)
    {
	char[] chars = value.toCharArray();
	int length = chars.length;
	int index = 0;
	while (index < length) {
	    int key;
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
	    default:
		key = 63;
		break;
	    }
	    chars[index] = (char) (chars[index] ^ key);
	    index++;
	}
	return new String(chars);
    }

    static  {
	    circularLeftIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    circularLeftRolloverIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    circularLeftPressedIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    circularLeftDisabledIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    circularRightIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    circularRightRolloverIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    circularRightPressedIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    circularRightDisabledIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    decreaseIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    decreaseRolloverIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    decreasePressedIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    decreaseDisabledIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    deleteIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    deleteRolloverIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    deletePressedIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    deleteDisabledIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    expandIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    expandRolloverIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    expandPressedIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    expandDisabledIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    extraIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    extraRolloverIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    extraPressedIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    extraDisabledIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    increaseIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    increaseRolloverIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    increasePressedIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    increaseDisabledIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    modeActiveIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    modeActiveRolloverIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    modeActivePressedIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    modeActiveDisabledIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    modeAlternateIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    modeAlternateRolloverIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    modeAlternatePressedIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    modeAlternateDisabledIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    modeIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    modeRolloverIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    modePressedIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    modeDisabledIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    nextIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    nextRolloverIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    nextPressedIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    nextDisabledIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    previousIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    previousRolloverIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    previousPressedIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    previousDisabledIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    rectilinearLeftIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    rectilinearLeftRolloverIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    rectilinearLeftPressedIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    rectilinearLeftDisabledIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    toolBarBackgroundImage = (new ImageIcon(Icons.class.getResource(decode("")))).getImage();
	    rectilinearRightIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    rectilinearRightRolloverIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    rectilinearRightPressedIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    rectilinearRightDisabledIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    zoomInIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    zoomInRolloverIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    zoomInPressedIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    zoomInDisabledIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    zoomOutIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    zoomOutRolloverIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    zoomOutPressedIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    zoomOutDisabledIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    browseIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    separatorIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    toggleIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    toggleSelectedIcon = new ImageIcon(Icons.class.getResource(decode("")));
	    icon70 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon71 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon72 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon73 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon74 = new ImageIcon(Icons.class.getResource(decode("")));
	    toggleBackgroundImage = (new ImageIcon(Icons.class.getResource(decode("")))).getImage();
	    backgroundImage = (new ImageIcon(Icons.class.getResource(decode("")))).getImage();
	    icon77 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon78 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon79 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon80 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon81 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon82 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon83 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon84 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon85 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon86 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon87 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon88 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon89 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon90 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon91 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon92 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon93 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon94 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon95 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon96 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon97 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon98 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon99 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon100 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon101 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon102 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon103 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon104 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon105 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon106 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon107 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon108 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon109 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon110 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon111 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon112 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon113 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon114 = new ImageIcon(Icons.class.getResource(decode("")));
	    icon115 = new ImageIcon(Icons.class.getResource(decode("")));
    }
}
