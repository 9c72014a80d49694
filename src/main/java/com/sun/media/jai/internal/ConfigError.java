/*
 * Unchecked Error whose only state is the message passed to its constructor.
 */
package com.sun.media.jai.internal;

class ConfigError extends Error {
    public ConfigError(String message) {
        super(message);
    }
}
