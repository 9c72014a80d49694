/*
 * Runnable that runs one animation step of the scrolling text panel and prints any exception
 * instead of letting it escape.
 */
package com.ixnelix.panoweaver;

class StartupTask implements Runnable {
    private final ScrollingTextPanel owner;

    StartupTask(ScrollingTextPanel owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            ScrollingTextPanel.runAnimationStep(this.owner);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
