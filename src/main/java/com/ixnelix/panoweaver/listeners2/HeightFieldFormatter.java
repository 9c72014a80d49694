/*
 * Parses the height field's text, clamps it to limits picked by SettingsMode.getMode() and derives
 * a width from a per-mode ratio. Each accepted edit writes that width into the SizePanel's width
 * spinner and both sizes into SizePanel.updateOutputSize before the clamped height becomes the
 * field value.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.Dimension;
import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

import com.ixnelix.panoweaver.settings.SettingsMode;

class HeightFieldFormatter extends DefaultFormatter  {

    /**
     * Panel whose width spinner and output size are rewritten on every parsed height.
     */
    final SizePanel panel;

    HeightFieldFormatter(SizePanel sizePanel) {
        panel = sizePanel;
        // With invalid edits disallowed and valid edits committed, DefaultFormatter runs
        // stringToValue on each edit, so width and output size follow typing.
        setAllowsInvalid(false);
        setCommitsOnValidEdit(true);
        setOverwriteMode(false);
    }

    @Override
    public Object stringToValue(String text) throws ParseException {
        int height;
        try {
            height = Integer.parseInt(text);
        } catch(NumberFormatException nf) {
            // Empty or non-numeric text fails here, which blocks that edit; errorSuffix is
            // appended to the rejected text.
            throw new ParseException(text + errorSuffix, 0);
        }
        // limits and width/height ratio depend on the current mode
        int min = 2;
        int max = 600;
        int ratio = 2;
        // For modes 0 to 2, height times ratio stays within the width field's range for the same
        // mode, e.g. mode 2 gives 1..100 times 6, which is 6..600.
        if (SettingsMode.getMode() == 0) {
            min = 1;
            max = 300;
            ratio = 1;
        } else if (SettingsMode.getMode() == 1) {
            min = 1;
            max = 300;
            ratio = 2;
        } else if (SettingsMode.getMode() == 2) {
            min = 1;
            max = 100;
            ratio = 6;
        }
        if (height < min) {
            height = min;
        }
        if (height > max) {
            height = max;
        }
        // Example: mode 2 with text 150 clamps to 100, so the width becomes 600.
        int width = height * ratio;
        SizePanel.getWidthSpinner(panel).setValue(width);
        SizePanel.updateOutputSize(panel, new Dimension(width, height));
        return Integer.valueOf(height);
    }

    /**
     * Returns null for a null value only while AdvancedSizePanel.flag is 0; other values display
     * via toString.
     */
    @Override
    public String valueToString(Object obj) throws ParseException 
    {
        if(obj == null && AdvancedSizePanel.flag == 0)
        {
            return null;
        }
        return obj.toString();
    }
    private static String errorSuffix;
    static 
    {
        // decodes the message suffix with a repeating five-value XOR key
        char chars[] = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        errorSuffix = (new String(chars)).intern();
    }

}
