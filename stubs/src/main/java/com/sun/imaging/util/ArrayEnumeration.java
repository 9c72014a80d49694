/*
 * Stand-in for the Jimi-like copy's enumeration over an array.
 */
package com.sun.imaging.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class ArrayEnumeration implements Enumeration {

    private final Object[] items;

    private int next;

    public ArrayEnumeration(Object[] items) {
        this.items = items;
    }

    public boolean hasMoreElements() {
        return next < items.length;
    }

    public Object nextElement() {
        if (next >= items.length) {
            throw new NoSuchElementException();
        }
        return items[next++];
    }
}
