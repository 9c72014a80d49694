/*
 * Drives animation of a PanoView on its own thread, aiming for one pass every 40 ms. Each pass
 * made while repaintRequested is set runs the tasks queued through post. While animating, it also
 * moves the view's yaw, pitch and zoom by per-millisecond velocities multiplied by the elapsed
 * time. It watches the view state's step count so it can raise the flag when a run of steps ends,
 * then sleeps off the rest of the frame. Other threads coordinate through volatile flags:
 * paintOnce waits on painting, awaitIdle waits on frameActive, and stopped ends the loop.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.panoweaver.image.ImageUtil;

import java.awt.Graphics;

final class RenderThread extends Thread
{

    public RenderThread(PanoView panoview)
    {
        super(decode(""));
        host = panoview;
        runner = new TaskQueue(host);
        stopped = false;
        // Starts true so that the first loop pass runs queued tasks without waiting for
        // requestRepaint.
        repaintRequested = true;
        painting = false;
        animating = false;
        frameActive = false;
        setPriority(4);
    }

    public void post(Runnable runnable)
    {
        // Queued tasks run on this thread at the start of the next pass in which repaintRequested
        // is set.
        runner.enqueue(runnable);
    }

    public void begin()
    {
        // Sets stopped, which the loop checks before each pass, and then hands this thread to
        // ImageUtil.interruptThread.
        stopped = true;
        ImageUtil.interruptThread(this, decode(""), 100, 0);
    }

    public void requestRepaint()
    {
        repaintRequested = true;
    }

    public void paintOnce()
    {
        int flag = Config.flowFlag;
        // Clearing this idles the loop until requestRepaint is called; the painting itself happens
        // here, on the caller's thread.
        repaintRequested = false;
        int i = 0;
        // give a frame that is being painted up to 30 short naps to finish
        while(painting)
            try
            {
                if(flag != 0)
                    return;
                // Thirty naps of 10 ms cap the wait at about 300 ms, after which painting goes
                // ahead even if the pass is still marked as painting.
                if(i++ >= 30)
                    break;
                Thread.sleep(10L);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }

        if(flag != 0)
        {
            host.getGraphics().dispose();
            return;
        }
        if(PanoView.getRenderTarget(host) == null)
            return;
        Graphics g = host.getGraphics();
        if(g == null)
            return;
        try
        {
            host.paint(g);
        }
        finally
        {
            // The Graphics came from getGraphics, so it is disposed here even when paint throws.
            g.dispose();
        }
    }

    public void awaitIdle()
    {
        int flag = Config.flowFlag;
        boolean wasAnimating = animating;
        int i = 0;
        if(flag == 0)
        {
            // With flowFlag 0 and no animation there is nothing to wait for. Otherwise animation
            // stops and all three velocities are zeroed, so the next frame does not move the view.
            if(!wasAnimating)
                return;
            animating = false;
            yawVelocity = pitchVelocity = zoomVelocity = 0.0D;
        } else
        if(wasAnimating)
        {
            i = 1;
        }
        // i starts at 0, so with flowFlag 0 this waits at most 30 naps of 10 ms for the current
        // update to end. With a nonzero flag it waits for as long as frameActive stays set.
        while(frameActive && (i++ < 30 || flag != 0)) 
            try
            {
                Thread.sleep(10L);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                if(flag != 0)
                    break;
            }
    }

    public void startAnimation()
    {
        animating = true;
    }

    public void setVelocity(double d, double d1, double d2)
    {
        synchronized(this)
        {
            // Rates are given per second and stored per millisecond: d = 90 is stored as 0.09, so
            // a 40 ms frame adds 3.6 to the yaw. The lock keeps all three values consistent with
            // the update in run.
            yawVelocity = d / 1000D;
            pitchVelocity = d1 / 1000D;
            zoomVelocity = d2 / 1000D;
        }
    }

    public int getFrameRate()
    {
        // run uses this value as the target frame length in milliseconds.
        return 40;
    }

    public void run()
    {
        int flag = Config.flowFlag;
        // Holds the time of the last animated update. A value of -1 means there was none yet, so
        // that update uses a 10 ms step instead of a large gap.
        long l1 = -1L;
        int i = getFrameRate();
        // set while a positive step was seen in mode 0; the flag is raised once that step runs out
        int pendingReset = 0;
        long l2 = System.currentTimeMillis();
        while(!stopped) 
            try
            {
                long l5;
                if(repaintRequested)
                {
                    l2 = System.currentTimeMillis();
                    painting = true;
                    runner.runAll();
                    if(flag != 0 || animating)
                    {
                        frameActive = true;
                        long l6 = System.currentTimeMillis();
                        long l7;
                        if(flag != 0)
                            l7 = l1 + 1L;
                        else
                            l7 = l1 == -1L ? 10L : l6 - l1;
                        l1 = l6;
                        synchronized(this)
                        {
                            PanoView.getViewState(host).setYaw(PanoView.getViewState(host).getYaw() + yawVelocity * (double)l7);
                            PanoView.getViewState(host).setPitch(PanoView.getViewState(host).getPitch() + pitchVelocity * (double)l7);
                            PanoView.getViewState(host).setZoom(PanoView.getViewState(host).getZoom() + zoomVelocity * (double)l7);
                        }
                        if(flag != 0)
                            l1 = -1L;
                    } else
                    {
                        // Reset whenever the view is not animating, so resumed animation starts
                        // with the 10 ms step rather than the whole idle time.
                        l1 = -1L;
                    }
                    synchronized(this)
                    {
                        // In mode 0, steps of 3, 2 and 1 keep pendingReset at 1. The first pass
                        // that reads 0 or less calls setFlag(1) once and clears it.
                        int k1 = PanoView.getViewState(host).getStep(PanoView.getMode(host));
                        if(flag != 0)
                            pendingReset = k1;
                        else
                        if(k1 > 0)
                            pendingReset = PanoView.getMode(host) == 0 ? 1 : 0;
                        else
                        if(pendingReset != 0)
                        {
                            PanoView.getViewState(host).setFlag(1);
                            pendingReset = 0;
                        }
                    }
                    // These are cleared only after the view update and the step check, which is
                    // the point that awaitIdle and paintOnce wait for.
                    frameActive = false;
                    painting = false;
                    // The sleep is the 40 ms period minus the time since the pass began: a 15 ms
                    // pass sleeps 25 ms, and a pass longer than 40 ms skips the sleep.
                    l5 = (long)i - System.currentTimeMillis() + l2;
                    if(flag != 0)
                        l5 = 10L;
                } else
                {
                    // With no repaint requested, the loop checks again every 10 ms.
                    l5 = 10L;
                }
                if(flag != 0 || l5 > 0L)
                    try
                    {
                        Thread.sleep(l5);
                    }
                    catch(InterruptedException interruptedexception)
                    {
                        // an interrupted nap just ends this frame's wait
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                Thread.yield();
            }
            catch(Exception exception1)
            {
                // An exception raised while the interrupt flag is set, with flowFlag 0, only
                // prints a message; the loop then continues, and exits if stopped was set.
                if(flag == 0 && isInterrupted())
                {
                    System.out.println(decode(""));
                } else
                {
                    if(flag == 0)
                    {
                        System.out.println(decode(""));
                        exception1.printStackTrace();
                        // After any other error with flowFlag 0, animation stops and a new pass is
                        // requested. frameActive is cleared so that awaitIdle does not wait on it.
                        repaintRequested = true;
                        animating = false;
                    }
                    frameActive = false;
                    if(flag != 0)
                    {
                        System.out.println(decode(""));
                        break;
                    }
                }
            }
    }

    // strings are kept XOR-encoded with a five-value rolling key
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        int i = 0;
        while(i < ac.length)
        {
            int key;
            // Index 9 gives 9 % 5 = 4, which falls through to the default key 10.
            switch(i % 5)
            {
            case 0:
                key = 94;
                break;

            case 1:
                key = 72;
                break;

            case 2:
                key = 103;
                break;

            case 3:
                key = 17;
                break;

            default:
                key = 10;
                break;
            }
            ac[i] = (char)(ac[i] ^ key);
            i++;
        }
        return new String(ac);
    }

    private TaskQueue runner;
    private volatile boolean stopped;
    private volatile boolean repaintRequested;
    private volatile boolean painting;
    private volatile boolean animating;
    private volatile boolean frameActive;
    private volatile int frameCounter;
    /**
     * Velocities are in units per millisecond; setVelocity writes them under the lock and
     * awaitIdle zeroes them.
     */
    private volatile double pitchVelocity;
    private volatile double yawVelocity;
    private volatile double zoomVelocity;
    private final PanoView host;
}
