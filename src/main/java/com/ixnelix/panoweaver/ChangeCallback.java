/*
 * Callback through which a ValueHolder reports a change along with a state code.
 */
package com.ixnelix.panoweaver;

interface ChangeCallback {

    public void onChange(ValueHolder source, int state);
}
