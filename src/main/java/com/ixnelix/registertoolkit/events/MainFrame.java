/*
 * A Swing wizard dialog that registers a license key online, writes or loads an offline license
 * file, or removes a license online. The dialog shows one card at a time in a CardLayout, with a
 * side panel and a Next/Back/Cancel row around it. The current step is kept as one of the int
 * state constants in currentState. showState(int) shows the card for a state and sets its buttons
 * and texts, and the click handlers move between states. Network steps fill requestParams in
 * prepareRequestParams, post them through HttpFormClient and branch on responseParams; offline
 * steps pass files to the RegisterStorage taken from RegisterManager.getDialogService(). Before a
 * network step starts its thread, the handler disables the buttons and switches to WAITING.
 */
package com.ixnelix.registertoolkit.events;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.ixnelix.registertoolkit.support.HttpFormClient;
import com.ixnelix.registertoolkit.register.RegisterManager;
import com.ixnelix.registertoolkit.register.RegisterStorage;
import com.ixnelix.registertoolkit.util.Messages;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A JDialog rather than a frame, so the four-argument constructor can make it modal over a parent
 * window; the one-argument constructor leaves it without an owner.
 */
public class MainFrame extends JDialog {
  JPanel contentPanel = new JPanel();
  //step panel.
  BackgroundPanel sidePanel = new BackgroundPanel();
  JLabel stepLabel = new JLabel();
  JLabel linkLabel = new JLabel();
  JPanel cardPanel = new JPanel();
  JPanel buttonPanel = new JPanel();
  JButton nextButton = new JButton();
  JButton backButton = new JButton();
  JButton cancelButton = new JButton();
  BorderLayout borderLayout = new BorderLayout();
  CardLayout cardLayout = new CardLayout();
  VerticalFlowLayout verticalLayout = new VerticalFlowLayout();
  VerticalFlowLayout sideLayout = new VerticalFlowLayout();
  VerticalFlowLayout gapLayout = new VerticalFlowLayout();
  FlowLayout buttonLayout = new FlowLayout();
  JLabel helpLabel = new JLabel();
  JPopupMenu contextMenu = new JPopupMenu();
  JMenuItem cutItem = new JMenuItem();
  JMenuItem copyItem = new JMenuItem();
  JMenuItem pasteItem = new JMenuItem();
  /**
   * Filled by loadFieldActions and read by getAction. It maps a name string to one of keyField's
   * editing actions, so the context menu items can reuse those actions.
   */
  Hashtable actionMap = new Hashtable();
  //mode panel, choose the way of registering
  JPanel modePanel = new JPanel();
  JLabel modeLabel = new JLabel();
  ButtonGroup modeGroup = new ButtonGroup();
  JRadioButton firstOptionRadio = new JRadioButton();
  JRadioButton secondOptionRadio = new JRadioButton();
  JRadioButton thirdOptionRadio = new JRadioButton();
  JLabel optionHintLabel = new JLabel();
  JLabel moreLink = new JLabel();
  //input panel, license key
  JPanel inputPanel = new JPanel();
  JLabel keyLabel = new JLabel();
  JLabel keyHintLabel = new JLabel();
  JTextField keyField = new JTextField();
  JLabel keyLink = new JLabel();
  //help panel, shows the result messages
  JPanel helpPanel = new JPanel();
  JLabel infoLabel1 = new JLabel();
  JLabel infoLabel2 = new JLabel();
  //list panel, offline options
  JPanel listPanel = new JPanel();
  JLabel listTitle = new JLabel();
  JLabel listLabel1 = new JLabel();
  JLabel listLabel2 = new JLabel();
  JLabel listLabel3 = new JLabel();
  JLabel listLabel4 = new JLabel();
  ButtonGroup radioGroup = new ButtonGroup();
  JRadioButton radioOne = new JRadioButton();
  JRadioButton radioTwo = new JRadioButton();
  JLabel listLabel5 = new JLabel();
  //upload panel, choose the license file to activate
  JPanel filePanel = new JPanel();
  JLabel fileTitle = new JLabel();
  JLabel fileHint = new JLabel();
  JTextField fileField = new JTextField();
  JButton browseButton = new JButton();
  //offline panel, enter the path to save the file
  JPanel offlinePanel = new JPanel();
  JLabel offlineLabel1 = new JLabel();
  JLabel offlineLabel2 = new JLabel();
  JLabel offlineLabel3 = new JLabel();
  JLabel offlineLabel4 = new JLabel();
  JTextField offlineField = new JTextField();
  JButton offlineBrowseButton = new JButton();
  //license panel, show the license content
  JPanel licensePanel = new JPanel();
  JLabel licenseTitle = new JLabel();
  JScrollPane licenseScroll = new JScrollPane();
  /**
   * Assigned only in initComponents, because its text comes from Messages; it stays null until
   * that method has run.
   */
  TextPanel licenseArea;
  //result panel, shown while a task is running
  JPanel resultPanel = new JPanel();
  JPanel resultButtonPanel = new JPanel();
  JLabel resultTitle = new JLabel();
  JLabel resultLabel = new JLabel();
  JLabel resultIconLabel = new JLabel();
  //states
  public static final int OPTIONS = 0;
  /**
   * The states run from 0 to 16 in textual case order in showState, onNextClicked and
   * onBackClicked. When skipFlag is set, a case runs on into the next constant's case, so
   * reordering these values or cases changes that behaviour.
   */
  public static final int ONLINE_INPUT = 1;
  public static final int ONLINE_SUCCESS = 2;
  public static final int ONLINE_CONNECTION_ERROR = 3;
  public static final int ONLINE_FAILURE = 4;
  public static final int OFFLINE_OPTIONS = 5;
  public static final int OFFLINE_LOAD = 6;
  public static final int OFFLINE_LOAD_SUCCESS = 7;
  public static final int OFFLINE_LOAD_FAILURE = 8;
  public static final int OFFLINE_REQUEST = 9;
  public static final int OFFLINE_REQUEST_SAVED = 10;
  public static final int REMOVE = 11;
  public static final int REMOVE_SUCCESS = 12;
  public static final int REMOVE_CONNECTION_ERROR = 13;
  public static final int REMOVE_FAILURE = 14;
  public static final int LICENSE_TEXT = 15;
  public static final int WAITING = 16;
  //state variables
  int currentState;
  /**
   * The mode passed to the constructor. Only the LICENSE_TEXT case of onBackClicked reads it, to
   * decide whether Back returns to previousState.
   */
  int initialState;
  /**
   * showState sets this in each case from OPTIONS to REMOVE_FAILURE but not for LICENSE_TEXT or
   * WAITING. After a visit to the license text it therefore still names the card shown before, and
   * Back can return to that card.
   */
  int previousState;
  //request and response of the license server
  Hashtable requestParams = new Hashtable();
  /**
   * Each send replaces responseParams as a whole. requestParams is reused across calls, and
   * prepareRequestParams overwrites the same keys each time. Hashtable.put throws
   * NullPointerException on a null value, so a null machine id, title or subtitle makes
   * prepareRequestParams throw.
   */
  Hashtable responseParams = new Hashtable();
  //register storage
  RegisterStorage licenseManager = RegisterManager.getDialogService();
  Locale locale;
  static Class resourceClass;
  /**
   * Static and public, so every dialog instance shares one value. Each method copies it into a
   * local flag at entry. While it is false, each switch case returns after its own work; while it
   * is true, control continues into the following case.
   */
  public static boolean skipFlag;
  
