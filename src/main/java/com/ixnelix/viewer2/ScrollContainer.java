package com.ixnelix.viewer2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import com.ixnelix.imaging.ImageTransforms;

import gui.layout.group.GroupedLayout;

/**
 * Scrollable, zoomable panel that provides panning and image navigation. <br/>
 *
 * Features:
 *
 * <ul>
 * <li>High-quality image scaling (use setHighQuality to turn it on or off)</li>
 * <li>Dynamically disappearing scroll bars as image grows or shrinks due to zooming</li>
 * <li>Navigator view toggled from the lower right corner</li>
 * </ul>
 */
public class ScrollContainer extends JPanel {
    private ImageCanvas canvas;
    private JScrollBar horizontalBar;
	/**
	 * On the lower right corner, used to show/hide navigator dialog
	 */
    private JToggleButton toggleButton;
    private JScrollBar verticalBar;
    private boolean controlsEnabled = true;
    private PreviewDialog navigator;

    private static String[] strings;

    // decode the obfuscated string constants
    static {
        String[] decoded = new String[2];
        char[] chars = "".toCharArray();
        for (int X = 0; X < chars.length; ++X) {
            int key;
            switch (X % 5) {
                case 0: key = 8; break;
                case 1: key = 61; break;
                case 2: key = 51; break;
                case 3: key = 121; break;
                default: key = 38; break;
            }
            chars[X] ^= key;
        }
        decoded[0] = (new String(chars)).intern();

        chars = "".toCharArray();
        for (int X = 0; X < chars.length; ++X) {
            int key;
            switch (X % 5) {
                case 0: key = 8; break;
                case 1: key = 61; break;
                case 2: key = 51; break;
                case 3: key = 121; break;
                default: key = 38; break;
            }
            chars[X] ^= key;
        }
        decoded[1] = (new String(chars)).intern();
        strings = decoded;
    }

    public ScrollContainer() {
        initComponents();
        navigator = new PreviewDialog(this, canvas);
		navigator.addPropertyChangeListener(new ViewSizeListener(this, null));
    }

	@Override
	public void doLayout() {
		super.doLayout();
        updateLayout();
	}

	@Override
	public void validate() {
		super.validate();
        updateLayout();
	}

	@Override
	public Color getBackground() {
		return this.canvas == null ? super.getBackground() : this.canvas.getBackground();
	}

	@Override
	public void setBackground(Color bg) {
		if (this.canvas == null) {
			super.setBackground(bg);
			return;
		}
		this.canvas.setBackground(bg);
	}

    private void initComponents() {

        horizontalBar = new JScrollBar();
        toggleButton = new JToggleButton();
        canvas = new ImageCanvas();
        verticalBar = new JScrollBar();

        setLayout(null);

        setPreferredSize(new Dimension(100, 100));
        horizontalBar.setOrientation(JScrollBar.HORIZONTAL);
        horizontalBar.setPreferredSize(new Dimension(84, 16));
        horizontalBar.setVisible(false);
        horizontalBar.addAdjustmentListener(new ScrollAdjustListener(this));
        add(horizontalBar);
        horizontalBar.setBounds(0, 84, 84, 16);

        toggleButton.setFocusable(false);
        toggleButton.setPreferredSize(new Dimension(16, 16));
        toggleButton.setVisible(false);
        toggleButton.addActionListener(new ScrollActionListener(this));
        add(toggleButton);
        toggleButton.setBounds(84, 84, 16, 16);
        canvas.addPropertyChangeListener(new ViewPositionListener(this, null));
        GroupedLayout layoutCanvas = new GroupedLayout(canvas);
        canvas.setLayout(layoutCanvas);
        layoutCanvas.setHorizontalGroup(layoutCanvas.createParallelGroup(1).addGap(
                0, 84, 0x7FFF));
        layoutCanvas.setVerticalGroup(layoutCanvas.createParallelGroup(1).addGap(
                0, 84, 0x7FFF));
        add(canvas);
        canvas.setBounds(0, 0, 10, 10);

        verticalBar.setPreferredSize(new Dimension(16, 84));
        verticalBar.setVisible(false);
        verticalBar.addAdjustmentListener(new ScrollTrackListener(this));
        add(verticalBar);
        verticalBar.setBounds(84, 0, 16, 84);
    }

