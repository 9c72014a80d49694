/*
 * Wiring between the navigator, the applet host and the widgets of an image panel. Navigator
 * messages reach the handlers found in the frame's current image panel. The static compat flag
 * declared here switches many branches in CursorResetTask.
 */
package com.app.nav;

import com.app.nav.core.MessageHandler;
import com.app.nav.model.ImagePanel;
import com.app.nav.model.Widget;
import com.c.a.image.GraphicsUtil;

import java.applet.Applet;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Joins the player to its host: it takes the host's document base, starts loading a descriptor,
 * places the descriptor's image panel in the host and passes the navigator's messages and the
 * widgets' commands on.
 */
public class Controller implements MessageHandler {
	/**
	 * Static switch read throughout CursorResetTask to choose between two behaviours.
	 */
	public static boolean compat;
	CursorResetTask navigator;
	NavigationPanel panel;
	ViewFrame frame;
	Applet applet;

	public Controller(CursorResetTask navigator, NavigationPanel panel, ViewFrame frame) {
		this.navigator = navigator;
		this.panel = panel;
		this.frame = frame;
	}

	public void attach(Applet applet) {
		this.applet = applet;
		// load resolves URLs against GraphicsUtil.documentBase, which is set here, so attach must
		// be called before load.
		GraphicsUtil.setDocumentBase(applet.getDocumentBase());
		GraphicsUtil.setCodeBase(applet.getCodeBase());
	}

	public void load(String playerUrl) {
		URL url = GraphicsUtil.resolveUrl(GraphicsUtil.documentBase, playerUrl);
		// Nothing loads when the URL does not resolve or the frame has no player.
		if (url != null && frame.getPlayer() != null)
			frame.getPlayer().preload(url, 0);
	}

	void place(ImagePanel pane) {
		// The host, the mouse listener and each Widget's controller are set even when no applet is
		// attached; in that case the panel is only not added.
		pane.setHost(this);
		pane.addMouseListener(panel);
		Enumeration e = pane.getNodes();
		while (e.hasMoreElements()) {
			Object element = e.nextElement();
			if (element instanceof Widget)
				((Widget) element).setController(this);
		}
		if (applet == null)
			return;
		// With a null layout, the pane fills the applet only through the explicit setBounds below.
		applet.setLayout(null);
		applet.add(pane);
		pane.setBounds(0, 0, applet.getWidth(), applet.getHeight());
		applet.validate();
	}

	/**
	 * A widget command that names a frame loads that frame.
	 */
	public void execute(String command) {
		// Names unknown to the navigator's frameFactory are ignored.
		if (command != null && navigator.frameFactory.findFrame(command) != null)
			navigator.loadFrame(command);
	}

	public void onInfo(String message) {
		// onInfo, onError and onWarning each pass the message to every handler node that
		// handlers() returns.
		Enumeration e = handlers();
		while (e.hasMoreElements())
			((MessageHandler) e.nextElement()).onInfo(message);
	}

	public void onError(String message) {
		Enumeration e = handlers();
		while (e.hasMoreElements())
			((MessageHandler) e.nextElement()).onError(message);
	}

	public void onWarning(String message) {
		Enumeration e = handlers();
		while (e.hasMoreElements())
			((MessageHandler) e.nextElement()).onWarning(message);
	}

	private Enumeration handlers() {
		// The handler list is rebuilt on every call from the frame's current image panel; with no
		// panel, nobody is notified.
		Vector found = new Vector();
		ImagePanel pane = frame.getImagePanel();
		if (pane != null) {
			Enumeration e = pane.getNodes();
			while (e.hasMoreElements()) {
				Object element = e.nextElement();
				if (element instanceof MessageHandler)
					found.addElement(element);
			}
		}
		return found.elements();
	}
}
