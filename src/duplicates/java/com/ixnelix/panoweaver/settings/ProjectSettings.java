/*
 * Holds project settings as plain fields with getters and setters, plus a fixed table of id groups
 * read by group and position. Two file defaults are built from labels decoded when the class
 * initializes: an output file under AppEnvironment.installDir and a cache file with a relative
 * path. The array getters and setters pass the stored arrays themselves, so callers share them
 * with this object.
 */
package com.ixnelix.panoweaver.settings;

import com.ixnelix.panoweaver.AppEnvironment;
import com.ixnelix.panoweaver.thumbnails.PreviewFlags;

import java.io.File;
import java.io.Serializable;

public class ProjectSettings implements Serializable {
    private final int idGroup0[] = new int[]{
            10
    };
    private final int idGroup1[] = new int[]{
            12, 13
    };
    private final int idGroup2[] = new int[]{
            14, 15
    };
    private final int idGroup3[] = new int[]{
            20, 30
    };
    private final int idGroup4[] = new int[]{
            21, 22, 31, 32
    };
    private final int idGroup5[] = new int[]{
            23, 33, 40, 50,
            60
    };
    private final int idGroup6[] = new int[]{
            41, 42
    };
    private final int idGroup7[] = new int[]{
            43
    };
    /**
     * Group lengths are 1, 2, 2, 2, 4, 5, 2 and 1; getGroupId(5, 3) returns 50.
     */
    private final int idGroups[][] = new int[][]{
            idGroup0, idGroup1, idGroup2, idGroup3,
            idGroup4, idGroup5, idGroup6, idGroup7
    };


    /**
     * Empty until setSelectedIndices is called, so getSelectedIndex throws
     * ArrayIndexOutOfBoundsException for any index before then.
     */
    private int selectedIndices[] = new int[]{};
    private int quality = 3;
    private int padding = 0;
    private boolean enabled = false;
    /**
     * labels is static and is set when the class initializes, before this instance initializer
     * runs, although it is declared further down.
     */
    private File outputFile = new File(AppEnvironment.installDir, labels[1]);
    /**
     * Null until setOverrideIndices is called.
     */
    private int[] overrideIndices;
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;

    private int step = 1;
    /**
     * A relative path, which java.io.File resolves against the working directory when it is used.
     */
    private File cacheFile = new File(labels[0]);
    private PreviewFlags sourceType = PreviewFlags.DEFAULT;
    private boolean flipped = false;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;
    public static final int LEVEL_FOUR = 4;
    public static final int LEVEL_FIVE = 5;
    public static final int LEVEL_SIX = 6;
    private int columns = 2;
    private int rows = 1;
    private PanoListener listener;
    private static String[] labels = new String[]{decode(""),
                                                  decode("")};

    /**
     * Only the listener is taken from the caller; every other field keeps its declared default.
     */
    public ProjectSettings(PanoListener listener) {
        this.listener = listener;
    }

    /**
     * Reverse the XOR masking of a stored text.
     */
    private static String decode(String text) {
        // Works like ImageBlock.decode with its own five masks: each character is XORed with the
        // mask picked by its position modulo 5, and the result is interned.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 37;
                    break;
                case 1:
                    mask = 86;
                    break;
                case 2:
                    mask = 39;
                    break;
                case 3:
                    mask = 52;
                    break;
                default:
                    mask = 93;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * No bounds check: group must be 0 to 7 and index below that group's length, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public int getGroupId(int group, int index) {
        return this.idGroups[group][index];
    }

    /**
     * Reads the current selection array, so index must be below its length.
     */
    public int getSelectedIndex(int index) {
        return this.selectedIndices[index];
    }

    public int getQuality() {
        return this.quality;
    }

    public int getPadding() {
        return this.padding;
    }

    public int getStep() {
        return this.step;
    }

    public File getCacheFile() {
        return this.cacheFile;
    }

    public int getColumns() {
        return this.columns;
    }

    public int getRows() {
        return this.rows;
    }

    public boolean isFlipped() {
        return this.flipped;
    }

    public PreviewFlags getSourceType() {
        return this.sourceType;
    }

    public PanoListener getListener() {
        return this.listener;
    }

    public File getOutputFile() {
        return this.outputFile;
    }

    public int[] getOverrideIndices() {
        return this.overrideIndices;
    }

    /**
     * Returns the stored array, not a copy; changing its elements changes these settings.
     */
    public int[] getSelectedIndices() {
        return this.selectedIndices;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setCacheFile(File cacheFile) {
        this.cacheFile = cacheFile;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public void setSourceType(PreviewFlags sourceType) {
        this.sourceType = sourceType;
    }

    public void setListener(PanoListener listener) {
        this.listener = listener;
    }

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    public void setOverrideIndices(int[] overrideIndices) {
        this.overrideIndices = overrideIndices;
    }

    /**
     * Keeps the caller's array by reference; passing null makes getSelectedIndex throw
     * NullPointerException.
     */
    public void setSelectedIndices(int[] selectedIndices) {
        this.selectedIndices = selectedIndices;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
