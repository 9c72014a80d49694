package com.ixnelix.panoweaver.listeners2;

import com.ixnelix.panoweaver.PanoweaverStart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;

/**
 * The play and stop buttons and the zoom of the view of the results.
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

    /** Shows the results one after the other, a second each. */
    static void playPressed(ControlPanel panel, ActionEvent e)
    {
        panel.timer.start();
    }

    static void stopPressed(ControlPanel panel, ActionEvent e)
    {
        panel.timer.stop();
    }

    /** The middle of the slider is the fitted size; each quarter of it doubles or halves it. */
    static void zoomChanged(ControlPanel panel, ChangeEvent e)
    {
        PanoweaverStart.instance.viewer.setZoom(Math.pow(2, (panel.zoomSlider.getValue() - 50) / 25.0));
    }

    final JButton playButton = new JButton();
    final JButton stopButton = new JButton();
    final JSlider zoomSlider = new JSlider();
    final Timer timer = new Timer(1000, new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
            PanoweaverStart.instance.viewer.next();
        }
    });
}
