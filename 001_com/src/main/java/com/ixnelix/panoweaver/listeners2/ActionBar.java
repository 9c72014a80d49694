package com.ixnelix.panoweaver.listeners2;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The save and export buttons.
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

    static void savePressed(ActionBar bar, ActionEvent e)
    {
    }

    static void exportPressed(ActionBar bar, ActionEvent e)
    {
    }

    final JButton saveButton = new JButton();
    final JButton exportButton = new JButton();
}
