/*
 * Checks SizePanel's width and height formatters and spinners. Typing one dimension sets the other
 * from the shape's ratio, holds it within limits, and updates outputSize.
 */
package com.ixnelix.panoweaver.listeners2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixnelix.panoweaver.settings.SettingsMode;

import java.awt.Dimension;
import java.text.ParseException;

import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

class SizePanelTest {

    @Test
    void typedWidthOrHeightSetsTheOtherInTheRatioOfTheShapeWithinItsLimits() throws Exception {
        // Relies on earlier tests having restored mode 0, where width and height come out equal.
        assertEquals(0, SettingsMode.getMode());
        SizePanel panel = new SizePanel();
        assertEquals(120, new WidthFieldFormatter(panel).stringToValue("120"));
        assertEquals(120, SizePanel.getHeightSpinner(panel).getValue());
        // 900 is held to 300, and the width follows at 300.
        assertEquals(300, new HeightFieldFormatter(panel).stringToValue("900"));
        assertEquals(300, SizePanel.getWidthSpinner(panel).getValue());
        assertEquals(new Dimension(300, 300), panel.outputSize);
        assertThrows(ParseException.class, () -> new WidthFieldFormatter(panel).stringToValue("x"));
    }

    @Test
    void aWidthTypedOffTheSixToOneShapeGoesUpToTheNextWholeShape() {
        SizePanel panel = new SizePanel();
        SettingsMode.setMode(2);
        try {
            ((JSpinner.DefaultEditor) panel.widthSpinner.getEditor()).getTextField().setText("400");
            // 400 / 6 = 66.67 is raised to 67 rows, and 67 * 6 = 402 becomes the width.
            assertEquals(402, panel.widthSpinner.getValue());
            assertEquals(67, panel.heightSpinner.getValue());
            assertEquals(new Dimension(402, 67), panel.outputSize);
        } finally {
            SettingsMode.setMode(0);
        }
    }
}
