/*
 * Integer value container that accepts a change listener and defines two state codes, idle and
 * busy.
 */
package com.ixnelix.panoweaver;

interface ValueHolder {

    public static final int STATE_IDLE = 0;

    public static final int STATE_BUSY = 1;

    public void setListener(ChangeCallback listener);

    public void setValue(int value);

    public int getValue();
}
