/*
 * Brings the arrow buttons' icon state in line with where the split pane divider currently sits.
 * For each side that is expandable and has both a button and a listener on the SplitDivider, it
 * calls that listener's updateButtonIcons with a flag derived from the divider location.
 * Orientation 0 compares against the top inset and any other orientation against the left inset;
 * the right side is also compared against the pane's maximum divider location.
 */
package com.ixnelix.panoweaver.divider;

class DividerAdjuster implements Runnable {
    private final SplitDivider owner;

    DividerAdjuster(SplitDivider splitDivider) {
        this.owner = splitDivider;
    }

    /**
     * Left flag is false at or before the near inset and true otherwise; right flag is false at or
     * before the near inset or at or before getMaximumDividerLocation, true only past the maximum.
     * With inset 0 and maximum 500, location 0 gives left and right false, 250 gives left true and
     * right false, and 520 gives both true.
     */
    public void run() {
        // The paths described below are the ones taken while SplitDivider.guard is zero.
        int guard = SplitDivider.guard;
        int dividerLocation = SplitDivider.getSplitPaneUI(this.owner).getDividerLocation(SplitDivider.getSplitPane(this.owner));
        int orientation = SplitDivider.getOrientation(this.owner);
        if (guard == 0) {
            if (orientation == 0) {
                // Orientation 0: the left side is handled first, then control falls through to the
                // right-side checks, and each exit of this branch returns.
                boolean expandable = SplitDivider.isLeftExpandable(this.owner);
                SplitDivider splitDivider;
                verticalLeft: {
                    if (guard == 0) {
                        if (expandable) {
                            splitDivider = this.owner;
                            if (guard == 0) {
                                if (SplitDivider.getLeftButton(splitDivider) != null) {
                                    splitDivider = this.owner;
                                    if (guard == 0) {
                                        if (splitDivider.leftListener != null) {
                                            if (dividerLocation <= SplitDivider.getSplitPane(this.owner).getInsets().top) {
                                                this.owner.leftListener.updateButtonIcons(SplitDivider.getLeftButton(this.owner), false);
                                                if (guard != 0) {
                                                    this.owner.leftListener.updateButtonIcons(SplitDivider.getLeftButton(this.owner), true);
                                                }
                                            } else {
                                                this.owner.leftListener.updateButtonIcons(SplitDivider.getLeftButton(this.owner), true);
                                            }
                                        }
                                        splitDivider = this.owner;
                                    }
                                } else {
                                    splitDivider = this.owner;
                                }
                            }
                        } else {
                            splitDivider = this.owner;
                        }
                        if (guard != 0) {
                            break verticalLeft;
                        }
                        // The same variable now holds whether the right side is expandable.
                        expandable = SplitDivider.isRightExpandable(splitDivider);
                    }
                    if (!expandable) {
                        return;
                    }
                    splitDivider = this.owner;
                }
                if (guard == 0) {
                    if (SplitDivider.getRightButton(splitDivider) == null) {
                        return;
                    }
                    splitDivider = this.owner;
                }
                if (splitDivider.rightListener == null) {
                    return;
                }
                // The right side is tested against the top inset first, then against the maximum
                // location.
                int location = dividerLocation;
                int limit = SplitDivider.getSplitPane(this.owner).getInsets().top;
                if (guard == 0) {
                    if (location <= limit) {
                        this.owner.rightListener.updateButtonIcons(SplitDivider.getRightButton(this.owner), false);
                        if (guard == 0) {
                            return;
                        }
                    }
                    location = dividerLocation;
                    limit = SplitDivider.getSplitPane(this.owner).getMaximumDividerLocation();
                }
                if (location <= limit) {
                    this.owner.rightListener.updateButtonIcons(SplitDivider.getRightButton(this.owner), false);
                    if (guard == 0) {
                        return;
                    }
                }
                this.owner.rightListener.updateButtonIcons(SplitDivider.getRightButton(this.owner), true);
                if (guard == 0) {
                    return;
                }
            }
            // Non-zero orientation: the int is reused to hold 1 when the left side is expandable,
            // and the steps mirror the orientation 0 branch using left insets.
            orientation = SplitDivider.isLeftExpandable(this.owner) ? 1 : 0;
        }
        SplitDivider splitDivider;
        horizontalLeft: {
            if (guard == 0) {
                if (orientation != 0) {
                    splitDivider = this.owner;
                    if (guard == 0) {
                        if (SplitDivider.getLeftButton(splitDivider) != null) {
                            splitDivider = this.owner;
                            if (guard == 0) {
                                if (splitDivider.leftListener != null) {
                                    if (dividerLocation <= SplitDivider.getSplitPane(this.owner).getInsets().left) {
                                        this.owner.leftListener.updateButtonIcons(SplitDivider.getLeftButton(this.owner), false);
                                        if (guard != 0) {
                                            this.owner.leftListener.updateButtonIcons(SplitDivider.getLeftButton(this.owner), true);
                                        }
                                    } else {
                                        this.owner.leftListener.updateButtonIcons(SplitDivider.getLeftButton(this.owner), true);
                                    }
                                }
                                splitDivider = this.owner;
                            }
                        } else {
                            splitDivider = this.owner;
                        }
                    }
                } else {
                    splitDivider = this.owner;
                }
                if (guard != 0) {
                    break horizontalLeft;
                }
                // Reused again for the right side's expandable flag.
                orientation = SplitDivider.isRightExpandable(splitDivider) ? 1 : 0;
            }
            if (orientation == 0) {
                return;
            }
            splitDivider = this.owner;
        }
        if (guard == 0) {
            if (SplitDivider.getRightButton(splitDivider) == null) {
                return;
            }
            splitDivider = this.owner;
        }
        if (splitDivider.rightListener != null) {
            // Same right-side rule as the orientation 0 branch, with the left inset as the lower
            // limit.
            int location = dividerLocation;
            int limit = SplitDivider.getSplitPane(this.owner).getInsets().left;
            if (guard == 0) {
                if (location <= limit) {
                    this.owner.rightListener.updateButtonIcons(SplitDivider.getRightButton(this.owner), false);
                    if (guard == 0) {
                        return;
                    }
                }
                location = dividerLocation;
                limit = SplitDivider.getSplitPane(this.owner).getMaximumDividerLocation();
            }
            if (location <= limit) {
                this.owner.rightListener.updateButtonIcons(SplitDivider.getRightButton(this.owner), false);
                if (guard == 0) {
                    return;
                }
            }
            this.owner.rightListener.updateButtonIcons(SplitDivider.getRightButton(this.owner), true);
        }
    }
}
