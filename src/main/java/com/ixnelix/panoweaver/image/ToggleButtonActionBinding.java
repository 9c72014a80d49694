/*
 * Applies an Action's property changes to an AbstractButton, which it gets from the
 * ActionPropertyListener superclass through getComponent. Each event's name is checked against
 * decoded names in a fixed order and routed to text, tooltip, enabled state, icon, mnemonic,
 * action command or selection, with the first match returning. When getComponent gives null, the
 * binding removes itself from the Action that fired the event.
 */
package com.ixnelix.panoweaver.image;

import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;

class ToggleButtonActionBinding extends ActionPropertyListener {
  public ToggleButtonActionBinding(AbstractButton component, Action action) {
    super(component, action);
  }
  
  public void propertyChange(PropertyChangeEvent e) {
    int flag = ImageUtil.controlFlag;
    String propertyName = e.getPropertyName();
    AbstractButton component = (AbstractButton)getComponent();
    Object source = component;
    // With controlFlag at zero and a button present, the block exits at once and the event is
    // applied to the button.
    attached: {
      if (flag == 0) {
        if (source != null)
          break attached;
        source = e.getSource();
      }
      // the button is gone, so stop listening to the action
      ((Action)source).removePropertyChangeListener(this);
      if (flag == 0)
        return;
    }
    boolean matches = e.getPropertyName().equals(decode(""));
    if (flag == 0) {
      if (matches) {
        // A client property gates text updates: text is applied when the property is absent or is
        // the Boolean.FALSE instance, and skipped otherwise. The test uses identity, so a
        // separately created false Boolean also skips the text.
        Boolean clientFlag = (Boolean)component.getClientProperty(decode(""));
        if (clientFlag != null) {
          if (clientFlag == Boolean.FALSE) {
            String string = (String)e.getNewValue();
            component.setText(string);
            component.repaint();
          }
        } else {
          String string = (String)e.getNewValue();
          component.setText(string);
          component.repaint();
        }
        // Returns whether or not the text was applied, so a matched name never reaches the later
        // checks.
        return;
      }
      matches = e.getPropertyName().equals(decode(""));
      if (matches) {
        component.setToolTipText((String)e.getNewValue());
        return;
      }
      matches = propertyName.equals(decode(""));
      if (matches) {
        // Enabled and selected values must be Boolean and the mnemonic an Integer, or the cast
        // throws ClassCastException.
        component.setEnabled(((Boolean)e.getNewValue()).booleanValue());
        component.repaint();
        return;
      }
      matches = e.getPropertyName().equals(decode(""));
      if (matches) {
        component.setIcon((Icon)e.getNewValue());
        component.invalidate();
        component.repaint();
        return;
      }
      matches = e.getPropertyName().equals(decode(""));
      if (matches) {
        component.setMnemonic(((Integer)e.getNewValue()).intValue());
        // A changed mnemonic changes how the label is drawn, so the button is invalidated and
        // repainted like an icon change.
        component.invalidate();
        component.repaint();
        return;
      }
      matches = e.getPropertyName().equals(decode(""));
      if (matches) {
        component.setActionCommand((String)e.getNewValue());
        return;
      }
      matches = propertyName.equals(decode(""));
    }
    // Names matching none of the seven checks end here with no change to the button.
    if (!matches)
      return;
    component.setSelected(((Boolean)e.getNewValue()).booleanValue());
    component.repaint();
  }
  
  // XOR-decodes an obfuscated string literal
  private static String decode(String in) {
    // The same cyclic XOR as the menu listener's, but with its own five keys chosen by index
    // modulo 5.
    char[] chars = in.toCharArray();
    int i = 0;
    while (i < chars.length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 0x31;
          break;
        case 1:
          key = 0x77;
          break;
        case 2:
          key = 0x29;
          break;
        case 3:
          key = 0x25;
          break;
        default:
          key = 0x7C;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
      i++;
    }
    return new String(chars);
  }
}
