/*
 * Edits the default window size, display mode, cache flag and zoom range held in GlobalSettings
 * through a fixed-size dialog. The constructor builds the widgets, copies the current settings
 * into them with loadSettings() and packs. Typing in either size field rewrites the other so that
 * width stays twice the height. OK validates the size, writes every value back to GlobalSettings
 * and closes. Cancel closes without writing, and Reset only refills the widgets, so nothing is
 * saved until OK succeeds.
 */
package com.ixnelix.panoweaver;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.language.MessageDialogs;
import com.ui.input.NumberField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;

public class ImageSizeDialog extends JDialog {

    // Data
    Rectangle parentBounds = null;

    // GUI components
    JPanel           mainPanel    = new JPanel();
    VerticalFlowLayout    mainLayout   = new VerticalFlowLayout();
    JPanel           sizePanel    = new JPanel();
    JLabel           widthLabel = new JLabel();
    JLabel           heightLabel = new JLabel();
    /**
     * Passes Integer.MAX_VALUE/2 where widthField passes Integer.MAX_VALUE; onHeightKey doubles
     * the height, and 2 × (Integer.MAX_VALUE/2) = 2147483646 still fits in an int.
     */
    NumberField widthField = new NumberField(0,16,1.0,Integer.MAX_VALUE,false,true);
    NumberField heightField = new NumberField(0,16,1.0,Integer.MAX_VALUE/2,false,true);

    JPanel    modePanel    = new JPanel();
    JRadioButton adaptiveRadio = new JRadioButton();
    JRadioButton lockedRadio = new JRadioButton();
    VerticalFlowLayout modeLayout = new VerticalFlowLayout();
    /**
     * Adding both radios to one ButtonGroup makes them exclusive, so onOk only needs to test
     * adaptiveRadio.
     */
    ButtonGroup modeGroup = new ButtonGroup();

    JPanel optionPanel = new JPanel();
    JPanel        anglePanel   = new JPanel();

    JCheckBox     optionCheckBox = new JCheckBox();
    JLabel        firstValueLabel = new JLabel();
    JLabel        secondValueLabel = new JLabel();
    NumberField       firstValueField = new NumberField(1,16,0.0,10.0,true,true);
    NumberField       secondValueField = new NumberField(1,16,0.0,10.0,true,true);

    JPanel        buttonPanel  = new JPanel();
    JButton       okButton     = new JButton();
    JButton       cancelButton = new JButton();
    JButton resetButton = new JButton();

    GridBagLayout    sizeLayout   = new GridBagLayout();
    VerticalFlowLayout  optionLayout = new VerticalFlowLayout();
    FlowLayout      buttonLayout = new FlowLayout();
    GridBagLayout    angleLayout = new GridBagLayout();

    /**
     * Uses the no-argument constructor, so the dialog has no owner, is not modal and is not
     * centred.
     */
    public static void main(String[] args) {
        ImageSizeDialog dialog = new ImageSizeDialog();
        dialog.setVisible(true);
    }

    /**
     * Exceptions from building or loading are printed and swallowed, so a failure leaves a partly
     * filled dialog rather than no dialog.
     */
    public ImageSizeDialog(Frame parent,String title,boolean modal) {
        super(parent,title,modal);
        if(Config.guard == 0){
            // The owner's bounds are copied once here; later moves of the owner do not change
            // where setVisible places the dialog, and with no owner no centring is done.
            if(parent!=null) parentBounds = parent.getBounds();
            try {
                // loadSettings must follow initComponents because it writes into the widgets, and
                // pack comes last so the preferred size accounts for the loaded texts.
                initComponents();
                loadSettings();
                pack();
            } catch(Exception e) {e.printStackTrace();}
        }
    }

    public ImageSizeDialog() {
        this(null,"",false);
    }

