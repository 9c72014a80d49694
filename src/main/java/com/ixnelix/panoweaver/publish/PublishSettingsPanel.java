/*
 * Builds a Swing panel for export settings and copies those settings between the panel's widgets
 * and two ExportSettings objects: the current PanoramaSession's output config and the one from
 * GlobalSettings. The constructor lays out the widgets, then loadSettings fills them from the
 * session. applySettings writes the same widget state back to both the session and the global
 * settings. The handler methods keep related widgets in step: the enable box turns the colour-mode
 * controls on and off, the slider and number field mirror each other, and the colour buttons show
 * the chosen colours as their backgrounds.
 */
package com.ixnelix.panoweaver.publish;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.ixnelix.panoweaver.GlobalSettings;
import com.ixnelix.panoweaver.PanoramaSession;
import com.ixnelix.panoweaver.settings.ExportSettings;
import com.ui.input.NumberField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

/**
 * The three radio buttons map to colour modes 10, 11 and 12, and the two colour buttons store
 * their colour as their own background. The save and load code reads those backgrounds directly,
 * so the buttons must not be given decorative backgrounds.
 */
public class PublishSettingsPanel extends JPanel {
	ButtonGroup radioGroup = new ButtonGroup();

	BorderLayout mainLayout = new BorderLayout();
	FlowLayout buttonRowLayout = new FlowLayout();
	FlowLayout footerLayout = new FlowLayout();
	VerticalFlowLayout checkPanelLayout = new VerticalFlowLayout();
	VerticalFlowLayout optionsPanelLayout = new VerticalFlowLayout();
	GridBagLayout sliderPanelLayout = new GridBagLayout();
	GridBagLayout radioPanelLayout = new GridBagLayout();
	GridBagLayout mainPanelLayout = new GridBagLayout();
	Border etchedBorder;
	TitledBorder titledBorder;
	JPanel checkPanel = new JPanel();
	JCheckBox firstCheckBox = new JCheckBox();
	JCheckBox secondCheckBox = new JCheckBox();
	JPanel mainPanel = new JPanel();
	JCheckBox thirdCheckBox = new JCheckBox();
	JPanel buttonRow = new JPanel();
	JLabel label = new JLabel();
	JButton backgroundColorButton = new JButton();
	JPanel radioPanel = new JPanel();
	JCheckBox enableCheckBox = new JCheckBox();
	JRadioButton radioMode10 = new JRadioButton();
	JRadioButton radioMode11 = new JRadioButton();
	JRadioButton radioDefault = new JRadioButton();
	JButton foregroundColorButton = new JButton();
	JPanel optionsPanel = new JPanel();
	JPanel sliderPanel = new JPanel();
	JLabel sliderTitle = new JLabel();
	NumberField valueField = new NumberField(0, 4, 1.0d, 100.0d, true, true);
	JSlider slider = new JSlider();
	JPanel spacer = new JPanel();
	JPanel footerPanel = new JPanel();
	JButton resetButton = new JButton();

