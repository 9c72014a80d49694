/*
 * A toggle button that binds itself to its Action through a ToggleButtonActionBinding built from
 * the button and that Action.
 */
package com.ixnelix.panoweaver.image;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

class ToggleButton extends JToggleButton {
  ToggleButton(String text, Icon icon) {
    super(text, icon);
  }
  
  protected PropertyChangeListener createActionPropertyChangeListener(Action action) {
    return new ToggleButtonActionBinding(this, action);
  }
}
