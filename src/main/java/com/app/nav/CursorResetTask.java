/*
 * Drives frame navigation. FrameFactory builds frames, tracks and transitions from LiveSource
 * callbacks. Each resulting animation, link or node is scheduled on a Loader session. Frames
 * reported shown by onStyleChanged go into a back/forward history capped at 30 entries. Status
 * goes to MessageHandler listeners: fireTitleChanged calls onWarning, fireLoadStarted calls
 * onError and fireLoadFinished calls onInfo. Controller.compat switches the branch taken in most
 * methods. strings[0] and strings[1] are track names passed to FrameFactory.getTrack.
 */
package com.app.nav;

import com.app.nav.core.AudioTrack;
import com.app.nav.core.Animation;
import com.app.nav.core.Container2;
import com.app.nav.core.Drawable;
import com.app.nav.core.Editable;
import com.app.nav.core.Entity;
import com.app.nav.core.Frame2;
import com.app.nav.core.Link;
import com.app.nav.core.Loader;
import com.app.nav.core.MessageHandler;
import com.app.nav.core.Node2;
import com.app.nav.core.NodeListener;
import com.app.nav.core.Sprite;
import com.app.nav.core.ViewAnimator;
import com.app.nav.io.TrackTreeBuilder;
import com.app.nav.model.Region;

import java.awt.Image;
import java.util.Vector;

public class CursorResetTask implements Visitor, LiveSource, NodeListener {
	FrameFactory	frameFactory = null;
	/**
	 * Receives every scheduled item; reset cancels and then clears it, and getEnd flushes it.
	 */
	Loader	session = new Loader();
	Vector	listeners2 = new Vector();
	/**
	 * Holds the Frame2 objects recorded by onStyleChanged; historyIndex is the current entry and
	 * is -1 while the history is empty.
	 */
	Vector	history = new Vector();
	/**
	 * Set by back and forward so that the frame they load is not appended to the history again
	 * when onStyleChanged reports it.
	 */
	boolean busy = false;
	int historyIndex = -1;
	/**
	 * Only onBytes raises this, so in non-compat mode just one onBytes call per instance gets past
	 * its check and reaches the animation and frame loading.
	 */
	int lockDepth = 0;
	private static String[] strings;

	static {
		String[] decoded = new String[2];
		decoded[0] = decode("");
		decoded[1] = decode("");
		strings = decoded;
	}

