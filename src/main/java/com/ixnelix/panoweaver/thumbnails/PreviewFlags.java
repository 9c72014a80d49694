package com.ixnelix.panoweaver.thumbnails;

/**
 * The preview format of a project's thumbnails.
 */
public enum PreviewFlags {
	DEFAULT
}
