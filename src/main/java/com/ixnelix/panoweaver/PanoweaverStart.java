package com.ixnelix.panoweaver;

import com.ixnelix.panoweaver.form.FormPanel;
import com.ixnelix.panoweaver.form.OptionPanel;
import com.ixnelix.panoweaver.listeners.MainDialog;
import com.ixnelix.panoweaver.listeners2.ActionBar;
import com.ixnelix.panoweaver.listeners2.ControlPanel;
import com.ixnelix.panoweaver.listeners2.OptionsPanel;
import com.ixnelix.panoweaver.listeners2.PreviewPanel;
import com.ixnelix.panoweaver.listeners2.SizePanel;
import com.ixnelix.panoweaver.ui.events.ControlsController;
import com.ixnelix.panoweaver.ui.events.DisplayFlags;
import com.ixnelix.panoweaver.ui.events.KeyReleaseHandler;
import com.ixnelix.panoweaver.ui.events.KeyReleaseSink;
import com.ixnelix.panoweaver.ui.events.PreviewController;
import com.ixnelix.panoweaver.ui.forms.ViewSettings;
import com.ixnelix.panoweaver.ui.table.ImageTablePanel;

import com.ixnelix.viewer.Viewer;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * The main window of the 001 UI: the table of the source images beside the
 * option, size, preview and control panels and the small forms, with the save
 * and export bar below and the view of the results on the right; the dialog of
 * the exposure set opens beside it.
 */
public class PanoweaverStart extends JFrame {
    public static PanoweaverStart instance;
    /** The view of the results. */
    public final Viewer viewer = new Viewer();

    PanoweaverStart() {
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        Box panels = Box.createVerticalBox();
        panels.add(new OptionsPanel());
        panels.add(new SizePanel());
        panels.add(new PreviewPanel());
        panels.add(new ControlPanel());
        panels.add(new FormPanel());
        panels.add(new OptionPanel());
        panels.add(new com.ixnelix.panoweaver.form.ControlPanel());
        panels.add(new DisplayFlags());
        panels.add(new KeyReleaseHandler());
        panels.add(new PreviewController());
        panels.add(new ControlsController());
        panels.add(new KeyReleaseSink());
        getContentPane().add(new ImageTablePanel(), BorderLayout.WEST);
        getContentPane().add(new JScrollPane(panels), BorderLayout.CENTER);
        getContentPane().add(new ActionBar(), BorderLayout.SOUTH);
        viewer.setPreferredSize(new Dimension(500, 300));
        getContentPane().add(viewer, BorderLayout.EAST);
        setSize(new ViewSettings().getDefaultSize());
    }

    public static void main(String[] args) {
        AppEnvironment.initialize();
        instance = new PanoweaverStart();
        instance.setVisible(true);
        new MainDialog(instance, false).setVisible(true);
    }
}
