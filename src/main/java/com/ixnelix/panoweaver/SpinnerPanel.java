package com.ixnelix.panoweaver;

import com.ui.input.NumberField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentListener;

/**
 * <p>A field that provides support for numeric values, with two
 * repeat buttons beside it.</p>
 */
public class SpinnerPanel extends JPanel {
  public static final ImageIcon spinIcon = new ImageIcon(
    (SpinnerPanel.resourceClass == null
    ? (SpinnerPanel.resourceClass = SpinnerPanel.class)
    : SpinnerPanel.resourceClass).getResource(xorDecode(""))
  );

  public static final ImageIcon spinIconAlt = new ImageIcon(
    (SpinnerPanel.resourceClass == null
    ? (SpinnerPanel.resourceClass = SpinnerPanel.class)
    : SpinnerPanel.resourceClass).getResource(xorDecode(""))
  );
  InvokeLoopThread repeater;
  NumberField valueField = new NumberField(0, 16, 0.0, 2.147483647E9, true, true);
  JPanel buttonPanel = new JPanel();
  JButton upButton = new DownArrowButton(this);
  JButton downButton = new UpArrowButton(this);
  GridLayout buttonLayout = new GridLayout();
  BorderLayout mainLayout = new BorderLayout();
  static Class resourceClass;

