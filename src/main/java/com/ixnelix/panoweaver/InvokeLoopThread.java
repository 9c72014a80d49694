/*
 * Runs a background loop that hands a task to the Swing event thread, blocks until it has run, and
 * then naps before the next pass. The owning SpinnerPanel is fixed at construction and is exposed
 * through getOwner. The mode chosen at construction picks between an Incrementer and a Decrementer
 * task, both built around this thread. The loop ends once requestStop sets the shared finished
 * flag.
 */
package com.ixnelix.panoweaver;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

class InvokeLoopThread extends Thread
{

    public InvokeLoopThread(SpinnerPanel spinnerpanel)
    {
        owner = spinnerpanel;
        mode = 0;
        delay = 0;
        finished = false;
        waitTask = new Incrementer(this);
        laterTask = new Decrementer(this);
    }

    /**
     * Same as the one-argument form, except that mode is then overwritten: 0 selects the
     * Incrementer task and any other value selects the Decrementer.
     */
    public InvokeLoopThread(SpinnerPanel spinnerpanel, int i)
    {
        owner = spinnerpanel;
        mode = 0;
        delay = 0;
        finished = false;
        waitTask = new Incrementer(this);
        laterTask = new Decrementer(this);
        mode = i;
    }

    public void requestStop()
    {
        // This is a volatile write, so the loop sees it at its next check, which comes only after
        // the current task and nap have ended.
        finished = true;
    }

    public void run()
    {
        // The flag is read once, so a later change to Config.flowFlag does not affect a loop that
        // is already running.
        int flag = Config.flowFlag;
        while(!finished) 
        {
            Runnable task = this;
            if(flag == 0)
                switch(mode)
                {
                case 0: // '\0'
                    task = waitTask;
                    break;

                default:
                    task = laterTask;
                    break;
                }
            try
            {
                // This thread blocks until the event thread has run the task; any failure is
                // printed and the loop carries on.
                SwingUtilities.invokeAndWait(task);
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
            catch(InvocationTargetException invocationtargetexception)
            {
                invocationtargetexception.printStackTrace();
            }
            try
            {
                // the first pause is long, later ones short
                switch(delay)
                {
                case 0: // '\0'
                    delay = flag != 0 ? 100 : 500;
                    break;

                default:
                    delay = 100;
                    break;
                }
                Thread.sleep(delay);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                if(flag != 0)
                    return;
            }
        }
    }

    /**
     * Static access to the private owner for other classes in the package.
     */
    static SpinnerPanel getOwner(InvokeLoopThread thread)
    {
        return thread.owner;
    }

    public static final int LONG_DELAY_MS = 500;
    public static final int SHORT_DELAY_MS = 100;
    public static final int MODE_INVOKE_AND_WAIT = 0;
    public static final int MODE_INVOKE_LATER = 1;
    int mode;
    int delay;
    volatile boolean finished;
    private final SpinnerPanel owner;
    private Runnable waitTask;
    private Runnable laterTask;
}
