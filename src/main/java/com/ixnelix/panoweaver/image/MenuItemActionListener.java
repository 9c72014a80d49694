/*
 * Keeps a JMenuItem in step with an Action it listens to. Each property change event's name is
 * compared against a series of decoded names, and the new value goes to the item's text, enabled
 * state, icon, action command or selection. The item is held only through a WeakReference, so this
 * listener does not keep the menu item reachable. Once the item has been collected, the next event
 * removes the listener from the Action that sent it.
 */
package com.ixnelix.panoweaver.image;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

class MenuItemActionListener implements PropertyChangeListener {
  /**
   * Written only by setItem and read through getItem on every event; get returns null after the
   * item is collected.
   */
  WeakReference reference;
  
  MenuItemActionListener(JMenuItem item) {
    setItem(item);
  }
  
  public void propertyChange(PropertyChangeEvent e) {
    int flag = ImageUtil.controlFlag;
    String propertyName = e.getPropertyName();
    JMenuItem item = getItem();
    Object source = item;
    // With controlFlag at zero and the item still reachable, the block is left at once and the
    // event is applied; a collected item leads to unregistering and a return.
    attached: {
      if (flag == 0) {
        if (source != null)
          break attached;
        source = e.getSource();
      }
      // the menu item has been collected, so stop listening to the action
      ((Action)source).removePropertyChangeListener(this);
      if (flag == 0)
        return;
    }
    // Names are tried in a fixed order and the first match wins, each branch returning right after
    // it updates the item.
    boolean matches = propertyName.equals(decode(""));
    if (flag == 0) {
      if (matches) {
        item.setText((String)e.getNewValue());
        return;
      }
      matches = propertyName.equals(decode(""));
      if (matches) {
        // The new value must be a Boolean here, and a String for text and action command, or the
        // cast throws ClassCastException.
        item.setEnabled(((Boolean)e.getNewValue()).booleanValue());
        return;
      }
      matches = propertyName.equals(decode(""));
      if (matches) {
        item.setIcon((Icon)e.getNewValue());
        // A new icon can change the item's preferred size, so layout is invalidated before the
        // repaint.
        item.invalidate();
        item.repaint();
        return;
      }
      matches = propertyName.equals(decode(""));
      if (matches) {
        item.setActionCommand((String)e.getNewValue());
        return;
      }
      matches = propertyName.equals(decode(""));
    }
    // A name matching none of the five checks leaves the item unchanged.
    if (!matches)
      return;
    item.setSelected(((Boolean)e.getNewValue()).booleanValue());
    item.repaint();
  }
  
  public void setItem(JMenuItem item) {
    this.reference = new WeakReference<>(item);
  }
  
  public JMenuItem getItem() {
    return (JMenuItem)this.reference.get();
  }
  
  // XOR-decodes an obfuscated string literal
  private static String decode(String in) {
    // Each char is XORed with one of five keys chosen by its index modulo 5, so the key sequence
    // repeats every five chars; the array is changed in place and then copied into the result.
    char[] chars = in.toCharArray();
    int i = 0;
    while (i < chars.length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 0x2B;
          break;
        case 1:
          key = 0x76;
          break;
        case 2:
          key = 0x1E;
          break;
        case 3:
          key = 0x3D;
          break;
        default:
          key = 0x23;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
      i++;
    }
    return new String(chars);
  }
}
