/*
 * Accepts a file only when the text after the last dot of its name equals the stored extension,
 * ignoring case, so the extension must be given without its dot.
 */
package com.ixnelix.util;

import java.io.File;
import java.io.FileFilter;

/*=================================================================*/
/*== CLASS: ExtensionFileFilter ==*/
/*=================================================================*/
public class ExtensionFileFilter implements FileFilter {

	private String extension = null;

	public ExtensionFileFilter(String extension) {

		this.extension = extension;

	}

	@Override
	public boolean accept(File file) {

		boolean b = this.getExtension(file).equalsIgnoreCase(extension);

		if (b) {
			return true;
		}

		return false;
	}

	private String getExtension(File file) {

		String ext = "";

		if (file == null) {
			return ext;
		}

		String name = file.getName();

		int ss = name.lastIndexOf('.');

		// A dot at the start or the end of the name counts as no extension: ".profile" and "a."
		// give "", while "a.tar.gz" gives "gz".
		if ((ss > 0) && (ss < (name.length() - 1))) {

			ext = name.substring(ss + 1);
		}

		return ext;
	}

}
/*=================================================================*/
/*== end CLASS: ExtensionFileFilter ==*/
