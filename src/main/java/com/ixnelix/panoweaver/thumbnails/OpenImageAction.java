/*
 * Updates a file chooser's preview panel when the owner's check box is toggled or the chooser's
 * selection changes. While checked, a selected regular file is shown as its EXIF thumbnail if its
 * extension matches either stored string and it has EXIF data, otherwise as the fully loaded
 * image, scaled to fit 160 by 120. While unchecked, the preview is cleared.
 */
package com.ixnelix.panoweaver.thumbnails;

import com.ixnelix.imaging.ImageTransforms;
import com.ixnelix.util.FileUtil;
import com.ixnelix.panoweaver.exif.ExifHelper;
import com.ixnelix.panoweaver.image.ImageUtil;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

class OpenImageAction extends AbstractAction {
	final PreviewOwner owner;
	
	OpenImageAction(PreviewOwner owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		Image thumbnail = null;
		if (owner.startButton.isSelected()) {
			File file = owner.chooser.getSelectedFile();
			// Returning without a repaint leaves the last image showing when nothing, or a
			// directory, is selected.
			if (file == null) {
				return;
			}
			if (!file.isFile()) {
				return;
			}

			String ext = FileUtil.getExtension(file);
			if (ext.equalsIgnoreCase(strings[0]) || ext.equalsIgnoreCase(strings[1])) {
				if (ExifHelper.hasExif(file)) {
					thumbnail = ExifHelper.readThumbnail(file);
				}
			}
			if (thumbnail == null) {
				thumbnail = ImageUtil.loadImage(file.getAbsolutePath());
			}
			double scale = ImageTransforms.fitScale(
					thumbnail.getWidth(null), 
					thumbnail.getHeight(null), 
					160, 
					120);
			owner.preview.setImage(thumbnail);
			owner.preview.setScale(scale);
			owner.preview.repaint();
		} else {
			owner.preview.setImage((Image) null);
			owner.preview.repaint();
		}
	}

	private static String strings[];
	static {
		String[] decoded = new String[2];
		decoded[0] = decode("");
		decoded[1] = decode("");
		strings = decoded;
	}

	// strings are stored XOR-encoded with a five-character rolling key
	private static String decode(String encoded) {
		// Each char is XORed with a key chosen by its position mod 5, so index 7 uses the case 2
		// key; the extension checks compare against the interned result.
		char[] chars = encoded.toCharArray();
		for (int j = 0; j < chars.length; j++) {
			int key;
			switch (j % 5) {
			case 0:
				key = 49;
				break;
			case 1:
				key = 103;
				break;
			case 2:
				key = 119;
				break;
			case 3:
				key = 53;
				break;
			default:
				key = 76;
				break;
			}
			chars[j] = (char) (chars[j] ^ key);
		}
		return new String(chars).intern();
	}

}
