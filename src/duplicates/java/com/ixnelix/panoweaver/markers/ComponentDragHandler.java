/*
 * Moves marker components on the canvas and keeps the shared overlay next to the pointer or the
 * marker being worked on. A press records where the drag started. In mode 0 a press on a
 * MarkerHandle snaps the handle's center to the pointer and fires an event, while a press on a
 * MarkerLabel swaps in the default cursor and moves the overlay to the label's anchor. Drags then
 * shift the pressed component by the pointer's offset from that start point and, for labels, push
 * the label's data and anchor to the owner. Release puts back the cursor that the label press
 * saved.
 */
package com.ixnelix.panoweaver.markers;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

import com.ixnelix.projection.Vec2;

class ComponentDragHandler extends MouseInputAdapter {

    /**
     * Start of the drag in the pressed component's own coordinates; mouseDragged measures each
     * drag step against it and never updates it.
     */
    private Point lastPoint;
    /**
     * Cursor the label had before the press; mouseReleased puts it back, so it is only meaningful
     * after a press that reached the cursor swap below.
     */
    private Cursor savedCursor;
    final CanvasController owner;

    ComponentDragHandler(CanvasController owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        int mode = Constants.mode;
        this.lastPoint = e.getPoint();
        Component target = e.getComponent();
        boolean matches = target instanceof MarkerHandle;
        if (mode == 0) {
            if (matches) {
                // The press point is converted from the handle's coordinates to the canvas's
                // coordinates so the handle's center can be placed exactly under the pointer.
                Point converted = SwingUtilities.convertPoint(target, this.lastPoint, CanvasController.getViewer(this.owner).getCanvas());
                // The old center is read before moveCenterTo changes it, so lastPoint ends up
                // holding the handle's previous center rather than the press point.
                this.lastPoint = ((MarkerHandle) target).getCenter();
                ((MarkerHandle) target).moveCenterTo(converted);
                CanvasController.fireEvent(this.owner, strings[1], this.owner, target);
                return;
            }
            matches = target instanceof MarkerLabel;
        }
        if (!matches) {
            return;
        }
        // Saved before the swap so mouseReleased can give the label its own cursor back.
        this.savedCursor = target.getCursor();
        target.setCursor(Cursor.getDefaultCursor());
        // The label's anchor is mapped into the canvas's view coordinates before the overlay is
        // moved there, so the overlay lines up with what is drawn.
        Vec2 anchor = CanvasController.getViewer(this.owner).getCanvas().toViewPoint(((MarkerLabel) target).getAnchor());
        Point labelPoint = new Point(anchor.getIntX(), anchor.getIntY());
        CanvasController.getOverlay(this.owner).moveTo(labelPoint, 8);
        CanvasController.getOverlay(this.owner).setVisible(true);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        Component target = e.getComponent();
        if (Constants.mode != 0 || target instanceof MarkerLabel) {
            // Restores the cursor saved by the latest label press, on the same component the event
            // came from.
            e.getComponent().setCursor(this.savedCursor);
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        int mode = Constants.mode;
        Component target = e.getComponent();
        if (mode == 0 && !(target instanceof AbstractMarker)) {
            return;
        }
        Point center = ((AbstractMarker) target).getCenter();
        Point converted = SwingUtilities.convertPoint(target, center, CanvasController.getViewer(this.owner).getCanvas());
        if (mode == 0) {
            CanvasController.getOverlay(this.owner).moveTo(converted, 8);
            // The component keeps the press point under the pointer: pressed at (5,5) inside a
            // label at (100,100), a drag event at local (12,9) moves it to (107,104). The next
            // event is again measured in the moved component's coordinates, so lastPoint can stay
            // fixed.
            target.setLocation(
                    target.getX() + e.getX() - this.lastPoint.x,
                    target.getY() + e.getY() - this.lastPoint.y);
            if (!(target instanceof MarkerLabel)) {
                return;
            }
        }
        // Sends the label's data together with its anchor, so the owner sees where the label is
        // tied even while the label itself is being moved.
        CanvasController.fireUpdate(this.owner, strings[0], ((MarkerLabel) target).getData(),
                ((MarkerLabel) target).getAnchor());
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // The overlay follows the pointer at all times, with the position converted into canvas
        // coordinates first.
        Point current = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(),
                CanvasController.getViewer(this.owner).getCanvas());
        CanvasController.getOverlay(this.owner).moveTo(current, 8);
        CanvasController.getOverlay(this.owner).setVisible(true);
    }

    private static String[] strings;
    // Decodes the string table: each char is XORed with a key chosen by its position.
    static {
        String[] decoded = new String[2];
        char[] buf = "".toCharArray();
        int idx = 0;
        while (idx < buf.length) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 99;
                    break;
            }
            char ch = buf[idx];
            buf[idx] = (char) (ch ^ key);
            idx++;
        }
        decoded[0] = new String(buf).intern();
        buf = "".toCharArray();
        idx = 0;
        while (idx < buf.length) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 99;
                    break;
            }
            char ch = buf[idx];
            buf[idx] = (char) (ch ^ key);
            idx++;
        }
        decoded[1] = new String(buf).intern();
        // The field is set only once both entries are filled, so the handlers never see a
        // half-built table.
        strings = decoded;
    }
}
