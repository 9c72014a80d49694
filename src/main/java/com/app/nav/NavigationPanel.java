/*
 * Turns a click on the view into navigation: if the animator's current entity is a frame, the
 * first region among its children whose bounds hold the click point is found, and the navigator is
 * asked to load the frame that region targets.
 */
package com.app.nav;

import com.app.nav.core.Entity;
import com.app.nav.core.Frame2;
import com.app.nav.model.Region;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

/**
 * Follows the hot spot of the current frame that the view is clicked in.
 */
public class NavigationPanel extends MouseAdapter {
	CursorResetTask navigator;

	public NavigationPanel(CursorResetTask navigator) {
		this.navigator = navigator;
	}

	public void mouseClicked(MouseEvent e) {
		Entity current = navigator.frameFactory.getAnimator().getCurrent();
		if (!(current instanceof Frame2))
			return;
		Enumeration spots = ((Frame2) current).childEnumeration();
		while (spots.hasMoreElements()) {
			Object spot = spots.nextElement();
			// Children that are not regions, or whose bounds miss the click point, are skipped.
			if (!(spot instanceof Region) || !((Region) spot).getBounds().contains(e.getX(), e.getY()))
				continue;
			String target = ((Region) spot).getTargetValue();
			// A target that names no known frame is ignored, but the method still returns, so
			// regions further on are never tried.
			if (navigator.frameFactory.findFrame(target) != null)
				navigator.loadFrame(target);
			return;
		}
	}
}
