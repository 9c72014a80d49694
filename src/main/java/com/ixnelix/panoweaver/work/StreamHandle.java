package com.ixnelix.panoweaver.work;

import app.exif.LzwCodec;

import com.ixnelix.board.RenderConfig;
import com.ixnelix.panoweaver.filter.ImageFilters;
import com.ixnelix.panoweaver.filter.ImageScaler;
import com.ixnelix.panoweaver.image.ImageSet;
import com.ixnelix.panoweaver.progress.ProgressDialog;
import com.ixnelix.panoweaver.progress.ProgressTask;
import com.ixnelix.panoweaver.render.PanoramaImage;
import com.ixnelix.panoweaver.settings.ProjectConfig;
import com.ixnelix.projection.MessageListener;
import com.ixnelix.projection.Settings;
import com.ixnelix.projection.ViewState;
import com.ixnelix.projection3.PanoramaProjector;
import com.ixnelix.projection3.SeamBlender;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * The render controller of the batch threads: renders an image set with the
 * engine (SeamBlender), or projects a single panorama (PanoramaProjector), at
 * the output size, applies the colour and sharpen options and leaves the result
 * to its WorkManager, which writes it with the settings; stops the engine on request.
 */
public class StreamHandle {
	private final WorkManager handler;
	private final ProjectConfig settings;
	private volatile boolean cancelled;

	public StreamHandle(WorkManager handler, ProjectConfig settings) {
		this.handler = handler;
		this.settings = settings;
	}

	/** Renders the set of each input, each with the first set's view states, and writes the results. */
	public int renderSets(Frame owner, Dimension size) {
		LzwCodec[] inputs = handler.getInputs();
		ImageLoadThread thread = new ImageLoadThread(this, inputs, handler.getSets(), handler.getSlots(), inputs.length,
				size, handler.getCache());
		run(owner, thread, inputs.length);
		return thread.getStatus();
	}

	/** Projects each image of the current set by itself and writes it under its own name. */
	public int renderImages(Frame owner, Dimension size) {
		Vector list = handler.getImageList();
		PanoramaImage[] sources = (PanoramaImage[]) list.toArray(new PanoramaImage[list.size()]);
		LzwCodec[] targets = new LzwCodec[sources.length];
		for (int i = 0; i < sources.length; i++)
			targets[i] = handler.openInput(sources[i].getFile());
		ImageBatchThread thread = new ImageBatchThread(this, targets, sources, size, handler.getCache());
		run(owner, thread, sources.length);
		return thread.getStatus();
	}

	/** Renders the current set at the size on this thread, keeps it in the cache until the sets are rendered, and gives it. */
	public BufferedImage preview(Dimension size) {
		requestStop(false);
		convertImageSet(0, (ImageSet) handler.getSets().get(handler.getCurrentItem()), handler.getSlots(), 1, size, false,
				null);
		handler.getCache().put(handler.getCurrentItem(), handler.getResult());
		return handler.getResult();
	}

	private void run(Frame owner, ProgressTask task, int total) {
		requestStop(false);
		ProgressDialog dialog = new ProgressDialog(owner, "", true, total, true);
		dialog.setTaskListener(task);
		dialog.display();
	}

	/** Renders the images of the set (cols of them, one of rows sets) in the layout of the handler. */
	public int convertImageSet(int index, ImageSet set, int cols, int rows, Dimension size, boolean batch,
			MessageListener listener) {
		Vector sources = new Vector();
		for (int k = 0; k < set.size(); k++) {
			PanoramaImage image = (PanoramaImage) set.get(k).getKey();
			image.setRenderer((ViewState) set.get(k).getValue());
			int extra = k - handler.getCount();
			boolean top = extra == 0 && handler.getMosaicType() % 10 != 2;
			if (extra < 0 || (top ? handler.getStartMode() : handler.getEndMode()) > 0)
				sources.add(image);
		}
		return render(sources, handler, size, listener);
	}

	/** Projects one panorama (2:1) onto the six faces of a cube in a row. */
	public int convertImage(int index, PanoramaImage image, Dimension size, boolean batch, MessageListener listener) {
		Settings.listener = listener;
		return finish(new PanoramaProjector(size.height).project(image.getImage()), size);
	}

	private int render(Vector sources, RenderConfig layout, Dimension size, MessageListener listener) {
		Settings.listener = listener;
		SeamBlender blender = new SeamBlender(sources, size.height, handler.getBlendWidth(), layout);
		blender.render();
		return finish(blender.getOutputImage(), size);
	}

	/** Brings the image to the size, applies the colour and sharpen options and leaves it to the handler. */
	private int finish(BufferedImage image, Dimension size) {
		if (image.getWidth() != size.width)
			image = new ImageScaler().scale(image, size.width, size.height);
		if (!handler.isColor())
			ImageFilters.adjustColor(image, 0, -100, 0, null);
		if (handler.isSharpen())
			ImageFilters.blurRows(image, handler.getSharpness(), null);
		handler.setResult(image);
		return 0;
	}

	public void requestStop(boolean stop) {
		cancelled = stop;
		Settings.halted = stop;
	}

	static WorkManager getHandler(StreamHandle handle) {
		return handle.handler;
	}

	static ProjectConfig getSettings(StreamHandle handle) {
		return handle.settings;
	}

	static boolean isCancelled(StreamHandle handle) {
		return handle.cancelled;
	}
}
