/*
 * Split pane whose showComponent either shows one side alone or restores both. Each side that
 * implements ToggleListener is told when it gains or loses the solo view.
 */
package com.ixnelix.panoweaver;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * A JSplitPane that can show one of its two components alone.
 * 
 */
public class SplitPane extends JSplitPane {

	public void showComponent(Component comp, boolean show) {
		if (comp == getLeftComponent()) {
			if (show) {
				comp.setVisible(true);
				getRightComponent().setVisible(false);
				if (comp instanceof ToggleListener) {
					((ToggleListener) comp).onToggle(true);
				}
				if (getRightComponent() instanceof ToggleListener) {
					((ToggleListener) getRightComponent()).onToggle(false);
				}
				return;
			}
			// Hiding expects comp to be visible already: it restores the other side and resets the
			// divider to the middle. The other side gets no onToggle call.
			if (comp instanceof ToggleListener) {
				((ToggleListener) comp).onToggle(false);
			}
			getRightComponent().setVisible(true);
			setDividerLocation(0.5);
		} else {
			// A comp that is neither side changes nothing.
			if (comp == getRightComponent()) {
				if (show) {
					comp.setVisible(true);
					getLeftComponent().setVisible(false);
					if (comp instanceof ToggleListener) {
						((ToggleListener) comp).onToggle(true);
					}
					if (getLeftComponent() instanceof ToggleListener) {
						((ToggleListener) getLeftComponent()).onToggle(false);
					}
					return;
				}
				if (comp instanceof ToggleListener) {
					((ToggleListener) comp).onToggle(false);
				}
				getLeftComponent().setVisible(true);
				setDividerLocation(0.5);
			}
		}
	}
}
