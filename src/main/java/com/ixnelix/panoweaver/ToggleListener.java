/*
 * Callback with one method, onToggle, which receives a boolean state.
 */
package com.ixnelix.panoweaver;

public interface ToggleListener {
    public void onToggle(boolean state);
}