    /**
     * Centres the dialog over the owner's saved bounds each time it is shown.
     */
    public void setVisible(boolean vis) {
        if(Config.guard == 0){
            if(parentBounds != null) {
                if(vis) {
                   // Owner at x = 100 with width 800 and a 300-wide dialog gives x = 100 + (800 −
                   // 300) / 2 = 350; a dialog wider than an owner at the screen edge would get a
                   // negative value, which is clamped to 0 below.
                   int x = parentBounds.x + (parentBounds.width  - getWidth()) / 2;
                   int y = parentBounds.y + (parentBounds.height - getHeight()) / 2;
                   if(x < 0) x = 0;
                   if(y < 0) y = 0;
                   setLocation(x, y);
               }
           }
        }
        super.setVisible(vis);
    }//setVisible()

    // GUI init
    private void initComponents() throws Exception {

	setResizable(false);
        // Making okButton the default button lets Enter anywhere in the dialog trigger it.
        getRootPane().setDefaultButton(okButton);

        mainPanel.setLayout(mainLayout);

        // The titles of every panel, label and button are looked up through LanguageManager, using
        // a key produced by decrypt.
        sizePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),LanguageManager.getText(decrypt(""))));
        sizePanel.setLayout(sizeLayout);

	widthLabel.setDisplayedMnemonic('W');
        widthLabel.setLabelFor(widthField);
        widthLabel.setText(LanguageManager.getText(decrypt("")));

	heightLabel.setDisplayedMnemonic('H');
        heightLabel.setLabelFor(heightField);
        heightLabel.setText(LanguageManager.getText(decrypt("")));

        modePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),LanguageManager.getText(decrypt(""))));
        modePanel.setLayout(modeLayout);

        adaptiveRadio.setMnemonic('A');
        adaptiveRadio.setText(LanguageManager.getText(decrypt("")));
        lockedRadio.setMnemonic('L');
        lockedRadio.setText(LanguageManager.getText(decrypt("")));
        modeLayout.setHgap(20);

        optionPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),LanguageManager.getText(decrypt(""))));

        optionPanel.setLayout(optionLayout);
	optionCheckBox.setMnemonic('U');
	optionCheckBox.setText(LanguageManager.getText(decrypt("")));

        anglePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),LanguageManager.getText(decrypt(""))));
        anglePanel.setLayout(angleLayout);

	firstValueLabel.setDisplayedMnemonic('T');
	firstValueLabel.setLabelFor(firstValueField);
	firstValueLabel.setText(LanguageManager.getText(decrypt("")));
	secondValueLabel.setDisplayedMnemonic('M');
	secondValueLabel.setLabelFor(secondValueField);
	secondValueLabel.setText(LanguageManager.getText(decrypt("")));

	okButton.setMnemonic('O');
        okButton.setText(LanguageManager.getText(decrypt("")));
        okButton.addActionListener(new ImageSizeOkListener(this));
	cancelButton.setMnemonic('C');
        cancelButton.setText(LanguageManager.getText(decrypt("")));
	// The input map and the action map below use the same decrypt("") key string, which is what
	// links Escape in the focused window to ImageSizeEscapeAction.
	cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),decrypt(""));
	cancelButton.getActionMap().put(decrypt(""), new ImageSizeEscapeAction(this));
        cancelButton.addActionListener(new ImageSizeCancelListener(this));
        resetButton.setMnemonic('R');
        resetButton.setText(LanguageManager.getText(decrypt("")));
        resetButton.addActionListener(new ImageSizeResetListener(this));

        optionLayout.setHgap(20);

        buttonPanel.setLayout(buttonLayout);
        buttonLayout.setAlignment(FlowLayout.RIGHT);

	// These key listeners implement the 2:1 link between width and height described in onWidthKey
	// and onHeightKey.
	widthField.addKeyListener(new ImageSizeWidthKeyListener(this));
	heightField.addKeyListener(new ImageSizeHeightKeyListener(this));

	getContentPane().add(mainPanel);
        mainPanel.add(sizePanel,  null);
        // One GridBag row holds width label, width field, height label and height field in columns
        // 0 to 3; only the two fields have weightx 1.0, so they share any extra width, and the
        // 20-pixel insets sit at the outer ends.
        sizePanel.add(widthLabel,     new GridBagConstraints(0, 0, 1, 1,0,0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 5, 0), 0, 0));
	sizePanel.add(widthField,    new GridBagConstraints(1, 0, 1, 1, 1.0,0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0)
                                                      , 0, 0));
        sizePanel.add(heightLabel,    new GridBagConstraints(2, 0, 1, 1,0,0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 20, 5, 0), 0, 0));
        sizePanel.add(heightField,     new GridBagConstraints(3, 0, 1, 1,1.0,0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 20),0, 0));

	mainPanel.add(modePanel,      null);
	modePanel.add(adaptiveRadio,  null);
	modePanel.add(lockedRadio,    null);

	modeGroup.add(adaptiveRadio);
	modeGroup.add(lockedRadio);

	mainPanel.add(optionPanel,    null);
	optionPanel.add(optionCheckBox,    null);

        mainPanel.add(anglePanel,null);

	  // Two rows of label plus field; the top row omits bottom inset and the bottom row adds it,
	  // so the pair is spaced as one block.
	  anglePanel.add(firstValueLabel,new GridBagConstraints(0, 0, 1, 1,0,0,
	GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
	  anglePanel.add(firstValueField,new GridBagConstraints(1, 0, 1, 1,1.0,0,
	GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 20),0, 0));
	  anglePanel.add(secondValueLabel,new GridBagConstraints(0, 1, 1, 1,0,0,
	GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 5, 0), 0, 0));
	  anglePanel.add(secondValueField,new GridBagConstraints(1, 1, 1, 1,1.0,0,
	GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0,5, 20),0, 0));


	mainPanel.add(buttonPanel, null);
