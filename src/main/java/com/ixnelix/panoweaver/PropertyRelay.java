/*
 * Property change listener that calls CubeFaceExporter.forcePreviewReady with true for its
 * exporter on any property change, whichever property changed.
 */
package com.ixnelix.panoweaver;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyRelay implements PropertyChangeListener {
	private final CubeFaceExporter owner;

	PropertyRelay(CubeFaceExporter owner) {
		this.owner = owner;
	}

	public void propertyChange(PropertyChangeEvent e) {
		CubeFaceExporter.forcePreviewReady(this.owner, true);
	}
}