	/**
	 * buildUi must run before loadSettings, because loading sets values on widgets that buildUi
	 * has configured. For example, the slider minimum of 1 has to be in place first. Any exception
	 * is only printed, so the panel can end up partly built or unfilled.
	 */
	public PublishSettingsPanel() {
		try {
			buildUi();
			loadSettings();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * The widget state is written twice, first to the session's output config and then to the
	 * global export settings. With bypassFlag at zero, the method returns without writing anything
	 * when there is no session, so the global settings stay unchanged too.
	 */
	void applySettings() {
		int guardA = PublishFormat.bypassFlag;
		PanoramaSession session = PanoramaSession.getInstance();
		if (guardA == 0) {
			if (session == null) return;
		}
		ExportSettings sessionOutput = session.getOutputConfig();
		sessionOutput.setEnabled(secondCheckBox.isSelected());
		sessionOutput.setDoubleBuffered(firstCheckBox.isSelected());
		sessionOutput.setColor(backgroundColorButton.getBackground());
		sessionOutput.setOptionSelected(thirdCheckBox.isSelected());
		sessionOutput.setQuality(slider.getValue());
		sessionOutput.setCustomEnabled(enableCheckBox.isSelected());
		// The checkbox is set back from what the settings object now reports, so the widget
		// reflects any value the setter did not keep.
		enableCheckBox.setSelected(sessionOutput.isCustomEnabled());
		boolean flag = radioMode10.isSelected();
		// With bypassFlag at zero, radioMode10 saves mode 10, radioMode11 saves 11, and anything
		// else saves 12. The labelled break skips the later checks once mode 10 is chosen.
		sessionMode:
		{
			if (guardA == 0) {
				if (flag) {
					sessionOutput.setColorMode(10);
					if (guardA == 0) break sessionMode;
				}
				flag = radioMode11.isSelected();
			}
			if (flag) {
				sessionOutput.setColorMode(11);
				if (guardA != 0) {
					sessionOutput.setColorMode(12);
				}
			} else {
				sessionOutput.setColorMode(12);
			}
		}
		sessionOutput.setSecondaryColor(foregroundColorButton.getBackground());
		ExportSettings globalPublishSettings = GlobalSettings.getExportSettings();
		globalPublishSettings.setEnabled(secondCheckBox.isSelected());
		globalPublishSettings.setDoubleBuffered(firstCheckBox.isSelected());
		globalPublishSettings.setColor(backgroundColorButton.getBackground());
		globalPublishSettings.setOptionSelected(thirdCheckBox.isSelected());
		globalPublishSettings.setQuality(slider.getValue());
		globalPublishSettings.setCustomEnabled(enableCheckBox.isSelected());
		enableCheckBox.setSelected(globalPublishSettings.isCustomEnabled());
		boolean globalFlag = radioMode10.isSelected();
		if (guardA == 0) {
			if (globalFlag) {
				globalPublishSettings.setColorMode(10);
				// This early return still saves the secondary colour first, so the global settings
				// get it on every path.
				if (guardA == 0) {
					globalPublishSettings.setSecondaryColor(foregroundColorButton.getBackground());
					return;
				}
			}
			globalFlag = radioMode11.isSelected();
		}
		if (globalFlag) {
			globalPublishSettings.setColorMode(11);
			if (guardA != 0) {
				globalPublishSettings.setColorMode(12);
			}
		} else {
			globalPublishSettings.setColorMode(12);
		}
		globalPublishSettings.setSecondaryColor(foregroundColorButton.getBackground());
	}

	/**
	 * Reads the session's output config into the widgets, so with no session the widgets keep
	 * their constructor defaults.
	 */
	private void loadSettings() {
		int guardA = PublishFormat.bypassFlag;
		PanoramaSession session = PanoramaSession.getInstance();
		if (guardA == 0) {
			if (session == null) return;
		}
		ExportSettings sessionOutput = session.getOutputConfig();
		secondCheckBox.setSelected(sessionOutput.isEnabled());
		firstCheckBox.setSelected(sessionOutput.isDoubleBuffered());
		backgroundColorButton.setBackground(sessionOutput.getColor());
		thirdCheckBox.setSelected(sessionOutput.isOptionSelected());
		slider.setValue(sessionOutput.getQuality());
		if (guardA == 0) {
			enableCheckBox.setSelected(sessionOutput.isCustomEnabled());
			// Mode 10 selects radioMode10, mode 11 selects radioMode11, and any other value falls
			// through to radioDefault. The button group then clears the other two radios.
			switch (sessionOutput.getColorMode()) {
				case 10:
					radioMode10.setSelected(true);
					if (guardA == 0) {
						foregroundColorButton.setBackground(sessionOutput.getSecondaryColor());
						return;
					}
					break;
				case 11:
					radioMode11.setSelected(true);
					if (guardA == 0) {
						foregroundColorButton.setBackground(sessionOutput.getSecondaryColor());
						return;
					}
					break;
			}
			radioDefault.setSelected(true);
			foregroundColorButton.setBackground(sessionOutput.getSecondaryColor());
			return;
		}
		radioDefault.setSelected(true);
		foregroundColorButton.setBackground(sessionOutput.getSecondaryColor());
	}

	private void buildUi() throws Exception {
		// The same etched border style is used for the three titled sections: the check panel, the
		// radio panel and the options panel.
		etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
		titledBorder = new TitledBorder(etchedBorder, textOf(""));
		footerPanel.setLayout(footerLayout);
		setLayout(mainLayout);
		footerLayout.setAlignment(FlowLayout.RIGHT);
		resetButton.setText(textOf(""));
		resetButton.addActionListener(new SettingsActionDListener(this));
		mainPanel.setLayout(mainPanelLayout);
		thirdCheckBox.setText(textOf(""));
		optionsPanelLayout.setVgap(0);
		radioMode11.setText(textOf(""));
		buttonRowLayout.setAlignment(FlowLayout.LEFT);
		buttonRowLayout.setVgap(5);
		sliderPanel.setLayout(sliderPanelLayout);
		buttonRow.setLayout(buttonRowLayout);
		radioMode10.setText(textOf(""));
		foregroundColorButton.addActionListener(new SettingsActionCListener(this));
		foregroundColorButton.setFocusPainted(false);
		optionsPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), textOf("")));
		optionsPanel.setLayout(optionsPanelLayout);
		checkPanel.setBorder(titledBorder);
		checkPanel.setLayout(checkPanelLayout);
		valueField.addKeyListener(new PublishKeyReleasedAdapterJ(this));
		label.setText(textOf(""));
		radioDefault.setText(textOf(""));
		// JSlider's default maximum is 100. With a minimum of 1 and a spacing of 99, the major
		// ticks and labels appear only at 1 and 100.
		slider.setMajorTickSpacing(99);
		slider.setMinimum(1);
		slider.setPaintLabels(true);
		slider.setPaintTicks(true);
		slider.setPreferredSize(new Dimension(150, 43));
		slider.addChangeListener(new SettingsChangeListener(this));
		firstCheckBox.setText(textOf(""));
		secondCheckBox.setText(textOf(""));
		checkPanelLayout.setVgap(0);
		radioPanel.setLayout(radioPanelLayout);
		backgroundColorButton.setFocusPainted(false);
		backgroundColorButton.setText("");
		backgroundColorButton.addActionListener(new SettingsActionBListener(this));
		enableCheckBox.addActionListener(new SettingsActionAListener(this));
		enableCheckBox.setActionCommand(textOf(""));
		enableCheckBox.setText(textOf(""));
		sliderTitle.setText(textOf(""));
		spacer.setOpaque(false);
		radioPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), textOf("")));
		add(footerPanel, BorderLayout.SOUTH);
		footerPanel.add(resetButton, null);
		add(mainPanel, BorderLayout.CENTER);
		optionsPanel.add(thirdCheckBox, null);
		optionsPanel.add(sliderPanel, null);
		// The negative top insets on the title and the number field lift them by 20 pixels, so
		// they line up with the slider track rather than with its painted labels below it.
		sliderPanel.add(sliderTitle, new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(-20, 5, 0, 0), 0, 0));
		sliderPanel.add(slider, new GridBagConstraints(1, 0, 1, 1, 1.0d, 0.0d
				, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		sliderPanel.add(valueField, new GridBagConstraints(2, 0, 1, 1, 0.0d, 0.0d
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(-20, 0, 0, 5), 0, 0));
		mainPanel.add(checkPanel, new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d
				, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		checkPanel.add(secondCheckBox, null);
		checkPanel.add(firstCheckBox, null);
		checkPanel.add(buttonRow, null);
		buttonRow.add(label, null);
		buttonRow.add(backgroundColorButton, null);
		// In radioPanel, the enable box sits in row 0 across two columns. Row 1 puts radioMode10
		// in column 0 with foregroundColorButton beside it in column 1. radioMode11 and
		// radioDefault fill rows 2 and 3.
		mainPanel.add(radioPanel, new GridBagConstraints(0, 1, 1, 1, 0.0d, 0.0d
				, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		radioPanel.add(radioMode11, new GridBagConstraints(0, 2, 2, 1, 1.0d, 0.0d
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
		radioPanel.add(radioDefault, new GridBagConstraints(0, 3, 2, 1, 1.0d, 0.0d
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
		radioPanel.add(enableCheckBox, new GridBagConstraints(0, 0, 2, 1, 0.0d, 0.0d
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		radioPanel.add(foregroundColorButton, new GridBagConstraints(1, 1, 1, 1, 0.0d, 0.0d
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		radioPanel.add(radioMode10, new GridBagConstraints(0, 1, 1, 1, 0.0d, 0.0d
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
		// The spacer is the only cell with vertical weight, so it takes all extra height and keeps
		// the three sections packed at the top.
		mainPanel.add(spacer, new GridBagConstraints(0, 3, 1, 1, 0.0d, 1.0d
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		mainPanel.add(optionsPanel, new GridBagConstraints(0, 2, 1, 1, 0.0d, 0.0d
				, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// Grouping the radios makes them mutually exclusive, which the load code depends on when
		// it selects just one.
		radioGroup.add(radioMode10);
		radioGroup.add(radioMode11);
		radioGroup.add(radioDefault);
	}

	/**
	 * When the box is checked, the three radios and the secondary colour button are enabled. When
	 * it is unchecked, all four are disabled.
	 */
	void onEnableToggled(ActionEvent e) {
		int guardA = PublishFormat.bypassFlag;
		if (guardA == 0) {
			if (enableCheckBox.isSelected()) {
				radioMode10.setEnabled(true);
				radioDefault.setEnabled(true);
				radioMode11.setEnabled(true);
				foregroundColorButton.setEnabled(true);
				if (guardA == 0) return;
			}
			radioMode10.setEnabled(false);
			radioDefault.setEnabled(false);
			radioMode11.setEnabled(false);
		}
		foregroundColorButton.setEnabled(false);
	}

	void onPickBackground(ActionEvent e) {
		// showDialog returns null when the user cancels, and in that case the button keeps its
		// current colour.
		Color anyColor = JColorChooser.showDialog(PublishSettingsPanel.this
				, textOf(""), backgroundColorButton.getBackground());
		if (anyColor != null) {
			backgroundColorButton.setBackground(anyColor);
		}
	}

	void onPickForeground(ActionEvent e) {
		Color anyColor = JColorChooser.showDialog(PublishSettingsPanel.this
				, textOf(""), foregroundColorButton.getBackground());
		if (anyColor != null) {
			foregroundColorButton.setBackground(anyColor);
		}
	}

	/**
	 * While the user drags, the field is not updated. It is written once the value settles, so
	 * dragging from 20 to 60 writes "60" when the drag ends.
	 */
	void onSliderChanged(ChangeEvent e) {
		int guardA = PublishFormat.bypassFlag;
		if (guardA == 0) {
			if (slider.getValueIsAdjusting()) {
				return;
			}
		}
		valueField.setText(String.valueOf(slider.getValue()));
	}

	/**
	 * Text that does not parse goes to the catch block. An empty field sets 0, which the slider's
	 * model raises to its minimum of 1. Any other bad text, such as "4a", sets 20 and prints the
	 * error. Parsed numbers outside 1 to 100 are likewise clamped by the model.
	 */
	void onValueKeyTyped(KeyEvent e) {
		int guardA = PublishFormat.bypassFlag;
		try {
			slider.setValue(Integer.parseInt(valueField.getText()));
		} catch (Exception exc) {
			if (guardA == 0) {
				if (valueField.getText().equals("")) {
					slider.setValue(0);
					if (guardA == 0) return;
				}
			}
			slider.setValue(20);
			exc.printStackTrace();
		}
	}

	/**
	 * Resets only the widgets; nothing reaches the settings objects until applySettings runs.
	 */
	void onResetDefaults(ActionEvent e) {
		secondCheckBox.setSelected(false);
		firstCheckBox.setSelected(true);
		backgroundColorButton.setBackground(Color.white);
		thirdCheckBox.setSelected(true);
		slider.setValue(20);
		enableCheckBox.setSelected(true);
		radioMode10.setSelected(true);
		foregroundColorButton.setBackground(Color.black);
	}

	// Decodes an obfuscated literal by XOR-ing each char with a 5-byte cycling key.
	private static String textOf(String s) {
		// Each character is XOR-ed with the mask for its position, so applying textOf twice gives
		// back the input.
		char[] chars = s.toCharArray();
		int len = chars.length;
		int i = 0;
		while (i < len) {
			chars[i] = (char) (chars[i] ^ mask(i));
			i++;
		}
		return new String(chars);
	}

	/**
	 * The mask cycles every five positions, so for example positions 2 and 7 both get 0x5c.
	 */
	private static int mask(int i) {
		switch (i % 5) {
			case 0: return 0x11;
			case 1: return 0x2f;
			case 2: return 0x5c;
			case 3: return 0x4a;
			default: return 0x21;
		}
	}
}
