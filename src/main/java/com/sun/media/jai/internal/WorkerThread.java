package com.sun.media.jai.internal;

import java.util.LinkedList;
import java.util.Vector;

class WorkerThread extends Thread {
    // A sentinel object to shut down worker threads.
    public static final Object sentinel = new Object();

    // The source of the tasks run by this thread.
    Config source;

    // Selects the queue and thread list of the source used by this thread.
    boolean pooled;

    public WorkerThread(ThreadGroup tg, Config source, boolean pooled) {
        // Invoke the super class.
        super(tg, tg.getName() + tg.activeCount());

        // Save the reference to the task source.
        this.source = source;
        this.pooled = pooled;

        // Make the receiver a daemon thread.
        setDaemon(true);

        // Start the thread.
        start();
    }

    public void run() {
        LinkedList tasks = source.getQueue(pooled);
        for (;;) {
    
            // Block on the input queue.
            Object object = null;
            synchronized (tasks) {
                if (tasks.size() > 0) {
                    object = tasks.removeFirst();
                } else {
                    try {
                        tasks.wait();
                        continue;
                    } catch (InterruptedException e) {
                        // An interrupted wait goes on without a task.
                    }
                }
            }
    
            // If this is not a sentinel ...
            if (object != sentinel) {
    
                // If the thread group of this thread has been destroyed then
                // exit.
                if (this.getThreadGroup() == null ||
                    this.getThreadGroup().isDestroyed()) {
                    break;
                }

                // Extract the task from the enqueued object.
                Task task = (Task)object;
                
                // If the task is not null, execute it.
                if (task != null) {
                    task.execute();
                
                    if (task.isAsync()) {
                        synchronized(source) {
                            // Wake up a thread waiting on the source.
                            source.notify();
                        }
                    }
                }
                continue;
            }
    
            // Otherwise this is a sentinel, terminate the thread.
            break;
        }

        // Remove this worker thread from the source's thread list.
        Vector threads = source.getWorkers(pooled);
        synchronized(threads) {
            threads.remove(this);
        }
    }
}
