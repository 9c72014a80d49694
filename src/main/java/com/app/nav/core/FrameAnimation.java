/*
 * Runs a MotionTarget through frames of 30 ms each. reset places nextTarget at the start and end
 * positions, registers the owner sprite as its listener, fires a style change with 3 and disables
 * the owner's layout. Each clear() call counts one frame and passes the percentage done to the
 * owner's depth.
 */
package com.app.nav.core;

/**
 * Animation that runs in frames of 30 ms and reports its progress to the sprite.
 */
public class FrameAnimation extends MotionAnimation
{
    int frames, doneFrames; //Total, done.
    int frameCounter, frameLimit;
    public FrameAnimation()
    {
        super();
        frameCounter = 0;
        frameLimit = 100;
        frames = 0;
        doneFrames = 0;
    }
/**
 * Advances one frame.
 */
public void clear()
{
    if(paused)
        return;

    doneFrames++;
    // Duration 3000 gives 100 frames, so 50 calls give 50. When frames is 0, the division yields
    // Infinity, which clamps to 100 and ends the run at once.
    int percent = (int)((100.0*doneFrames)/frames);

    if(percent>100)
        percent=100;

    //The progress is reported until it is complete.
    if(percent!=100)
        owner.setDepth(percent);

    // With frameLimit 100 and frameCounter 0, this waits for 100% and then renders; after setScale
    // while paused, the limit of 1 makes the next frame past the counter call update, which pauses
    // again.
    if(percent - frameCounter < frameLimit)
        return;

    if(frameLimit >= 100)
    {
        render();
        return;
    }
    update();
}
    public boolean isAncestor(Node2 node)
    {
        return node == getParent();
    }
public long getStart()
{
    return (long)((1.0*doneFrames)/frames*duration);
}
public void render()
{
    super.render();
    doneFrames = 0;
}
public void reset()
{
    if(owner == null)
        return;

    MotionTarget frame = (MotionTarget)nextTarget;
    if(frame == null)
        return;
    frame.setPosition(startX, startY, startZ);
    frame.setTarget(endX, endY, endZ);
    frames = (int)(duration/30);
    nextTarget.addListener(owner);
    this.fireStyleChanged(nextTarget, 3);
    owner.getLayout().setEnabled(false);
}
public void setFrameLimit(int value) {frameLimit = value;}
public void setScale(double value)
{
    doneFrames = (int)(value*frames);
    if(paused)
    {
        frameLimit = 1;
        frameCounter = (int)(value*100);
    }
    else
    {
        frameLimit = 100;
        frameCounter = 0;
    }
    refresh();
}
}
