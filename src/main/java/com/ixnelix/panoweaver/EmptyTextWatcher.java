/*
 * Keeps the save-name dialog's OK button enabled only while its name field holds non-blank text,
 * rechecking after every insert or removal.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class EmptyTextWatcher implements DocumentListener {
    private final SaveNameDialog owner;

    EmptyTextWatcher(SaveNameDialog owner) {
        this.owner = owner;
    }


    /**
     * Style changes leave the text unchanged, so the button keeps its state.
     */
    public void changedUpdate(DocumentEvent e) {
    }


    public void insertUpdate(DocumentEvent e) {
        updateButtonState();
    }


    public void removeUpdate(DocumentEvent e) {
        updateButtonState();
    }


    private void updateButtonState() {
        // Trimming first means a name made only of spaces counts as empty and disables the button.
        String value = this.owner.nameField.getText().trim();
        boolean empty = value.equals("");
        if (empty) {
            this.owner.okButton.setEnabled(false);
            return;
        }

        this.owner.okButton.setEnabled(true);
    }
}
