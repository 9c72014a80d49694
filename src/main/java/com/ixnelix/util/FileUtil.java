package com.ixnelix.util;

import java.awt.FontMetrics;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/*===================================================*/
/*== CLASS:FileUtil ==*/
/*===================================================*/
public class FileUtil {

	private FileUtil() {
		// to prevent calling from outside
	}

	/**
	 * hasIllegalFileChar:(检查文件名中的非法字符). <br/>
	 * ＠param name 文件名称
	 * 
	 * @return 不含非法字符时返回true，含有非法字符时返回false.
	 */
	public static boolean hasIllegalFileChar(String name) {

		return !((name.indexOf("\\") != -1) || (name.indexOf("/") != -1) || (name.indexOf(":") != -1) || (name.indexOf("*") != -1) || (name.indexOf("?") != -1) || (name.indexOf("\"") != -1) || (name.indexOf("<") != -1) || (name.indexOf(">") != -1) || (name.indexOf("|") != -1));
	}

	/**
	 * getExtension:(获取扩展名). <br/>
	 * ＠param file 文件
	 * 
	 * @return 文件扩展名.
	 */
	public static String getExtension(File file) {

		String ext = "";

		if (file == null) {
			return ext;
		}

		String name = file.getName();

		int i = name.lastIndexOf('.');

		if ((i > 0) && (i < (name.length() - 1))) {

			ext = name.substring(i + 1);
		}

		return ext;
	}

	/**
	 * 
	 * getExtension:(获取扩展名). <br/>
	 * ＠param filePathName 文件路径＋名称
	 * 
	 * @return 文件扩展名
	 */
	public static String getExtension(String filePathName) {

		String ext = "";

		if (filePathName == null) {
			return ext;
		}

		int ss = filePathName.lastIndexOf('.');

		if ((ss > 0) && (ss < (filePathName.length() - 1))) {

			ext = filePathName.substring(ss + 1);
		}

		return ext;
	}

	/**
	 * 
	 * getBaseName:(获取文件名，不带扩展名). <br/>
	 * ＠param file 文件
	 * 
	 * @return 文件名，不带扩展名
	 */

	public static String getBaseName(File file) {

		String name = "";

		if (file == null) {
			return name;
		}

		name = file.getName();

		int i = name.lastIndexOf('.');

		if ((i > 0) && (i < (name.length() - 1))) {

			name = name.substring(0, i);
		}

		return name;
	}

	/**
	 * 
	 * sortFilesByName:(根据名称排序，下标0的位置用作交换的临时位置). <br/>
	 * ＠param files 文件列表
	 * 
	 * @return 排序后的文件数组.
	 */
	public static File[] sortFilesByName(File files[]) {

		int k = 0;
		int n = files.length - 1;
		for (int i = 1; i < n;) {

			// 交换标记
			boolean t = false;

			for (int j = n - 1; j >= i; j--) {

				k = getBaseName(files[j + 1]).compareToIgnoreCase(getBaseName(files[j]));

				if (k < 0) {

					files[0] = files[(j + 1)];

					files[(j + 1)] = files[j];

					files[j] = files[0];

					t = true;
				}
			}

			// 本轮没有交换则排序完成
			if (!t) {

				break;

			} else {

				i++;
			}
		}

		return files;

	}

	/**
	 * 
	 * sortStringsByName:(根据名称排序，下标0的位置用作交换的临时位置). <br/>
	 * ＠param files 字符串列表
	 * 
	 * @return 排序后的字符串数组.
	 */
	public static String[] sortStringsByName(String files[]) {

		int k = 0;
		int n = files.length - 1;
		for (int i = 1; i < n;) {
			// 交换标记
			boolean t = false;

			for (int j = n - 1; j >= i; j--) {
				k = files[(j + 1)].compareToIgnoreCase(files[j]);
				if (k < 0) {
					files[0] = files[(j + 1)];
					files[(j + 1)] = files[j];
					files[j] = files[0];
					t = true;
				}
			}

			// 本轮没有交换则排序完成
			if (t == false) {
				break;
			} else {
				i++;
			}
		}
		return files;
	}

	/**
	 * copyFile:(文件拷贝). <br/>
	 * 
	 * @param srcFile  源文件
	 * @param destFile 目标文件
	 */
	public static void copyFile(File srcFile, File destFile) throws FileNotFoundException, IOException {

		FileInputStream in = new FileInputStream(srcFile);

		FileOutputStream out = new FileOutputStream(destFile);

		int c;

		while ((c = in.read()) != -1) {
			out.write(c);
		}

		in.close();

		out.close();
	}

	/**
	 * 
	 * wrapText:(文本换行). <br/>
	 * ＠param input 输入字符串
	 * 
	 * @param charLimit 字符限制
	 * @param brk       换行符
	 * @return 文本换行后的字符串
	 */
	public static String wrapText(String input, int charLimit, String brk) {
		if (input.length() <= charLimit)
			return input;

		int start = 0, end = 0;

		StringBuffer output = new StringBuffer();

		// 一直向后查找空格，越过字符串末尾时由异常结束循环
		try {
			while (true) {
				end = end + charLimit - 1;
				while (input.charAt(end) != ' ') {
					end++;
				}
				output.append(input.substring(start, end) + brk);
				start = end;
			}
		} catch (Exception e) {
			output.append(input.substring(start) + brk);
		}

		return output.substring(0);
	}

	/**
	 * 根据指定的矩形宽度获取对应字符串需要转行的字符串
	 * 
	 * @param s      字符串
	 * @param width  宽度
	 * @param metric 字体
	 * @return 指定的矩形宽度获取对应字符串需要转行的字符串
	 */
	public static String wrapByWidth(String s, int width, FontMetrics metric) {

		// get the string width
		if (s == null || width <= 0 || metric == null) {
			return s;
		}

		if (metric.stringWidth(s) <= width) {
			return s;
		}

		String tempStr = "";

		// add characters one by one and break the line once the accumulated width
		// reaches the given width
		int sum = 0;
		for (int i = 0; i < s.length(); i++) {

			String cHan = s.substring(i, i + 1);

			tempStr = tempStr + cHan;

			sum += metric.stringWidth(cHan);

			if (sum >= width) {
				tempStr = tempStr + "\n";
				sum = 0;
			}
		}

		return tempStr;
	}

	/**
	 * 空方法
	 * 
	 * @param args 参数
	 */
	public static void noOp(String args[]) {
	}

	public static int flag;

}
/*===================================================*/
/*== END CLASS:FileUtil ==*/
