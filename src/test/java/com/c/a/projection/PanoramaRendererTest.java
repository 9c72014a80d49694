/*
 * Checks two renderers through their configure calls. PanoramaRenderer must assemble a cube strip
 * delivered in two row bands into its private face buffer. ImageRenderer must return from
 * refreshPixels the layout that configure computed.
 */
package com.c.a.projection;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class PanoramaRendererTest {

	@Test
	void aStripWrittenInTwoCallsGivesTheSecondFaceTheFourthFacesPixels() throws Exception {
		// a horizontal strip of six 4x4 faces, face k filled with k; target frame 2
		int size = 4;
		int[] strip = new int[6 * size * size];
		for (int i = 0; i < strip.length; i++)
			strip[i] = i % (6 * size) / size;
		PanoramaRenderer renderer = new PanoramaRenderer();
		renderer.configure(6 * size, size, 8, 8, 1, -1, 6, 0, 2, 0.1, 0, 0, 1, 0, 0, 2, false);
		int half = 3 * size * size;
		// Each call carries 2 of the 4 rows across the full strip width. The second starts at y =
		// 2, so the renderer must place each band by its y offset.
		renderer.writePixels(Arrays.copyOfRange(strip, 0, half), 0, 0, 6 * size, size / 2);
		renderer.writePixels(Arrays.copyOfRange(strip, half, strip.length), 0, size / 2, 6 * size, size / 2);

		// faceBuffer is private, so reflection reads it.
		Field field = PanoramaRenderer.class.getDeclaredField("faceBuffer");
		field.setAccessible(true);
		int[] faces = (int[]) field.get(renderer);
		// Index 16 begins the second face in the buffer yet holds strip face 3, and index 48
		// begins the fourth and holds strip face 1, so the buffer's face order differs from the
		// strip's.
		assertEquals(3, faces[size * size], "first row of the second face");
		assertEquals(3, faces[2 * size * size - 1], "last row of the second face");
		assertEquals(1, faces[3 * size * size], "first row of the fourth face");
	}

	@Test
	void anImageRendererHandsBackTheLayoutItComputed() {
		// a 400x200 buffer shown whole and centred in an 800x400 view
		ImageRenderer renderer = new ImageRenderer();
		renderer.configure(400, 200, 800, 400, 0, 0, 0, 0, 0, 0, 0, 0, 800, 100, 200, 0, false);
		assertArrayEquals(new int[] { 200, 100, 400, 200, 0, 0, 400, 200 }, renderer.refreshPixels());
	}
}
