/*
 * Lays out the two one-touch arrow buttons inside a SplitDivider and reports the divider's size.
 * layoutContainer acts only on the owner divider and only when both buttons exist. When the split
 * pane is one-touch-expandable it centres the expandable buttons along the divider, side by side
 * for orientation 0 and stacked otherwise; when it is not, both buttons are parked off-screen.
 * minimumLayoutSize and preferredLayoutSize return the same thickness, built from the divider size
 * and the left button's minimum size.
 */
package com.ixnelix.panoweaver.divider;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JButton;

public class SplitterLayout implements LayoutManager {
    private final SplitDivider owner;

    protected SplitterLayout(SplitDivider splitDivider) {
        this.owner = splitDivider;
    }

    /**
     * Returns without change when either button is missing or when the container is not the owner.
     */
    public void layoutContainer(Container container) {
        int guard = SplitDivider.guard;
        Container component = SplitDivider.getLeftButton(this.owner);
        if (guard == 0) {
            if (component == null) {
                return;
            }
            component = SplitDivider.getRightButton(this.owner);
        }
        if (guard == 0) {
            if (component == null) {
                return;
            }
            component = container;
        }
        if (component == this.owner) {
            SplitDivider splitDivider = this.owner;
            if (guard == 0) {
                if (SplitDivider.getSplitPane(splitDivider).isOneTouchExpandable()) {
                    this.owner.getInsets();
                    int orientation = SplitDivider.getOrientation(this.owner);
                    buttons: {
                        if (guard == 0) {
                            if (orientation == 0) {
                                this.owner.getHeight();
                                int width = SplitDivider.getLeftButton(this.owner).getWidth() + SplitDivider.getRightButton(this.owner).getWidth();
                                // Start x centres the buttons' current combined width: container
                                // width 200 and two 40-pixel buttons give (200 - 80) / 2 = 60, so
                                // left sits at 60 and right at 100. Since each button is then set
                                // 40 wide, the centring uses whatever widths the buttons had
                                // before this call.
                                int width2 = (container.getWidth() - width) / 2;
                                boolean expandable = SplitDivider.isLeftExpandable(this.owner);
                                horizontal: {
                                    SplitDivider splitDivider2;
                                    if (guard == 0) {
                                        if (expandable) {
                                            // Each button is placed only when its side is
                                            // expandable; a side that is not expandable keeps its
                                            // previous bounds.
                                            SplitDivider.getLeftButton(this.owner).setBounds(width2, 0, 40, container.getHeight() - 1);
                                        }
                                        splitDivider2 = this.owner;
                                        if (guard != 0) {
                                            SplitDivider.getRightButton(splitDivider2).setBounds(width2 + SplitDivider.getLeftButton(this.owner).getWidth(), 0, 40, container.getHeight() - 1);
                                            break horizontal;
                                        }
                                        expandable = SplitDivider.isRightExpandable(splitDivider2);
                                    }
                                    if (expandable) {
                                        splitDivider2 = this.owner;
                                        SplitDivider.getRightButton(splitDivider2).setBounds(width2 + SplitDivider.getLeftButton(this.owner).getWidth(), 0, 40, container.getHeight() - 1);
                                    }
                                }
                                if (guard == 0) {
                                    break buttons;
                                }
                            }
                            orientation = this.owner.getWidth();
                        }
                        int i2 = orientation;
                        int height = SplitDivider.getLeftButton(this.owner).getHeight() + SplitDivider.getRightButton(this.owner).getHeight();
                        // Non-zero orientation stacks the buttons: start y centres their current
                        // combined height, and each gets the full container width and 40 pixels of
                        // height.
                        int height2 = (container.getHeight() - height) / 2;
                        boolean expandable = SplitDivider.isLeftExpandable(this.owner);
                        SplitDivider splitDivider2;
                        if (guard == 0) {
                            if (expandable) {
                                SplitDivider.getLeftButton(this.owner).setBounds(0, height2, container.getWidth(), 40);
                            }
                            splitDivider2 = this.owner;
                            if (guard != 0) {
                                SplitDivider.getRightButton(splitDivider2).setBounds(0, height2 + SplitDivider.getLeftButton(this.owner).getHeight(), container.getWidth(), 40);
                                break buttons;
                            }
                            expandable = SplitDivider.isRightExpandable(splitDivider2);
                        }
                        if (expandable) {
                            splitDivider2 = this.owner;
                            SplitDivider.getRightButton(splitDivider2).setBounds(0, height2 + SplitDivider.getLeftButton(this.owner).getHeight(), container.getWidth(), 40);
                        }
                    }
                    // Positioned buttons finish here; the lines below are reached only when the
                    // pane is not one-touch-expandable.
                    if (guard == 0) {
                        return;
                    }
                }
                // hide both buttons outside the visible area
                SplitDivider.getLeftButton(this.owner).setBounds(-5, -5, 1, 1);
                splitDivider = this.owner;
            }
            SplitDivider.getRightButton(splitDivider).setBounds(-5, -5, 1, 1);
        }
    }

