/*
 * Image canvas whose overlay draws the selection tool's current shape as a yellow, antialiased
 * outline while a selection is in progress. It then draws the work manager's current overlay on
 * top when that overlay has content and the tool's rules allow it. Both are drawn in image
 * coordinates, under the transform set by paintComponent.
 */
package com.ixnelix.panoweaver.markers;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import com.ixnelix.panoweaver.render.Overlay;
import com.ixnelix.panoweaver.work.WorkManager;

class SelectionCanvas extends ImageCanvas {
   final SelectionTool tool;

   SelectionCanvas(SelectionTool tool) {
      this.tool = tool;
   }

   @Override
   public void paintOverlay(Graphics2D g) {
      if (SelectionTool.isSelecting(this.tool)) {
         // With flowFlag zero, the outline is skipped while the panel has zero width or height.
         if (Flags.flowFlag != 0 || this.getWidth() > 0) {
            if (Flags.flowFlag != 0 || this.getHeight() > 0) {
               g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
               g.setStroke(SelectionTool.getSelectionStroke(this.tool));
               g.setColor(Color.YELLOW);
               g.draw(SelectionTool.getSelectionShape(this.tool));
            }
         }
      }

      // The overlay is fetched on every paint, so the latest one is shown.
      Overlay panorama = WorkManager.getInstance().getCurrentOverlay();
      if (Flags.flowFlag != 0 || panorama != null) {
         if (panorama.getContent() != null) {
            // With flowFlag nonzero the overlay is drawn only while selecting; with flowFlag zero
            // it is drawn only when not selecting and the tool marks it visible.
            if (Flags.flowFlag != 0) {
               if (SelectionTool.isSelecting(this.tool)) {
                  panorama.draw(g);
               }
            } else if (!SelectionTool.isSelecting(this.tool)) {
               if (SelectionTool.isOverlayVisible(this.tool)) {
                  panorama.draw(g);
               }
            }
         }
      }
   }
}
