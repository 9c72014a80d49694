/*
 * Base for Swing markers that report their center point and can reposition themselves on request.
 */
package com.ixnelix.panoweaver.markers;

import java.awt.Point;

import javax.swing.JComponent;

public abstract class AbstractMarker extends JComponent {
	public abstract void refreshLocation();
	public abstract Point getCenter();
}
