/*
 * Shows an undecorated About dialog: localized about text scrolls in a panel beneath a header
 * holding a version label, all laid over an icon panel. The GlobalSettings state is read twice,
 * once in the static initializer to fix the edition text and again in the two-argument constructor
 * to pick the version label text. The aboutText field initializer runs before each constructor
 * body, so the constructor can prepend a line before splitting the text on newlines. show() is the
 * usual entry point: it builds, packs and centres the dialog on its parent.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.panoweaver.language.LanguageManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AboutDialog extends JDialog {
	
	/**
	 * Set once when the class loads and then read by the aboutText initializer of every new
	 * dialog, so a state change after loading does not change it.
	 */
	static String edition = "";
	
	/**
	 * Lines are separated by "\n" because the constructor splits this text on that character to
	 * feed the scrolling panel.
	 */
	String aboutText = new StringBuffer()
		.append(LanguageManager.getText(decodeString("")))
		.append("\n")
		.append(decodeString(""))
		.append(decodeString(""))
		.append(decodeString(""))
		.append(decodeString(""))
		.append(decodeString(""))
		.append(decodeString(""))
		.append(decodeString(""))
		.append(decodeString(""))
		.append(decodeString(""))
		.append(decodeString(""))
		.append(decodeString(""))
		.append(decodeString(""))
		.append(decodeString(""))
		.append(decodeString(""))
		.append(LanguageManager.getText(decodeString("")))
		.append("\n")
		.append(edition)
		.append(decodeString(""))
		.append(LanguageManager.getText(decodeString("")))
		.append("\n")
		.append(LanguageManager.getText(decodeString("")))
		.append("\n")
		.append(LanguageManager.getText(decodeString("")))
		.append("\n")
		.append(LanguageManager.getText(decodeString("")))
		.append("\n")
		.append(LanguageManager.getText(decodeString("")))
		.append("\n")
		.append(LanguageManager.getText(decodeString("")))
		.append("\n")
		.append(LanguageManager.getText(decodeString("")))
		.append("\n")
		.append(decodeString(""))
		.append(LanguageManager.getText(decodeString("")))
		.append("\n")
		.append(LanguageManager.getText(decodeString("")))
		.append("\n")
		.append(LanguageManager.getText(decodeString("")))
		.append("\n")
		.append(LanguageManager.getText(decodeString("")))
		.toString();

	IconPanel  infoView = new IconPanel();
	ScrollingTextPanel textPanel;
	
	 JPanel headerPanel = new JPanel();
	 JLabel versionLabel;

	static {
		// When the flag is nonzero the comparison chain is skipped and only the last test runs,
		// comparing the state against modeDefault. When the flag is zero, the default mode gets
		// one text, the medium and large modes keep the value just reset, and the small mode gets
		// another.
		final int __NEL = Config.controlFlag;
		edition = "";
		
		int current = GlobalSettings.getState();
		int state = GlobalSettings.modeDefault;
		check: {
			if (__NEL == 0) {
				if (current == state) {
					AboutDialog.edition = decodeString("");
					break check;
				}
				current = GlobalSettings.getState();
				state = GlobalSettings.modeMedium;
				if (current == state) {
					break check;
				}
				current = GlobalSettings.getState();
				state = GlobalSettings.modeLarge;
				if (current == state) {
					break check;
				}
				current = GlobalSettings.getState();
				state = GlobalSettings.modeSmall;
			}
			if (current == state) {
				AboutDialog.edition = decodeString("");
			}
		}
	}
	
	public AboutDialog ()  {
		super();

		 versionLabel = new JLabel();
		try {
			initComponents();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	/**
	 * Besides the listener choice, this constructor builds the header and version label and splits
	 * the about text into lines for the scrolling panel.
	 */
	public AboutDialog(JFrame parent, boolean modal) {
		super(parent, modal);

		final int __NEL = Config.controlFlag;
		versionLabel = new JLabel();
		// a non-modal dialog is bound to its parent, a modal one closes on a mouse click
		if(modal == false && __NEL == 0) {
			parent.addComponentListener(
					new DialogShownListener(this));
		} else {
			addMouseListener(new PressCloseDialog(this));
		}

		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		flowLayout.setHgap(30);
		flowLayout.setVgap(20);
		headerPanel.setLayout(flowLayout);
		// The fixed 140-pixel height reserves the top of the icon panel for the header, so the
		// scrolling text starts below it.
		headerPanel.setPreferredSize(new Dimension(476, 140));
		headerPanel.setOpaque(false);

		int state = GlobalSettings.getState();
		int newState = GlobalSettings.modeDefault;

		// Follows the same mode ladder as the static initializer; only the default mode appends a
		// value taken from a new Launcher.
		version: {
			if (__NEL == 0) {
				if (state == newState) {
					this.versionLabel.setText(
							LanguageManager.getText(decodeString(""))
							+ new Launcher().getConfigValue());
					break version;
				}
				
				state = GlobalSettings.getState();
				newState = GlobalSettings.modeMedium;
				if (state == newState) {
					this.versionLabel.setText(
							LanguageManager.getText(decodeString(""))
							+ decodeString(""));
					break version;
				}

				state = GlobalSettings.getState();
				newState = GlobalSettings.modeLarge;
				if (state == newState) {
					this.versionLabel.setText(
							LanguageManager.getText(decodeString(""))
							+ decodeString(""));
					break version;
				}

				state = GlobalSettings.getState();
				newState = GlobalSettings.modeSmall;
			}
			if (state == newState) {
				this.versionLabel.setText(
						LanguageManager.getText(decodeString(""))
						+ decodeString(""));
			}
		}

		this.versionLabel.setOpaque(false);
		headerPanel.add(this.versionLabel);
		
		
		aboutText = decodeString("") + aboutText;
		// StringTokenizer skips empty tokens, so a run of consecutive "\n" produces no blank
		// lines; each remaining token becomes one line of the scrolling panel.
		StringTokenizer tokenizer = new StringTokenizer(aboutText, "\n");

		textPanel = new ScrollingTextPanel(tokenizer);
		
		textPanel.setOpaque(false);

		getContentPane().add(infoView);

		infoView.setLayout(new BorderLayout());
		// The header sits in the north and the text fills the centre, both over the icon panel's
		// own painting.
		infoView.add(headerPanel, BorderLayout.NORTH);
		infoView.add(textPanel, BorderLayout.CENTER);
		
	}

	public static void show(JFrame parent, boolean modal) {
		AboutDialog dlg = new AboutDialog(parent, modal);
		// This must come before pack(), because Swing rejects setUndecorated once the dialog is
		// displayable.
		dlg.setUndecorated(true);

		dlg.pack();
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);
	}

	private void initComponents() throws Exception {
	}
	
	/**
	 * XORs each character with a repeating five-character key chosen by index mod 5, so index 7
	 * uses the key's third character; running it twice gives back the input.
	 */
	final private static String decodeString(String string) {
		char []chars = string.toCharArray();
		for (int l=chars.length, i=0; i<l; ++i) {
			chars[i] ^= (char)((i % 5) == 0?'\f':((i % 5) == 1?'\b':((i % 5) == 2?'T':((i % 5) == 3?'{':'o')))
					);
		}
	
		return new String(chars);
	}
}
