/*
 * Uses reflection to set PanoramaRenderer's size and to call its private tile caching method. It
 * checks that a tile cached after setTileSources is called again with fewer, larger tiles shares
 * its pixel array with the first tile buffer.
 */
package com.ixnelix.render;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class PanoramaRendererTest {

	@Test
	void aTileIsCachedAfterTheSourcesAreSetAgainWithLargerTiles() throws Exception {
		PanoramaRenderer renderer = new PanoramaRenderer();
		set(renderer, "width", 1024);
		set(renderer, "height", 1024);
		renderer.setTileSources(new RenderTarget[16], 4); // 256x256 tiles: 144 cache slots
		// Ten tiles are cached at the small size, so the cache holds entries from the old layout
		// when the sources are replaced.
		for (int tile = 0; tile < 10; tile++)
			assignTile(renderer, tile);
		renderer.setTileSources(new RenderTarget[1], 1); // one 1024x1024 tile: 9 cache slots
		assignTile(renderer, 0);
		// assertSame: the buffer must hold the very array the slot holds.
		assertSame(((SpriteBuffer[]) get(renderer, "tileSlots"))[0].getValues(),
				((ChannelBuffer[]) get(renderer, "tileBuffers"))[0].getValues());
	}

	// Caches a tile as the render loops do, from a source that hands the slot's pixels back.
	private static void assignTile(PanoramaRenderer renderer, int tile) throws Exception {
		// The proxy answers each call with its first argument, so the array the renderer asks the
		// source to fill comes back as the tile's pixels.
		RenderTarget source = (RenderTarget) Proxy.newProxyInstance(RenderTarget.class.getClassLoader(),
				new Class<?>[] { RenderTarget.class }, (proxy, method, args) -> args[0]);
		// The parameter types must match the private method exactly, or getDeclaredMethod throws
		// NoSuchMethodException.
		Method assign = PanoramaRenderer.class.getDeclaredMethod("assignTile", int.class, RenderTarget.class,
				SpriteBuffer[].class, ChannelBuffer[].class, int.class);
		assign.setAccessible(true);
		assign.invoke(renderer, tile, source, get(renderer, "tileSlots"), get(renderer, "tileBuffers"),
				get(renderer, "cacheSize"));
	}

	private static Object get(PanoramaRenderer renderer, String name) throws Exception {
		Field field = PanoramaRenderer.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(renderer);
	}

	private static void set(PanoramaRenderer renderer, String name, int value) throws Exception {
		Field field = PanoramaRenderer.class.getDeclaredField(name);
		field.setAccessible(true);
		field.setInt(renderer, value);
	}
}
