package com.ixnelix.panoweaver.listeners2;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;

/**
 * The output options: blending with its feather width, colour, crop, exposure,
 * sharpening and vignetting, with browse, defaults and preview buttons.
 */
public class OptionsPanel extends JPanel
{

    public OptionsPanel()
    {
        super(new GridLayout(0, 1));
        blendingBox.addItemListener(new OptionsBlendingListener(this));
        colorBox.addItemListener(new OptionsColorListener(this));
        cropBox.addItemListener(new OptionsCropListener(this));
        exposureBox.addItemListener(new OptionsExposureListener(this));
        sharpenBox.addItemListener(new OptionsSharpenListener(this));
        vignettingBox.addItemListener(new OptionsVignettingListener(this));
        featherSlider.addChangeListener(new OptionsFeatherListener(this));
        browseButton.addActionListener(new OptionsBrowseListener(this));
        defaultsButton.addActionListener(new OptionsDefaultsListener(this));
        previewButton.addActionListener(new OptionsPreviewListener(this));
        add(blendingBox);
        add(featherSlider);
        add(colorBox);
        add(cropBox);
        add(exposureBox);
        add(sharpenBox);
        add(vignettingBox);
        add(browseButton);
        add(defaultsButton);
        add(previewButton);
    }

    static void blendingToggled(OptionsPanel panel, ItemEvent e)
    {
    }

    static void colorToggled(OptionsPanel panel, ItemEvent e)
    {
    }

    static void cropToggled(OptionsPanel panel, ItemEvent e)
    {
    }

    static void exposureToggled(OptionsPanel panel, ItemEvent e)
    {
    }

    static void sharpenToggled(OptionsPanel panel, ItemEvent e)
    {
    }

    static void vignettingToggled(OptionsPanel panel, ItemEvent e)
    {
    }

    static void featherChanged(OptionsPanel panel, ChangeEvent e)
    {
    }

    static void browsePressed(OptionsPanel panel, ActionEvent e)
    {
    }

    static void defaultsPressed(OptionsPanel panel, ActionEvent e)
    {
    }

    static void previewPressed(OptionsPanel panel, ActionEvent e)
    {
    }

    final JCheckBox blendingBox = new JCheckBox();
    final JCheckBox colorBox = new JCheckBox();
    final JCheckBox cropBox = new JCheckBox();
    final JCheckBox exposureBox = new JCheckBox();
    final JCheckBox sharpenBox = new JCheckBox();
    final JCheckBox vignettingBox = new JCheckBox();
    final JSlider featherSlider = new JSlider();
    final JButton browseButton = new JButton();
    final JButton defaultsButton = new JButton();
    final JButton previewButton = new JButton();
}
