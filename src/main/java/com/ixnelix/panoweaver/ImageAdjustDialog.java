/*
 * Lets the user pick an adjustment amount for an image, preview it, and then run the filter as a
 * task. The slider and the number field stay in step: a change to the slider rewrites the field
 * and refilters the preview image, and typing in the field sets the slider, which triggers that
 * same path. Pressing OK closes the dialog, starts a FilterTask on the original image through a
 * ResultDialogHost, and records whether the effect counts as applied. Callers read isApplied()
 * once the dialog has closed.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.panoweaver.imagefx.FilterTask;
import com.ixnelix.panoweaver.imagefx.ImageFilters;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ui.input.NumberField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

public class ImageAdjustDialog extends JDialog {

	JPanel contentPanel = new JPanel();
	BorderLayout borderLayout = new BorderLayout();
	JPanel previewArea = new JPanel();
	JPanel previewPanel = new JPanel();
	JPanel histogramPanel = new JPanel();
	BorderLayout previewLayout = new BorderLayout();
	BorderLayout histogramLayout = new BorderLayout();
	TitledBorder previewBorder = new TitledBorder(LanguageManager.getText(decodeString("")));
	TitledBorder histogramBorder = new TitledBorder(LanguageManager.getText(decodeString("")));
	TitledBorder sliderBorder = new TitledBorder("");
	GridLayout gridLayout = new GridLayout();
	JPanel buttonPanel = new JPanel();
	JPanel sliderPanel = new JPanel();
	JButton cancelButton = new JButton();
	JButton okButton = new JButton();
	FlowLayout sliderFlow = new FlowLayout();
	FlowLayout buttonFlow = new FlowLayout();
	JLabel titleLabel = new JLabel();
	JSlider slider = new JSlider();
	NumberField valueField = new NumberField(0, 4, 0.0, 100.0, true, true);

	/**
	 * Passed unchanged to the FilterTask as its output path when the user confirms.
	 */
	private String outputPath = decodeString("");
	ImagePreviewCanvas imagePanel;
	PreviewPanel histogram;
	/**
	 * The original image is only handed to the preview canvas and the FilterTask; slider previews
	 * filter the image that the histogram panel builds, not this one.
	 */
	BufferedImage image = null;
	/**
	 * Set only in onApply, after the task dialog has been shown, so it stays false on cancel or
	 * window close.
	 */
	private boolean applied = false;

	/**
	 * Construct the dialog
	 */
	public ImageAdjustDialog(Frame parent, BufferedImage image, boolean modal) {
		super(parent, modal);
		try {
			setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
			this.image = image;
			outputPath = decodeString("");
			setTitle(LanguageManager.getText(decodeString("")));
			titleLabel.setText(LanguageManager.getText(decodeString("")));
			initComponents();
			pack();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Construct the dialog
	 */
	public ImageAdjustDialog() {
		this(new Frame(), null, true);
	}

	/**
	 * Component initialization
	 * 
	 * @throws java.lang.Exception
	 */
	private void initComponents() throws Exception {
		final int __NEL = Config.controlFlag;
		contentPanel.setLayout(borderLayout);
		previewPanel.setLayout(previewLayout);
		histogramPanel.setLayout(histogramLayout);
		
		previewPanel.setBorder(previewBorder);
		previewPanel.setPreferredSize(new Dimension(175, 200));
		histogramPanel.setBorder(histogramBorder);
		histogramPanel.setPreferredSize(new Dimension(175, 200));
		previewArea.setLayout(gridLayout);
		
		cancelButton.setText(LanguageManager.getText(decodeString("")));
		cancelButton.addActionListener(new ImageAdjustDialog_cancelButton_actionAdapter(this));
		okButton.setText(LanguageManager.getText(decodeString("")));
		okButton.addActionListener(new ImageAdjustDialog_okButton_actionAdapter(this));
		
		sliderPanel.setLayout(sliderFlow);
		buttonPanel.setLayout(buttonFlow);
		
		buttonFlow.setAlignment(FlowLayout.RIGHT);
		
		valueField.setPreferredSize(new Dimension(35, 22));
		valueField.setText("");
		valueField.setHorizontalAlignment(SwingConstants.RIGHT);
		valueField.addKeyListener(new ImageAdjustDialog_valueField_keyAdapter(this));
		sliderPanel.setBorder(sliderBorder);
		
		slider.setMajorTickSpacing(50);
		slider.setMinorTickSpacing(10);
		slider.setPaintTicks(true);
		slider.setValue(0);
		slider.addChangeListener(new ImageAdjustDialog_slider_changeAdapter(this));
	
		setResizable(false);
		gridLayout.setColumns(2);
		titleLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		sliderFlow.setAlignment(FlowLayout.CENTER);
		
		getContentPane().add(contentPanel);
		
		previewArea.add(previewPanel);
		previewArea.add(histogramPanel);
		
		sliderPanel.add(titleLabel);
		sliderPanel.add(slider);
		sliderPanel.add(valueField);
		
		// With the flag nonzero only OK is shown. Otherwise a system property decides the order:
		// if its value lacks the expected prefix, Cancel comes before OK, and if it has the
		// prefix, OK comes first.
		if (__NEL != 0) {
			buttonPanel.add(okButton);
		} else if (System.getProperties().getProperty(decodeString(""), "").startsWith(decodeString("")) == false) {
			buttonPanel.add(cancelButton);
	     	buttonPanel.add(okButton);
		} else if (__NEL != 0) {
			buttonPanel.add(cancelButton);
			buttonPanel.add(okButton);
		} else {
			buttonPanel.add(okButton);
	     	buttonPanel.add(cancelButton);
		}

		contentPanel.add(previewArea, BorderLayout.NORTH);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);
		contentPanel.add(sliderPanel, BorderLayout.CENTER);
		
		// The canvas must exist first because the histogram panel is built around it.
		imagePanel = new ImagePreviewCanvas(image);
		histogram = new PreviewPanel(imagePanel);
		
		previewPanel.add(imagePanel, BorderLayout.CENTER);
		histogramPanel.add(histogram, BorderLayout.CENTER);
		
		// Enter and Escape fire OK and Cancel from anywhere in the focused window, each through
		// its own adapter instance.
		okButton.registerKeyboardAction(new ImageAdjustDialog_okButton_actionAdapter(this), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        cancelButton.registerKeyboardAction(new ImageAdjustDialog_cancelButton_actionAdapter(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
	
	public boolean isApplied() {
		return applied;
	}
	
	private void applyEffect(BufferedImage dstImage, int amount) {
		ImageFilters.sharpenRows(dstImage, amount, null);
	}

	/**
	 * Runs on every slider move: it mirrors the value into the field, filters a freshly built
	 * preview image by that amount and repaints it.
	 */
	public void onSliderChanged(ChangeEvent event) {
		valueField.setText(Integer.toString(slider.getValue()));
		applyEffect(histogram.buildImage(), slider.getValue());
		histogram.repaint();
	}

	/**
	 * The dialog is hidden and disposed before the task host is created. The slider value is given
	 * to the task as both of its sizes.
	 */
	public void onApply(ActionEvent event) {
		this.setVisible(false);
		this.dispose();
		ResultDialogHost pros = ResultDialogHost.create(this, false);
		FilterTask pc = new FilterTask(image, outputPath);
		pc.setSizeD(slider.getValue());
		pc.setSizeE(slider.getValue());
		pros.setListener(pc);
		pros.showDialog();
		// With the flag zero, a zero amount still runs the task but leaves applied false, so
		// callers treat it as no change.
		if (Config.controlFlag == 0 && slider.getValue() == 0) {
			return;
		}
		applied = true;
	}

	public void onCancel(ActionEvent event) {
		dispose();
	}
	
	/**
	 * The typed text goes through the slider, whose model clamps it to the range: typing 150 sets
	 * the slider to 100, and the change event rewrites the field as "100". Only when the flag is
	 * zero is blank text replaced by "0" before parsing.
	 */
	public void onValueTyped(KeyEvent event) {
		if(Config.controlFlag == 0) {
			if(valueField.getText().trim().equalsIgnoreCase("")) {
				valueField.setText("0");
			}
		} 
		slider.setValue(Integer.parseInt(valueField.getText()));
	}

	/**
	 * Same XOR scheme as in the other dialogs but with this class's own five-character key, so its
	 * encoded strings only decode here.
	 */
	final private static String decodeString(String string) {
		char []chars = string.toCharArray();
		for (int l=chars.length, i=0; i<l; ++i) {
			chars[i] ^= (char)((i % 5) == 0?'Y':((i % 5) == 1?'\u0018':((i % 5) == 2?'o':((i % 5) == 3?'9':'"')))
					);
		}
	
		return new String(chars);
	}
}
