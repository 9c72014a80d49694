/*
 * Forwards projection progress to the owner's monitor for one entry index, ignoring the message
 * text and the type.
 */
package com.ixnelix.panoweaver.export;

import com.ixnelix.projection.MessageListener;

class SimpleProgressReporter implements MessageListener
{
    final ExportProgress owner;
    private int index;
    
    public SimpleProgressReporter(final ExportProgress owner, final int index) {
        super();
        this.owner = owner;
        this.index = 0;
        this.index = index;
    }
    
    @Override
    public void onMessage(final int progress, final String message, final int type) {
        // Maps progress 0..100 onto 20..70, so 50 gives 45 and 100 gives 70.
        final int value = progress / 2 + 20;
        ExportProgress.getMonitor(this.owner).setProgress(value, this.index, 3);
    }
}
