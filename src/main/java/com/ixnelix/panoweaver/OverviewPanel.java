/*
 * Shows the selected page's image of the PanoramaSession in a scrollable canvas and keeps a circle
 * frame that follows the page's view origin and radius. Once registerListeners has been called,
 * session property events reach propertyChange, which reloads the image, recomputes or collapses
 * the circle and repaints. The constructor places the canvas, attaches a mouse forwarder to its
 * viewport and builds a popup menu from the host Config's menu items, which showPopupOnTrigger
 * opens over the canvas. setScale zooms the canvas and keeps the stroke width inverse to the zoom.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.board.RenderConfig;
import com.ixnelix.panoweaver.image.ImageUtil;
import com.ixnelix.panoweaver.model.PanoPage;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class OverviewPanel extends JPanel implements PropertyChangeListener {
    BorderLayout layout = new BorderLayout();
    /**
     * Replaced by setScale with a width of 1/scale, so scale 4 gives 0.25 and a drawn outline
     * keeps the same width on screen at any zoom.
     */
    BasicStroke stroke = new BasicStroke(1.0f);
    /**
     * Holds the bounding square of the view circle, from origin minus radius to origin plus
     * radius; a 0 x 0 frame at the origin is used to hide it.
     */
    Ellipse2D.Double circle = new Ellipse2D.Double();
    boolean active = true;
    /**
     * Built from a field initializer, so it exists and already holds this panel before the
     * constructor body calls buildLayout.
     */
    ScrollableImagePanel canvas = new SelectionOverlayPanel(this);
    /**
     * Null until buildPopupMenu has run; refreshPopupUI and showPopupOnTrigger both rely on it.
     */
    JPopupMenu popupMenu;
    /**
     * Supplies the twelve menu items placed in the popup.
     */
    Config host;

    public OverviewPanel(Config config) {
        this.host = config;
        // Exceptions from building the layout are printed and swallowed, so construction still
        // returns; if the failure comes before buildPopupMenu finishes, popupMenu can stay null.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Until this is called the panel gets no session events; it subscribes this panel four times,
     * once per property name returned by decodeText.
     */
    public void registerListeners(PanoramaSession panoramaSession) {
        panoramaSession.addChangeListener(decodeText(""), this);
        panoramaSession.addChangeListener(decodeText(""), this);
        panoramaSession.addChangeListener(decodeText(""), this);
        panoramaSession.addChangeListener(decodeText(""), this);
    }

    @Override // java.beans.PropertyChangeListener
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // With a nonzero Config.guard every update below is skipped and only the memory log at the
        // end runs.
        int guard = Config.guard;
        String propertyName = propertyChangeEvent.getPropertyName();
        if (guard == 0) {
            // Events of this property whose old value is a String skip the update and fall through
            // to clear both the circle and the image.
            if (!(propertyName.equals(decodeText("")) && propertyChangeEvent.getOldValue() instanceof String)) {
                PanoramaSession panoramaSession = PanoramaSession.getInstance();
                PanoPage selectedItem = panoramaSession.getSelectedItem();
                if (selectedItem != null) {
                    if (propertyChangeEvent.getPropertyName().equals(decodeText(""))) {
                        // For this property the canvas is given the page image on every event.
                        this.canvas.setImage(selectedItem.getImage());
                    }
                    if (propertyChangeEvent.getPropertyName().equals(decodeText("")) && propertyChangeEvent.getNewValue() instanceof Integer) {
                        // For this property the image is reloaded only when the Integer new value
                        // equals the current selected index; for example, new value 3 with index 2
                        // selected leaves the image as it is.
                        if ((Integer) propertyChangeEvent.getNewValue() == PanoramaSession.getInstance().getSelectedIndex()) {
                            this.canvas.setImage(selectedItem.getImage());
                        }
                    }
                    RenderConfig renderConfig = panoramaSession.createListener();
                    // In mode 50, or when the render config type is 12, the circle is collapsed
                    // instead of drawn.
                    if (panoramaSession.getMode() == 50) {
                        this.circle.setFrame(0.0, 0.0, 0.0, 0.0);
                    } else if (renderConfig.getType() == 12) {
                        this.circle.setFrame(0.0, 0.0, 0.0, 0.0);
                    } else {
                        // The casts to int truncate toward zero; for example, origin (300, 200)
                        // and radius 50.5 give x 249, y 149 and diameter 101.
                        int x = (int) (selectedItem.getViewParams().getOrigin().getX() - selectedItem.getViewParams().getRadius());
                        int y = (int) (selectedItem.getViewParams().getOrigin().getY() - selectedItem.getViewParams().getRadius());
                        int diameter = (int) (selectedItem.getViewParams().getRadius() * 2.0d);
                        this.circle.setFrame(x, y, diameter, diameter);
                    }
                    // Repaints so the new image and circle appear together.
                    this.canvas.repaint();
                } else {
                    // With nothing selected both the circle and the canvas image are cleared.
                    this.circle.setFrame(0.0, 0.0, 0.0, 0.0);
                    this.canvas.setImage((BufferedImage) null);
                }
                // Returning here means the memory log below runs only after the clearing branch or
                // when guard is nonzero.
                return;
            }
            this.circle.setFrame(0.0, 0.0, 0.0, 0.0);
            this.canvas.setImage((BufferedImage) null);
        }
        ImageUtil.gcAndLogMemory();
    }

    public void addCanvasMouseListener(MouseListener mouseListener) {
        this.canvas.addViewportMouseListener(mouseListener);
    }

    public void removeCanvasMouseListener(MouseListener mouseListener) {
        this.canvas.removeViewportMouseListener(mouseListener);
    }

    public void setScale(double scale) {
        this.canvas.setZoom(scale);
        // Worked example: scale 2.0 sets the canvas zoom to 2 and the stroke width to 0.5.
        this.stroke = new BasicStroke((float) (1.0d / scale));
    }

    public double getScale() {
        // Read back from the canvas rather than kept here, so it always matches the zoom last
        // passed to setZoom.
        return this.canvas.getZoom();
    }

    public ScrollableImagePanel getCanvas() {
        return this.canvas;
    }

    public void refreshPopupUI() {
        // Needed because a popup menu that is not showing is outside the panel's component tree,
        // so a look-and-feel update of the panel does not reach it.
        SwingUtilities.updateComponentTreeUI(this.popupMenu);
    }

    void buildLayout() throws Exception {
        setLayout(this.layout);
        add(this.canvas, BorderLayout.CENTER);
        // The forwarder gets this panel so it can call back into it on mouse events from the
        // canvas viewport.
        this.canvas.addViewportMouseListener(new OverviewMouseReleaseForwarder(this));
        buildPopupMenu();
    }

    private void buildPopupMenu() {
        this.popupMenu = new JPopupMenu(decodeText(""));
        // Setting the invoker ties the menu to the canvas, the same component it is later shown
        // over.
        this.popupMenu.setInvoker(this.canvas);
        // Items come from the host in a fixed order, split into five groups by the separators
        // below.
        this.popupMenu.add(this.host.popupItem1);
        this.popupMenu.add(this.host.popupItem2);
        this.popupMenu.addSeparator();
        this.popupMenu.add(this.host.popupItem3);
        this.popupMenu.add(this.host.popupItem4);
        this.popupMenu.add(this.host.popupItem5);
        this.popupMenu.addSeparator();
        this.popupMenu.add(this.host.popupItem6);
        this.popupMenu.add(this.host.popupItem7);
        this.popupMenu.addSeparator();
        this.popupMenu.add(this.host.popupItem8);
        this.popupMenu.add(this.host.popupItem9);
        this.popupMenu.add(this.host.popupItem10);
        this.popupMenu.addSeparator();
        this.popupMenu.add(this.host.popupItem11);
        this.popupMenu.add(this.host.popupItem12);
    }

    void showPopupOnTrigger(MouseEvent mouseEvent) {
        // isPopupTrigger is set on press on some platforms and on release on others, so the check
        // below also accepts a button 3 event to open the menu either way.
        boolean popupTrigger = mouseEvent.isPopupTrigger();
        if (Config.guard == 0) {
            if (popupTrigger) {
                this.popupMenu.show(this.canvas, mouseEvent.getX(), mouseEvent.getY());
                return;
            }
            // Button 3 is MouseEvent.BUTTON3; coordinates are taken from the event and used
            // relative to the canvas.
            if (mouseEvent.getButton() == 3) {
                this.popupMenu.show(this.canvas, mouseEvent.getX(), mouseEvent.getY());
            }
        }
    }

    // Reverses the XOR obfuscation applied to string literals.
    private static String decodeText(String str) {
        // Each char is XORed with one of five key chars picked by i % 5, so the key repeats every
        // five chars and passing the result through again gives back the input; an empty input
        // gives an empty string.
        char[] chars = str.toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (chars[i] ^ '%');
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ '7');
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 7);
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ 'u');
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ ']');
                    break;
            }
            i++;
        }
        return new String(chars);
    }
}
