/*
 * Selects all of the editor's text when it gains focus, so typing replaces the old value, and
 * calls commitValue on the owning editor when focus leaves.
 */
package com.ixnelix.panoweaver.markers;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EditorFocusListener extends FocusAdapter {
    final PercentComboEditor owner;

    EditorFocusListener(final PercentComboEditor owner) {
        this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent event) {
        this.owner.textField.selectAll();
    }

    @Override
    public void focusLost(FocusEvent event) {
        this.owner.commitValue();
    }
}
