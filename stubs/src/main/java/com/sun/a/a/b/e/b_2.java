/*
 * Stand-in for the Jimi-like copy's BMP info header as its palette reader uses it:
 * the number of palette entries and the header kind; holds the obfuscator's flow flag S.
 */
package com.sun.a.a.b.e;

public class b_2 {

    public static int S;

    // palette entries
    public int P;

    // header kind (3 and 4: four bytes a palette entry)
    public int R;
}
