/*
 * Fans image data out to registered ImageListener objects in the order they were added, and passes
 * update and completion notices to a FrameWorker built with this dispatcher. begin wraps a parsed
 * tree in a TrackTreeBuilder that becomes the current frame, hands it to the listeners, then
 * resolves its URLs. flush and addImage read that frame, so begin must run first. Each fan-out
 * loop reads the static RecordStreamParser.aborted flag once and, when it is set, stops after the
 * first listener.
 */
package com.app.nav.io;

import com.app.nav.ImageListener;
import com.app.nav.LiveSource;
import com.app.nav.Player;
import com.app.nav.ViewFrame;
import com.c.a.image.GraphicsUtil;
import com.c.a.image.TreeParser;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Vector;

public class ImageDispatcher implements Player {
    /**
     * Null until begin runs, so flush and addImage throw NullPointerException if called before it.
     */
    TrackTreeBuilder currentFrame;
    Vector listeners = new Vector();
    FrameWorker worker = new FrameWorker(this);

    public void addListener(ImageListener l) {
        listeners.addElement(l);
    }

    public void attachFrame(ViewFrame frame) {
        addListener(frame);
        frame.setPlayer(this);
    }

    public void attachTarget(LiveSource target) {
        addListener(target);
    }

    /**
     * Preloading only queues an update on the worker with the URL as origin and kind as metadata;
     * nothing is fetched in this method.
     */
    public void preload(URL url, int kind) {
        notifyUpdate(url, kind);
    }

    public TrackTreeBuilder getFrame() {
        return currentFrame;
    }

    /**
     * Calls the worker's run method directly, so it executes on the caller's thread and returns
     * only when run returns.
     */
    public void start() {
        worker.run();
    }

    public void notifyUpdate(Object origin, int metaData) {
        worker.update(origin, metaData);
    }

    public void notifyComplete(Object origin, int tref) {
        worker.complete(origin, tref);
    }

    public void begin(TreeParser tree) {
        boolean abort = RecordStreamParser.aborted;
        currentFrame = new TrackTreeBuilder(tree, this);
        int i = 0;
        while (i < listeners.size()) {
            ImageListener l = (ImageListener) listeners.elementAt(i);
            l.onTree(currentFrame);
            i++;
            // With abort set, begin returns after the first listener and skips flush, leaving the
            // frame's URLs unresolved.
            if (abort) return;
            if (abort) break;
        }
        flush();
    }

    public void flush() {
        currentFrame.resolveUrls();
    }

    public void addImage(byte[] bytes, String refi) {
        Image img = Toolkit.getDefaultToolkit().createImage(bytes);
        // Toolkit.createImage returns before the pixels are decoded, so waitForImage is called
        // before the image is handed on.
        GraphicsUtil.waitForImage(img);
        currentFrame.getRoot().forwardImage(img, GraphicsUtil.joinTokens(refi));
    }

    public void dispatchObject(final Object val, String id) {
        boolean abort = RecordStreamParser.aborted;
        int i = 0;
        while (i < listeners.size()) {
            ImageListener l = (ImageListener) listeners.elementAt(i);
            l.onObject(val, id);
            i++;
            if (abort) break;
        }
    }

    public void dispatchImage(byte[] bytes, String id) {
        boolean abort = RecordStreamParser.aborted;
        final Image img = Toolkit.getDefaultToolkit().createImage(bytes);
        GraphicsUtil.waitForImage(img);
        int i = 0;
        while (i < listeners.size()) {
            ImageListener l = (ImageListener) listeners.elementAt(i);
            l.onImage(img, id);
            i++;
            if (abort) break;
        }
    }

    public void dispatchPixels(final String id, final byte[] bytes, int flag, int width, int height, final int progress, int stripeFrom, int progressTotal, final int frm, final int lineCount, final int stripeHeight, int stripeWidth) {
        boolean abort = RecordStreamParser.aborted;
        int i = 0;
        while (i < listeners.size()) {
            ImageListener l = (ImageListener) listeners.elementAt(i);
            // Example with masks 0xF000, 0xF0, 0xF00 and 0xF0000: flag 0x0300 misses the fourth
            // and second masks and calls onBytes, while flag 0x1300 calls onPixels.
            int masked = flag & RecordStreamParser.maskFourth;
            // only the first mask that matches the flag is dispatched
            if (abort) {
                // While aborting, only onProgress is sent, and only for flags that hit the fourth
                // mask; other flags send nothing.
                if (masked != 0) {
                    l.onProgress(progress, stripeFrom, progressTotal, id);
                }
            } else if (masked != 0) {
                l.onPixels(bytes, width, height, frm, lineCount, id);
            } else if ((flag & RecordStreamParser.maskSecond) != 0) {
                l.onRect(frm, lineCount, stripeWidth, stripeHeight, id);
            } else if ((flag & RecordStreamParser.maskThird) != 0) {
                l.onBytes(bytes, id);
            } else if ((flag & RecordStreamParser.maskFifth) != 0) {
                l.onProgress(progress, stripeFrom, progressTotal, id);
            }
            i++;
            if (abort) break;
        }

    }
}
