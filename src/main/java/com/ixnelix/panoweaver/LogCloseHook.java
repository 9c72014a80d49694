/*
 * A shutdown hook registered by redirectOutputToLog that closes the redirected log stream when the
 * JVM exits.
 */
package com.ixnelix.panoweaver;

final class LogCloseHook extends Thread
{
    @Override
    public void run() {
        AppEnvironment.getLogStream().close();
    }
}
