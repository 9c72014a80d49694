/*
 * Checks the panel-height text field in PanoramaPanel and pushes each valid value into the panel.
 * stringToValue parses the text as an int. While PanoramaPanel.flowFlag is zero, it raises
 * anything below 1 to 1, resizes the panel to the current width and the new height, and records
 * the resulting size in the view settings. valueToString shows the value with toString. The static
 * initializer fills decodedText, the suffix of the parse-error message, when the class loads.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.Dimension;
import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

class HeightFormatter extends DefaultFormatter {
        final PanoramaPanel owner;
        /**
         * Suffix added to the offending input when a ParseException is raised. It is set once by
         * the static initializer.
         */
        private static String decodedText;

        HeightFormatter(PanoramaPanel panel) {
            super();
            this.owner = panel;
            // With invalid edits disallowed, a keystroke that makes the text unparsable is
            // rejected, so the field always holds a whole number. Because valid edits commit, each
            // valid keystroke resizes the panel at once.
            this.setAllowsInvalid(false);
            this.setCommitsOnValidEdit(true);
            this.setOverwriteMode(false);
        }

                       public Object stringToValue(String input) throws ParseException {
            int parsed;
            try {
                parsed = Integer.parseInt(input);
            } catch (NumberFormatException numberFormatException) {
                // Text such as "12a" fails parsing. The formatter reports it as a ParseException
                // at offset 0, which Swing's formatter machinery expects, rather than letting a
                // NumberFormatException escape.
                throw new ParseException(input + decodedText, 0);
            }
            int computed = parsed;
            if (PanoramaPanel.flowFlag == 0) {
                // Heights below 1 are clamped: "0" and "-5" both become 1, while "300" stays 300.
                // The clamped value is returned, so the field shows 1 as well.
                if (parsed < 1) {
                    computed = 1;
                }
                // The width comes from the panel's current size, so only the height changes. For
                // example, a 2400x400 panel given "600" becomes 2400x600.
                PanoramaPanel.applySize(
                        this.owner,
                        new Dimension(PanoramaPanel.getCurrentSize(this.owner).width, computed));
                // This runs after applySize and reads the current size again, so the settings get
                // the size that was actually applied.
                PanoramaPanel.getViewSettings(this.owner).setPanelSize(
                        PanoramaPanel.getCurrentSize(this.owner));
                parsed = computed;
            }
            return parsed;
        }

                       public String valueToString(Object value) throws ParseException {
            Object result = value;
            if (PanoramaPanel.flowFlag == 0) {
                // A null value returns null instead of failing in toString, which lets the field
                // show an unset value.
                if (result == null) {
                    return null;
                }
                result = value;
            }
            return result.toString();
        }

        // XOR-decodes the embedded string with a rolling five-value key
                              private static void decodeText() {
            char[] source = "".toCharArray();
            int count = source.length;
            int index = 0;
            while (count > index) {
                int keyIndex = index % 5;
                char key;
                switch (keyIndex) {
                    case 0:
                        key = 9;
                        break;
                    case 1:
                        key = 121;
                        break;
                    case 2:
                        key = 28;
                        break;
                    case 3:
                        key = 89;
                        break;
                    default:
                        key = 48;
                }
                source[index] = (char) (source[index] ^ key);
                index++;
            }
            decodedText = new String(source).intern();
        }

        static {
            // This runs when the class is initialized, so decodedText is set before any instance
            // can build a parse-error message from it.
            decodeText();
        }
    }
