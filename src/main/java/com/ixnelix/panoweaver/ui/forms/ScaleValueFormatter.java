/*
 * Converts a percentage typed into a text field into a value for PanoramaPanel's scale spinner.
 * stringToValue parses an int. While PanoramaPanel.flowFlag is zero, it rejects values below 1 and
 * doubles the rest before setting the spinner, but it still returns the typed percentage as the
 * field value. valueToString shows values with toString. The two message texts are filled once by
 * the static initializer.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

class ScaleValueFormatter extends DefaultFormatter {
        final PanoramaPanel owner;
        /**
         * Message texts: entry 0 is added after bad input when parsing fails, and entry 1 is the
         * message for values below 1.
         */
        private static String[] decodedTexts;

        ScaleValueFormatter(PanoramaPanel panel) {
            super();
            this.owner = panel;
            // Unlike the width and height formatters, invalid text may stay while the user types.
            // Only text that parses commits, and through it reaches the spinner.
            this.setAllowsInvalid(true);
            this.setCommitsOnValidEdit(true);
            this.setOverwriteMode(false);
        }

                       public Object stringToValue(String input) throws ParseException {
            int percentage;
            try {
                percentage = Integer.parseInt(input);
            } catch (NumberFormatException numberFormatException) {
                // Non-numeric text such as "abc" becomes a ParseException at offset 0, so Swing
                // rejects the commit and the spinner keeps its old value.
                throw new ParseException(input + decodedTexts[0], 0);
            }
            int clamped = percentage;
            if (PanoramaPanel.flowFlag == 0) {
                if (percentage < 1) {
                    // Zero or negative percentages are refused outright rather than clamped, so
                    // the spinner is left as it was.
                    throw new ParseException(decodedTexts[1], 0);
                }
                // The spinner gets twice the entered number: "50" sets 100 and "3" sets 6. The
                // truncating cast keeps the result an int.
                clamped = (int) (percentage * 2.0F);
            }
            int computed = clamped;
            PanoramaPanel.getScaleSpinner(this.owner).setValue(computed);
            // The unscaled input is returned, so the field keeps showing what the user typed while
            // the spinner holds the doubled value.
            return percentage;
        }

                       public String valueToString(Object value) throws ParseException {
            Object result = value;
            if (PanoramaPanel.flowFlag == 0) {
                if (result == null) {
                    return null;
                }
                result = value;
            }
            return result.toString();
        }

                              /**
                               * Builds both message entries in index order. The order matters,
                               * because stringToValue reads entry 0 for parse failures and entry 1
                               * for the below-one check.
                               */
                              private static String[] decodeTexts() {
            String[] decoded = new String[2];
            decoded[0] = decode("");
            decoded[1] = decode("");
            return decoded;
        }

        // XOR-decodes an embedded string with a rolling five-value key
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int index = 0;
            while (length > index) {
                int key;
                switch (index % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 124;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            return new String(chars).intern();
        }

        static {
            // Fills decodedTexts at class initialization, before any instance can raise a
            // ParseException that reads it.
            decodedTexts = decodeTexts();
        }
    }
