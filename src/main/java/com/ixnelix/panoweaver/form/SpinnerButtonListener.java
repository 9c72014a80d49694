/*
 * Applies one step of a spinner-style button press on a FormPanel: it finds which of six increase
 * or decrease buttons the FormMouseRepeatHandler reports as pressed, changes the matching one of
 * three counters by one, then calls FormPanel.updateValues. The panel reached through
 * this.owner.owner supplies both the buttons and the counters.
 */
package com.ixnelix.panoweaver.form;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class SpinnerButtonListener implements ActionListener {
    final FormMouseRepeatHandler owner;

    SpinnerButtonListener(final FormMouseRepeatHandler pressRepeatHandler) {
        owner = pressRepeatHandler;
        return;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        int guard = OptionPanel.guard;
        Object source = this.owner.owner;
        if (guard == 0) {
            // A disabled panel ignores presses, and if the pressed source cannot be read the step
            // is dropped.
            if (!this.owner.owner.isEnabled()) return;
            try {
                source = FormMouseRepeatHandler.getPressedSource(this.owner);
            } catch (Exception e) {
                return;
            }
        }
        try {
            JButton button = FormPanel.getFirstDecreaseButton(this.owner.owner);
            // each button steps its counter; decrements never go below 1
            if (guard == 0) {
                if (source == button) {
                    // E.g. a first counter at 3 becomes 2, but at 1 it stays 1.
                    if (FormPanel.getFirstCounter(this.owner.owner).getValue() > 1) {
                        FormPanel.getFirstCounter(this.owner.owner).setValue(FormPanel.getFirstCounter(this.owner.owner).getValue() - 1);
                    }
                } else if (FormMouseRepeatHandler.getPressedSource(this.owner) == FormPanel.getFirstIncreaseButton(this.owner.owner)) {
                    // No upper limit is checked here on increments.
                    FormPanel.getFirstCounter(this.owner.owner).setValue(FormPanel.getFirstCounter(this.owner.owner).getValue() + 1);
                } else if (FormMouseRepeatHandler.getPressedSource(this.owner) == FormPanel.getSecondDecreaseButton(this.owner.owner)) {
                    if (Integer.valueOf(FormPanel.getSecondCounter(this.owner.owner).getValue()).intValue() > 1) {
                        FormPanel.getSecondCounter(this.owner.owner).setValue(FormPanel.getSecondCounter(this.owner.owner).getValue() - 1);
                    }
                } else if (FormMouseRepeatHandler.getPressedSource(this.owner) == FormPanel.getSecondIncreaseButton(this.owner.owner)) {
                    FormPanel.getSecondCounter(this.owner.owner).setValue(FormPanel.getSecondCounter(this.owner.owner).getValue() + 1);
                } else if (FormMouseRepeatHandler.getPressedSource(this.owner) == FormPanel.getThirdIncreaseButton(this.owner.owner)) {
                    FormPanel.getThirdCounter(this.owner.owner).setValue(FormPanel.getThirdCounter(this.owner.owner).getValue() + 1);
                } else if (FormMouseRepeatHandler.getPressedSource(this.owner) == FormPanel.getThirdDecreaseButton(this.owner.owner)) {
                    if (FormPanel.getThirdCounter(this.owner.owner).getValue() > 1) {
                        FormPanel.getThirdCounter(this.owner.owner).setValue(FormPanel.getThirdCounter(this.owner.owner).getValue() - 1);
                    }
                }
            }
            // Runs after every press that gets this far, even when no button matched or a counter
            // was already at 1.
            FormPanel.updateValues(this.owner.owner);
        } catch (Exception e) {
            // Any failure while stepping or updating is swallowed; if the step itself throws,
            // updateValues is skipped.
            return;
        }
    }
}
