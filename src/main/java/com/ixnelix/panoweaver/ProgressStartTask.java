/*
 * Starts the owner's listener when one is set; when Config.flowGuard is zero and the listener is
 * null, nothing happens.
 */
package com.ixnelix.panoweaver;

class ProgressStartTask
    implements Runnable
{

    ProgressStartTask(ResultDialogHost progressdialog)
    {
        owner = progressdialog;
    }

    public void run()
    {
        if(Config.flowGuard != 0 || owner.listener != null)
            owner.listener.start();
    }

    private final ResultDialogHost owner;
}
