/*
 * Stand-in for com.common.swing.layout.ColumnLayout: lays the components out in one column.
 */
package com.common.swing.layout;

import java.awt.GridLayout;

public class ColumnLayout extends GridLayout {

    public ColumnLayout() {
        super(0, 1);
    }
}
