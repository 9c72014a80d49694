/*
 * Turns projection messages from a multi-pass render into progress values on the owner's monitor
 * for one entry index. The constructor derives a step count from the project's RenderConfig
 * cursor, and each step gets an equal share of 100. onMessage maps type 1 messages to 20..45 by
 * folding in the completed steps, type 3 to 45..70 and any other type except 2 to 20..70; type 2
 * reports nothing. This describes the path taken when ExportProgress.controlFlag, read on entry to
 * both methods, is 0.
 */
package com.ixnelix.panoweaver.export;

import com.ixnelix.board.RenderConfig;
import com.ixnelix.projection.MessageListener;

import javax.media.jai.ld;

class StepProgressReporter implements MessageListener
{
    final ExportProgress owner;
    /**
     * The pass count, plus that count again for a positive start mode and again for a positive end
     * mode.
     */
    private int stepTotal;
    /**
     * How many type 1 messages have reached 100 so far.
     */
    private int completedSteps;
    private int stepPercent;
    private int index;
    
    public StepProgressReporter(final ExportProgress owner, final int index) {
        super();
        final int flag = ExportProgress.controlFlag;
        this.owner = owner;
        this.stepTotal = 0;
        this.completedSteps = 0;
        this.stepPercent = 0;
        this.index = 0;
        this.index = index;
        final RenderConfig cursor = ExportProgress.getProject(owner).getCursor();
        final int passes = cursor.getCount();
        countSteps: {
            if (flag == 0) {
                // A pass count of 0 or 2 gives a base of 1 step. The break only leaves this block,
                // so the start and end modes still add to the total. For example, 3 passes with
                // start mode 1 and end mode 0 give 6 steps of 16 percent each.
                if (passes != 2 && passes != 0) {
                    this.stepTotal = passes;
                    break countSteps;
                }
                this.stepTotal = 1;
            }
            if (flag != 0) {
                int counter = ld.w;
                counter++;
                ld.w = counter;
                this.stepTotal = passes;
            }
        }
        int option = cursor.getStartMode();
        if (flag == 0) {
            if (option > 0) {
                this.stepTotal += passes;
            }
            option = cursor.getEndMode();
        }
        if (option > 0) {
            this.stepTotal += passes;
        }
        // share of the overall progress covered by one step
        this.stepPercent = 100 / this.stepTotal;
    }
    
    @Override
    public void onMessage(int progress, final String message, final int type) {
        final int flag = ExportProgress.controlFlag;
        int value = type;
        if (flag == 0) {
            otherTypes: {
                typeThree: {
                    switch (value) {
                        case 1: {
                            int stepValue = progress;
                            if (flag == 0) {
                                if (stepValue <= 0) {
                                    return;
                                }
                                // For example, 20 percent per step, 2 steps done and progress 50
                                // give 40 + 10 = 50, which is reported as 50 / 4 + 20 = 32.
                                stepValue = this.completedSteps * this.stepPercent + progress * this.stepPercent / 100;
                            }
                            final int scaled = stepValue / 4 + 20;
                            StepProgressReporter reporter = this;
                            if (flag == 0) {
                                ExportProgress.getMonitor(reporter.owner).setProgress(scaled, this.index, 3);
                                // A step counts as finished each time a type 1 message reaches
                                // 100.
                                if (progress >= 100) {
                                    reporter = this;
                                    reporter.completedSteps++;
                                }
                            }
                            else {
                                reporter.completedSteps++;
                            }
                            if (flag != 0) {
                                break;
                            }
                            return;
                        }
                        case 2:
                            break;
                        case 3:
                            break typeThree;
                        default:
                            break otherTypes;
                    }
                    // Type 2 ends here without reporting anything.
                    if (flag == 0) {
                        return;
                    }
                }
                int typeThreeValue = progress;
                if (flag == 0) {
                    if (typeThreeValue <= 0) {
                        return;
                    }
                    // Maps 1..100 onto 45..70, so 50 gives 57.
                    typeThreeValue = progress / 4 + 45;
                }
                progress = typeThreeValue;
                ExportProgress.getMonitor(this.owner).setProgress(progress, this.index, 3);
                if (flag == 0) {
                    return;
                }
            }
            value = progress;
        }
        if (flag == 0) {
            if (value <= 0) {
                return;
            }
            // Any other type maps 1..100 onto 20..70, so 50 gives 45.
            value = progress / 2 + 20;
        }
        final int result = value;
        ExportProgress.getMonitor(this.owner).setProgress(result, this.index, 3);
    }
}
