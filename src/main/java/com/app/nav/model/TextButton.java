/*
 * A clickable AWT label that sizes itself from its text and padding and highlights while hovered.
 * On release it may flip a check mark, then sends its action command through fireCommand and
 * notifies ActionListeners. Toggle buttons draw a right-pointing triangle in the right padding
 * instead of flipping the check. Painting fills the computed size with the current background and
 * draws the text on a baseline near the bottom, then lets the parent paint children.
 */
package com.app.nav.model;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/*
 * 
 * 负责显示颜色和文本
 */
public class TextButton extends CompositePanel {

	protected String text = null;

	protected Font font;

	protected FontMetrics fontMetrics;

	private boolean toggle = false;

	private boolean checked = false;

	private boolean checkable = false;

	static Color activeColor = new Color(187, 174, 244);

	static Color backgroundColor = new Color(205, 205, 205);

	static Color shadowColor = new Color(100, 100, 100);

	static Color highlightColor = new Color(235, 235, 235);

	static Color borderColor = new Color(150, 150, 150);

	Insets padding = new Insets(1, 1, 1, 1);

	private String actionCommand = null;

	Dimension size = new Dimension(1, 1);

	ActionListener actionListener;

	private static String fontName = decode("");

	// Strings are stored XOR-masked with a five-value rolling key.
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 63;
				break;
			case 1:
				mask = 60;
				break;
			case 2:
				mask = 30;
				break;
			case 3:
				mask = 124;
				break;
			default:
				mask = 1;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	public TextButton(String text) {
		this(text, false);
	}

	public TextButton() {
		this("", false);
	}

	public TextButton(String text, boolean toggle) {
		if (text == null)
			text = "";
		this.toggle = toggle;
		this.text = text;
		// The padding is set here whatever the Insets default was; the wide left side leaves room
		// for the check mark and the wide right side for the toggle triangle.
		padding.right = 20;
		padding.left = 15;
		padding.top = 5;
		padding.bottom = 5;
		setBackground(backgroundColor);
		font = new Font(fontName, Font.PLAIN, 12);
		fontMetrics = getFontMetrics(font);
		// Example: text 40 pixels wide in a font 15 pixels tall gives 15 + 20 + 40 = 75 by 5 + 5 +
		// 15 = 25.
		size.setSize(padding.left + padding.right
				+ fontMetrics.stringWidth(text), padding.top + padding.bottom
				+ fontMetrics.getHeight());
		// Needed so that processMouseEvent receives mouse events even when no MouseListener is
		// registered.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

	public void setChecked(boolean checked) {

		this.checked = checked;
	}

	public void processMouseEvent(MouseEvent event) {
		super.processMouseEvent(event);
		handleClick(event);
	}

	public String getActionCommand() {
		return actionCommand;
	}

	/**
	 * handleClick does nothing for a disabled button. Entering sets the active color and exiting
	 * restores the normal one; other events, such as presses, only repaint.
	 */
	protected void handleClick(MouseEvent event) {
		if (!isEnabled())
			return;
		if (event.getID() == MouseEvent.MOUSE_ENTERED) {
			setBackground(activeColor);
			repaint();
			return;
		} else if (event.getID() == MouseEvent.MOUSE_RELEASED) {
			// Only non-toggle checkable buttons flip their check state. Both kinds then send the
			// command and fire an ActionEvent carrying it, which is null if no command was set.
			if (!toggle) {
				if (checkable)
					this.checked = !this.checked;
				fireCommand(actionCommand);
			} else
				fireCommand(actionCommand);
			fireActionPerformed(new ActionEvent(this,
					ActionEvent.ACTION_PERFORMED, actionCommand));
			repaint();
			return;
		} else if (event.getID() == MouseEvent.MOUSE_EXITED) {
			setBackground(backgroundColor);
		}
		repaint();
	}

	public void setActionCommand(String actionCommand) {
		this.actionCommand = actionCommand;
	}

	public boolean isToggle() {
		return toggle;
	}

	public void paint(Graphics graphics) {
		paintBackground(graphics);
		paintContent(graphics);
		super.paint(graphics);
	}

	public void paintBackground(Graphics graphics) {

	}

	public void paintContent(Graphics graphics) {
		graphics.setColor(getBackground());
		graphics.fillRect(0, 0, size.width, size.height);
		graphics.setColor(getForeground());
		graphics.setFont(this.font);
		// Example: a height of 25, a descent of 3 and bottom padding of 5 put the baseline at y
		// 17.
		int baseY = size.height - fontMetrics.getDescent() - padding.bottom;
		graphics.drawString(text, padding.left, baseY);
		if (this.checked) {
			// The tick starts 10 pixels left of the text and is drawn as two parallel one-pixel
			// strokes, which makes it two pixels thick.
			int start = padding.left - 10;
			graphics.setColor(Color.black);
			graphics.drawLine(start - 3, baseY - 4, start, baseY - 1);
			graphics.drawLine(start - 3, baseY - 5, start, baseY - 2);
			graphics.drawLine(start, baseY - 1, start + 3, baseY - 8);
			graphics.drawLine(start, baseY - 2, start + 3, baseY - 9);
		}
		if (!toggle)
			return;

		// The triangle spans x from start+10 to start+15 and rises 10 pixels from the baseline,
		// inside the 20-pixel right padding.
		int start = size.width - padding.right;
		int[] xPoints = { start + 10, start + 10, start + 15 };
		int[] yPoints = { baseY, baseY - 10, baseY - 5 };
		graphics.setColor(Color.black);
		graphics.fillPolygon(xPoints, yPoints, 3);

	}

	public Dimension getPreferredSize() {
		return size;
	}

	public synchronized void addActionListener(ActionListener listener) {
		// AWTEventMulticaster chains the listeners and leaves the field null when none remain,
		// which fireActionPerformed checks for.
		actionListener = AWTEventMulticaster.add(actionListener, listener);
	}

	public synchronized void removeActionListener(ActionListener listener) {
		actionListener = AWTEventMulticaster.remove(actionListener, listener);
	}

	public synchronized void fireActionPerformed(ActionEvent event) {
		if (actionListener == null)
			return;
		actionListener.actionPerformed(event);
	}

	public void setText(String text) {
		this.text = text;
		repaint();
	}
}
