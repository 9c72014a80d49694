/*
 * A modal dialog collects publish settings on up to five tab panels and then starts a publish run.
 * getInstance keeps one shared dialog, and on reuse it rereads the session's feature flags to
 * decide which optional tabs appear and whether the confirm button is enabled. Confirming runs a
 * registration check and then three validations: the output name, image width against tiling, and
 * whether the target folder is empty. If all pass, it saves the checkbox and every tab's settings
 * and hands a PublishTask to a result dialog. Every visible label is looked up through
 * LanguageManager with a key that first passes through decodeString.
 */
package com.ixnelix.panoweaver.publish;

import com.ixnelix.panoweaver.GlobalSettings;
import com.ixnelix.panoweaver.Launcher;
import com.ixnelix.panoweaver.PanoramaSession;
import com.ixnelix.panoweaver.ResultDialogHost;
import com.ixnelix.panoweaver.image.ImageUtil;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.language.MessageDialogs;
import com.ixnelix.panoweaver.settings.FeatureFlags;
import com.ixnelix.registertoolkit.register.RegisterManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;

/**
 * Dialog that collects the publish settings and starts publishing.
 */
public class SettingsDialog extends JDialog {

	/**
	 * Standalone entry that shows the dialog with no owner, so the centering in setVisible is
	 * skipped.
	 */
	public static void main(String[] args) {
		SettingsDialog settingsdialog = new SettingsDialog();
		settingsdialog.setVisible(true);
	}

	/**
	 * The first call builds the dialog with the given owner and title. Later calls ignore both
	 * arguments and only rerun refreshTabs on the existing dialog.
	 */
	public static SettingsDialog getInstance(Frame frame, String title) {
		if (instance == null) {
			instance = new SettingsDialog(frame, title);
		} else {
			instance.refreshTabs();
		}
		return instance;
	}

	Frame owner;
	BorderLayout mainLayout;
	BorderLayout contentLayout;
	FlowLayout checkLayout;
	FlowLayout buttonLayout;
	JPanel mainPanel;
	JTabbedPane tabbedPane;
	JPanel contentPanel;
	JPanel checkPanel;
	JPanel buttonPanel;
	JButton cancelButton;
	JButton confirmButton;
	JCheckBox checkBox;
	OutputPathPanel firstTab;
	OutputSettingsPanel secondTab;
	PublishOptionsPanel thirdTab;
	PublishSettingsPanel fourthTab;
	OptionPanel fifthTab;
	JToolBar.Separator separator;

	// instance handle
	private static SettingsDialog instance;

