package com.ixnelix.panoweaver.form;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class SpinnerButtonListener implements ActionListener {
    final RepeatPressHandler owner;

    SpinnerButtonListener(final RepeatPressHandler pressRepeatHandler) {
        owner = pressRepeatHandler;
        return;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        int guard = OptionPanel.guard;
        Object source = this.owner.owner;
        if (guard == 0) {
            if (!this.owner.owner.isEnabled()) return;
            try {
                source = RepeatPressHandler.getPressedSource(this.owner);
            } catch (Exception e) {
                return;
            }
        }
        try {
            JButton button = SpinnerPanel.getFirstDecreaseButton(this.owner.owner);
            // each button steps its counter; decrements never go below 1
            if (guard == 0) {
                if (source == button) {
                    if (SpinnerPanel.getFirstCounter(this.owner.owner).getValue() > 1) {
                        SpinnerPanel.getFirstCounter(this.owner.owner).setValue(SpinnerPanel.getFirstCounter(this.owner.owner).getValue() - 1);
                    }
                } else if (RepeatPressHandler.getPressedSource(this.owner) == SpinnerPanel.getFirstIncreaseButton(this.owner.owner)) {
                    SpinnerPanel.getFirstCounter(this.owner.owner).setValue(SpinnerPanel.getFirstCounter(this.owner.owner).getValue() + 1);
                } else if (RepeatPressHandler.getPressedSource(this.owner) == SpinnerPanel.getSecondDecreaseButton(this.owner.owner)) {
                    if (Integer.valueOf(SpinnerPanel.getSecondCounter(this.owner.owner).getValue()).intValue() > 1) {
                        SpinnerPanel.getSecondCounter(this.owner.owner).setValue(SpinnerPanel.getSecondCounter(this.owner.owner).getValue() - 1);
                    }
                } else if (RepeatPressHandler.getPressedSource(this.owner) == SpinnerPanel.getSecondIncreaseButton(this.owner.owner)) {
                    SpinnerPanel.getSecondCounter(this.owner.owner).setValue(SpinnerPanel.getSecondCounter(this.owner.owner).getValue() + 1);
                } else if (RepeatPressHandler.getPressedSource(this.owner) == SpinnerPanel.getThirdIncreaseButton(this.owner.owner)) {
                    SpinnerPanel.getThirdCounter(this.owner.owner).setValue(SpinnerPanel.getThirdCounter(this.owner.owner).getValue() + 1);
                } else if (RepeatPressHandler.getPressedSource(this.owner) == SpinnerPanel.getThirdDecreaseButton(this.owner.owner)) {
                    if (SpinnerPanel.getThirdCounter(this.owner.owner).getValue() > 1) {
                        SpinnerPanel.getThirdCounter(this.owner.owner).setValue(SpinnerPanel.getThirdCounter(this.owner.owner).getValue() - 1);
                    }
                }
            }
            SpinnerPanel.updateValues(this.owner.owner);
        } catch (Exception e) {
            return;
        }
    }
}
