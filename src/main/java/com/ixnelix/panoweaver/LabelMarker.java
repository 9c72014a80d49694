package com.ixnelix.panoweaver;

import com.ixnelix.board.Vec2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A numbered marker of one end of a point pair on the image of a
 * TabbedEditorPanel: a crosshair on the point and a label beside it. Markers of
 * the engine's pairs are red while the link has too few pairs, green when it has
 * enough; the user's pairs take the colors of a palette. A selected marker blinks.
 * 
 */
class LabelMarker extends JComponent implements ValueHolder, OverlayComponent, ActionListener, MouseListener {
	static final Color greenColor = Color.green;
	static final Color redColor = Color.red;

	private static final Color[] palette = { Color.cyan, Color.magenta, Color.orange,
			Color.pink, Color.yellow, Color.blue, Color.lightGray, Color.darkGray };
	private static final Color[] blinkColors = { Color.white, Color.yellow };
	private static int paletteIndex = -1;

	private final CrosshairPanel cross = new CrosshairPanel(this);
	private final JLabel label = new JLabel();
	private final Timer blinkTimer = new Timer(400, this);
	private ScrollableImagePanel viewer;
	private ChangeCallback listener;
	private Vec2 geoPosition = new Vec2();
	private Object userData;
	private Color background = Color.white;
	private Color foreground = Color.black;
	private int value = STATE_BUSY;
	private int blinkState = 0;

	LabelMarker() {
		super();
		setLayout(null);
		cross.setBounds(0, 0, 11, 11);
		cross.setCrosshair(5, 5);
		label.setOpaque(true);
		add(cross);
		add(label);
		addMouseListener(this);
	}

	/** Takes the next color of the palette, as a background. */
	static Color nextColor() {
		paletteIndex = (paletteIndex + 1) % palette.length;
		return palette[paletteIndex];
	}

	/** The text color that reads on the current color of the palette. */
	static Color currentColor() {
		Color c = palette[Math.max(paletteIndex, 0)];
		return (c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114) / 1000 < 128 ? Color.white : Color.black;
	}

	static void resetColors() {
		paletteIndex = -1;
	}

	static Color[] labelColors() {
		return blinkColors;
	}

	public void setColors(Color background, Color foreground) {
		this.background = background;
		this.foreground = foreground;
		SwingUtilities.invokeLater(new ColorApplier(this));
	}

	public void setLabelBackground(Color background) {
		setColors(background, foreground);
	}

	public Color currentBackground() {
		return background;
	}

	public void setLabelText(String text) {
		label.setText(text);
		Dimension d = label.getPreferredSize();
		label.setBounds(12, 0, d.width + 2, d.height);
		setSize(12 + d.width + 2, Math.max(11, d.height));
	}

	/** Puts the marker on a viewer; its position then follows the image. */
	public void placeAt(ScrollableImagePanel viewer) {
		this.viewer = viewer;
		setGeoPosition(geoPosition, userData);
	}

	public void setGeoPosition(Vec2 position, Object userData) {
		this.geoPosition = position;
		this.userData = userData;
		if (viewer != null) {
			Vec2 screen = viewer.toScreen(position);
			setLocation(screen.getIntX() - cross.getWidth() / 2, screen.getIntY() - cross.getHeight() / 2);
		}
	}

	public Vec2 getGeoPosition() {
		if (viewer == null)
			return geoPosition;
		Point p = viewer.toImagePoint(new Point(getX() + cross.getWidth() / 2, getY() + cross.getHeight() / 2));
		return new Vec2(p.x, p.y);
	}

	public Object getUserData() {
		return userData;
	}

	public Point getHotSpot() {
		return new Point(cross.getWidth() / 2, cross.getHeight() / 2);
	}

	public void setListener(ChangeCallback listener) {
		this.listener = listener;
	}

	/** STATE_IDLE selects the marker, which then blinks. */
	public void setValue(int value) {
		this.value = value;
		if (value == STATE_IDLE) {
			blinkTimer.start();
		} else {
			blinkTimer.stop();
			SwingUtilities.invokeLater(new ColorApplier(this));
		}
	}

	public int getValue() {
		return value;
	}

	/** A pressed marker is selected; the editor's keys then move or delete it. */
	public void mousePressed(MouseEvent e) {
		if (listener == null)
			return;
		listener.onChange(this, STATE_IDLE);
		requestFocus();
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void actionPerformed(ActionEvent e) {
		blinkState = 1 - blinkState;
		SwingUtilities.invokeLater(new SelectionColorReset(this));
	}

	static JLabel labelOf(LabelMarker marker) {
		return marker.label;
	}

	static int blinkStateOf(LabelMarker marker) {
		return marker.blinkState;
	}

	static Color foregroundOf(LabelMarker marker) {
		return marker.foreground;
	}

	static Color backgroundOf(LabelMarker marker) {
		return marker.background;
	}
}
