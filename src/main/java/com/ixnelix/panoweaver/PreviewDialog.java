/*
 * Shows a panorama in a modal dialog, with a PanoView in the centre and a toolbar across the top.
 * The toolbar has nine buttons, and their Action objects are also added to a right-click popup
 * menu, so each button and its menu item share one Action. The handlers forward to the viewer,
 * except that handleEighth restores the view angles kept by setPanoramaData and handleNinth posts
 * a task to the event queue. Showing the dialog centres it on the parent bounds taken at
 * construction. setPanoramaData and dispose are synchronized on the dialog, and data arriving
 * after dispose is dropped.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.panoweaver.image.ImageUtil;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.viewer.PanoramaConfig;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

public class PreviewDialog extends JDialog
{
  //~ Static fields/initializers -----------------------------------------------

  public static final Image windowIconImage = (new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")))).getImage();
  /**
   * Each icon is read through resourceClass, which the first initializer sets to
   * PreviewDialog.class and later ones reuse; its declaration below has no initializer, so textual
   * order does not reset it.
   */
  public static final ImageIcon firstIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon firstRolloverIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon firstPressedIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon secondIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon secondRolloverIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon secondPressedIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon thirdIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon thirdRolloverIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon thirdPressedIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon fourthIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon fourthRolloverIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon fourthPressedIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon fifthIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon fifthRolloverIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon fifthPressedIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon sixthIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon sixthRolloverIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon sixthPressedIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon seventhIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon seventhRolloverIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon seventhPressedIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon eighthIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon eighthRolloverIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon eighthPressedIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon ninthIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon ninthRolloverIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  public static final ImageIcon ninthPressedIcon = new ImageIcon((PreviewDialog.resourceClass == null
    ? (PreviewDialog.resourceClass = PreviewDialog.class) : PreviewDialog.resourceClass)
    .getResource(decodeString("")));
  //~ Instance fields ----------------------------------------------------------

  Action firstAction;
  /**
   * These Action fields are created in initComponents, and each one is added to both the toolbar
   * and the popup menu, so enabling or disabling one affects both controls.
   */
  Action secondAction;
  Action thirdAction;
  Action fourthAction;
  Action sixthAction;
  Action fifthAction;
  Action seventhAction;
  Action eighthAction;
  Action ninthAction;
  /**
   * Stays null until setPanoramaData runs on a displayable dialog, and handleEighth does nothing
   * while it is null.
   */
  PanoramaConfig panoramaParams = null;
  Rectangle savedBounds = null; //父窗口的位置，用于居中显示
  boolean loaded = false;
  JPanel contentPanel = new JPanel();
  BorderLayout contentLayout = new BorderLayout();
  /**
   * The viewer gets the panorama pixels and every toolbar and menu command, and the mouse listener
   * added in initComponents is attached to it.
   */
  PanoView viewer = new PanoView();
  JToolBar toolBar = new HeaderToolBar(this);
  /**
   * Built by initPopupMenu, which initComponents calls last, after every Action exists.
   */
  JPopupMenu popupMenu;
  // class whose loader provides the icon resources, looked up lazily
  static Class resourceClass;

  //~ Constructors -------------------------------------------------------------

  public PreviewDialog(Frame parentFrame, String title)
  {
    // The true flag makes the dialog modal, so setVisible(true) blocks its caller until the dialog
    // is hidden.
    super(parentFrame, title, true);

    // The parent's bounds are read once here, so centring uses where the parent was at
    // construction, not where it is when the dialog is shown.
    if (parentFrame != null)
      savedBounds = parentFrame.getBounds();

    // A failure while building is printed and swallowed, which can leave a dialog that is only
    // partly built and not packed.
    try
    {
      initComponents();
      pack();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public PreviewDialog()
  {
    // Without a parent frame savedBounds stays null, so setVisible does no centring.
    this(null, "");
  }

  //~ Methods ------------------------------------------------------------------

  public static void main(String[] args)
  {
    // Expects a directory in args[0] and a file name in args[1], and the image is loaded from
    // their joined path.
    PreviewDialog dlg = new PreviewDialog();

    dlg.setSize(800, 600);

    PanoramaConfig param = new PanoramaConfig();

    BufferedImage image = ImageUtil.toBufferedImage(ImageUtil.loadImageAndWait
        (args[0] + File.separator + args[1]));

    // The image's width and height are stored in startIndex and endIndex before the config and
    // image go to the opening listener.
    param.startIndex = image.getWidth();
    param.endIndex = image.getHeight();
    dlg.addWindowListener(new ImageWindowOpenListener(dlg, param, image));
    dlg.setVisible(true);
    // Because the dialog is modal, this exit runs only after the dialog has been hidden.
    System.exit(0);
  }

  //设置显示参数
  public synchronized void setPanoramaData(PanoramaConfig params, int[] img)
  {
    // After dispose the dialog is no longer displayable, so data arriving late is dropped instead
    // of reaching a viewer that has already been released.
    if (!isDisplayable())
      return;

    // The config is kept for handleEighth before the pixel array goes to the viewer.
    panoramaParams = params;
    viewer.setPanoramaData(params, img);
    System.gc();
  }

  public void setVisible(boolean b)
  {
    if (savedBounds != null && b)
    {
      // Centres on the saved parent bounds: a parent at x=100 that is 1000 wide and a dialog 800
      // wide give posX = 100 + 200 / 2 = 200.
      int posX = savedBounds.x + (savedBounds.width - getWidth()) / 2;
      int posY = savedBounds.y + (savedBounds.height - getHeight()) / 2;

      // A dialog larger than its parent gives a negative position, for example parent x=0 and
      // width 600 with a dialog 800 wide gives -100, which is clamped to 0.
      if (posX < 0)
        posX = 0;

      if (posY < 0)
        posY = 0;

      setLocation(posX, posY);
    }

    // Focus is requested on the viewer before the visibility changes, both when showing and when
    // hiding.
    viewer.requestFocus();

    super.setVisible(b);
  }

  //施放
  public synchronized void dispose()
  {
    // The viewer is released before the window's own resources, and memory is collected and logged
    // only after both are gone.
    viewer.release();
    super.dispose();
    ImageUtil.gcAndLogMemory();
  }

  private void initComponents() throws Exception
  {
    // The content pane is replaced first, so the layout and every later add apply to contentPanel.
    setContentPane(contentPanel);
    setFocusable(false);
    contentPanel.setLayout(contentLayout);
    // Every Action must exist before the toolbar buttons and popup items below are created from
    // it.
    firstAction = new FirstAction(this);
    secondAction = new SecondAction(this);
    thirdAction = new ThirdAction(this);
    fourthAction = new FourthAction(this);
    fifthAction = new FifthAction(this);
    sixthAction = new SixthAction(this);
    seventhAction = new SeventhAction(this);
    eighthAction = new EighthAction(this);
    ninthAction = new NinthAction(this);
    // The default close does nothing, so closing is left entirely to the listener added next.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    this.addWindowListener(new WindowCloseListener(this));
    toolBar.setFloatable(false);
    // Under BorderLayout.NORTH only the preferred height counts, so the toolbar spans the full
    // width and is 18 pixels high.
    toolBar.setPreferredSize(new Dimension(1, 18));
    toolBar.setBorder(BorderFactory.createEmptyBorder());
    // Mouse events on the viewer go to a listener that holds this dialog.
    viewer.addMouseListener(new MouseReleaseForwarder(this));
    contentPanel.add(viewer, BorderLayout.CENTER);
    contentPanel.add(toolBar, BorderLayout.NORTH);


    // Each button takes its behaviour from its Action, gets a tooltip looked up through
    // LanguageManager, has no border or filled background, and has separate icons for the normal,
    // rollover and pressed states.
    JButton firstButton = toolBar.add(firstAction);
    firstButton.setToolTipText(LanguageManager.getText(decodeString("")));
    firstButton.setContentAreaFilled(false);
    firstButton.setFocusable(false); // toolbar中的按钮不抢占焦点
    firstButton.setBorder(BorderFactory.createEmptyBorder());
    firstButton.setIcon(firstIcon);
    firstButton.setRolloverIcon(firstRolloverIcon);
    firstButton.setPressedIcon(firstPressedIcon);

    // The remaining buttons repeat this setup with their own Action, tooltip key and icon set, in
    // the same order as the Action fields were created.
    JButton secondButton = toolBar.add(secondAction);
    secondButton.setToolTipText(LanguageManager.getText(decodeString("")));
    secondButton.setContentAreaFilled(false);
    secondButton.setFocusable(false);
    secondButton.setBorder(BorderFactory.createEmptyBorder());
    secondButton.setIcon(secondIcon);
    secondButton.setRolloverIcon(secondRolloverIcon);
    secondButton.setPressedIcon(secondPressedIcon);

    JButton thirdButton = toolBar.add(thirdAction);
    thirdButton.setToolTipText(LanguageManager.getText(decodeString("")));
    thirdButton.setContentAreaFilled(false);
    thirdButton.setFocusable(false);
    thirdButton.setBorder(BorderFactory.createEmptyBorder());
    thirdButton.setIcon(thirdIcon);
    thirdButton.setRolloverIcon(thirdRolloverIcon);
    thirdButton.setPressedIcon(thirdPressedIcon);

    JButton fourthButton = toolBar.add(fourthAction);
    fourthButton.setToolTipText(LanguageManager.getText(decodeString("")));
    fourthButton.setContentAreaFilled(false);
    fourthButton.setFocusable(false);
    fourthButton.setBorder(BorderFactory.createEmptyBorder());
    fourthButton.setIcon(fourthIcon);
    fourthButton.setRolloverIcon(fourthRolloverIcon);
    fourthButton.setPressedIcon(fourthPressedIcon);

    JButton fifthButton = toolBar.add(fifthAction);
    fifthButton.setToolTipText(LanguageManager.getText(decodeString("")));
    fifthButton.setContentAreaFilled(false);
    fifthButton.setFocusable(false);
    fifthButton.setBorder(BorderFactory.createEmptyBorder());
    fifthButton.setIcon(fifthIcon);
    fifthButton.setRolloverIcon(fifthRolloverIcon);
    fifthButton.setPressedIcon(fifthPressedIcon);

    JButton sixthButton = toolBar.add(sixthAction);
    sixthButton.setToolTipText(LanguageManager.getText(decodeString("")));
    sixthButton.setContentAreaFilled(false);
    sixthButton.setFocusable(false);
    sixthButton.setBorder(BorderFactory.createEmptyBorder());
    sixthButton.setIcon(sixthIcon);
    sixthButton.setRolloverIcon(sixthRolloverIcon);
    sixthButton.setPressedIcon(sixthPressedIcon);
    JButton seventhButton = toolBar.add(seventhAction);
    seventhButton.setToolTipText(LanguageManager.getText(decodeString("")));
    seventhButton.setContentAreaFilled(false);
    seventhButton.setFocusable(false);
    seventhButton.setBorder(BorderFactory.createEmptyBorder());
    seventhButton.setIcon(seventhIcon);
    seventhButton.setRolloverIcon(seventhRolloverIcon);
    seventhButton.setPressedIcon(seventhPressedIcon);
    JButton eighthButton = toolBar.add(eighthAction);
    eighthButton.setToolTipText(LanguageManager.getText(decodeString("")));
    eighthButton.setContentAreaFilled(false);
    eighthButton.setFocusable(false);
    eighthButton.setBorder(BorderFactory.createEmptyBorder());
    eighthButton.setIcon(eighthIcon);
    eighthButton.setRolloverIcon(eighthRolloverIcon);
    eighthButton.setPressedIcon(eighthPressedIcon);
    JButton i = toolBar.add(ninthAction);
    i.setToolTipText(LanguageManager.getText(decodeString("")));
    i.setContentAreaFilled(false);
    i.setFocusable(false);
    i.setBorder(BorderFactory.createEmptyBorder());
    i.setIcon(ninthIcon);
    i.setRolloverIcon(ninthRolloverIcon);
    i.setPressedIcon(ninthPressedIcon);
    // The popup menu is built last because it reuses the Action objects created above.
    initPopupMenu();
  }

  private void initPopupMenu()
  {
    // setInvoker ties the menu to the viewer, and turning off lightweight popups makes the menu
    // heavyweight so it can appear above heavyweight components.
    popupMenu = new JPopupMenu(decodeString(""));
    popupMenu.setInvoker(viewer);
    popupMenu.setLightWeightPopupEnabled(false);
    // Menu items share the toolbar's Action objects, and setText changes only each item's label.
    // The separators split the nine commands into four pairs with the ninth on its own.
    popupMenu.add(firstAction).setText(LanguageManager.getText(
        decodeString("")));
    popupMenu.add(secondAction).setText(LanguageManager.getText(
        decodeString("")));
    popupMenu.addSeparator();
    popupMenu.add(thirdAction).setText(LanguageManager.getText(
        decodeString("")));
    popupMenu.add(fourthAction).setText(LanguageManager.getText(
        decodeString("")));
    popupMenu.addSeparator();
    popupMenu.add(fifthAction).setText(LanguageManager.getText(
        decodeString("")));
    popupMenu.add(sixthAction).setText(LanguageManager.getText(
        decodeString("")));


    popupMenu.addSeparator();
    popupMenu.add(seventhAction).setText(LanguageManager.getText(
        decodeString("")));
    popupMenu.add(eighthAction).setText(LanguageManager.getText(
        decodeString("")));
    popupMenu.addSeparator();
    popupMenu.add(ninthAction).setText(
        LanguageManager.getText(decodeString("")));
  }


  void onWindowClosing(WindowEvent ev)
  {
    // Hiding first ends the modal wait in the caller, and dispose then releases the viewer.
    this.setVisible(false);
    this.dispose();
  }


  //~ Action methods -----------------------------------------------------------

  void handleFirst(ActionEvent e)
  {
    // The event is not used; this handler and the next six only forward to the matching viewer
    // operation.
    viewer.performFirst();
  }

  void handleSecond(ActionEvent e)
  {
    viewer.performSecond();
  }

  void handleThird(ActionEvent e)
  {
    viewer.performThird();
  }

  void handleFourth(ActionEvent e)
  {
    viewer.performFourth();
  }

  void handleFifth(ActionEvent e)
  {
    viewer.performFifth();
  }

  void handleSixth(ActionEvent e)
  {
    viewer.performSixth();
  }

  void handleSeventh(ActionEvent e)
  {
    viewer.performSeventh();
  }

  void handleEighth(ActionEvent e)
  {
    if (panoramaParams == null)
      return; //判断panoramaParams是否为空

    viewer
        .setViewValues(panoramaParams.halfCircle, panoramaParams.zeroAngle, panoramaParams.maxFov); //如果不为空，传入panoramaParams中的视图参数
  }

  void handleNinth(ActionEvent e)
  {    
    // FrameSizeTask runs later on the event dispatch thread, after the current event has been
    // fully processed.
    EventQueue.invokeLater(new FrameSizeTask(this) );
  }

  //右键

  void handlePopupTrigger(MouseEvent e)
  {
    // is this a popup trigger on this platform?
    if (e.isPopupTrigger())
    {
      // The menu opens at the event's x and y, read as coordinates in the viewer.
      popupMenu.show(viewer, e.getX(), e.getY());
    }
    else
    {
      // is this a popup trigger on another platform?
      // (is this the right mouse button on Windows or Linux,
      // for example?)
      if (e.getButton() == MouseEvent.BUTTON3)
      {
        popupMenu.show(viewer, e.getX(), e.getY());
      }
    }
  }

  static Class lookupClass(String name)
  {
    try
    {
      // A missing class is turned into NoClassDefFoundError with the ClassNotFoundException as its
      // cause, so callers need not handle a checked exception.
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

  // decodes an obfuscated string literal by XOR with a repeating five-value key
  private static String decodeString(String s)
  {
    // toCharArray returns a fresh array, so the XOR below works in place without touching the
    // argument.
    char[] chars = s.toCharArray();
    int length = chars.length;
    int index = 0;

    while (index < length)
    {
      int key;

      switch (index % 5)
      {
        case 0:
          key = 80;
          break;

        case 1:
          key = 110;
          break;

        case 2:
          key = 12;
          break;

        case 3:
          key = 34;
          break;

        default:
          key = 34;
          break;
      }

      chars[index] = (char) (chars[index] ^ key);
      index++;
    }

    return new String(chars);
  }
}
