/*
 * Dialog for a one-value image effect whose kind is fixed at construction by primaryMode: a 0..100
 * slider paired with a numeric field drives a live preview, and OK runs a FilterTask on the full
 * image for the chosen mode. The mode string decides both the title and label text and, in
 * applyToImage, whether the preview gets blurRows or sharpenRows. Moving the slider echoes its
 * value into the field and re-filters the navigator's image, while typing pushes the number back
 * into the slider. isApplied tells the caller whether OK was pressed with a nonzero value.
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

public class SingleValueEffectDialog extends JDialog
{
    /**
     * When Config.state is 0, primaryMode picks the mode string, title and label; with another
     * state only the label is set and mode keeps the default assigned just before. Layout
     * exceptions are printed and swallowed, and close operation 2 is DISPOSE_ON_CLOSE.
     */
    public SingleValueEffectDialog(final Frame frame, final BufferedImage image, final boolean primaryMode, final boolean modal) {
        super(frame, modal);
        this.mainPanel = new JPanel();
        this.mainLayout = new BorderLayout();
        this.centerPanel = new JPanel();
        this.leftPanel = new JPanel();
        this.rightPanel = new JPanel();
        this.leftLayout = new BorderLayout();
        this.rightLayout = new BorderLayout();
        this.leftBorder = new TitledBorder(LanguageManager.getText(unscramble("")));
        this.rightBorder = new TitledBorder(LanguageManager.getText(unscramble("")));
        this.controlsBorder = new TitledBorder("");
        this.centerLayout = new GridLayout();
        this.buttonPanel = new JPanel();
        this.controlsPanel = new JPanel();
        this.cancelButton = new JButton();
        this.okButton = new JButton();
        this.controlsLayout = new FlowLayout();
        this.buttonLayout = new FlowLayout();
        this.valueLabel = new JLabel();
        this.slider = new JSlider();
        this.valueField = new NumberField(0, 4, 0.0, 100.0, true, true);
        // Default mode, replaced below when Config.state is 0.
        this.mode = unscramble("");
        this.applied = false;
        final int state = Config.state;
        try {
            this.setDefaultCloseOperation(2);
            this.image = image;
            if (state == 0) {
                if (primaryMode) {
                    this.mode = unscramble("");
                    this.setTitle(LanguageManager.getText(unscramble("")));
                    this.valueLabel.setText(LanguageManager.getText(unscramble("")));
                    if (state != 0) {
                        this.mode = unscramble("");
                        this.setTitle(LanguageManager.getText(unscramble("")));
                        this.valueLabel.setText(LanguageManager.getText(unscramble("")));
                    }
                }
                else {
                    this.mode = unscramble("");
                    this.setTitle(LanguageManager.getText(unscramble("")));
                    this.valueLabel.setText(LanguageManager.getText(unscramble("")));
                }
            }
            else {
                this.valueLabel.setText(LanguageManager.getText(unscramble("")));
            }
            this.layoutComponents();
            this.pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses a throwaway parent frame, a null image, primaryMode true and a modal dialog.
     */
    public SingleValueEffectDialog() {
        this(new Frame(), null, true, true);
    }

    /**
     * Must run after image is set, since the preview canvas and navigator are built from it at the
     * end.
     */
    private void layoutComponents() throws Exception {
        final int state = Config.state;
        this.mainPanel.setLayout(this.mainLayout);
        this.leftPanel.setLayout(this.leftLayout);
        this.rightPanel.setLayout(this.rightLayout);
        this.leftPanel.setBorder(this.leftBorder);
        this.leftPanel.setPreferredSize(new Dimension(175, 200));
        this.rightPanel.setBorder(this.rightBorder);
        // The right panel asks for twice the width of the left one, but GridLayout gives both
        // columns equal cells.
        this.rightPanel.setPreferredSize(new Dimension(350, 200));
        this.centerPanel.setLayout(this.centerLayout);
        this.cancelButton.setText(LanguageManager.getText(unscramble("")));
        this.cancelButton.addActionListener(new OptionsSecondaryActionListener(this));
        this.okButton.setText(LanguageManager.getText(unscramble("")));
        this.okButton.addActionListener(new OptionsActionListener(this));
        this.controlsPanel.setLayout(this.controlsLayout);
        this.buttonPanel.setLayout(this.buttonLayout);
        this.buttonLayout.setAlignment(2);
        this.valueField.setPreferredSize(new Dimension(35, 22));
        this.valueField.setText("");
        this.valueField.setHorizontalAlignment(4);
        this.valueField.addKeyListener(new SingleValueFieldKeyListener(this));
        this.controlsPanel.setBorder(this.controlsBorder);
        // Only ticks are changed, so the slider keeps JSlider's default 0..100 range.
        this.slider.setMajorTickSpacing(50);
        this.slider.setMinorTickSpacing(10);
        this.slider.setPaintTicks(true);
        // Set before the listener is added, so the change from the default 50 does not call
        // onSliderChanged while navigator is still null.
        this.slider.setValue(0);
        this.slider.addChangeListener(new OptionsChangeListener(this));
        this.setResizable(false);
        this.centerLayout.setColumns(2);
        this.valueLabel.setHorizontalAlignment(11);
        // Alignment 1 is FlowLayout.CENTER, centring label, slider and field in one row.
        this.controlsLayout.setAlignment(1);
        this.getContentPane().add(this.mainPanel);
        this.centerPanel.add(this.leftPanel);
        this.centerPanel.add(this.rightPanel);
        this.controlsPanel.add(this.valueLabel);
        this.controlsPanel.add(this.slider);
        this.controlsPanel.add(this.valueField);
        // When Config.state is 0 a system property prefix decides whether OK or Cancel comes
        // first; with another state only OK is added.
        if (state == 0) {
            if (System.getProperties().getProperty(unscramble(""), "").startsWith(unscramble(""))) {
                this.buttonPanel.add(this.okButton);
                this.buttonPanel.add(this.cancelButton);
                if (state != 0) {
                    this.buttonPanel.add(this.cancelButton);
                    this.buttonPanel.add(this.okButton);
                }
            }
            else {
                this.buttonPanel.add(this.cancelButton);
                this.buttonPanel.add(this.okButton);
            }
        }
        else {
            this.buttonPanel.add(this.okButton);
        }
        this.mainPanel.add(this.centerPanel, BorderLayout.NORTH);
        this.mainPanel.add(this.buttonPanel, BorderLayout.SOUTH);
        this.mainPanel.add(this.controlsPanel, BorderLayout.CENTER);
        this.imagePreview = new ImagePreviewCanvas(this.image);
        this.navigator = new PreviewPanel(this.imagePreview);
        this.leftPanel.add(this.imagePreview, BorderLayout.CENTER);
        this.rightPanel.add(this.navigator, BorderLayout.CENTER);
        // Enter (10) and Escape (27) are bound with WHEN_IN_FOCUSED_WINDOW (2), using new
        // listeners of the same types as the button clicks.
        this.okButton.registerKeyboardAction(new OptionsActionListener(this), KeyStroke.getKeyStroke(10, 0), 2);
        this.cancelButton.registerKeyboardAction(new OptionsSecondaryActionListener(this), KeyStroke.getKeyStroke(27, 0), 2);
    }

    public boolean isApplied() {
        return this.applied;
    }

    /**
     * mode is compared case-insensitively with two constants: the first sends the image to
     * blurRows and the second to sharpenRows, while any other mode calls no filter. When
     * Config.state is 0, a blur match returns before the sharpen test, so at most one filter runs.
     */
    private void applyToImage(final BufferedImage bufferedImage, final int n) {
        final int state = Config.state;
        boolean equalsIgnoreCase = this.mode.equalsIgnoreCase(unscramble(""));
        if (state == 0) {
            if (equalsIgnoreCase) {
                ImageFilters.blurRows(bufferedImage, n, null);
                if (state == 0) {
                    return;
                }
            }
            equalsIgnoreCase = this.mode.equalsIgnoreCase(unscramble(""));
        }
        if (equalsIgnoreCase) {
            ImageFilters.sharpenRows(bufferedImage, n, null);
        }
    }

    /**
     * Echoes the slider into the field, so 35 becomes "35", then filters the navigator's image
     * with that value and repaints it.
     */
    public void onSliderChanged(final ChangeEvent changeEvent) {
        this.valueField.setText(Integer.toString(this.slider.getValue()));
        this.applyToImage(this.navigator.buildImage(), this.slider.getValue());
        this.navigator.repaint();
    }

    /**
     * Dispose comes first; then the progress host runs a FilterTask on the full image with the
     * current mode, and the single slider value feeds both sizeD and sizeE.
     */
    public void onOk(final ActionEvent actionEvent) {
        this.setVisible(false);
        this.dispose();
        final ResultDialogHost progressDialog = ResultDialogHost.create(this, false);
        final FilterTask task = new FilterTask(this.image, this.mode);
        task.setSizeD(this.slider.getValue());
        task.setSizeE(this.slider.getValue());
        progressDialog.setListener(task);
        progressDialog.showDialog();
        // When Config.state is 0, a zero slider returns before applied is set, so submitting 0
        // still runs the task but isApplied stays false; any value from 1 to 100 sets it true.
        SingleValueEffectDialog singleValueEffectDialog = this;
        if (Config.state == 0) {
            if (singleValueEffectDialog.slider.getValue() == 0) {
                return;
            }
            singleValueEffectDialog = this;
        }
        singleValueEffectDialog.applied = true;
    }

    /**
     * Only disposes; applied stays false for a fresh dialog.
     */
    public void onCancel(final ActionEvent actionEvent) {
        this.dispose();
    }

    /**
     * When Config.state is 0, a blank field is reset to the empty string, which Integer.parseInt
     * then rejects with NumberFormatException, as it does any non-integer text; the slider keeps
     * its value in those cases. A parsed number outside 0..100 is clamped by the slider, so 140
     * becomes 100 and -5 becomes 0, and if the value changes the change handler rewrites the
     * field.
     */
    public void onValueTyped(final KeyEvent keyEvent) {
        SingleValueEffectDialog singleValueEffectDialog = this;
        if (Config.state == 0) {
            if (singleValueEffectDialog.valueField.getText().trim().equalsIgnoreCase("")) {
                this.valueField.setText("");
            }
            singleValueEffectDialog = this;
        }
        singleValueEffectDialog.slider.setValue(Integer.parseInt(this.valueField.getText()));
    }

    JPanel mainPanel;
    BorderLayout mainLayout;
    JPanel centerPanel;
    JPanel leftPanel;
    JPanel rightPanel;
    BorderLayout leftLayout;
    BorderLayout rightLayout;
    TitledBorder leftBorder;
    TitledBorder rightBorder;
    TitledBorder controlsBorder;
    GridLayout centerLayout;
    JPanel buttonPanel;
    JPanel controlsPanel;
    JButton cancelButton;
    JButton okButton;
    FlowLayout controlsLayout;
    FlowLayout buttonLayout;
    JLabel valueLabel;
    JSlider slider;
    NumberField valueField;
    /**
     * Effect selector passed to FilterTask and tested in applyToImage.
     */
    private String mode;
    public static final boolean DEFAULT_ON = true;
    public static final boolean DEFAULT_OFF = false;
    /**
     * Built in layoutComponents; onSliderChanged uses navigator and needs it to be set.
     */
    ImagePreviewCanvas imagePreview;
    PreviewPanel navigator;
    BufferedImage image;
    private boolean applied;

    // XOR-decodes an embedded string constant with a five-value repeating key.
    private static String unscramble(final String s) {
        // toCharArray returns a new array, so the argument string is not changed; ready alternates
        // between the end check and transforming one character.
        final char[] chars = s.toCharArray();
        final int length = chars.length;
        int index = 0;
        int ready;
        if (length == 1) {
            ready = 0;
        }
        else {
            ready = 1;
        }
        while (true) {
            if (ready != 0) {
                if (index >= length) {
                    return new String(chars);
                }
                ready = 0;
                continue;
            }
            char[] target = chars;
            int position = index;
            while (true) {
                final char c = target[position];
                int key;
                // Position modulo 5 picks the key, so index 9 uses the default case and the
                // pattern repeats every five characters.
                switch (index % 5) {
                    case 0: {
                        key = 11;
                        break;
                    }
                    case 1: {
                        key = 124;
                        break;
                    }
                    case 2: {
                        key = 92;
                        break;
                    }
                    case 3: {
                        key = 57;
                        break;
                    }
                    default: {
                        key = 76;
                        break;
                    }
                }
                target[position] = (char)(c ^ key);
                ++index;
                if (length != 0) {
                    ready = 1;
                    break;
                }
                target = chars;
                position = length;
            }
        }
    }
}
