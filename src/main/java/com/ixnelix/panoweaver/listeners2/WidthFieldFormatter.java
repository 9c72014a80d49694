/*
 * Parses the width field's text, clamps it to limits picked by SettingsMode.getMode(), rounds it
 * up to a multiple of the mode's ratio and derives the height. Each accepted edit writes that
 * height into the SizePanel's height spinner and both sizes into SizePanel.updateOutputSize before
 * the adjusted width becomes the field value.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.Dimension;
import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

import com.ixnelix.panoweaver.settings.SettingsMode;

class WidthFieldFormatter extends DefaultFormatter  {

    /**
     * Panel whose height spinner and output size are rewritten on every parsed width.
     */
    final SizePanel panel;

    WidthFieldFormatter(SizePanel sizePanel) {
        panel = sizePanel;
        // With invalid edits disallowed and valid edits committed, DefaultFormatter runs
        // stringToValue on each edit, so height and output size follow typing.
        setAllowsInvalid(false);
        setCommitsOnValidEdit(true);
        setOverwriteMode(false);
    }

    @Override
    public Object stringToValue(String string) throws ParseException {
        int width;
        try {
            width = Integer.parseInt(string);
        } catch(NumberFormatException nf) {
            // Empty or non-numeric text fails here and blocks that edit; errorSuffix is appended
            // to the rejected text.
            throw new ParseException(string + errorSuffix, 0);
        }
        // limits and width/height ratio depend on the current mode
        int min = 2;
        int max = 600;
        int ratio = 2;
        if (SettingsMode.getMode() == 0) {
            min = 1;
            max = 300;
            ratio = 1;
        } else if (SettingsMode.getMode() == 1) {
            min = 2;
            max = 600;
            ratio = 2;
        } else if (SettingsMode.getMode() == 2) {
            min = 6;
            max = 600;
            ratio = 6;
        }
        if (width < min) {
            width = min;
        }
        if (width > max) {
            width = max;
        }
        // Rounds up so the width divides evenly by ratio, e.g. mode 2 turns 13 into 18, giving
        // height 3. Each max is a multiple of its ratio, so rounding never goes past max.
        if (width % ratio != 0) {
            width += ratio - width % ratio;
        }
        // Exact division after rounding, e.g. mode 1 with 601 clamps to 600 and gives height 300.
        int height = width / ratio;
        SizePanel.getHeightSpinner(panel).setValue(height);
        SizePanel.updateOutputSize(panel, new Dimension(width, height));
        return Integer.valueOf(width);
    }

    @Override
    public String valueToString(Object obj) throws ParseException 
    {
        // Returns null for a null value only while AdvancedSizePanel.flag is 0; other values
        // display via toString.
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
                    key = 74;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        errorSuffix = (new String(chars)).intern();
    }

}
