/*
 * Puts one button and one slider side by side, giving the button an action listener and the slider
 * a change listener, each built with this panel.
 */
package com.ixnelix.panoweaver.ui.events;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;

/**
 * A button and a slider of the preview.
 */
public class PreviewController extends JPanel {
	final JButton button = new JButton();
	final JSlider slider = new JSlider();

	public PreviewController() {
		button.addActionListener(new PreviewActionForwarder(this));
		slider.addChangeListener(new PreviewChangeForwarder(this));
		add(button);
		add(slider);
	}

	void handleAction(ActionEvent e) {
	}

	void handleStateChanged(ChangeEvent e) {
	}
}
