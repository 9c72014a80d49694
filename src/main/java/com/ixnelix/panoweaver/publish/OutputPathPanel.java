/*
 * Builds a Swing panel where the user picks output parts with six check boxes, types a file name
 * and chooses or resets a destination folder. The constructor lays out the components first and
 * then copies the session's format flags, output folder and name into them. The shared currentPath
 * string is joined with the name field to refill the read-only path field whenever the name is
 * typed, a folder is browsed or the default folder is applied. Listeners are forwarder objects
 * holding this panel; check-box handling toggles tabs and the confirm button of an enclosing
 * SettingsDialog, and saveSettings writes the choices back to the session and the global viewer
 * settings.
 */
package com.ixnelix.panoweaver.publish;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.ixnelix.panoweaver.GlobalSettings;
import com.ixnelix.panoweaver.PanoramaSession;
import com.ixnelix.panoweaver.a.FileChooserSelectFolder;
import com.ixnelix.panoweaver.divider.IconButtonUI;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.publish.format.blocks.Box2;
import com.ixnelix.panoweaver.resource.Icons;
import com.ixnelix.panoweaver.settings.FeatureFlags;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;

/**
 * 路径选择面板, 可以进行文件名和保存路径的输入和选择
 * 
 *
 */
public class OutputPathPanel extends JPanel
{
  //主面板
  JPanel mainPanel = new JPanel();

  //配置表单
  JPanel optionsPanel = new JPanel();
  /**
   * The six include check boxes mirror the FeatureFlags properties of the same names: loadSettings
   * fills them and saveSettings and updateOkState read them.
   */
  JLabel headerLabel = new JLabel();
  JLabel folderLabel = new JLabel();
  JLabel prefixLabel = new JLabel();
  JLabel suffixLabel = new JLabel();
  JCheckBox includeMarkers = new JCheckBox();
  JCheckBox includeTiles = new JCheckBox();
  JCheckBox includeThumbs = new JCheckBox();
  JCheckBox includeXml = new JCheckBox();
  JCheckBox includeViewer = new JCheckBox();
  JCheckBox includeHtml = new JCheckBox();
  JLabel hintLabel = new JLabel();
  JLabel titleLabel = new JLabel();

  //文件名输入框
  JTextField nameField = new JTextField();

  //浏览面板
  JPanel browsePanel = new JPanel();

  //操作面板
  JPanel actionPanel = new JPanel();

  //默认输出按钮
  JButton actionButton = new JButton();

  //"浏览" 按钮
  JButton browseButton = new JButton();

  //最终的文件保存路径
  JTextField pathField = new JTextField();

  /**
   * Hint text shown between the browse row and the name field, in the vertical order set by
   * initLayout.
   */
  JLabel pathHintLabel = new JLabel();

  //工作目录
  String currentPath = "";

  /**
   * Each layout object is given to exactly one container in initLayout; they are fields so
   * initLayout can adjust them, as with the flow alignment.
   */
  GridBagLayout gridBagLayout = new GridBagLayout();
  BorderLayout contentLayout = new BorderLayout();
  FlowLayout flowLayout = new FlowLayout();
  VerticalFlowLayout verticalLayout = new VerticalFlowLayout();
  BorderLayout borderLayout = new BorderLayout();

  /**
   * Contructor.
   */
  public OutputPathPanel()
  {
    //布局
    try
    {
      // Layout runs before loading so every component exists when loadSettings sets its state;
      // loading uses setSelected, which fires no ActionEvent, so the forwarder listeners added
      // here stay quiet.
      initLayout();
      loadSettings();
    }
    catch (Exception ex)
    {
      // Any exception from either step is only printed, leaving the panel with whatever state had
      // been set before the failure.
      ex.printStackTrace();
    }
  }

  /**
   * Set the listener for name input.
   *
   * @param listener Tthe specified listener.
   */
  public void addNameListener(DocumentListener listener)
  {
    // The listener hears every insert and remove in the name field's document; one added after
    // construction does not see the name set by loadSettings.
    this.nameField.getDocument().addDocumentListener(listener);
  }

  /**
   * Return the preferred size of this panel.
   *
   * @return The preferred size of this panel.
   */
  public Dimension getPreferredSize()
  {
    // With bypassFlag at zero the width is capped at 400 while height is kept, e.g. a preferred
    // 520x300 becomes 400x300.
    Dimension size = super.getPreferredSize();
    if (PublishFormat.bypassFlag == 0 && (size.width > 400))
    {
      size.width = 400;
    }

    return size;
  }