	/**
	 * The dialog is modal because the constructor passes true to JDialog. All child components are
	 * created before initComponents runs, because it wires and lays out these fields.
	 */
	public SettingsDialog(Frame frame, String s) {
		super(frame, s, true);
		owner = null;
		mainLayout = new BorderLayout();
		contentLayout = new BorderLayout();
		checkLayout = new FlowLayout();
		buttonLayout = new FlowLayout();
		mainPanel = new JPanel();
		tabbedPane = new JTabbedPane();
		contentPanel = new JPanel();
		checkPanel = new JPanel();
		buttonPanel = new JPanel();
		cancelButton = new JButton();
		confirmButton = new JButton();
		checkBox = new JCheckBox();
		firstTab = new OutputPathPanel();
		secondTab = new OutputSettingsPanel();
		thirdTab = new PublishOptionsPanel();
		fourthTab = new PublishSettingsPanel();
		fifthTab = new OptionPanel();
		separator = new JToolBar.Separator();
		// Any failure while building or laying out is printed and swallowed, so the constructor
		// still returns a dialog, which may be incomplete.
		try {
			if (frame != null) {
				owner = frame;
			}
			initComponents();
			refreshTabs();
			pack();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Uses directoryPath as the title and has no owner.
	 */
	public SettingsDialog() {
		this(null, directoryPath);
	}

	/**
	 * Centers the dialog over its owner and clamps to the screen's top-left corner. For example,
	 * owner x=100 and width=800 with a dialog width of 400 gives i = 100 + (800-400)/2 = 300. A
	 * dialog wider than an owner sitting at x=0 would give a negative i, which becomes 0.
	 */
	public void setVisible(boolean flag) {
		if (owner != null && flag) {
			Rectangle rectangle = owner.getBounds();
			int i = rectangle.x + (rectangle.width - getWidth()) / 2;
			int j = rectangle.y + (rectangle.height - getHeight()) / 2;
			if (i < 0) {
				i = 0;
			}
			if (j < 0) {
				j = 0;
			}
			setLocation(i, j);
		}
		super.setVisible(flag);
	}

	/**
	 * Enable or disable a tab
	 */
	public void setTabVisible(String s, boolean flag) {
		if (s.equals(decodeString(""))) { //$NON-NLS-1$ //First Tab
			if (flag) {
				tabbedPane.add(firstTab, LanguageManager.getText(decodeString(""))); //$NON-NLS-1$
			} else {
				tabbedPane.remove(firstTab);
			}
		} else if (s.equals(decodeString(""))) { //$NON-NLS-1$ //Second Tab
			if (flag) {
				tabbedPane.add(secondTab, LanguageManager.getText(decodeString(""))); //$NON-NLS-1$
			} else {
				tabbedPane.remove(secondTab);
			}
		} else if (s.equals(decodeString(""))) { //$NON-NLS-1$ //Third Tab
			if (flag) {
				tabbedPane.add(thirdTab, LanguageManager.getText(decodeString(""))); //$NON-NLS-1$
			} else {
				tabbedPane.remove(thirdTab);
			}
		} else if (s.equals(decodeString(""))) { //$NON-NLS-1$ //Fourth Tab
			if (flag) {
				tabbedPane.add(fourthTab, LanguageManager.getText(decodeString(""))); //$NON-NLS-1$
			} else {
				tabbedPane.remove(fourthTab);
			}
		} else if (s.equals(decodeString(""))) { //$NON-NLS-1$ //Fifth Tab
			if (flag) {
				tabbedPane.add(fifthTab, LanguageManager.getText(decodeString(""))); //$NON-NLS-1$
			} else {
				tabbedPane.remove(fifthTab);
			}
		}
		// Repacks so the dialog resizes to the current set of tabs.
		pack();
	}

	/**
	 * Save the settings
	 */
	void saveOptions() {
		// Does nothing without a session. Otherwise it writes the checkbox state to both the
		// session's export config and the global camera settings.
		PanoramaSession panoramasession = PanoramaSession.getInstance();
		if (panoramasession == null) {
			return;
		} else {
			panoramasession.getExportConfig().setOpenAfterPublish(checkBox.isSelected());
			GlobalSettings.getCameraSettings().setOpenAfterPublish(checkBox.isSelected());
			return;
		}
	}

	/**
	 * Only the last three tabs depend on the flags; the first two are added once in
	 * initComponents. Without a session this returns early, leaving the confirm button disabled as
	 * initComponents set it.
	 */
	private void refreshTabs() {
		PanoramaSession panoramasession = PanoramaSession.getInstance();
		if (panoramasession == null) {
			return;
		}
		FeatureFlags featureflags = panoramasession.getFormatConfig();
		if (featureflags.isIncludeThumbs()) {
			tabbedPane.add(thirdTab, LanguageManager.getText(decodeString(""))); //$NON-NLS-1$
		}
		if (featureflags.isIncludeViewer()) {
			tabbedPane.add(fourthTab, LanguageManager.getText(decodeString(""))); //$NON-NLS-1$
		}
		if (featureflags.isIncludeHtml()) {
			tabbedPane.add(fifthTab, LanguageManager.getText(decodeString(""))); //$NON-NLS-1$
		}
		// Confirm is enabled if at least one of the six output flags is set. This includes tiles,
		// XML and markers, which have no tab of their own.
		if (featureflags.isIncludeThumbs() || featureflags.isIncludeTiles()
				|| featureflags.isIncludeViewer()
				|| featureflags.isIncludeXml() || featureflags.isIncludeHtml()
				|| featureflags.isIncludeMarkers()) {
			confirmButton.setEnabled(true);
		} else {
			confirmButton.setEnabled(false);
		}
		// The checkbox reflects the session's stored open-after-publish value, which saveOptions
		// writes back.
		checkBox.setSelected(panoramasession.getExportConfig().isOpenAfterPublish());
	}

	/**
	 * Builds the layout: tabs in the center, and a bottom strip with the checkbox on the left and
	 * the buttons on the right.
	 */
	private void initComponents() throws Exception {
		mainPanel.setLayout(mainLayout);
		contentPanel.setLayout(contentLayout);
		checkPanel.setLayout(checkLayout);
		buttonPanel.setLayout(buttonLayout);
		cancelButton.setMnemonic('C');
		cancelButton.setText(LanguageManager.getText(decodeString(""))); //$NON-NLS-1$
		cancelButton
				.addActionListener(new PublishCancelButtonActionAdapter(this));
		confirmButton.setMnemonic('B');
		confirmButton.setText(LanguageManager.getText(decodeString(""))); //$NON-NLS-1$
		confirmButton.setEnabled(false);
		confirmButton
				.addActionListener(new PublishConfirmButtonActionAdapter(this));
		// Alignment 2 is FlowLayout.RIGHT, and alignment 0 below is FlowLayout.LEFT.
		buttonLayout.setAlignment(2);
		checkBox.setFocusPainted(false);
		checkBox.setText(LanguageManager.getText(decodeString(""))); //$NON-NLS-1$
		checkLayout.setAlignment(0);
		// 0 is DO_NOTHING_ON_CLOSE, so closing the window goes only through the registered window
		// listener.
		setDefaultCloseOperation(0);
		setResizable(false);
		addWindowListener(new PublishWindowClosingAdapter(this));
		separator.setOrientation(0);
		firstTab.addNameListener(new PublishNameListener(this));
		getContentPane().add(mainPanel);
		mainPanel.add(tabbedPane, BorderLayout.CENTER); //$NON-NLS-1$
		mainPanel.add(contentPanel, BorderLayout.SOUTH); //$NON-NLS-1$
		contentPanel.add(checkPanel, BorderLayout.WEST); //$NON-NLS-1$
		checkPanel.add(checkBox, null);
		contentPanel.add(buttonPanel, BorderLayout.EAST); //$NON-NLS-1$
		tabbedPane.add(firstTab, LanguageManager.getText(decodeString(""))); //$NON-NLS-1$
		tabbedPane.add(secondTab, LanguageManager.getText(decodeString(""))); //$NON-NLS-1$
		// Launcher mode 101 places confirm before cancel and returns early. Every other mode
		// places cancel first and then falls through to add confirm.
		switch (Launcher.getMode()) {
		case 101:
			buttonPanel.add(confirmButton, null);
			buttonPanel.add(cancelButton, null);
			return;

		default:
			buttonPanel.add(cancelButton, null);
			break;
		}
		buttonPanel.add(confirmButton, null);
	}

	/**
	 * Hides the dialog and releases its native resources.
	 */
	void onWindowClosing(WindowEvent windowevent) {
		super.setVisible(false);
		dispose();
	}

	/**
	 * Confirm is enabled exactly when the document has a length above zero, which overrides the
	 * flag-based choice made in refreshTabs.
	 */
	void onTextChanged(DocumentEvent documentevent) {
		int i = documentevent.getDocument().getLength();
		if (i <= 0) {
			confirmButton.setEnabled(false);
			return;
		} else {
			confirmButton.setEnabled(true);
			return;
		}
	}

	void onConfirm(ActionEvent actionevent) {
		// This block is skipped when the register manager reports status 1 or the global state is
		// the default mode. Otherwise the medium mode shows a warning and continues, while the
		// large and small modes show a warning and end the process. Message type 2 is
		// WARNING_MESSAGE.
		if (RegisterManager.getStatus() != 1) {
			if (GlobalSettings.getState() != GlobalSettings.modeDefault) {
				if (GlobalSettings.getState() == GlobalSettings.modeMedium) {
					JOptionPane.showMessageDialog(this, LanguageManager
							.getText(decodeString("")), LanguageManager //$NON-NLS-1$
							.getText(decodeString("")), 2); //$NON-NLS-1$
				} else if (GlobalSettings.getState() == GlobalSettings.modeLarge) {
					JOptionPane.showMessageDialog(this, LanguageManager
							.getText(decodeString("")), LanguageManager //$NON-NLS-1$
							.getText(decodeString("")), 2); //$NON-NLS-1$
					System.exit(0);
				} else if (GlobalSettings.getState() == GlobalSettings.modeSmall) {
					JOptionPane.showMessageDialog(this, LanguageManager
							.getText(decodeString("")), LanguageManager //$NON-NLS-1$
							.getText(decodeString("")), 2); //$NON-NLS-1$
					System.exit(0);
				}
			}
		}
		// 201 is WINDOW_CLOSING. In Launcher mode 100 the dialog is closed before validation, so
		// each failed check below shows it again.
		if (Launcher.getMode() == 100) {
			dispatchEvent(new WindowEvent(owner, 201));
		}

		// check the path
		String s = firstTab.currentPath;
		String s1 = firstTab.nameField.getText();
		// An absolute name is rejected, because the output file is built by joining the name to
		// the current path.
		boolean flag1 = ImageUtil.isAbsolutePath(s1);
		if (flag1) {
			MessageDialogs.showMessage(owner, decodeString("")); //$NON-NLS-1$
			if (Launcher.getMode() == 100) {
				super.setVisible(true);
			}
			firstTab.nameField.requestFocus();
			return;
		}
		
		// check the output resolution
		PanoramaSession panoramasession = PanoramaSession.getInstance();
		// Because && binds tighter than ||, this reads as two cases. In mode 60 the preview image
		// width is checked; in any other mode the session width is checked. Either one above 5000
		// blocks publishing only when tiles are selected.
		if (panoramasession.getPreviewData().getImage().getWidth() > 5000
				&& panoramasession.getMode() == 60
				|| panoramasession.getSize().width > 5000
				&& panoramasession.getMode() != 60) {
			if (firstTab.includeTiles.isSelected()) {
				MessageDialogs.showMessage(owner, decodeString("")); //$NON-NLS-1$
				if (Launcher.getMode() == 100) {
					super.setVisible(true);
				}
				return;
			}
		}

		// check the filename
		File file = new File(s, s1);
		// An existing, non-empty target folder needs confirmation, and any answer other than 0
		// cancels publishing and returns focus to the name field.
		if (file.isDirectory() && file.list().length > 0) {
			int i = MessageDialogs.showMessageWithArgs(owner, decodeString(""), new String[] {}); //$NON-NLS-1$
			if (i != 0) {
				if (Launcher.getMode() == 100) {
					super.setVisible(true);
				}
				firstTab.nameField.requestFocus();
				return;
			}
		}

		// save settings
		saveOptions();
		firstTab.saveSettings();
		secondTab.saveSettings();
		thirdTab.saveSettings();
		fourthTab.applySettings();
		fifthTab.saveSettings();
		// Launcher modes other than 100 close the dialog only after saving.
		if (Launcher.getMode() != 100) {
			dispatchEvent(new WindowEvent(owner, 201));
		}

		// do publish
		ResultDialogHost resultdialog = ResultDialogHost.create(owner, true);
		resultdialog.setListener(new PublishTask());
		resultdialog.showDialog();
		Launcher.settings.apply(new String[] {});
		return;
	}

	/**
	 * Sends WINDOW_CLOSING to this dialog, so cancel uses the same path as the window's close
	 * button.
	 */
	void onCancel(ActionEvent actionevent) {
		dispatchEvent(new WindowEvent(this, 201));
	}

	/**
	 * All five constants are empty strings, and directoryPath is used only as the no-argument
	 * constructor's title.
	 */
	public static final String directoryPath = "";
	public static final String emptyValueB = "";
	public static final String emptyValueC = "";
	public static final String emptyValueD = "";
	public static final String emptyValueE = "";

	/**
	 * Transforms a string by XORing each character with one of five fixed keys chosen by the
	 * character's position modulo 5. For a seven-character input, positions 5 and 6 reuse the keys
	 * of positions 0 and 1.
	 */
	private static String decodeString(String s) {
		char ac[] = s.toCharArray();
		int i = ac.length;
		boolean flag = false;
		// The flag makes the bounds check run before each character. For a length of 0 it returns
		// at once. For a length of 1 the first check is skipped, but because j is 0 the single
		// character is still transformed, and the next pass returns.
		if (i != 1) {
			flag = true;
		}
		int j = 0;
		do {
			if (flag) {
				if (j >= i) {
					return new String(ac);
				}
				flag = false;
			}
			int l = j % 5;
			int k = 0;
			switch (l) {
			case 0: // '\0'
				k = 22;
				break;

			case 1: // '\001'
				k = 107;
				break;

			case 2: // '\002'
				k = 32;
				break;

			case 3: // '\003'
				k = 95;
				break;

			default:
				k = 4;
				break;
			}
			// The result is written back into the same char array, which becomes the returned
			// string.
			ac[j] = (char) (ac[j] ^ k);
			j++;
			flag = true;
		} while (true);
	}
}
