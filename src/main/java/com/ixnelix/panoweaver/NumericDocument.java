/*
 * Document that accepts an insertion only if it is made entirely of digits, commas, spaces and
 * minus signs. Otherwise it beeps and inserts nothing.
 */
package com.ixnelix.panoweaver;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class NumericDocument extends PlainDocument {

  public NumericDocument() {}

  public void insertString(int offset, String str, AttributeSet attr)
      throws BadLocationException {
    int _totalChars = str.length();
    // A single bad character rejects the whole string, so pasting "12a" inserts nothing at all.
    for (int _charIdx = 0; _charIdx < _totalChars; ++_charIdx) {
      char ch = str.charAt(_charIdx);
      if (ch >= '0' && ch <= '9' || ch == ',' || ch == ' ' || ch == '-') {
        continue;
      }
      Toolkit.getDefaultToolkit().beep();
      return;
    }
    super.insertString(offset, str, attr);
  }
}
