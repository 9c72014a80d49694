/*
 * Runnable that lowers by one the value of the object InvokeLoopThread.getOwner returns for its
 * owner thread.
 */
package com.ixnelix.panoweaver;

class Decrementer implements Runnable {
    private final InvokeLoopThread owner;

    Decrementer(InvokeLoopThread owner) {
        this.owner = owner;
    }


    public void run() {
        // The value is read and then written back minus one, e.g. 5 becomes 4.
        int currentValue = InvokeLoopThread.getOwner(this.owner).getValue();
        InvokeLoopThread.getOwner(this.owner).setValue(currentValue - 1);
    }
}