    /**
     * Handle user interaction with the horizontal scroll bar
     * @param event the event that fired
     */
    private void onHorizontalScroll(AdjustmentEvent event) {
        canvas.getCenter().x =
                (int) ((horizontalBar.getValue() + canvas.getWidth() / 2) / canvas.getZoom());
        canvas.repaint();
    }

    /**
     * Handle user interaction with the vertical scroll bar
     * @param event the event that fired
     */
    private void onVerticalScroll(AdjustmentEvent event) {
        canvas.getCenter().y =
                (int) ((verticalBar.getValue() + canvas.getHeight() / 2) / canvas.getZoom());
        canvas.repaint();
    }

    /**
     * Handle showing and hiding the navigator when the toggle button is clicked
     *
     * @param event the event that fired
     */
    private void onToggle(ActionEvent event) {
        if (navigator.isVisible()) navigator.setVisible(false);
        else {
            navigator.updatePosition();
            navigator.reset();
            navigator.setVisible(true);
        }
    }

    /***********************************************************************************************
     * <p>
     * Lays out the scroll bars and the image canvas
     * </p>
     * <p>
     * Responsible for adding / removing scroll bars and resizing the image canvas
     * </p>
     **********************************************************************************************/
    private void updateLayout() {
        if (canvas.getImage() == null) return; // nothing to do here!

        double imageWidth =
                canvas.getScaledWidth(), imageHeight = canvas.getScaledHeight();

        /*******************************************************************************************
         * Determine which of the scroll bars should be showing based on the scaled image size
         ******************************************************************************************/
        if (imageWidth > getWidth()) {
            if (imageHeight > getHeight()) {
                horizontalBar.setVisible(true);
                verticalBar.setVisible(true);
            } else {
                horizontalBar.setVisible(true);
                verticalBar.setVisible(false);
            }
        } else if (imageHeight > getHeight()) {
            horizontalBar.setVisible(false);
            verticalBar.setVisible(true);
        } else {
            horizontalBar.setVisible(false);
            verticalBar.setVisible(false);
        }

        /*******************************************************************************************
         * Resize the image canvas to fill the available area
         ******************************************************************************************/
        int w = verticalBar.isVisible() ? getWidth() -
                verticalBar.getPreferredSize().width : getWidth(),
                h = horizontalBar.isVisible() ? getHeight() -
                        horizontalBar.getPreferredSize().height : getHeight();

        canvas.setBounds(0, 0, w, h);

        /*******************************************************************************************
         * Place the toggle button in the lower right corner and adjust scrollbar positions
         ******************************************************************************************/
        if (toggleButton.isVisible()) toggleButton.setBounds(
                getWidth() - verticalBar.getPreferredSize().width,
                getHeight() - horizontalBar.getPreferredSize().height,
                verticalBar.getPreferredSize().width,
                horizontalBar.getPreferredSize().height);

        if (horizontalBar.isVisible() && (verticalBar.isVisible() || getControlsEnabled()))
            horizontalBar.setBounds(0, canvas.getHeight(),
                    getWidth() - verticalBar.getPreferredSize().width,
                    horizontalBar.getPreferredSize().height);
        else if (horizontalBar.isVisible())
            horizontalBar.setBounds(0, canvas.getHeight(), getWidth(), 16);
        else canvas.getCenter().x = canvas.getImageWidth() / 2;

        if (verticalBar.isVisible() && (horizontalBar.isVisible() || getControlsEnabled()))
            verticalBar.setBounds(canvas.getWidth(), 0, verticalBar.getPreferredSize().width,
                    getHeight() - horizontalBar.getPreferredSize().height);
        else if (verticalBar.isVisible()) verticalBar.setBounds(canvas.getWidth(), 0,
                verticalBar.getPreferredSize().width, getHeight());
        else canvas.getCenter().y = canvas.getImageHeight() / 2;

        /*******************************************************************************************
         * Finally, resize the sliders to fit the data and sync up the bar values
         ******************************************************************************************/
        if (horizontalBar.isVisible()) syncHorizontal();
        if (verticalBar.isVisible()) syncVertical();
    }

