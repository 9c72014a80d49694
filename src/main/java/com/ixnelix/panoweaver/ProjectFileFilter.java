package com.ixnelix.panoweaver;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The filter of the FileListDialog's chooser for history files: folders and
 * files; HistoryStore itself tells a history file by loading it.
 * 
 */
class ProjectFileFilter extends FileFilter {

	public boolean accept(File f) {
		return f.isDirectory() || f.isFile();
	}

	public String getDescription() {
		return "";
	}
}
