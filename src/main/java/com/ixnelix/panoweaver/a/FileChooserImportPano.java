/*
 * A modal Swing dialog wraps a JFileChooser so the user can pick one image file. It has three
 * modes: panorama import, image replacement, and a third mode that also offers GIF. The static
 * showDialog creates one shared dialog on first use and reconfigures it on later calls, then reads
 * the outcome after the modal setVisible returns. myInit reads the title, filter list, start
 * directory and preview checkbox state from GlobalSettings fields chosen by mode, and
 * fileChooser_actionPerformed writes the chosen filter kind, directory and checkbox back to those
 * same fields on approval. A preview panel below the chooser shows the selected file's image,
 * fitted to the panel, while the checkbox is ticked.
 */
package com.ixnelix.panoweaver.a;

import com.ixnelix.panoweaver.GlobalSettings;
import com.ixnelix.panoweaver.Launcher;
import com.ixnelix.panoweaver.image.ImageUtil;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.language.MessageDialogs;
import com.ixnelix.panoweaver.language.Translatable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileFilter;

/**
 * 根据对话框类型type产生相应的FileChooser
 * 入口是FileChooserImportPano.showDialog(Frame parent, int type)
 * @see #TYPE_OPEN_CF
 * @see #TYPE_IMPORT_PANORAMA
 * @see #TYPE_REPLACE_IMAGE
 */
public class FileChooserImportPano extends JDialog implements Translatable {

  /**
   * Mode codes compared in myInit and fileChooser_actionPerformed; in both, any value other than 1
   * or 2 gets the third mode's handling.
   */
  public static final int TYPE_IMPORT_PANORAMA = 1;
  public static final int TYPE_REPLACE_IMAGE = 2;
  public static final int TYPE_OPEN_CF = 3;

  /**
   * Reset to CANCEL_OPTION whenever the dialog is shown and set to APPROVE_OPTION only when an
   * existing regular file is approved; showDialog reads it after the modal call returns.
   */
  int option = JFileChooser.CANCEL_OPTION;
  /**
   * Current mode as stored by myInit; on approval it selects which group of GlobalSettings fields
   * is written.
   */
  int type = TYPE_IMPORT_PANORAMA;
  /**
   * Used only to centre the dialog in setVisible; it stays null when no frame is passed.
   */
  Frame parent = null;

  JPanel pnlContent = new JPanel();
  JFileChooser fileChooser = new JFileChooser() ;

  /**
   * Created in jbInit only when Launcher.getMode() is 100, so it is otherwise null.
   */
  HDSymbolPanel pnlHDSymbol ;
  JScrollPane scrollHDSymbol ;

  JPanel pnlBtn = new JPanel();
  JCheckBox cbPreview = new JCheckBox();
  JPanel pnlAccessory = new JPanel();
  PanelPreview pnlPreview = new PanelPreview();
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  /**
   * One instance is shared by all showDialog calls, so chooser state carries over between calls
   * except where myInit and showDialog reset it.
   */
  private static FileChooserImportPano fileChooserImportPano = null;
  /**
   * Selection captured by showDialog after the dialog closes; getSelectedFile falls back to it
   * when its system-property test fails.
   */
  private static File macFile = null ;

