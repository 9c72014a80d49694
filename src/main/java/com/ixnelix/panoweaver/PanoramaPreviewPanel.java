/*
 * Holds two images and two angle values, one pair per display mode, and keeps them in step with
 * the shared PanoramaSession and GlobalSettings. The mode combo picks which image the canvas
 * paints and which angle the slider and number field edit, and getCurrentImage and getCurrentAngle
 * route every read through the mode. Session changes arrive in propertyChange, which enables or
 * disables the controls, pulls in changed images and angles, repaints, and resyncs the slider.
 * User edits flow the other way: field to slider, slider to setAngle, and setAngle to the settings
 * and the session.
 */
package com.ixnelix.panoweaver;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.ixnelix.panoweaver.a.FileChooserImportPano;
import com.ixnelix.panoweaver.image.ImageUtil;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.language.Translatable;
import com.ixnelix.panoweaver.resource.Icons;
import com.ui.input.NumberField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.basic.BasicButtonUI;

public class PanoramaPreviewPanel extends JPanel implements Labeled,
        Translatable, PropertyChangeListener {

    /**
     * Mode codes. setAngle, setImage and loadFile test the literal 2, which equals
     * MODE_RECTILINEAR.
     */
    private static final int MODE_CIRCULAR = 1;
    private static final int MODE_RECTILINEAR = 2;
    /**
     * Any value other than MODE_RECTILINEAR falls to the default branches, which use flatImage,
     * circularAngle and previewFile.
     */
    private int mode;
    /**
     * Image shown in MODE_RECTILINEAR; every change is mirrored into the session as its thumbnail.
     */
    private BufferedImage sphericalImage;
    /**
     * Image shown in the other mode; every change is mirrored into the session as its preview
     * image.
     */
    private BufferedImage flatImage;
    /**
     * Written by loadFile in MODE_RECTILINEAR and cleared by resetState.
     */
    private File sourceFile;
    private File previewFile;
    /**
     * Angle for the default mode, mirrored to GlobalSettings as thumbnail size and to the session
     * as preview width; it starts at 30.
     */
    private int circularAngle;
    /**
     * Angle for MODE_RECTILINEAR, mirrored as thumbnail quality and preview height.
     */
    private int rectilinearAngle;
    // params about language
    private String tipFisheye;
    private String tipRectilinear;
    private String tipOpen;
    private String tipClear;
    private String tipReset;
    private String tipPreview;

    /**
     * Field initialisers run before this body, so the widgets exist when initComponents lays them
     * out. resetState then replaces the angles from cached settings. An exception in any of these
     * steps is printed rather than thrown, which leaves a partly built panel.
     */
    public PanoramaPreviewPanel() {
        mode = MODE_RECTILINEAR;
        sphericalImage = null;
        flatImage = null;
        sourceFile = null;
        previewFile = null;
        circularAngle = 30;
        rectilinearAngle = 30;
        try {
            initComponents();
            resetState();
            updateString();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public boolean isReady() {
        return true;
    }

    public String getCaption() {
        return LanguageManager.getText(decode(""));
    }

    /**
     * Reloads every translated label and tooltip from LanguageManager. It then pins the minimum
     * size to the new preferred size, so the layout cannot shrink the panel below what the new
     * texts need.
     */
    public void updateString() {
        fisheyeItem.setText(LanguageManager.getText(decode("")));
        rectilinearItem.setText(LanguageManager.getText(decode("")));
        tipFisheye = LanguageManager.getText(decode(""));
        tipRectilinear = LanguageManager.getText(decode(""));
        tipOpen = LanguageManager.getText(decode(""));
        tipClear = LanguageManager.getText(decode(""));
        tipReset = LanguageManager.getText(decode(""));
        tipPreview = LanguageManager.getText(decode(""));
        setMinimumSize(getPreferredSize());
    }

    /**
     * Subscribes this panel to five session properties; every one of them arrives in
     * propertyChange, which tells them apart by name.
     */
    public void registerListeners(PanoramaSession session) {
        session.addChangeListener(decode(""), this);
        session.addChangeListener(decode(""), this);
        session.addChangeListener(decode(""), this);
        session.addChangeListener(decode(""), this);
        session.addChangeListener(decode(""), this);
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        PanoramaSession panoramasession = PanoramaSession.getInstance();
        String s = propertychangeevent.getPropertyName();
        // The first name always enables the mode combo and both buttons.
        if (s.equals(decode(""))) {
            modeCombo.setEnabled(true);
            leftButton.setEnabled(true);
            rightButton.setEnabled(true);
        } else if (s.equals(decode(""))) {
            // The second name enables the controls only while its new value is non-null, and
            // disables them otherwise.
            if (propertychangeevent.getNewValue() != null) {
                modeCombo.setEnabled(true);
                leftButton.setEnabled(true);
                rightButton.setEnabled(true);
            } else {
                modeCombo.setEnabled(false);
                leftButton.setEnabled(false);
                rightButton.setEnabled(false);
            }
        } else if (s.equals(decode(""))) {
            // The setters write back to the session, so the image (compared by reference) and the
            // angle are pulled in only when they differ from what this panel already holds.
            if (panoramasession.getPreviewImage() != flatImage) {
                setFlatImage(panoramasession.getPreviewImage());
            }
            if (panoramasession.getPreviewWidth() != circularAngle) {
                setCircularAngle(panoramasession.getPreviewWidth());
            }
        } else if (s.equals(decode(""))) {
            if (panoramasession.getThumbnail() != sphericalImage) {
                setSphericalImage(panoramasession.getThumbnail());
            }
            if (panoramasession.getPreviewHeight() != rectilinearAngle) {
                setRectilinearAngle(panoramasession.getPreviewHeight());
            }
        } else {
            // Any other property name clears both images, which writes null to the session as
            // well, and disables the controls.
            setFlatImage(null);
            setSphericalImage(null);
            modeCombo.setEnabled(false);
            leftButton.setEnabled(false);
            rightButton.setEnabled(false);
        }
        // This runs for every event, so the canvas and slider always reflect the mode's current
        // image and angle.
        previewCanvas.repaint();
        if (getCurrentAngle() != angleSlider.getValue()) {
            angleSlider.setValue(getCurrentAngle());
        }
    }

    public Image getFlatImage() {
        return flatImage;
    }

    public Image getSphericalImage() {
        return sphericalImage;
    }

    /**
     * The default branch covers MODE_CIRCULAR and any other mode value.
     */
    public Image getCurrentImage() {
        switch (mode) {
            default:
                return flatImage;

            case MODE_RECTILINEAR:
                return sphericalImage;
        }
    }

    public int getCurrentAngle() {
        switch (mode) {
            default:
                return circularAngle;

            case MODE_RECTILINEAR:
                return rectilinearAngle;
        }
    }

    /**
     * Stores the angle, persists it as the thumbnail size, and forwards it as the session's
     * preview width only when a session instance exists.
     */
    private void setCircularAngle(int i) {
        circularAngle = i;
        GlobalSettings.setThumbnailSize(i);
        PanoramaSession panoramasession = PanoramaSession.getInstance();
        if (panoramasession == null) {
            return;
        } else {
            panoramasession.setPreviewWidth(i);
            return;
        }
    }

    /**
     * Same flow as setCircularAngle, but it persists the value as thumbnail quality and preview
     * height.
     */
    private void setRectilinearAngle(int i) {
        rectilinearAngle = i;
        GlobalSettings.setThumbnailQuality(i);
        PanoramaSession panoramasession = PanoramaSession.getInstance();
        if (panoramasession == null) {
            return;
        } else {
            panoramasession.setPreviewHeight(i);
            return;
        }
    }

    /**
     * Routes the angle to the current mode's setter, then moves the slider; e.g. in
     * MODE_RECTILINEAR, setAngle(20) sets rectilinearAngle, thumbnail quality and preview height
     * to 20.
     */
    public void setAngle(int i) {
        switch (mode) {
            default:
                setCircularAngle(i);
                break;
            case 2:
                setRectilinearAngle(i);
                break;
        }
        angleSlider.setValue(i);
    }

    /**
     * Every image change is pushed straight to the session instance, which must be non-null here.
     */
    private void setFlatImage(BufferedImage bufferedimage) {
        flatImage = bufferedimage;
        PanoramaSession.getInstance().setPreviewImage(flatImage);
    }

    private void setSphericalImage(BufferedImage bufferedimage) {
        sphericalImage = bufferedimage;
        PanoramaSession.getInstance().setThumbnail(sphericalImage);
    }

    /**
     * Sets the image for the current mode, then repaints so the canvas fetches it on its next
     * paint.
     */
    public void setImage(BufferedImage bufferedimage) {
        switch (mode) {
            default:
                setFlatImage(bufferedimage);
                break;
            case 2:
                setSphericalImage(bufferedimage);
                break;
        }
        previewCanvas.repaint();
    }

    /**
     * Records the file for the current mode before loading it. A null file, or a path that is not
     * a regular file such as a directory or a missing path, clears that mode's image. Otherwise
     * the file is loaded through ImageUtil and converted to a BufferedImage.
     */
    public void loadFile(File file) {
        switch (mode) {
            default:
                previewFile = file;
                break;
            case 2:
                sourceFile = file;
                break;
        }
        if (file == null || !file.isFile()) {
            setImage((BufferedImage) null);
        } else {
            setImage(ImageUtil.toBufferedImage(ImageUtil.loadImageAndWait(file.getAbsolutePath()), 2));
        }
    }

    /**
     * Drops both images and both files directly, without writing to the session. Angles come from
     * GlobalSettings when caching is enabled, and are otherwise 30 each.
     */
    public void resetState() {
        sphericalImage = null;
        sourceFile = null;
        flatImage = null;
        previewFile = null;
        if (GlobalSettings.isCacheEnabled()) {
            rectilinearAngle = GlobalSettings.getThumbnailQuality();
            circularAngle = GlobalSettings.getThumbnailSize();
        } else {
            rectilinearAngle = 30;
            circularAngle = 30;
        }
        previewCanvas.repaint();
        // The slider is moved to the angle of the current mode, which is set in the constructor
        // before this runs.
        angleSlider.setValue(getCurrentAngle());
        // Basic button UI with rollover and an empty border, so only the icons show their state.
        leftButton.setUI(new BasicButtonUI());
        leftButton.setRolloverEnabled(true);
        leftButton.setBorder(BorderFactory.createEmptyBorder());
        rightButton.setUI(new BasicButtonUI());
        rightButton.setRolloverEnabled(true);
        rightButton.setBorder(BorderFactory.createEmptyBorder());
    }

    /**
     * Configures and assembles the widgets created by the field initialisers. The layout is a
     * header row with the two icon buttons on the west and the mode combo in the centre, then the
     * preview canvas, then the slider with the number field on the east. The buttons and combo
     * start disabled until propertyChange enables them.
     */
    private void initComponents() throws Exception {
        setLayout(verticalLayout);
        leftButton.setFocusPainted(false);
        leftButton.setDefaultCapable(false);
        leftButton.setToolTipText("");
        leftButton.setEnabled(false);
        leftButton.setIcon(Icons.rectilinearLeftIcon);
        leftButton.setRolloverIcon(Icons.rectilinearLeftRolloverIcon);
        leftButton.setPressedIcon(Icons.rectilinearLeftPressedIcon);
        leftButton.setDisabledIcon(Icons.rectilinearLeftDisabledIcon);
        leftButton.addActionListener(new ControlActionSecondaryListener(this));
        rightButton.setFocusPainted(false);
        rightButton.setDefaultCapable(false);
        rightButton.setToolTipText("");
        rightButton.setEnabled(false);
        rightButton.setIcon(Icons.rectilinearRightIcon);
        rightButton.setRolloverIcon(Icons.rectilinearRightRolloverIcon);
        rightButton.setPressedIcon(Icons.rectilinearRightPressedIcon);
        rightButton.setDisabledIcon(Icons.rectilinearRightDisabledIcon);
        rightButton.addActionListener(new ControlActionListener(this));
        mainPanel.setLayout(mainLayout);
        sliderPanel.setLayout(sliderLayout);
        // The slider runs from JSlider's default minimum of 0 to 45, with ticks every 5.
        angleSlider.setMaximum(45);
        angleSlider.setMinorTickSpacing(5);
        angleSlider.setPaintLabels(false);
        angleSlider.setPaintTicks(true);
        angleSlider.setPreferredSize(new Dimension(120, 27));
        angleSlider.addChangeListener(new ControlChangeListener(this));
        modeCombo.setEnabled(false);
        modeCombo.setPreferredSize(new Dimension(31, 22));
        // Item order fixes the indices onModeChanged reads: index 0 (fisheyeItem) selects
        // MODE_RECTILINEAR and index 1 (rectilinearItem) selects MODE_CIRCULAR.
        modeCombo.addItem(fisheyeItem);
        modeCombo.addItem(rectilinearItem);
        modeCombo.addActionListener(new ControlActionTertiaryListener(this));
        angleField.addKeyListener(new KeyReleaseForwarderD(this));
        angleField.setPreferredSize(new Dimension(25, 22));
        setBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(178, 178, 178)));
        mainPanel.setOpaque(false);
        buttonPanel.setOpaque(false);
        sliderPanel.setOpaque(false);
        fieldPanel.setOpaque(false);
        comboPanel.setLayout(comboLayout);
        comboLayout.setAlignment(1);
        comboLayout.setHgap(0);
        comboLayout.setVgap(0);
        add(mainPanel, null);
        mainPanel.add(buttonPanel, BorderLayout.WEST);
        buttonPanel.add(leftButton, null);
        buttonPanel.add(rightButton, null);
        mainPanel.add(comboPanel, BorderLayout.CENTER);
        comboPanel.add(modeCombo, null);
        add(previewCanvas, null);
        // Preferred height 90 gives the preview its vertical space in the flow layout.
        previewCanvas.setPreferredSize(new Dimension(4, 90));
        previewCanvas.setBorder(BorderFactory.createBevelBorder(1, Color.white, UIManager.getColor(decode("")), Color.darkGray, Color.gray));
        previewCanvas.setToolTipText("");
        add(sliderPanel, null);
        sliderPanel.add(angleSlider, BorderLayout.CENTER);
        sliderPanel.add(fieldPanel, BorderLayout.EAST);
        fieldPanel.add(angleField, null);
    }

    /**
     * Swaps the mode and the whole icon set on both buttons, then repaints and moves the slider to
     * that mode's stored angle. An index outside 0 and 1 leaves the mode and icons unchanged.
     */
    void onModeChanged(ActionEvent actionevent) {
        switch (modeCombo.getSelectedIndex()) {
            case 0:
                mode = MODE_RECTILINEAR;
                leftButton.setIcon(Icons.rectilinearLeftIcon);
                leftButton.setRolloverIcon(Icons.rectilinearLeftRolloverIcon);
                leftButton.setPressedIcon(Icons.rectilinearLeftPressedIcon);
                leftButton.setDisabledIcon(Icons.rectilinearLeftDisabledIcon);
                rightButton.setIcon(Icons.rectilinearRightIcon);
                rightButton.setRolloverIcon(Icons.rectilinearRightRolloverIcon);
                rightButton.setPressedIcon(Icons.rectilinearRightPressedIcon);
                rightButton.setDisabledIcon(Icons.rectilinearRightDisabledIcon);
                break;
            case 1:
                mode = MODE_CIRCULAR;
                leftButton.setIcon(Icons.circularLeftIcon);
                leftButton.setRolloverIcon(Icons.circularLeftRolloverIcon);
                leftButton.setPressedIcon(Icons.circularLeftPressedIcon);
                leftButton.setDisabledIcon(Icons.circularLeftDisabledIcon);
                rightButton.setIcon(Icons.circularRightIcon);
                rightButton.setRolloverIcon(Icons.circularRightRolloverIcon);
                rightButton.setPressedIcon(Icons.circularRightPressedIcon);
                rightButton.setDisabledIcon(Icons.circularRightDisabledIcon);
                break;
        }
        previewCanvas.repaint();
        angleSlider.setValue(getCurrentAngle());
    }

    /**
     * Only a dialog result of 0 loads the chooser's selected file into the current mode; any other
     * result changes nothing.
     */
    void onOpenFile(ActionEvent actionevent) {
        if (FileChooserImportPano.showDialog((Frame) SwingUtilities.getWindowAncestor(this), 3) == 0) {
            loadFile(FileChooserImportPano.getFactoryChooserSelectedFile());
        }
    }

    /**
     * Clearing goes through loadFile(null), which also sets the current mode's file to null and
     * pushes a null image to the session.
     */
    void onClearFile(ActionEvent actionevent) {
        loadFile((File) null);
    }

    /**
     * Parses the field text into the slider. Empty text gives 0, and other unparseable text falls
     * back to 30 and prints the trace. Out-of-range numbers are clamped by the slider model, e.g.
     * 60 becomes 45.
     */
    void onAngleKeyTyped(KeyEvent keyevent) {
        try {
            int i = Integer.parseInt(angleField.getText());
            angleSlider.setValue(i);
        } catch (Exception exception) {
            if (angleField.getText().equals("")) {
                angleSlider.setValue(0);
            } else {
                angleSlider.setValue(30);
                exception.printStackTrace();
            }
        }
    }

    /**
     * Ignores intermediate values while the thumb is dragged. Once it settles, the value is echoed
     * into the field and applied through setAngle, whose own setValue call repeats the same value.
     */
    void onSliderChanged(ChangeEvent changeevent) {
        if (angleSlider.getValueIsAdjusting()) {
            return;
        } else {
            angleField.setText(String.valueOf(angleSlider.getValue()));
            setAngle(angleSlider.getValue());
            return;
        }
    }

    /**
     * Static accessors give other classes in the package read access to the private mode and
     * tooltip fields.
     */
    static int getMode(PanoramaPreviewPanel panel) {
        return panel.mode;
    }

    static String getTipReset(PanoramaPreviewPanel panel) {
        return panel.tipReset;
    }

    static String getTipOpen(PanoramaPreviewPanel panel) {
        return panel.tipOpen;
    }

    static String getTipPreview(PanoramaPreviewPanel panel) {
        return panel.tipPreview;
    }

    static String getTipClear(PanoramaPreviewPanel panel) {
        return panel.tipClear;
    }

    static String getTipFisheye(PanoramaPreviewPanel panel) {
        return panel.tipFisheye;
    }

    static String getTipRectilinear(PanoramaPreviewPanel panel) {
        return panel.tipRectilinear;
    }

    // Decodes an obfuscated string literal by XOR with a five-step repeating key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 40;
                    break;
            }
            // Each char is XORed with the key for its position modulo 5, so applying the method
            // twice returns the input.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }

    /**
     * These fields are initialised before the constructor body runs, and the buttons and canvas
     * receive this panel during that phase.
     */
    JPanel mainPanel = new JPanel();
    VerticalFlowLayout verticalLayout = new VerticalFlowLayout();
    JComboBox modeCombo = new JComboBox<>();
    JPanel buttonPanel = new JPanel();
    JButton leftButton = new LeftPreviewButton(this);
    JButton rightButton = new RightPreviewButton(this);
    ImageCanvas previewCanvas = new ImageCanvas(this);
    BorderLayout mainLayout = new BorderLayout();
    JPanel sliderPanel = new JPanel();
    JSlider angleSlider = new JSlider();
    /**
     * Combo items whose text is set by updateString, so switching language relabels them in place.
     */
    MutableText fisheyeItem = new MutableText();
    MutableText rectilinearItem = new MutableText();
    NumberField angleField = new NumberField(0, 3, 0.0, 45.0, true, true);
    JPanel fieldPanel = new JPanel();
    JPanel comboPanel = new JPanel();
    BorderLayout sliderLayout = new BorderLayout();
    VerticalFlowLayout comboLayout = new VerticalFlowLayout();
}