    /**
     * Sync up the horizontal scrollbar to the internal model used by the image display, accounting
     * for the scaled image, movements performed by the user, etc.
     */
    private void syncHorizontal() {
        AdjustmentListener[] listeners = horizontalBar.getAdjustmentListeners();
        int max;

        for (int X = 0; X < listeners.length; X++)
            horizontalBar.removeAdjustmentListener(listeners[X]);

        horizontalBar.setValue(0);
        horizontalBar.setMaximum((int) canvas.getScaledWidth());
        horizontalBar.setBlockIncrement(canvas.getWidth());
        horizontalBar.setUnitIncrement(10);
        horizontalBar.setVisibleAmount(canvas.getWidth());
        max =
                (int) ((canvas.getScaledWidth() - canvas.getWidth() / 2) / canvas.getZoom());
        int w2 = (int) (canvas.getWidth() / 2 / canvas.getZoom());

        if (canvas.getCenter().x > max) canvas.getCenter().x = max;

        if (canvas.getCenter().x < w2) canvas.getCenter().x = w2;

        horizontalBar
                .setValue((int) (canvas.getCenter().x * canvas.getZoom() - canvas.getWidth() / 2.0));

        for (int X = 0; X < listeners.length; X++)
            horizontalBar.addAdjustmentListener(listeners[X]);
    }

    /**
     * Sync up the vertical scroll bar with the internal model
     *
     * @see #syncHorizontal()
     */
    private void syncVertical() {
        AdjustmentListener[] listeners = verticalBar.getAdjustmentListeners();
        int h2, max;

        for (int X = 0; X < listeners.length; X++)
            verticalBar.removeAdjustmentListener(listeners[X]);

        verticalBar.setValue(0);
        verticalBar.setMaximum((int) (canvas.getScaledHeight()));
        verticalBar.setBlockIncrement(canvas.getHeight());
        verticalBar.setUnitIncrement(10);
        verticalBar.setVisibleAmount(canvas.getHeight());
        max =
                (int) ((canvas.getScaledHeight() - canvas.getHeight() / 2) / canvas
                        .getZoom());
        h2 = (int) (canvas.getHeight() / 2 / canvas.getZoom());

        if (canvas.getCenter().y > max) canvas.getCenter().y = max;

        if (canvas.getCenter().y < h2) canvas.getCenter().y = h2;

        verticalBar.setValue((int) (canvas.getCenter().y * canvas.getZoom() -
                canvas.getHeight() / 2.0));

        for (int X = 0; X < listeners.length; X++)
            verticalBar.addAdjustmentListener(listeners[X]);
    }

    /***********************************************************************************************
     * Set the image to display
     *
     * @param image the image to display
     **********************************************************************************************/
    public void setImage(Image image) {
        canvas.setImage(image);

        if (image != null) updateLayout();
        canvas.repaint();
    }

    /***********************************************************************************************
     * Get the image currently loaded
     *
     * @return the image this object is currently displaying, if any
     **********************************************************************************************/
    public Image getImage() {
        return canvas.getImage();
    }

    /***********************************************************************************************
     * Set the zoom level (multiplied by the image's size to scale)
     *
     * @param factor the zoom factor to set this object's zoom level
     **********************************************************************************************/
    public void setZoom(double factor) {
        canvas.setZoom(factor);
        updateLayout();
    }