  /**
   * The first call builds the dialog for the given mode; later calls reuse it and re-apply the
   * mode.
   */
  public static int showDialog(Frame parent, int type) {

    if (!FileChooserOpenImages.controlFlag) {
      if (fileChooserImportPano == null) {
        fileChooserImportPano = new FileChooserImportPano(parent, type);
      } else {
        try {

          // Reconfigure before reuse: refresh the checkbox label, re-apply the mode's filters and
          // directory, replace the previous selection, and rescan so files added since the last
          // call appear.
          fileChooserImportPano.updateString();
          fileChooserImportPano.myInit(type);
          fileChooserImportPano.fileChooser.setSelectedFile(new File(""));
          fileChooserImportPano.fileChooser.rescanCurrentDirectory();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    // With a modal dialog this blocks until the window closes, so option already holds the user's
    // choice.
    fileChooserImportPano.setVisible(true);
    int selectedOption = fileChooserImportPano.getOption();
    macFile = fileChooserImportPano.fileChooser.getSelectedFile() ;
    // Only GIF is removed here; myInit removes and re-adds every filter on the next setup in any
    // case.
    fileChooserImportPano.fileChooser.removeChoosableFileFilter(ImageFileFilter.GIFFILTER);

    return selectedOption;

  }

  public static FileChooserImportPano getFileChooser(){
    return fileChooserImportPano;
  }

  /**
   * Returns null if no dialog has been created yet.
   */
  public static File getFactoryChooserSelectedFile() {
    if (FileChooserOpenImages.controlFlag || fileChooserImportPano != null)
      return FileChooserImportPano.fileChooserImportPano.getSelectedFile();
    return null;
  }

  public FileChooserImportPano() {
    this(null, true, 1);

  }

  public FileChooserImportPano(Frame parent, int type) {
    this(parent, true, type);

  }

  /**
   * Order matters: jbInit builds components and listeners, updateString sets the checkbox label,
   * myInit applies the mode, and pack sizes the dialog last from the filled layout. Exceptions are
   * printed and the dialog is left as far as it got.
   */
  public FileChooserImportPano(Frame parent, boolean modal, int type) {
    super(parent, modal);
    if (!FileChooserOpenImages.controlFlag) {
      if (parent != null)
        this.parent = parent;
      try {
        jbInit();
        updateString();
        myInit(type);
        pack();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public int getOption() {
    return option;
  }

  /**
   * Compares the prefix of a system property's value with a constant; on a match it returns the
   * chooser's live selection, otherwise the copy captured by showDialog.
   */
  public File getSelectedFile() {
    if (System.getProperties().getProperty(decodeString(""), "").startsWith(
            decodeString(""))) {
      return fileChooser.getSelectedFile();
    } else {
      return macFile;
    }
  }

  /**
   * Centres the dialog over the parent and clamps to the screen origin. Example: parent x=0, width
   * 400, dialog width 600 gives x=(400-600)/2=-100, clamped to 0.
   */
  public void setVisible(boolean b) {
    if (parent != null) {
      if (!FileChooserOpenImages.controlFlag)
        if (b) {
          Rectangle rec = parent.getBounds();
          int x = rec.x + (rec.width - this.getWidth()) / 2;
          int y = rec.y + (rec.height - this.getHeight()) / 2;
          if (x < 0) {
            x = 0;
          }
          if (y < 0) {
            y = 0;
          }
          this.setLocation(x,y);
        }
    }
    if (b) {
      // Clearing here makes a close by the window button or cancel report CANCEL_OPTION.
      option = JFileChooser.CANCEL_OPTION;
    }
    super.setVisible(b);
  }

  private void jbInit() throws Exception {
    // With the accept-all entry disabled, only the image filters added by myInit are offered.
    fileChooser.setAcceptAllFileFilterUsed(false);

    // Listens to one named chooser property, which drives the preview in
    // fileChooser_propertyChange.
    fileChooser.addPropertyChangeListener(decodeString(""),
            new PropertyChangeListener() {
              public void propertyChange(PropertyChangeEvent e) {
                fileChooser_propertyChange(e);
              }
            });
    fileChooser.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fileChooser_actionPerformed(e);
      }
    });
    cbPreview.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cbPreview_actionPerformed(e);
      }
    });

    pnlAccessory.setLayout(borderLayout1);
    pnlContent.setLayout(borderLayout2);
    pnlPreview.setPreferredSize(new Dimension(10, 120));

    // Closing is routed to this_windowClosing, and the default close is disabled, so that handler
    // is the one that clears the preview and disposes.
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });
    this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    getContentPane().add(pnlContent, BorderLayout.CENTER);
    pnlContent.add(fileChooser, BorderLayout.CENTER);
    pnlContent.add(pnlAccessory, BorderLayout.SOUTH);

    if (!FileChooserOpenImages.controlFlag) {
      if (Launcher.getMode() == 100) {
        // The side panel is given the same chooser instance so it can act on it.
        pnlHDSymbol = new HDSymbolPanel(fileChooser);

        scrollHDSymbol = new JScrollPane(pnlHDSymbol);
        scrollHDSymbol.setPreferredSize(new Dimension(150, 200));
        Box box = Box.createVerticalBox();
        box.add(Box.createVerticalStrut(50));
        box.add(scrollHDSymbol);
        box.add(Box.createVerticalStrut(10));
        box.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
        pnlContent.add(box, BorderLayout.WEST);
      }

      pnlAccessory.add(pnlPreview, BorderLayout.CENTER);
      pnlAccessory.add(pnlBtn, BorderLayout.SOUTH);
      pnlBtn.add(cbPreview, null);
    }
  }

  private void myInit() {
    myInit(type);
  }

  /**
   * All eight filters are removed first so repeated calls never list a filter twice. In each mode,
   * tmpType is replaced by that mode's saved filter kind from GlobalSettings.
   */
  private void myInit(int productType) {
    fileChooser.removeChoosableFileFilter(ImageFileFilter.ALLIMAGEFILTER);
    fileChooser.removeChoosableFileFilter(ImageFileFilter.ALLIMAGEFILTERWITHOUTGIF);
    fileChooser.removeChoosableFileFilter(ImageFileFilter.JPEGFILTER);
    fileChooser.removeChoosableFileFilter(ImageFileFilter.TIFFFILTER);
    fileChooser.removeChoosableFileFilter(ImageFileFilter.LOCALBMPFILTER);
    fileChooser.removeChoosableFileFilter(ImageFileFilter.PNGFILTER);
    fileChooser.removeChoosableFileFilter(ImageFileFilter.TGAFILTER);
    fileChooser.removeChoosableFileFilter(ImageFileFilter.GIFFILTER);

    int tmpType = type = productType;

    if (!FileChooserOpenImages.controlFlag) {
      switch (productType) {
        case TYPE_IMPORT_PANORAMA:
          this.setTitle(LanguageManager.getText(decodeString("")));
          tmpType = GlobalSettings.gridMode;

          fileChooser.addChoosableFileFilter(ImageFileFilter.ALLIMAGEFILTERWITHOUTGIF);
          fileChooser.addChoosableFileFilter(ImageFileFilter.JPEGFILTER);
          fileChooser.addChoosableFileFilter(ImageFileFilter.TIFFFILTER);
          fileChooser.addChoosableFileFilter(ImageFileFilter.LOCALBMPFILTER);
          fileChooser.addChoosableFileFilter(ImageFileFilter.PNGFILTER);
          fileChooser.addChoosableFileFilter(ImageFileFilter.TGAFILTER);
          fileChooser.setCurrentDirectory(GlobalSettings.installDir);
          cbPreview.setSelected(GlobalSettings.compactView);

          break;

        case TYPE_REPLACE_IMAGE:
          this.setTitle(LanguageManager.getText(decodeString("")));
          tmpType = GlobalSettings.recentCount;

          fileChooser.addChoosableFileFilter(ImageFileFilter.ALLIMAGEFILTERWITHOUTGIF);
          fileChooser.addChoosableFileFilter(ImageFileFilter.JPEGFILTER);
          fileChooser.addChoosableFileFilter(ImageFileFilter.TIFFFILTER);
          fileChooser.addChoosableFileFilter(ImageFileFilter.LOCALBMPFILTER);
          fileChooser.addChoosableFileFilter(ImageFileFilter.PNGFILTER);
          fileChooser.addChoosableFileFilter(ImageFileFilter.TGAFILTER);

          fileChooser.setCurrentDirectory(GlobalSettings.workDir);
          cbPreview.setSelected(GlobalSettings.autoBackup);

          break;
        default:
          this.setTitle(LanguageManager.getText(decodeString("")));
          tmpType = GlobalSettings.sortKey;

          fileChooser.addChoosableFileFilter(ImageFileFilter.ALLIMAGEFILTER);
          fileChooser.addChoosableFileFilter(ImageFileFilter.JPEGFILTER);
          fileChooser.addChoosableFileFilter(ImageFileFilter.TIFFFILTER);
          fileChooser.addChoosableFileFilter(ImageFileFilter.LOCALBMPFILTER);
          fileChooser.addChoosableFileFilter(ImageFileFilter.PNGFILTER);
          fileChooser.addChoosableFileFilter(ImageFileFilter.TGAFILTER);
          fileChooser.addChoosableFileFilter(ImageFileFilter.GIFFILTER);
          fileChooser.setCurrentDirectory(GlobalSettings.tempDir);
          cbPreview.setSelected(GlobalSettings.debugLogging);
      }
    }

    // 根据上次保存的过滤器种类选择当前过滤器
    switch (tmpType) {
      case 1: // JPEG
        fileChooser.setFileFilter(ImageFileFilter.JPEGFILTER);
        break;
      case 7: // TIFF
        fileChooser.setFileFilter(ImageFileFilter.TIFFFILTER);
        break;
      case 2: // BMP
        fileChooser.setFileFilter(ImageFileFilter.LOCALBMPFILTER);
        break;
      case 3: // PNG
        fileChooser.setFileFilter(ImageFileFilter.PNGFILTER);
        break;
      case 4: // TGA
        fileChooser.setFileFilter(ImageFileFilter.TGAFILTER);
        break;
      // Kind 6 is saved when the GIF filter was chosen. It maps back to GIF only in the third
      // mode, because the other modes never add the GIF filter, so a kind 6 there yields JPEG.
      case 6: // 其他种类
        switch(productType) {
          case TYPE_OPEN_CF:
            fileChooser.setFileFilter(ImageFileFilter.GIFFILTER);
            break;
          default:
            fileChooser.setFileFilter(ImageFileFilter.JPEGFILTER);
            break;
        }
        break;
      // The all-images filter differs by mode: the GIF-inclusive one is added only in the third
      // mode.
      case 0: // 所有图片
        switch(type) {
          case TYPE_OPEN_CF:
            fileChooser.setFileFilter(ImageFileFilter.ALLIMAGEFILTER);
            break;
          default:
            fileChooser.setFileFilter(ImageFileFilter.ALLIMAGEFILTERWITHOUTGIF);
            break;
        }
        break;
      default:
        fileChooser.setFileFilter(ImageFileFilter.JPEGFILTER);
    }
  }

  public void updateString() {
    cbPreview.setText(LanguageManager.getText(decodeString("")));
  }

  /**
   * Reacts only to the one registered property name. Directories and empty-named entries are
   * ignored, a path that is not a regular file raises a message, and an image is loaded only while
   * preview is ticked.
   */
  void fileChooser_propertyChange(PropertyChangeEvent e) {
    String prop = e.getPropertyName();
    if (!FileChooserOpenImages.controlFlag) {
      if (!prop.equals(decodeString("")))
        return;
    }

    File file = (File) e.getNewValue();
    if (FileChooserOpenImages.controlFlag || file != null) {
      if (file.isDirectory() || file.getName().equals("")) {
        return;
      }
      if (!file.isFile()) {
        MessageDialogs.showMessage(this, decodeString(""));
        return;
      }
      if (cbPreview.isSelected()) {
        pnlPreview.setImage(ImageUtil.loadImage(file.getAbsolutePath()));
      }
    }
  }

  void fileChooser_actionPerformed(ActionEvent e) {
    // Approving something that is not a regular file, such as a directory, returns before the
    // close dispatch, so the dialog stays open.
    if (e.getActionCommand().equals(JFileChooser.APPROVE_SELECTION)) {
      if (!fileChooser.getSelectedFile().isFile()) {
        return;
      }
      option = JFileChooser.APPROVE_OPTION;

      //保存文件路径
      FileFilter filter = fileChooser.getFileFilter();
      // Defaults to 6, so the GIF filter, which has no branch below, is saved as kind 6.
      int kind = 6;
      if(filter == ImageFileFilter.ALLIMAGEFILTER){
        kind = 0;
      }
      else if(filter == ImageFileFilter.ALLIMAGEFILTERWITHOUTGIF){
        kind = 0;
      }
      else if(filter == ImageFileFilter.JPEGFILTER){
        kind = 1;
      }
      else if(filter == ImageFileFilter.TIFFFILTER){
        kind = 7;
      }
      else if(filter == ImageFileFilter.LOCALBMPFILTER){
        kind = 2;
      }
      else if(filter == ImageFileFilter.PNGFILTER){
        kind = 3;
      }
      else if(filter == ImageFileFilter.TGAFILTER){
        kind = 4;
      }

      // Each mode writes its own filter kind, directory and preview flag, which myInit reads back
      // next time.
      switch (type) {
        case TYPE_IMPORT_PANORAMA:
          GlobalSettings.gridMode = (kind);
          GlobalSettings.installDir = fileChooser.getCurrentDirectory();
          GlobalSettings.compactView = cbPreview.isSelected(); //导入图片对话框界面的预览
          break;
        case TYPE_REPLACE_IMAGE:
          GlobalSettings.recentCount = (kind);
          GlobalSettings.workDir = fileChooser.getCurrentDirectory();
          GlobalSettings.autoBackup = cbPreview.isSelected(); //替换图片对话框界面的预览
          break;
        case TYPE_OPEN_CF:
        default:
          GlobalSettings.sortKey = (kind);
          GlobalSettings.tempDir = fileChooser.getCurrentDirectory();
          GlobalSettings.debugLogging = cbPreview.isSelected(); //导入场景图片对话框界面的预览
          break;
      }
    } else if (e.getActionCommand().equals(decodeString(""))) {
      option = JFileChooser.CANCEL_OPTION;
    }
    // Any command except a rejected approval ends here; the synthetic closing event runs
    // this_windowClosing, which disposes the dialog and lets the modal setVisible in showDialog
    // return.
    dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));

  }

  /**
   * Ticking loads the current selection if it is a regular file; unticking clears the preview.
   */
  void cbPreview_actionPerformed(ActionEvent e) {
    if (!FileChooserOpenImages.controlFlag)
      if (cbPreview.isSelected()) {
        File file = fileChooser.getSelectedFile();
        if (FileChooserOpenImages.controlFlag || file != null) {
          if (file.isFile()) {
            pnlPreview.setImage(ImageUtil.loadImage(file.getAbsolutePath()));
          }
        }
        return;
      }
    pnlPreview.setImage(null);
  }
  /**
   * The image reference is dropped before dispose, so a reused dialog never opens showing the
   * previous file.
   */
  void this_windowClosing(WindowEvent e) {
    pnlPreview.setImage(null);
    dispose();
  }

  /**
   * XORs each character with one of five constants cycling by index mod 5; index 7, for example,
   * uses the third constant. Both branches of the loop bound use the array length, and applying
   * the function twice returns the input.
   */
  private static String decodeString(final String str) {
    final char cs[] = str.toCharArray();
    boolean flag = cs.length <= 1;
    final int l = cs.length;
    for (int i = 0; flag ? i < l : i < cs.length; i++) {
      cs[i] = (char) (cs[i] ^ (i % 5 == 0 ? 20 : i % 5 == 1 ? 79
              : i % 5 == 2 ? 68 : i % 5 == 3 ? 55 : 86));
    }
    return new String(cs);
  }

  /**
   * Draws the preview image centred. An image that fits is drawn at natural size; a larger one is
   * scaled to fit while keeping its aspect ratio.
   */
  class PanelPreview extends JPanel {
    private Image img = null;
    private int x, y, width, height;

    public PanelPreview() {
      super();
    }

    public void setImage(Image img) {
      this.img = img;
      repaint();
    }

    public void paintComponent(Graphics g) {
      super.paintComponent(g);
      if (FileChooserOpenImages.controlFlag || img == null) {
        return;
      }
      width = img.getWidth(this);
      height = img.getHeight(this);
      if (!FileChooserOpenImages.controlFlag)
        if (width <= getWidth() && height <= getHeight()) {
          x = (getWidth() - width) / 2;
          y = (getHeight() - height) / 2;
          g.drawImage(img, x, y, width, height, this);
          return;
        }
      // Compares aspect ratios to choose the limiting side. Example: a 400x200 image in a 200x120
      // panel gives ratios 2.0 and 1.67, so width becomes 200 and height 100, drawn at x=0, y=10.
      float app = (float) width / height;
      float appFlongThumb = (float) getWidth() / getHeight();

      if (FileChooserOpenImages.controlFlag || app > appFlongThumb) {
        width = getWidth();
        height = (int) (width / app);
      } else {
        height = getHeight();
        width = (int) (height * app);
      }

      x = (getWidth() - width) / 2;
      y = (getHeight() - height) / 2;
      g.drawImage(img, x, y, width, height, this);
    }
  }
}
