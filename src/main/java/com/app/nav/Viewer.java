/*
 * Builds a viewer's parts, wires them to each other, and forwards sizing, loading and applet
 * attachment to them. One navigator, frame and panel are shared by the controller, the dispatcher
 * sink and each other.
 */
package com.app.nav;

import com.app.nav.io.ImageDispatcher;
import com.app.nav.model.Canvas2;
import com.app.nav.model.ImagePanel;
import com.app.nav.model.ProgressPanel;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Rectangle;

public class Viewer {
	private CursorResetTask navigator;
	private Player sink;
	private ViewFrame frame;
	private NavigationPanel panel;
	private Controller controller;

	/**
	 * The controller needs the navigator, panel and frame, so it is built after them and then set
	 * on the frame and added as the navigator's listener.
	 */
	public Viewer() {
		navigator = new CursorResetTask();
		sink = new ImageDispatcher();
		frame = new ViewFrame();
		panel = new NavigationPanel(navigator);
		controller = new Controller(navigator, panel, frame);
		frame.setController(controller);
		sink.attachFrame(frame);
		sink.attachTarget(navigator);
		navigator.addListener(controller);
	}

	/**
	 * With Controller.compat false, a missing image panel or toolbar returns early; the toolbar
	 * gets origin 0,0 and the panel's full width and height.
	 */
	public void setBounds(int x, int y, int w, int h) {
		ImagePanel pane = frame.getImagePanel();
		if (!Controller.compat) {
			if (pane == null)
				return;
			pane.setBounds(x, y, w, h);
		}
		Canvas2 menu = pane.getToolbar();
		if (!Controller.compat && menu == null)
			return;
		menu.setBounds(0, 0, w, h);
	}

	public Rectangle getBounds() {
		Component pane = frame.getImagePanel();
		if (!Controller.compat && pane == null)
			return null;
		return pane.getBounds();
	}

	public void load(String playerUrl) {
		controller.load(playerUrl);
	}

	public ImagePanel getFrame() {
		return frame.getImagePanel();
	}

	public ProgressPanel getView() {
		return frame.getProgressPanel();
	}

	public Player getSink() {
		return sink;
	}

	public Visitor getNavigator() {
		return navigator;
	}

	public void attach(Applet applet) {
		controller.attach(applet);
	}
}
