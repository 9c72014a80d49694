/*
 * An AWT component that shows one image, either handed in directly or loaded from a URL, and
 * scales or crops it by a chosen mode before placing it by one of nine alignments. setImage
 * flushes the old image and any scaled copy, may resize the component to the image, and asks for a
 * repaint. paint rebuilds the scaled copy through scaleImage whenever size, scale mode or
 * alignment differ from the cached values, then fills the area with the foreground colour and
 * draws the copy at an offset taken from the alignment. The plain setters only store values, which
 * take effect on the next rebuild.
 */
package com.sun.a.a.view;

import com.sun.app.ui.ImageLoader;
import java.awt.image.ReplicateScaleFilter;
import com.sun.image.codec.ImageTracker;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.AreaAveragingScaleFilter;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.net.URL;

public class ImageComponent extends Component{
    public static final int ALIGN_RIGHT = 0;
    public static final int ALIGN_TOP = 1;
    public static final int ALIGN_TOP_RIGHT = 2;
    public static final int ALIGN_TOP_LEFT = 3;
    public static final int ALIGN_BOTTOM = 4;
    public static final int ALIGN_BOTTOM_RIGHT = 5;
    public static final int ALIGN_BOTTOM_LEFT = 6;
    public static final int ALIGN_LEFT = 7;
    public static final int ALIGN_CENTER = 8;
    public static final int SCALE_FIT = 0;
    public static final int SCALE_CROP = 1;
    public static final int SCALE_FILL = 2;
    public static final int SCALE_NONE = 3;
    public static final int SCALE_FIXED = 4;
    public static final int QUALITY_AREA_AVERAGING = 0;
    public static final int QUALITY_FAST = 1;
    /**
     * Transient fields are skipped by Java serialization, so a deserialized instance has no image
     * until one is set or loaded again.
     */
    protected transient Image image;
    protected URL imageUrl;
    protected boolean autoSize = false;
    protected int alignment = ALIGN_CENTER;
    protected int scaleMode = SCALE_NONE;
    protected int quality = QUALITY_FAST;
    /**
     * Cached result of scaleImage; the cached width, height, mode and alignment fields record the
     * inputs paint used to build it, so paint can tell when it is stale.
     */
    private transient Image scaledImage;
    private int cachedWidth;
    private int cachedHeight;
    private int cachedScaleMode;
    private int cachedTarget;
    private int cachedAlignment;
    /**
     * A value of -1 means no maximum; only the fallback branch of scaleImage reads this field.
     */
    private int maxWidth = -1;
    
    public ImageComponent() {
    }

    public ImageComponent(Image image) {
        this();
        this.image = image;
        imageUrl = null;
    }

    public ImageComponent(URL url) {
        this();
        image = null;
        imageUrl = url;
    }

