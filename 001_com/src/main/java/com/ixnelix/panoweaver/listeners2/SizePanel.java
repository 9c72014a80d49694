package com.ixnelix.panoweaver.listeners2;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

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
 * output shape (SettingsMode), a preset and a format, compression, quality,
 * resolution, scale and sharpness, with apply and reset buttons.
 */
public class SizePanel extends JPanel
{

    public SizePanel()
    {
        super(new GridLayout(0, 1));
        setFormatter(widthSpinner, new WidthFieldFormatter(this));
        setFormatter(heightSpinner, new HeightFieldFormatter(this));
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
    }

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

    static void updateOutputSize(SizePanel panel, Dimension size)
    {
        panel.outputSize = size;
    }

    static void applyPressed(SizePanel panel, ActionEvent e)
    {
    }

    static void resetPressed(SizePanel panel, ActionEvent e)
    {
    }

    static void formatSelected(SizePanel panel, ItemEvent e)
    {
    }

    static void presetSelected(SizePanel panel, ItemEvent e)
    {
    }

    static void compressionChanged(SizePanel panel, ChangeEvent e)
    {
    }

    static void qualityChanged(SizePanel panel, ChangeEvent e)
    {
    }

    static void resolutionChanged(SizePanel panel, ChangeEvent e)
    {
    }

    static void scaleChanged(SizePanel panel, ChangeEvent e)
    {
    }

    static void sharpnessChanged(SizePanel panel, ChangeEvent e)
    {
    }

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