  /**
   * Builds an unowned dialog. All three state fields are set to mode before initComponents runs,
   * because initComponents ends by calling showState(currentState). If an exception escapes the
   * build, it is only printed, and the dialog may be left partly built and unsized.
   */
  public MainFrame(int mode) {
    // The title is passed through Decrypter, like the other literal texts in this class.
    setTitle(Decrypter(""));
    try {
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      //initial state
      initialState = mode;
      currentState = mode;
      previousState = mode;
      //register components
      initComponents();
      //set height and width
      pack();
    } catch (Exception ex) {
      // Swallowing the exception here means a failure such as a null stored key or a missing icon
      // resource gives a half-built dialog rather than a failed constructor.
      ex.printStackTrace();
    }
  }
  
  /**
   * Same as the one-argument constructor, but owned by parent, with the given title and modality,
   * and placed relative to parent.
   */
  public MainFrame(JFrame parent, String title, boolean modal, int mode) {
    super(parent, title, modal);
    try {
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      //set to the center of parent
      setLocationRelativeTo(parent);
      //initial state
      initialState = mode;
      currentState = mode;
      previousState = mode;
      //register components
      initComponents();
      //set height and width
      pack();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * Builds every card and its contents, wires the listeners, then shows the initial state and sets
   * up the key field's context menu. The order matters. The cards must be registered before
   * showState(currentState) calls cardLayout.show, and the field actions must be loaded before
   * getAction is asked for the menu items' listeners.
   */
  private void initComponents() throws Exception {
    boolean flag = skipFlag;
    stepLabel.setText(Messages.getMessage(Decrypter("")));
    //help link
    linkLabel.setForeground(Color.blue);
    linkLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
    linkLabel.setBorder(null);
    linkLabel.setOpaque(false);
    linkLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    linkLabel.setText(Messages.getMessage(Decrypter("")));
    // The help link reacts to mouse presses through a PressHandler that receives this dialog. The
    // link text comes from Messages.
    linkLabel.addMouseListener(new PressHandler(this));
    sideLayout.setAlignment(2);
    sideLayout.setHgap(0);
    sidePanel.setLayout(sideLayout);
    setResizable(false);
    //set all context menu items' names
    cutItem.setText(Messages.getMessage(Decrypter("")));
    copyItem.setText(Messages.getMessage(Decrypter("")));
    pasteItem.setText(Messages.getMessage(Decrypter("")));
    //add step label, help link to the sidePanel
    sidePanel.add(stepLabel, null);
    sidePanel.add(linkLabel, null);
    //add card panel
    cardPanel.setLayout(cardLayout);
    // Each browse button's listener is constructed with this dialog, so the listener can call back
    // into it.
    browseButton.addActionListener(new ButtonDActionListener(this));
    offlineBrowseButton.addActionListener(new ButtonEActionListener(this));
    //add panel for each state
    cardPanel.add(modePanel, Decrypter(""));
    cardPanel.add(inputPanel, Decrypter(""));
    cardPanel.add(helpPanel, Decrypter(""));
    cardPanel.add(listPanel, Decrypter(""));
    cardPanel.add(offlinePanel, Decrypter(""));
    cardPanel.add(filePanel, Decrypter(""));
    cardPanel.add(licensePanel, Decrypter(""));
    cardPanel.add(resultPanel, Decrypter(""));
    //register events to all buttons
    nextButton.setText(Messages.getMessage(Decrypter("")));
    // Next, Back and Cancel each get a listener that holds this dialog. The texts on Back and
    // Cancel are replaced later by several states in showState.
    nextButton.addActionListener(new ButtonBActionListener(this));
    backButton.setText(Messages.getMessage(Decrypter("")));
    backButton.addActionListener(new ButtonCActionListener(this));
    cancelButton.setText(Messages.getMessage(Decrypter("")));
    cancelButton.addActionListener(new ButtonAActionListener(this));
    //setting button panel
    buttonLayout.setAlignment(FlowLayout.RIGHT);
    buttonPanel.setLayout(buttonLayout);
    buttonPanel.add(nextButton);
    buttonPanel.add(backButton);
    buttonPanel.add(cancelButton);
    //content panel
    contentPanel.setLayout(borderLayout);
    //set panels to content panel
    contentPanel.add(sidePanel);
    contentPanel.add(cardPanel);
    contentPanel.add(buttonPanel);
    //fix size
    contentPanel.setPreferredSize(new Dimension(580, 440));
    contentPanel.setBackground(new Color(239, 235, 222));
    //fix side panel size
    sidePanel.setPreferredSize(new Dimension(155, 403));
    //fix button panel size
    buttonPanel.setPreferredSize(new Dimension(580, 37));
    buttonPanel.setBackground(new Color(239, 235, 222));
    //help link
    helpLabel.setText(Decrypter(""));
    helpLabel.setForeground(Color.blue);
    helpLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
    helpLabel.setOpaque(false);
    helpLabel.addMouseListener(new ReportHandler(this));
    
    //add content panel
    getContentPane().add(contentPanel);
    //initial options and links
    modePanel.setLayout(verticalLayout);
    modePanel.setBackground(Color.white);
    //options
    modePanel.add(modeLabel, null);
    modePanel.add(firstOptionRadio, null);
    modePanel.add(secondOptionRadio, null);
    modePanel.add(optionHintLabel);
    modePanel.add(moreLink);
    modePanel.add(thirdOptionRadio, null);
    
    modeLabel.setFont(new Font("", Font.PLAIN, 18));
    modeLabel.setPreferredSize(new Dimension(219, 45));
    modeLabel.setText(Messages.getMessage(Decrypter("")));
    firstOptionRadio.setOpaque(false);
    firstOptionRadio.setMargin(new Insets(2, 20, 2, 20));
    // This radio starts selected. Pressing Next on the OPTIONS card without changing the choice
    // therefore goes to ONLINE_INPUT.
    firstOptionRadio.setSelected(true);
    firstOptionRadio.setText(Messages.getMessage(Decrypter("")));
    firstOptionRadio.setVerticalTextPosition(SwingConstants.TOP);
    secondOptionRadio.setOpaque(false);
    secondOptionRadio.setMargin(new Insets(2, 20, 2, 20));
    secondOptionRadio.setText(Messages.getMessage(Decrypter("")));
    secondOptionRadio.setVerticalTextPosition(SwingConstants.TOP);
    thirdOptionRadio.setOpaque(false);
    thirdOptionRadio.setMargin(new Insets(2, 20, 2, 20));
    thirdOptionRadio.setText(Messages.getMessage(Decrypter("")));
    thirdOptionRadio.setVerticalTextPosition(SwingConstants.TOP);
    // The ButtonGroup keeps exactly one of the three options selected. onNextClicked tests them in
    // group order, first, second, third.
    modeGroup.add(firstOptionRadio);
    modeGroup.add(secondOptionRadio);
    modeGroup.add(thirdOptionRadio);

    optionHintLabel.setText(Messages.getMessage(Decrypter("")));
    optionHintLabel.setOpaque(false);
    moreLink.setText(Messages.getMessage(Decrypter("")));
    moreLink.setForeground(Color.BLUE);
    moreLink.setCursor(new Cursor(Cursor.HAND_CURSOR));
    moreLink.setOpaque(false);
    moreLink.addMouseListener(new ClickHandler(this));
    //input
    inputPanel.setBackground(Color.white);
    inputPanel.setLayout(verticalLayout);
    //text
    inputPanel.add(keyLabel);
    inputPanel.add(keyHintLabel);
    
    keyLabel.setFont(new Font("", Font.PLAIN, 18));
    keyLabel.setText(Messages.getMessage(Decrypter("")));
    keyLabel.setPreferredSize(new Dimension(179, 45));
    keyHintLabel.setText(Messages.getMessage(Decrypter("")));
    //set text field
    keyField.setPreferredSize(new Dimension(280, 22));
    //write the stored key to the field, if there is none write empty
    if(!flag) {
      // Both branches put the stored key into the field, and an empty stored key leaves the field
      // empty. If getLicenseKey returned null, equalsIgnoreCase would throw, and the constructor
      // would catch the exception.
      if(licenseManager.getLicenseKey().equalsIgnoreCase("")) {
        keyField.setText("");
      } else {
        keyField.setText(licenseManager.getLicenseKey());
      } 
    } else {
      keyField.setText(licenseManager.getLicenseKey());
    } 
    //set link
    keyLink.setText(Messages.getMessage(Decrypter("")));
    keyLink.setForeground(Color.blue);
    keyLink.setCursor(new Cursor(Cursor.HAND_CURSOR));
    keyLink.setOpaque(false);
    keyLink.addMouseListener(new MessageClickListener(this));
    
    //help information
    helpPanel.setBackground(Color.white);
    helpPanel.setLayout(verticalLayout);
    helpPanel.add(infoLabel1);
    helpPanel.add(infoLabel2);
    infoLabel1.setPreferredSize(new Dimension(164, 45));
    infoLabel1.setFont(new Font("", Font.PLAIN, 18));
    infoLabel1.setText(Messages.getMessage(Decrypter("")));
    infoLabel2.setText(Messages.getMessage(Decrypter("")));
    //list of offline options
    listPanel.setBackground(Color.white);
    listPanel.setLayout(verticalLayout);
    listPanel.add(listTitle);
    listPanel.add(listLabel1);
    listPanel.add(listLabel2);
    listPanel.add(radioOne);
    listPanel.add(listLabel3);
    listPanel.add(listLabel5);
    listPanel.add(listLabel4);
    listPanel.add(radioTwo);
    
    listTitle.setPreferredSize(new Dimension(128, 45));
    listTitle.setFont(new Font("", Font.PLAIN, 18));
    listTitle.setText(Messages.getMessage(Decrypter("")));
    listLabel1.setText(Messages.getMessage(Decrypter("")));
    listLabel2.setText(Messages.getMessage(Decrypter("")));
    // This radio starts selected, so Next on OFFLINE_OPTIONS goes to OFFLINE_REQUEST unless the
    // user picks the second radio.
    radioOne.setSelected(true);
    radioOne.setMargin(new Insets(2, 20, 2, 2));
    radioOne.setOpaque(false);
    radioOne.setText(Messages.getMessage(Decrypter("")));
    radioOne.setVerticalTextPosition(SwingConstants.TOP);
    listLabel3.setText(Messages.getMessage(Decrypter("")));
    listLabel5.setText(Messages.getMessage(Decrypter("")));
    listLabel4.setText(Messages.getMessage(Decrypter("")));
    radioTwo.setOpaque(false);
    radioTwo.setMargin(new Insets(2, 20, 2, 2));
    radioTwo.setText(Messages.getMessage(Decrypter("")));
    radioTwo.setVerticalTextPosition(SwingConstants.TOP);
    //grouping
    radioGroup.add(radioOne);
    radioGroup.add(radioTwo);
    
    //get license file from disk
    fileTitle.setPreferredSize(new Dimension(268, 45));
    fileTitle.setFont(new Font("", Font.PLAIN, 18));
    fileTitle.setText(Messages.getMessage(Decrypter("")));
    fileHint.setText(Messages.getMessage(Decrypter("")));
    fileField.setPreferredSize(new Dimension(350, 22));
    // With an empty parent string, java.io.File resolves the child name against a system-dependent
    // default directory. The field is therefore pre-filled with an absolute path before the user
    // browses.
    fileField.setText(new File("", Decrypter("")).getAbsolutePath());
    browseButton.setText(Decrypter(""));
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(fileField);
    panel.add(browseButton);
    panel.setOpaque(false);
    filePanel.setLayout(verticalLayout);
    filePanel.setBackground(Color.white);
    filePanel.add(fileTitle);
    filePanel.add(fileHint);
    filePanel.add(panel);

    //save offline file
    offlinePanel.setLayout(verticalLayout);
    // These are only the first contents of this card. showState(OFFLINE_REQUEST) clears
    // offlinePanel and rebuilds it with the key field, the third label and the save-path row.
    offlinePanel.setBackground(Color.white);
    offlinePanel.add(offlineLabel1);
    offlinePanel.add(offlineLabel2);
    offlineLabel1.setFont(new Font("", Font.PLAIN, 18));
    offlineLabel1.setPreferredSize(new Dimension(270, 45));
    offlineLabel1.setText(Messages.getMessage(Decrypter("")));
    offlineLabel2.setText(Messages.getMessage(Decrypter("")));
    // offlineLabel3 gets its text now, but only the OFFLINE_REQUEST rebuild places it on the card.
    offlineLabel3.setText(Messages.getMessage(Decrypter("")));
    offlineField.setPreferredSize(new Dimension(350, 22));
    offlineField.setText(new File("", Decrypter("")).getAbsolutePath());
    offlineBrowseButton.setText(Decrypter(""));

    //show license information
    licensePanel.setBackground(Color.white);
    licensePanel.add(licenseTitle);
    licensePanel.add(licenseScroll);
    licenseTitle.setFont(new Font("", Font.PLAIN, 18));
    licenseTitle.setText(Messages.getMessage(Decrypter("")));
    licenseTitle.setPreferredSize(new Dimension(370, 45));
    licenseScroll.setBorder(BorderFactory.createLineBorder(Color.black));
    licenseScroll.setPreferredSize(new Dimension(370, 330));
    // The license text comes from Messages and is not editable; the scroll pane's viewport holds
    // it.
    licenseArea = new TextPanel(Messages.getMessage(Decrypter("")));
    licenseArea.setCaretPosition(0);
    licenseArea.setEditable(false);
    licenseScroll.getViewport().add(licenseArea);

    //show result information
    resultPanel.setBackground(Color.white);
    resultPanel.setLayout(verticalLayout);
    gapLayout.setHgap(30);
    resultButtonPanel.setLayout(gapLayout);
    resultButtonPanel.setOpaque(false);
    resultTitle.setPreferredSize(new Dimension(219, 45));
    resultTitle.setText(Messages.getMessage(Decrypter("")));
    resultTitle.setFont(new Font("", Font.PLAIN, 18));
    resultLabel.setText(Messages.getMessage(Decrypter("")));
    // getResource returns null for a missing resource, and ImageIcon(URL) then throws
    // NullPointerException, which ends initComponents early.
    resultIconLabel.setIcon(new ImageIcon(MainFrame.class.getResource(Decrypter(""))));
    resultPanel.add(resultTitle);
    resultPanel.add(resultButtonPanel);
    resultButtonPanel.add(resultLabel);
    resultButtonPanel.add(resultIconLabel);

    //show initial state
    showState(currentState);
    //adding menu items and separators to menu
    contextMenu.add(cutItem);
    contextMenu.addSeparator();
    contextMenu.add(copyItem);
    contextMenu.addSeparator();
    contextMenu.add(pasteItem);
    // A right-click listener on keyField, constructed with this dialog, gives the field access to
    // contextMenu.
    keyField.addMouseListener(new PopupMenuClickListener(this));
    // This must run before the three getAction calls below. Otherwise actionMap is empty,
    // getAction returns null, and the items get a null listener, which Swing's listener list
    // ignores, so they do nothing.
    loadFieldActions(keyField);
    cutItem.addActionListener(getAction(Decrypter("")));
    copyItem.addActionListener(getAction(Decrypter("")));
    pasteItem.addActionListener(getAction(Decrypter("")));
  }
    
  //collect the actions of the field by name
  private void loadFieldActions(JTextField field) {
    // Clearing first means a second call leaves no actions from an earlier field behind.
    actionMap.clear();
    //get all actions of text field. cut copy paste selectall...
    Action[] actions = field.getActions();
    int i = 0;
    while(i < actions.length) {
      // Each action is keyed by the string form of one of its properties; an action without that
      // property is stored under "null". When two actions share a name, the later one replaces the
      // earlier one. The loop stops after the first action if skipFlag is set.
      actionMap.put(String.valueOf(actions[i].getValue(Decrypter(""))), actions[i]);
      i++;
      if(skipFlag) break;
    } 
  }
    
  //get action by name
  private Action getAction(String name) {
    // Returns null for a name that loadFieldActions did not store.
    return (Action)actionMap.get(name);
  }
    
  //shows the card of each state and the buttons it needs
  private void showState(int state) {
    // Each case shows or hides the step label, the help link and the three buttons, sets the info
    // texts and button captions it needs, shows its card and records previousState. Several states
    // share the helpPanel card and differ only in the texts written to infoLabel1 and infoLabel2.
    // A state with no case changes nothing.
    boolean flag = skipFlag;
    switch(state) {
      case OPTIONS:
        //display step and help information
        stepLabel.setVisible(true);
        linkLabel.setVisible(true);
        nextButton.setVisible(false);
        backButton.setVisible(false);
        cancelButton.setVisible(true);
        // OPTIONS hides Next and Back. Only Cancel is shown; any move forward comes from the
        // handlers outside this switch.
        cardLayout.show(cardPanel, Decrypter(""));
        previousState = OPTIONS;
        if(!flag) {
          return;
        } 
      case ONLINE_INPUT:
        //display step and help information
        stepLabel.setVisible(true);
        linkLabel.setVisible(true);
        nextButton.setVisible(true);
        backButton.setVisible(false);
        cancelButton.setVisible(true);
        //change text of cancel button
        cancelButton.setText(Messages.getMessage(Decrypter("")));
        // These add calls take keyField and keyLink from offlinePanel if an earlier visit to
        // OFFLINE_REQUEST had placed them there.
        inputPanel.add(keyField);
        inputPanel.add(keyLink);
        cardLayout.show(cardPanel, Decrypter(""));
        previousState = ONLINE_INPUT;
        if(!flag) {
          return;
        } 
      case ONLINE_SUCCESS:
        stepLabel.setVisible(false);
        linkLabel.setVisible(false);
        nextButton.setVisible(false);
        backButton.setVisible(false);
        cancelButton.setVisible(true);
        // The helpPanel card is reused by the result states, so the two info labels must be
        // rewritten each time; otherwise the previous result's texts would remain.
        infoLabel1.setText(Messages.getMessage(Decrypter("")));
        infoLabel2.setText(Messages.getMessage(Decrypter("")));
        cancelButton.setText(Messages.getMessage(Decrypter("")));
        cardLayout.show(cardPanel, Decrypter(""));
        previousState = ONLINE_SUCCESS;
        if(!flag) {
          return;
        } 
      case ONLINE_CONNECTION_ERROR:
        stepLabel.setVisible(false);
        linkLabel.setVisible(true);
        nextButton.setVisible(true);
        backButton.setVisible(true);
        cancelButton.setVisible(true);
        infoLabel1.setText(Messages.getMessage(Decrypter("")));
        infoLabel2.setText(Messages.getMessage(Decrypter("")));
        cancelButton.setText(Messages.getMessage(Decrypter("")));
        cardLayout.show(cardPanel, Decrypter(""));
        previousState = ONLINE_CONNECTION_ERROR;
        if(!flag) {
          return;
        } 
      case ONLINE_FAILURE:
        stepLabel.setVisible(false);
        linkLabel.setVisible(true);
        nextButton.setVisible(true);
        backButton.setVisible(false);
        cancelButton.setVisible(true);
        infoLabel1.setText(Messages.getMessage(Decrypter("")));
        infoLabel2.setText(Messages.getMessage(Decrypter("")));
        cancelButton.setText(Messages.getMessage(Decrypter("")));
        cardLayout.show(cardPanel, Decrypter(""));
        previousState = ONLINE_FAILURE;
        if(!flag) {
          return;
        } 
      case OFFLINE_OPTIONS:
        stepLabel.setVisible(false);
        linkLabel.setVisible(true);
        nextButton.setVisible(true);
        backButton.setVisible(false);
        cancelButton.setVisible(true);
        cardLayout.show(cardPanel, Decrypter(""));
        previousState = OFFLINE_OPTIONS;
        if(!flag) {
          return;
        } 
      case OFFLINE_LOAD:
        stepLabel.setVisible(false);
        linkLabel.setVisible(true);
        nextButton.setVisible(true);
        backButton.setVisible(false);
        cancelButton.setVisible(true);
        cancelButton.setText(Messages.getMessage(Decrypter("")));
        cardLayout.show(cardPanel, Decrypter(""));
        previousState = OFFLINE_LOAD;
        if(!flag) {
          return;
        } 
      case OFFLINE_LOAD_SUCCESS:
        stepLabel.setVisible(false);
        linkLabel.setVisible(false);
        nextButton.setVisible(false);
        backButton.setVisible(false);
        cancelButton.setVisible(true);
        infoLabel1.setText(Messages.getMessage(Decrypter("")));
        infoLabel2.setText(Messages.getMessage(Decrypter("")));
        cancelButton.setText(Messages.getMessage(Decrypter("")));
        cardLayout.show(cardPanel, Decrypter(""));
        previousState = OFFLINE_LOAD_SUCCESS;
        if(!flag) {
          return;
        } 
      case OFFLINE_LOAD_FAILURE:
        stepLabel.setVisible(false);
        linkLabel.setVisible(true);
        nextButton.setVisible(true);
        backButton.setVisible(false);
        cancelButton.setVisible(true);
        infoLabel1.setText(Messages.getMessage(Decrypter("")));
        infoLabel2.setText(Messages.getMessage(Decrypter("")));
        cancelButton.setText(Messages.getMessage(Decrypter("")));
        cardLayout.show(cardPanel, Decrypter(""));
        previousState = OFFLINE_LOAD_FAILURE;
        if(!flag) {
          return;
        } 
      case OFFLINE_REQUEST:
        stepLabel.setVisible(false);
        linkLabel.setVisible(true);
        nextButton.setVisible(true);
        backButton.setVisible(false);
        cancelButton.setVisible(true);
        //the offline panel also needs the key field and the save path
        offlinePanel.removeAll();
        // The removeAll just above empties the card, so repeated visits rebuild it once instead of
        // adding components again. A new row panel is created on each visit.
        offlinePanel.add(offlineLabel1);
        offlinePanel.add(offlineLabel2);
        // This moves keyField and keyLink out of inputPanel, so the key typed on either card is
        // the one activateFromFile reads.
        offlinePanel.add(keyField);
        offlinePanel.add(keyLink);
        offlinePanel.add(offlineLabel3);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(offlineField);
        panel.add(offlineBrowseButton);
        panel.setOpaque(false);
        offlinePanel.add(panel);
        cancelButton.setText(Messages.getMessage(Decrypter("")));
        cardLayout.show(cardPanel, Decrypter(""));
        previousState = OFFLINE_REQUEST;
        if(!flag) {
          return;
        } 
      case OFFLINE_REQUEST_SAVED:
        // helpLabel is added to helpPanel and never removed, so it stays visible on later states
        // that use the helpPanel card. Adding it again only re-adds the same child.
        helpPanel.add(helpLabel);
        stepLabel.setVisible(false);
        linkLabel.setVisible(true);
        nextButton.setVisible(false);
        backButton.setVisible(false);
        cancelButton.setVisible(true);
        infoLabel1.setText(Messages.getMessage(Decrypter("")));
        // The second line wraps the current save path from offlineField between two messages. The
        // path shown is the one written by onSaveClicked or typed by the user.
        infoLabel2.setText(new StringBuffer()
            .append(Messages.getMessage(Decrypter("")))
            .append(offlineField.getText())
            .append(Messages.getMessage(Decrypter("")))
            .toString());
        cancelButton.setText(Messages.getMessage(Decrypter("")));
        cardLayout.show(cardPanel, Decrypter(""));
        previousState = OFFLINE_REQUEST_SAVED;
        if(!flag) {
          return;
        } 
      case REMOVE:
        stepLabel.setVisible(false);
        linkLabel.setVisible(true);
        nextButton.setVisible(false);
        backButton.setVisible(true);
        cancelButton.setVisible(true);
        infoLabel1.setText(Messages.getMessage(Decrypter("")));
        infoLabel2.setText(Messages.getMessage(Decrypter("")));
        // In this state Back gets its own caption. onBackClicked has no REMOVE case, while
        // onVerifyClicked does handle REMOVE.
        backButton.setText(Messages.getMessage(Decrypter("")));
        cancelButton.setText(Messages.getMessage(Decrypter("")));
        cardLayout.show(cardPanel, Decrypter(""));
        previousState = REMOVE;
        if(!flag) {
          return;
        } 
      case REMOVE_SUCCESS:
        stepLabel.setVisible(false);
        linkLabel.setVisible(true);
        nextButton.setVisible(false);
        backButton.setVisible(false);
        cancelButton.setVisible(true);
        infoLabel1.setText(Messages.getMessage(Decrypter("")));
        infoLabel2.setText(Messages.getMessage(Decrypter("")));
        cancelButton.setText(Messages.getMessage(Decrypter("")));
        cardLayout.show(cardPanel, Decrypter(""));
        previousState = REMOVE_SUCCESS;
        if(!flag) {
          return;
        } 
      case REMOVE_CONNECTION_ERROR:
        stepLabel.setVisible(false);
        linkLabel.setVisible(true);
        nextButton.setVisible(true);
        backButton.setVisible(true);
        cancelButton.setVisible(true);
        infoLabel1.setText(Messages.getMessage(Decrypter("")));
        infoLabel2.setText(Messages.getMessage(Decrypter("")));
        backButton.setText(Messages.getMessage(Decrypter("")));
        cancelButton.setText(Messages.getMessage(Decrypter("")));
        cardLayout.show(cardPanel, Decrypter(""));
        previousState = REMOVE_CONNECTION_ERROR;
        if(!flag) {
          return;
        } 
      case REMOVE_FAILURE:
        stepLabel.setVisible(false);
        linkLabel.setVisible(true);
        nextButton.setVisible(false);
        backButton.setVisible(false);
        cancelButton.setVisible(true);
        infoLabel1.setText(Messages.getMessage(Decrypter("")));
        infoLabel2.setText(Messages.getMessage(Decrypter("")));
        cancelButton.setText(Messages.getMessage(Decrypter("")));
        cardLayout.show(cardPanel, Decrypter(""));
        previousState = REMOVE_FAILURE;
        if(!flag) {
          return;
        } 
      // LICENSE_TEXT leaves previousState untouched, so onBackClicked can return to the card shown
      // before. It is also the only state that hides Cancel.
      case LICENSE_TEXT:
        stepLabel.setVisible(false);
        linkLabel.setVisible(false);
        nextButton.setVisible(true);
        cancelButton.setVisible(false);
        backButton.setVisible(false);
        cardLayout.show(cardPanel, Decrypter(""));
        if(!flag) {
          return;
        } 
        cardLayout.show(cardPanel, Decrypter(""));
        return;
      case WAITING:
        // WAITING only switches the card. The caller has already disabled the buttons it wants
        // blocked before calling showState.
        cardLayout.show(cardPanel, Decrypter(""));
        return;
      default:
        return;
    } 
  }
    
  //verify the key online with the license server
  private void verifyOnline() {
    // Verifies the key in keyField with the server. An invalid key gives ONLINE_FAILURE without
    // any request. For a valid key, the request is built, sent and the response checked. Success
    // needs both the expected status value and licenseManager.isLicensed accepting the returned
    // value. Any other response gives ONLINE_FAILURE, and any exception during the request gives
    // ONLINE_CONNECTION_ERROR. With skipFlag set, only the final showState runs.
    boolean flag = skipFlag;
    if(!flag) {
      // The key is trimmed before validation, so surrounding spaces typed or pasted into the field
      // do not fail the check.
      if(licenseManager.isValid(keyField.getText().trim())) {
        //prepare the request parameters
        prepareRequestParams();
        try {
          //send the request
          URL url = new URL(Decrypter(""));
          responseParams = (new HttpFormClient(url, requestParams)).send();
          // The response must contain the status key. A response without it is logged with a
          // timestamp and treated as ONLINE_FAILURE, not as a connection error.
          if(responseParams.containsKey(Decrypter(""))) {
            // A status that is present but does not match, or a matching status whose value
            // isLicensed rejects, both fall through to ONLINE_FAILURE below.
            if(((String)responseParams.get(Decrypter(""))).equalsIgnoreCase("")) {
              //verify success, store the key and show the finish state
              if(licenseManager.isLicensed((String)responseParams.get(Decrypter("")))) {
                currentState = ONLINE_SUCCESS;
                showState(currentState);
                return;
              } 
            } 
            currentState = ONLINE_FAILURE;
            showState(currentState);
            return;
          } 
          // Each failure path prints a formatted timestamp to standard output; only the exception
          // paths also print a stack trace.
          String now = (new SimpleDateFormat(Decrypter(""))).format(new Long(System.currentTimeMillis()));
          System.out.println((new StringBuffer()).append(Decrypter("")).append(now).append(Decrypter("")).toString());
          currentState = ONLINE_FAILURE;
          showState(currentState);
          return;
        } catch(MalformedURLException ex1) {
          // A malformed URL and any other exception both end in ONLINE_CONNECTION_ERROR, the state
          // whose card offers Back and Next.
          String now = (new SimpleDateFormat(Decrypter(""))).format(new Long(System.currentTimeMillis()));
          System.out.println((new StringBuffer()).append(Decrypter("")).append(now).append(Decrypter("")).toString());
          ex1.printStackTrace();
          currentState = ONLINE_CONNECTION_ERROR;
          showState(currentState);
          return;
        } catch(Exception ex2) {
          String now = (new SimpleDateFormat(Decrypter(""))).format(new Long(System.currentTimeMillis()));
          System.out.println((new StringBuffer()).append(Decrypter("")).append(now).append(Decrypter("")).toString());
          ex2.printStackTrace();
          currentState = ONLINE_CONNECTION_ERROR;
          showState(currentState);
          return;
        }
      } 
      // This path is reached when the key fails isValid. It logs and records ONLINE_FAILURE, which
      // the showState call after the if then displays.
      String now = (new SimpleDateFormat(Decrypter(""))).format(new Long(System.currentTimeMillis()));
      System.out.println((new StringBuffer()).append(Decrypter("")).append(now).append(Decrypter("")).toString());
      currentState = ONLINE_FAILURE;
    } 
    // With skipFlag set, no branch above runs, and this only redraws the current state.
    showState(currentState);
  }

  //prepare properties to send to server
  private void prepareRequestParams() {
    // Writes five entries into requestParams: machine id, trimmed key, one system property, and
    // the RegisterManager title and subtitle. It then logs a timestamp and the values of the
    // entries it finds. verifyOnline and removeLicense both call it, so they send the same fields.
    boolean flag = skipFlag;
    //put machine id, key, system property, title and subtitle in
    requestParams.put(Decrypter(""), licenseManager.getMachineId());
    requestParams.put(Decrypter(""), keyField.getText().trim());
    // The system property lookup defaults to an empty string, so a missing property never puts
    // null into the Hashtable.
    requestParams.put(Decrypter(""), System.getProperties().getProperty(Decrypter(""), ""));
    requestParams.put(Decrypter(""), RegisterManager.getTitle());
    requestParams.put(Decrypter(""), RegisterManager.getSubtitle());
    String now = (new SimpleDateFormat(Decrypter(""))).format(new Long(System.currentTimeMillis()));
    System.out.println((new StringBuffer()).append(Decrypter("")).append(now).append(Decrypter("")).toString());
    // Each block below prints a value only when its key is present, then looks up the next key for
    // the following block.
    boolean containsKey = requestParams.containsKey(Decrypter(""));
    if(!flag) {
      if(containsKey) {
        System.out.println((new StringBuffer()).append(Decrypter("")).append((String)requestParams.get(Decrypter(""))).toString());
      } 
      containsKey = requestParams.containsKey(Decrypter(""));
    } 
    if(!flag) {
      if(containsKey) {
        System.out.println((new StringBuffer()).append(Decrypter("")).append((String)requestParams.get(Decrypter(""))).toString());
      } 
      containsKey = requestParams.containsKey(Decrypter(""));
    } 
    if(!flag) {
      if(containsKey) {
        System.out.println((new StringBuffer()).append(Decrypter("")).append((String)requestParams.get(Decrypter(""))).toString());
      } 
      containsKey = requestParams.containsKey(Decrypter(""));
    } 
    if(!flag) {
      if(containsKey) {
        System.out.println((new StringBuffer()).append(Decrypter("")).append((String)requestParams.get(Decrypter(""))).toString());
      } 
      containsKey = requestParams.containsKey(Decrypter(""));
    } 
    if(containsKey) {
      System.out.println((new StringBuffer()).append(Decrypter("")).append((String)requestParams.get(Decrypter(""))).toString());
    } 
    System.out.println(Decrypter(""));
  }

  //load the license file to check for activating
  private void loadLicenseFile(File file) throws Exception {
    // Shows OFFLINE_LOAD_SUCCESS when licenseManager.isReadable accepts the file, and
    // OFFLINE_LOAD_FAILURE otherwise. The file comes from the trimmed fileField text.
    boolean flag = skipFlag;
    if(!flag) {
      if(licenseManager.isReadable(file)) {
        currentState = OFFLINE_LOAD_SUCCESS;
        showState(currentState);
        return;
      } 
      currentState = OFFLINE_LOAD_FAILURE;
    } 
    showState(currentState);
  }

  //write the offline file for the entered key
  private void activateFromFile(File file) throws Exception {
    // Checks three things in order: the trimmed key must pass isValid, the machine id is compared,
    // and licenseManager.isWritable must accept the file. Only when all three pass does the dialog
    // move to OFFLINE_REQUEST_SAVED. Each failed check shows an error dialog and leaves the
    // current state and card unchanged, so the user can correct the input and press Next again.
    boolean flag = skipFlag;
    if(!flag) {
      //in case of an invalid key
      if(licenseManager.isValid(keyField.getText().trim())) {
        //in case of a missing machine id
        if(licenseManager.getMachineId() != "") {
          // Passing the file to isWritable is the last check. Its result alone decides between the
          // saved state and the error dialog below.
          if(licenseManager.isWritable(file)) {
            currentState = OFFLINE_REQUEST_SAVED;
            showState(currentState);
            return;
          } 
          // This dialog covers a false result from isWritable; the next two dialogs cover the
          // machine id check and the key check.
          JOptionPane.showMessageDialog(this, Messages.getMessage(Decrypter("")), Messages.getMessage(Decrypter("")), JOptionPane.ERROR_MESSAGE);
          return;
        } 
        JOptionPane.showMessageDialog(this, Messages.getMessage(Decrypter("")), Messages.getMessage(Decrypter("")), JOptionPane.ERROR_MESSAGE);
        return;
      } 
    } 
    // Reached for an invalid key, and also whenever skipFlag is set.
    JOptionPane.showMessageDialog(this, Messages.getMessage(Decrypter("")), Messages.getMessage(Decrypter("")), JOptionPane.ERROR_MESSAGE);
  }
    
  //remove the license online
  private void removeLicense() {
    // Sends the removal request with the same parameters as verification. A request exception
    // gives REMOVE_CONNECTION_ERROR. A response with the matching status deletes the file returned
    // by getBackupPath, calls isLicensed with an empty string and shows REMOVE_SUCCESS. A
    // different status, or no status key, gives REMOVE_FAILURE. The key is not checked with
    // isValid first.
    boolean flag = skipFlag;
    prepareRequestParams();
    try {
      URL url = new URL(Decrypter(""));
      // The send happens before any skipFlag test, so the request is made even when skipFlag is
      // set.
      responseParams = (new HttpFormClient(url, requestParams)).send();
    } catch(MalformedURLException ex1) {
      String now = (new SimpleDateFormat(Decrypter(""))).format(new Long(System.currentTimeMillis()));
      System.out.println((new StringBuffer()).append(Decrypter("")).append(now).append(Decrypter("")).toString());
      ex1.printStackTrace();
      currentState = REMOVE_CONNECTION_ERROR;
      showState(currentState);
      return;
    } catch(Exception ex2) {
      String now = (new SimpleDateFormat(Decrypter(""))).format(new Long(System.currentTimeMillis()));
      System.out.println((new StringBuffer()).append(Decrypter("")).append(now).append(Decrypter("")).toString());
      ex2.printStackTrace();
      currentState = REMOVE_CONNECTION_ERROR;
      showState(currentState);
      return;
    }
        
    if(!flag) {
      if(responseParams.containsKey(Decrypter(""))) {
        if(((String)responseParams.get(Decrypter(""))).equalsIgnoreCase("")) {
          //remove key from storage and show the finish state
          licenseManager.getBackupPath().delete();
          // This call follows the backup file deletion, and its result is ignored; the dialog
          // moves to REMOVE_SUCCESS either way.
          licenseManager.isLicensed("");
          currentState = REMOVE_SUCCESS;
          showState(currentState);
          return;
        } 
        currentState = REMOVE_FAILURE;
        showState(currentState);
        return;
      } 
      String now = (new SimpleDateFormat(Decrypter(""))).format(new Long(System.currentTimeMillis()));
      System.out.println((new StringBuffer()).append(Decrypter("")).append(now).append(Decrypter("")).toString());
      currentState = REMOVE_FAILURE;
    } 
    showState(currentState);
  }

  //next click event
  public void onNextClicked(ActionEvent evt) {
    // Acts on the state currently shown. Result states close the dialog. Choice cards move on
    // according to the selected radio. ONLINE_INPUT starts verification on a thread. The offline
    // load and request cards process the file paths in their fields. WAITING and LICENSE_TEXT fall
    // to the default case, so Next does nothing while a request runs. Exceptions are printed.
    boolean flag = skipFlag;
    try {
      switch(currentState) {
        case OPTIONS:
          //check which radio button is selected
          if(firstOptionRadio.isSelected()) {
            currentState = ONLINE_INPUT;
            showState(currentState);
            if(!flag) {
              return;
            } 
          } 
          if(secondOptionRadio.isSelected()) {
            currentState = OFFLINE_OPTIONS;
            showState(currentState);
            if(!flag) {
              return;
            } 
          } 
          // If none of the first two options is selected and the third is not either, Next does
          // nothing. The third option closes the dialog.
          if(!thirdOptionRadio.isSelected()) {
            return;
          } 
          dispose();
          if(!flag) {
            return;
          } 
        case ONLINE_INPUT:
          // Cancel, Next and the key field are disabled before the WAITING card appears. This
          // stops a second verification from starting while the VerifyThread runs.
          cancelButton.setEnabled(false);
          nextButton.setEnabled(false);
          keyField.setEnabled(false);
          currentState = WAITING;
          showState(currentState);
          (new VerifyThread(this)).start();
          if(!flag) {
            return;
          } 
        case ONLINE_SUCCESS:
          dispose();
          if(!flag) {
            return;
          } 
        case ONLINE_CONNECTION_ERROR:
          dispose();
          if(!flag) {
            return;
          } 
        case ONLINE_FAILURE:
          dispose();
          if(!flag) {
            return;
          } 
        case OFFLINE_OPTIONS:
          if(radioOne.isSelected()) {
            currentState = OFFLINE_REQUEST;
            showState(currentState);
            if(!flag) {
              return;
            } 
          } 
          if(!radioTwo.isSelected()) {
            return;
          } 
          currentState = OFFLINE_LOAD;
          showState(currentState);
          if(!flag) {
            return;
          } 
        case OFFLINE_LOAD:
          // Reads the trimmed path from fileField. loadLicenseFile shows the success or failure
          // card.
          loadLicenseFile(new File(fileField.getText().trim()));
          if(!flag) {
            return;
          } 
        case OFFLINE_LOAD_SUCCESS:
          dispose();
          if(!flag) {
            return;
          } 
        case OFFLINE_LOAD_FAILURE:
          dispose();
          if(!flag) {
            return;
          } 
        case OFFLINE_REQUEST:
          // Uses the trimmed save path. activateFromFile either moves to OFFLINE_REQUEST_SAVED or
          // shows an error dialog and stays on this card.
          activateFromFile(new File(offlineField.getText().trim()));
          if(!flag) {
            return;
          } 
        case OFFLINE_REQUEST_SAVED:
          dispose();
          if(!flag) {
            return;
          } 
        case REMOVE:
          dispose();
          if(!flag) {
            return;
          } 
        case REMOVE_SUCCESS:
          dispose();
          if(!flag) {
            return;
          } 
        case REMOVE_CONNECTION_ERROR:
          dispose();
          if(!flag) {
            return;
          } 
        case REMOVE_FAILURE:
          dispose();
          break;
        default:
          return;
      }
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }
    
  //back click event
  public void onBackClicked(ActionEvent evt) {
    // Maps each state to the state one step back: key entry to OPTIONS, online errors to key
    // entry, offline cards to their offline parent, a removal connection error to REMOVE.
    // LICENSE_TEXT goes to the card shown before it. States with no case ignore Back. Any
    // exception is swallowed silently.
    boolean flag = skipFlag;
    try {
      switch(currentState) {
        case ONLINE_INPUT:
          if(!flag) {
            //no way back while the key is being verified
            if(!cancelButton.isEnabled()) {
              // A disabled Cancel button marks a running verification, and Back is ignored then.
              return;
            } 
            currentState = OPTIONS;
          } 
          showState(currentState);
          if(!flag) {
            return;
          } 
        case ONLINE_CONNECTION_ERROR:
          currentState = ONLINE_INPUT;
          showState(currentState);
          if(!flag) {
            return;
          } 
        case ONLINE_FAILURE:
          currentState = ONLINE_INPUT;
          showState(currentState);
          if(!flag) {
            return;
          } 
        case OFFLINE_OPTIONS:
          currentState = OPTIONS;
          showState(currentState);
          if(!flag) {
            return;
          } 
        case OFFLINE_LOAD:
          currentState = OFFLINE_OPTIONS;
          showState(currentState);
          if(!flag) {
            return;
          } 
        case OFFLINE_LOAD_FAILURE:
          currentState = OFFLINE_LOAD;
          showState(currentState);
          if(!flag) {
            return;
          } 
        case OFFLINE_REQUEST:
          currentState = OFFLINE_OPTIONS;
          showState(currentState);
          if(!flag) {
            return;
          } 
        case OFFLINE_REQUEST_SAVED:
          currentState = OFFLINE_REQUEST;
          showState(currentState);
          if(!flag) {
            return;
          } 
        case REMOVE_CONNECTION_ERROR:
          currentState = REMOVE;
          showState(currentState);
          if(!flag) {
            return;
          } 
        case LICENSE_TEXT:
          //go back to the state shown before
          if(!flag && initialState == OPTIONS) {
            // Example: opened with mode OPTIONS, the user goes from OFFLINE_OPTIONS to
            // LICENSE_TEXT. previousState is still OFFLINE_OPTIONS, so Back shows that card.
            currentState = previousState;
            showState(currentState);
            return;
          } 
          // Opened with REMOVE, Back also returns to previousState. For other initial modes,
          // currentState stays LICENSE_TEXT and the license card is simply shown again.
          if(initialState == REMOVE) {
            currentState = previousState;
          } 
          showState(currentState);
          return;
        default:
          return;
      }
    } catch(Exception ex) {
      return;
    }
  }

  //retry and remove click event
  public void onVerifyClicked(ActionEvent evt) {
    // Handles three states. Each one disables the relevant buttons, switches to WAITING and starts
    // a thread holding this dialog: RetryVerifyThread after an online connection error, SaveThread
    // from REMOVE, and LoadThread after a removal connection error. Other states are ignored, and
    // exceptions are swallowed.
    boolean flag = skipFlag;
    try {
      switch (currentState) {
        case ONLINE_CONNECTION_ERROR:
          cancelButton.setEnabled(false);
          nextButton.setEnabled(false);
          backButton.setEnabled(false);
          currentState = WAITING;
          showState(currentState);
          new RetryVerifyThread(this).start();
          if(!flag) {
            return;
          } 
        case REMOVE:
          backButton.setEnabled(false);
          cancelButton.setEnabled(false);
          currentState = WAITING;
          showState(currentState);
          new SaveThread(this).start();
          if(!flag) {
            return;
          } 
        case REMOVE_CONNECTION_ERROR:
          cancelButton.setEnabled(false);
          nextButton.setEnabled(false);
          backButton.setEnabled(false);
          currentState = WAITING;
          showState(currentState);
          new LoadThread(this).start();
          break;
        default:
          return;
      }
    } catch(Exception ex) {}
  }
    
  //click event of choose file option
  public void onBrowseClicked(ActionEvent evt) {
    // Opens a file chooser that only accepts files passing ExtensionFilter, because the accept-all
    // filter is turned off.
    JFileChooser jfc = new JFileChooser();
    // new File("").getAbsoluteFile() is the process's working directory, so browsing starts there.
    jfc.setCurrentDirectory(new File("").getAbsoluteFile());
    jfc.setAcceptAllFileFilterUsed(false);
    jfc.setFileFilter(new ExtensionFilter());
    int result = jfc.showOpenDialog(this);
    File selectedFile = jfc.getSelectedFile();
    //show result if user not cancel
    if(selectedFile != null && result == JFileChooser.APPROVE_OPTION) {
      // fileField changes only when the user approves a file. Cancelling keeps the earlier path.
      fileField.setText(selectedFile.getPath());
    }
  }

  //save click event
  public void onSaveClicked(ActionEvent evt) {
    // Lets the user pick a directory for the offline file. If the user cancels, offlineField is
    // left as it was. If the chosen directory exists, the field gets that directory joined with
    // the fixed file name. For a path that does not exist, the field gets the bare chosen path.
    boolean flag = skipFlag;
    //choose the directory to save the file in
    JFileChooser jfc = new JFileChooser();
    jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    int option = jfc.showSaveDialog(this);
    File selectedDir = jfc.getSelectedFile();
    //show result if user not cancel
    int isSuccess = option;
    if(!flag) {
      if(isSuccess != JFileChooser.APPROVE_OPTION) {
        return;
      } 
      // exists() turns the choice into 1 or 0. For example, an existing directory gives 1 and
      // takes the join branch below.
      isSuccess = selectedDir.exists() ? 1 : 0;
    } 
    if(isSuccess != 0) {
      offlineField.setText(new File(selectedDir.getPath(), Decrypter("")).getAbsolutePath());
      if(!flag) {
        return;
      } 
    } 
    // Reached when the chosen directory does not exist, and also whenever skipFlag is set.
    offlineField.setText(selectedDir.getPath());
  }

  /**
   * These static wrappers let other classes in the package reach the private instance methods
   * through a dialog reference.
   */
  static void showState(MainFrame frame, int state) {
    frame.showState(state);
  }
  
  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError. The original exception
   * is kept as the cause, so its stack trace is not lost.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException ex) {
      throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(ex);
    }
  }

  static void verifyOnline(MainFrame frame) {
    frame.verifyOnline();
  }

  static void removeLicense(MainFrame frame) {
    frame.removeLicense();
  }
  
  //decodes a string by xor with a five char key
  private static String Decrypter(String decryptString)
  {
    // Works on the char array copied by toCharArray, so the argument string is unchanged. The
    // output has the same length as the input.
    char[] jChar = decryptString.toCharArray();
    int jLen = jChar.length;
    int pos = 0;
    while (pos < jLen) {
      int key;
      // The value used at each index repeats every five characters. For example, index 7 gives 7 %
      // 5 = 2 and uses the third value.
      switch (pos % 5) {
        case 0:
          key = 6;
          break;
        case 1:
          key = 117;
          break;
        case 2:
          key = 13;
          break;
        case 3:
          key = 22;
          break;
        default:
          key = 77;
          break;
      }
      // XOR with the same value is its own inverse, so passing a result through this method again
      // gives back the original input.
      jChar[pos] = (char)(jChar[pos] ^ key);
      pos++;
    }
    return new String(jChar);
  }
}
