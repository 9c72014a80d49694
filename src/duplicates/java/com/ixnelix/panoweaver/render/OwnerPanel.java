/*
 * A bare AWT component that keeps a fixed reference to an OwnerView.
 */
package com.ixnelix.panoweaver.render;

import java.awt.Component;

class OwnerPanel extends Component {
	
	final OwnerView owner;

	OwnerPanel(OwnerView owner) {
		this.owner = owner;
	}
	
}
