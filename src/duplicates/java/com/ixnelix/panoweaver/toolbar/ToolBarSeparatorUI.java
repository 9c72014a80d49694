/*
 * Look-and-feel delegate for toolbar separators that either centers an icon or draws a two-line
 * groove. Orientation picks the vertical or the horizontal icon. When that icon is null, two
 * adjacent one-pixel lines are drawn in colors read from the look-and-feel defaults under the keys
 * built in the static block. The size comes from the separator's own separator size and may
 * stretch without limit along its length.
 */
package com.ixnelix.panoweaver.toolbar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarSeparatorUI;

public class ToolBarSeparatorUI extends BasicToolBarSeparatorUI {
	private Icon verticalIcon;
	private Icon horizontalIcon;
	/**
	 * Two look-and-feel keys: index 0 colors the first line and index 1 the second, in both
	 * orientations.
	 */
	private static String[] colorKeys;

	static {
		// Each key goes through decode and is interned once, when the class loads.
		String[] keys = new String[]{
				decode("".toCharArray()).intern(),
				decode("".toCharArray()).intern()};
		colorKeys = keys;
	}

	/**
	 * Swing calls this factory when it installs the UI; the instance it returns has no icons, so
	 * it draws lines.
	 */
	public static ComponentUI createUI(JComponent component) {
		return new ToolBarSeparatorUI();
	}

	public ToolBarSeparatorUI() {
		this(null, null);
	}

	public ToolBarSeparatorUI(Icon horizontalIcon, Icon verticalIcon) {
		this.horizontalIcon = horizontalIcon;
		this.verticalIcon = verticalIcon;
	}

	@Override
	public Dimension getPreferredSize(JComponent component) {
		// Throws ClassCastException if installed on a component that is not a JToolBar.Separator.
		return ((JToolBar.Separator)component).getSeparatorSize();
	}

	@Override
	public Dimension getMaximumSize(JComponent component) {
		Dimension preferredSize = this.getPreferredSize(component);
		// Orientation 1 is SwingConstants.VERTICAL: a vertical separator keeps its preferred width
		// and may grow to 32767 pixels tall, and a horizontal one does the reverse.
		return ((JSeparator)component).getOrientation() == 1 ? new Dimension(preferredSize.width, 32767) : new Dimension(32767, preferredSize.height);
	}

	@Override
	public void paint(Graphics graphics, JComponent component) {
		int controlFlag = StreamHandle.controlFlag;
		int orientation = ((JSeparator)component).getOrientation();
		if (controlFlag == 0) {
			orientation = orientation == 1 ? 1 : 0;
		}

		int vertical = orientation;
		Dimension size = component.getSize();
		if (vertical != 0) {
			if (this.verticalIcon != null) {
				// Centering example: a 20-pixel-wide separator with an 8-pixel-wide icon places
				// the icon at x = 6.
				int iconX = (size.width - this.verticalIcon.getIconWidth()) / 2;
				int iconY = (size.height - this.verticalIcon.getIconHeight()) / 2;
				this.verticalIcon.paintIcon(component, graphics, iconX, iconY);
				if (controlFlag == 0) {
					return;
				}
			}

			Color oldColor = graphics.getColor();
			UIDefaults defaults = UIManager.getLookAndFeelDefaults();
			Color firstLineColor = defaults.getColor(colorKeys[0]);
			Color secondLineColor = defaults.getColor(colorKeys[1]);
			// The lines sit just left of center, so width 10 puts them at x = 4 and 5, running
			// from y = 2 to height - 2.
			int lineX = size.width / 2 - 1;
			graphics.setColor(firstLineColor);
			graphics.drawLine(lineX, 2, lineX, size.height - 2);
			graphics.setColor(secondLineColor);
			graphics.drawLine(lineX + 1, 2, lineX + 1, size.height - 2);
			// Restores the caller's color so later painting on the same Graphics is not affected.
			graphics.setColor(oldColor);
			if (controlFlag == 0) {
				return;
			}
		}

		if (this.horizontalIcon != null) {
			int iconX = (size.width - this.horizontalIcon.getIconWidth()) / 2;
			int iconY = (size.height - this.horizontalIcon.getIconHeight()) / 2;
			this.horizontalIcon.paintIcon(component, graphics, iconX, iconY);
			if (controlFlag == 0) {
				return;
			}
		}

		Color oldColor = graphics.getColor();
		UIDefaults defaults = UIManager.getLookAndFeelDefaults();
		Color firstLineColor = defaults.getColor(colorKeys[0]);
		Color secondLineColor = defaults.getColor(colorKeys[1]);
		// The same layout turned sideways: height 10 puts the two lines at y = 4 and 5.
		int lineY = size.height / 2 - 1;
		graphics.setColor(firstLineColor);
		graphics.drawLine(2, lineY, size.width - 2, lineY);
		graphics.setColor(secondLineColor);
		graphics.drawLine(2, lineY + 1, size.width - 2, lineY + 1);
		graphics.setColor(oldColor);
	}

	// Undoes the repeating five-value XOR applied to the stored key strings.
	private static String decode(char[] chars) {
		// Changes the passed array in place, then copies it into the returned String.
		int index = 0;
		int length = chars.length;
		while (length > index) {
			char original = chars[index];
			char mask;
			switch (index % 5) {
				case 0:
					mask = 38;
					break;
				case 1:
					mask = 118;
					break;
				case 2:
					mask = 99;
					break;
				case 3:
					mask = 13;
					break;
				default:
					mask = 44;
			}

			chars[index] = (char)(original ^ mask);
			++index;
		}

		return new String(chars);
	}
}
