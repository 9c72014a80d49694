/*
 * Publishing panel with one check box and a right-aligned button below it. The constructor builds
 * the layout and then reads the box's state from the session's layout config; saveSettings writes
 * the box back to both that config and the global output settings. Labels are looked up in
 * LanguageManager under keys returned by decryptString. The button's listener is a
 * SubmitActionForwarder, and onClearAction unchecks the box.
 */
package com.ixnelix.panoweaver.publish;

import com.ixnelix.panoweaver.GlobalSettings;
import com.ixnelix.panoweaver.PanoramaSession;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.settings.Settings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Option panel of publishing with a single check box.
 * 
 *
 */
public class OptionPanel extends JPanel
{
  BorderLayout borderLayout = new BorderLayout();
  GridBagLayout gridBagLayout = new GridBagLayout();
  BorderLayout contentLayout = new BorderLayout();
  FlowLayout flowLayout = new FlowLayout();
  JPanel contentPanel = new JPanel();
  JPanel checkPanel = new JPanel();
  JCheckBox enableCheckBox = new JCheckBox();
  JPanel spacerPanel = new JPanel();
  JPanel buttonPanel = new JPanel();
  JButton clearButton = new JButton();

  /**
   * Constructor.
   */
  public OptionPanel()
  {
    // Any exception from either step is printed, and the panel is kept as far as it was built.
    try
    {
      initLayout();
      loadSettings();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Save this panel into session or global settings.
   */
  void saveSettings()
  {
    PanoramaSession session = PanoramaSession.getInstance();
    if (PublishFormat.bypassFlag != 0 || session != null)
    {
      // The same choice is stored in two places: the session's layout config and the global output
      // settings.
      session.getLayoutConfig().setEnabled(this.enableCheckBox.isSelected());
      GlobalSettings.getOutputSettings().setEnabled(this.enableCheckBox.isSelected());
    }
  }

  private void loadSettings()
  {
    PanoramaSession session = PanoramaSession.getInstance();
    if (PublishFormat.bypassFlag != 0 || session != null)
    {
      Settings settings = session.getLayoutConfig();
      this.enableCheckBox.setSelected(settings.getEnabled());
    }
  }

  private void initLayout() throws Exception
  {
    this.checkPanel.setLayout(gridBagLayout);
    this.setLayout(borderLayout);
    this.clearButton.setText(LanguageManager.getText(decryptString("")));//字符串0
    this.clearButton.addActionListener(new SubmitActionForwarder(this));
    this.enableCheckBox.setText(LanguageManager.getText(decryptString("")));//字符串1
    this.contentPanel.setLayout(contentLayout);
    this.buttonPanel.setLayout(flowLayout);
    // 2 is FlowLayout.RIGHT, so the button sits at the right edge of the bottom strip.
    this.flowLayout.setAlignment(2);
    this.spacerPanel.setOpaque(false);
    this.contentPanel.add(buttonPanel, BorderLayout.SOUTH);//字符串2
    this.buttonPanel.add(clearButton, null);
    this.contentPanel.add(checkPanel, BorderLayout.CENTER);//字符串3
    // Fill 0 is GridBagConstraints.NONE; the 50-pixel top inset keeps the box away from the
    // panel's top edge.
    this.checkPanel.add(enableCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D
        ,GridBagConstraints.NORTH, 0, new Insets(50, 0, 0, 0), 0, 0));
    // The spacer in row 1 has a weighty of 1.0 and so takes all the spare height, which holds the
    // check box at the top.
    this.checkPanel.add(spacerPanel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 1.0D
        ,GridBagConstraints.CENTER, 0, new Insets(0, 0, 0, 0), 0, 0));
    this.add(contentPanel, BorderLayout.CENTER);//字符串4
  }

  /**
   * 清除
   * 
   * @param e 
   */
  void onClearAction(ActionEvent e)
  {
    // Only the box changes; nothing is saved here.
    this.enableCheckBox.setSelected(false);
  }

  private static String decryptString(String s)
  {
    char[] chars = s.toCharArray();
    int len = chars.length;
    int i = 0;
    // Each character is XORed with a key chosen by its index modulo 5. The flag makes the outer
    // loop test the bound before each character after the first, so every index is handled once
    // and an empty input yields an empty string.
    boolean continueOuter = len != 1;

    while (true)
    {
      if (continueOuter) {
        if (i >= len)
        {
          break;
        }
        continueOuter = false;
        continue;
      }

      int j = i;
      char[] arr = chars;

      while (true)
      {
        char c = arr[j];
        int baseKey;
        switch (i % 5)
        {
        case 0:
          baseKey = 'z';
          break;
        case 1:
          baseKey = 'z';
          break;
        case 2:
          baseKey = '_';
          break;
        case 3:
          baseKey = 'l';
          break;
        default:
          baseKey = 'G';
        }

        int decryptedChar = c ^ baseKey;
        arr[j] = (char)decryptedChar;
        i++;

        if (len != 0)
        {
          continueOuter = true;
          break;
        }

        j = len;
        arr = chars;
      }
    }

    return new String(chars);
  }
}
