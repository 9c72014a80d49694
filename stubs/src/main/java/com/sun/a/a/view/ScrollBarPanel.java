/*
 * Stand-in for the Jimi-like copy's scrolling holder of a tiled view: an AWT scroll pane
 * that tells its scroll position.
 */
package com.sun.a.a.view;

import java.awt.ScrollPane;

public class ScrollBarPanel extends ScrollPane {

    public int getScrollX() {
        return getScrollPosition().x;
    }

    public int getScrollY() {
        return getScrollPosition().y;
    }
}
