package com.app.nav.core;

/**
 * Animation between the position of a source node and the position of its parent.
 */
public class MotionAnimation extends Animation
{
    Navigable source;
    Frame2 startTarget, endTarget;
    double startX, startY, startZ, endX, endY, endZ;
    int steps, stepIndex, stepCount;
    public MotionAnimation()
    {
        super();
        startX = 0;
        startY = 0;
        startZ = 0;
        endX = 0;
        endY = 0;
        endZ = 0;
        steps = 6;
        stepIndex = 0;
        stepCount = 0;
    }
    public void setEndPosition(double x, double y, double z)
    {
        endX = x;
        endY = y;
        endZ = z;
    }
    public void setStartPosition(double x, double y, double z)
    {
        startX = x;
        startY = y;
        startZ = z;
    }
    /**
     * Takes the start values from the node and the end values from its parent.
     * @param child the source node.
     */
    public void setSource(Navigable child)
    {
        this.source = child;
        startX = source.getX();
        startY = source.getY();
        startZ = source.getZ();
        startTarget = (Frame2)source.getNextTarget();
        Node2 parentNode = source.getParent();
        if(parentNode == null)
            return;
        Navigable parent = (Navigable)parentNode;
        endX = parent.getX();
        endY = parent.getY();
        endZ = parent.getZ();
        endTarget = (Frame2)parent.getNextTarget();
        setEnd(parent.getElapsed() - source.getElapsed());
    }
}
