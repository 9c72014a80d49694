/*
 * A bare AWT component that keeps a fixed reference to a ParentView.
 */
package com.ixnelix.panoweaver.render;

import java.awt.Component;

class ChildPanel extends Component {
	
	final ParentView parent;

	ChildPanel(ParentView panel) {
		this.parent = panel;
	}
	
}
