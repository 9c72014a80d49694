package com.ixnelix.panoweaver.divider;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Renders the entries of a combo box that are labels: their text and icon.
 */
public class ComboRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof JLabel) {
            setText(((JLabel) value).getText());
            setIcon(((JLabel) value).getIcon());
        }
        return this;
    }
}
