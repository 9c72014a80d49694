/*
 * Edits a combo box value as a percentage in a borderless text field. normalizeText strips a
 * trailing percent sign, clamps the number into the constructor's range scaled by 100, and rounds
 * it to two decimals. getItem returns the text, the stored item while the text still matches it,
 * or an item rebuilt from the text by a reflected one-String method. A focus listener and a key
 * listener, each holding this editor, are attached in the constructor.
 */
package com.ixnelix.panoweaver;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;

public class PercentComboEditor
  implements ComboBoxEditor
{
  protected JTextField textField;
  private Object item;
  private double maxValue = 800.0D;

  private double minValue = 12.0D;
  /**
   * Holds String.class once it is first needed, as the parameter type of the reflective lookup in
   * getItem.
   */
  static Class cachedClass;

  public PercentComboEditor()
  {
    // The defaults give a range of roughly 12 to 800 once each bound is multiplied by 100.
    this(8.0D, 0.11999999731779099D);
  }

  /**
   * Both arguments are fractions and are stored multiplied by 100, so the field initializers above
   * are always replaced.
   */
  public PercentComboEditor(double max, double min) {
    this.maxValue = (max * 100.0D);
    this.minValue = (min * 100.0D);
    this.textField = new NoBorderTextField("", 9);
    this.textField.setBorder(null);
    this.textField.setDocument(new DecimalInputDocument());
    this.textField.addFocusListener(new SelectAllOnFocusAdapter(this));
    this.textField.addKeyListener(new EditorEnterKeyListener(this));
  }

  public void normalizeText() {
    String text = null;
    boolean bool = false;
    text = this.textField.getText().trim();
    if (text.length() > 0 && text.charAt(text.length() - 1) == '%')
      text = text.substring(0, text.length() - 1);
    bool = text.equals("");
    // Empty text falls back to minValue; with the default range that is roughly 11.9999997, which
    // the rounding below turns into 12.
    if ((bool == true) || (text == "")) text = String.valueOf(this.minValue);
    try
    {
      double value = Double.parseDouble(text);
      if (value < this.minValue) {
        value = this.minValue;
      }
      if (value > this.maxValue)
        value = this.maxValue;
      // Rounds half up to two decimals: 150.456 becomes (int)(15045.6 + 0.5) / 100 = 150.46.
      value = ((int)(value * 100.0D + 0.5D) / 100.0D);
      double dcmlPlaces = value - (int)value;
      // A value within 1e-7 of a whole number is written without a decimal point, so 100.0 becomes
      // 100.
      if (dcmlPlaces <= 1.E-007D)
        text = String.valueOf((int)value);
      else
        text = String.valueOf(value);
    } catch (Exception e) {
      // On unparsable text, the trimmed text without its percent sign is written back unchanged.
      e.printStackTrace();
    }
    this.textField.setText(text + "");
  }

  public Component getEditorComponent() {
    return this.textField;
  }

  public void setItem(Object obj) {
    // A null argument clears the text but leaves the previous item stored, and getItem still
    // compares against it.
    if (obj != null) {
      this.textField.setText(obj.toString());
      this.item = obj; } else {
      this.textField.setText("");
    }
  }

  public Object getItem()
  {
    Object value = this.textField.getText();
    if (this.item != null) {
      if (!(this.item instanceof String))
      {
        // An edited non-String item is rebuilt by invoking the reflected method with the text; if
        // the lookup or the call throws, the raw text is returned.
        if (!value.equals(this.item.toString()))
        {
          Class cls = this.item.getClass();
          try {
            Method method = cls.getMethod(xorString(""), new Class[] { cachedClass == null ? (cachedClass = String.class) : cachedClass });
            value = method.invoke(this.item, new Object[] { this.textField.getText() });
          }
          catch (Exception e)
          {
          }
        }
        else
        {
          value = this.item;
        }
      }
    }

    return value;
  }

  public void selectAll()
  {
    this.textField.selectAll();
    this.textField.requestFocus();
  }

  public void addActionListener(ActionListener l)
  {
    this.textField.addActionListener(l);
  }

  public void removeActionListener(ActionListener l)
  {
    this.textField.removeActionListener(l);
  }

  static Class loadClass(String string)
  {
    try
    {
      return Class.forName(string);
    } catch (ClassNotFoundException cnfe) {
      // A missing class is reported as NoClassDefFoundError, with the ClassNotFoundException kept
      // as its cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
    }
  }

  // Decodes an obfuscated string literal with a five-byte XOR key.
  private static String xorString(String input)
  {
    char[] chars = input.toCharArray();
    int idx = 0;
    while (idx < chars.length)
    {
      int mask;
      switch (idx % 5)
      {
      case 0:
        mask = 87;
        break;
      case 1:
        mask = 17;
        break;
      case 2:
        mask = 20;
        break;
      case 3:
        mask = 126;
        break;
      default:
        mask = 82;
      }
      chars[idx] = (char)(chars[idx] ^ mask);
      ++idx;
    }
    return new String(chars);
  }
}
