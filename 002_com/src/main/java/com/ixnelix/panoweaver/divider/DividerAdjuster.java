package com.ixnelix.panoweaver.divider;

class DividerAdjuster implements Runnable {
    private final SplitDivider owner;

    DividerAdjuster(SplitDivider splitDivider) {
        this.owner = splitDivider;
    }

    public void run() {
        int guard = SplitDivider.guard;
        int dividerLocation = SplitDivider.getSplitPaneUI(this.owner).getDividerLocation(SplitDivider.getSplitPane(this.owner));
        int orientation = SplitDivider.getOrientation(this.owner);
        if (guard == 0) {
            if (orientation == 0) {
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
                                            if (dividerLocation <= SplitDivider.getSplitPane2(this.owner).getInsets().top) {
                                                this.owner.leftListener.updateButtonIcons(SplitDivider.getLeftButton2(this.owner), false);
                                                if (guard != 0) {
                                                    this.owner.leftListener.updateButtonIcons(SplitDivider.getLeftButton3(this.owner), true);
                                                }
                                            } else {
                                                this.owner.leftListener.updateButtonIcons(SplitDivider.getLeftButton3(this.owner), true);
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
                int location = dividerLocation;
                int limit = SplitDivider.getSplitPane3(this.owner).getInsets().top;
                if (guard == 0) {
                    if (location <= limit) {
                        this.owner.rightListener.updateButtonIcons(SplitDivider.getRightButton2(this.owner), false);
                        if (guard == 0) {
                            return;
                        }
                    }
                    location = dividerLocation;
                    limit = SplitDivider.getSplitPane4(this.owner).getMaximumDividerLocation();
                }
                if (location <= limit) {
                    this.owner.rightListener.updateButtonIcons(SplitDivider.getRightButton3(this.owner), false);
                    if (guard == 0) {
                        return;
                    }
                }
                this.owner.rightListener.updateButtonIcons(SplitDivider.getRightButton4(this.owner), true);
                if (guard == 0) {
                    return;
                }
            }
            orientation = SplitDivider.isLeftExpandable(this.owner) ? 1 : 0;
        }
        SplitDivider splitDivider;
        horizontalLeft: {
            if (guard == 0) {
                if (orientation != 0) {
                    splitDivider = this.owner;
                    if (guard == 0) {
                        if (SplitDivider.getLeftButton4(splitDivider) != null) {
                            splitDivider = this.owner;
                            if (guard == 0) {
                                if (splitDivider.leftListener != null) {
                                    if (dividerLocation <= SplitDivider.getSplitPane5(this.owner).getInsets().left) {
                                        this.owner.leftListener.updateButtonIcons(SplitDivider.getLeftButton5(this.owner), false);
                                        if (guard != 0) {
                                            this.owner.leftListener.updateButtonIcons(SplitDivider.getLeftButton6(this.owner), true);
                                        }
                                    } else {
                                        this.owner.leftListener.updateButtonIcons(SplitDivider.getLeftButton6(this.owner), true);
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
                orientation = SplitDivider.isRightExpandable(splitDivider) ? 1 : 0;
            }
            if (orientation == 0) {
                return;
            }
            splitDivider = this.owner;
        }
        if (guard == 0) {
            if (SplitDivider.getRightButton5(splitDivider) == null) {
                return;
            }
            splitDivider = this.owner;
        }
        if (splitDivider.rightListener != null) {
            int location = dividerLocation;
            int limit = SplitDivider.getSplitPane6(this.owner).getInsets().left;
            if (guard == 0) {
                if (location <= limit) {
                    this.owner.rightListener.updateButtonIcons(SplitDivider.getRightButton6(this.owner), false);
                    if (guard == 0) {
                        return;
                    }
                }
                location = dividerLocation;
                limit = SplitDivider.getSplitPane7(this.owner).getMaximumDividerLocation();
            }
            if (location <= limit) {
                this.owner.rightListener.updateButtonIcons(SplitDivider.getRightButton7(this.owner), false);
                if (guard == 0) {
                    return;
                }
            }
            this.owner.rightListener.updateButtonIcons(SplitDivider.getRightButton8(this.owner), true);
        }
    }
}
