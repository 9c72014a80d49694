/*
 * Document for text fields that accepts an insertion only if the full text afterwards, minus one
 * trailing percent sign, still parses as a double or is a lone minus. A rejected insertion beeps
 * and changes nothing.
 */
package com.ixnelix.panoweaver;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class DecimalInputDocument extends PlainDocument {

  public DecimalInputDocument() {}

  public void insertString(int offset, String s, AttributeSet attributeset) throws
      BadLocationException {
    int i = getLength();
    String s1 = getText(0, i);
    label0: {
      // Type letters are rejected here because parseDouble would accept them. Text after a lone
      // "0" is rejected unless it is inserted at the start or begins with ".". A '%' is allowed
      // only as the last inserted character, only at the end of the text, and only once.
      if (!s.equals("F") && !s.equals("f") && !s.equals("D") && !s.equals("d") &&
          (!s1.trim().equals("0") || s.substring(0, 1).equals(".") || offset == 0) &&
          (s.charAt(s.length() - 1) == '%' || s.indexOf('%') == -1) &&
          (s.charAt(s.length() - 1) != '%' || offset == s1.length()) &&
          (s.indexOf('%') == -1 || s1.indexOf('%') == -1)) {
        break label0;
      }
      Toolkit.getDefaultToolkit().beep();
      return;
    }
    try {
      s1 = s1.substring(0, offset) + s + s1.substring(offset, i);
      if (s1.charAt(s1.length() - 1) == '%') {
        s1 = s1.substring(0, s1.length() - 1);
      }
      // A lone "-" is let through so that a negative number can be typed; for example, "-5%" is
      // checked as "-5".
      if (!s1.equals("-")) {
        Double.parseDouble(s1);
      }
    }
    catch (Exception e) {
      Toolkit.getDefaultToolkit().beep();
      return;
    }
    super.insertString(offset, s, attributeset);
  }
}
