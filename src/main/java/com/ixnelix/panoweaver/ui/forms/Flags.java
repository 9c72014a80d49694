/*
 * Builds the settings dialog: five page panels in a tabbed pane, all with empty tab titles, above
 * a row of three buttons, each button with its own listener object built with the dialog. The OK
 * and cancel handlers both simply dispose of the dialog.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The settings dialog: its pages (view, project, export, layout, options) with
 * OK, cancel and help buttons.
 */
public class Flags extends JDialog {
	final PanoramaPanel panoramaPanel = new PanoramaPanel();
	final ProjectPanel projectPanel = new ProjectPanel();
	final ExportPanel exportPanel = new ExportPanel();
	final HandleLayout handleLayout = new HandleLayout();
	final ToggleHandlerPanel togglePanel = new ToggleHandlerPanel();
	private final JButton okButton = new JButton();
	private final JButton cancelButton = new JButton();
	private final JButton helpButton = new JButton();

	/**
	 * modal goes straight to JDialog: when true, showing the dialog blocks input to the owner
	 * frame until the dialog is closed.
	 */
	public Flags(JFrame owner, boolean modal) {
		super(owner, modal);
		JTabbedPane pages = new JTabbedPane();
		pages.addTab("", panoramaPanel);
		pages.addTab("", projectPanel);
		pages.addTab("", exportPanel);
		pages.addTab("", handleLayout);
		pages.addTab("", togglePanel);
		okButton.addActionListener(new ActionForwarderA(this));
		cancelButton.addActionListener(new ActionForwarderB(this));
		helpButton.addActionListener(new ActionForwarderC(this));
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		buttons.add(cancelButton);
		buttons.add(helpButton);
		getContentPane().add(pages, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// pack must come last, after both areas are added, since it sizes the dialog to their
		// preferred sizes.
		pack();
	}

	static void handleOkAction(Flags dialog, ActionEvent event) {
		dialog.dispose();
	}

	static void handleCancelAction(Flags dialog, ActionEvent event) {
		dialog.dispose();
	}

	static void handleHelpAction(Flags dialog, ActionEvent event) {
	}
}
