package com.ixnelix.panoweaver.listeners2;

import com.ixnelix.panoweaver.PanoweaverStart;
import com.ixnelix.panoweaver.work.StreamHandle;
import com.ixnelix.panoweaver.work.WorkManager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * The save and export buttons: save renders the sets, export the single images.
 */
public class ActionBar extends JPanel
{

    public ActionBar()
    {
        saveButton.addActionListener(new ActionBarSaveListener(this));
        exportButton.addActionListener(new ActionBarExportListener(this));
        add(saveButton);
        add(exportButton);
    }

    /** Renders the set of each input into a folder the user picks. */
    static void savePressed(ActionBar bar, ActionEvent e)
    {
        WorkManager wm = WorkManager.getInstance();
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (wm.getCurrentItem() == null || chooser.showSaveDialog(bar) != JFileChooser.APPROVE_OPTION)
            return;
        wm.getConfig().setWorkDir(chooser.getSelectedFile());
        int written = wm.getResults().size();
        new StreamHandle(wm, wm.getConfig()).renderSets(PanoweaverStart.instance, wm.getOutputSize());
        showResults(written);
    }

    /** Opens the dialog of the output, whose OK writes each source image as a result. */
    static void exportPressed(ActionBar bar, ActionEvent e)
    {
        new DialogWindow(PanoweaverStart.instance).setVisible(true);
    }

    /** Shows the results written from the one at index on in the view of the results. */
    static void showResults(int index)
    {
        Vector results = WorkManager.getInstance().getResults();
        for (int i = index; i < results.size(); i++)
            PanoweaverStart.instance.viewer.open(((File)results.get(i)).getPath());
    }

    final JButton saveButton = new JButton();
    final JButton exportButton = new JButton();
}
