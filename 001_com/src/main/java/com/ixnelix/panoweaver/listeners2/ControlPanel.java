package com.ixnelix.panoweaver.listeners2;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;

/**
 * The play and stop buttons and the zoom of the viewer.
 */
public class ControlPanel extends JPanel
{

    public ControlPanel()
    {
        playButton.addActionListener(new ControlPlayListener(this));
        stopButton.addActionListener(new ControlStopListener(this));
        zoomSlider.addChangeListener(new ControlZoomListener(this));
        add(playButton);
        add(stopButton);
        add(zoomSlider);
    }

    static void playPressed(ControlPanel panel, ActionEvent e)
    {
    }

    static void stopPressed(ControlPanel panel, ActionEvent e)
    {
    }

    static void zoomChanged(ControlPanel panel, ChangeEvent e)
    {
    }

    final JButton playButton = new JButton();
    final JButton stopButton = new JButton();
    final JSlider zoomSlider = new JSlider();
}
