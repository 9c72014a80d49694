/*
 * Builds a panel of two sliders, a check box and two buttons. A listener object built with this
 * panel is attached to each control, and mouse and motion listeners are attached to the panel
 * itself. The static handler methods, which take the panel and the event, have empty bodies.
 */
package com.ixnelix.panoweaver.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;

/**
 * The tone controls of the MainDialog: two values, an option and two buttons.
 */
class CursorResetTask extends JPanel
{

  CursorResetTask()
  {
    // The controls are declared at the end of the class, but their initializers run before this
    // body, so they already exist here.
    firstButton.addActionListener(new QActionListener1(this));
    secondButton.addActionListener(new QActionListener2(this));
    firstSlider.addChangeListener(new QChangeListener1(this));
    secondSlider.addChangeListener(new QChangeListener2(this));
    optionBox.addItemListener(new QItemListener(this));
    addMouseListener(new PanelMouseAdapter(this));
    addMouseMotionListener(new PanelMouseMotionAdapter(this));
    // JPanel's default flow layout places the controls left to right in this order, wrapping when
    // the width runs out.
    add(firstSlider);
    add(secondSlider);
    add(optionBox);
    add(firstButton);
    add(secondButton);
  }

  static void firstButtonPressed(CursorResetTask panel, ActionEvent e)
  {
  }

  static void secondButtonPressed(CursorResetTask panel, ActionEvent e)
  {
  }

  static void firstValueChanged(CursorResetTask panel, ChangeEvent e)
  {
  }

  static void secondValueChanged(CursorResetTask panel, ChangeEvent e)
  {
  }

  static void optionChanged(CursorResetTask panel, ItemEvent e)
  {
  }

  final JButton firstButton = new JButton();
  final JButton secondButton = new JButton();
  final JSlider firstSlider = new JSlider();
  final JSlider secondSlider = new JSlider();
  final JCheckBox optionBox = new JCheckBox();
}
