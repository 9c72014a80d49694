/*
 * Split-pane UI that installs a SplitDivider, passes it the per-side flags for showing the
 * one-touch buttons, and asks that divider to re-adjust whenever preferred sizes are reset.
 */
package com.ixnelix.panoweaver.divider;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class DividerSplitPaneUI extends BasicSplitPaneUI
{
    private boolean              leftExpandable     = true; 
    private boolean              rightExpandable    = true;
    public DividerSplitPaneUI() {
    	this(true, true);
    }
    public DividerSplitPaneUI(boolean leftExpandable, boolean rightExpandable) {
    	this.leftExpandable = leftExpandable;
    	this.rightExpandable = rightExpandable;
    }
    
    public BasicSplitPaneDivider createDefaultDivider()
    {
	    return new SplitDivider(this, leftExpandable, rightExpandable);
    }
    
    public void resetToPreferredSizes(JSplitPane jc)
    {
	    super.resetToPreferredSizes(jc);
	    // The guard skips the update when no divider exists yet. Otherwise the cast relies on
	    // createDefaultDivider having built a SplitDivider.
	    if (divider == null) return;
	    ((SplitDivider)divider).scheduleUpdate();
    }
}
