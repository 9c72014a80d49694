/*
 * Mouse handler that starts a 50 ms repeating timer on press and stops it on release. It records
 * which component was pressed, so the timer's listener can read it through getPressedSource.
 */
package com.ixnelix.panoweaver.form;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Timer;

// Keeps firing the timer while a mouse button is held on the source.
class FormMouseRepeatHandler extends MouseAdapter {
	private Timer repeatTimer = new Timer(50, new SpinnerButtonListener(this));
	private Object pressedSource = null;
	final FormPanel owner;

	public FormMouseRepeatHandler(FormPanel owner) {
		this.owner = owner;
		// A zero initial delay makes the first tick fire right on the press instead of 50 ms
		// later.
		this.repeatTimer.setInitialDelay(0);
	}

	@Override
	public void mousePressed(MouseEvent event) {
		this.pressedSource = event.getSource();
		this.repeatTimer.start();
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		this.repeatTimer.stop();
	}

	static Object getPressedSource(FormMouseRepeatHandler handler) {
		return handler.pressedSource;
	}
}
