/*
 * Reads a stream as a sequence of atoms, each opened by a 4-byte tag whose body is read by a
 * QtAtom. Atoms tagged QtAtom.keyDataRef go into pageTable and those tagged keySampleSize into
 * fieldTable, keyed by that constant plus a 1-based ordinal, with counters tracking how many were
 * stored. reset removes those keys, and both setInput and parseStream call it, so the tables hold
 * one parse at a time. The static masks and aborted flag are read by the other dispatchers in this
 * package.
 */
package com.app.nav.io;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class RecordStreamParser implements StreamParser {
    int pageCount = 0;
    int position = 0;
    BufferedInputStream x_in;
    int fieldCount = 0;
    QtAtom reader;
    byte buffer[];
    private byte tag[] = new byte[4];
    Hashtable pageTable = new Hashtable();
    Vector listeners = new Vector();
    Hashtable fieldTable = new Hashtable();
    public static int maskFirst = 15;
    public static int maskSecond = 240;
    public static int maskThird = 3840;
    public static int maskFourth = 61440;
    public static int maskFifth = 983040;
    public static int modeA = 1;
    public static int modeB = 2;
    public static int modeC = 3;
    public static int flagA = 1;
    public static int flagB = 2;
    public static boolean aborted = false;

    public RecordStreamParser(InputStream input) {
        setInput(input);
    }

    public void setInput(InputStream in) {
        reset();
        x_in = new BufferedInputStream(in);
    }

    public void parse() throws IOException {
        parseStream();
    }

    public synchronized void addListener(StreamListener l) {
        // Duplicate listeners are ignored unless the abort flag is set.
        if (!aborted && listeners.contains(l)) return;
        listeners.addElement(l);
    }

    public synchronized void removeListener(StreamListener l) {
        listeners.removeElement(l);
    }

    private void readEntries(InputStream in) throws IOException {
        boolean abort = aborted;
        // The loop runs until readFully reports 0 bytes for the next tag.
        while (QtAtom.readFully(in, tag) != 0) {
            // The tag bytes are decoded with the platform default charset.
            String id = new String(tag);
            // Only the 4 tag bytes are counted here.
            advance(4);
            QtAtom atom = new QtAtom(tag);
            atom.setReader(this);
            atom.readAtom(in);
            boolean matches = id.equals(QtAtom.keyDataRef);
            if (!abort) {
                if (matches) {
                    // The ordinal is the count before insertion plus one, so the first data-ref
                    // atom is stored under keyDataRef + "1" and the third under keyDataRef + "3".
                    putPage(atom, QtAtom.keyDataRef + new Integer(getPageCount() + 1).toString());
                }
                matches = id.equals(QtAtom.keySampleSize);
            }
            if (matches) {
                putField(atom, QtAtom.keySampleSize + new Integer(getFieldCount() + 1).toString());
            }
            // With abort set only the first atom is read.
            if (abort) break;
        }
    }

    public void parseStream() throws IOException {
        reset();
        try {
            readEntries(x_in);
        } finally {
            // The input is closed even if reading fails, so a second parse needs setInput with a
            // new stream.
            x_in.close();
        }
    }

    /**
     * Synchronized with addListener and removeListener so the list cannot change during the loop.
     */
    synchronized void dispatchChunk(byte[] buffer, int format, int op, int width, int height, int spx, int spy, int spwidth, int spheight, int frameNumber, int frameLength) {
        boolean abort = aborted;
        int i = 0;
        while (i < listeners.size()) {
            StreamListener l = (StreamListener) listeners.elementAt(i);
            l.onChunk(buffer, format, op, width, height, spx, spy, spwidth, spheight, frameNumber, frameLength);
            i++;
            if (abort) break;
        }
    }

    public void advance(int howMuch) {
        position += howMuch;
    }

    public int getPosition() {
        return position;
    }

    public void reset() {
        boolean abort = aborted;
        position = 0;
        int iterationCount = 1;
        // Removes ordinals 1 through pageCount, matching the keys readEntries built; after three
        // pages it removes keyDataRef + "1", "2" and "3".
        while (iterationCount <= pageCount) {
            pageTable.remove(QtAtom.keyDataRef + new Integer(iterationCount).toString());
            iterationCount++;
            if (abort) break;
        }
        if (!abort) {
            iterationCount = 1;
        }
        while (iterationCount <= fieldCount) {
            fieldTable.remove(QtAtom.keySampleSize + new Integer(iterationCount).toString());
            iterationCount++;
            if (abort) return;
        }
        // Counts are zeroed only after both removal loops, since the loops use them as upper
        // bounds.
        pageCount = 0;
        fieldCount = 0;
    }

    public void flushReader() {
        if (!aborted && reader == null) return;
        reader.clearChildren();
    }

    public void putPage(QtAtom rdr, String key) {
        pageTable.put(key, rdr);
        pageCount++;
    }

    public void putField(QtAtom rdr, String key) {
        fieldTable.put(key, rdr);
        fieldCount++;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getFieldCount() {
        return fieldCount;
    }
}
