/*
 * Shows Swing option dialogs whose text comes from the Messages catalogue, looked up by a tag plus
 * suffixes. showMessageWithArgs reads one entry to choose the icon type and another to choose the
 * button set, then hands both to showOptionDialog. That method fills numbered placeholders from
 * the caller's arguments, wraps the text after a header, and shows either a confirm or a plain
 * message dialog. The shared Messages.controlFlag switches every method to a separate path, and
 * showOptionDialog may flip that flag after each call.
 */
package com.ixnelix.registertoolkit.util;

import java.awt.Component;
import java.util.regex.Matcher;

import javax.swing.JOptionPane;

import com.ixnelix.panoweaver.publish.format.blocks.Box2;

public class MessageDialogs {

    /**
     * Not one of JOptionPane's option constants, so it marks an unmatched button entry;
     * showOptionDialog then shows nothing and returns -1.
     */
    public static final int OPTION_FLAG = 1028;

    public static int showMessage(Component parent, String tag) {
        // Null arguments make fillPlaceholders return the message text unchanged.
        return showMessageWithArgs(parent, tag, null);
    }

    public static int showMessageWithArgs(Component parent, String tag,
                                          String[] args) {
        // Read once into a local so every branch of this call sees the same value even if another
        // call flips the shared flag.
        boolean Box2_controlFlag = Messages.controlFlag;
        String str =
                Messages.getMessage(tag + decodeString(""));

        String optionStr = Messages.getMessage(tag + decodeString(""));

        String options[] = {};
        int defaultOption = 0;
        int messageType;
        // An entry matching none of the four constants falls back to an information icon.
        if (!Box2_controlFlag)
        {
            if (str.equals(decodeString("")))
            {
                messageType = JOptionPane.INFORMATION_MESSAGE;
            }
            else if (str.equals(decodeString("")))
            {
                messageType = JOptionPane.ERROR_MESSAGE;
            }
            else if (str.equals(decodeString("")))
            {
                messageType = JOptionPane.WARNING_MESSAGE;
            }
            else if (str.equals(decodeString("")))
            {
                messageType = JOptionPane.QUESTION_MESSAGE;
            }
            else
            {
                messageType = JOptionPane.INFORMATION_MESSAGE;
            }
        }
        else
        {
            // 1 is JOptionPane.INFORMATION_MESSAGE and 0 is ERROR_MESSAGE.
            messageType = str.equals(decodeString("")) ? 1 : 0;
        }

        int optionType;
        if (!Box2_controlFlag)
        {
            if (optionStr.equals(decodeString("")))
            {
                optionType = JOptionPane.YES_NO_OPTION;
            }
            else if (optionStr.equals(decodeString("")))
            {
                optionType = JOptionPane.OK_CANCEL_OPTION;
            }
            else if (optionStr.equals(decodeString("")))
            {
                optionType = JOptionPane.YES_NO_OPTION;
            }
            else if (optionStr.equals(decodeString("")))
            {
                optionType = JOptionPane.YES_NO_CANCEL_OPTION;
            }
            else
            {
                // An unmatched entry suppresses the dialog entirely, rather than falling back to a
                // default button set.
                optionType = OPTION_FLAG;
            }
        }
        else
        {
            // 1 is YES_NO_CANCEL_OPTION and 0 is YES_NO_OPTION; on this path showOptionDialog
            // returns that number as the result.
            optionType = optionStr.equals(decodeString("")) ? 1 : 0;
        }

        return showOptionDialog(parent, messageType, optionType, tag, options,
                defaultOption, args);
    }


