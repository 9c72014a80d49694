/*
 * Starts the application and shows an orange oval in its Viewer. Checks that ControlPanel's play
 * and stop buttons start and stop its timer. Checks that the grid box, the view mode combo and the
 * zoom slider each change the painted viewer.
 */
package com.ixnelix.panoweaver.listeners2;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnelix.panoweaver.PanoweaverStart;
import com.ixnelix.viewer.Viewer;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ViewControlsTest {

	@Test
	void theControlsPlayZoomAndDrawTheGridAndViewModeOnTheViewOfTheResults() throws Exception {
		PanoweaverStart.main(new String[0]);
		// An empty task on the event queue returns only after the startup events queued before it
		// have run, so instance and viewer are set.
		EventQueue.invokeAndWait(() -> { });
		Viewer viewer = PanoweaverStart.instance.viewer;
		try {
			BufferedImage image = new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.ORANGE);
			g.fillOval(0, 0, 120, 60);
			g.dispose();
			viewer.show(image);
			ControlPanel controls = new ControlPanel();
			PreviewPanel preview = new PreviewPanel();

			controls.playButton.doClick();
			assertTrue(controls.timer.isRunning());
			controls.stopButton.doClick();
			assertFalse(controls.timer.isRunning());

			int[] plain = paint(viewer);
			preview.gridBox.doClick();
			int[] grid = paint(viewer);
			// Compares hash codes of the painted pixel arrays, so each step must change the hash
			// and not just the pixels.
			assertNotEquals(Arrays.hashCode(plain), Arrays.hashCode(grid));
			preview.viewModeCombo.setSelectedIndex(1);
			int[] pixels = paint(viewer);
			assertNotEquals(Arrays.hashCode(grid), Arrays.hashCode(pixels));
			controls.zoomSlider.setValue(75);
			assertNotEquals(Arrays.hashCode(pixels), Arrays.hashCode(paint(viewer)));
		} finally {
			// Disposing in finally releases the started application's window even when a check
			// fails.
			PanoweaverStart.instance.dispose();
		}
	}

	private static int[] paint(Viewer viewer) {
		BufferedImage out = new BufferedImage(viewer.getWidth(), viewer.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = out.createGraphics();
		viewer.paint(g);
		g.dispose();
		return out.getRGB(0, 0, out.getWidth(), out.getHeight(), null, 0, out.getWidth());
	}
}
