/*
 * Relays each change event to the tabbed editor panel through its static invokeOnTabChanged
 * helper, passing the panel and the event.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ViewChangeListener implements ChangeListener {
   private final TabbedEditorPanel view;

   ViewChangeListener(TabbedEditorPanel view) {
      this.view = view;
   }

   public void stateChanged(ChangeEvent event) {
      TabbedEditorPanel.invokeOnTabChanged(this.view, event);
   }
}
