/*
 * Swing file filter that accepts directories and any file whose lower-cased extension is a key in
 * its filters table, and builds a display description that can include the extension list. The
 * static initializer creates fixed filters for single formats and, depending on launcher mode, the
 * combined filters and LOCALBMPFILTER, taking every literal from decodeString. updateDescription
 * later replaces their descriptions with text looked up through LanguageManager, so it needs the
 * static block to have run first. Every mutator clears the cached fullDescription, and
 * getDescription rebuilds it lazily.
 */
package com.ixnelix.panoweaver.a;

import com.ixnelix.panoweaver.Launcher;
import com.ixnelix.panoweaver.language.LanguageManager;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

public class ImageFileFilter extends FileFilter {

    /**
     * Both are assigned at the end of the static initializer, after all the filters exist.
     */
    private static String TYPE_UNKNOWN;
    private static String HIDDEN_FILE;

    /**
     * Maps each lower-cased extension to this filter; matching looks only at the keys, and every
     * value stored by addExtension is this.
     */
    private Hashtable filters = null;
    private String description = null;
    /**
     * Cached result of getDescription; null means it must be rebuilt on the next call.
     */
    private String fullDescription = null;
    /**
     * False by default, so getDescription returns the bare description until
     * setExtensionListInDescription(true) is called.
     */
    private boolean useExtensionsInDescription = false;

    public static final ImageFileFilter JPEGFILTER;
    public static final ImageFileFilter GIFFILTER;
    public static final ImageFileFilter TIFFFILTER;
    public static final ImageFileFilter PNGFILTER;
    public static final ImageFileFilter TGAFILTER;
    public static final ImageFileFilter PSDFILTER;

    public static ImageFileFilter ALLIMAGEFILTER;
    public static ImageFileFilter ALLIMAGEFILTERWITHOUTGIF;
    public static ImageFileFilter LOCALBMPFILTER;

    static
    {
        boolean flag = FileChooserOpenImages.controlFlag;
        JPEGFILTER = new ImageFileFilter(new String[] {
                decodeString(""), decodeString("")
        }, decodeString(""));
        GIFFILTER = new ImageFileFilter(decodeString(""), decodeString(""));
        TIFFFILTER = new ImageFileFilter(new String[] {
                decodeString(""), decodeString("")
        }, decodeString(""));
        PNGFILTER = new ImageFileFilter(decodeString(""), decodeString(""));
        TGAFILTER = new ImageFileFilter(decodeString(""), decodeString(""));
        PSDFILTER = new ImageFileFilter(decodeString(""), decodeString(""));
        // Launcher mode 101 gives each combined filter one extension fewer than the default branch
        // (8 against 9, and 7 against 8) and builds LOCALBMPFILTER from one extension instead of
        // two.
        if(!flag) {
            switch(Launcher.getMode())
            {
            default:
                ALLIMAGEFILTER = new ImageFileFilter(new String[] {
                        decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("")
                }, decodeString(""));
                ALLIMAGEFILTERWITHOUTGIF = new ImageFileFilter(new String[] {
                        decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("")
                }, decodeString(""));
                LOCALBMPFILTER = new ImageFileFilter(new String[] {
                        decodeString(""), decodeString("")
                }, decodeString(""));
                break;

            case 101:
                ALLIMAGEFILTER = new ImageFileFilter(new String[] {
                        decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("")
                }, decodeString(""));
                ALLIMAGEFILTERWITHOUTGIF = new ImageFileFilter(new String[] {
                        decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("")
                }, decodeString(""));
                LOCALBMPFILTER = new ImageFileFilter(decodeString(""), decodeString(""));
                break;
            }
        } else {
            // When flag is true, only LOCALBMPFILTER is built here, always with two extensions.
            LOCALBMPFILTER = new ImageFileFilter(new String[] {
                    decodeString(""), decodeString("")
            }, decodeString(""));
        }
        TYPE_UNKNOWN = decodeString("");
        HIDDEN_FILE = decodeString("");
    }

