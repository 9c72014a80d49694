/*
 * FIFO queue of Runnables for a PanoView, where enqueue appends and runAll runs and removes,
 * oldest first, the tasks present when it starts.
 */
package com.ixnelix.panoweaver;

import java.util.Vector;

final class TaskQueue {
    Vector tasks;
    int pendingCount;

    private final PanoView owner;

    TaskQueue(PanoView owner) {
        this.owner = owner;
        this.tasks = new Vector();
    }

    public void enqueue(Runnable task) {
        this.tasks.addElement(task);
    }


    public void runAll() {
        // The count is taken up front, so tasks enqueued during the loop wait for the next runAll.
        int limit = this.tasks.size();
        this.pendingCount = limit;
        int index = 0;
        while (index < limit) {
            ((Runnable)this.tasks.elementAt(0)).run();
            // Removal comes after run, so a task that throws stays at the head.
            this.tasks.removeElementAt(0);
            index++;
        }
    }


    public int size() {
        return this.tasks.size();
    }
}
