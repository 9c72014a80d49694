/*
 * Sets the given preview dialog to 800 by 600, re-lays out its contents, and prints the resulting
 * size to standard output.
 */
package com.ixnelix.panoweaver;

class FrameSizeTask
    implements Runnable
{

    FrameSizeTask(PreviewDialog frame)
    {
        this.frame = frame;
    }

    @Override
    public void run()
    {
        frame.setSize(800, 600);
        frame.validate();
        System.out.println(frame.getSize());
    }

    private final PreviewDialog frame;
}
