/*
 * Checks the dialog that lists the exposure values of a grid of image files. Editing a cell writes
 * the value into that file's EXIF, while input that is not a number or is out of range is dropped.
 * Files with no exposure values or with unreadable metadata show empty cells. The file chooser's
 * preview draws an image that has no EXIF.
 */
package com.ixnelix.panoweaver.thumbnails;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import app.exif.LzwCodec;

import com.ixnelix.panoweaver.exif.ExifHelper;
import com.ixnelix.panoweaver.work.TestSets;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageTableDialogTest {

	@Test
	void editedExposureValuesAreWrittenIntoTheExifOfTheFileAndValuesOutOfRangeAreRefused(@TempDir Path dir)
			throws Exception {
		// One set of two 40 by 40 JPEGs gives two table rows, 0 and 1.
		File[][] grid = TestSets.write(dir, 1, 2, 40, 40);
		// Both files first get an exposure of 0.01 s, f/8 and a bias of 0, so every cell starts
		// with a value.
		for (File file : grid[0]) {
			LzwCodec exif = ExifHelper.openFile(file);
			ExifHelper.setExposureTime(0.01F, exif);
			ExifHelper.setFNumber(8, exif);
			ExifHelper.setExposureBias(0, exif);
		}
		ImageTableDialog dialog = new ImageTableDialog(null, grid);
		// The table is reached through the scroll pane, the first component of the content pane.
		TableModel model = ((JTable) ((JScrollPane) dialog.getContentPane().getComponent(0)).getViewport().getView())
				.getModel();
		// Column 3 holds the aperture, shown as the rational 8000/1000.
		assertEquals("8000/1000", model.getValueAt(1, 3));

		// These edits are on row 1: 99 for the aperture is refused, and x is not a time, so the
		// cells keep their values. 1/30 and -1/3 are taken.
		model.setValueAt("99", 1, 3);
		model.setValueAt("x", 1, 2);
		model.setValueAt("1/30", 1, 2);
		model.setValueAt("-1/3", 1, 4);
		assertEquals("8000/1000", model.getValueAt(1, 3));
		assertEquals("1/30", model.getValueAt(1, 2));

		LzwCodec written = ExifHelper.openFile(grid[0][1]);
		// 1/30 s is stored in thousandths as 33/1000, and the bias -1/3 as -0.333.
		assertEquals("33/1000", ExifHelper.getExposureTimeText(written));
		assertEquals(8.0F, ExifHelper.getAperture(written));
		assertEquals(-0.333F, ExifHelper.getExposureBias(written));
		// The other file keeps its 10/1000 exposure, so an edit reaches only its own row's file.
		assertEquals("10/1000", ExifHelper.getExposureTimeText(ExifHelper.openFile(grid[0][0])));
		// After its EXIF is rewritten, the edited file must still decode as an image.
		assertNotNull(ImageIO.read(grid[0][1]));
		dialog.dispose();
	}

	@Test
	void imagesWithoutExposureValuesOrReadableMetadataAreListedWithEmptyValues(@TempDir Path dir) throws Exception {
		// a JPEG without EXIF, and a file whose metadata cannot be read
		File[][] grid = TestSets.write(dir, 1, 2, 40, 40);
		java.nio.file.Files.writeString(grid[0][1].toPath(), "no image");
		ImageTableDialog dialog = new ImageTableDialog(null, grid);
		TableModel model = ((JTable) ((JScrollPane) dialog.getContentPane().getComponent(0)).getViewport().getView())
				.getModel();
		// Both rows stay listed, with empty strings in columns 2 to 4.
		for (int row = 0; row < 2; row++)
			for (int column = 2; column < 5; column++)
				assertEquals("", model.getValueAt(row, column));
		dialog.dispose();
	}

	@Test
	void theChoosersPreviewOfAFileWithoutExifShowsTheImage(@TempDir Path dir) throws Exception {
		// a file without an extension is asked for its EXIF thumbnail first
		File file = dir.resolve("photo").toFile();
		BufferedImage white = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		// The graphics of a new BufferedImage draw in white by default, so this fills the whole
		// image white.
		white.getGraphics().fillRect(0, 0, 40, 30);
		ImageIO.write(white, "png", file);
		PreviewOwner owner = new PreviewOwner(new JFileChooser(dir.toFile()));
		owner.startButton.setSelected(true);
		owner.chooser.setSelectedFile(file);
		BufferedImage shown = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		owner.preview.setSize(160, 120);
		// With the button selected and the file chosen, painting the 160 by 120 preview must show
		// the image, so its centre pixel is white.
		owner.preview.paint(shown.getGraphics());
		assertEquals(0xffffff, shown.getRGB(80, 60) & 0xffffff);
	}
}
