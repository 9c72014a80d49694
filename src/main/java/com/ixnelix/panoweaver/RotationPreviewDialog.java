/*
 * Lets the user pick yaw and pitch values with sliders while a preview beside the source image
 * updates live. Each slider change copies its value into the matching number field and reapplies
 * ImageFilters.adjustChannels to the preview's image before repainting, and typing a whole number
 * in a field moves its slider, which in turn fires the same change handler. OK closes the dialog
 * and hands a FilterTask carrying the slider values to a ResultDialogHost, and isConfirmed() then
 * reports whether a non-zero adjustment was submitted. Cancel, Escape or closing the window
 * dispose without setting the flag.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.panoweaver.imagefx.FilterTask;
import com.ixnelix.panoweaver.imagefx.ImageFilters;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ui.input.NumberField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

public class RotationPreviewDialog extends JDialog {

    // gui components
    JPanel mainPanel = new JPanel();
    BorderLayout mainLayout = new BorderLayout();

    JPanel centerPanel = new JPanel();

    JPanel imagePanel = new JPanel ();
    JPanel previewPanel = new JPanel ();

    BorderLayout imageLayout = new BorderLayout ();
    BorderLayout previewLayout = new BorderLayout();

    // Border
    TitledBorder imageBorder = new TitledBorder (LanguageManager.getText(decrypt("")));
    TitledBorder previewBorder = new TitledBorder(LanguageManager.getText(decrypt("")));
    TitledBorder sliderBorder = new TitledBorder ("");

    // Layout
    GridLayout centerLayout = new GridLayout();

    JPanel buttonPanel = new JPanel();
    JPanel sliderArea = new JPanel();

    JButton cancelButton = new JButton();
    JButton okButton = new JButton();

    // container layout
    FlowLayout buttonLayout = new FlowLayout();

    // yaw adjustment

    JLabel yawLabel = new JLabel();
    /**
     * Its range of −180 to 180 and the pitch slider's −100 to 100 are set in initComponents; the
     * number fields are given the same limits.
     */
    JSlider yawSlider = new JSlider();
    NumberField yawField = new NumberField(0,4,-180.0,180.0,true,true);

    JLabel pitchLabel = new JLabel();
    JSlider pitchSlider = new JSlider();
    NumberField pitchField = new NumberField(0,4,-100.0,100.0,true,true);

    JPanel yawPanel = new JPanel ();
    JPanel pitchPanel = new JPanel ();

    /**
     * Shared by yawPanel and pitchPanel; FlowLayout keeps no per-container state, so one instance
     * with LEFT alignment serves both rows.
     */
    FlowLayout rowLayout = new FlowLayout ();

    GridLayout sliderLayout = new GridLayout ();

    // data
    int yaw;
    /**
     * Together with yaw, holds the slider values last read by the change handlers; onOk reads the
     * sliders directly instead.
     */
    int pitch;

    ImagePreviewCanvas imageView;
    PreviewPanel previewComponent;

    /**
     * Must be set before initComponents runs, because initComponents builds the ImagePreviewCanvas
     * from it.
     */
    BufferedImage sourceImage;

    /**
     * Stays false unless onOk finishes with at least one slider away from zero.
     */
    private boolean confirmed = false;

    public RotationPreviewDialog(java.awt.Frame parent, BufferedImage image, boolean modal) {
        super(parent,LanguageManager.getText(decrypt("")), modal);
        try {
            // Closing through the window frame disposes the dialog without going through onOk, so
            // confirmed stays false.
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            this.sourceImage = image;
            initComponents ();
            pack ();
        }catch(Exception e) {e.printStackTrace();}
    }

    /**
     * Uses a new Frame as owner, a null image and modal mode.
     */
    public RotationPreviewDialog() {
        this(new Frame(),null,true);
        try{initComponents();}catch(Exception ex){ex.printStackTrace();}
    }

    private void initComponents() throws Exception {
        rowLayout.setAlignment (FlowLayout.LEFT);

        mainPanel.setLayout(mainLayout);

        imagePanel.setLayout (imageLayout);
        previewPanel.setLayout (previewLayout);

        imagePanel.setBorder (imageBorder);
        // Two 175-pixel panels fill the 350-pixel width; 200 for the images, 100 for the sliders
        // and 35 for the buttons add up to the 335-pixel height of mainPanel.
        imagePanel.setPreferredSize (new Dimension (175,200));
        previewPanel.setBorder (previewBorder);
        previewPanel.setPreferredSize(new Dimension(175,200));

        mainPanel.setMinimumSize (new Dimension (350, 335));
        mainPanel.setPreferredSize (new Dimension (350,335));

        centerPanel.setLayout (centerLayout);

        cancelButton.setText(LanguageManager.getText(decrypt("")));
	cancelButton.addActionListener(new RotationCancelListener(this));
        okButton.setText(LanguageManager.getText(decrypt("")));
	okButton.addActionListener(new RotationOkListener(this));

        sliderArea.setLayout (sliderLayout);

        buttonPanel.setLayout(buttonLayout);
        buttonLayout.setAlignment(FlowLayout.RIGHT);

        yawField.setPreferredSize(new Dimension(40, 22));
        yawField.setText("");
        yawField.setHorizontalAlignment(SwingConstants.RIGHT);
	yawField.addKeyListener(new RotationYawKeyListener(this));

        sliderArea.setBorder (sliderBorder);
        sliderArea.setMinimumSize (new Dimension(350, 100));
        sliderArea.setPreferredSize(new Dimension(350, 100));

        yawSlider.setMajorTickSpacing(60);
        yawSlider.setMaximum(180);
        yawSlider.setMinimum(-180);
        yawSlider.setMinorTickSpacing(15);
        yawSlider.setPaintLabels(false);
        yawSlider.setPaintTicks(true);
        yawSlider.setValue(0);
	yawSlider.addChangeListener (new RotationYawChangeListener(this));

        setResizable (false);

        // GridLayout's default of one row places the image panel and the preview panel side by
        // side.
        centerLayout.setColumns (2);

        yawLabel.setText(LanguageManager.getText(decrypt("")));
        yawLabel.setPreferredSize (new Dimension (65,22));
        yawLabel.setHorizontalAlignment (JLabel.TRAILING);

        pitchLabel.setText(LanguageManager.getText(decrypt("")));
        pitchLabel.setPreferredSize (new Dimension (65,22));
        pitchLabel.setHorizontalAlignment (JLabel.TRAILING);

        pitchField.setPreferredSize(new Dimension(40, 22));
        pitchField.setText("");
        pitchField.setHorizontalAlignment(SwingConstants.RIGHT);
	pitchField.addKeyListener(new RotationPitchKeyListener(this));

        pitchSlider.setMajorTickSpacing(50);
        pitchSlider.setMaximum(100);
        pitchSlider.setMinimum(-100);
        pitchSlider.setMinorTickSpacing(10);
        pitchSlider.setPaintTicks(true);
        pitchSlider.setValue(0);
	pitchSlider.addChangeListener (new RotationPitchChangeListener(this));

        yawPanel.setLayout (rowLayout);
        pitchPanel.setLayout(rowLayout);

        // One column and two rows stack the yaw row above the pitch row.
        sliderLayout.setColumns (1);
        sliderLayout.setRows (2);

        centerPanel.setMinimumSize (new Dimension(350, 200));
        centerPanel.setPreferredSize (new Dimension (350, 200));
        buttonPanel.setPreferredSize(new Dimension(350, 35));
        yawPanel.setMinimumSize (new Dimension (350,60));
        yawPanel.setPreferredSize (new Dimension (350,60));
        pitchPanel.setMinimumSize (new Dimension (350,60));
        pitchPanel.setPreferredSize (new Dimension (350,60));


        getContentPane().add(mainPanel);

        centerPanel.add (imagePanel);
        centerPanel.add (previewPanel);

	if(Config.guard == 0) {
        // When the named system property starts with the given prefix, OK comes before Cancel;
        // otherwise Cancel comes first.
        if(System.getProperties().getProperty(decrypt(""), "").startsWith(decrypt(""))){
            buttonPanel.add(okButton);
            buttonPanel.add(cancelButton);
	    if(Config.guard != 0) {
		    buttonPanel.add(cancelButton);
		    buttonPanel.add(okButton);
	    }
        }else{
            buttonPanel.add(cancelButton);
            buttonPanel.add(okButton);
        }
	}else{
		buttonPanel.add(okButton);
	}

        pitchPanel.add (pitchLabel);
        pitchPanel.add (pitchSlider);
        pitchPanel.add (pitchField);
        yawPanel.add (yawLabel);
        yawPanel.add (yawSlider);
        yawPanel.add (yawField);
        sliderArea.add (yawPanel);
        sliderArea.add (pitchPanel);

        mainPanel.add (sliderArea,BorderLayout.CENTER);
        mainPanel.add (centerPanel,BorderLayout.NORTH);
        mainPanel.add (buttonPanel,BorderLayout.SOUTH);

        // The preview component is built on top of the canvas for the source image, and later
        // changes are drawn into the image it returns from buildImage().
        imageView = new ImagePreviewCanvas(sourceImage);
        previewComponent = new PreviewPanel(imageView);

        imagePanel.add (imageView,BorderLayout.CENTER);
        previewPanel.add (previewComponent,BorderLayout.CENTER);

        // Enter and Escape get their own listener instances, separate from the ones added to the
        // buttons, and work anywhere in the focused window.
        okButton.registerKeyboardAction(new RotationOkListener(this),
                                         KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                                         JComponent.WHEN_IN_FOCUSED_WINDOW);
        cancelButton.registerKeyboardAction(new RotationCancelListener(this),
                                         KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                         JComponent.WHEN_IN_FOCUSED_WINDOW);

    }

    public boolean isConfirmed(){
        return confirmed;
    }

    /**
     * Both sliders are read here and in onPitchChanged, so each redraw applies the current yaw and
     * pitch together, whichever slider moved.
     */
    public void onYawChanged (ChangeEvent e){
        yaw = yawSlider.getValue();
        pitch = pitchSlider.getValue();
        yawField.setText(Integer.toString (yaw));
        // The 0 and null arguments are passed unchanged on every call; the result is seen only
        // through the repaint that follows.
        ImageFilters.adjustChannels (previewComponent.buildImage (),yaw,pitch,0,null);
        previewComponent.repaint ();
    }

    public void onPitchChanged (ChangeEvent e){
        yaw = yawSlider.getValue();
        pitch = pitchSlider.getValue();
        pitchField.setText(Integer.toString (pitch));
        ImageFilters.adjustChannels (previewComponent.buildImage (),yaw,pitch,0,null);
        previewComponent.repaint ();
    }

    /**
     * The dialog is hidden and disposed before the result dialog is built, so the result dialog is
     * not shown over this one.
     */
    public void onOk (ActionEvent e){
        this.setVisible (false);
        this.dispose ();

        ResultDialogHost resultDialog;
        resultDialog = ResultDialogHost.create (this,false);
        // The task is given the full source image, not the preview's image, with yaw as size A,
        // pitch as size B and 0 as size C.
        FilterTask task = new FilterTask (sourceImage,decrypt(""));
        task.setSizeA (yawSlider.getValue());
        task.setSizeB (pitchSlider.getValue());
        task.setSizeC (0);

        resultDialog.setListener (task);
        resultDialog.showDialog ();

	// With both sliders at 0 the task is still shown but confirmed stays false; the flag is set
	// only after showDialog() returns.
	if(Config.guard == 0 && yawSlider.getValue() == 0 && pitchSlider.getValue() == 0) return;

        confirmed = true;
    }

    public void onCancel (ActionEvent e){
        this.dispose ();
    }

    /**
     * A blank field returns without moving the slider. Other text goes to parseInt untrimmed, so a
     * lone minus sign or surrounding spaces make it throw out of this method.
     */
    public void onYawFieldKey (KeyEvent e){
	if(Config.guard == 0) { if(yawField.getText().trim().equalsIgnoreCase("")) return; }
	else if(yawField.getText().trim().equalsIgnoreCase("")) yawField.setText("");
	// JSlider clamps to its range, so typing 250 sets the slider to 180, and the change handler
	// then writes 180 back into the field.
	yawSlider.setValue (Integer.parseInt (yawField.getText()));
    }

    public void onPitchFieldKey (KeyEvent e){
	if(Config.guard == 0) { if(pitchField.getText().trim().equalsIgnoreCase("")) return; }
	else if(pitchField.getText().trim().equalsIgnoreCase("")) pitchField.setText("");
	pitchSlider.setValue (Integer.parseInt (pitchField.getText()));
    }

    /**
     * Same position-keyed XOR as the other dialog but with its own five keys, so strings from one
     * dialog do not read correctly through the other's decrypt.
     */
    private static String decrypt(String s) {
        char[] ch = s.toCharArray();
        int len = ch.length;
        int i = 0;
        while (i < len) {
            int key;
            switch (i % 5) {
                case 0: key = 0x30; break;
                case 1: key = 0x0e; break;
                case 2: key = 0x28; break;
                case 3: key = 0x69; break;
                default: key = 0x0c; break;
            }
            ch[i] = (char) (ch[i] ^ key);
            i++;
        }
        return new String(ch);
    }
}
