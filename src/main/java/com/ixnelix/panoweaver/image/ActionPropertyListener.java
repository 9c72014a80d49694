package com.ixnelix.panoweaver.image;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Follows the properties of an action for a component that it holds weakly,
 * so that the action does not keep the component alive.
 */
abstract class ActionPropertyListener implements PropertyChangeListener {
  private final WeakActionReference target;

  ActionPropertyListener(JComponent component, Action action) {
    this.target = new WeakActionReference(this, component, ImageUtil.getReferenceQueue(), action);
  }

  public JComponent getComponent() {
    return (JComponent)this.target.get();
  }
}
