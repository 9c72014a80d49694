package com.ixnelix.panoweaver.publish;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PublishOptionsChangeForwarder implements ChangeListener {
   private final PublishOptionsPanel panel;

   PublishOptionsChangeForwarder(PublishOptionsPanel panel) {
      this.panel = panel;
   }

   public void stateChanged(ChangeEvent event) {
      this.panel.onSliderChanged(event);
   }
}
