/*
 * Dialog that lets the user pick two values from -100 to 100, each through a slider paired with a
 * numeric field, while a preview panel shows the image processed with both values. Moving either
 * slider reads both sliders, echoes the moved one into its field and re-runs
 * ImageFilters.transformImage on the navigator's image. Typing in a field pushes the parsed number
 * back into its slider, which then takes the slider path. OK closes the dialog and hands the full
 * image and both values to a FilterTask shown through a ResultDialogHost, after which isApplied
 * tells the caller whether a nonzero value was submitted.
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

public class DualValueEffectDialog extends JDialog
{
    /**
     * Every component is created before layoutComponents runs, and image is stored first because
     * layoutComponents builds the preview canvas from it. Any exception during layout is printed
     * and swallowed, so the dialog still exists but may be only partly built. Close operation 2 is
     * DISPOSE_ON_CLOSE, so closing the window, like Cancel, leaves applied false.
     */
    public DualValueEffectDialog(final Frame frame, final BufferedImage image, final boolean modal) {
        super(frame, LanguageManager.getText(unscramble("")), modal);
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
        this.buttonLayout = new FlowLayout();
        this.firstLabel = new JLabel();
        this.firstSlider = new JSlider();
        this.firstField = new NumberField(0, 4, -100.0, 100.0, true, true);
        this.secondLabel = new JLabel();
        this.secondSlider = new JSlider();
        this.secondField = new NumberField(0, 4, -100.0, 100.0, true, true);
        this.firstRow = new JPanel();
        this.secondRow = new JPanel();
        this.rowLayout = new FlowLayout();
        this.controlsLayout = new GridLayout();
        this.applied = false;
        try {
            this.setDefaultCloseOperation(2);
            this.image = image;
            this.layoutComponents();
            this.pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses a throwaway parent frame and a null image, so the preview canvas is built from null.
     */
    public DualValueEffectDialog() {
        this(new Frame(), null, true);
    }

    /**
     * Must run after image is assigned, since the preview canvas and navigator are created near
     * the end from this.image and the slider handlers need navigator.
     */
    private void layoutComponents() throws Exception {
        final int state = Config.state;
        this.mainPanel.setLayout(this.mainLayout);
        this.leftPanel.setLayout(this.leftLayout);
        this.rightPanel.setLayout(this.rightLayout);
        this.leftPanel.setBorder(this.leftBorder);
        this.leftPanel.setPreferredSize(new Dimension(175, 200));
        this.rightPanel.setBorder(this.rightBorder);
        this.rightPanel.setPreferredSize(new Dimension(175, 200));
        this.mainPanel.setMinimumSize(new Dimension(350, 335));
        this.mainPanel.setPreferredSize(new Dimension(350, 335));
        this.centerPanel.setLayout(this.centerLayout);
        this.cancelButton.setText(LanguageManager.getText(unscramble("")));
        this.cancelButton.addActionListener(new ToolActionSecondaryListener(this));
        this.okButton.setText(LanguageManager.getText(unscramble("")));
        this.okButton.addActionListener(new ToolActionListener(this));
        this.controlsPanel.setLayout(this.controlsLayout);
        this.buttonPanel.setLayout(this.buttonLayout);
        // Alignment 0 is FlowLayout.LEFT, so each row packs label, slider and field from the left
        // with no horizontal gap.
        this.rowLayout.setAlignment(0);
        this.rowLayout.setHgap(0);
        // Alignment 2 is FlowLayout.RIGHT, pushing the buttons to the right edge.
        this.buttonLayout.setAlignment(2);
        this.firstField.setPreferredSize(new Dimension(40, 22));
        this.firstField.setEditable(true);
        this.firstField.setText("");
        // 4 is SwingConstants.RIGHT, right-aligning the number inside the field.
        this.firstField.setHorizontalAlignment(4);
        this.firstField.addKeyListener(new FirstValueFieldKeyListener(this));
        this.controlsPanel.setBorder(this.controlsBorder);
        this.controlsPanel.setMinimumSize(new Dimension(350, 100));
        this.controlsPanel.setPreferredSize(new Dimension(350, 100));
        this.firstSlider.setMajorTickSpacing(50);
        // JSlider starts with a 0..100 range, so lowering only the minimum gives -100..100 with 0
        // in the middle.
        this.firstSlider.setMinimum(-100);
        this.firstSlider.setMinorTickSpacing(10);
        this.firstSlider.setPaintLabels(false);
        this.firstSlider.setPaintTicks(true);
        // The value is set before the listener is added: moving from JSlider's default of 50 to 0
        // would otherwise fire onFirstSliderChanged while navigator is still null.
        this.firstSlider.setValue(0);
        this.firstSlider.addChangeListener(new ToolChangeListener(this));
        this.setResizable(false);
        this.centerLayout.setColumns(2);
        this.firstLabel.setText(LanguageManager.getText(unscramble("")));
        this.firstLabel.setPreferredSize(new Dimension(80, 22));
        // 11 is SwingConstants.TRAILING.
        this.firstLabel.setHorizontalAlignment(11);
        this.secondLabel.setText(LanguageManager.getText(unscramble("")));
        this.secondLabel.setPreferredSize(new Dimension(80, 22));
        this.secondLabel.setHorizontalAlignment(11);
        this.secondField.setPreferredSize(new Dimension(40, 22));
        this.secondField.setText("");
        this.secondField.setHorizontalAlignment(4);
        this.secondField.addKeyListener(new SecondValueFieldKeyListener(this));
        this.secondSlider.setMajorTickSpacing(50);
        this.secondSlider.setMinimum(-100);
        this.secondSlider.setMinorTickSpacing(10);
        this.secondSlider.setPaintLabels(false);
        this.secondSlider.setPaintTicks(true);
        this.secondSlider.setValue(0);
        this.secondSlider.addChangeListener(new ToolChangeSecondaryListener(this));
        this.firstRow.setLayout(this.rowLayout);
        // Both rows share one FlowLayout instance, so the left alignment and zero gap set above
        // apply to each.
        this.secondRow.setLayout(this.rowLayout);
        // One column and two rows: the first value's row stacks above the second's.
        this.controlsLayout.setColumns(1);
        this.controlsLayout.setRows(2);
        this.controlsLayout.setHgap(0);
        this.centerPanel.setMinimumSize(new Dimension(350, 200));
        this.centerPanel.setPreferredSize(new Dimension(350, 200));
        this.buttonPanel.setPreferredSize(new Dimension(350, 35));
        this.firstRow.setMinimumSize(new Dimension(350, 60));
        this.firstRow.setPreferredSize(new Dimension(350, 60));
        this.secondRow.setMinimumSize(new Dimension(350, 60));
        this.secondRow.setPreferredSize(new Dimension(350, 60));
        this.getContentPane().add(this.mainPanel);
        this.centerPanel.add(this.leftPanel);
        this.centerPanel.add(this.rightPanel);
        // When Config.state is 0 the button order depends on a system property: if its value
        // starts with a given prefix, OK comes before Cancel, otherwise Cancel comes first. With
        // any other state only OK is added.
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
        this.secondRow.add(this.secondLabel);
        this.secondRow.add(this.secondSlider);
        this.secondRow.add(this.secondField);
        this.firstRow.add(this.firstLabel);
        this.firstRow.add(this.firstSlider);
        this.firstRow.add(this.firstField);
        this.controlsPanel.add(this.firstRow);
        this.controlsPanel.add(this.secondRow);
        // The preview pair sits at the top, the slider rows in the middle and the buttons at the
        // bottom.
        this.mainPanel.add(this.controlsPanel, BorderLayout.CENTER);
        this.mainPanel.add(this.centerPanel, BorderLayout.NORTH);
        this.mainPanel.add(this.buttonPanel, BorderLayout.SOUTH);
        // The navigator is built around the canvas, and the slider handlers draw into and repaint
        // only the navigator.
        this.imagePreview = new ImagePreviewCanvas(this.image);
        this.navigator = new PreviewPanel(this.imagePreview);
        this.leftPanel.add(this.imagePreview, BorderLayout.CENTER);
        this.rightPanel.add(this.navigator, BorderLayout.CENTER);
        // Key codes 10 and 27 are Enter and Escape, and condition 2 is WHEN_IN_FOCUSED_WINDOW, so
        // either key works wherever focus is inside the dialog; new listener instances of the same
        // types as the button clicks are used.
        this.okButton.registerKeyboardAction(new ToolActionListener(this), KeyStroke.getKeyStroke(10, 0), 2);
        this.cancelButton.registerKeyboardAction(new ToolActionSecondaryListener(this), KeyStroke.getKeyStroke(27, 0), 2);
    }

    /**
     * True only after onOk ran with at least one nonzero slider when Config.state is 0; Cancel or
     * closing the window leaves it false.
     */
    public boolean isApplied() {
        return this.applied;
    }

    /**
     * Both sliders are read, not just this one, so the preview always combines the current pair:
     * first at 40 and second at -20 sets this field to "40" and filters with (40, -20). The image
     * from navigator.buildImage is passed with factors 1.0 and 1.0 and a null last argument, then
     * the navigator repaints.
     */
    public void onFirstSliderChanged(final ChangeEvent changeEvent) {
        this.firstValue = this.firstSlider.getValue();
        this.secondValue = this.secondSlider.getValue();
        this.firstField.setText(Integer.toString(this.firstValue));
        ImageFilters.transformImage(this.navigator.buildImage(), this.firstValue, this.secondValue, 1.0, 1.0, null);
        this.navigator.repaint();
    }

    /**
     * Same as onFirstSliderChanged, except that it echoes the second slider into its own field;
     * the filter call and repaint are identical.
     */
    public void onSecondSliderChanged(final ChangeEvent changeEvent) {
        this.firstValue = this.firstSlider.getValue();
        this.secondValue = this.secondSlider.getValue();
        this.secondField.setText(Integer.toString(this.secondValue));
        ImageFilters.transformImage(this.navigator.buildImage(), this.firstValue, this.secondValue, 1.0, 1.0, null);
        this.navigator.repaint();
    }

    public void onOk(final ActionEvent actionEvent) {
        final int state = Config.state;
        this.setVisible(false);
        this.dispose();
        // The host is created after dispose, with this dialog and false as its arguments. The task
        // gets the full image rather than the preview, plus both slider values as sizeC and sizeF.
        final ResultDialogHost progressDialog = ResultDialogHost.create(this, false);
        final FilterTask task = new FilterTask(this.image, unscramble(""));
        task.setSizeC(this.firstSlider.getValue());
        task.setSizeF(this.secondSlider.getValue());
        progressDialog.setListener(task);
        progressDialog.showDialog();
        DualValueEffectDialog dualValueEffectDialog = this;
        // When Config.state is 0, applied stays false only if both sliders are 0: (0, 0) returns
        // early, while (0, 25) or (10, 0) reach the assignment. The task has already been shown
        // either way. With any other state the assignment always runs.
        if (state == 0) {
            if (dualValueEffectDialog.firstSlider.getValue() == 0) {
                dualValueEffectDialog = this;
                if (state == 0) {
                    if (dualValueEffectDialog.secondSlider.getValue() == 0) {
                        return;
                    }
                    dualValueEffectDialog = this;
                }
            }
            else {
                dualValueEffectDialog = this;
            }
        }
        dualValueEffectDialog.applied = true;
    }

    /**
     * Only disposes; applied keeps its value, which is false for a fresh dialog.
     */
    public void onCancel(final ActionEvent actionEvent) {
        this.dispose();
    }

    /**
     * When Config.state is 0, a blank or whitespace-only field returns without touching the
     * slider, so the field can be cleared mid-edit. Other text goes to Integer.parseInt: a lone
     * "-" throws NumberFormatException out of the key handler and the slider keeps its value.
     * JSlider clamps out-of-range numbers, so typing 250 moves the slider to 100, and the
     * resulting change event, if the value changed, rewrites the field to "100".
     */
    public void onFirstFieldTyped(final KeyEvent keyEvent) {
        final int state = Config.state;
        boolean equalsIgnoreCase = this.firstField.getText().trim().equalsIgnoreCase("");
        DualValueEffectDialog dualValueEffectDialog;
        if (state == 0) {
            if (equalsIgnoreCase) {
                return;
            }
            dualValueEffectDialog = this;
            if (state != 0) {
                dualValueEffectDialog.firstSlider.setValue(Integer.parseInt(this.firstField.getText()));
                return;
            }
            equalsIgnoreCase = dualValueEffectDialog.firstField.getText().trim().equalsIgnoreCase("");
        }
        if (equalsIgnoreCase) {
            this.firstField.setText("");
        }
        dualValueEffectDialog = this;
        dualValueEffectDialog.firstSlider.setValue(Integer.parseInt(this.firstField.getText()));
    }

    /**
     * Same flow as onFirstFieldTyped, applied to the second field and slider.
     */
    public void onSecondFieldTyped(final KeyEvent keyEvent) {
        final int state = Config.state;
        boolean equalsIgnoreCase = this.secondField.getText().trim().equalsIgnoreCase("");
        DualValueEffectDialog dualValueEffectDialog;
        if (state == 0) {
            if (equalsIgnoreCase) {
                return;
            }
            dualValueEffectDialog = this;
            if (state != 0) {
                dualValueEffectDialog.secondSlider.setValue(Integer.parseInt(this.secondField.getText()));
                return;
            }
            equalsIgnoreCase = dualValueEffectDialog.secondField.getText().trim().equalsIgnoreCase("");
        }
        if (equalsIgnoreCase) {
            this.secondField.setText("");
        }
        dualValueEffectDialog = this;
        dualValueEffectDialog.secondSlider.setValue(Integer.parseInt(this.secondField.getText()));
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
    FlowLayout buttonLayout;
    JLabel firstLabel;
    JSlider firstSlider;
    NumberField firstField;
    JLabel secondLabel;
    JSlider secondSlider;
    NumberField secondField;
    JPanel firstRow;
    JPanel secondRow;
    FlowLayout rowLayout;
    GridLayout controlsLayout;
    /**
     * Last slider pair read by either change handler; in this class only those handlers write and
     * use them.
     */
    int firstValue;
    int secondValue;
    /**
     * Built in layoutComponents; both change handlers use navigator and need it to be set.
     */
    ImagePreviewCanvas imagePreview;
    PreviewPanel navigator;
    /**
     * Full-size image handed to FilterTask on OK, and also the source of the preview canvas.
     */
    BufferedImage image;
    private boolean applied;

    // XOR-decodes an embedded string constant with a five-value repeating key.
    private static String unscramble(final String s) {
        // toCharArray returns a new array, so the argument string itself is not changed.
        final char[] chars = s.toCharArray();
        final int length = chars.length;
        int index = 0;
        int ready;
        // ready switches between two states: 1 means check whether every character is done, 0
        // means transform the character at index. A one-character input starts in the transform
        // state; empty or longer input starts with the end check, so an empty string returns at
        // once.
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
                // The key is chosen by position modulo 5: index 7 gives 7 % 5 = 2 and uses the
                // third case, so the key pattern repeats every five characters.
                switch (index % 5) {
                    case 0: {
                        key = 19;
                        break;
                    }
                    case 1: {
                        key = 98;
                        break;
                    }
                    case 2: {
                        key = 20;
                        break;
                    }
                    case 3: {
                        key = 67;
                        break;
                    }
                    default: {
                        key = 118;
                        break;
                    }
                }
                target[position] = (char)(c ^ key);
                ++index;
                // After each character the switch returns to the end check, and the outer loop
                // returns once index reaches length.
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
