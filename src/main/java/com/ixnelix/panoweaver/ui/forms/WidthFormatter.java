/*
 * Checks the panel-width text field in PanoramaPanel and pushes each valid value into the panel.
 * stringToValue parses an int. While PanoramaPanel.flowFlag is zero, it raises widths below 1 to
 * 1, resizes the panel to the new width and the current height, and copies the resulting size into
 * the view settings. valueToString shows values with toString, and the static initializer sets the
 * parse-error suffix.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.Dimension;
import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

class WidthFormatter extends DefaultFormatter {
        final PanoramaPanel owner;
        /**
         * Added after the rejected input in every ParseException message. It is assigned once when
         * the class loads.
         */
        private static String decodedText;

        WidthFormatter(PanoramaPanel panel) {
            super();
            this.owner = panel;
            // Rejecting invalid edits keeps the field numeric, and committing on each valid edit
            // resizes the panel as the user types.
            this.setAllowsInvalid(false);
            this.setCommitsOnValidEdit(true);
            this.setOverwriteMode(false);
        }

                       public Object stringToValue(String input) throws ParseException {
            int parsed;
            try {
                parsed = Integer.parseInt(input);
            } catch (NumberFormatException numberFormatException) {
                // Input that is not an integer, such as "", "1.5" or "x", raises a ParseException
                // at offset 0 instead of an unchecked NumberFormatException.
                throw new ParseException(input + decodedText, 0);
            }
            int computed = parsed;
            if (PanoramaPanel.flowFlag == 0) {
                // Widths are kept at 1 or more: "0" becomes 1, while "1200" stays 1200. The field
                // then shows the clamped value that is returned.
                if (parsed < 1) {
                    computed = 1;
                }
                // Keeps the current height. For example, 2400x400 with "1200" typed becomes
                // 1200x400.
                PanoramaPanel.applySize(this.owner, new Dimension(computed,
                        PanoramaPanel.getCurrentSize(this.owner).height));
                // This reads the size back after applySize, so the view settings receive the
                // panel's actual size after the change.
                PanoramaPanel.getViewSettings(this.owner).setPanelSize(
                        PanoramaPanel.getCurrentSize(this.owner));
                parsed = computed;
            }
            return parsed;
        }

                       public String valueToString(Object value) throws ParseException {
            Object result = value;
            if (PanoramaPanel.flowFlag == 0) {
                // Null passes through as null rather than failing in toString.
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
                int key;
                switch (index % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 121;
                }
                source[index] = (char) (source[index] ^ key);
                index++;
            }
            decodedText = new String(source).intern();
        }

        static {
            // Runs once at class initialization, so decodedText is ready before any parse failure
            // uses it.
            decodeText();
        }
    }
