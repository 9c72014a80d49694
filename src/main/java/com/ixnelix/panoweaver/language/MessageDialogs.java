/*
 * Shows localized message dialogs driven by text keys: for a key it reads a message-type string
 * and an option-type string from LanguageManager under suffixed keys, maps them to JOptionPane
 * constants and passes them to showDialog. showDialog builds the body from the key's text with
 * numbered arguments substituted and lines wrapped at 80 characters, then opens a confirm dialog
 * for questions and a message dialog otherwise. Every string constant is stored encoded and
 * decoded by xorDecode at each use.
 */
package com.ixnelix.panoweaver.language;

import java.awt.Component;
import java.util.regex.Matcher;

import javax.swing.JOptionPane;

public class MessageDialogs {

	/**
	 * 表示不显示对话框的按钮类型. 此时 showDialog 不显示任何对话框, 直接返回 -1.
	 */
	public static final int UNSET_CODE = 1028;

	public static int showMessage(Component parent, String key) {
		return showMessageWithArgs(parent, key, null);
	}
	
	public static int showMessageWithArgs(Component parent, String key, String[] args) {
		int messageType = JOptionPane.PLAIN_MESSAGE, optionType = JOptionPane.DEFAULT_OPTION;

		String messageTypeStr = LanguageManager.getText(key + xorDecode(""));
		String optionTypeStr = LanguageManager.getText(key + xorDecode(""));

		// An unrecognised message type falls back to an information dialog.
		if (messageTypeStr.equals(xorDecode(""))) {
			messageType = JOptionPane.INFORMATION_MESSAGE;
		} else if (messageTypeStr.equals(xorDecode(""))) {
			messageType = JOptionPane.ERROR_MESSAGE;
		} else if (messageTypeStr.equals(xorDecode(""))) {
			messageType = JOptionPane.WARNING_MESSAGE;
		} else if (messageTypeStr.equals(xorDecode(""))) {			
			messageType = JOptionPane.QUESTION_MESSAGE;
		} else {
			messageType = JOptionPane.INFORMATION_MESSAGE;
		}

		if (optionTypeStr.equals(xorDecode(""))) {
			optionType = JOptionPane.YES_NO_OPTION;
		} else if (optionTypeStr.equals(xorDecode(""))) {
			optionType = JOptionPane.OK_CANCEL_OPTION;
		} else if (optionTypeStr.equals(xorDecode(""))) {
			optionType = JOptionPane.YES_NO_OPTION;
		} else if (optionTypeStr.equals(xorDecode(""))) {
			optionType = JOptionPane.YES_NO_CANCEL_OPTION;
		} else {
			// An unrecognised option type becomes UNSET_CODE, so showDialog opens nothing and the
			// call returns -1.
			optionType = UNSET_CODE;
		}
		return showDialog(parent, messageType, optionType, key, new String[0],
				0, args);
	}

	public static int showDialog(Component parent, int messageType,
			int optionType, String key, Object[] options, int initial, String[] args) {
		// Stays OK_OPTION for non-question types, because showMessageDialog returns no choice.
		int result = JOptionPane.OK_OPTION;
		// UNSET_CODE 时不显示对话框.
		if (optionType == UNSET_CODE) {
			return -1;
		}
		switch (messageType) {
		case JOptionPane.QUESTION_MESSAGE: {
			// The title text is also passed as the wrapping offset, so the first line, which
			// follows it, is shortened by the title's length.
			String title = "" + key + xorDecode("");
			String msg = msg = xorDecode("")
					+ title
					+ wrapText(
									substituteArgs(LanguageManager.getText(key
											+ xorDecode("")), args), 80,
									title.length())
					+ xorDecode("");
			// The dialog's window title is the key's localized text under another suffix.
			String buttonAgree = LanguageManager.getText(key + xorDecode(""));
			result = JOptionPane.showConfirmDialog(parent, msg, buttonAgree,
					optionType, messageType);
		}
			break;
		default: {
			String title = "" + key
					+ xorDecode("");
			String msg = msg = xorDecode("")
					+ title
					+ wrapText(
									substituteArgs(LanguageManager.getText(key
											+ xorDecode("")), args), 80,
									title.length())
					+ xorDecode("");
			String buttonAgree = LanguageManager.getText(key + xorDecode(""));
			JOptionPane.showMessageDialog(parent, msg, buttonAgree, messageType);
		}
		}
		return result;
	}

	/**
	 * Replaces the placeholder numbered i+1 with substitutes[i]; backslashes become forward
	 * slashes and are written back into the caller's array, and quoteReplacement keeps $ and \
	 * literal in the replacement.
	 */
	private static String substituteArgs(String message, String[] substitutes) {
		if (substitutes == null)
			return message;
		if (substitutes.length == 0)
			return message;
		for (int i = 0; i < substitutes.length; i++) {
			substitutes[i] = substitutes[i].replace('\\', '/');
			message = message.replaceAll(xorDecode("") + (i + 1)
					+ xorDecode(""), Matcher.quoteReplacement(substitutes[i]));
		}
		return message;
	}

	/**
	 * 按宽度折行, 尽量在空格之后断开. 第一行的可用宽度要减去 offset.
	 */
	public static String wrapText(String text, int width, int offset) {
		if (text == null)
			return null;
		// Text that fits the full width is returned whole, even when the offset would have
		// shortened its first line.
		if (text.length() <= width)
			return text;
		// Example: width 80 and offset 10 give limit 70; the scan starts at index 69 and moves
		// back to the last space, the text up to and including that space becomes the first line,
		// and the rest is wrapped again with offset 0.
		int limit = width - offset;
		int breakAt = limit - 1;
		while (breakAt >= 0 && text.charAt(breakAt) != ' ') {
			breakAt--;
		}
		// 没有空格时直接在 limit 处断开.
		if (breakAt < 0) {
			breakAt = limit;
		}
		return text.substring(0, breakAt + 1) + xorDecode("")
				+ wrapText(text.substring(breakAt + 1), width, 0);
	}

	/**
	 * XORs each character with a mask picked by its position modulo 5 from five fixed values, so
	 * the same call reverses itself.
	 */
	private static String xorDecode(String text) {
		char[] contents = text.toCharArray();
		int length = contents.length;
		int c = 0;
		// 长度不足 2 时, 第一个字符不做边界检查.
		boolean checkBounds = length != 1;
		while (!checkBounds || c < length) {
			int mask;
			switch (c % 5) {
			case 0:
				mask = 84;
				break;
			case 1:
				mask = 12;
				break;
			case 2:
				mask = 110;
				break;
			case 3:
				mask = 107;
				break;
			default:
				mask = 114;
				break;
			}
			contents[c] = (char) (contents[c] ^ mask);
			c++;
			checkBounds = true;
		}
		return new String(contents);
	}
}