if(Config.guard == 0){
        // Launcher mode 101 puts OK before Cancel; any other mode puts Cancel first.
        switch(Launcher.getMode()) {
                case 101:
                    buttonPanel.add(okButton,     null);
                    buttonPanel.add(cancelButton, null);
                    if(Config.guard != 0) {
                        buttonPanel.add(cancelButton, null);
                        buttonPanel.add(okButton,     null);
                    }
	            break;
                default:
                    buttonPanel.add(cancelButton, null);
                    buttonPanel.add(okButton,     null);
       }
}else{
	buttonPanel.add(okButton,     null);
}
        // Reset is added after the chosen OK/Cancel pair in every case, so it always sits at the
        // right end of the right-aligned row.
        buttonPanel.add(resetButton, null);
    }

    /**
     * Copies GlobalSettings into the widgets; display mode 0 selects the adaptive radio and any
     * other value selects the locked one.
     */
    void loadSettings() {
	widthField.setText(GlobalSettings.getDefaultWindowSize().width+"");

        if(Config.guard == 0){
	    heightField.setText(GlobalSettings.getDefaultWindowSize().height+"");
	    switch(GlobalSettings.getDisplayMode()) {
                case 0:
                    adaptiveRadio.setSelected(true);
                    if(Config.guard != 0) lockedRadio.setSelected(true);
                    break;
                default:
	    		lockedRadio.setSelected(true);
        }}else{
	    	lockedRadio.setSelected(true);
	}

	// The zoom limits are shown with Java's default float-to-text form, for example 1.0 rather
	// than 1.
	optionCheckBox.setSelected(GlobalSettings.isCacheEnabled());
	firstValueField.setText(GlobalSettings.getZoomMin()+"");
	secondValueField.setText(GlobalSettings.getZoomMax()+"");
    }

    /**
     * Disposing without touching GlobalSettings discards every edit, including those made by
     * Reset.
     */
    void onCancel(ActionEvent e) {
        dispose();
    }

    /**
     * Empty or non-positive size shows a message and returns before anything is saved, leaving the
     * dialog open. Text that parseInt rejects throws inside the try, so the size is not saved but
     * the code after the catch still saves the other settings and closes.
     */
    void onOk(ActionEvent e) {
	try {
	    if(Config.guard != 0) return;
	    if(widthField.getText().equals("")) {
		    MessageDialogs.showMessage(this,decrypt(""));
		    return;
	    }
	    if(heightField.getText().equals("")) {
		    MessageDialogs.showMessage(this,decrypt(""));
		    return;
	    }
	    // Both fields are parsed before either is checked, so a bad height also stops an otherwise
	    // valid width from being saved.
	    Dimension windowSize = new Dimension(Integer.parseInt(widthField.getText()),
					   Integer.parseInt(heightField.getText()));
	    if(windowSize.width <= 0) {
		    MessageDialogs.showMessage(this,decrypt(""));
		    return;
	    }
	    if(Config.guard == 0) {
		    if(windowSize.height <= 0) {
			MessageDialogs.showMessage(this,decrypt(""));
			return;
	    }
	    GlobalSettings.setDefaultWindowSize(windowSize);
	    }else {
		    GlobalSettings.setDefaultWindowSize(windowSize);
	    }
	}catch(Exception ex) {ex.printStackTrace();}

        // Adaptive maps to display mode 0 and locked to 1, the inverse of the reading in
        // loadSettings.
        if(Config.guard == 0) { if(adaptiveRadio.isSelected()) {
            GlobalSettings.setDisplayMode(0);
            if(Config.guard != 0) GlobalSettings.setDisplayMode(1);
        }else{
            GlobalSettings.setDisplayMode(1);
        }}else{
	    GlobalSettings.setDisplayMode(adaptiveRadio.isSelected() ? 1 : 0);
	}

	GlobalSettings.setCacheEnabled(optionCheckBox.isSelected());
	// Each zoom limit has its own try, so an unparsable minimum still lets the maximum be saved,
	// and vice versa.
	try{GlobalSettings.setZoomMin(Float.parseFloat(firstValueField.getText()));}catch(Exception ex){ex.printStackTrace();}
	try{GlobalSettings.setZoomMax(Float.parseFloat(secondValueField.getText()));}catch(Exception ex){ex.printStackTrace();}

        // Reached after a size parse failure as well as after success.
        dispose();
    }

    /**
     * Only refills the widgets and selects locked mode with caching off; GlobalSettings changes
     * only if OK is pressed afterwards.
     */
    void onReset(ActionEvent e) {
	widthField.setText(decrypt(""));
	heightField.setText(decrypt(""));
	lockedRadio.setSelected(true);
	optionCheckBox.setSelected(false);
	firstValueField.setText(decrypt(""));
	secondValueField.setText(decrypt(""));
    }

    // keeps the height at half the typed width
    void onWidthKey(KeyEvent e) {
	// An empty field returns with the height untouched; unparsable text is printed by the catch
	// and also leaves the height as it was.
	try {
	    boolean empty = widthField.getText().equals("");
	    int dim = empty ? 1 : 0;
	    if(Config.guard == 0) {
		if(empty) return;
		// Rounds half up: width 1001 gives 1001 / 2 + 0.5 = 501.0, so 501; width 1000.4 gives
		// 500.7, so 500. Parsing as float means widths above 16777216 may not be exact.
		dim = (int)(Float.parseFloat(widthField.getText()) / 2.0f + 0.5);
	    }
	    heightField.setText(dim+"");
	}catch(Exception ex) { ex.printStackTrace(); }
    }

    // keeps the width at twice the typed height
    void onHeightKey(KeyEvent e) {
	try {
	    boolean empty = heightField.getText().equals("");
	    int dim = empty ? 1 : 0;
	    if(Config.guard == 0) {
		if(empty) return;
		// Height 500 gives width 1000; parseInt rejects decimal text such as 500.5, so the width
		// is then left unchanged.
		dim = Integer.parseInt(heightField.getText()) * 2;
	    }
	    widthField.setText(dim+"");
	}catch(Exception ex) { ex.printStackTrace(); }
    }

    /**
     * XORs each character with one of five keys chosen by its position modulo 5, so the output has
     * the input's length and applying it twice restores the input.
     */
    private static String decrypt(String s) {
        char[] ch = s.toCharArray();
        int len = ch.length;
        int i = 0;
        while (i < len) {
            int key;
            switch (i % 5) {
                case 0: key = 0x07; break;
                case 1: key = 0x62; break;
                case 2: key = 0x51; break;
                case 3: key = 0x4a; break;
                default: key = 0x4b; break;
            }
            ch[i] = (char) (ch[i] ^ key);
            i++;
        }
        return new String(ch);
    }
}