	// XOR with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			int key;
			switch (i % 5) {
			case 0:
				key = 18;
				break;
			case 1:
				key = 27;
				break;
			case 2:
				key = 43;
				break;
			case 3:
				key = 114;
				break;
			default:
				key = 37;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public CursorResetTask() {
		frameFactory = new FrameFactory();
		// The factory gets a back reference so it can call this navigator.
		frameFactory.setNavigator(this);
	}

	public void onNodeFlag(Node2 node, int mask) {
		// Only mask 1 selects the node.
		if (mask == 1)
			frameFactory.select((Editable)node);
	}

	public void selectClip(int clipId) {
		frameFactory.getAnimator();
	}

	public synchronized void addListener(MessageHandler loadListener) {
		// A listener already present is added again only in compat mode.
		if (Controller.compat || !listeners2.contains(loadListener))
			listeners2.addElement(loadListener);
	}

	public void attachAudio(AudioTrack audioTrack, String pathToFile) {
		frameFactory.attachAudio(audioTrack, pathToFile);
	}

	public void onItemAction(Entity frame, int action) {
		if (!Controller.compat) {
			// In non-compat mode action 1 shows a frame, action 2 shows a link and others do
			// nothing; in compat mode only action 1 acts, and it shows a link.
			if (action == 1) {
				frameFactory.showFrame((Frame2)frame);
				return;
			}
			if (action != 2)
				return;
		} else if (action != 1)
			return;
		frameFactory.showLink((Link)frame);
	}

	public void nudge(double dX, double dY, double dScale) {
		ViewAnimator animator = frameFactory.getAnimator();
		Frame2 currentFrame = (Frame2) animator.getCurrent();
		// Deltas scale with the current frame: dX 10 at scale 2 becomes 1.0. Only non-compat mode
		// inverts Y for flipped frames and moves the animator.
		dX = (dX * currentFrame.getScale()) / 20.0;
		dY = (dY * currentFrame.getScale()) / 20.0;
		if (!Controller.compat) {
			if (currentFrame.isFlipped())
				dY = -dY;
			dScale = (dScale * currentFrame.getScale()) / 20.0;
			animator.render();
			animator.setTarget(dX, dY, dScale);
		}
	}

	public void resetView(double dX, double dY, double dScale) {
		ViewAnimator animator = frameFactory.getAnimator();
		animator.render();
		animator.setView(dX, dY,dScale);
	}

	public void back() {
		Object frame = this;
		if (!Controller.compat) {
			// History [A,B,C] at index 2 steps to index 1 and loads B; at index 0 nothing happens.
			if (historyIndex <= 0)
				return;
			setBusy(true);
			frame = history.elementAt(--historyIndex);
		}
		loadFrame(((Frame2) frame).getName());
	}

	public void forward() {
		Object frame = this;
		if (!Controller.compat) {
			// Stops at the last entry, mirroring back.
			if(historyIndex >= (history.size()-1))
				return;
			setBusy(true);
			frame = history.elementAt(++historyIndex);
		}
		loadFrame(((Frame2) frame).getName());
	}

	private void setBusy(boolean busy){
		this.busy = busy;
	}

	public void reload() {
		Entity scene = session.getCurrent();
		// reload goes to the current scene's start frame, and restore goes to its restore frame.
		String startFrameName = frameFactory.findStartFrame(scene.getName());
		loadFrame(startFrameName);
	}

	public void reset() {
		session.cancel();
		session.clear();
	}

	public void onIdle() {
	}

	public void openTrack(String mediaFile, boolean showTimecode) {
		AudioTrack sceneTrack =
			frameFactory.getTrack(strings[0]);
		Editable link = frameFactory.findMedia(mediaFile);
		// Needs the media link and, in non-compat mode, the scene track. The link takes the
		// track's sprite and the timecode setting, is scheduled and refreshed, and then
		// fireLoadStarted reports its name.
		if (link == null || (!Controller.compat && sceneTrack == null))
			return;
		link.setSprite(sceneTrack.getSprite());
		link.setTimecodeVisible(showTimecode);
		session.schedule(link);
		link.refresh();
		fireLoadStarted(link.getName());
	}

	public void reopen(String mediaFile) {
		Editable media = frameFactory.findMedia(mediaFile);
		// Opens the track again with the media's current timecode visibility.
		boolean showTimecode = media.isTimecodeVisible();
		openTrack(mediaFile, showTimecode);
	}

	public void restore() {
		Entity scene = session.getCurrent();
		String startFrameName = frameFactory.findRestoreFrame(scene.getName());
		loadFrame(startFrameName);
	}

	public void removeListener(MessageHandler loadListener) {
	}

	public void resetPosition() {
		AudioTrack sceneTrack =
			frameFactory.getTrack(strings[0]);
		Sprite sprite = sceneTrack.getSprite();
		Entity entity = null;
		entity = sprite.getStyle();
		// In non-compat mode, a sprite whose style is not a Frame2 is left where it is.
		if (!Controller.compat && !(entity instanceof Frame2))
			return;
		Frame2 frame = (Frame2) entity;
		sprite.setPosition(frame.getX(), frame.getY(), frame.getDepth());
	}

	public void getEnd() {
		// placeFrame calls this in non-compat mode, so pending items are flushed before a new
		// transition is scheduled.
		session.flush();
	}

	public void navigate(String fromFrameName, String toFrameName) {
		Entity link = frameFactory.findLink(fromFrameName);
		// In non-compat mode, when no link leaves the source frame, a link leading to the target
		// is used; its kind and index feed connect.
		if (!Controller.compat && link == null)
			link = frameFactory.findLinkTo(toFrameName);
		if (link != null)
			connect(fromFrameName, toFrameName, link.getKind(), link.getIndex());
	}

	public void connect(String frame1Name, String frame2Name, String entityType, long entityIndex) {
		Link link = frameFactory.findLink(frame1Name);
		Frame2 frame2 = frameFactory.findFrame(frame2Name);
		AudioTrack audioTrack = frameFactory.getTrack(strings[1]);
		AudioTrack sceneTrack = frameFactory.getTrack(strings[0]);
		// Needs a link and the track named by strings[1]. In non-compat mode nothing happens when
		// that track's sprite is styled by a Container2.
		if (!Controller.compat && link == null)
			link = frameFactory.findLinkTo(frame2Name);
		if (link != null) {
			if (audioTrack == null)
				return;
			Sprite sprite2 = audioTrack.getSprite();
			Entity entity1 = sprite2.getStyle();
			if (!Controller.compat && entity1 instanceof Container2)
				return;
			Link link1 = null;
			if (!Controller.compat) {
				if (entity1 != null)
					link1 = (Link) entity1;
			} else
				link1 = (Link) entity1;
			Sprite sprite1 = sceneTrack.getSprite();
			sprite2 = audioTrack.getSprite();
			// The second track's sprite is attached under the scene sprite before the link is
			// aimed at frame2.
			sprite1.addChild(sprite2);
			sprite1.updateChildren();
			link.setDestination(frame2Name);
			Region model = null;
			Drawable entity = link.getDrawable();
			if (!Controller.compat) {
				if (entity != null) {
					entity = link.getDrawable();
					model = (Region) entity;
				}
			} else
				model = (Region) entity;
			// The sprite is sized from the link's region extent and the target frame's x and depth
			// only when the link has a drawable.
			if (model != null){
				sprite2.setExtent(model.getExtent());
				sprite2.grow(frame2.getX());
				sprite2.setScale(model.getExtent());
				sprite2.setDepthValue(frame2.getDepth());
			}
			// Every rotation, target and position argument is zero, so the transition depends only
			// on the two links and the entity kind and index.
			Animation link2 = FrameFactory.createTransition(link1,
					link,
					entityType,
					entityIndex,
					this,
					0.0,
					0.0,
					0.0,
					0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
			// In non-compat mode the transition is scheduled when one is created; otherwise the
			// link itself gets the sprite and is scheduled.
			if (!Controller.compat) {
				if(link2 != null){
					link2.setSprite(sprite2);
					link2.setStyle(link);
					session.schedule(link2);
					link2.refresh();
					if (Controller.compat) {
						link.setSprite(sprite2);
						session.schedule(link);
					}
				} else {
					link.setSprite(sprite2);
					session.schedule(link);
				}
			} else
				session.schedule(link);
			// Listeners learn of the finished connection through onInfo with the source frame
			// name.
			fireLoadFinished(frame1Name);
		}
	}

	public void loadFrame(String frameName) {
		// The name must resolve, because the found frame is dereferenced here before placeFrame's
		// own null check. The frame's own coordinates are used, with zero rotation and target.
		Frame2 frame = frameFactory.findFrame(frameName);
		placeFrame(frameName, frame.getX(), frame.getY(), frame.getDepth(), frame.getKind(), frame.getIndex(),
				0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				null, null, null);
	}

	public void placeFrame(String frameName,
							double x, double y, double depth,
							String entityType, long entityIndex,
							double rX, double rY, double rZ,
							double targetX, double targetY, double targetZ,
							String countdownTimecode,
							String overlayId, String startTimecode) {
		Frame2 toFrame = frameFactory.findFrame(frameName);
		AudioTrack sceneTrack = frameFactory.getTrack(strings[0]);
		if (toFrame == null)
			return;
		if (!Controller.compat) {
			if (sceneTrack == null)
				return;
			getEnd();
		}
		Sprite sprite1 = sceneTrack.getSprite();
		ViewAnimator animator = frameFactory.getAnimator();
		// The animator is aimed at the new frame's offset before the current frame is read.
		animator.setTarget(toFrame.getOffset(), 0.0, 0.0);
		Frame2 fromFrame = null;
		Entity current = animator.getCurrent();
		if (!Controller.compat) {
			if (current != null)
				fromFrame = (Frame2) animator.getCurrent();
		} else
			fromFrame = (Frame2) current;
		if (!Controller.compat) {
			// Placing the frame already shown only re-renders: no transition, no scheduling.
			if (fromFrame == toFrame) {
				animator.render();
				return;
			}
			animator.setFrame(toFrame);
		}
		Animation link1 = FrameFactory.createTransition(fromFrame, toFrame, entityType, entityIndex, this, rX, rY, rZ,
							targetX, targetY, targetZ, x, y, depth);
		if (!Controller.compat) {
			// In non-compat mode a created transition is scheduled as a child of the animator and
			// the method ends. The animator itself is scheduled only when no transition exists, or
			// always in compat mode.
			if(link1 != null) {
				link1.setParent(animator);
				link1.setSprite(sprite1);
				session.schedule(link1);
				if (!Controller.compat)
					return;
			}
			animator.setSprite(sprite1);
		}
		session.schedule(animator);
	}

	public synchronized void fireTitleChanged(String title) {
		int i =0;
		// In compat mode only the first listener is told; the two fire methods below work the same
		// way.
		while (i < listeners2.size()) {
			MessageHandler l = (MessageHandler)listeners2.elementAt(i);
			l.onWarning(title);
			++i;
			if (Controller.compat)
				break;
		}
	}

	public synchronized void fireLoadStarted(String statusString) {
		int i =0;
		while (i < listeners2.size()) {
			MessageHandler l = (MessageHandler)listeners2.elementAt(i);
			l.onError(statusString);
			++i;
			if (Controller.compat)
				break;
		}
	}

	public synchronized void fireLoadFinished(String statusString) {
		int i =0;
		while (i < listeners2.size()) {
			MessageHandler l = (MessageHandler)listeners2.elementAt(i);
			l.onInfo(statusString);
			++i;
			if (Controller.compat)
				break;
		}
	}

//LiveSource

	public void onRect(int width, int height, int depth, int colour, String key) {
		// The LiveSource callbacks below hand raw frame data to frameFactory.
		frameFactory.addSizedFrame (width, height, depth, colour, key);
		return;
	}

	public void onPixels(byte[] input, int chunkSize, int depth, int colour, int scanlineSize, String key) {
		frameFactory.addPixels(input, chunkSize, depth, colour, scanlineSize, key);
	}

	public void onBytes(byte[] data, String frameName) {
		frameFactory.addImage(data, frameName);
		// The image is always added; only a frame belonging to a scene goes further.
		Entity scene = frameFactory.findScene(frameName);
		if( scene == null)
			return;
		Animation link = null;
		if (!Controller.compat) {
			if ( lockDepth != 0)
				return;
			++lockDepth;
		}
		link = frameFactory.findAnimation(frameName);
		if (!Controller.compat) {
			// In non-compat mode, an animation recorded for the frame is reopened; otherwise the
			// scene's frame is loaded.
			if (link == null) {
				loadFrame(scene.getName());
				return;
			}
			reopen(link.getName());
		}
		if (!Controller.compat)
			return;
		loadFrame(scene.getName());
	}

	public void onProgress(int posX, int posY, int depth, String frameName) {
		frameFactory.addFrame(posX, posY, depth, frameName);
	}

	public void onTree(TrackTreeBuilder source) {
		// The builder publishes its contents back into this navigator.
		source.publishAll(this);
	}

	public void onImage(Image image, String id) {
	}

	public void onObject(Object value, String id) {
	}

	public void onFrameSelected(Object source, String url) {
		if (!Controller.compat && !(source instanceof Frame2))
			return;
		Entity frame = (Frame2)source;
		// The frame is selected before it is loaded.
		onNodeFlag((Node2) frame, 1);
		loadFrame(frame.getName());
	}

	private void trimHistory( int index) {
		// Drops every entry after index: [A,B,C,D] with index 1 keeps [A,B]. In compat mode only
		// one entry is removed per call.
		if (!Controller.compat && index < 0)
			index = 0;
		++index;
		while (history.size() > index) {
			history.removeElementAt(index);
			if (Controller.compat)
				break;
		}
	}

	public void onStyleChanged(Node2 node, Entity object, int action) {
		// The object is scheduled before any action is handled. Action 1 means a frame was shown,
		// 2 a finished load and 3 a container change; any other action does nothing more.
		session.schedule(object);
		switch (action) {
		case 1: {
			Frame2 frame = (Frame2)object;
			boolean skip = Container2.isContainerKind(frame.getKind());
			recordHistory: {
				if (!Controller.compat) {
					// In non-compat mode, frames of container kind skip the navigation and are not
					// recorded; a busy flag from back or forward also skips the record, then busy
					// is cleared.
					if (!skip)
						navigate(frame.getSourceName(), frame.getName());
					if (Controller.compat) {
						setBusy(false);
						break recordHistory;
					}
					skip = busy;
				}
				if (!skip) {
					trimHistory(historyIndex);
					// The cap keeps 30 entries: at size 30 and index 29, the oldest entry is
					// dropped, the index falls to 28, and the append brings the index back to 29.
					if (!Controller.compat && history.size() >= 30) {
						history.removeElementAt(0);
						--historyIndex;
					}
					history.addElement(object);
					++historyIndex;
					if (Controller.compat)
						setBusy(false);
				} else {
					setBusy(false);
				}
			}
			fireTitleChanged(object.getName());
			if (Controller.compat)
				break;
			return;
		}
		case 2:
			fireLoadFinished (object.getName() );
			return;
		// The container's Frame2 content clears the title and is navigated to from its source
		// frame.
		case 3:
			break;
		default:
			return;
		}
		Container2 container = (Container2)object;
		Entity content = container.getContent();
		if (!Controller.compat) {
			if (!(content instanceof Frame2))
				return;
			content = container.getContent();
		}
		Frame2 frame = (Frame2) content;
		fireTitleChanged(null);
		navigate(frame.getSourceName(), frame.getName());
		if (!Controller.compat)
			return;
		fireLoadFinished (object.getName());
	}

	public void onNodeMoved(Node2 node, Node2 next, int nextAction) {
		// Only the next node is scheduled; the moved node itself is not.
		session.schedule(next);
	}

	public void onScaleChanged(Node2 node, double scale) {
	}
}