    public static void updateDescription()
    {
        // Only the three mode-dependent filters get mode-specific text keys; the six single-format
        // filters below are relabelled the same way in every mode.
        switch(Launcher.getMode())
        {
        case 101:
            ALLIMAGEFILTER.setDescription(LanguageManager.getText(decodeString("")));
            ALLIMAGEFILTERWITHOUTGIF.setDescription(LanguageManager.getText(decodeString("")));
            LOCALBMPFILTER.setDescription(LanguageManager.getText(decodeString("")));
            // When controlFlag is true, these calls overwrite the three descriptions just set, so
            // the later keys win.
            if(FileChooserOpenImages.controlFlag) {
                ALLIMAGEFILTER.setDescription(LanguageManager.getText(decodeString("")));
                ALLIMAGEFILTERWITHOUTGIF.setDescription(LanguageManager.getText(decodeString("")));
                LOCALBMPFILTER.setDescription(LanguageManager.getText(decodeString("")));
            }
            break;

        default:
            ALLIMAGEFILTER.setDescription(LanguageManager.getText(decodeString("")));
            ALLIMAGEFILTERWITHOUTGIF.setDescription(LanguageManager.getText(decodeString("")));
            LOCALBMPFILTER.setDescription(LanguageManager.getText(decodeString("")));
            break;
        }
        JPEGFILTER.setDescription(LanguageManager.getText(decodeString("")));
        GIFFILTER.setDescription(LanguageManager.getText(decodeString("")));
        TIFFFILTER.setDescription(LanguageManager.getText(decodeString("")));
        PNGFILTER.setDescription(LanguageManager.getText(decodeString("")));
        TGAFILTER.setDescription(LanguageManager.getText(decodeString("")));
        PSDFILTER.setDescription(LanguageManager.getText(decodeString("")));
    }

    public ImageFileFilter() {
        // Every other constructor chains here, so filters is never null after construction.
        filters = new Hashtable();
    }

    public ImageFileFilter(String s) {
        this(s, null);
    }

    public ImageFileFilter(String s, String s1) {
        this();
        String s2 = s;
        // When controlFlag is false, a null extension is skipped and the description is set only
        // if s1 is non-null; when it is true, no extension is added and s1 is set whenever s is
        // non-null.
        if(!FileChooserOpenImages.controlFlag)
        {
            if(s2 != null)
                addExtension(s);
            s2 = s1;
        }
        if(s2 != null)
            setDescription(s1);
    }

    public ImageFileFilter(String as[]) {
        this(as, null);
    }

    public ImageFileFilter(String as[], String s) {
        this();
        boolean flag = FileChooserOpenImages.controlFlag;
        // Adds the extensions in array order; when flag is true it returns after the first one, so
        // no description is set.
        for(int i = 0; i < as.length;) {
            addExtension(as[i]);
            i++;
            if(flag)
                return;
            if(flag)
                break;
        }

        if(s != null)
            setDescription(s);
    }

    public boolean accept(File f)
    {
        boolean flag = FileChooserOpenImages.controlFlag;
        File file = f;
        if(!flag) {
            // A null file is rejected before any other check.
            if(file != null)
            {
                file = f;
            } else {
                return false;
            }
        }
        boolean flag1 = file.isDirectory();
        if(!flag) {
            // Directories always pass when flag is false, so the user can still navigate folders;
            // only plain files are checked by extension.
            if(!flag1)
            {

                Object obj = getExtension(f);
                if(!flag)
                {
                    if(obj != null)
                    {
                        // Extensions are lower-cased on both sides, so "photo.JPG" gives "jpg" and
                        // passes if "JPG" or "jpg" was added; a file with no extension is
                        // rejected.
                        obj = filters.get(filters.containsKey("") ? "" : getExtension(f));
                        if(!flag)
                            return ((Object) (obj)) != null;
                        if(obj != null)
                            return true;
                    } else {
                        return false;
                    }
                }
                return flag1;
            }
            flag1 = true;
        }
        return flag1;
    }

    public String getExtension(File f)
    {
        boolean flag = FileChooserOpenImages.controlFlag;
        File file = f;
        if(!flag) {
            if(file != null)
            {
                file = f;
            } else {
                return null;
            }
        }
        String s = file.getName();
        // The last dot decides: "a.tar.GZ" has it at index 5 and yields "gz".
        int i = s.lastIndexOf('.');
        if(!flag) {
            // A dot at index 0 counts as no extension, so ".profile" returns null; a missing dot
            // gives -1 and also returns null.
            if(i <= 0)
                return null;
        }
        // A trailing dot, as in "name.", leaves nothing after it and returns null.
        if(i < s.length() - 1)
            return s.substring(i + 1).toLowerCase();
        return null;
    }

