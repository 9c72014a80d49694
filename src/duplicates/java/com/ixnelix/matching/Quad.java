/*
 * Holds four double values; all four have getters but only c and d have setters, so a and b cannot
 * change after construction.
 */
package com.ixnelix.matching;

public class Quad {
    double a, b, c, d;

    public double getA() {
        return a;
    } 

    public double getB() {
        return b;
    } 

    public double getC() {
        return c;
    } 

    public void setC(double c) {
        this.c = c;
    } 

    public double getD() {
        return d;
    } 

    public void setD(double d) {
        this.d = d;
    }

    public Quad(double d, double a, double b) {
        this.a = a;
        this.b = b;
        this.c = d;
    }
}
