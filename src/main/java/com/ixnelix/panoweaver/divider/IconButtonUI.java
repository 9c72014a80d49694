package com.ixnelix.panoweaver.divider;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * A button look that shows only the button's icon: no border, no filled background and no
 * focus mark.
 */
public class IconButtonUI extends BasicButtonUI {

  public void installUI(JComponent c) {
    super.installUI(c);
    AbstractButton button = (AbstractButton) c;
    button.setBorderPainted(false);
    button.setContentAreaFilled(false);
    button.setFocusPainted(false);
  }
}
