package com.app.nav;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.app.nav.core.ArcAnimation;
import com.app.nav.core.Entity;
import com.app.nav.core.Frame2;
import com.app.nav.core.Link;
import com.app.nav.core.Navigable;
import com.app.nav.core.Node2;
import com.app.nav.core.NodeRegistry;
import com.app.nav.core.Painter;
import com.app.nav.model.ImageButton;
import com.app.nav.model.ImagePanel;
import com.app.nav.model.PageWindow;
import com.app.nav.model.Region;
import com.app.nav.model.Widget;
import com.c.a.image.TreeNode;
import com.c.a.image.TreeParser;

import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ViewerTest {
	// Two frames named by their images; the first holds a hot spot (100,100 100x100) leading to the
	// second. The element and attribute names of the descriptor are hidden, so every attribute
	// goes under the empty name; the classes are data of the document. A track named "" (written
	// \u0020) draws the frames into the image panel, whose image name is "" as well.
	static final String TOUR = "<tour><view>< >com.app.nav.model.ImagePanel</ >< >\\u0020</ >"
			+ "<track>< >com.app.nav.core.AudioTrack</ >< >\\u0020</ ></track></view>"
			+ "<frame>< >com.app.nav.core.Frame2</ >< >a.png</ >"
			+ "<spot>< >com.app.nav.model.Region</ >< >100</ >< >b.png</ ></spot></frame>"
			+ "<frame>< >com.app.nav.core.Frame2</ >< >b.png</ ></frame></tour>";

	@TempDir
	File dir;

	@Test
	void theFirstFrameShowsAndItsHotSpotLeadsToTheSecond() throws Exception {
		ImageIO.write(plain(0xc03030), "png", new File(dir, "a.png"));
		ImageIO.write(plain(0x3040c0), "png", new File(dir, "b.png"));
		Files.writeString(new File(dir, "tour.txt").toPath(), TOUR);
		Applet applet = ViewerHost.open(dir.toURI().toURL());
		try {
			Viewer viewer = new Viewer();
			viewer.attach(applet);
			viewer.load("tour.txt");
			assertEquals(0xc03030, waitForCentre(viewer, 0xc03030));

			ImagePanel pane = viewer.getFrame();
			pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, 0, 0, 150, 150, 1, false));
			assertEquals(0x3040c0, waitForCentre(viewer, 0x3040c0));
		} finally {
			((Window) applet.getParent()).dispose();
		}
	}

	@Test
	void anArcWithAStartFrameButNoViewAnimatorIsNotStarted() {
		ArcAnimation arc = new ArcAnimation();
		arc.setSource(new Navigable() {
			public double getX() { return 0; }
			public double getY() { return 0; }
			public double getZ() { return 0; }
			public long getElapsed() { return 0; }
			public Entity getNextTarget() { return new Frame2(); }
			public Node2 getParent() { return null; }
		});
		arc.reset();
	}

	@Test
	void afterMoreThanThirtyFramesTheLastOneShownIsTheCurrentHistoryEntry() {
		CursorResetTask navigator = new CursorResetTask();
		Frame2[] frames = new Frame2[31];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = new Frame2();
			navigator.onStyleChanged(null, frames[i], 1);
		}
		assertEquals(frames[30], navigator.history.elementAt(navigator.historyIndex));
		assertEquals(frames[29], navigator.history.elementAt(navigator.historyIndex - 1));
	}

	@Test
	void aNameFirstShownWithAFrameIsPaintedForALink() {
		NodeRegistry registry = new NodeRegistry();
		registry.getOrCreateNode(new Frame2(), "spot");
		assertTrue(registry.getOrCreateNode(new Link(), "spot") instanceof Painter);
	}

	@Test
	void theRightImageOfAButtonEndsAtItsRightEdge() {
		// Under the empty name one image is the left, middle and right one: black with a red left
		// column, so the right one shows red 10 pixels in from the right edge.
		BufferedImage image = new BufferedImage(10, 20, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 20; y++)
			image.setRGB(0, y, 0xc03030);
		ImageButton button = new ImageButton();
		button.setBounds(0, 0, 100, 20);
		button.forwardImage(image, "");
		BufferedImage shot = new BufferedImage(100, 20, BufferedImage.TYPE_INT_RGB);
		Graphics g = shot.getGraphics();
		button.paint(g);
		g.dispose();
		assertEquals(0xc03030, shot.getRGB(90, 10) & 0xffffff);
	}

	@Test
	void aResizedButtonSkipsAHotSpotAndAnUnnamedWidgetAndStillPinsItsRightChild() {
		ImageButton button = new ImageButton();
		Widget right = new Widget();
		right.setName("");
		right.setBounds(0, 0, 10, 10);
		button.addNode(new Region());
		button.addNode(new Widget());
		button.addNode(right);
		button.setBounds(0, 0, 100, 20);
		assertEquals(82, right.getX());
	}

	@Test
	void aDraggedPageWindowFollowsThePointer() {
		PageWindow window = new PageWindow();
		window.setBounds(0, 0, 100, 100);
		window.dispatchEvent(new MouseEvent(window, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false));
		// The pointer goes 5 pixels right, then 5 more; the second event comes in the moved window.
		window.dispatchEvent(new MouseEvent(window, MouseEvent.MOUSE_DRAGGED, 0, 0, 15, 10, 0, false));
		window.dispatchEvent(new MouseEvent(window, MouseEvent.MOUSE_DRAGGED, 0, 0, 15, 10, 0, false));
		assertEquals(10, window.getX());
	}

	@Test
	void aValueEndingInASlashIsReadAndItsClosingTagClosesIt() throws Exception {
		TreeParser parser = new TreeParser();
		parser.parse(new ByteArrayInputStream("<tour><frame>< >images/</ ></frame></tour>".getBytes()));
		TreeNode frame = (TreeNode) parser.getRoot().getChildren().elementAt(0);
		assertEquals("frame", frame.getName());
		TreeNode value = (TreeNode) frame.getChildren().elementAt(0);
		assertEquals("images/", value.getValue());
		assertEquals(true, value.isDone());
	}

	private static BufferedImage plain(int rgb) {
		BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(new java.awt.Color(rgb));
		g.fillRect(0, 0, 320, 240);
		g.dispose();
		return image;
	}

	// The colour at the centre of the view, once it is the expected one or after 10 s.
	private static int waitForCentre(Viewer viewer, int expected) throws InterruptedException {
		int rgb = -1;
		for (int i = 0; i < 100 && rgb != expected; i++) {
			Thread.sleep(100);
			ImagePanel pane = viewer.getFrame();
			if (pane == null || pane.getWidth() <= 0)
				continue;
			BufferedImage shot = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics g = shot.getGraphics();
			pane.paint(g);
			g.dispose();
			rgb = shot.getRGB(pane.getWidth() / 2, pane.getHeight() / 2) & 0xffffff;
		}
		return rgb;
	}
}
