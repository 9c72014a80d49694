package com.ixnelix.projection;

/**
 * Flags of the projection jobs and the listener that hears their progress.
 */
public class Settings {
    public static boolean aborted;
    public static boolean active;
    public static boolean cancelRequested;
    public static boolean cancelled;
    public static boolean enabled;
    public static boolean halted;
    public static boolean stopRequested;
    public static boolean t;

    public static MessageListener listener;
}
