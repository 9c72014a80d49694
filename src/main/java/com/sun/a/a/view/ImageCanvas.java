/*
 * Shows an image through a renderer component chosen by scale mode, with the image supplied as an
 * Image, a path, a URL, a producer or a sequence entry. Path and URL loads go through ImageLoader
 * with the current flags and create an ImageSequence whose first image becomes the producer,
 * reporting failures to the error listener. setProducer clears the cached image and hands the
 * producer to the renderer, and getImage rebuilds the image lazily from that producer. Every
 * constructor calls setScaleMode before any source is set, so the renderer is created before a
 * source reaches it.
 */
package com.sun.a.a.view;

import com.sun.imaging.core.ImageConsumer2;
import com.sun.jimi.core.JimiException;
import com.sun.imaging.core.ImageLoader;
import com.sun.imaging.core.ImageProducerFactory;
import com.sun.imaging.core.data.EncodedImage;
import com.sun.image.codec.ImageTracker;
import com.sun.image.codec.ProgressListener;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.ImageProducer;
import java.net.URL;

public class ImageCanvas extends Container {

    /**
     * Mode values select the renderer class in createRenderer; mode 6 and unknown values create
     * none.
     */
    public static final int SCALE_SCALED = 0;

    public static final int SCALE_ZOOM = 1;

    public static final int SCALE_STRETCH = 2;

    public static final int SCALE_CENTERED = 3;

    public static final int SCALE_SCROLLABLE = 4;

    public static final int SCALE_TILED = 5;

    public static final int SCALE_UNUSED = 6;

    public static final int SCALE_SCROLL_TILED = 7;

    /**
     * Alignment values combine a vertical bit (TOP 2, BOTTOM 4) with a horizontal bit (RIGHT 8,
     * LEFT 16); for example, TOP_LEFT is 2 | 16 = 18, and CENTER 0 sets neither.
     */
    public static final int ALIGN_TOP_LEFT = 18;

    public static final int ALIGN_CENTER = 0;

    public static final int ALIGN_TOP = 2;

    public static final int ALIGN_BOTTOM = 4;

    public static final int ALIGN_RIGHT = 8;

    public static final int ALIGN_TOP_RIGHT = 10;

    public static final int ALIGN_BOTTOM_RIGHT = 12;

    public static final int ALIGN_LEFT = 16;

    public static final int ALIGN_BOTTOM_LEFT = 20;

    /**
     * These are bits for the flags handed to ImageLoader, and setFlags always clears the bit with
     * value 2.
     */
    public static final int FLAG_BIT0 = 1;

    public static final int FLAG_BIT2 = 4;

    public static final int STYLE_AREA_AVERAGING = 0;

    public static final int STYLE_SIMPLE = 1;

    protected transient Image image;

    protected transient ImageProducer imageProducer;

    protected transient URL url;

    protected boolean smooth = true;

    protected int index=-1;

    protected ImageView renderer;

    protected int alignment = 0;

    protected int scaleMode ;

    protected int style = 1;

    protected ProgressListener errorListener;

    protected int flags;

    /**
     * When true, setProducer decodes each new producer's image fully and wraps the result in a
     * fresh producer.
     */
    protected boolean frozen = false;

    /**
     * createProducer builds a new one for each path or URL load, and the navigation methods use
     * it.
     */
    protected ImageSequence scheduler;

    private static String layoutConstraint;

    public ImageCanvas() {
        scaleMode = SCALE_SCROLL_TILED;
        setLayout(new BorderLayout());
        setScaleMode(scaleMode);
    }

    public ImageCanvas(int i) {
        scaleMode = SCALE_SCROLL_TILED;
        setLayout(new BorderLayout());
        setScaleMode(i);
    }

    public ImageCanvas(Image i) {
        this();
        setImage(i);
    }

    public ImageCanvas(String s) {
        this();
        setPath(s);
    }

    public ImageCanvas(URL u) {
        this();
        url = u;
        setUrl(u);
    }

