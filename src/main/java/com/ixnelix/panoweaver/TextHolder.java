/*
 * Mutable text holder whose toString returns the text as set; the no-argument constructor starts
 * it empty.
 */
package com.ixnelix.panoweaver;

class TextHolder {
    String text;

    public TextHolder() {
        this("");
    }

    public TextHolder(String text) {
        this.text = text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String toString() {
        return text;
    }
}
