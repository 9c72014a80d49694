/*
 * An AWT component whose only added state is a fixed StreamHandle reference.
 */
package com.ixnelix.panoweaver.work;

import java.awt.Component;

class HostComponent extends Component {

	final StreamHandle owner;

	HostComponent(StreamHandle sh) {
		owner = sh;

	}

}
