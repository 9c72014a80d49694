package com.ixnelix.panoweaver.thumbnails;

import app.exif.LzwCodec;

import com.ixnelix.panoweaver.exif.ExifHelper;

import java.awt.Frame;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The exposure table of a grid of images (rows x columns): one table row per
 * image with its EXIF exposure time, f-number and exposure bias, which can be
 * edited; the changed EXIF records wait in exifQueue.
 */
public class ImageTableDialog extends JDialog {
	final File[][] images;
	final LzwCodec[][] exifQueue;

	public ImageTableDialog(Frame owner, File[][] images) {
		super(owner, true);
		this.images = images;
		this.exifQueue = new LzwCodec[images.length][images[0].length];
		ParamTableModel model = new ParamTableModel(this);
		for (int c = 0; c < 5; c++)
			model.addColumn("");
		for (int r = 0; r < images.length; r++) {
			for (int c = 0; c < images[r].length; c++) {
				LzwCodec exif = ExifHelper.openFile(images[r][c]);
				model.addRow(new Object[] { images[r][c].getName(), Integer.valueOf(r * images[r].length + c + 1),
						ExifHelper.getExposureTimeText(exif), ExifHelper.getFNumberText(exif),
						ExifHelper.getExposureBiasText(exif) });
			}
		}
		getContentPane().add(new JScrollPane(new JTable(model)));
		pack();
	}
}
