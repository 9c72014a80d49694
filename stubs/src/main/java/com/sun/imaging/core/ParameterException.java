/*
 * Stand-in for the Jimi-like copy's exception for an unknown or bad encoder option.
 */
package com.sun.imaging.core;

import com.sun.jimi.core.JimiException;

public class ParameterException extends JimiException {

    public ParameterException(String message) {
        super(message);
    }
}
