/*
 * Shows a modal options dialog that lays out one preview panel per tile of the current session's
 * projection and offers two check boxes and OK, Cancel and Reset buttons. The constructor runs
 * buildUi, which creates the panels and records each tile's starting value in values. It then runs
 * loadSettings, which copies GlobalSettings into the check boxes and reloads every preview. OK
 * writes the check boxes back to GlobalSettings and refreshes the projection, while Cancel or the
 * close box restores the recorded slider values. Every path ends in onWindowClosing, which
 * disposes the dialog and detaches all panels from their tiles.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.board.Projection;
import com.ixnelix.board.RenderConfig;
import com.ixnelix.board.Tile;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.language.Translatable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class OptionsDialog
  extends JDialog
  implements Translatable
{
  /**
   * Values stored in result; result starts as ACTION_CANCEL, so a close that did not come through
   * OK is handled as a cancel.
   */
  public static final int ACTION_OK = 1;
  public static final int ACTION_CANCEL = 2;
  /**
   * Projection taken from the running session in buildUi; it stays null when no session exists,
   * and in that case no preview panels are built.
   */
  Projection config = null;
  /**
   * Slots 0 to count-1 hold the row of grid previews, slot 6 the optional west preview and slot 7
   * the optional east preview; unused slots stay null, so every loop over this array skips nulls.
   */
  PreviewPanel[] panels = new PreviewPanel[8];
  /**
   * Each tile's getHeight2 value captured when its panel is created, at the same index as the
   * panel; onReset puts sliders back to these numbers.
   */
  int[] values = new int[8];
  /**
   * Mirrors of the two check boxes, updated by the toggle handlers; firstChecked is also forced
   * false for the duration of onReset.
   */
  boolean firstChecked = true;
  boolean secondChecked = false;
  /**
   * Parent bounds captured once at construction; setVisible centres on this rectangle, not on
   * where the parent is when the dialog is shown.
   */
  Rectangle parentBounds = null;
  int result = 2;
  JPanel contentPanel = new JPanel();
  JPanel gridHolderPanel = new JPanel();
  JPanel panelsPanel = new JPanel();
  JCheckBox firstCheckBox = new JCheckBox();
  JCheckBox secondCheckBox = new JCheckBox();
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();
  JButton resetButton = new JButton();
  JPanel bottomPanel = new JPanel();
  JPanel buttonsPanel = new JPanel();
  JPanel checkBoxPanel = new JPanel();
  BorderLayout bottomLayout = new BorderLayout();
  FlowLayout buttonsLayout = new FlowLayout();
  FlowLayout checkBoxLayout = new FlowLayout();
  BorderLayout contentLayout = new BorderLayout();
  
  public OptionsDialog()
  {
    this(null, "");
  }
  
  public OptionsDialog(Frame paramFrame, String paramString)
  {
    // The true argument makes the dialog modal, so showing it blocks the caller until the dialog
    // is disposed.
    super(paramFrame, paramString, true);
    if (Config.guard == 0)
    {
      if (paramFrame != null) {
        this.parentBounds = paramFrame.getBounds();
      }
      try
      {
        // buildUi must run before loadSettings, because loadSettings reloads the panels that
        // buildUi creates; pack then sizes the dialog to the finished layout.
        buildUi();
        loadSettings();
        pack();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }
  
  /**
   * When showing with known parent bounds, centres the dialog on the parent before delegating to
   * JDialog; hiding skips the positioning.
   */
  public void setVisible(boolean paramBoolean)
  {
    int i = Config.guard;
    OptionsDialog localOptionsDialog = this;
    if (i == 0)
    {
      // centre on the parent window, keeping the top-left corner on screen
      centerOnParent:
      {
        if (localOptionsDialog.parentBounds != null)
        {
          int j = paramBoolean ? 1 : 0;
          if (i == 0)
          {
            if (j == 0) {
              break centerOnParent;
            }
            // Example: parent x 100, width 800, dialog width 400 gives x = 100 + (800 - 400) / 2 =
            // 300; the same formula gives y from the heights.
            j = this.parentBounds.x + (this.parentBounds.width - getWidth()) / 2;
          }
          int k = j;
          int m = this.parentBounds.y + (this.parentBounds.height - getHeight()) / 2;
          int n = k;
          if (i == 0)
          {
            // A dialog wider or taller than its parent would get a negative coordinate, such as
            // -100 for a 400-wide dialog over a 200-wide parent at x 0; each axis is clamped to 0
            // separately.
            if (n < 0) {
              k = 0;
            }
            n = m;
          }
          if (i == 0)
          {
            if (n < 0)
            {
              n = 0;
              m = n;
            }
          }
          else {
            m = n;
          }
          setLocation(k, m);
        }
      }
      localOptionsDialog = this;
    }
    super.setVisible(paramBoolean);
  }
  
  public void updateString() {}
  
  /**
   * Copies both GlobalSettings flags into the check boxes and their mirror fields, then reloads
   * each existing preview so it reflects the loaded state.
   */
  private void loadSettings()
  {
    int i = Config.guard;
    this.firstCheckBox.setSelected(GlobalSettings.isShowThumbnails());
    this.firstChecked = this.firstCheckBox.isSelected();
    this.secondCheckBox.setSelected(GlobalSettings.isAutoRotate());
    this.secondChecked = this.secondCheckBox.isSelected();
    int j = 0;
    while (j < this.panels.length)
    {
      PreviewPanel localPreviewPanel = this.panels[j];
      if (i == 0)
      {
        if (localPreviewPanel != null)
        {
          localPreviewPanel = this.panels[j];
          localPreviewPanel.reloadImage();
        }
      }
      else {
        localPreviewPanel.reloadImage();
      }
      j++;
      if (i != 0) {
        break;
      }
    }
  }
  
  /**
   * Builds the preview row from the projection's tiles, then the check boxes, the buttons and the
   * nested layout. Tiles are consumed in order: the first getCount() go to the grid, the next one
   * to the west slot if getStartMode() is positive, and the next to the east slot if getEndMode()
   * is positive. The tile array therefore needs that many entries, and getCount() must stay within
   * the array length of 8.
   */
  private void buildUi()
    throws Exception
  {
    int i = Config.guard;
    this.contentPanel.setLayout(this.contentLayout);
    this.gridHolderPanel.setLayout(new BorderLayout());
    PanoramaSession localPanoramaSession = PanoramaSession.getInstance();
    if (localPanoramaSession != null) {
      this.config = localPanoramaSession.getPreviewData().getProjection();
    }
    Tile[] arrayOfTile = null;
    Projection localProjection = this.config;
    if (i == 0)
    {
      if (localProjection != null)
      {
        localProjection = this.config;
        arrayOfTile = localProjection.getTiles();
      }
    }
    else {
      arrayOfTile = localProjection.getTiles();
    }
    int j;
    buildPanels:
    {
      if (arrayOfTile != null)
      {
        RenderConfig localRenderConfig = PanoramaSession.getInstance().createListener();
        // One row with one column per grid preview, so the panels sit side by side in tile order.
        this.panelsPanel.setLayout(new GridLayout(1, localRenderConfig.getCount()));
        int k = 0;
        for (;;)
        {
          endPanels:
          {
            if (k < localRenderConfig.getCount())
            {
              this.panels[k] = new PreviewPanel(this);
              this.panels[k].setPanorama(arrayOfTile[k]);
              this.values[k] = arrayOfTile[k].getHeight2();
              this.panelsPanel.add(this.panels[k]);
              k++;
              if (i != 0)
              {
                j = localRenderConfig.getEndMode();
                break endPanels;
              }
              if (i == 0) {
                continue;
              }
            }
            // k now points just past the grid tiles, so the west preview takes the next tile and
            // advances k for the east preview.
            j = localRenderConfig.getStartMode();
            if (i == 0)
            {
              if (j > 0)
              {
                this.panels[6] = new PreviewPanel(this);
                this.panels[6].setOrientation(0);
                this.panels[6].setPanorama(arrayOfTile[k]);
                this.values[6] = arrayOfTile[k].getHeight2();
                // The west and east previews go around the grid inside gridHolderPanel rather than
                // into the grid itself.
                this.gridHolderPanel.add(this.panels[6], BorderLayout.WEST);
                k++;
              }
              j = localRenderConfig.getEndMode();
            }
          }
          if (i == 0)
          {
            if (j > 0)
            {
              this.panels[7] = new PreviewPanel(this);
              this.panels[7].setOrientation(0);
              this.panels[7].setPanorama(arrayOfTile[k]);
              this.values[7] = arrayOfTile[k].getHeight2();
              this.gridHolderPanel.add(this.panels[7], BorderLayout.EAST);
            }
            break;
          }
          break buildPanels;
        }
      }
      this.firstCheckBox.setMnemonic('P');
      // Labels come from LanguageManager keyed by decoded strings; updateString is empty, so these
      // texts are set only here.
      this.firstCheckBox.setText(LanguageManager.getText(decryptString("")));
      this.firstCheckBox.addActionListener(new OptionsFirstToggleListener(this));
      this.secondCheckBox.setMnemonic('A');
      this.secondCheckBox.setText(LanguageManager.getText(decryptString("")));
      this.secondCheckBox.addActionListener(new OptionsSecondToggleListener(this));
      this.okButton.setMnemonic('C');
      this.okButton.setText(LanguageManager.getText(decryptString("")));
      this.okButton.addActionListener(new OptionsOkListener(this));
      this.cancelButton.setMnemonic('O');
      this.cancelButton.setText(LanguageManager.getText(decryptString("")));
      this.cancelButton.addActionListener(new OptionsCancelListener(this));
      this.resetButton.setMnemonic('R');
      this.resetButton.setText(LanguageManager.getText(decryptString("")));
      this.resetButton.addActionListener(new OptionsResetListener(this));
      // 0 is DO_NOTHING_ON_CLOSE: the close box does not hide the dialog by itself but leaves
      // closing to the registered window listener.
      setDefaultCloseOperation(0);
      addWindowListener(new DialogCloseListener(this));
      // Fixes the preview row's preferred height at 330 pixels; the width of 20 is a minimum hint
      // that pack widens to fit the panels.
      this.panelsPanel.setPreferredSize(new Dimension(20, 330));
      this.bottomPanel.setLayout(this.bottomLayout);
      this.buttonsPanel.setLayout(this.buttonsLayout);
      // Alignment 2 is FlowLayout.RIGHT for the buttons; alignment 0 at the check box panel is
      // FlowLayout.LEFT.
      this.buttonsLayout.setAlignment(2);
      this.checkBoxPanel.setLayout(this.checkBoxLayout);
      this.checkBoxLayout.setAlignment(0);
      getContentPane().add(this.contentPanel);
      this.contentPanel.add(this.gridHolderPanel, BorderLayout.CENTER);
      this.gridHolderPanel.add(this.panelsPanel, BorderLayout.CENTER);
      this.contentPanel.add(this.bottomPanel, BorderLayout.SOUTH);
      this.bottomPanel.add(this.checkBoxPanel, BorderLayout.CENTER);
      this.checkBoxPanel.add(this.firstCheckBox, null);
      this.checkBoxPanel.add(this.secondCheckBox, null);
      this.bottomPanel.add(this.buttonsPanel, BorderLayout.EAST);
      // Reset is always the first button; the order of OK and Cancel after it depends on the
      // launcher mode.
      this.buttonsPanel.add(this.resetButton, null);
      if (i != 0)
      {
        this.buttonsPanel.add(this.cancelButton, null);
        return;
      }
      j = Launcher.getMode();
    }
    // the button order depends on the launcher mode
    switch (j)
    {
    // Mode 101 puts Cancel before OK; every other mode puts OK before Cancel.
    case 101:
      this.buttonsPanel.add(this.cancelButton, null);
      this.buttonsPanel.add(this.okButton, null);
      if (i != 0) {
        break;
      }
      return;
    default:
      break;
    }
    this.buttonsPanel.add(this.okButton, null);
    this.buttonsPanel.add(this.cancelButton, null);
  }
  
  /**
   * Records the first check box's new state and reloads every existing preview.
   */
  void onFirstToggled(ActionEvent paramActionEvent)
  {
    int i = Config.guard;
    this.firstChecked = this.firstCheckBox.isSelected();
    int j = 0;
    while (j < this.panels.length)
    {
      PreviewPanel localPreviewPanel = this.panels[j];
      if (i == 0)
      {
        if (localPreviewPanel != null)
        {
          localPreviewPanel = this.panels[j];
          localPreviewPanel.reloadImage();
        }
      }
      else {
        localPreviewPanel.reloadImage();
      }
      j++;
      if (i != 0) {
        break;
      }
    }
  }
  
  /**
   * Only records the state; nothing is saved until onOk writes it to GlobalSettings.
   */
  void onSecondToggled(ActionEvent paramActionEvent)
  {
    this.secondChecked = this.secondCheckBox.isSelected();
  }
  
  /**
   * Puts every preview whose current value differs from its recorded value back to that value. If
   * any panel changed, it then reloads every preview. If none differed, it returns without
   * reloading.
   */
  void onReset(ActionEvent paramActionEvent)
  {
    int i = Config.guard;
    int j = 0;
    boolean bool = this.firstChecked;
    // firstChecked reads false while sliders are being restored; the saved value is put back once
    // the pass ends.
    this.firstChecked = false;
    int k = 0;
    PreviewPanel localPreviewPanel = null;
    int m;
    for (;;)
    {
      if (k < this.panels.length)
      {
        localPreviewPanel = this.panels[k];
        if (i != 0)
        {
          m = 1;
          break;
        }
        checkPanel:
        {
          if (i == 0)
          {
            if (localPreviewPanel == null) {
              break checkPanel;
            }
            localPreviewPanel = this.panels[k];
          }
          int n = localPreviewPanel.getValue();
          if (i == 0)
          {
            // Only differing panels are touched, and j records that at least one was restored.
            if (n != this.values[k])
            {
              this.panels[k].setSliderValue(this.values[k]);
              n = 1;
              j = n;
            }
          }
          else {
            j = n;
          }
        }
        k++;
        if (i == 0) {
          continue;
        }
      }
      this.firstChecked = bool;
      int i1 = j;
      if (i == 0)
      {
        if (i1 == 0) {
          return;
        }
        i1 = 0;
      }
      k = i1;
      m = 0;
      break;
    }
    // reload the previews once any slider was restored
    for (;;)
    {
      // Second pass over all slots, reloading each non-null preview once after the restore.
      if (m == 0)
      {
        if (k < this.panels.length)
        {
          localPreviewPanel = this.panels[k];
          m = 1;
          continue;
        }
        break;
      }
      if (i == 0)
      {
        if (localPreviewPanel != null)
        {
          localPreviewPanel = this.panels[k];
          localPreviewPanel.reloadImage();
        }
      }
      else {
        localPreviewPanel.reloadImage();
      }
      k++;
      if (i != 0) {
        break;
      }
      m = 0;
    }
  }
  
  /**
   * Marks the result as OK, refreshes the projection if there is one, saves both check boxes to
   * GlobalSettings, then closes through the normal closing path.
   */
  void onOk(ActionEvent paramActionEvent)
  {
    this.result = 1;
    OptionsDialog localOptionsDialog = this;
    if (Config.guard == 0)
    {
      if (localOptionsDialog.config != null) {
        this.config.refresh();
      }
      GlobalSettings.setShowThumbnails(this.firstCheckBox.isSelected());
      GlobalSettings.setAutoRotate(this.secondCheckBox.isSelected());
      localOptionsDialog = this;
    }
    // 201 is WindowEvent.WINDOW_CLOSING; dispatching it runs the same listener as the close box,
    // so OK and Cancel share one teardown.
    localOptionsDialog.dispatchEvent(new WindowEvent(this, 201));
  }
  
  /**
   * Marks the result as cancel and closes through the same closing path, which then restores the
   * sliders.
   */
  void onCancel(ActionEvent paramActionEvent)
  {
    this.result = 2;
    dispatchEvent(new WindowEvent(this, 201));
  }
  
  /**
   * Teardown for every close: a cancel result first restores the recorded slider values, then the
   * dialog is hidden, disposed and its projection dropped. Each panel is detached from its tile
   * and its slot cleared, so the dialog cannot be reused afterwards.
   */
  void onWindowClosing(WindowEvent paramWindowEvent)
  {
    int i = Config.guard;
    int j = this.result;
    if (i == 0)
    {
      if (j == 2) {
        onReset(null);
      }
      setVisible(false);
      dispose();
      this.config = null;
      j = 0;
    }
    int k = j;
    while (k < this.panels.length)
    {
      PreviewPanel localPreviewPanel = this.panels[k];
      if (i == 0)
      {
        if (localPreviewPanel != null)
        {
          localPreviewPanel = this.panels[k];
          localPreviewPanel.setPanorama((Tile)null);
          this.panels[k] = null;
        }
      }
      else
      {
        localPreviewPanel.setPanorama((Tile)null);
        this.panels[k] = null;
      }
      k++;
      if (i != 0) {
        break;
      }
    }
  }
  
  // decodes an encoded string literal with a five-character XOR key
  private static String decryptString(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    int i = arrayOfChar.length;
    int j = 0;
    while (j < i)
    {
      int k;
      switch (j % 5)
      {
      case 0:
        k = 110;
        break;
      case 1:
        k = 101;
        break;
      case 2:
        k = 39;
        break;
      case 3:
        k = 118;
        break;
      default:
        k = 46;
      }
      arrayOfChar[j] = ((char)(arrayOfChar[j] ^ k));
      j++;
    }
    return new String(arrayOfChar);
  }
}
