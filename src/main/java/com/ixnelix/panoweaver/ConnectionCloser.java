/*
 * A thread whose run closes the stream returned by Launcher.getLogStream().
 */
package com.ixnelix.panoweaver;

class ConnectionCloser extends Thread {
    public void run() {
        Launcher.getLogStream().close();
    }
}
