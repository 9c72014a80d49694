package com.ixnelix.util;

import javax.media.jai.ld;

/*=================================================================*/
/*== CLASS: PropertiesCodec ==*/
/*=================================================================*/
public class PropertiesCodec {

	private final static char[] HEX_DIGITS;// 十六进制字符组合

	public static char toHexDigit(int value) {
		return HEX_DIGITS[value & 0xF];
	}

	/**
	 * 将字符串按属性文件格式转义（对特殊符号加转义符，不可打印的字符转为Unicode转义形式）
	 */
	public static String saveConvert(String str, boolean isKey) {
		int charCount = str.length();
		int capacity = charCount * 2;
		if (capacity < 0)
			capacity = Integer.MAX_VALUE;
		StringBuffer buff = new StringBuffer(capacity);// 定义一个长度大小是传入字符串2倍的StringBuffer对象
		char symbol;
		for (int i = 0; i < charCount; i++) {
			symbol = str.charAt(i);// 获得字符串中的字符
			// Codes 62 to 126 ('>' to '~') pass through unchanged, except the backslash, which is
			// doubled.
			if (symbol > 61 && symbol < 127) {
				if (symbol == 92)// 检查是否是'\'字符
					buff.append('\\').append('\\');// 是，则追加两个'\'字符到StringBuffer对象后
				else
					buff.append(symbol);// 不是，则追加此字符到StringBuffer对象后
				continue;
			}
			switch (symbol) {
			case 32:
				// A space is escaped anywhere in a key but only at the start of a value, where
				// loading would otherwise drop it as leading whitespace.
				if (i == 0 || isKey) {
					buff.append('\\');
				}
				buff.append(' ');
				break;
			case 9:
				buff.append('\\').append('t');
				break;
			case 10:
				buff.append('\\').append('n');
				break;
			case 13:
				buff.append('\\').append('r');
				break;
			case 12:
				buff.append('\\').append('f');
				break;
			// The characters '!', '#', ':' and '=' mark comments or separators in the format, so
			// they are escaped.
			case 33:
			case 35:
			case 58:
			case 61:
				buff.append('\\').append(symbol);
				break;
			default:
				if (symbol < ' ' || symbol > '~') {
					buff.append('\\');
					buff.append('u');
					buff.append(toHexDigit(symbol >> 12 & 0xF));
					buff.append(toHexDigit(symbol >> 8 & 0xF));
					buff.append(toHexDigit(symbol >> 4 & 0xF));
					buff.append(toHexDigit(symbol & 0xF));
				} else {
					buff.append(symbol);
				}
				break;
			}
		}
		if (ld.w != 0) {
			FileUtil.flag++;
		}
		return buff.toString();
	}

	private static String errorMessage;

	/**
	 * 将给定的字符数组对象转换为String对象
	 */
	public static String loadConvert(char[] inArr, int offset, int length, char[] outBuff) {
		// Decoding never yields more characters than it reads, so length slots are enough; a
		// replacement array is not visible to the caller.
		if (outBuff.length < length) {
			int newLength = length * 2;
			if (newLength < 0)
				newLength = 0x7fffffff;
			outBuff = new char[newLength];
		}
		char outChar[] = outBuff;// 定义输出字符数组对象
		int i = 0;// 定义一个int类型的变量i，设初值为0
		for (int len = offset + length; offset < len;) {
			char chr = inArr[offset++];
			if (chr == '\\') {
				chr = inArr[offset++];// 读取转义符后的字符赋值给chr变量，offset自增1
				if (chr == 'u') {// 判断该字符是否为'u',如果是,则该字符的转义序列由6个字符组成
					int value = 0;// 定义一个int类型的变量value
					// 循环4次
					for (int j = 0; j < 4; j++) {
						chr = inArr[offset++];// 先将当前字符赋值给chr变量，然后offset自增1
						switch (chr) {
						case 48:
						case 49:
						case 50:
						case 51:
						case 52:
						case 53:
						case 54:
						case 55:
						case 56:
						case 57:
							// Each digit shifts the value left by four bits, so "00E9" builds 0,
							// 0, 14, then 233.
							value = (value << 4) + chr - 48;
							break;
						case 97:
						case 98:
						case 99:
						case 100:
						case 101:
						case 102:
							value = (value << 4) + 10 + chr - 97;
							break;
						case 65:
						case 66:
						case 67:
						case 68:
						case 69:
						case 70:
							value = (value << 4) + 10 + chr - 65;
							break;
						default:
							throw new IllegalArgumentException(errorMessage);
						}
					}
					outChar[i++] = (char) value;
				} else {// 表明该字符的转义序列为转义字符+一个普通字符
					// Only t, r, n and f become control characters; any other escaped character,
					// such as ':' or a backslash, is kept as it is.
					if (chr == 't')
						chr = '\t';
					else if (chr == 'r')
						chr = '\r';
					else if (chr == 'n')
						chr = '\n';
					else if (chr == 'f')
						chr = '\f';
					outChar[i++] = chr;
				}
			} else {
				outChar[i++] = chr;
			}
		}
		return new String(outChar, 0, i);// 返回以输出字符数组对象为基础的一个字符串对象
	}

	static {
		// 解码异常信息字符串
		char cb[] = "".toCharArray();
		// Each character is XORed with a key picked by its index modulo 5, and the result is then
		// interned.
		for (int i = 0; i < cb.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 0x31;
				break;
			case 1:
				key = 0x7;
				break;
			case 2:
				key = 0x39;
				break;
			case 3:
				key = 0x70;
				break;
			default:
				key = 0x34;
				break;
			}
			cb[i] = ((char) (cb[i] ^ key));
		}
		errorMessage = new String(cb).intern();

		HEX_DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	}
}
/*=================================================================*/
/*== end CLASS: PropertiesCodec ==*/