    // Resizes to the image and lays out the parent again
    private synchronized void relayout() {
        Container c = this;
        if(image == null) {
               return;
        }
        // This canvas is the observer, and while the image is still loading AWT reports -1 for an
        // unknown width or height.
        resize(new Dimension(image.getWidth(this), image.getHeight(this)));
        c = getParent();
        if(c == null) {
		    return;
        }
        // The parent is invalidated before layout so that it recomputes sizes for the new
        // dimension.
        c.invalidate();
        c.layout();
    }

    // Steps back through all earlier images and shows the last one reached
    public void processQueue() {
        if(scheduler == null) {
        	return;
        }
        EncodedImage s = null;
        for(; scheduler.isFlipped(); s = scheduler.previousImage());
        // If isFlipped is false from the start, s stays null and the shown image is unchanged.
        if(s != null)
            setSource(s);
    }

    public int getIndex() {
        return index;
    }

    public Image getImage() {
        if(image != null)
            return image;
        if(imageProducer == null)
            return null;
        // The image is built once from the producer and cached until setProducer or setImage
        // replaces it.
        image = createImage(imageProducer);
        ImageTracker.track(image);
        return image;
    }

    public URL getUrl() {
        return url;
    }

    public int getAlignment() {
        return alignment;
    }

    public ImageView getRenderer() {
        return renderer;
    }

    // Creates the renderer for the given scale mode
    protected ImageView createRenderer(int mode) {
    	switch(mode) {
    	case 0:
		    renderer = new ScaledImagePanel(this);
    	    break;

    	case 7:
    		renderer = new DualScrollImagePanel(this);
    		break;
    	// Mode 6 and unknown modes leave the renderer field as it was and return it, which is null
    	// if none was created yet.
    	case 6:
    	default:
    		break;
    	case 3:
    		renderer = new ScrollPaneView(this);
    		break;
    	case 1:
    		renderer = new ClippedImagePanel(this);
    		break;
    	case 2:
    		renderer = new FilteredImageCanvas2(this);
    		break;
    	case 4:
    		renderer = new ScrollingImagePanel(this);
    		break;
    	case 5:
    		renderer = new TiledImagePanel(this);
    		break;

    	}
    	return renderer;
    }


    public int getStyle() {
        return style;
    }

    public int getScaleMode() {
        return scaleMode;
    }

    public boolean isSmooth() {
        return smooth;
    }

    public boolean canGoPrevious() {
        // Without a sequence, which only path and URL loads create, navigation is unavailable.
        if(scheduler == null)
            return false;
        else
            return scheduler.hasNext();
    }

    public boolean canGoNext() {
        if(scheduler == null)
            return false;
        else
            return scheduler.isFlipped();
    }

    // Steps forward through all remaining images and shows the last one reached
    public void processAll() {
        if(scheduler == null) {
        	return;
        }
        EncodedImage s = null;
        for(; scheduler.hasNext(); s = scheduler.nextImage());
        // s stays null when hasNext is false at the start, so nothing changes.
        if(s != null)
            setSource(s);
    }

    public void showNext() {
        // Any exception, including the one raised when no path or URL load has created a sequence,
        // is ignored and the current image stays.
        try {
            setSource(scheduler.nextImage());
        }
        catch(Exception exception) { 
        }
    }

    public void showPrevious() {
        try {
            setSource(scheduler.previousImage());
        }
        catch(Exception exception) {}
    }

    public void setFrozen(boolean b) {
        frozen = b;
    }

    public void setIndex(int i) {
        index = i;
    }

    public synchronized void setImage(Image i) {
        image = i;
        if(!(renderer == null))
            renderer.setImage(i);
        validate();
    }

    protected ImageProducer createProducer(ImageConsumer2 consumer) {
        if(errorListener != null)
            consumer.setProgressListener(errorListener);
        // Each load replaces the previous sequence, and its first image supplies the producer
        // returned here.
        scheduler = new ImageSequence(consumer, false);
        return scheduler.nextImage().getImageProducer();
    }

    protected ImageProducer loadProducerFromPath(String path) {
        try {
            return createProducer(ImageLoader.load(path, flags));
        }
        catch(Exception exception) {
            // Failures go to the error listener as text and return null, which setProducer then
            // installs as an empty source.
            reportError(exception.toString());
            return null;
        }
    }