    /***********************************************************************************************
     * Get the zoom factor at which the image is being displayed
     *
     * @return the zoom factor
     **********************************************************************************************/
    public double getZoom() {
        return canvas.getZoom();
    }

    /***********************************************************************************************
     * Get whether the extended controls (navigator toggle button) are being shown
     *
     * @return whether the extended controls are shown
     **********************************************************************************************/
    public boolean getControlsEnabled() {
        return controlsEnabled;
    }

    /***********************************************************************************************
     * Set whether the extended controls should be shown
     *
     * @param enable the state of the controls to set
     **********************************************************************************************/
    public void setControlsEnabled(boolean enable) {
        controlsEnabled = enable;
        toggleButton.setVisible(enable);
    }

    /***********************************************************************************************
     * Check whether HQ scaling is enabled
     *
     * @return whether HQ scaling is enabled
     **********************************************************************************************/
    public boolean isHighQuality() {
        return canvas.isPanEnabled();
    }

    /***********************************************************************************************
     * Set the HQ scaling state
     *
     * @param enable state of HQ scaling to enable
     **********************************************************************************************/
    public void setHighQuality(boolean enable) {
        canvas.setPanEnabled(enable);
    }

    /***********************************************************************************************
     * Set the image rendered in the navigator view
     *
     * @param image the image to show in the navigator
     **********************************************************************************************/
    public void setNavigatorImage(BufferedImage image) {
        navigator.setImage(image);
        navigator.reset();
    }

    /***********************************************************************************************
     * Given a coordinate relative to this object (for example, a MouseEvent would have this), get
     * the corresponding point in the source image
     *
     * @param point the point to convert
     * @return the point offset as a point in the source image
     **********************************************************************************************/
    public Point toViewPoint(Point point) {
        return canvas.toImageCoords(point);
    }

    /***********************************************************************************************
     * Given a point within the source image (possibly scaled due to zoom), get the point to which
     * it corresponds within this object, so that another component (such as a label) may be
     * positioned correctly
     *
     * @param point the point to convert from source image-space to component-space
     * @return the same point, represented in component coordinates
     **********************************************************************************************/
    public Point toImagePoint(Point point) {
        return canvas.toPanelCoords(point);
    }

    /*******************************************************************************************
     * Test method for viewing the container
     *
     * @param args
     *            any
     ******************************************************************************************/
    public static void main(String[] args) {
        /* Use the system look and feel. */
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (UnsupportedLookAndFeelException | IllegalAccessException | InstantiationException | ClassNotFoundException e) {
			// Do nothing. We can tolerate staying with the default look and feel.
		}

        BufferedImage image = null;

        try {
            image = ImageIO.read(new File(args[0]));
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        ScrollContainer scroller = new ScrollContainer();

        scroller.setControlsEnabled(false);
        scroller.setHighQuality(true);
        scroller.setImage(image);
        scroller.setZoom(1.0);
        scroller.setNavigatorImage(ImageTransforms.scaleBy(image, 0.1, 0.1, null));
        scroller.setPreferredSize(new Dimension(416, 316));

        JFrame frame = new JFrame(strings[1]);
        frame.getContentPane().add(scroller);
        frame.pack();
        frame.setVisible(true);
    }

    // called from the listener classes
    static ImageCanvas getCanvas(ScrollContainer container) {
        return container.canvas;
    }

    static JScrollBar getHorizontalBar(ScrollContainer container) {
        return container.horizontalBar;
    }

    static JScrollBar getVerticalBar(ScrollContainer container) {
        return container.verticalBar;
    }

    static void dispatchHorizontalScroll(ScrollContainer container, AdjustmentEvent event) {
        container.onHorizontalScroll(event);
    }

    static void dispatchVerticalScroll(ScrollContainer container, AdjustmentEvent event) {
        container.onVerticalScroll(event);
    }

    static void dispatchToggle(ScrollContainer container, ActionEvent event) {
        container.onToggle(event);
    }
}