  /**
   * <p>Constructs the panel and lays out its components.</p>
   */
  public SpinnerPanel() {
    try {
      init();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * <p>Replaces the text of the input field with
   * the new value</p>
   */
  public synchronized void setValue(int value) {
    valueField.setText(String.valueOf(value));
  }

  /** <p>Gets the value of the field.  If the field is empty a value of
   * zero is returned.</p>
   */
  public synchronized int getValue() {
    int isEmpty = ((valueField.getText().equals("") ? 1 : 0));
    if (Config.flowFlag == 0) {
    if (isEmpty == 0) {
      try {
        return (Integer.parseInt(valueField.getText()));

      } catch (Exception e) {
        e.printStackTrace();
        return (0);
      }
    } else {
      return (0);
    }
    }
    return (isEmpty);
  }

  /**
   * <p>Sets the maximum of the field.</p>
   */
  public synchronized void increment(int num) {
    valueField.setMaximum(num);
  }

  /**
   * <p>Sets the minimum of the field.</p>
   */
  public synchronized void decrement(int num) {
    valueField.setMinimum(num);
  }

  /**
   * <p>Clears the text of the field.</p>
   */
  public synchronized void clear() {
    valueField.setText("");
  }

  /**
   * <p>Tests to determine if the field is empty.</p>
   * @return true if the field's text is empty or only whitespace.
   */
  public synchronized boolean isEmpty() {
    return ((valueField.getText().trim().equals("")));
  }

  /**
   * <p>Reports all changes that occur to the value of the field.</p>
   * @param l Interface - provides notification of GUI events for the text value of the field.
   */
  public void addValueListener(DocumentListener l) {
    valueField.getDocument().addDocumentListener(l);
  }

  /**
   * <p>Removes the listener.</p>
   */
  public void removeValueListener(DocumentListener l) {
    valueField.getDocument().removeDocumentListener(l);
  }

  /**
   * <p>Reports whenever the field gains or loses focus.</p>
   * @param l Interface - provides a GUI event listener.
   */
  public void addFieldFocusListener(FocusListener l) {
    valueField.addFocusListener(l);
  }

  /**
   * <p>Removes the focus listener.</p>
   */
  public void removeFieldFocusListener(FocusListener l) {
    valueField.removeFocusListener(l);
  }

  /**
   * <p>Sets whether or not this component and all of its children are enabled.</p>
   * @param enabled If true, all the sub-components are enabled,
   * otherwise all the sub-components are disabled.
   */
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    valueField.setEnabled(enabled);
    valueField.setEditable(enabled);
    upButton.setEnabled(enabled);
    downButton.setEnabled(enabled);
  }

  /**
   * <p>Sets up the GUI items.</p>
   */
  private void init() throws Exception {
    valueField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    valueField.setPreferredSize(new Dimension(40, 16));
    buttonPanel.setLayout(buttonLayout);
    buttonLayout.setColumns(1);
    buttonLayout.setRows(2);
    downButton.setFocusPainted(false);
    downButton.setDefaultCapable(false);
    downButton.setPreferredSize(new Dimension(18, 8));
    downButton.addMouseListener(new SecondaryPressReleaseForwarder(this));
    upButton.setFocusPainted(false);
    upButton.setDefaultCapable(false);
    upButton.setPreferredSize(new Dimension(18, 8));
    upButton.addMouseListener(new PressReleaseForwarder(this));
    this.setLayout(mainLayout);
    this.setForeground(Color.black);
    this.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, UIManager.getColor(xorDecode("")), Color.darkGray, Color.gray));
    this.add(valueField, BorderLayout.CENTER);
    this.add(buttonPanel, BorderLayout.EAST);
    buttonPanel.add(downButton, null);
    buttonPanel.add(upButton, null);
  }

  /**
   * <p>Starts the repeater thread.</p>
   * @param e MouseEvent - determines the actions to be taken based on mouse events.
   */
  void pressDown(MouseEvent e) {
    int isPressed = ((downButton.isEnabled() ? 1 : 0));
    if (Config.flowFlag == 0) {
    if (isPressed == 0) {
      return;
    }
    isPressed = (e.getModifiers() & InputEvent.BUTTON1_MASK);
    }
    if (isPressed == InputEvent.BUTTON1_MASK) {
      repeater = new InvokeLoopThread(this, 0);
      repeater.start();
    }
  }

  /**
   * <p>Stops the repeater thread.</p>
   * @param e MouseEvent - determines the actions to be taken based on mouse events.
   */
  void releaseDown(MouseEvent e) {
    int isPressed = ((downButton.isEnabled() ? 1 : 0));
    if (Config.flowFlag == 0) {
    if (isPressed == 0) {
      return;
    }
    isPressed = (e.getModifiers() & InputEvent.BUTTON1_MASK);
    }
    if (isPressed == InputEvent.BUTTON1_MASK) {
      repeater.requestStop();
      repeater = null;
    }
  }

  /**
   * <p>Starts the repeater thread.</p>
   * @param e MouseEvent - determines the actions to be taken based on mouse events.
   */
  void pressUp(MouseEvent e) {
    int isPressed = (upButton.isEnabled() ? 1 : 0);
    if (Config.flowFlag == 0) {
    if (isPressed == 0) {
      return;
    }
    isPressed = (e.getModifiers() & InputEvent.BUTTON1_MASK);
    }
    if (isPressed == InputEvent.BUTTON1_MASK) {
      repeater = new InvokeLoopThread(this, 1);
      repeater.start();
    }
  }

  /**
   * <p>Stops the repeater thread.</p>
   * @param e MouseEvent - determines the actions to be taken based on mouse events.
   */
  void releaseUp(MouseEvent e) {
    int isPressed = (upButton.isEnabled() ? 1 : 0);
    if (Config.flowFlag == 0) {
    if (isPressed == 0) {
      return;
    }
    isPressed = (e.getModifiers() & InputEvent.BUTTON1_MASK);
    }
    if (isPressed == InputEvent.BUTTON1_MASK) {
      repeater.requestStop();
      repeater = null;
    }
  }

  static Class loadClass(String name) {
    try {
      return (Class.forName(name));
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

  // XORs each character with a five-value rotating key.
  private static String xorDecode(String str) {
    char[] chars = str.toCharArray();
    int len = chars.length;
    int k = 0;
    while (k < len) {
      chars[k] = (char) (chars[k] ^ (switch (k % 5) {
        case 0 -> 27;
        case 1 -> 29;
        case 2 -> 95;
        case 3 -> 111;
        default -> 11;
      }));
      k++;
    }
    return new String(chars);
  }
}
