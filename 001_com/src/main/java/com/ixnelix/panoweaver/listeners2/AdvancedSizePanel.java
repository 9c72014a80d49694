package com.ixnelix.panoweaver.listeners2;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;

/**
 * The advanced output size: mode and unit, width, height, quality and
 * resolution, with OK, cancel, apply, reset, help and browse buttons.
 */
public class AdvancedSizePanel extends JPanel
{

    public static int flag;

    public AdvancedSizePanel()
    {
        super(new GridLayout(0, 1));
        modeCombo.addItemListener(new AdvancedModeListener(this));
        unitCombo.addItemListener(new AdvancedUnitListener(this));
        widthSpinner.addChangeListener(new AdvancedWidthListener(this));
        heightSpinner.addChangeListener(new AdvancedHeightListener(this));
        qualitySpinner.addChangeListener(new AdvancedQualityListener(this));
        resolutionSpinner.addChangeListener(new AdvancedResolutionListener(this));
        okButton.addActionListener(new AdvancedOkListener(this));
        cancelButton.addActionListener(new AdvancedCancelListener(this));
        applyButton.addActionListener(new AdvancedApplyListener(this));
        resetButton.addActionListener(new AdvancedResetListener(this));
        helpButton.addActionListener(new AdvancedHelpListener(this));
        browseButton.addActionListener(new AdvancedBrowseListener(this));
        add(modeCombo);
        add(unitCombo);
        add(widthSpinner);
        add(heightSpinner);
        add(qualitySpinner);
        add(resolutionSpinner);
        add(browseButton);
        add(okButton);
        add(cancelButton);
        add(applyButton);
        add(resetButton);
        add(helpButton);
    }

    static void okPressed(AdvancedSizePanel panel, ActionEvent e)
    {
    }

    static void cancelPressed(AdvancedSizePanel panel, ActionEvent e)
    {
    }

    static void applyPressed(AdvancedSizePanel panel, ActionEvent e)
    {
    }

    static void resetPressed(AdvancedSizePanel panel, ActionEvent e)
    {
    }

    static void helpPressed(AdvancedSizePanel panel, ActionEvent e)
    {
    }

    static void browsePressed(AdvancedSizePanel panel, ActionEvent e)
    {
    }

    static void modeSelected(AdvancedSizePanel panel, ItemEvent e)
    {
    }

    static void unitSelected(AdvancedSizePanel panel, ItemEvent e)
    {
    }

    static void widthChanged(AdvancedSizePanel panel, ChangeEvent e)
    {
    }

    static void heightChanged(AdvancedSizePanel panel, ChangeEvent e)
    {
    }

    static void qualityChanged(AdvancedSizePanel panel, ChangeEvent e)
    {
    }

    static void resolutionChanged(AdvancedSizePanel panel, ChangeEvent e)
    {
    }

    final JComboBox modeCombo = new JComboBox();
    final JComboBox unitCombo = new JComboBox();
    final JSpinner widthSpinner = new JSpinner();
    final JSpinner heightSpinner = new JSpinner();
    final JSpinner qualitySpinner = new JSpinner();
    final JSpinner resolutionSpinner = new JSpinner();
    final JButton okButton = new JButton();
    final JButton cancelButton = new JButton();
    final JButton applyButton = new JButton();
    final JButton resetButton = new JButton();
    final JButton helpButton = new JButton();
    final JButton browseButton = new JButton();
}
