package com.ixnelix.rotation;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnelix.board.RenderConfig;
import com.ixnelix.projection.RenderOptions;
import com.ixnelix.projection.ViewStateImpl;

import java.awt.Point;
import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class PolarLayoutTest {

	@Test
	void twoFisheyesEachKeepTheHalfAroundTheirOwnCentre() {
		RenderConfig config = new RenderConfig() {
			public int getType() { return 10; }
			public int getCount() { return 2; }
			public int getStartMode() { return 0; }
			public int getEndMode() { return 0; }
		};
		Vector<Object> sources = new Vector<>();
		for (int i = 1; i <= 2; i++) {
			// back to back, each seeing a little more than half the turn: the first centred at π, the second at 0
			ViewStateImpl state = new ViewStateImpl(2, i, config);
			state.setOffset(2.2);
			sources.add(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { RenderOptions.class },
					(proxy, method, args) -> method.getName().equals("getViewState") ? state : null));
		}
		PolarLayout layout = new PolarLayout(config, sources);
		layout.layout(180);
		// n 180 puts π at pixel 180: the first fisheye's columns run from one seam to the other across it
		Point first = layout.getLeftAnchors()[0];
		assertTrue(first.x < 180 && 180 < first.y, first.toString());
	}
}
