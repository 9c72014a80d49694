/*
 * A checked exception with no message or cause; callers must catch or declare it.
 */
package com.ixnelix.panoweaver.render;

public class PanoramaException extends Exception {

	public PanoramaException() {
		super();
	}
	
}
