/*
 * Holds the application's language state in static fields. loadBundle reads a property file that
 * lists locale tags and resource locations. setLocale then uses that file to load a ResourceBundle
 * for the chosen locale, and getText reads strings from that bundle. updateStrings walks an AWT
 * component tree so each Translatable refreshes its text. The property-file keys and the keyMap
 * entries are passed through decodeKey before use, and loadBundle must succeed before setLocale
 * can.
 */
package com.ixnelix.panoweaver.language;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * 多国语言管理.
 */
public class LanguageManager {

	public final static String EMPTY_PREFIX = "";

	public final static String EMPTY_SUFFIX = "";

	public final static String EMPTY_SEPARATOR = "";

	/**
	 * These are the status codes that setLocale and loadResourceBundle return.
	 */
	public final static int STATUS_OK = 0;

	public final static int STATUS_FAILED = 1;

	public final static String BASE_PATH_KEY = LanguageManager.EMPTY_PREFIX
			+ "" + LanguageManager.EMPTY_SUFFIX;

	public final static String BUNDLE_NAME_KEY = LanguageManager.EMPTY_PREFIX
			+ "" + LanguageManager.EMPTY_SUFFIX;

	/**
	 * 当前语言设置.
	 */
	private static PropertyResourceBundle currentBundle = null;

	/**
	 * 可用的 Locales.
	 */
	private static Locale[] availableLocales = null;

	/**
	 * 当前的 Locale.
	 */
	private static Locale currentLocale = null;

	/**
	 * 当前的 ResourceBundle.
	 */
	private static ResourceBundle resourceBundle = null;

	/**
	 * key 的映射表.
	 */
	private static HashMap keyMap = new HashMap();

	static {
		keyMap
				.put(
						LanguageManager.decodeKey(LanguageManager.EMPTY_PREFIX
								+ "" + LanguageManager.EMPTY_SUFFIX),
						LanguageManager
								.decodeKey(LanguageManager.EMPTY_PREFIX + ""
										+ LanguageManager.EMPTY_SUFFIX));
		keyMap
				.put(
						LanguageManager.decodeKey(LanguageManager.EMPTY_PREFIX
								+ "" + LanguageManager.EMPTY_SUFFIX),
						LanguageManager
								.decodeKey(LanguageManager.EMPTY_PREFIX + ""
										+ LanguageManager.EMPTY_SUFFIX));
	}

	public static String translate(String key) {
		// The key is looked up exactly as given, without decodeKey, and a key with no entry yields
		// null.
		return (String) keyMap.get(key);
	}

	/**
	 * 从输入流加载语言设置, 并读取所有可用的 locales.
	 * 
	 * @param inputStream
	 *            语言设置的输入流
	 * @return 加载成功时为 true
	 */
	public static boolean loadBundle(InputStream inputStream) {
		boolean success = true;

		try {
			// If reading or parsing fails, loadBundle returns false and leaves the earlier bundle
			// and locale list in place.
			currentBundle = new PropertyResourceBundle(inputStream);
		} catch (Exception exception) {
			success = false;
		}
		
		// 如果创建成功，加载所有的 locales.
		if (success) {
			ArrayList locales = new ArrayList();
			String tag = null;
			// Reads numbered entries 0, 1, 2 and so on until the first missing one throws, so the
			// numbers must run on from 0 with no gap. Each tag becomes a language-only Locale.
			for (int c = 0; true; c++) {
				try {
					tag = currentBundle.getString(LanguageManager.decodeKey("")
							+ c);
					locales.add(new Locale(tag, ""));
				} catch (Exception exception) {
					break;
				}
			}
			
			// With no numbered entries the array is empty rather than null.
			availableLocales = new Locale[locales.size()];
			for (int c = 0; c < availableLocales.length; c++) {
				availableLocales[c] = (Locale) locales.get(c);
			}
		}
		
		return success;
	}

	/**
	 * 取得所有可用的 Locales.
	 * 
	 * @return 所有可用的 Locale 数组
	 */
	public static Locale[] getLocales() {
		// Returns null until loadBundle has succeeded once.
		return availableLocales;
	}

