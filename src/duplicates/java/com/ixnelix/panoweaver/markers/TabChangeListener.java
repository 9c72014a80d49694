/*
 * Change listener that passes every change event, together with its MarkerPanels owner, to the
 * static MarkerPanels.onStateChanged handler.
 */
package com.ixnelix.panoweaver.markers;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener {
   final MarkerPanels owner;

   TabChangeListener(MarkerPanels owner) {
      this.owner = owner;
   }

   public void stateChanged(ChangeEvent e) {
      MarkerPanels.onStateChanged(this.owner, e);
   }
}