  /**
   * Save this panel into session or global settings.
   */
  void saveSettings()
  {
    // Writes the panel back only when bypassFlag is nonzero or a session exists.
    PanoramaSession session = PanoramaSession.getInstance();
    if (PublishFormat.bypassFlag != 0 || session != null)
    {
      // inside current session
      FeatureFlags settings = session.getFormatConfig();
      // The six check-box states go into the session's format config first.
      settings.setIncludeTiles(this.includeTiles.isSelected());
      settings.setIncludeThumbs(this.includeThumbs.isSelected());
      settings.setIncludeHtml(this.includeHtml.isSelected());
      settings.setIncludeMarkers(this.includeMarkers.isSelected());
      settings.setIncludeViewer(this.includeViewer.isSelected());
      settings.setIncludeXml(this.includeXml.isSelected());

      //当前正在保存的文件信息
      session.setOutputFile(new File(this.currentPath));
      // The folder and the typed name are stored separately, so the session keeps the name without
      // the path.
      session.setOutputName(this.nameField.getText());

      // global settings
      settings = GlobalSettings.getViewerSettings();
      // The same six states are written to the global viewer settings as well, and the folder
      // becomes GlobalSettings.cacheDir.
      settings.setIncludeTiles(this.includeTiles.isSelected());
      settings.setIncludeThumbs(this.includeThumbs.isSelected());
      settings.setIncludeHtml(this.includeHtml.isSelected());
      settings.setIncludeMarkers(this.includeMarkers.isSelected());
      settings.setIncludeViewer(this.includeViewer.isSelected());
      settings.setIncludeXml(this.includeXml.isSelected());

      //设置默认保存路径
      GlobalSettings.cacheDir = new File(this.currentPath);
    }
  }

  /**
   * Load settings into this panel.
   */
  private void loadSettings()
  {
    // Mirror of saveSettings: reads from the session's format config, output file and output name.
    PanoramaSession session = PanoramaSession.getInstance();
    if (PublishFormat.bypassFlag != 0 || session != null)
    {
      FeatureFlags settings = session.getFormatConfig();

      // setSelected changes the boxes without firing ActionEvents, so tab visibility and the
      // confirm button are not updated here.
      this.includeTiles.setSelected(settings.isIncludeTiles()); 
      this.includeThumbs.setSelected(settings.isIncludeThumbs()); 
      this.includeHtml.setSelected(settings.isIncludeHtml());  
      this.includeMarkers.setSelected(settings.isIncludeMarkers());  
      this.includeXml.setSelected(settings.isIncludeXml());   
      this.includeViewer.setSelected(settings.isIncludeViewer());  

      //保存路径
      this.currentPath = session.getOutputFile().getAbsolutePath();
      // With bypassFlag at zero a separator is appended when missing, e.g. on a '/' system
      // "/data/out" becomes "/data/out/" and with name "tour" the path field shows
      // "/data/out/tour".
      if (PublishFormat.bypassFlag == 0)
      {
        //添加分隔符 "/"
        if (this.currentPath.charAt(currentPath.length() - 1) != File.separatorChar)
        {
          this.currentPath = this.currentPath + File.separator;
        }

        //设置保存路径
        this.pathField.setText(this.currentPath + session.getOutputName());
      }

      //文件名
      this.nameField.setText(session.getOutputName());
    }
  }

