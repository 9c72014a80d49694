/*
 * Reads a buffered input in one of three ways chosen by mode and hands the result to registered
 * StreamListeners. MODE_ZIP sends each non-directory archive entry's bytes and name through
 * onEntry, MODE_BUFFERED parses the input as a TreeParser and sends it through onTree, and
 * MODE_STREAM reads everything into one array for onData. When RecordStreamParser.aborted is set,
 * parse runs the raw read only for MODE_BUFFERED. Registration and each dispatch are synchronized
 * on this parser.
 */
package com.app.nav.io;

import com.c.a.image.TreeParser;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipStreamParser implements StreamParser {
    InputStream source;
    Vector listeners = new Vector();
    int mode = 0;
    public static final int MODE_BUFFERED = 1;
    public static final int MODE_STREAM = 2;
    public static final int MODE_ZIP = 0;

    public ZipStreamParser(InputStream in, int mode) {
        setInput(in);
        this.mode = mode;
    }

    public synchronized void addListener(StreamListener l) {
        if (!RecordStreamParser.aborted && listeners.contains(l)) return;
        listeners.addElement(l);
    }

    public synchronized void removeListener(StreamListener l) {
        listeners.removeElement(l);
    }

    /**
     * Like the other dispatchers, this reads the abort flag once and stops after the first
     * listener when it is set.
     */
    synchronized void dispatchImage(byte[] bytes, String id) {
        boolean abort = RecordStreamParser.aborted;
        int i = 0;
        while (i < listeners.size()) {
            StreamListener l = (StreamListener) listeners.elementAt(i);
            l.onEntry(bytes, id);
            i++;
            if (abort) break;
        }
    }

    synchronized void dispatchFrame(TreeParser tree) {
        boolean abort = RecordStreamParser.aborted;
        int i = 0;
        while (i < listeners.size()) {
            StreamListener l = (StreamListener) listeners.elementAt(i);
            l.onTree(tree);
            i++;
            if (abort) break;
        }
    }

    synchronized void dispatchBytes(byte[] bytes) {
        boolean abort = RecordStreamParser.aborted;
        int i = 0;
        while (i < listeners.size()) {
            StreamListener l = (StreamListener) listeners.elementAt(i);
            l.onData(bytes);
            i++;
            if (abort) break;
        }
    }

    public void parse() throws IOException {
        boolean abort = RecordStreamParser.aborted;
        if (abort) {
            // with the abort flag set only mode 1 reaches the raw reader
            if (mode == MODE_BUFFERED) {
                readRaw();
            }
            return;
        }
        if (mode == MODE_ZIP) {
            readZipEntries();
            return;
        }
        if (mode == MODE_BUFFERED) {
            readFrame();
            return;
        }
        if (mode == MODE_STREAM) {
            readRaw();
        }
    }

    public void setInput(InputStream in) {
        source = new BufferedInputStream(in);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    private void readZipEntries() throws IOException {
        boolean abort = RecordStreamParser.aborted;
        ZipInputStream zin = new ZipInputStream(source);
        ZipEntry entry = null;
        int bufferSize = 10240;
        while (true) {
            try {
                entry = zin.getNextEntry();
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            if (!abort && entry == null) return;
            boolean isDir = entry.isDirectory();
            // With abort set the loop stops after fetching the first entry, dispatching nothing.
            if (abort) break;
            if (isDir) continue;
            // getSize returns -1 when the size is unknown, and the entry is then read until read
            // returns -1.
            long size = entry.getSize();
            // every entry starts with one block and grows while it is read;
            // a known size only limits how much of the entry is read
            byte[] buffer = new byte[bufferSize];
            int total = 0;
            int read;
            while (size <= 0 || total < size) {
                int want = bufferSize;
                if (size > 0 && size - total < want) {
                    want = (int) (size - total);
                }
                if (total + want > buffer.length) {
                    // Example, size 25000 with full reads: the second read of 10240 grows the
                    // buffer to 20480, then the final read of 4520 grows it to max(40960, 25000) =
                    // 40960 and the loop ends at total 25000.
                    int grown = Math.max(buffer.length * 2, total + want);
                    // Doubling past Integer.MAX_VALUE wraps negative, so the exact needed length
                    // is used instead.
                    if (grown < 0) {
                        grown = total + want;
                    }
                    byte[] tmp = new byte[grown];
                    System.arraycopy(buffer, 0, tmp, 0, total);
                    buffer = tmp;
                }
                read = zin.read(buffer, total, want);
                // ZipInputStream returns -1 at the end of the current entry, not of the archive.
                if (read == -1) break;
                total += read;
            }
            // Trims so listeners get an array whose length equals the bytes read.
            if (total < buffer.length) {
                byte[] tmp = new byte[total];
                System.arraycopy(buffer, 0, tmp, 0, total);
                buffer = tmp;
            }
            dispatchImage(buffer, entry.getName());
        }
    }

    private void readFrame() throws IOException {
        System.currentTimeMillis();
        TreeParser tree = new TreeParser();
        tree.parse(source);
        dispatchFrame(tree);
    }

    private void readRaw() throws IOException {
        boolean abort = RecordStreamParser.aborted;
        // Starts at 100 KiB and reads at most 10240 bytes per call at the current position.
        byte[] buffer = new byte[102400];
        int read = 0;
        int position = 0;
        int length = 10240;
        while ((read = source.read(buffer, position, length)) != -1) {
            position += read;
            // Keeps room for the next read: after ten full reads position is 102400, so the buffer
            // grows to 112640, and from then on it grows by each read's size.
            if (position + length > buffer.length) {
                byte[] tmp = new byte[position + length];
                System.arraycopy(buffer, 0, tmp, 0, position);
                buffer = tmp;
                // With abort set the method returns at the first growth, dispatching nothing.
                if (abort) return;
            }
        }
        if (position < buffer.length) {
            byte[] tmp = new byte[position];
            System.arraycopy(buffer, 0, tmp, 0, position);
            buffer = tmp;
        }
        dispatchBytes(buffer);
    }
}
