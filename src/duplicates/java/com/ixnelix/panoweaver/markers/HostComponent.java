/*
 * A bare AWT Component that only keeps a reference to its CanvasController, adding no painting or
 * event handling.
 */
package com.ixnelix.panoweaver.markers;

import java.awt.Component;

class HostComponent extends Component {
	final CanvasController owner;

	HostComponent(final CanvasController enclosing) {
		owner = enclosing;
		return;
	}
}