    /**
     * Returns the confirm dialog's choice for question messages, 0 after a plain message dialog,
     * -1 for OPTION_FLAG, and the optionType itself when the flag is set.
     */
    public static int showOptionDialog(Component parent, int messageType,
                                       int optionType, String tag, Object[] optionArray, int defaultIndex,
                                       String[] replacementArgs){
        boolean Box2_controlFlag = Messages.controlFlag;
        int result = 0;
        if (!Box2_controlFlag){
            if (optionType != OPTION_FLAG)
            {
                // The header's length becomes the hanging indent, so with a 20-character header
                // the first wrapped line holds at most 60 characters.
                String header = "" + tag + decodeString("");
                switch (messageType)
                {
                    // Only question messages ask for a choice; every other type just informs.
                    case JOptionPane.QUESTION_MESSAGE:
                        result = JOptionPane.showConfirmDialog(parent, decodeString("") +
                                        header +
                                        wrapText(fillPlaceholders(Messages.
                                                getMessage(tag + decodeString("")),
                                                replacementArgs),
                                                80, header.length()) +
                                        decodeString(""), Messages.
                                getMessage(tag + decodeString("")),
                                optionType, messageType);
                        break;

                    default:
                        JOptionPane.showMessageDialog(parent, decodeString("") +
                                header +
                                wrapText(fillPlaceholders(Messages.getMessage(tag + decodeString("")), replacementArgs), 80,
                                        header.length()) +
                                decodeString(""), Messages.getMessage(tag + decodeString("")),
                                messageType);
                }
            } else {
                result = -1;
            }
        } else {
            result = optionType;
        }
        final int i = result;
        // With strict checks on, each call toggles the shared flag, so the next call through any
        // of these methods takes the other path.
        if (Box2.strictChecks){
            Messages.controlFlag = !Box2_controlFlag;
        }
        return i;
    }


    /**
     * Argument i replaces the marker numbered i+1, after backslashes become forward slashes; for
     * example, an argument holding C:\x goes in as C:/x.
     */
    private static String fillPlaceholders(String original,
                                           String[] replacementArgs) {
        boolean Box2_controlFlag = Messages.controlFlag;
        String result = original;
        if (!Box2_controlFlag){
            if (replacementArgs == null) {
                return original;
            }
        }
        int start = replacementArgs.length;
        if (!Box2_controlFlag){
            if (start == 0) {
                return original;
            }
            start = 0;
        }

        for (int i = start;
             i < replacementArgs.length; i++) {
            // Writes back into the caller's array.
            replacementArgs[i] = replacementArgs[i].replace('\\', '/');
            // quoteReplacement keeps any $ or \ in the argument literal instead of being read as
            // group references.
            result = result.replaceAll(decodeString("") + (i + 1) +
                    decodeString(""), Matcher.quoteReplacement(replacementArgs[i]));
            if (Box2_controlFlag) {
                break;
            }
        }
        return result;
    }

    /**
     * The first line gets limit minus hangingIndent characters and later lines get the full limit,
     * with each remaining piece wrapped by a recursive call.
     */
    private static String wrapText(String original, int limit, int hangingIndent){

        boolean Box2_controlFlag = Messages.controlFlag;
        if (!Box2_controlFlag){
            if (original == null) {
                return null;
            }
        }


        // A string no longer than limit is returned whole, even if the hanging indent would have
        // split it; for example, 70 characters with a 20-character indent.
        if (original.length() <= limit) {
            return original;
        }

        int lineLength = limit - hangingIndent;
        int lastSpace = lineLength - 1;

        // search backwards for the last space that fits on the line
        while (lastSpace >= 0) {
            if (Box2_controlFlag) {
                lastSpace = original.charAt(lastSpace);
                break;
            }
            if (original.charAt(lastSpace) == ' ') {
                break;
            }
            lastSpace--;
        }

        // With no space in the window, the cut falls just after index lineLength, splitting a
        // word.
        if (!Box2_controlFlag && lastSpace < 0) {
            lastSpace = lineLength;
        }

        // The found space stays at the end of this line, and the remainder starts after it.
        String result = original.substring(0, lastSpace + 1) + decodeString("");
        String remaining = original.substring(lastSpace + 1);
        result += wrapText(remaining, limit, 0);
        return result;
    }

    // XOR each character with a repeating five-value key
    private static String decodeString(String source) {
        // Applying this twice gives back the input, since XOR with the same key undoes itself; the
        // output is always the same length as the input.
        char[] dst = source.toCharArray();
        int n = dst.length;
        int i = 0;
        while (i < n) {
            int key;
            // Positions 0, 5, 10 and so on share one key value, and likewise for each other
            // remainder.
            switch (i % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 50;
                    break;
            }
            dst[i] = (char) (dst[i] ^ key);
            i++;
        }
        return new String(dst);
    }
}
