/*
 * Runs the table panel's actions on a loaded session. The selected image is moved up, turned by 90
 * degrees, and the option for the top image is toggled. After each action the test checks the
 * session's image list, images and modes.
 */
package com.ixnelix.panoweaver.ui.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnelix.panoweaver.AppEnvironment;
import com.ixnelix.panoweaver.render.PanoramaImage;
import com.ixnelix.panoweaver.work.TestSets;
import com.ixnelix.panoweaver.work.WorkManager;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageTablePanelTest {

	@Test
	void theSelectedImageMovesUpTurnsAndTheTopImageIsToggled(@TempDir Path dir) throws Exception {
		// Mosaic type 21 with one set of 40 by 20 images gives a table of 5 rows.
		WorkManager wm = TestSets.load(dir, 21, 1, 40, 20);
		ImageTablePanel panel = new ImageTablePanel();
		assertEquals(5, ImageTablePanel.getTable(panel).getRowCount());
		Object second = wm.getImageList().get(1);

		ImageTablePanel.getTable(panel).setRowSelectionInterval(1, 1);
		new MoveUpAction(panel).actionPerformed(null);
		assertEquals(second, wm.getImageList().get(0));
		// Moving up again must keep the same image first.
		new MoveUpAction(panel).actionPerformed(null);
		assertEquals(second, wm.getImageList().get(0));

		// The number of files in the log directory is taken before turning, and the turn must add
		// at least one.
		int swapped = AppEnvironment.logDir.list().length;
		new RotateAction(panel, RotateAction.ANGLE_90).actionPerformed(null);
		PanoramaImage turned = wm.getSelectedImage();
		// Turning by 90 degrees swaps 40 by 20 to 20 by 40, and the second thumbnail turns with
		// the image.
		assertEquals(20, turned.getImage().getWidth());
		assertEquals(40, turned.getImage().getHeight());
		assertTrue(turned.getThumbnail2().getHeight() > turned.getThumbnail2().getWidth());
		assertTrue(AppEnvironment.logDir.list().length > swapped);

		boolean top = wm.isPrimaryOptionEnabled();
		new ToggleOptionAction(panel).actionPerformed(null);
		// The toggle sets the start mode from the option's earlier state: 0 if it was on, 1 if it
		// was off. The end mode stays 0.
		assertEquals(top ? 0 : 1, wm.getStartMode());
		assertEquals(0, wm.getEndMode());
	}
}
