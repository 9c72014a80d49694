/*
 * Shows a modal dialog where the user picks a JPEG quality on a slider and sees a live preview of
 * the supplied image at that quality. Each constructor stores the image and starting quality,
 * builds the layout in jbInit, sets translated texts, packs, then myInit pushes the quality into
 * the slider so its change listener updates the label and preview. OK and Cancel record a result
 * code and route through the window-closing handler, which releases the image and disposes.
 * Because the dialog is modal, callers read getOption and getQuality after setVisible(true)
 * returns.
 */
package com.ixnelix.panoweaver.a;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.ixnelix.panoweaver.Launcher;
import com.ixnelix.panoweaver.imageloading.PreviewPanel;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.language.Translatable;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;

public class DlgJpegQualityAdjust
    extends JDialog implements Translatable {
  BufferedImage image = null;
  /**
   * Starting slider value, applied only in myInit after the listeners exist.
   */
  int quality = 75;
  /**
   * Result code: 0 after OK, 1 after Cancel; starting at 1 means closing from the title bar also
   * reads as cancel.
   */
  int option = 1;
  Rectangle parentBounds = null;
  /**
   * Stays null when no owner is given, which turns off centering in setVisible.
   */
  Window parent = null;

  JPanel pnlContent = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  PreviewPanel jpegQualityPreviewPanel = new PreviewPanel();
  JPanel pnlBottom = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel pnlQuality = new JPanel();
  JPanel pnlBtn = new JPanel();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JButton btnOk = new JButton();
  JButton btnCancel = new JButton();
  BorderLayout borderLayout3 = new BorderLayout();
  JLabel lblQuality = new JLabel();
  JSlider sliderQuality = new JSlider();

  public DlgJpegQualityAdjust() {
    this((Frame) null, null, 75);
  }

  /**
   * Builds nothing further when the flag is set, leaving an empty dialog.
   */
  public DlgJpegQualityAdjust(Frame parent, BufferedImage image, int quality) {
    super(parent, decodeString(""), true);
    if (FileChooserOpenImages.controlFlag) {
      return;
    }

    if (parent != null) {
      this.parent = parent;
    }
    this.quality = quality;
    this.image = image;
    try {
      jbInit();
      updateString();
      pack();
      myInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public DlgJpegQualityAdjust(Dialog parent, BufferedImage image, int quality) {
    super(parent, LanguageManager.getText(decodeString("")), true);
    if (FileChooserOpenImages.controlFlag) {
      return;
    }

    if (parent != null) {
      this.parent = parent;
    }
    this.quality = quality;
    this.image = image;
    try {
      jbInit();
      updateString();
      pack();
      myInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Re-reads every caption from the language manager so a language switch can refresh the open
   * dialog, and forwards the refresh to the preview.
   */
  public void updateString() {
    btnOk.setText(LanguageManager.getText(decodeString("")));
    btnCancel.setText(LanguageManager.getText(decodeString("")));
    lblQuality.setText(LanguageManager.getText(decodeString("")));
    jpegQualityPreviewPanel.updateString();
  }

  public void setVisible(boolean isVisible) {
    if (!FileChooserOpenImages.controlFlag && parent != null && isVisible) {
      // Example: owner at x=100 with width 800 and a dialog 300 wide gives x = 100 + 250 = 350.
      Rectangle rect = parent.getBounds();

      // center over the parent, but never past the top or left edge
      int x = rect.x + (rect.width - getWidth()) / 2;
      int y = rect.y + (rect.height - getHeight()) / 2;
      if (x < 0) {
        x = 0;
      }
      if (y < 0) {
        y = 0;
      }
      setLocation(x, y);
    }
    super.setVisible(isVisible);
  }

  public int getOption() {
    return option;
  }

  /**
   * Reads the slider rather than the quality field, so it reports the user's final choice.
   */
  public int getQuality() {
    return sliderQuality.getValue();
  }

  private void myInit() {
    // Must run after jbInit so the change listener is attached and the label and preview follow
    // the value.
    sliderQuality.setValue(quality);
    jpegQualityPreviewPanel.setSourceImage(image);
  }

  private void jbInit() throws Exception {
    boolean DESNameSpace = FileChooserOpenImages.controlFlag;

    pnlContent.setLayout(borderLayout1);
    pnlBottom.setLayout(borderLayout2);
    pnlBtn.setLayout(verticalFlowLayout1);
    btnOk.setMnemonic('O');
    btnOk.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnOk_actionPerformed(e);
      }
    });
    btnCancel.setMnemonic('C');
    btnCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCancel_actionPerformed(e);
      }
    });
    pnlQuality.setLayout(borderLayout3);
    // With the slider's default 0 to 100 range this paints labels at 0, 50 and 100.
    sliderQuality.setMajorTickSpacing(50);
    sliderQuality.setPaintLabels(true);
    sliderQuality.setPaintTicks(true);
    sliderQuality.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        sliderQuality_stateChanged(e);
      }
    });
    // The close box then only triggers windowClosing below, so every way out of the dialog
    // disposes the same way.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });
    getContentPane().add(pnlContent);
    pnlContent.add(jpegQualityPreviewPanel, BorderLayout.CENTER);
    pnlContent.add(pnlBottom, BorderLayout.SOUTH);
    pnlBottom.add(pnlQuality, BorderLayout.CENTER);
    pnlQuality.add(lblQuality, BorderLayout.NORTH);
    pnlQuality.add(sliderQuality, BorderLayout.CENTER);
    pnlBottom.add(pnlBtn, BorderLayout.EAST);

    // button order depends on the application mode
    if (!DESNameSpace) {
      // Mode 101 puts OK above Cancel and returns early so OK is not added twice; other modes add
      // Cancel, then fall through to add OK beneath it.
      switch (Launcher.getMode()) {
      case 101:
        pnlBtn.add(btnOk, null);
        pnlBtn.add(btnCancel, null);
        return;
      default:
        break;
      }
      pnlBtn.add(btnCancel, null);
    }
    pnlBtn.add(btnOk, null);
  }

  /**
   * The label shows the caption followed by the number, and the preview re-renders at the new
   * quality.
   */
  void sliderQuality_stateChanged(ChangeEvent e) {
    lblQuality.setText(LanguageManager.getText(decodeString("")) + " " +
                       sliderQuality.getValue());
    jpegQualityPreviewPanel.setQuality(sliderQuality.getValue());
  }

  void btnOk_actionPerformed(ActionEvent actionEvent) {
    option = 0;
    // Sending a closing event makes OK share the cleanup path of the close box instead of
    // disposing directly.
    this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
  }

  void btnCancel_actionPerformed(ActionEvent actionEvent) {
    option = 1;
    this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
  }

  void this_windowClosing(WindowEvent e) {
    // Dropping both references keeps the image from being held by the dialog or preview after it
    // closes.
    image = null;
    jpegQualityPreviewPanel.setSourceImage(null);
    dispose();
  }

  // XORs every character with a repeating five-value key
  private static String decodeString(String string) {
    char[] chars = string.toCharArray();
    int n = chars.length;
    int i = 0;
    while (i < n) {
      char c = chars[i];
      char c2;
      switch (i % 5) {
      case 0:
        c2 = 22;
        break;
      case 1:
        c2 = 82;
        break;
      case 2:
        c2 = 13;
        break;
      case 3:
        c2 = 34;
        break;
      default:
        c2 = 84;
        break;
      }
      chars[i] = (char) (c ^ c2);
      i++;
    }
    return new String(chars);
  }
}
