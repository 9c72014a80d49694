package com.ixnelix.panoweaver.listeners2;

import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;

/**
 * The preview controls: a grid toggle, the view mode and the zoom.
 */
public class PreviewPanel extends JPanel
{

    public PreviewPanel()
    {
        gridBox.addItemListener(new PreviewGridListener(this));
        viewModeCombo.addItemListener(new PreviewViewModeListener(this));
        zoomSlider.addChangeListener(new PreviewZoomListener(this));
        add(gridBox);
        add(viewModeCombo);
        add(zoomSlider);
    }

    static void gridToggled(PreviewPanel panel, ItemEvent e)
    {
    }

    static void viewModeSelected(PreviewPanel panel, ItemEvent e)
    {
    }

    static void zoomChanged(PreviewPanel panel, ChangeEvent e)
    {
    }

    final JCheckBox gridBox = new JCheckBox();
    final JComboBox viewModeCombo = new JComboBox();
    final JSlider zoomSlider = new JSlider();
}
