package com.ixnelix.panoweaver.resource;

import java.awt.Image;

import javax.swing.ImageIcon;

public class Icons
{
    static Class classCache;
    public static final ImageIcon icon1, icon2, icon3, icon4, icon5, icon6, icon7,
	icon8, icon9, icon10, icon11, icon12, icon13, icon14, icon15, icon16, icon17,
	icon18, icon19, icon20, icon21, icon22, icon23, icon24, icon25, icon26, icon27,
	icon28, icon29, icon30, icon31, icon32, icon33, icon34, icon35, icon36, icon37,
	icon38, icon39, icon40, icon41, icon42, icon43, icon44, icon45, icon46, icon47;
    public static final ImageIcon icon48, icon49, icon50, icon51, icon52;
    public static final Image icon53;
    public static final ImageIcon icon54, icon55, icon56, icon57, icon58, icon59, icon60;
    public static final ImageIcon icon61, icon62, icon63, icon64, icon65, icon66, icon67;
    public static final ImageIcon icon68, icon69, icon70, icon71, icon72, icon73,
	icon74;
    public static final Image icon75;
    public static final Image icon76;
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
	    icon1 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				   classCache).getResource(decode("")));
	    icon2 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				   classCache).getResource(decode("")));
	    icon3 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				   classCache).getResource(decode("")));
	    icon4 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				   classCache).getResource(decode("")));
	    icon5 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				   classCache).getResource(decode("")));
	    icon6 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				   classCache).getResource(decode("")));
	    icon7 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				   classCache).getResource(decode("")));
	    icon8 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				   classCache).getResource(decode("")));
	    icon9 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				   classCache).getResource(decode("")));
	    icon10 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon11 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon12 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon13 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon14 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon15 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon16 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon17 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon18 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon19 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon20 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon21 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon22 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon23 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon24 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon25 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon26 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon27 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon28 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon29 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon30 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon31 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon32 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon33 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon34 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon35 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon36 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon37 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon38 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon39 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon40 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon41 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon42 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon43 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon44 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon45 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon46 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon47 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon48 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon49 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon50 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon51 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon52 = new ImageIcon(((classCache == null) ? (classCache = loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon53 = (new ImageIcon(((classCache == null) ?
				     (classCache =
				      loadClass(decode(""))) :
				     classCache).getResource(decode("")))).getImage();
	    icon54 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon55 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon56 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon57 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon58 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon59 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon60 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon61 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon62 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon63 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon64 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon65 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon66 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon67 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon68 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon69 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon70 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon71 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon72 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon73 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon74 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon75 = (new ImageIcon(((classCache == null) ?
				     (classCache =
				      loadClass(decode(""))) :
				     classCache).getResource(decode("")))).getImage();
	    icon76 = (new ImageIcon(((classCache == null) ?
				     (classCache =
				      loadClass(decode(""))) :
				     classCache).getResource(decode("")))).getImage();
	    icon77 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon78 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon79 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon80 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon81 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon82 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon83 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon84 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon85 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon86 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon87 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon88 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon89 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon90 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon91 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon92 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon93 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon94 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon95 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon96 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon97 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon98 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon99 = new ImageIcon(((classCache == null) ?
				    (classCache =
				     loadClass(decode(""))) :
				    classCache).getResource(decode("")));
	    icon100 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      loadClass(decode(""))) :
				     classCache).getResource(decode("")));
	    icon101 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      loadClass(decode(""))) :
				     classCache).getResource(decode("")));
	    icon102 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      loadClass(decode(""))) :
				     classCache).getResource(decode("")));
	    icon103 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      loadClass(decode(""))) :
				     classCache).getResource(decode("")));
	    icon104 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      loadClass(decode(""))) :
				     classCache).getResource(decode("")));
	    icon105 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      loadClass(decode(""))) :
				     classCache).getResource(decode("")));
	    icon106 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      loadClass(decode(""))) :
				     classCache).getResource(decode("")));
	    icon107 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      loadClass(decode(""))) :
				     classCache).getResource(decode("")));
	    icon108 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      loadClass(decode(""))) :
				     classCache).getResource(decode("")));
	    icon109 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      loadClass(decode(""))) :
				     classCache).getResource(decode("")));
	    icon110 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      loadClass(decode(""))) :
				     classCache).getResource(decode("")));
	    icon111 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      loadClass(decode(""))) :
				     classCache).getResource(decode("")));
	    icon112 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      loadClass(decode(""))) :
				     classCache).getResource(decode("")));
	    icon113 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      loadClass(decode(""))) :
				     classCache).getResource(decode("")));
	    icon114 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      loadClass(decode(""))) :
				     classCache).getResource(decode("")));
	    icon115 = new ImageIcon(((classCache == null) ?
				     (classCache =
				      loadClass(decode(""))) :
				     classCache).getResource(decode("")));
    }
}
