package com.ixnelix.panoweaver.thumbnails;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * The preview accessory of a file chooser: while its check box is on, the
 * selected image (or its EXIF thumbnail) is shown.
 */
public class PreviewOwner extends JPanel {
	final JFileChooser chooser;
	final ImagePreview preview = new ImagePreview();
	final JCheckBox startButton = new JCheckBox();

	public PreviewOwner(JFileChooser chooser) {
		super(new BorderLayout());
		this.chooser = chooser;
		final OpenImageAction open = new OpenImageAction(this);
		startButton.addActionListener(open);
		chooser.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				open.actionPerformed(null);
			}
		});
		preview.setPreferredSize(new Dimension(160, 120));
		add(startButton, BorderLayout.NORTH);
		add(preview, BorderLayout.CENTER);
		chooser.setAccessory(this);
	}
}
