/*
 * A Swing table model in which columns 2 to 4 are parsed as numbers, either plain or "a/b"
 * fractions, range-checked, and written through ExifHelper into the EXIF data of the matching
 * image before the cell value changes. A flat table row is mapped to the dialog's 2D image grid.
 * Each image's EXIF handle is opened on first edit and cached in the dialog's exifQueue.
 * Out-of-range or unparsable input is dropped silently and the cell keeps its old value.
 */
package com.ixnelix.panoweaver.thumbnails;

import com.ixnelix.panoweaver.exif.ExifHelper;

import javax.swing.table.DefaultTableModel;

class ParamTableModel extends DefaultTableModel {
	final ImageTableDialog grid;

	ParamTableModel(ImageTableDialog grid) {
		this.grid = grid;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Only columns 0 and 1 are locked; every higher column is editable.
		return column == 0 ? false : column == 1 ? false : true;
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		try {
			if (column == 2) {
				float focal = parseFraction(aValue);
				if (focal > 16.0F || focal < 0.001F)
					return;
				storeFocal(focal, row);
			} else if (column == 3) {
				float zoom = parseFraction(aValue);
				if (zoom > 64.0F || zoom < 1.0F)
					return;
				storeZoom(zoom, row);
			} else if (column == 4) {
				float tilt = parseFraction(aValue);
				if (tilt > 9.0F || tilt < -9.0F)
					return;
				storeTilt(tilt, row);
			}
		} catch (Exception ex) {
			return;
		}
		super.setValueAt(aValue, row, column);
	}

	private float parseFraction(Object aValue) throws Exception {
		if (((String) aValue).indexOf("/") != -1) {
			String number[] = ((String) aValue).split("/");
			// "3/2" gives 1.5.
			return Float.valueOf(number[0]) / Float.valueOf(number[1]);
		} else {
			return Float.valueOf((String) aValue);
		}
	}

	private void storeFocal(float focal, int index) {
		// Row width comes from the first image row, so with 5 images per row, index 12 maps to row
		// 2, column 2.
		int imageRow = index / grid.images[0].length;
		int imageColumn = index % grid.images[0].length;
		if (grid.exifQueue[imageRow][imageColumn] == null) {
			grid.exifQueue[imageRow][imageColumn] = ExifHelper.openFile(grid.images[imageRow][imageColumn]);
		}
		ExifHelper.setExposureTime(focal, grid.exifQueue[imageRow][imageColumn]);
	}

	private void storeZoom(float zoom, int index) {
		int imageRow = index / grid.images[0].length;
		int imageColumn = index % grid.images[0].length;
		if (grid.exifQueue[imageRow][imageColumn] == null) {
			grid.exifQueue[imageRow][imageColumn] = ExifHelper.openFile(grid.images[imageRow][imageColumn]);
		}
		ExifHelper.setFNumber(zoom, grid.exifQueue[imageRow][imageColumn]);
	}

	private void storeTilt(float tilt, int row) {
		int imageRow = row / grid.images[0].length;
		int imageColumn = row % grid.images[0].length;
		if (grid.exifQueue[imageRow][imageColumn] == null) {
			grid.exifQueue[imageRow][imageColumn] = ExifHelper.openFile(grid.images[imageRow][imageColumn]);
		}
		ExifHelper.setExposureBias(tilt, grid.exifQueue[imageRow][imageColumn]);
	}
}