    /**
     * Orientation 0 gives width 1 and height max(divider size, left button minimum height + top
     * and bottom insets); other orientations give height 1 and width max(divider size, minimum
     * width + left and right insets). A non-owner container or a missing split pane gives 0 x 0.
     */
    public Dimension minimumLayoutSize(Container container) {
        int guard = SplitDivider.guard;
        if (container == this.owner && SplitDivider.getSplitPane(this.owner) != null) {
            Dimension dimension = null;
            SplitDivider splitDivider = this.owner;
            lookup: {
                if (guard == 0) {
                    // The button size counts only when the pane is one-touch-expandable and the
                    // left button exists; otherwise the result falls back to the divider size.
                    if (!SplitDivider.getSplitPane(splitDivider).isOneTouchExpandable()) {
                        break lookup;
                    }
                    splitDivider = this.owner;
                }
                JButton button = SplitDivider.getLeftButton(splitDivider);
                if (guard == 0) {
                    if (button != null) {
                        button = SplitDivider.getLeftButton(this.owner);
                        dimension = button.getMinimumSize();
                    }
                } else {
                    dimension = button.getMinimumSize();
                }
            }
            Insets insets = this.owner.getInsets();
            // dividerSize and height are reused as the result's width and height, and the
            // dimension that does not vary is set to 1.
            int dividerSize = this.owner.getDividerSize();
            int height = dividerSize;
            sizes: {
                if (SplitDivider.getOrientation(this.owner) == 0) {
                    Dimension buttonSize = dimension;
                    vertical: {
                        if (guard == 0) {
                            if (buttonSize == null) {
                                break vertical;
                            }
                            buttonSize = dimension;
                        }
                        int buttonHeight = buttonSize.height;
                        if (insets != null) {
                            buttonHeight += insets.top + insets.bottom;
                        }
                        // Divider size 8, button minimum height 12 and insets 1 and 1 give max(8,
                        // 14) = 14, so the result is 1 x 14.
                        height = Math.max(height, buttonHeight);
                    }
                    dividerSize = 1;
                    if (guard == 0) {
                        break sizes;
                    }
                }
                Dimension buttonSize = dimension;
                horizontal: {
                    if (guard == 0) {
                        if (buttonSize == null) {
                            break horizontal;
                        }
                        buttonSize = dimension;
                    }
                    int buttonWidth = buttonSize.width;
                    if (insets != null) {
                        buttonWidth += insets.left + insets.right;
                    }
                    dividerSize = Math.max(dividerSize, buttonWidth);
                }
                height = 1;
            }
            return new Dimension(dividerSize, height);
        }
        return new Dimension(0, 0);
    }

    /**
     * Same as the minimum, so the divider asks for no extra room.
     */
    public Dimension preferredLayoutSize(Container container) {
        return minimumLayoutSize(container);
    }

    /**
     * Nothing to track: layoutContainer reads the buttons from the owner each time.
     */
    public void removeLayoutComponent(Component component) {
    }

    public void addLayoutComponent(String str, Component component) {
    }
}