    protected ImageProducer loadProducerFromUrl(URL u) {
        try {
            return createProducer(ImageLoader.load(u, flags));
        }
        catch(Exception exception) {
            reportError(exception.toString());
            return null;
        }
    }

    public void setProducer(ImageProducer i) {
        // The image is cleared first so that getImage rebuilds it from the new producer instead of
        // returning the old image.
        image = null;
        // Without a renderer the producer is not stored at all.
        if(renderer == null)
            return;
        if(frozen && i != null)
            try {
                // The image is decoded once and wrapped in a new producer, and a decode failure
                // leaves the canvas with no producer.
                i = ImageProducerFactory.createProducer(ImageLoader.decode(i));
            }
            catch(JimiException e) {
                i = null;
            }
        imageProducer = i;
        renderer.setImageProducer(imageProducer);
        // Invalidating before validating makes the layout run again even when this container was
        // already valid.
        invalidate();
        validate();
    }

    public synchronized void setUrl(URL u) {
        setProducer(loadProducerFromUrl(u));
    }

    public synchronized void setPath(String path) {
        setProducer(loadProducerFromPath(path));
    }

    public synchronized void setAlignment(int i) {
        alignment = i;
        if(renderer == null)
            return;
        else
            renderer.refresh();
    }

    public void setFlags(int i) {
        flags = i;
        // -3 is ~2, so the bit with value 2 is always cleared; for example, 7 becomes 5.
        flags &= -3;
    }

    public void setErrorListener(ProgressListener progresslistener) {
        errorListener = progresslistener;
    }

    public void setSource(EncodedImage i) {
        // A null entry clears the producer.
        setProducer(i == null ? null : i.getImageProducer());
    }

    // Installs the renderer and hands it the current image
    public void setRenderer(ImageView iview) {
    	renderer = iview;
    	// A ready image takes precedence over the producer.
    	if(image != null)
    		iview.setImage(image);
    	else if(imageProducer != null)
    		iview.setImageProducer(imageProducer);
    	// Only one renderer component is kept as a child.
    	removeAll();
    	add(iview.getComponent());
    	invalidate();
    	validate();
    }

    public synchronized void setScaleMode(int i) {
        scaleMode = i;
        renderer = createRenderer(i);
        renderer.getComponent().setBackground(getBackground());
        renderer.getComponent().setForeground(getForeground());
        setRenderer(renderer);
        if(image != null)
            renderer.setImage(image);
        else
        if(imageProducer != null)
            renderer.setImageProducer(imageProducer);
    }

    public synchronized void setStyle(int i) {
        style = i;
    }

    public synchronized void setSmooth(boolean flag) {
        smooth = flag;
    }

    protected void reportError(String message) {
        if(errorListener == null)
            return;
        else
            errorListener.onMessage(message);
    }

    // Decodes the layout constraint used when the renderer is added
    static {
        char chars[] = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        boolean checkEnd = length != 1;
        while(true) {
            // While checkEnd is false, one character is decoded: the character at pos is XORed
            // with a key picked by pos % 5 (pos 6 gives key 35) and pos advances. While it is
            // true, the loop ends once pos reaches length and the interned result is stored.
            if(!checkEnd) {
                int target = pos;
                while(true) {
                    char c1 = chars[target];
                    int key;
                    switch(pos % 5) {
                    case 0:
                        key = 99;
                        break;
                    case 1:
                        key = 35;
                        break;
                    case 2:
                        key = 92;
                        break;
                    case 3:
                        key = 18;
                        break;
                    default:
                        key = 63;
                        break;
                    }
                    chars[target] = (char) (c1 ^ key);
                    pos++;
                    // length cannot be zero here because chars[target] was just read, so each pass
                    // decodes exactly one character.
                    if(length != 0)
                        break;
                    target = length;
                }
                checkEnd = true;
                continue;
            }
            if(length <= pos) {
                layoutConstraint = (new String(chars)).intern();
                break;
            }
            checkEnd = false;
        }
    }
}
