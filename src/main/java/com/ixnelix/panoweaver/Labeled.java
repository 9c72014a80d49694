/*
 * Lets a caller ask whether an object is ready and get its caption text.
 */
package com.ixnelix.panoweaver;

public interface Labeled {

	boolean isReady();
	String getCaption();
}
