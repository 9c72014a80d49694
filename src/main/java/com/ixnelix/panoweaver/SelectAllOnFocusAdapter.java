/*
 * Selects all the combo editor's text when it gains focus, so typing replaces it. On focus loss it
 * has the editor normalize its text.
 */
package com.ixnelix.panoweaver;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SelectAllOnFocusAdapter extends FocusAdapter {
  private final PercentComboEditor owner;

  SelectAllOnFocusAdapter(PercentComboEditor owner) {
    this.owner = owner;
  }

  public void focusGained(FocusEvent focusevent) {
    owner.textField.selectAll();
  }

  public void focusLost(FocusEvent focusevent) {
    owner.normalizeText();
  }
}
