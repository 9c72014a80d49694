/*
 * Lets the user drag a view box over the navigator's image panel. A press inside the panel places
 * a box of the navigator's box size so that it is centered on the pointer. In mode 0 the box is
 * pushed back inside the panel when the pointer is less than half a box from an edge. The
 * resulting offset is stored on the navigator, and a property change carries the new box bounds
 * and the preview size to listeners. Drags repeat the press logic, so the box tracks the pointer,
 * and entering or leaving the panel switches the dialog cursor.
 */
package com.ixnelix.panoweaver.markers;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

class EdgeResizeHandler extends MouseInputAdapter {

    final NavigatorPanel owner;
    /**
     * Latest press or drag point, in the coordinate space of the component this listener is
     * attached to.
     */
    private Point pressPoint;

    EdgeResizeHandler(NavigatorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // The cursor change is queued to run after the current event has been dispatched, rather
        // than being made inside the handler.
        SwingUtilities.invokeLater(new CursorSetTask(this));
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Leaving resets the cursor on the whole dialog, not just on the panel.
        this.owner.dialog.setCursor(Cursor.getDefaultCursor());
    }

    @Override
    public void mousePressed(MouseEvent e) {
        int mode = Constants.mode;
        this.pressPoint = e.getPoint();
        Rectangle dialogRect = PreviewDialog.getImagePanel(this.owner.dialog).getBounds();
        // Presses outside the image panel's bounds are ignored, and no offset or event is produced
        // for them.
        if (dialogRect.contains(this.pressPoint)) {
            Point screenTarget = new Point();
            int distLeft = this.pressPoint.x - dialogRect.x;
            int degraded = distLeft - NavigatorPanel.getBoxWidth(this.owner) / 2;
            // The box is centered only when the pointer is at least half a box from both side
            // edges: with the panel at (0,0,400,300), a box width of 100 and a press at x=200, x
            // becomes 150.
            if (mode == 0 && degraded >= 0
                    && dialogRect.x + dialogRect.width - this.pressPoint.x
                    >= NavigatorPanel.getBoxWidth(this.owner) / 2) {
                screenTarget.x = this.pressPoint.x - NavigatorPanel.getBoxWidth(this.owner) / 2;
            } else {
                if (mode == 0) {
                    distLeft = this.pressPoint.x - dialogRect.x;
                    degraded = distLeft - NavigatorPanel.getBoxWidth(this.owner) / 2;
                }
                if (degraded >= 0) {
                    // The pointer is near the right edge, so the box is pinned flush right: in the
                    // same panel, a press at x=380 gives 400−100=300. A press at x=30 fails the
                    // left test and lands at the panel's x instead.
                    screenTarget.x = dialogRect.width - NavigatorPanel.getBoxWidth(this.owner);
                    if (mode != 0) {
                        screenTarget.x = dialogRect.x;
                    }
                } else {
                    screenTarget.x = dialogRect.x;
                }
            }
            // The vertical placement follows the same rule using the box height: with a height of
            // 80, a press at y=150 in a 300-high panel gives 110.
            int distTop = this.pressPoint.y - dialogRect.y - NavigatorPanel.getBoxHeight(this.owner) / 2;
            if (mode == 0 && distTop >= 0
                    && dialogRect.y + dialogRect.height - this.pressPoint.y
                    >= NavigatorPanel.getBoxHeight(this.owner) / 2) {
                screenTarget.y = dialogRect.y + this.pressPoint.y - NavigatorPanel.getBoxHeight(this.owner) / 2;
            } else {
                if (mode == 0) {
                    distTop = this.pressPoint.y - dialogRect.y;
                    distTop -= NavigatorPanel.getBoxHeight(this.owner) / 2;
                }
                if (distTop >= 0) {
                    screenTarget.y = dialogRect.height - NavigatorPanel.getBoxHeight(this.owner);
                    if (mode != 0) {
                        screenTarget.y = dialogRect.y;
                    }
                } else {
                    screenTarget.y = dialogRect.y;
                }
            }
            // The computed corner is converted to an offset relative to the panel's origin before
            // it is stored on the navigator.
            screenTarget.x -= dialogRect.x;
            screenTarget.y -= dialogRect.y;
            this.owner.setOffset(screenTarget.x, screenTarget.y);
            Rectangle navigatorRect = NavigatorPanel.getViewBox(this.owner).getBounds();
            Dimension previewSize = new Dimension(NavigatorPanel.getPreview(this.owner).getWidth(), NavigatorPanel.getPreview(this.owner).getHeight());
            // The view box bounds are read after setOffset, so listeners get the box's updated
            // position as the old value and the preview size as the new value.
            PreviewDialog.getChangeSupport(this.owner.dialog).firePropertyChange(PreviewDialog.primaryKey, navigatorRect, previewSize);
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // Each drag event is treated as a fresh press, so the box is recentered and the event
        // fired on every pointer move.
        this.mousePressed(e);
    }
}
