package com.app.nav.core;

/**
 * This interface defines the methods an object must implement
 * in order to receive messages.
 */

public interface MessageHandler
{
    void onInfo(String message);

    void onError(String message);

    void onWarning(String message);
}
