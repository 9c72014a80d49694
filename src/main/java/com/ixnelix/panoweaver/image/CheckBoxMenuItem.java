/*
 * A check-box menu item that hands its Action changes to a MenuItemActionListener holding the item
 * weakly, so the item's text, icon, enabled and selected state follow the Action.
 */
package com.ixnelix.panoweaver.image;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

class CheckBoxMenuItem extends JCheckBoxMenuItem {
  CheckBoxMenuItem(String text, Icon icon) {
    super(text, icon);
  }
  
  /**
   * The action argument is not passed on; the returned listener finds the Action later through the
   * event source.
   */
  protected PropertyChangeListener createActionPropertyChangeListener(Action action) {
    return new MenuItemActionListener(this);
  }
}