	/**
	 * 设定当前应用的 Locale.
	 * 
	 * @param locale
	 * @return STATUS_OK 或 STATUS_FAILED
	 */
	public static int setLocale(Locale locale) {
		try {
			currentLocale = locale;

			// The base path and bundle name both come from currentBundle, so calling this before
			// loadBundle succeeds is caught and returns STATUS_FAILED. currentLocale is set even
			// when loading fails.
			return loadResourceBundle(currentBundle
					.getString(decodeKey("")), currentBundle
					.getString(decodeKey("")), locale);
		} catch (Exception e) {
			e.printStackTrace();
			return LanguageManager.STATUS_FAILED;
		}
	}

	/**
	 * @return 当前使用的 Locale.
	 */
	public static Locale getLocale() {
		return currentLocale;
	}

	/**
	 * 按资源文件的目录和名称加载指定 Locale 的资源文件.
	 * 
	 * @param basePath
	 *            资源文件的目录
	 * @return STATUS_OK 或 STATUS_FAILED
	 */
	private static int loadResourceBundle(String basePath, String bundleName,
			Locale locale) {
		// Strips one leading and one trailing File.separator; for example "/lang/" becomes "lang".
		if (basePath.substring(0, 1).equals(File.separator))
			basePath = basePath.substring(1, basePath.length());

		if (basePath.substring(basePath.length() - 1).equals(File.separator))
			basePath = basePath.substring(0, basePath.length() - 1);

		try {
			String str = basePath + "" + bundleName;
			// If no bundle is found, the result is STATUS_FAILED and resourceBundle keeps its
			// previous value.
			resourceBundle = ResourceBundle.getBundle(str, locale);
			return LanguageManager.STATUS_OK;
		} catch (MissingResourceException mre) {
			return LanguageManager.STATUS_FAILED;
		}
	}

	/**
	 * 利用 Key 取得值.
	 * 
	 * @param key
	 * @return 对应的文字, 资源文件未加载或找不到时为空字符串
	 */
	public static String getText(String key) {
		// This result is returned when no bundle is loaded, or when the key is missing (after a
		// stack trace is printed).
		String result = "";
		try {
			if (resourceBundle != null) {
				result = (String) resourceBundle.getObject(key);				
			}
		} catch (MissingResourceException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 通知所有 Translatable 接口更新文字.
	 * 
	 * @param container
	 */
	public static void updateStrings(Container container) {
		// Recurses only into containers that are not Translatable, so a Translatable's own
		// children are left to its updateString. When Box2.strictChecks is set, checkCounter ends
		// at its entry value plus one.
		int counter = LanguageManager.checkCounter;
		int count = container.getComponentCount();
		for (int c = 0; c < count; c++) {
			Component component = container.getComponent(c);
			if (component instanceof Translatable) {
				((Translatable) component).updateString();
			} else if (component instanceof Container) {
				updateStrings((Container) component);
			}
		}
		if (com.ixnelix.panoweaver.publish.format.blocks.Box2.strictChecks) LanguageManager.checkCounter = counter + 1;
	}

	/**
	 * XORs each character with a mask picked by its index mod 5 (64, 38, 114, 62, 58), so applying
	 * it twice restores the input; for example, index 7 uses mask 114.
	 */
	private static String decodeKey(String key) {		
		char[] contents = key.toCharArray();
		int length = contents.length;
		int c = 0;
		// 长度不足 2 时, 第一个字符不做边界检查.
		boolean checkBounds = length != 1;
		// For one-character input the flag turns true after the first pass, so only index 0 is
		// processed.
		while (!checkBounds || c < length) {
			int mask;
			switch (c % 5) {
			case 0:
				mask = 64;
				break;
			case 1:
				mask = 38;
				break;
			case 2:
				mask = 114;
				break;
			case 3:
				mask = 62;
				break;
			default:
				mask = 58;
				break;
			}
			contents[c] = (char) (contents[c] ^ mask);
			c++;
			checkBounds = true;
		}
		return new String(contents);
	}
	
	/**
	 * 供检查实现用.
	 */
	public static int checkCounter = 0;	
}
