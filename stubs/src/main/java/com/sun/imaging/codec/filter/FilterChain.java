/*
 * Stand-in for the Jimi-like copy's chain of filters, applied in order.
 */
package com.sun.imaging.codec.filter;

public class FilterChain extends FilterSpec {

    private final ImageFilter2[] filters;

    public FilterChain(ImageFilter2[] filters) {
        this.filters = filters;
    }
}
