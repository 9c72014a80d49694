/*
 * Stand-in for the Jimi-like copy's table of option values: the values of a yes/no option.
 */
package com.sun.imaging.util;

public class OptionValues {

    public static final Boolean[] BOOLEAN_VALUES = {Boolean.TRUE, Boolean.FALSE};
}