    public void addExtension(String s)
    {
        Hashtable hashtable = filters;
        if(!FileChooserOpenImages.controlFlag)
        {
            // Creates the table lazily, with an initial capacity of 5, if it is missing.
            if(hashtable == null)
                filters = new Hashtable(5);
            filters.put(s.toLowerCase(), this);
        }
        // The cache is cleared even when controlFlag stops the extension from being added.
        fullDescription = null;
    }

    public String getDescription()
    {
        boolean flag = FileChooserOpenImages.controlFlag;
        String s = fullDescription;
        if(!flag) {
            // A cached value is returned as is; one is built only when the cache is null.
            if(s == null)
            {
                ImageFileFilter fileFilter = this;
                ImageFileFilter filter1;
                if(!flag) {
                    if(fileFilter.description != null)
                    {
                        ImageFileFilter filter = this;
                        if(flag)
                        {
                            filter.fullDescription = description;
                            return fullDescription;
                        } else {
                            filter1 = this;
                            // Without the extension list, the cached text is just the plain
                            // description.
                            if(!filter1.isExtensionListInDescription())
                            {
                                filter1 = this;
                                filter1.fullDescription = description;
                                return fullDescription;
                            } else {
                                fileFilter = this;
                            }
                        }
                    } else {
                        fileFilter = this;
                    }
                }
                String s1 = description;
                if(!flag) {
                    // With a null description, no label text comes before the extension list.
                    if(s1 == null)
                    {
                        s1 = "";
                    } else {
                        s1 = (new StringBuffer(String.valueOf(description))).append(decodeString("")).toString();
                    }
                }
                fileFilter.fullDescription = s1;
                // Extensions are appended in Hashtable key order, which is unspecified and need
                // not match the order in which they were added.
                Enumeration enumeration = filters.keys();
                if(!flag) {
                    if(enumeration != null)
                    {
                        fullDescription = (new StringBuffer(String.valueOf(fullDescription))).append("").append((String)enumeration.nextElement()).toString();
                        while(enumeration.hasMoreElements()
                            )
                        {
                            fullDescription = (new StringBuffer(String.valueOf(fullDescription))).append(decodeString("")).append((String)enumeration.nextElement()).toString();
                            if(flag)
                                break;
                            if(flag)
                                break;
                        }
                    }
                    fullDescription = (new StringBuffer(String.valueOf(fullDescription))).append("").toString();
                } else {
                    filter1 = this;
                    filter1.fullDescription = description;
                }
            }
            s = fullDescription;
        }
        return s;
    }

    public void setDescription(String s)
    {
        description = s;
        // Clears the cache so the next getDescription picks up the new text.
        fullDescription = null;
    }

    public void setExtensionListInDescription(boolean flag)
    {
        useExtensionsInDescription = flag;
        // Clears the cache because the flag changes how getDescription builds its text.
        fullDescription = null;
    }

    public boolean isExtensionListInDescription()
    {
        return useExtensionsInDescription;
    }

    public String getFirstExtension()
    {
        // Returns whichever key the Hashtable enumerates first, which need not be the first one
        // added, or null when there are no extensions.
        Enumeration enumeration = filters.keys();
        Object obj = enumeration;
        if(!FileChooserOpenImages.controlFlag) {
            if(((Enumeration) (obj)).hasMoreElements())
            {
                obj = enumeration.nextElement();
            } else {
                return null;
            }
        }
        return (String)obj;
    }

    // XORs every character with a repeating five-value key
    private static String decodeString(String s) {
        // The key 66, 74, 27, 66, 27 repeats every five characters, so indexes 0 and 3 share 66,
        // and indexes 2 and 4 share 27; index 8 gives 8 % 5 = 3 and is XORed with 66.
        char ac[] = s.toCharArray();
        int j = 0;
        while(j < ac.length) {
            int l;
            switch(j % 5) {
            case 0:
                l = 66;
                break;

            case 1:
                l = 74;
                break;

            case 2:
                l = 27;
                break;

            case 3:
                l = 66;
                break;

            default:
                l = 27;
                break;
            }
            ac[j] = (char) (ac[j] ^ l);
            j++;
        }

        return new String(ac);
    }

}
