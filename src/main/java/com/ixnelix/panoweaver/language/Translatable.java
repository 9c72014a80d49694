/*
 * Implemented by components whose text LanguageManager.updateStrings refreshes.
 */
package com.ixnelix.panoweaver.language;

public interface Translatable {

	public abstract void updateString();

}
