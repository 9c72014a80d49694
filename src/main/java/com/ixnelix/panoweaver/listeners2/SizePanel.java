/*
 * Output-size and writing-option controls bound to the WorkManager singleton. The format combo
 * lists every suffix ImageIO can write, and the preset combo lists MOSAIC_TYPES, preselected to
 * WorkManager's current type. The spinners get custom field formatters, and a typed size is held
 * in outputSize until apply hands that field to WorkManager. Reset copies WorkManager's size back
 * into the field and both spinners. Quality and sharpness are pushed once at construction.
 */
package com.ixnelix.panoweaver.listeners2;

import com.ixnelix.panoweaver.work.WorkManager;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * The output size: width and height spinners kept in the ratio of the current
 * output shape (SettingsMode), the mosaic type as a preset and a format,
 * compression, quality, resolution, scale and sharpness, with apply and reset buttons.
 */
public class SizePanel extends JPanel
{

    public SizePanel()
    {
        super(new GridLayout(0, 1));
        String[] formats = ImageIO.getWriterFileSuffixes();
        for (int i = 0; i < formats.length; i++)
            formatCombo.addItem(formats[i]);
        for (int i = 0; i < MOSAIC_TYPES.length; i++)
            presetCombo.addItem(Integer.valueOf(MOSAIC_TYPES[i]));
        // This runs before the listeners are registered, so the preselection fires no
        // presetSelected call.
        presetCombo.setSelectedItem(Integer.valueOf(WorkManager.getInstance().getMosaicType()));
        setFormatter(widthSpinner, new WidthFieldFormatter(this));
        setFormatter(heightSpinner, new HeightFieldFormatter(this));
        // The first suffix added above is already selected with no listener attached, so no format
        // is pushed to WorkManager at construction.
        formatCombo.addItemListener(new SizeFormatListener(this));
        presetCombo.addItemListener(new SizePresetListener(this));
        compressionSlider.addChangeListener(new SizeCompressionListener(this));
        qualitySlider.addChangeListener(new SizeQualityListener(this));
        resolutionSlider.addChangeListener(new SizeResolutionListener(this));
        scaleSlider.addChangeListener(new SizeScaleListener(this));
        sharpnessSlider.addChangeListener(new SizeSharpnessListener(this));
        applyButton.addActionListener(new SizeApplyListener(this));
        resetButton.addActionListener(new SizeResetListener(this));
        add(presetCombo);
        add(widthSpinner);
        add(heightSpinner);
        add(formatCombo);
        add(compressionSlider);
        add(qualitySlider);
        add(resolutionSlider);
        add(scaleSlider);
        add(sharpnessSlider);
        add(applyButton);
        add(resetButton);
        // Pushes the sliders' starting values (50 on a default JSlider), so the settings match the
        // controls before any change.
        qualityChanged(this, null);
        sharpnessChanged(this, null);
    }

    /** The mosaic types: 1 to 3 images around, 4 or 6 with a top image (x1), a bottom image (x2) or both (x3). */
    static final int[] MOSAIC_TYPES = { 10, 11, 12, 20, 21, 22, 23, 30, 31, 32, 33, 40, 41, 42, 43 };

    /**
     * This cast works because a JSpinner with a SpinnerNumberModel uses a NumberEditor, which is a
     * DefaultEditor subclass. The new factory replaces how the text field parses and shows the
     * number.
     */
    private static void setFormatter(JSpinner spinner, DefaultFormatter formatter)
    {
        ((JSpinner.DefaultEditor)spinner.getEditor()).getTextField().setFormatterFactory(new DefaultFormatterFactory(formatter));
    }

    static JSpinner getWidthSpinner(SizePanel panel)
    {
        return panel.widthSpinner;
    }

    static JSpinner getHeightSpinner(SizePanel panel)
    {
        return panel.heightSpinner;
    }

    /**
     * Stores the size that applyPressed will hand over; the spinners are not touched here.
     */
    static void updateOutputSize(SizePanel panel, Dimension size)
    {
        panel.outputSize = size;
    }

    /** The output size typed becomes the size of the results. */
    static void applyPressed(SizePanel panel, ActionEvent e)
    {
        // Passes the stored outputSize, not the spinner values, so what counts is the last size
        // stored in that field.
        WorkManager.getInstance().setOutputSize(panel.outputSize);
    }

    /** Back to the size of the results. */
    static void resetPressed(SizePanel panel, ActionEvent e)
    {
        // The field is set first, and both spinners then show the same width and height.
        panel.outputSize = WorkManager.getInstance().getOutputSize();
        panel.widthSpinner.setValue(Integer.valueOf(panel.outputSize.width));
        panel.heightSpinner.setValue(Integer.valueOf(panel.outputSize.height));
    }

    /** The results are written in the format of this file suffix. */
    static void formatSelected(SizePanel panel, ItemEvent e)
    {
        WorkManager.getInstance().setFormat((String)panel.formatCombo.getSelectedItem());
    }

    /** The mosaic type of the sets opened next and of the render. */
    static void presetSelected(SizePanel panel, ItemEvent e)
    {
        WorkManager.getInstance().setMosaicType(((Integer)panel.presetCombo.getSelectedItem()).intValue());
    }

    static void compressionChanged(SizePanel panel, ChangeEvent e)
    {
    }

    static void qualityChanged(SizePanel panel, ChangeEvent e)
    {
        // Quality goes into the display settings of WorkManager's config, while sharpness goes to
        // WorkManager itself.
        WorkManager.getInstance().getConfig().getSettings().setQuality(panel.qualitySlider.getValue());
    }

    static void resolutionChanged(SizePanel panel, ChangeEvent e)
    {
    }

    static void scaleChanged(SizePanel panel, ChangeEvent e)
    {
    }

    static void sharpnessChanged(SizePanel panel, ChangeEvent e)
    {
        WorkManager.getInstance().setSharpness(panel.sharpnessSlider.getValue());
    }

    /**
     * Starts at 300 by 300 to match both spinner models (value 300, range 1 to 600, step 1) until
     * reset or an update replaces it.
     */
    Dimension outputSize = new Dimension(300, 300);
    final JSpinner widthSpinner = new JSpinner(new SpinnerNumberModel(300, 1, 600, 1));
    final JSpinner heightSpinner = new JSpinner(new SpinnerNumberModel(300, 1, 600, 1));
    final JComboBox formatCombo = new JComboBox();
    final JComboBox presetCombo = new JComboBox();
    final JSlider compressionSlider = new JSlider();
    final JSlider qualitySlider = new JSlider();
    final JSlider resolutionSlider = new JSlider();
    final JSlider scaleSlider = new JSlider();
    final JSlider sharpnessSlider = new JSlider();
    final JButton applyButton = new JButton();
    final JButton resetButton = new JButton();
}
