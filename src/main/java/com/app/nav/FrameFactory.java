package com.app.nav;

import com.app.nav.core.Animation;
import com.app.nav.core.AudioTrack;
import com.app.nav.core.Editable;
import com.app.nav.core.Entity;
import com.app.nav.core.Frame2;
import com.app.nav.core.Link;
import com.app.nav.core.MotionAnimation;
import com.app.nav.core.Roadmap;
import com.app.nav.core.ViewAnimator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the frames, links, media clips and tracks of the tour, gives the frames the media that
 * arrive for them and makes the transitions between them.
 */
public class FrameFactory {
	Vector frames = new Vector();
	Vector links = new Vector();
	Vector media = new Vector();
	Hashtable tracks = new Hashtable();
	ViewAnimator animator = new ViewAnimator();

	public void setNavigator(CursorResetTask navigator) {
		animator.addListener(navigator);
	}

	public ViewAnimator getAnimator() {
		return animator;
	}

	public void showFrame(Frame2 frame) {
		if (!frames.contains(frame))
			frames.addElement(frame);
	}

	public void showLink(Link link) {
		if (!links.contains(link))
			links.addElement(link);
	}

	public void select(Editable clip) {
		if (!media.contains(clip))
			media.addElement(clip);
	}

	public void attachAudio(AudioTrack track, String mode) {
		if (mode != null)
			tracks.put(mode, track);
	}

	public AudioTrack getTrack(String mode) {
		if (mode == null)
			return null;
		return (AudioTrack) tracks.get(mode);
	}

	public Frame2 findFrame(String name) {
		for (int i = 0; name != null && i < frames.size(); i++) {
			Frame2 frame = (Frame2) frames.elementAt(i);
			if (name.equals(frame.getName()))
				return frame;
		}
		return null;
	}

	/**
	 * Returns the frame whose name or source is the given key.
	 */
	public Entity findScene(String key) {
		for (int i = 0; key != null && i < frames.size(); i++) {
			Frame2 frame = (Frame2) frames.elementAt(i);
			if (key.equals(frame.getName()) || key.equals(frame.getSource()))
				return frame;
		}
		return null;
	}

	public Editable findMedia(String name) {
		for (int i = 0; name != null && i < media.size(); i++) {
			Editable clip = (Editable) media.elementAt(i);
			if (name.equals(clip.getName()))
				return clip;
		}
		return null;
	}

	/**
	 * Returns the media clip one of whose roadmaps leads to the named frame.
	 */
	public Animation findAnimation(String frameName) {
		Entity frame = findScene(frameName);
		for (int i = 0; frame != null && i < media.size(); i++) {
			Editable clip = (Editable) media.elementAt(i);
			Enumeration e = clip.getNodes();
			while (e.hasMoreElements()) {
				Object node = e.nextElement();
				if (node instanceof Roadmap && ((Roadmap) node).getTarget() == frame)
					return clip;
			}
		}
		return null;
	}

	public Link findLink(String frameName) {
		for (int i = 0; frameName != null && i < links.size(); i++) {
			Link link = (Link) links.elementAt(i);
			if (link.getFrameNames().contains(frameName))
				return link;
		}
		return null;
	}

	public Link findLinkTo(String frameName) {
		for (int i = 0; frameName != null && i < links.size(); i++) {
			Link link = (Link) links.elementAt(i);
			if (frameName.equals(link.getDestination()))
				return link;
		}
		return null;
	}

	/**
	 * The first frame of the tour is where it starts again.
	 */
	public String findStartFrame(String sceneName) {
		if (frames.isEmpty())
			return null;
		return ((Frame2) frames.elementAt(0)).getName();
	}

	public String findRestoreFrame(String sceneName) {
		Frame2 frame = findFrame(sceneName);
		if (frame == null)
			return findStartFrame(sceneName);
		return frame.getName();
	}

	public void addImage(byte[] data, String key) {
		Entity frame = findScene(key);
		if (frame != null)
			((Frame2) frame).setImageData(data);
	}

	public void addSizedFrame(int width, int height, int depth, int colour, String key) {
		Entity frame = findScene(key);
		if (frame != null)
			((Frame2) frame).setMediaSize(width, height);
	}

	public void addPixels(byte[] input, int chunkSize, int depth, int colour, int scanlineSize, String key) {
		Entity frame = findScene(key);
		if (frame != null)
			((Frame2) frame).setPixelData(input);
	}

	public void addFrame(int posX, int posY, int depth, String frameName) {
		Frame2 frame = findFrame(frameName);
		if (frame != null)
			frame.setPosition(posX, posY, depth);
	}

	/**
	 * The kind of the target names the class of the transition; a target without a kind is
	 * reached without one. A motion runs from the start position to the target position.
	 */
	public static Animation createTransition(Entity from, Entity to, String kind, long index,
			CursorResetTask navigator, double startX, double startY, double startZ,
			double targetX, double targetY, double targetZ, double x, double y, double depth) {
		if (kind == null)
			return null;
		Animation transition;
		try {
			transition = (Animation) Class.forName(kind).newInstance();
		} catch (Exception e) {
			return null;
		}
		// Animation keeps the entity it leads to under removeStyle.
		transition.removeStyle(to);
		transition.addListener(navigator);
		if (transition instanceof MotionAnimation) {
			((MotionAnimation) transition).setStartPosition(startX, startY, startZ);
			((MotionAnimation) transition).setEndPosition(targetX, targetY, targetZ);
		}
		return transition;
	}
}
