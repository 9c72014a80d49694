/*
 * Lets the user pick a panorama output size from a preset combo or type a custom width and height,
 * and writes the result to the PanoramaSession and, under a key chosen by session mode, to
 * GlobalSettings. With Config.flag at 0, the default and small GlobalSettings states offer four
 * presets and the medium and large states three, always followed by the custom entry. Height is
 * tied to width: typing a width sets height to half of it rounded, and typing a height sets width
 * to double it. Size changes from the session reselect a matching preset or schedule a
 * ResizeUpdater on the event thread.
 */
package com.ixnelix.panoweaver;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.language.Translatable;
import com.ui.input.NumberField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentListener;

public class SizePanel extends JPanel implements Labeled, Translatable,
    PropertyChangeListener {
  VerticalFlowLayout layout = new VerticalFlowLayout();
  /**
   * Combo entries; updateString resets their text, so the same objects stay in the combo across
   * relabelling.
   */
  MutableText firstPreset = new MutableText();
  MutableText secondPreset = new MutableText();
  MutableText thirdPreset = new MutableText();
  MutableText fourthPreset = new MutableText();
  MutableText customPreset = new MutableText();
  MutableText fifthPreset = new MutableText();
  MutableText sixthPreset = new MutableText();
  MutableText seventhPreset = new MutableText();
  /**
   * Attached only to the width field's document, in initComponents.
   */
  DocumentListener textListener = new DocumentWatcher(this);
  JComboBox sizeCombo = new JComboBox();
  Box widthRow, heightRow;
  Component heightSpacer, widthSpacer;
  JLabel widthLabel = new JLabel(), heightLabel = new JLabel();
  NumberField widthField = new NumberField(0, 16, 1, 2147483647,
                                           true, true);
  NumberField heightField = new NumberField(0, 16, 1,
                                            1073741823, true, true);

  /**
   * Any exception from building the panel is printed and swallowed, so these steps never make
   * construction throw, but they may leave the panel partly built.
   */
  public SizePanel() {
    try {
      initComponents();
      afterInit();
      updateString();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public boolean isReady() {
    return true;
  }

  public String getCaption() {
    return LanguageManager.getText(decryptString(""));
  }

  public void updateString() {
    // Relabels only the presets the combo holds for the current state, following the same branches
    // as initComponents, then the custom entry and both labels.
    if ( (Config.flag==0)&&(GlobalSettings.getState() == GlobalSettings.modeDefault)) {
      firstPreset.setText(LanguageManager.getText(decryptString("")));
      secondPreset.setText(LanguageManager.getText(decryptString("")));
      thirdPreset.setText(LanguageManager.getText(decryptString("")));
      fourthPreset.setText(LanguageManager.getText(decryptString("")));
    }
    else if ( (Config.flag==0)&&(GlobalSettings.getState() == GlobalSettings.modeMedium)) {
      fifthPreset.setText(LanguageManager.getText(decryptString("")));
      sixthPreset.setText(LanguageManager.getText(decryptString("")));
      seventhPreset.setText(LanguageManager.getText(decryptString("")));
    }
    else if ( (Config.flag==0)&&(GlobalSettings.getState() == GlobalSettings.modeLarge)) {
      fifthPreset.setText(LanguageManager.getText(decryptString("")));
      sixthPreset.setText(LanguageManager.getText(decryptString("")));
      seventhPreset.setText(LanguageManager.getText(decryptString("")));
    }
    else if (GlobalSettings.getState() == GlobalSettings.modeSmall) {
      firstPreset.setText(LanguageManager.getText(decryptString("")));
      secondPreset.setText(LanguageManager.getText(decryptString("")));
      thirdPreset.setText(LanguageManager.getText(decryptString("")));
      fourthPreset.setText(LanguageManager.getText(decryptString("")));
    }
    customPreset.setText(LanguageManager.getText(decryptString("")));
    widthLabel.setText(LanguageManager.getText(decryptString("")));
    heightLabel.setText(LanguageManager.getText(decryptString("")));
    // The minimum size follows the preferred size of the new texts.
    setMinimumSize(getPreferredSize());
  }

  public void registerListeners(PanoramaSession session) {
    // Both watched property names come from decryptString; propertyChange handles either one.
    session.addChangeListener(decryptString(""), this);
    session.addChangeListener(decryptString(""), this);
  }

  public void propertyChange(PropertyChangeEvent e) {
    // For the name decryptString returns here, a new value that is not a Dimension enables the
    // combo and both fields; with Config.flag at 0 the event ends there.
    if (e.getPropertyName().equals(decryptString("")) && !(e.getNewValue() instanceof Dimension)) {
      sizeCombo.setEnabled(true);
      widthField.setEnabled(true);
      heightField.setEnabled(true);
      if (Config.flag==0) {
        return;
      }
    }
    // Compares the session size with the size the fields would give; height is derived from the
    // width text, so width 4001 gives height 2001.
    Dimension size = PanoramaSession.getInstance().getSize();
    Dimension newSize = null;
    try {
      // A non-number in the width field prints the trace and leaves newSize null, so the equality
      // check below cannot stop the update.
      int width = Integer.parseInt(widthField.getText());
      int height = (int) (Float.parseFloat(widthField.getText()) / 2f + .5);
      newSize = new Dimension(width, height);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    if ( (Config.flag==0)&&(newSize != null)&&(size.equals(newSize))) {
      return;
    }
    // select the preset whose width matches the current size
    if ( (Config.flag==0)&&(size.width == 1400)) {
      sizeCombo.setSelectedIndex(0);
      return;
    }
    else if ( (Config.flag==0)&&(size.width == 4000)) {
      sizeCombo.setSelectedIndex(1);
      return;
    }
    else if ( (Config.flag==0)&&(size.width == 6000)) {
      sizeCombo.setSelectedIndex(2);
      return;
    }
    else if (size.width == 8000) {
      sizeCombo.setSelectedIndex(3);
      return;
    }
    // Deferred to the event thread, after the current event finishes.
    SwingUtilities.invokeLater(new ResizeUpdater(this));
  }

  private void afterInit() {
  }

  private void initComponents() throws Exception {
    widthRow = Box.createHorizontalBox();
    widthSpacer = Box.createVerticalStrut(8);
    heightSpacer = Box.createVerticalStrut(8);
    heightRow = Box.createHorizontalBox();
    this.setLayout(layout);
    if ( (Config.flag==0)&&(GlobalSettings.getState() == GlobalSettings.modeDefault)) {
      sizeCombo.addItem(firstPreset);
      sizeCombo.addItem(secondPreset);
      sizeCombo.addItem(thirdPreset);
      sizeCombo.addItem(fourthPreset);
    }
    else if ( (Config.flag==0)&&(GlobalSettings.getState() == GlobalSettings.modeMedium)) {
      sizeCombo.addItem(fifthPreset);
      sizeCombo.addItem(sixthPreset);
      sizeCombo.addItem(seventhPreset);
    }
    else if ( (Config.flag==0)&&(GlobalSettings.getState() == GlobalSettings.modeLarge)) {
      sizeCombo.addItem(fifthPreset);
      sizeCombo.addItem(sixthPreset);
      sizeCombo.addItem(seventhPreset);
    }
    else if (GlobalSettings.getState() == GlobalSettings.modeSmall) {
      sizeCombo.addItem(firstPreset);
      sizeCombo.addItem(secondPreset);
      sizeCombo.addItem(thirdPreset);
      sizeCombo.addItem(fourthPreset);
    }
    // Custom always goes last, so its index is 4 with four presets and 3 with three;
    // onPresetSelected relies on it falling out of the switch.
    sizeCombo.addItem(customPreset);
    sizeCombo.addActionListener(new ActionRelayB(this));
    // Controls start disabled and read-only; propertyChange enables them, and choosing the custom
    // entry makes the fields editable.
    sizeCombo.setEnabled(false);
    sizeCombo.setPreferredSize(new Dimension(31, 22));
    sizeCombo.setSelectedIndex(1);
    widthField.setEnabled(false);
    widthField.setEditable(false);
    widthField.setPreferredSize(new Dimension(80, 22));
    widthField.setMaximumSize(new Dimension(80, 22));
    widthField.addKeyListener(new LnKeyReleaseAdapter(this));
    widthField.addFocusListener(new FocusLostForwarderLnA(this));
    widthField.getDocument().addDocumentListener(textListener);
    heightField.setEnabled(false);
    heightField.setEditable(false);
    heightField.setPreferredSize(new Dimension(80, 22));
    heightField.setMaximumSize(new Dimension(80, 22));
    heightField.addKeyListener(new LnKeyReleaseForwarder(this));
    heightField.addFocusListener(new FocusLostForwarderLnB(this));
    this.setBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white,
                                    new Color(178, 178, 178)));
    this.add(sizeCombo, null);
    this.add(widthRow, null);
    widthRow.add(widthSpacer, null);
    widthRow.add(widthLabel, null);
    widthRow.add(widthField, null);
    this.add(heightRow, null);
    heightRow.add(heightSpacer, null);
    heightRow.add(heightLabel, null);
    heightRow.add(heightField, null);
  }

  /**
   * With Config.flag at 0, empty width text does nothing; otherwise a non-numeric width throws
   * NumberFormatException out of this method, as nothing here catches it.
   */
  private void applySize() {
    if ( (Config.flag==0)&&(widthField.getText().trim().equals(""))) {
      return;
    }
    int width = Integer.parseInt(widthField.getText());
    // Height comes from the width text, not the height field: half of it plus 0.5, truncated, so
    // 4000 gives 2000 and 4001 gives 2001.
    int height = (int) (Float.parseFloat(widthField.getText()) / 2f + .5);
    Dimension size = new Dimension(width, height);
    String key;
    // the saved-size key depends on the current session mode
    switch (PanoramaSession.getInstance().getMode()) {
      // Modes are grouped by tens (10 to 12, 20 to 23, 30 to 33, 40 to 43, all others); each group
      // saves the size under its own key and then sets it on the session.
      case 10:
      case 11:
      case 12:
        key = decryptString("");
        GlobalSettings.putSavedDimension(key, size);
        PanoramaSession.getInstance().setSize(size);
        return;

      case 20:
      case 21:
      case 22:
      case 23:
        key = decryptString("");
        GlobalSettings.putSavedDimension(key, size);
        PanoramaSession.getInstance().setSize(size);
        return;

      case 30:
      case 31:
      case 32:
      case 33:
        key = decryptString("");
        GlobalSettings.putSavedDimension(key, size);
        PanoramaSession.getInstance().setSize(size);
        return;

      case 40:
      case 41:
      case 42:
      case 43:
        key = decryptString("");
        GlobalSettings.putSavedDimension(key, size);
        PanoramaSession.getInstance().setSize(size);
        return;

      default:
        key = decryptString("");
        GlobalSettings.putSavedDimension(key, size);
        PanoramaSession.getInstance().setSize(size);
    }
  }

  /**
   * Makes both fields read-only first. With Config.flag at 0, a preset entry fills them with fixed
   * texts and returns, and only an index that no case matches, the custom entry, falls out of the
   * switch and makes them editable again.
   */
  void onPresetSelected(ActionEvent e) {
    widthField.setEditable(false);
    heightField.setEditable(false);
    if ( (Config.flag==0)&&(GlobalSettings.getState() == GlobalSettings.modeDefault)) {
      switch (sizeCombo.getSelectedIndex()) {
        case 0:
          widthField.setText(decryptString(""));
          heightField.setText(decryptString(""));
          if (Config.flag==0) {
            return;
          }
        case 1:
          widthField.setText(decryptString(""));
          heightField.setText(decryptString(""));
          if (Config.flag==0) {
            return;
          }
        case 2:
          widthField.setText(decryptString(""));
          heightField.setText(decryptString(""));
          if (Config.flag==0) {
            return;
          }
        case 3:
          widthField.setText(decryptString(""));
          heightField.setText(decryptString(""));
          if (Config.flag==0) {
            return;
          }
      }
      // With Config.flag at 0, reached only for the custom entry or for no selection (-1).
      widthField.setEditable(true);
      heightField.setEditable(true);
    }
    else if ( (Config.flag==0)&&(GlobalSettings.getState() == GlobalSettings.modeMedium)) {
      switch (sizeCombo.getSelectedIndex()) {
        case 0:
          widthField.setText(decryptString(""));
          heightField.setText(decryptString(""));
          if (Config.flag==0) {
            return;
          }
        case 1:
          widthField.setText(decryptString(""));
          heightField.setText(decryptString(""));
          if (Config.flag==0) {
            return;
          }
        case 2:
          widthField.setText(decryptString(""));
          heightField.setText(decryptString(""));
          if (Config.flag==0) {
            return;
          }
      }
      widthField.setEditable(true);
      heightField.setEditable(true);
    }
    else if ( (Config.flag==0)&&(GlobalSettings.getState() == GlobalSettings.modeLarge)) {
      switch (sizeCombo.getSelectedIndex()) {
        case 0:
          widthField.setText(decryptString(""));
          heightField.setText(decryptString(""));
          if (Config.flag==0) {
            return;
          }
        case 1:
          widthField.setText(decryptString(""));
          heightField.setText(decryptString(""));
          if (Config.flag==0) {
            return;
          }
        case 2:
          widthField.setText(decryptString(""));
          heightField.setText(decryptString(""));
          if (Config.flag==0) {
            return;
          }
      }
      widthField.setEditable(true);
      heightField.setEditable(true);
    }
    else if (GlobalSettings.getState() == GlobalSettings.modeSmall) {
      switch (sizeCombo.getSelectedIndex()) {
        case 0:
          widthField.setText(decryptString(""));
          heightField.setText(decryptString(""));
          if (Config.flag==0) {
            return;
          }
        case 1:
          widthField.setText(decryptString(""));
          heightField.setText(decryptString(""));
          if (Config.flag==0) {
            return;
          }
        case 2:
          widthField.setText(decryptString(""));
          heightField.setText(decryptString(""));
          if (Config.flag==0) {
            return;
          }
        case 3:
          widthField.setText(decryptString(""));
          heightField.setText(decryptString(""));
          if (Config.flag==0) {
            return;
          }
      }
      widthField.setEditable(true);
      heightField.setEditable(true);
    }
  }

  /**
   * Updates the height as the user types a width, only while the width field is editable when
   * Config.flag is 0; empty text does nothing.
   */
  void syncHeightFromWidth(KeyEvent e) {
    if ( (Config.flag==0)&&!widthField.isEditable()) {
      return;
    }
    try {
      if ( (Config.flag==0)&&(widthField.getText().trim().equals(""))) {
        return;
      }
      // Half the width, plus 0.5, truncated: 4001 gives 2001 and 4000 gives 2000. A non-number
      // prints the trace and leaves the height text as it was.
      int height = (int) (Float.parseFloat(widthField.getText()) / 2f + .5);
      heightField.setText(height + "");
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Refills an emptied width field from the session size. With Config.flag at 0, non-empty text is
   * left alone, and a null session leaves the field unchanged.
   */
  void refreshWidth(FocusEvent e) {
    PanoramaSession session = PanoramaSession.getInstance();
    if (session == null) {
      return;
    }
    if ( (Config.flag==0)&&!(widthField.getText().trim().equals(""))) {
      return;
    }
    widthField.setText(String.valueOf(session.getSize().width));
  }

  void syncWidthFromHeight(KeyEvent e) {
    if ( (Config.flag==0)&&!heightField.isEditable()) {
      return;
    }
    try {
      if ( (Config.flag==0)&&(heightField.getText().trim().equals(""))) {
        return;
      }
      // Width is exactly twice the height, so width 4001 gives height 2001 and then width 4002;
      // parse errors are printed and ignored.
      int width = Integer.parseInt(heightField.getText()) * 2;
      widthField.setText(width + "");
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Same as refreshWidth, for the height field and the session height.
   */
  void refreshHeight(FocusEvent e) {
    PanoramaSession session = PanoramaSession.getInstance();
    if (session == null) {
      return;
    }
    if ( (Config.flag==0)&&!(heightField.getText().trim().equals(""))) {
      return;
    }
    heightField.setText(String.valueOf(session.getSize().height));
  }

  /**
   * Static entry point that lets other classes of the package run the private applySize.
   */
  static void applyCurrentSize(SizePanel panel) {
    panel.applySize();
  }

  // XOR-decodes an obfuscated string literal
  private static String decryptString(String phrase) {
    char[] decrypt=phrase.toCharArray();
    int dlen=decrypt.length;

    // The mask repeats every five characters, so positions 2 and 7 share one; XOR with the same
    // mask twice restores a character, so applying the method twice returns its input.
    for (int i=0; i < dlen; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 122;
          break;
        case 1:
          mask = 91;
          break;
        case 2:
          mask = 2;
          break;
        case 3:
          mask = 106;
          break;
        default:
          mask = 113;
          break;
      }
      decrypt[i] = (char) (decrypt[i] ^ mask);
    }

    return new String(decrypt);
  }
}