    /**
     * Blocks on a MediaTracker until the image finishes loading or fails, and calls setImage only
     * when no error was reported, so a failed load leaves the current image in place.
     */
    protected void loadImage() {
        URL _url = imageUrl;
        if (_url == null)
            return;
        Image _image = ImageLoader.load(_url);
        MediaTracker _tracker = new MediaTracker(this);
        _tracker.addImage(_image, 0);
        try {
            _tracker.waitForAll();
            if (!_tracker.isErrorAny())
                setImage(_image);
        }
        catch (InterruptedException interruptedexception) {
            // Restores the interrupt flag that waitForAll cleared, so callers further up can still
            // see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Image.getWidth and getHeight return -1 while the size is still unknown. The parent is
     * invalidated and laid out again so that its other children move to fit the new size.
     */
    private synchronized void resizeToImage() {
        if (image == null)
            return;
        setSize(new Dimension(image.getWidth(this), image.getHeight(this)));
        Container _parent = getParent();
        if (_parent == null)
            return;
        _parent.invalidate();
        _parent.layout();
    }

    /**
     * Builds the copy lazily from the current size, mode and alignment, but it does not record the
     * cached fields that paint compares.
     */
    protected Image getScaledImage() {
        if (scaledImage == null)
            scaledImage = scaleImage(image, size().width, size().height, scaleMode, alignment);
        return scaledImage;
    }

    public Image getImage() {
        return image;
    }

    public URL getImageUrl() {
        return imageUrl;
    }

    public int getAlignment() {
        return alignment;
    }

    /**
     * With autoSize on and any mode but SCALE_FIXED, this reports the unscaled image size. In
     * SCALE_FIXED it reports the scaled copy's size once both dimensions are known, and otherwise
     * falls back to the superclass.
     */
    public Dimension getPreferredSize() {
        if (image != null && isAutoSize()) {
            if (getScaleMode() != SCALE_FIXED)
                return new Dimension(image.getWidth(null), image.getHeight(null));
            Image _scaledImage = getScaledImage();
            if (_scaledImage != null && _scaledImage.getWidth(null) >= 0 && _scaledImage.getHeight(null) >= 0)
               return new Dimension(_scaledImage.getWidth(null), _scaledImage.getHeight(null));
        }
        return super.getPreferredSize();
    }

    public int getScaleMode() {
        return scaleMode;
    }

    /**
     * Returns the input unchanged for SCALE_NONE. Each other mode builds a new image through a
     * filtered producer, except where the checks below return the original or the cached copy.
     */
    Image scaleImage(Image _image, int _width, int _height, int _mode, int _alignment) {
        int _imageWidth = _image.getWidth(this);
        int _imageHeight = _image.getHeight(this);
        if (_mode == SCALE_NONE)
            return _image;
        // Crops away whatever exceeds the target, keeping the part picked by the alignment. For
        // example, a 300x200 image in a 100x150 area gives xSpace 200 and ySpace 50, and
        // ALIGN_CENTER crops the rectangle (100, 25, 100, 150).
        if (_mode == SCALE_CROP) {
            int _dx = 0;
            int _dy = 0;
            int _xSpace = _imageWidth - _width;
            int _ySpace = _imageHeight - _height;
            if (_xSpace < 0)
                _xSpace = 0;
            if (_ySpace < 0)
                _ySpace = 0;
            // The image already fits within both dimensions, so there is nothing to crop.
            if (_xSpace == 0 && _ySpace == 0)
                return _image;
            int _xHalf = _xSpace / 2;
            int _yHalf = _ySpace / 2;
            int _w = _width < _imageWidth ? _width : _imageWidth;
            int _h = _height < _imageHeight ? _height : _imageHeight;
            switch (_alignment) {
            case ALIGN_RIGHT: 
                _dx = _xSpace;
                _dy = _yHalf;
                break;

            case ALIGN_TOP: 
                _dx = _xHalf;
                _dy = 0;
                break;

            case ALIGN_TOP_RIGHT: 
                _dx = _xSpace;
                _dy = 0;
                break;

            case ALIGN_TOP_LEFT: 
                _dx = 0;
                _dy = 0;
                break;

            case ALIGN_BOTTOM: 
                _dx = _xHalf;
                _dy = _ySpace;
                break;

            case ALIGN_BOTTOM_RIGHT: 
                _dx = _xSpace;
                _dy = _ySpace;
                break;

            case ALIGN_BOTTOM_LEFT: 
                _dx = 0;
                _dy = _ySpace;
                break;

            case ALIGN_LEFT: 
                _dx = 0;
                _dy = _yHalf;
                break;

            case ALIGN_CENTER: 
                _dx = _xHalf;
                _dy = _yHalf;
                break;
            }
            java.awt.image.ImageFilter _filter = new CropImageFilter(_dx, _dy, _w, _h);
            java.awt.image.ImageProducer _producer = new FilteredImageSource(_image.getSource(), _filter);
            Image _cropped = Toolkit.getDefaultToolkit().createImage(_producer);
            // The source is flushed after the cropped producer is built, and the cropped image is
            // passed to ImageTracker.waitForImage before it is returned.
            _image.flush();
            ImageTracker.waitForImage(this, _cropped);
            return _cropped;
        }
        // Stretches to exactly the target width and height, ignoring the aspect ratio; the quality
        // setting picks area averaging or pixel replication.
        if (_mode == SCALE_FILL) {
            java.awt.image.ImageFilter imagefilter;
            if (getQuality() == QUALITY_AREA_AVERAGING)
                imagefilter = new AreaAveragingScaleFilter(_width, _height);
            else
                imagefilter = new ReplicateScaleFilter(_width, _height);
            java.awt.image.ImageProducer _producer = new FilteredImageSource(_image.getSource(), imagefilter);
            return Toolkit.getDefaultToolkit().createImage(_producer);
        }
        // Applies the smaller of the two ratios so that the whole image fits while keeping its
        // aspect ratio. For example, a 400x200 image in 100x100 gives ratios 0.25 and 0.5, and
        // 0.25 yields 100x50.
        if (_mode == SCALE_FIT) {
            float _xratio = (float) _width / (float) _imageWidth;
            float _yratio = (float) _height / (float) _imageHeight;
            int _sw;
            int _sh;
            if (_xratio < _yratio) {
                _sw = (int) ((float) _imageWidth * _xratio);
                _sh = (int) ((float) _imageHeight * _xratio);
            } else {
                _sw = (int) ((float) _imageWidth * _yratio);
                _sh = (int) ((float) _imageHeight * _yratio);
            }
            java.awt.image.ImageFilter _filter;
            if (getQuality() == QUALITY_AREA_AVERAGING)
                _filter = new AreaAveragingScaleFilter(_sw, _sh);
            else
                _filter = new ReplicateScaleFilter(_sw, _sh);
            java.awt.image.ImageProducer _producer = new FilteredImageSource(_image.getSource(), _filter);
            return Toolkit.getDefaultToolkit().createImage(_producer);
        }
        // Scale to the maximum width (or the component width if none is set), keeping the aspect ratio
        if (_imageWidth < maxWidth)
            return _image;
        // Every mode not handled above, including SCALE_FIXED, reaches here. Images narrower than
        // maxWidth were already returned unscaled; with maxWidth -1 that check never holds and the
        // component width is used. For example, maxWidth 200 and an 800x600 image give a ratio of
        // 0.25 and a result of 200x150.
        int _mw = (maxWidth != -1) ? maxWidth : _width;
        
        float _ratio = (float) _mw / (float) _imageWidth;
        int _mh = (int) ((float) _imageHeight * _ratio);
        // Returns the existing scaled copy when it already has the target size, instead of
        // building another producer.
        if (scaledImage == null || scaledImage.getWidth(null) != _mw || scaledImage.getHeight(null) != _mh)
        {
            java.awt.image.ImageFilter _filter;
            if (getQuality() == QUALITY_AREA_AVERAGING)
                _filter = new AreaAveragingScaleFilter(_mw, _mh);
            else
                _filter = new ReplicateScaleFilter(_mw, _mh);
            java.awt.image.ImageProducer _producer = new FilteredImageSource(_image.getSource(), _filter);
            return Toolkit.getDefaultToolkit().createImage(_producer);            
         }
         else 
             return scaledImage;

    }

    public int getQuality() {
        return quality;
    }

    public boolean isAutoSize() {
        return autoSize;
    }

    /**
     * Without an image, the whole area is filled with the foreground colour.
     */
    public synchronized void paint(Graphics g) {
        if (image == null) {
            g.setColor(getForeground());
            g.fillRect(0, 0, size().width, size().height);
            return;
        }
        int _dx = 0;
        int _dy = 0;
        int _width = size().width;
        int _height = size().height;
        // Quality is not among the compared values, so a new quality shows only when one of these
        // inputs changes or the copy is cleared.
        if (scaledImage == null || _width != cachedWidth || _height != cachedHeight || scaleMode != cachedScaleMode || alignment != cachedAlignment)
        {
            scaledImage = scaleImage(image, _width, _height, scaleMode, alignment);
            cachedWidth = _width;
            cachedHeight = _height;
            cachedScaleMode = scaleMode;
            cachedAlignment = alignment;
        }
        // These can be -1 while the copy is still loading. Passing this component as the observer
        // lets AWT notify it through imageUpdate as pixels arrive.
        int _imageWidth = scaledImage.getWidth(this);
        int _imageHeight = scaledImage.getHeight(this);
        // Offsets place the copy within the component and go negative when the copy is larger,
        // which clips it. For example, a 100x50 copy centred in 200x100 is drawn at (50, 25).
        switch(alignment)
        {
        case ALIGN_RIGHT: 
            _dx = _width - _imageWidth;
            _dy = (_height - _imageHeight) / 2;
            break;

        case ALIGN_TOP: 
            _dx = (_width - _imageWidth) / 2;
            _dy = 0;
            break;

        case ALIGN_TOP_RIGHT: 
            _dx = _width - _imageWidth;
            _dy = 0;
            break;

        case ALIGN_TOP_LEFT: 
            _dx = 0;
            _dy = 0;
            break;

        case ALIGN_BOTTOM: 
            _dx = (_width - _imageWidth) / 2;
            _dy = _height - _imageHeight;
            break;

        case ALIGN_BOTTOM_RIGHT: 
            _dx = _width - _imageWidth; 
            _dy = _height - _imageHeight;
            break;

        case ALIGN_BOTTOM_LEFT: 
            _dx = 0;
            _dy = _height - _imageHeight;
            break;

        case ALIGN_LEFT: 
            _dx = 0;
            _dy = (_height - _imageHeight) / 2;
            break;

        case ALIGN_CENTER:
            _dx = (_width - _imageWidth) / 2;
            _dy = (_height - _imageHeight) / 2;
            break;
        }
        g.setColor(getForeground());
        // Filling first means any area the image does not cover shows the foreground colour.
        g.fillRect(0, 0, _width, _height);
        g.drawImage(scaledImage, _dx, _dy, _imageWidth, _imageHeight, this);
    }
    
    /**
     * Neither clears the scaled copy nor repaints, so a new maximum applies only at the next
     * rebuild.
     */
    public void setMaxWidth(int _maxWidth)
    {
        maxWidth = _maxWidth;
    }    

    /**
     * Flushing releases the pixel data of both old images. Clearing scaledImage forces paint and
     * getScaledImage to rebuild from the new image.
     */
    public synchronized void setImage(Image _image) {
        if (scaledImage != null)
        {
             scaledImage.flush();
             scaledImage = null;
        }
        if (image != null)
            image.flush();
        image = _image;
        if (autoSize || getScaleMode() == ImageComponent.SCALE_FIXED)
            resizeToImage();
        repaint();
    }

    /**
     * Loads synchronously while holding this object's lock, so the call blocks until the load
     * finishes or fails.
     */
    public synchronized void setImageUrl(URL _url) {
        imageUrl = _url;
        loadImage();
    }

    /**
     * Stores the value only, with no repaint; paint sees the change because it compares alignment
     * with the cached value.
     */
    public synchronized void setAlignment(int _alignment) {
        alignment = _alignment;
    }

    /**
     * Like setAlignment, this stores the value only, and paint notices it through the cached mode.
     */
    public synchronized void setScaleMode(int _scaleMode) {
        scaleMode = _scaleMode;
    }

    public synchronized void setQuality(int _quality) {
        quality = _quality;
    }

    public synchronized void setAutoSize(boolean _autoSize) {
        autoSize = _autoSize;
    }

    /**
     * Skips the default clear in update, since paint fills the whole area itself.
     */
    public void update(Graphics g) {
        paint(g);
    }
}
