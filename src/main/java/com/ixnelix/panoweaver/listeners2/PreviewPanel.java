package com.ixnelix.panoweaver.listeners2;

import com.ixnelix.panoweaver.PanoweaverStart;

import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;

/**
 * The controls of the view of the results: a grid toggle, the view mode and the zoom.
 */
public class PreviewPanel extends JPanel
{

    public PreviewPanel()
    {
        viewModeCombo.addItem(Integer.valueOf(0));
        viewModeCombo.addItem(Integer.valueOf(1));
        gridBox.addItemListener(new PreviewGridListener(this));
        viewModeCombo.addItemListener(new PreviewViewModeListener(this));
        zoomSlider.addChangeListener(new PreviewZoomListener(this));
        add(gridBox);
        add(viewModeCombo);
        add(zoomSlider);
    }

    static void gridToggled(PreviewPanel panel, ItemEvent e)
    {
        PanoweaverStart.instance.viewer.setGrid(panel.gridBox.isSelected());
    }

    /** 0: the result fitted to the view; 1: one pixel of it to a pixel of the screen. */
    static void viewModeSelected(PreviewPanel panel, ItemEvent e)
    {
        PanoweaverStart.instance.viewer.setViewMode(((Integer)panel.viewModeCombo.getSelectedItem()).intValue());
    }

    /** The middle of the slider is the size of the view mode; each quarter of it doubles or halves it. */
    static void zoomChanged(PreviewPanel panel, ChangeEvent e)
    {
        PanoweaverStart.instance.viewer.setZoom(Math.pow(2, (panel.zoomSlider.getValue() - 50) / 25.0));
    }

    final JCheckBox gridBox = new JCheckBox();
    final JComboBox viewModeCombo = new JComboBox();
    final JSlider zoomSlider = new JSlider();
}
