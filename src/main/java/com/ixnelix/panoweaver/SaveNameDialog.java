/*
 * Asks for a name for the current session, prefilled with a generated default, and stores it
 * through a HistoryStore obtained from GlobalSettings.createSession(). Construction lays out the
 * field and buttons and fills in the default from nextDefaultName(). OK calls saveFile, which adds
 * the trimmed name as a record, writes the whole store to a file and closes the dialog. Cancel or
 * closing the window disposes the dialog without adding anything.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.panoweaver.language.LanguageManager;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SaveNameDialog extends JDialog {
	JPanel mainPanel = new JPanel();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();
	JTextField nameField = new JTextField();
	JLabel nameLabel = new JLabel();
	/**
	 * Created once per dialog; it supplies the existing entries used to pick a free default name
	 * and later receives the new record and writes it out.
	 */
	HistoryStore fileSaver = GlobalSettings.createSession();
	JPanel buttonPanel = new JPanel();
	JPanel namePanel = new JPanel();
	GridLayout gridLayout = new GridLayout();
	FlowLayout flowLayout = new FlowLayout();

	public SaveNameDialog(java.awt.Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		try {
			setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
			initComponents();
			this.pack();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public SaveNameDialog() {
		this(new Frame(), LanguageManager.getText(decodeString("")), false);
	}

	private void initComponents() throws Exception {
		mainPanel.setLayout(gridLayout);
		
		okButton.setText(LanguageManager.getText(decodeString("")));
		okButton.addActionListener(new SaveNameDialog_okButton_actionAdapter(this));
		cancelButton.setText(LanguageManager.getText(decodeString("")));
		cancelButton.addActionListener(new SaveNameDialog_cancelButton_actionAdapter(this));
		
		nameField.setPreferredSize(new Dimension(150, 22));
		nameField.getDocument().addDocumentListener(new EmptyTextWatcher(this));
		// The document listener is registered before the default text is set, so the watcher also
		// sees this initial text.
		nameField.setText(nextDefaultName());
		
		nameLabel.setText(LanguageManager.getText(decodeString("")));
		gridLayout.setColumns(1);
		gridLayout.setRows(2);
		
		buttonPanel.setLayout(flowLayout);
		flowLayout.setAlignment(FlowLayout.RIGHT);
		
		getContentPane().add(mainPanel);
		
		mainPanel.add(namePanel);
		namePanel.add(nameLabel);
		namePanel.add(nameField);
		
		mainPanel.add(buttonPanel);
		buttonPanel.add(cancelButton);
		buttonPanel.add(okButton);
	}

	/**
	 * If addRecord refuses the name, the dialog stays open so the user can change it; nothing is
	 * written.
	 */
	public void saveFile(ActionEvent event) {
		try {
			HistoryStore s = fileSaver;
			// When the flag is nonzero, the addRecord check is skipped and the store is saved as
			// it is.
			if (Config.controlFlag != 0) {
			} else if (s.addRecord(nameField.getText().trim(), this) == false) {
				return;
			}
			s = fileSaver;
			s.save(new File(decodeString("")));
			dispose();
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
	}
	
	public void onCancel(ActionEvent event) {
		
		dispose();
	}
	
	// Picks the mode-specific base name and the first numeric suffix not yet used by a stored entry
	private String nextDefaultName() {
		String baseName = "";
		int suffix = 1;
		PanoramaSession mb = PanoramaSession.getInstance();
		// With the flag zero and no session instance, the switch and the scan are skipped and the
		// name is just the suffix, "1".
		if(Config.controlFlag == 0 && mb == null) {
		} else {
		
		int proj = mb.getEffectiveMode();
		
		if(Config.controlFlag == 0) {
			// A mode outside these cases leaves the base name empty, so the default becomes a bare
			// number.
			switch (proj) {
			case 10: baseName = decodeString("");	if (Config.controlFlag == 0) {break;}
			case 11: baseName = decodeString("");	if (Config.controlFlag == 0) {break;}
			case 12: baseName = decodeString("");	if (Config.controlFlag == 0) {break;}
			case 20: baseName = decodeString("");	if (Config.controlFlag == 0) {break;}
			case 21: baseName = decodeString("");	if (Config.controlFlag == 0) {break;}
			case 22: baseName = decodeString("");	if (Config.controlFlag == 0) {break;}
			case 23: baseName = decodeString("");	if (Config.controlFlag == 0) {break;}
			case 30: baseName = decodeString("");	if (Config.controlFlag == 0) {break;}
			case 31: baseName = decodeString("");	if (Config.controlFlag == 0) {break;}
			case 32: baseName = decodeString("");	if (Config.controlFlag == 0) {break;}
			case 33: baseName = decodeString("");	if (Config.controlFlag == 0) {break;}
			case 40: baseName = decodeString("");	if (Config.controlFlag == 0) {break;}
			case 41: baseName = decodeString("");	if (Config.controlFlag == 0) {break;}
			case 42: baseName = decodeString("");	if (Config.controlFlag == 0) {break;}
			case 43: baseName = decodeString("");	if (Config.controlFlag == 0) {break;}
			}

			final int size = fileSaver.getCount();
			// The scan restarts after each hit because entries are unordered. For example, with
			// stored names B2 and B1, the first pass finds B1 and moves to 2, the next finds B2
			// and moves to 3, and a pass with no match returns B3. Matching ignores case.
			for (;;) {
				boolean found = false;
				for (int i = 0; i < size; ++i) {
					String name = fileSaver.getEntry(i).get(decodeString("")).toString();
					if (name.equalsIgnoreCase(baseName + suffix)) {
						found = true;
						++suffix;
						break;
					}
				}
				if (found == false) {
					break;
				}
			}
		}
	}
		return baseName + suffix;
	}

	/**
	 * Same XOR scheme as in the other dialogs, keyed by index mod 5 with this class's own five
	 * characters.
	 */
	final private static String decodeString(String string) {
		char []chars = string.toCharArray();
		for (int l=chars.length, i=0; i<l; ++i) {
			chars[i] ^= (char)((i % 5) == 0?'}':((i % 5) == 1?'T':((i % 5) == 2?'V':((i % 5) == 3?'\u0013':'M')))
					);
		}
	
		return new String(chars);
	}
}