  /**
   * UI 布局, 初始化所有组件
   * 
   * @throws Exception
   */
  private void initLayout() throws Exception
  {
    //使用边框布局
    this.browsePanel.setLayout(contentLayout);

    // Each visible text is a LanguageManager lookup whose key comes from decryptString applied to
    // an encoded literal.
    this.suffixLabel.setText(LanguageManager.getText(decryptString("")));//字符串0
    this.suffixLabel.setBorder(BorderFactory.createLineBorder(SystemColor.controlText, 1));

    this.prefixLabel.setText(LanguageManager.getText(decryptString("")));//字符串1
    // The action button's listener is a forwarder holding this panel.
    this.actionButton.addActionListener(new OutputPathActionButtonForwarder(this));

    this.actionButton.setText(LanguageManager.getText(decryptString("")));//字符串2

    this.folderLabel.setText(LanguageManager.getText(decryptString("")));//字符串3
    this.folderLabel.setBorder(BorderFactory.createLineBorder(SystemColor.controlText, 1));

    this.headerLabel.setText(LanguageManager.getText(decryptString("")));//字符串4
    this.headerLabel.setBorder(BorderFactory.createLineBorder(SystemColor.controlText, 1));

    //设置边框布局, BorderLayout
    this.setLayout(borderLayout);

    //设置图标
    this.browseButton.setUI(new IconButtonUI());
    this.browseButton.setIcon(Icons.browseIcon);
    // The browse button gets its own forwarder holding this panel.
    this.browseButton.addActionListener(new OutputPathBrowseButtonForwarder(this));

    //默认输出按钮所在的Panel
    this.actionPanel.setLayout(flowLayout);

    this.includeMarkers.setText(LanguageManager.getText(decryptString("")));//字符串5
    // Each include box gets its own forwarder object, all holding this panel.
    this.includeMarkers.addActionListener(new OutputPathMarkersForwarder(this));

    this.includeTiles.setText(LanguageManager.getText(decryptString("")));//字符串6
    this.includeTiles.addActionListener(new OutputPathTilesForwarder(this));

    this.includeThumbs.setText(LanguageManager.getText(decryptString("")));//字符串7
    this.includeThumbs.addActionListener(new OutputPathThumbsForwarder(this));

    this.hintLabel.setBorder(BorderFactory.createLineBorder(SystemColor.controlText, 1));
    this.hintLabel.setText(LanguageManager.getText(decryptString("")));//字符串8

    this.titleLabel.setVerifyInputWhenFocusTarget(true);
    this.titleLabel.setText(LanguageManager.getText(decryptString("")));//字符串9

    //设置网格布局
    this.optionsPanel.setLayout(gridBagLayout);

    this.includeXml.setText(LanguageManager.getText(decryptString("")));//字符串10
    this.includeXml.addActionListener(new OutputPathXmlForwarder(this));

    // Alignment 2 is FlowLayout.RIGHT, so the action button sits at the right edge of the bottom
    // row.
    this.flowLayout.setAlignment(2);

    this.includeViewer.setText(LanguageManager.getText(decryptString("")));//字符串11
    this.includeViewer.addActionListener(new OutputPathViewerForwarder(this));

    this.includeHtml.setText(LanguageManager.getText(decryptString("")));//字符串12
    this.includeHtml.addActionListener(new OutputPathHtmlForwarder(this));

    //主面板布局, 垂直流布局
    this.mainPanel.setLayout(verticalLayout);

    this.pathHintLabel.setText(LanguageManager.getText(decryptString("")));//字符串13
    // Key release rather than key press is used so the field's text already contains the typed
    // character when the path is rebuilt.
    this.nameField.addKeyListener(new OutputNameKeyAdapter(this));

    //是否可以编辑
    this.pathField.setEditable(false);

    //添加所有组件

    optionsPanel.add(prefixLabel, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D,
        GridBagConstraints.EAST, 2, new Insets(0, 0, 0, 0), 0, 0));
    // Column 0 holds the title and check boxes with weightx 1 so it takes spare width; column 1
    // holds labels anchored east with fill 2, GridBagConstraints.HORIZONTAL.
    this.optionsPanel.add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D,
        GridBagConstraints.WEST, 0, new Insets(0, 0, 0, 0), 0, 0));
    this.optionsPanel.add(includeTiles, new GridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D,
        GridBagConstraints.WEST, 0, new Insets(0, 0, 0, 0), 0, 0));
    this.optionsPanel.add(suffixLabel, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D,
        GridBagConstraints.EAST, 2, new Insets(0, 0, 0, 0), 0, 0));
    this.optionsPanel.add(includeViewer, new GridBagConstraints(0, 3, 1, 1, 1.0D, 0.0D,
        GridBagConstraints.WEST, 0, new Insets(0, 0, 0, 0), 0, 0));
    this.optionsPanel.add(hintLabel, new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D,
        GridBagConstraints.EAST, 2, new Insets(0, 0, 0, 0), 0, 0));

    //配置面板
    this.mainPanel.add(optionsPanel, null); 

    // The path field in CENTER stretches with the panel while the browse button in EAST keeps its
    // preferred width.
    this.browsePanel.add(pathField, BorderLayout.CENTER);//字符串14
    this.browsePanel.add(browseButton, BorderLayout.EAST);//字符串15

    //浏览面板
    this.mainPanel.add(browsePanel, null); 

    // Order of these add calls sets the top-to-bottom order of the vertical flow: options, browse
    // row, hint, name field.
    this.mainPanel.add(pathHintLabel, null);

    //名字输入框
    this.mainPanel.add(nameField, null);

    // Action row sits at the bottom and the main panel fills the centre of this panel's
    // BorderLayout.
    this.add(actionPanel, BorderLayout.SOUTH);//字符串16

    this.actionPanel.add(actionButton, null);

    //整个Panel
    this.add(mainPanel, BorderLayout.CENTER);//字符串17
  }

  /**
   * With bypassFlag at zero it acts only inside a SettingsDialog: the confirm button is enabled
   * when at least one include box is selected and disabled when none are.
   */
  private void updateOkState()
  {
    // Null until the panel is inside a window, which makes the instanceof test below false.
    Window window = SwingUtilities.getWindowAncestor(this);
    if (PublishFormat.bypassFlag != 0 || window != null)
    {
      boolean enabled = window instanceof SettingsDialog;
      if (PublishFormat.bypassFlag != 0 || enabled)
      {
        // Checks stop at the first selected box, e.g. with only Xml selected Tiles and Thumbs read
        // false, Xml reads true and the rest are skipped.
        if (PublishFormat.bypassFlag == 0) enabled = this.includeTiles.isSelected();
        if (PublishFormat.bypassFlag == 0 && !enabled) enabled = this.includeThumbs.isSelected();
        if (PublishFormat.bypassFlag == 0 && !enabled) enabled = this.includeXml.isSelected();
        if (PublishFormat.bypassFlag == 0 && !enabled) enabled = this.includeViewer.isSelected();
        if (PublishFormat.bypassFlag == 0 && !enabled) enabled = this.includeMarkers.isSelected();
        if (PublishFormat.bypassFlag == 0 && !enabled) enabled = this.includeHtml.isSelected();

        if (!enabled)
        {
          ((SettingsDialog)window).confirmButton.setEnabled(false);
          return;
        }

        ((SettingsDialog)window).confirmButton.setEnabled(true);
        // With bypassFlag at zero the method ends here with the button enabled.
        if (PublishFormat.bypassFlag == 0) return;
        ((SettingsDialog)window).confirmButton.setEnabled(false);
      }
    }
  }

  /**
   * 默认输出路径
   * 
   * @param e 
   */
  void useDefaultFolder(ActionEvent e)
  {
    // With bypassFlag at zero the include boxes are cleared: Tiles and Viewer through doClick so
    // their action listeners run, the others through setSelected, which fires no action; Thumbs is
    // left as it is.
    boolean status = this.includeTiles.isSelected();
    if (PublishFormat.bypassFlag == 0)
    {
      if (status)
      {
        this.includeTiles.doClick();
      }
      this.includeHtml.setSelected(false);
      this.includeMarkers.setSelected(false);
      this.includeXml.setSelected(false);
      status = this.includeViewer.isSelected();
      if (status)
      {
        this.includeViewer.doClick();
      }

      // The default folder is an absolute path built from a separator followed by a decoded name,
      // so it sits directly under a filesystem root.
      this.currentPath = new File("" + File.separator + decryptString(""))//字符串18
          .getAbsolutePath();//获取基准路径
    }
    // Guarantees a trailing separator so joining with the name yields a file inside the folder.
    if (PublishFormat.bypassFlag != 0 || this.currentPath.charAt(this.currentPath.length() - 1) != File.separatorChar)
    {
      this.currentPath = (this.currentPath + File.separator);
    }

    //设置保存的全路径
    this.pathField.setText(this.currentPath + this.nameField.getText());
    // When Box2.strictChecks is set, each call raises PublishFormat.bypassFlag, after which the
    // branches here and elsewhere that test it for zero take their other path.
    if (!Box2.strictChecks) return;
    PublishFormat.bypassFlag += 1;
  }

  /**
   * 选择保存路径
   * 
   * @param e 
   */
  void chooseFolder(ActionEvent e)
  {
    // Browsing starts at currentPath; a result of 0 is taken as acceptance.
    FileChooserSelectFolder fc = new FileChooserSelectFolder();
    fc.setFileSelectionMode(1);
    fc.setCurrentDirectory(new File(this.currentPath));

    int result = fc.showOpenDialog(this);
    if (PublishFormat.bypassFlag != 0 || result == 0)
    {
      if (PublishFormat.bypassFlag == 0)
      {
        // The chosen folder's absolute path replaces currentPath; when the dialog returns anything
        // but 0 with bypassFlag at zero, nothing changes.
        this.currentPath = fc.getSelectedFile().getAbsolutePath();
      }
      if (PublishFormat.bypassFlag != 0 || (this.currentPath.charAt(this.currentPath.length() - 1) != File.separatorChar))
      {
        this.currentPath = (this.currentPath + File.separator);
      }

      this.pathField.setText(this.currentPath + this.nameField.getText());
    }
  }

  /**
   * The event is not read; only the confirm button state is re-evaluated.
   */
  void refreshOnAction(ActionEvent e)
  {
    updateOkState();
  }

  void refreshOnAction2(ActionEvent e)
  {
    updateOkState();
  }

  /**
   * 更新设置对话框中对应标签页的可见性
   * 
   * @param e 
   */
  void onIncludeTilesAction(ActionEvent e)
  {
    // With bypassFlag at zero, sets visibility of a SettingsDialog tab named by a decoded string
    // from the Thumbs box, then re-checks the confirm button; outside a SettingsDialog only the
    // re-check runs.
    Window w = SwingUtilities.getWindowAncestor(this);

    if (PublishFormat.bypassFlag == 0)
    {
      if (w instanceof SettingsDialog)
      {
        ((SettingsDialog)w).setTabVisible(decryptString(""), this.includeThumbs.isSelected());
      }

      updateOkState();
    }
  }

  void refreshOnAction3(ActionEvent e)
  {
    updateOkState();
  }

  void onIncludeThumbsAction(ActionEvent e)
  {
    // Same pattern as onIncludeTilesAction, but tab visibility follows the Viewer box.
    Window w = SwingUtilities.getWindowAncestor(this);

    if (PublishFormat.bypassFlag == 0)
    {
      if (w instanceof SettingsDialog)
      {
        ((SettingsDialog)w).setTabVisible(decryptString(""), this.includeViewer.isSelected());
      }

      updateOkState();
    }
  }

  void onIncludeHtmlAction(ActionEvent e)
  {
    // Same pattern, with tab visibility following the Html box.
    Window w = SwingUtilities.getWindowAncestor(this);

    if (PublishFormat.bypassFlag == 0)
    {
      if (w instanceof SettingsDialog)
      {
        ((SettingsDialog)w).setTabVisible(decryptString(""), this.includeHtml.isSelected());
      }

      updateOkState();
    }
  }

  /**
   * Rebuilds the full path on each key release, e.g. currentPath "/data/out/" and name "tour" give
   * "/data/out/tour"; an empty name shows the folder alone.
   */
  void onPathKeyReleased(KeyEvent e)
  {
    this.pathField.setText(this.currentPath + this.nameField.getText());
  }

  /**
   * Works on the char array from toCharArray, so the argument string is not changed, and returns a
   * new string from the rewritten array.
   */
  private static String decryptString(String s)
  {
    char[] chars = s.toCharArray();
    int len = chars.length;
    int i = 0;
    // The flag alternates a bounds check with one decode step, so each index from 0 to len-1 is
    // rewritten exactly once; a one-character input starts directly with its decode step.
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
        // The key cycles with period five by index, e.g. index 7 gives 7 % 5 = 2 and uses the
        // third key, the same one as index 2.
        switch (i % 5)
        {
        case 0:
          baseKey = '{';
          break;
        case 1:
          baseKey = '\\';
          break;
        case 2:
          baseKey = '\006';
          break;
        case 3:
          baseKey = 'Z';
          break;
        default:
          baseKey = 'n';
        }

        // XOR with a key fixed by position is its own inverse, so running the routine on its
        // output restores the input.
        int decryptedChar = c ^ baseKey;
        arr[j] = (char)decryptedChar;
        i++;

        // After one character the inner loop breaks so the outer loop can run its bounds check.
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
