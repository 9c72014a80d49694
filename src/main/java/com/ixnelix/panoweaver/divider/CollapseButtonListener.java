/*
 * Handles a one-touch arrow button on a SplitDivider: each press moves the split pane's divider to
 * one end or back to its last location, then flips the stored collapsed flag and swaps the
 * button's icon set to match. The collapsed flag picks the direction, orientation 0 works on
 * heights and any other orientation on widths. The previous location is saved as
 * lastDividerLocation so the next press can restore it.
 */
package com.ixnelix.panoweaver.divider;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class CollapseButtonListener implements ActionListener {
    /**
     * Records which icon set is showing and which way the next press moves the divider; true means
     * the left icons.
     */
    private boolean collapsed;
    private final SplitDivider owner;

    CollapseButtonListener(SplitDivider splitDivider, boolean collapsed) {
        this.owner = splitDivider;
        this.collapsed = collapsed;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // The paths described below are the ones taken while SplitDivider.guard is zero.
        int guard = SplitDivider.guard;
        Insets insets = SplitDivider.getSplitPane(this.owner).getInsets();
        int lastDividerLocation = SplitDivider.getSplitPane(this.owner).getLastDividerLocation();
        int dividerLocation = SplitDivider.getSplitPaneUI(this.owner).getDividerLocation(SplitDivider.getSplitPane(this.owner));
        int state = this.collapsed ? 1 : 0;
        int target;
        compute: {
            if (guard == 0) {
                // collapsed true: if the divider already sits at the far end, location >= pane
                // size minus far inset minus divider size, go back to lastDividerLocation,
                // otherwise jump to the near inset.
                if (state != 0) {
                    int value = SplitDivider.getOrientation(this.owner);
                    if (guard == 0) {
                        if (value == 0) {
                            int position = dividerLocation;
                            if (guard == 0) {
                                if (position >= (SplitDivider.getSplitPane(this.owner).getHeight() - insets.bottom) - this.owner.getHeight()) {
                                    target = lastDividerLocation;
                                    if (guard == 0) {
                                        break compute;
                                    }
                                }
                                position = insets.top;
                            }
                            target = position;
                            if (guard == 0) {
                                break compute;
                            }
                        }
                        value = dividerLocation;
                    }
                    if (guard == 0) {
                        if (value >= (SplitDivider.getSplitPane(this.owner).getWidth() - insets.right) - this.owner.getWidth()) {
                            target = lastDividerLocation;
                            if (guard == 0) {
                                break compute;
                            }
                        }
                        value = insets.left;
                    }
                    target = value;
                    if (guard == 0) {
                        break compute;
                    }
                }
                state = SplitDivider.getOrientation(this.owner);
            }
            if (guard == 0) {
                // collapsed false: if the divider sits exactly at the near inset go back to
                // lastDividerLocation, otherwise move to pane size minus divider size minus near
                // inset; width 800, divider 10 and left inset 2 give 788.
                if (state == 0) {
                    int value = dividerLocation;
                    int top = insets.top;
                    if (guard == 0) {
                        if (value == top) {
                            target = lastDividerLocation;
                            if (guard == 0) {
                                break compute;
                            }
                        }
                        value = SplitDivider.getSplitPane(this.owner).getHeight() - this.owner.getHeight();
                        top = insets.top;
                    }
                    target = value - top;
                    if (guard == 0) {
                        break compute;
                    }
                }
                state = dividerLocation;
            }
            int left = insets.left;
            if (guard == 0) {
                if (state == left) {
                    target = lastDividerLocation;
                    if (guard != 0) {
                        state = SplitDivider.getSplitPane(this.owner).getWidth() - this.owner.getWidth();
                        left = insets.left;
                        target = state - left;
                    }
                } else {
                    state = SplitDivider.getSplitPane(this.owner).getWidth() - this.owner.getWidth();
                    left = insets.left;
                    target = state - left;
                }
            } else {
                target = state - left;
            }
        }
        // Moves only when the target differs, and records the old position for the next press;
        // moving from 300 to 788 records 300, and the next press, now with collapsed true and a
        // right inset of 2, finds 788 >= 800 - 2 - 10 and returns to 300.
        if (dividerLocation != target) {
            SplitDivider.getSplitPane(this.owner).setDividerLocation(target);
            SplitDivider.getSplitPane(this.owner).setLastDividerLocation(dividerLocation);
        }
        // The event source must be the JButton whose icons are swapped.
        JButton button = (JButton) actionEvent.getSource();
        boolean collapsed = this.collapsed;
        if (guard == 0) {
            // Passing the flipped flag makes updateButtonIcons store it and switch the icon set.
            collapsed = !collapsed;
        }
        updateButtonIcons(button, collapsed);
    }

    /**
     * Stores collapsed and applies the matching normal, rollover, pressed and disabled icons; a
     * call with the current value does nothing, so DividerAdjuster can call it repeatedly without
     * effect.
     */
    public void updateButtonIcons(JButton button, boolean collapsed) {
        int guard = SplitDivider.guard;
        boolean current = this.collapsed;
        if (guard == 0) {
            if (current == collapsed) {
                return;
            }
            this.collapsed = collapsed;
            if (guard != 0) {
                button.setDisabledIcon(SplitDivider.rightDisabledIcon);
                return;
            }
            current = this.collapsed;
        }
        if (current) {
            button.setIcon(SplitDivider.leftIcon);
            button.setRolloverIcon(SplitDivider.leftRolloverIcon);
            button.setPressedIcon(SplitDivider.leftPressedIcon);
            button.setDisabledIcon(SplitDivider.leftDisabledIcon);
            if (guard == 0) {
                return;
            }
        }
        button.setIcon(SplitDivider.rightIcon);
        button.setRolloverIcon(SplitDivider.rightRolloverIcon);
        button.setPressedIcon(SplitDivider.rightPressedIcon);
        button.setDisabledIcon(SplitDivider.rightDisabledIcon);
    }
}
