/*
 * Runs one background queue of stream loads. update appends an origin with its kind and starts a
 * worker thread only when none is running. The thread takes entries in order, opens each as a URL,
 * picks a parser by kind and listens to it, so the trees, entries and chunks that parser reports
 * reach the dispatcher. current names the origin being read and is shared by the thread and the
 * callbacks.
 */
package com.app.nav.io;

import com.c.a.image.TreeParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

/**
 * Loads the queued URLs one after the other on its own thread and hands what their parsers find
 * to the dispatcher. A kind of 0 is a descriptor, RecordStreamParser.modeA raw media bytes,
 * modeB a zip stream of named entries and modeC an atom record stream.
 */
public class FrameWorker implements Runnable, StreamListener {
    ImageDispatcher dispatcher;
    /**
     * queue and kinds are parallel lists: an entry's kind sits at the same index, so both are
     * always appended and removed together.
     */
    Vector queue = new Vector();
    Vector kinds = new Vector();
    Object current;
    /**
     * True while a worker thread is draining the queue; read and written only under this object's
     * lock.
     */
    boolean running = false;

    public FrameWorker(ImageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public synchronized void update(Object origin, int kind) {
        queue.addElement(origin);
        kinds.addElement(new Integer(kind));
        // A running thread will pick up the new entry, and a second thread would read the queue
        // alongside it.
        if (running)
            return;
        running = true;
        new Thread(this).start();
    }

    /**
     * Clears current only when it is still the given origin, so a late completion for an earlier
     * load does not wipe the one being read.
     */
    public synchronized void complete(Object origin, int kind) {
        if (origin == current)
            current = null;
    }

    public void run() {
        while (true) {
            Object origin;
            int kind;
            synchronized (this) {
                // Clearing running in the same locked block as the empty check means a later
                // update sees false and starts a fresh thread, so no entry is left unread.
                if (queue.isEmpty()) {
                    running = false;
                    return;
                }
                origin = queue.elementAt(0);
                kind = ((Integer) kinds.elementAt(0)).intValue();
                queue.removeElementAt(0);
                kinds.removeElementAt(0);
                current = origin;
            }
            InputStream in = null;
            try {
                in = ((URL) origin).openStream();
                StreamParser parser;
                // Kind 0, and any kind that matches none of the three modes, falls through to the
                // buffered zip parser.
                if (kind == RecordStreamParser.modeC)
                    parser = new RecordStreamParser(in);
                else if (kind == RecordStreamParser.modeB)
                    parser = new ZipStreamParser(in, ZipStreamParser.MODE_ZIP);
                else if (kind == RecordStreamParser.modeA)
                    parser = new ZipStreamParser(in, ZipStreamParser.MODE_STREAM);
                else
                    parser = new ZipStreamParser(in, ZipStreamParser.MODE_BUFFERED);
                parser.addListener(this);
                parser.parse();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // Sent after the stream is closed, for failed loads as well as finished ones.
            dispatcher.notifyComplete(origin, kind);
        }
    }

    public void onTree(TreeParser tree) {
        dispatcher.begin(tree);
    }

    public void onEntry(byte[] bytes, String id) {
        dispatcher.addImage(bytes, id);
        // Each named entry goes to the dispatcher twice: as an image under its id, and as pixel
        // data with the third mask as its format and all sizes 0.
        dispatcher.dispatchPixels(id, bytes, RecordStreamParser.maskThird, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    public void onData(byte[] bytes) {
        // Data without an entry name is filed under the string form of the origin being read.
        dispatcher.dispatchPixels(current.toString(), bytes, RecordStreamParser.maskThird, 0, 0, 0, 0, 0, 0, 0,
                0, 0);
    }

    public void onChunk(byte[] buffer, int format, int op, int width, int height, int spx, int spy, int spwidth,
            int spheight, int frameNumber, int frameLength) {
        // The chunk's op is moved after width and height to fit the dispatcher's argument order.
        dispatcher.dispatchPixels(current.toString(), buffer, format, width, height, op, spx, spy, spwidth, spheight,
                frameNumber, frameLength);
    }
}
