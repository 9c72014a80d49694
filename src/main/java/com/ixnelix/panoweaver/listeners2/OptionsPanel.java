/*
 * Output-option controls that push each change straight into the WorkManager singleton or its
 * display settings. Each check box and the feather slider has a listener that calls the matching
 * static handler; blending and feather share one handler because the blend width depends on both.
 * The browse button opens image files, cuts them into sets of the mosaic's slot count and hands
 * them to WorkManager.loadSets. The preview button renders the current item into the shared
 * viewer. The constructor registers all listeners before applying the defaults, so the defaults
 * reach WorkManager through the same handlers.
 */
package com.ixnelix.panoweaver.listeners2;

import com.ixnelix.panoweaver.PanoweaverStart;
import com.ixnelix.panoweaver.settings.DisplaySettings;
import com.ixnelix.panoweaver.thumbnails.ImageTableDialog;
import com.ixnelix.panoweaver.thumbnails.PreviewOwner;
import com.ixnelix.panoweaver.work.StreamHandle;
import com.ixnelix.panoweaver.work.WorkManager;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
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
        // Only controls whose state actually changes fire events. Check boxes start unselected and
        // a JSlider starts at 50, so blending and colour are pushed here, while crop, exposure,
        // sharpen, vignetting and the unchanged feather value are not.
        defaultsPressed(this, null);
    }

    /** Blending on: the seams are blended over the feather width (a tenth of a degree per step). */
    static void blendingToggled(OptionsPanel panel, ItemEvent e)
    {
        // Example: a feather of 50 gives a blend width of 5.0; with blending off the width is 0
        // whatever the slider says.
        WorkManager.getInstance().setBlendWidth(panel.blendingBox.isSelected() ? panel.featherSlider.getValue() / 10.0 : 0);
    }

    /** Colour off: the result is grey. */
    static void colorToggled(OptionsPanel panel, ItemEvent e)
    {
        WorkManager.getInstance().setColor(panel.colorBox.isSelected());
    }

    /** Crop on: the result loses a margin on each side when it is written. */
    static void cropToggled(OptionsPanel panel, ItemEvent e)
    {
        DisplaySettings settings = WorkManager.getInstance().getConfig().getSettings();
        // Off writes -1 to all four sides; on uses the settings' margin for every side.
        int crop = panel.cropBox.isSelected() ? settings.getMargin() : -1;
        settings.setCropLeft(crop);
        settings.setCropTop(crop);
        settings.setCropRight(crop);
        settings.setCropBottom(crop);
    }

    static void exposureToggled(OptionsPanel panel, ItemEvent e)
    {
        WorkManager.getInstance().setExposure(panel.exposureBox.isSelected());
    }

    static void sharpenToggled(OptionsPanel panel, ItemEvent e)
    {
        WorkManager.getInstance().setSharpen(panel.sharpenBox.isSelected());
    }

    static void vignettingToggled(OptionsPanel panel, ItemEvent e)
    {
        WorkManager.getInstance().setVignetting(panel.vignettingBox.isSelected());
    }

    static void featherChanged(OptionsPanel panel, ChangeEvent e)
    {
        // Reuses the blending handler, so moving the feather while blending is off still leaves
        // the width at 0.
        blendingToggled(panel, null);
    }

    /**
     * Opens source images (with a preview of the selected one) in sets of as
     * many as the mosaic has places, shows their exposure table, then reads them.
     */
    static void browsePressed(OptionsPanel panel, ActionEvent e)
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        new PreviewOwner(chooser);
        if (chooser.showOpenDialog(panel) != JFileChooser.APPROVE_OPTION)
            return;
        File[] files = chooser.getSelectedFiles();
        int slots = WorkManager.getInstance().getSlots();
        // Fewer files than slots means not even one full set, so nothing is opened and no message
        // is shown.
        if (files.length < slots)
            return;
        // Only whole sets are kept: 7 files with 3 slots give 2 rows, filled from files 0 to 5,
        // and file 6 is dropped.
        File[][] grid = new File[files.length / slots][slots];
        for (int i = 0; i < grid.length * slots; i++)
            grid[i / slots][i % slots] = files[i];
        // The panel must have a Frame as its window ancestor for this cast to succeed.
        new ImageTableDialog((Frame) SwingUtilities.getWindowAncestor(panel), grid).setVisible(true);
        try {
            WorkManager.getInstance().loadSets(grid);
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(panel, ex, null, JOptionPane.ERROR_MESSAGE);
        }
    }

    static void defaultsPressed(OptionsPanel panel, ActionEvent e)
    {
        panel.blendingBox.setSelected(true);
        panel.featherSlider.setValue(50);
        panel.colorBox.setSelected(true);
        panel.cropBox.setSelected(false);
        panel.exposureBox.setSelected(false);
        panel.sharpenBox.setSelected(false);
        panel.vignettingBox.setSelected(false);
    }

    /** Renders the current set at the output size and shows it in the view of the results. */
    static void previewPressed(OptionsPanel panel, ActionEvent e)
    {
        WorkManager wm = WorkManager.getInstance();
        // Without a current item the button does nothing.
        if (wm.getCurrentItem() != null)
            PanoweaverStart.instance.viewer.show(new StreamHandle(wm, wm.getConfig()).preview(wm.getOutputSize()));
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
