package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * An action of the main window that hands its events on to a listener;
 * ImageUtil makes toolbar buttons and menu items of it.
 * 
 */
public class PanoAction extends AbstractAction {
	private final ActionListener listener;

	private boolean showLabel = false;

	public PanoAction(String name, Icon icon, ActionListener listener) {
		super(name, icon);
		this.listener = listener;
	}

	public boolean isShowLabel() {
		return showLabel;
	}

	public void actionPerformed(ActionEvent e) {
		listener.actionPerformed(e);
	}
}
