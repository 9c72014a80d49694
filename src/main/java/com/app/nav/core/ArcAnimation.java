/*
 * Moves a ViewAnimator from the start to the end position in steps. reset links target2 to this
 * node, sets 25 steps per second of duration and computes per-step deltas. Each clear() call then
 * adds the deltas to target2, and after stepIndex steps render stops the run. The first coordinate
 * is treated as an angle in radians that wraps at 2π, and its direction is fixed once, along the
 * shorter way round. setViewAnimator must come before refresh or clear, which use target2 without
 * a null check.
 */
package com.app.nav.core;

/**
 * Animation that moves a view animator from the start to the end position,
 * turning the first coordinate around the circle in a chosen direction.
 */
public class ArcAnimation extends MotionAnimation
{
    public static final String DIRECTION_UNSET;
    public static final String DIRECTION_DECREASING;
    public static final String DIRECTION_INCREASING;

    double deltaX, deltaY,deltaZ;
    String direction;
    ViewAnimator target2;
    private static String refreshMessage;

    static
    {
        // Built once at class load; direction is compared with equals.
        refreshMessage = decode("");
        DIRECTION_DECREASING = decode("");
        DIRECTION_INCREASING = decode("");
        DIRECTION_UNSET = decode("");
    }

    public ArcAnimation()
    {
        super();
        deltaX = 0;
        deltaY = 0;
        deltaZ = 0;
        direction = DIRECTION_UNSET;
    }
/**
 * Each character is XORed with one of five keys chosen by its position modulo 5, and the result is
 * interned; applying it twice returns the input.
 */
private static String decode(String text)
{
    char[] chars = text.toCharArray();
    for(int i = 0; i < chars.length; i++)
    {
        int key;
        switch(i % 5)
        {
            case 0:
                key = 114;
                break;
            case 1:
                key = 124;
                break;
            case 2:
                key = 106;
                break;
            case 3:
                key = 123;
                break;
            default:
                key = 50;
                break;
        }
        chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
}
private void computeDirection(double x, double y, double z)
{
    // stepIndex is 0 when duration is under 40 ms, since 39/1000*25 truncates to 0; the animation
    // then makes no motion and no division by zero occurs.
    if(stepIndex==0)
    {
        deltaX = deltaY = deltaZ = 0;
        return;
    }

    deltaZ = (endZ - z)/stepIndex;
    deltaY = (endY - y)/stepIndex;
    if(direction.equals(DIRECTION_UNSET))
    {
        //The direction is chosen once, taking the shorter way around the circle.
        double difference = Math.abs(endX - x);
        if(endX > x)
        {
            if(difference > Math.PI)
                direction = DIRECTION_DECREASING;
            else
                direction = DIRECTION_INCREASING;
        }
        if(endX < x)
        {
            if(difference > Math.PI)
                direction = DIRECTION_INCREASING;
            else
                direction = DIRECTION_DECREASING;
        }
    }
    // If x equals endX, difference stays 0; if the direction is still unset, neither branch runs
    // and deltaX keeps its previous value.
    double difference=0;
    if(direction.equals(DIRECTION_DECREASING))
    {
        if(x > endX)
            difference = x - endX;
        else if(x < endX)
            difference = (2*Math.PI) + x - endX;
        deltaX = -difference/stepIndex;
        return;
    }
    if(direction.equals(DIRECTION_INCREASING))
    {
        if(x < endX)
            difference = endX - x;
        else if(x > endX)
            difference = (2*Math.PI) - x + endX;
        deltaX = difference/stepIndex;
        return;
    }
}
public void clear()
{
    if(paused)
        return;

    target2.setTarget(deltaX, deltaY, deltaZ);
    stepCount++;
    // Once stepCount reaches stepIndex, render ends the run and sets stepCount back to 0.
    if(stepCount < stepIndex)
        return;

    render();
}
public long getStart()
{
    // For example, duration 2000 gives 50 steps, and after 10 steps this returns 400.
    return (long)(duration*(1.0*stepCount/stepIndex));
}
public void refresh()
{
    // While paused, target2 is set back to startTarget and to the current step position before the
    // flags are cleared.
    if(paused)
    {
        System.out.println(refreshMessage);
        target2.removeStyle(startTarget);
        target2.reset();
        updateTarget();
    }
    super.refresh();
    target2.refresh();
}
public void reset()
{
    if(startTarget == null || target2 == null)
        return;
    target2.setSprite(owner);
    target2.addChild(this);
    target2.removeStyle(startTarget);
    owner.setPosition(startX, startY, startZ);
    // 25 steps per second: 2000 ms gives 50 steps.
    stepIndex = (int)((duration/1000.0)*25.0);
    updateTarget();
    computeDirection(startX, startY, startZ);
    fireNodeMoved(target2, 0);
}
    public void render()
    {
        target2.update();
        stepCount = 0;
        super.render();
    }
public void setScale(double rate)
{
    // With rate 0.5 and 50 steps, stepCount becomes 25 and updateTarget moves the view to the
    // midpoint.
    stepCount = (int)(rate*stepIndex);
    elapsed = (long)(rate*duration);
    updateTarget();
}
public void setViewAnimator(ViewAnimator animator)
{
    if(animator == null)
        return;

    this.target2 = animator;
}
private void updateTarget()
{
    // Position is start plus stepCount times delta rather than a running sum, so setScale can jump
    // to any step.
    target2.setView(startX + (stepCount*deltaX),
                  startY + (stepCount*deltaY),
                  startZ + (stepCount*deltaZ));
}
public void update()
{
    super.update();
    if(target2 == null)
        return;
    target2.update();
}
}
