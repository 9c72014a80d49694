/*
 * Edits the size, quality and output folder of the results. The mode combo sets SettingsMode, the
 * width and height spinners are tied through a ratio derived from that mode, and apply copies the
 * spinner values into WorkManager. OK applies, closes the window holding the panel, renders each
 * source image through StreamHandle, and then opens only the results that this render added. Reset
 * reads the values in force back into the controls.
 */
package com.ixnelix.panoweaver.listeners2;

import com.ixnelix.panoweaver.PanoweaverStart;
import com.ixnelix.panoweaver.settings.SettingsMode;
import com.ixnelix.panoweaver.work.StreamHandle;
import com.ixnelix.panoweaver.work.WorkManager;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

/**
 * The advanced output size: the output shape (mode) and unit, width and height
 * kept in the ratio of the shape, quality and resolution, with OK (which writes
 * each source image as a result), cancel, apply, reset, help and browse (the
 * folder of the results) buttons.
 */
public class AdvancedSizePanel extends JPanel
{

    public static int flag;

    public AdvancedSizePanel()
    {
        super(new GridLayout(0, 1));
        // Modes 0 to 2 are added as Integer items, which modeSelected and resetPressed cast back
        // and unbox.
        for (int mode = 0; mode < 3; mode++)
            modeCombo.addItem(Integer.valueOf(mode));
        // The listeners are attached after the items are added, so the selection the combo makes
        // while filling up reaches no listener.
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

    /** Applies the values, closes the dialog and writes each source image of the current set as a result of its own. */
    static void okPressed(AdvancedSizePanel panel, ActionEvent e)
    {
        // Apply runs first so the render uses the spinner values, and the window is disposed
        // before rendering starts.
        applyPressed(panel, e);
        cancelPressed(panel, e);
        WorkManager wm = WorkManager.getInstance();
        // The count before rendering is the index of the first new result: with 3 results already
        // present and 2 added, showResults(3) opens indices 3 and 4.
        int written = wm.getResults().size();
        new StreamHandle(wm, wm.getConfig()).renderImages(PanoweaverStart.instance, wm.getOutputSize());
        ActionBar.showResults(written);
    }

    static void cancelPressed(AdvancedSizePanel panel, ActionEvent e)
    {
        SwingUtilities.getWindowAncestor(panel).dispose();
    }

    /** The size and quality become those of the results. */
    static void applyPressed(AdvancedSizePanel panel, ActionEvent e)
    {
        WorkManager wm = WorkManager.getInstance();
        // The spinner values are cast to Integer, as a default JSpinner holds Integer numbers.
        wm.setOutputSize(new Dimension(((Integer)panel.widthSpinner.getValue()).intValue(),
                ((Integer)panel.heightSpinner.getValue()).intValue()));
        wm.getConfig().getSettings().setQuality(((Integer)panel.qualitySpinner.getValue()).intValue());
    }

    /** Shows the shape, size and quality in force. */
    static void resetPressed(AdvancedSizePanel panel, ActionEvent e)
    {
        // Reads the mode, output size and quality in force back into the controls, discarding
        // edits that were not applied.
        WorkManager wm = WorkManager.getInstance();
        panel.modeCombo.setSelectedItem(Integer.valueOf(SettingsMode.getMode()));
        panel.widthSpinner.setValue(Integer.valueOf(wm.getOutputSize().width));
        panel.heightSpinner.setValue(Integer.valueOf(wm.getOutputSize().height));
        panel.qualitySpinner.setValue(Integer.valueOf(wm.getConfig().getSettings().getQuality()));
    }

    static void helpPressed(AdvancedSizePanel panel, ActionEvent e)
    {
    }

    /** The folder the results are written in. */
    static void browsePressed(AdvancedSizePanel panel, ActionEvent e)
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Cancelling the chooser leaves the work folder unchanged.
        if (chooser.showOpenDialog(panel) == JFileChooser.APPROVE_OPTION)
            WorkManager.getInstance().getConfig().setWorkDir(chooser.getSelectedFile());
    }

    /** The output shape: the height follows the width in its ratio. */
    static void modeSelected(AdvancedSizePanel panel, ItemEvent e)
    {
        // After the mode changes, the height is recomputed from the current width under the new
        // ratio.
        SettingsMode.setMode(((Integer)panel.modeCombo.getSelectedItem()).intValue());
        widthChanged(panel, null);
    }

    static void unitSelected(AdvancedSizePanel panel, ItemEvent e)
    {
    }

    static void widthChanged(AdvancedSizePanel panel, ChangeEvent e)
    {
        // Integer division: a width of 1000 gives a height of 1000 in mode 0, 500 in mode 1 and
        // 166 in mode 2.
        panel.heightSpinner.setValue(Integer.valueOf(((Integer)panel.widthSpinner.getValue()).intValue() / ratio()));
    }

    static void heightChanged(AdvancedSizePanel panel, ChangeEvent e)
    {
        // Example: a height of 166 in mode 2 gives a width of 996, so a width that is not a
        // multiple of the ratio does not come back unchanged from width to height and back.
        panel.widthSpinner.setValue(Integer.valueOf(((Integer)panel.heightSpinner.getValue()).intValue() * ratio()));
    }

    /** The width to height ratio of the output shape. */
    private static int ratio()
    {
        int mode = SettingsMode.getMode();
        // Mode 0 gives 1, mode 2 gives 6, and any other value, including 1, gives 2.
        return mode == 0 ? 1 : mode == 2 ? 6 : 2;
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
