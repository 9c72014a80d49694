/*
 * Runnable that raises by one the value of the object InvokeLoopThread.getOwner returns for its
 * owner thread.
 */
package com.ixnelix.panoweaver;

class Incrementer implements Runnable {
    private final InvokeLoopThread owner;

    Incrementer(InvokeLoopThread owner) {
        this.owner = owner;
    }


    public void run() {
        // The value is read and then written back plus one, e.g. 5 becomes 6.
        int currentValue = InvokeLoopThread.getOwner(this.owner).getValue();
        InvokeLoopThread.getOwner(this.owner).setValue(currentValue + 1);
    }
}
