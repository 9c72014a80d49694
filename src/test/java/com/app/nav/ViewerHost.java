package com.app.nav;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.io.File;
import java.net.URL;

/**
 * Example host for the tour player (the part a browser plays): an applet in a frame whose stub
 * gives a local folder as document and code base. Arguments: the folder and the descriptor's name
 * in it.
 */
public class ViewerHost {
	public static void main(String[] args) throws Exception {
		Applet applet = open(new File(args[0]).toURI().toURL());
		Viewer viewer = new Viewer();
		viewer.attach(applet);
		viewer.load(args[1]);
	}

	static Applet open(final URL base) {
		Applet applet = new Applet();
		applet.setStub(new AppletStub() {
			public boolean isActive() {
				return true;
			}

			public URL getDocumentBase() {
				return base;
			}

			public URL getCodeBase() {
				return base;
			}

			public String getParameter(String name) {
				return null;
			}

			public AppletContext getAppletContext() {
				return null;
			}

			public void appletResize(int width, int height) {
			}
		});
		Frame frame = new Frame();
		frame.add(applet);
		frame.setSize(400, 300);
		frame.setVisible(true);
		return applet;
	}
}
