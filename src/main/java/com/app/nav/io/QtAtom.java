/*
 * Reads a tree of typed binary records ("atoms") from a byte stream and forwards their decoded
 * fields to a RecordStreamParser. Each atom holds a 4-byte type tag in data and an optional
 * little-endian size word. readAtom reads the size if needed, picks a field reader by comparing
 * the tag with the static key strings, then skips childCount trailing words. The readers store
 * values in attributes and call parser.dispatchChunk and parser.advance, so setReader must run
 * before readAtom. The shared static flag RecordStreamParser.aborted is sampled at the start of
 * many methods and, when set, changes which branches run.
 */
package com.app.nav.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class QtAtom {

   /**
    * Target of every advance and dispatchChunk call in the readers; null until setReader is
    * called, so readAtom needs it set first.
    */
   RecordStreamParser parser;

   /**
    * -1 means the size is not yet known, in which case readAtom reads it as the first word from
    * the stream.
    */
   int atomSize = -1;

   // Number of trailing 4-byte words skipped after the atom's own fields
   int childCount = 0;

   /**
    * The 4-byte type tag, turned into a String with new String(data) each time it is compared
    * against a key.
    */
   byte[] data = null;

   /**
    * Child atoms; addChild appends here and sets the back-link in parent.
    */
   Vector children = new Vector();

   /**
    * Field values keyed by the static key strings: Integer values, except a byte[] stored under
    * keyChunkData by readSampleTable.
    */
   Hashtable attributes = new Hashtable();

   /**
    * Set only by addChild; stays null for a root atom, which is where findChild's upward walk
    * stops.
    */
   QtAtom parent = null;

   /**
    * A size of -1 makes readAtom read the size word from the stream.
    */
   public QtAtom(byte[] data) {
      this(-1, data);
   }

   /**
    * Only the first four characters become the tag, each cast to byte so only its low 8 bits
    * survive; a name shorter than four characters throws StringIndexOutOfBoundsException.
    */
   public QtAtom(String name) {
      this(new byte[] { (byte) name.charAt(0), (byte) name.charAt(1),
            (byte) name.charAt(2), (byte) name.charAt(3) });
   }

   /**
    * The tag must be in place before initType, because childCount is derived from it.
    */
   public QtAtom(int size, byte[] data) {
      this.atomSize = size;
      this.data = data;
      this.initType();
   }

   /**
    * Clears depth-first, so grandchildren are removed before this atom's own list is emptied; when
    * the abort flag is set it returns after the first child and leaves this list intact.
    */
   public void clearChildren() {
      boolean aborted = RecordStreamParser.aborted;
      Enumeration e = children.elements();
      while (e.hasMoreElements()) {
         QtAtom atom = (QtAtom) e.nextElement();
         atom.clearChildren();
         if (aborted)
            return;
      }
      children.removeAllElements();
   }

   /**
    * Track-header, media-info and handler tags get 16 trailing words to skip and data-ref tags get
    * 4; every other tag keeps 0. When aborted, only the data-ref check runs.
    */
   private void initType() {
      boolean aborted = RecordStreamParser.aborted;
      String name = new String(data);
      if (!aborted) {
         if (name.equals(QtAtom.keyTrackHeader) || name.equals(QtAtom.keyMediaInfo)
               || name.equals(QtAtom.keyHandler)) {
            childCount = 16;
            return;
         }
      }
      if (name.equals(QtAtom.keyDataRef))
         childCount = 4;
   }

   public QtAtom getParent() {
      return parent;
   }

   /**
    * Does not remove the atom from a previous parent's list, so adding it to a second parent
    * leaves it listed in both while parent points at the last one.
    */
   public synchronized void addChild(QtAtom atom) {
      children.addElement(atom);
      atom.parent = this;
   }

   /**
    * The enumeration walks the live vector, so adding or removing children during iteration
    * affects what it returns.
    */
   public Enumeration children() {
      return children.elements();
   }

   public void removeChild(QtAtom a) {
      children.removeElement(a);
   }

   public Hashtable getAttributes() {
      return attributes;
   }

   /**
    * Little-endian: the lowest byte comes first, e.g. 0x01020304 becomes {4, 3, 2, 1}.
    */
   public static byte[] intToBytes(int value) {
      byte[] array = new byte[4];
      array[0] = (byte) (value & 255);
      array[1] = (byte) ((value >>> 8) & 255);
      array[2] = (byte) ((value >>> 16) & 255);
      array[3] = (byte) ((value >>> 24) & 255);
      return array;
   }

   /**
    * Inverse of intToBytes; the masks stop sign extension of negative bytes, e.g. {0xFF, 0, 0, 0}
    * gives 255 rather than -1, while the top byte needs no mask because shifting by 24 discards
    * the extended bits.
    */
   public static int bytesToInt(byte[] buffer) {
      return (buffer[0] & 255) | ((buffer[1] << 8) & 65280) | ((buffer[2] << 16) & 16711680)
            | (buffer[3] << 24);
   }

   /**
    * The key fields below are assigned in the static block and serve both as tag names compared in
    * initType and readAtom and as keys into attributes.
    */
   static String keyReserved;

   static String keySpare;

   static String keyAlternate;

   static String keyTrackHeader;

   static String keyTrackValue;

   static String keyDuration;

   static String keyTimescale;

   static String keyWidth;

   static String keyHeight;

   static String keyTrackSpare;

   static String keyMediaInfo;

   static String keyMediaScale;

   static String keyMediaSpare;

   static String keyMediaLayer;

   static String keyMediaIndex;

   static String keyDataRef;

   static String keyRefOffset;

   static String keyRefLength;

   static String keyRefPosition;

   static String keyRefSize;

   static String keyRefId;

   static String keyRefSpare;

   static String keyHandler;

   static String keyFlag;

   static String keySampleSize;

   static String keyFlagValue;

   static String keyFlagMask;

   static String keyFlagLimit;

   static String keySampleSpare;

   static String keyChunkOffset;

   static String keyChunkSpare;

   static String keyChunkReserved;

   static String keyChunkAlternate;

   static String keyChunkLength;

   static String keyChunkData;

   static String keyChunkTrailer;

   /**
    * XORs each character with DEC_KEYS cycled by position, then interns the result so equal keys
    * share one String instance.
    */
   private static String decodeString(char[] charArray) {
      int i = 0;
      while (i < charArray.length) {
         charArray[i] = (char) (charArray[i] ^ DEC_KEYS[i % 5]);
         i++;
      }
      return new String(charArray).intern();
   }

   // Strings of two or more characters are returned unchanged; a single character is XORed with 44.
   private static char[] decodeChars(String str) {
      char[] charArray = str.toCharArray();
      int len;
      do {
         len = charArray.length;
         if (len != 1) {
            return charArray;
         }
      } while (len == 0);
      charArray[0] ^= 44;
      return charArray;
   }

   /**
    * Declared before names so it is initialised before names' initializer calls decodeString;
    * index i uses DEC_KEYS[i % 5], e.g. index 7 uses the entry 80.
    */
   private final static int[] DEC_KEYS = new int[] { 36, 75, 80, 39, 44 };

   /**
    * names[1] is the message of the exception readAtom throws when data is null; readSampleTable
    * prints names[0] when no reference id was read.
    */
   private static String[] names = {
      QtAtom.decodeString(decodeChars("")),
      QtAtom.decodeString(decodeChars("")), };

   static {
      QtAtom.keyReserved = QtAtom.decodeString(decodeChars(""));
      QtAtom.keySpare = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyAlternate = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyTrackHeader = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyTrackValue = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyDuration = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyTimescale = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyWidth = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyHeight = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyTrackSpare = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyMediaInfo = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyMediaScale = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyMediaSpare = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyMediaLayer = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyMediaIndex = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyDataRef = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyRefOffset = "";
      QtAtom.keyRefLength = "";
      QtAtom.keyRefPosition = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyRefSize = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyRefId = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyRefSpare = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyHandler = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyFlag = QtAtom.decodeString(decodeChars(""));
      QtAtom.keySampleSize = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyFlagValue = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyFlagMask = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyFlagLimit = QtAtom.decodeString(decodeChars(""));
      QtAtom.keySampleSpare = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyChunkOffset = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyChunkSpare = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyChunkReserved = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyChunkAlternate = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyChunkLength = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyChunkData = QtAtom.decodeString(decodeChars(""));
      QtAtom.keyChunkTrailer = QtAtom.decodeString(decodeChars(""));
   }

   /**
    * Without the abort flag, a null tag throws NullPointerException before anything is read from
    * the stream.
    */
   public void readAtom(InputStream in) throws IOException {
      boolean aborted = RecordStreamParser.aborted;
      if (!aborted) {
         if (data == null) {
            throw new NullPointerException(names[1]);
         }
      }
      int sizeRead = atomSize;
      if (aborted || sizeRead == -1) {
         if (!aborted) {
            sizeRead = readFully(in, buffer);
         }
         // A zero-byte read means the stream had already ended; atomSize then stays -1 and the
         // parser is not advanced.
         if (sizeRead != 0) {
            atomSize = bytesToInt(buffer);
            parser.advance(4);
         }
      }
      String name = new String(data);
      // start is reset to 0 after the not-aborted dispatch, so it only shortens the skip loop when
      // the abort flag is set.
      int start = name.equals(QtAtom.keyTrackHeader) ? 1 : 0;
      if (!aborted) {
         if (start != 0) {
            readTrackFields(in);
         } else if (name.equals(QtAtom.keyMediaInfo)) {
            readMediaFields(in);
         } else if (name.equals(QtAtom.keyDataRef)) {
            readRefFields(in);
         } else if (name.equals(QtAtom.keyHandler)) {
            readFlagField(in);
         } else if (name.equals(QtAtom.keySampleSize)) {
            readFlagFields(in);
         } else if (name.equals(QtAtom.keyChunkOffset)) {
            readSampleTable(in);
         }
         start = 0;
      }
      // Reads and discards childCount words, advancing the parser by 4 each; e.g. a handler atom
      // reads its flag (advance 4) then skips 16 words (advance 64).
      for (int i = start; i < childCount; i++) {
         readFully(in, buffer);
         parser.advance(4);
         if (aborted)
            break;
      }
   }

   // Returns the nearest atom of the given type, starting with this one and walking up the parents, or null if none has it.
   public QtAtom findChild(String name) {
      boolean aborted = RecordStreamParser.aborted;
      QtAtom atom = this;
      while (atom != null && !new String(atom.data).equals(name)) {
         atom = atom.parent;
         if (aborted)
            break;
      }
      return atom;
   }

   /**
    * Shared 4-byte scratch word for every reader; each readFully overwrites it, so each value is
    * converted before the next read.
    */
   private byte[] buffer = new byte[4];

   /**
    * Reads five words in order: width, height, duration, timescale and track value, each stored
    * only when its read returned bytes. Width, height, value and duration are then fetched back
    * from attributes, so those four must all have been stored, and are dispatched with
    * maskFirst|maskSecond; the parser advances 20 bytes, one per word.
    */
   private void readTrackFields(InputStream in) throws IOException {
      boolean aborted = RecordStreamParser.aborted;
      int width = readFully(in, buffer);
      if (!aborted) {
         if (width != 0) {
            attributes.put(QtAtom.keyWidth, new Integer(bytesToInt(buffer)));
         }
         if (readFully(in, buffer) != 0) {
            attributes.put(QtAtom.keyHeight, new Integer(bytesToInt(buffer)));
         }
         if (readFully(in, buffer) != 0) {
            attributes.put(QtAtom.keyDuration, new Integer(bytesToInt(buffer)));
         }
         if (readFully(in, buffer) != 0) {
            attributes.put(QtAtom.keyTimescale, new Integer(bytesToInt(buffer)));
         }
         if (readFully(in, buffer) != 0) {
            attributes.put(QtAtom.keyTrackValue, new Integer(bytesToInt(buffer)));
         }
         width = ((Integer) attributes.get(QtAtom.keyWidth)).intValue();
      }
      int height = ((Integer) attributes.get(QtAtom.keyHeight)).intValue();
      int value = ((Integer) attributes.get(QtAtom.keyTrackValue)).intValue();
      int duration = ((Integer) attributes.get(QtAtom.keyDuration)).intValue();
      parser
            .dispatchChunk(null, RecordStreamParser.maskFirst | RecordStreamParser.maskSecond, 0, 0,
                  0, 0, 0, width, height, value, duration);
      parser.advance(20);
   }

   /**
    * Reads three words: media scale, layer and index. If the third read returns nothing, it
    * dispatches with index 0 and returns early; both paths dispatch maskFifth and advance 12
    * bytes.
    */
   private void readMediaFields(InputStream in) throws IOException {
      boolean aborted = RecordStreamParser.aborted;
      int mediaScale = 0;
      int layer = 0;
      int index = readFully(in, buffer);
      if (!aborted) {
         if (index != 0) {
            mediaScale = (new Integer(bytesToInt(buffer))).intValue();
            attributes.put(QtAtom.keyMediaScale, new Integer(mediaScale));
         }
         if (readFully(in, buffer) != 0) {
            layer = (new Integer(bytesToInt(buffer))).intValue();
            attributes.put(QtAtom.keyMediaLayer, new Integer(layer));
         }
         if (readFully(in, buffer) == 0) {
            parser.dispatchChunk(null, RecordStreamParser.maskFifth, 0, 0, mediaScale, layer, 0, 0,
                  0, 0, 0);
            parser.advance(12);
            return;
         }
         index = (new Integer(bytesToInt(buffer))).intValue();
      }
      attributes.put(QtAtom.keyMediaIndex, new Integer(index));
      parser.dispatchChunk(null, RecordStreamParser.maskFifth, 0, 0, mediaScale, layer, index, 0,
            0, 0, 0);
      parser.advance(12);
   }

   /**
    * Reads five words: offset, length, position, size and reference id, advancing 20.
    * readSampleTable later finds these atoms through parser.pageTable and reads back their id,
    * offset and length.
    */
   private void readRefFields(InputStream in) throws IOException {
      boolean aborted = RecordStreamParser.aborted;
      int count = readFully(in, buffer);
      if (!aborted) {
         if (count != 0) {
            attributes.put(QtAtom.keyRefOffset, new Integer(bytesToInt(buffer)));
         }
         if (readFully(in, buffer) != 0) {
            attributes.put(QtAtom.keyRefLength, new Integer(bytesToInt(buffer)));
         }
         if (readFully(in, buffer) != 0) {
            attributes.put(QtAtom.keyRefPosition, new Integer(bytesToInt(buffer)));
         }
         if (readFully(in, buffer) != 0) {
            attributes.put(QtAtom.keyRefSize, new Integer(bytesToInt(buffer)));
         }
         count = readFully(in, buffer);
      }
      if (count != 0) {
         attributes.put(QtAtom.keyRefId, new Integer(bytesToInt(buffer)));
      }
      parser.advance(20);
   }

   /**
    * A single word stored under keyFlag; the parser advances 4 even if the read returned nothing.
    */
   private void readFlagField(InputStream in) throws IOException {
      if (!RecordStreamParser.aborted && readFully(in, buffer) != 0) {
         attributes.put(QtAtom.keyFlag, new Integer(bytesToInt(buffer)));
      }
      parser.advance(4);
   }

   /**
    * Three words (value, mask, limit), each stored only when read; the parser advances 12 bytes.
    */
   private void readFlagFields(InputStream in) throws IOException {
      boolean aborted = RecordStreamParser.aborted;
      int count = readFully(in, buffer);
      if (!aborted) {
         if (count != 0) {
            attributes.put(QtAtom.keyFlagValue, new Integer(bytesToInt(buffer)));
         }
         if (readFully(in, buffer) != 0) {
            attributes.put(QtAtom.keyFlagMask, new Integer(bytesToInt(buffer)));
         }
         count = readFully(in, buffer);
      }
      if (count != 0) {
         attributes.put(QtAtom.keyFlagLimit, new Integer(bytesToInt(buffer)));
      }
      parser.advance(12);
   }

   /**
    * Reads nine 4-byte words: one ignored, then width, height, reference id and payload length,
    * then four discarded. It then reads payload-length bytes and advances 36 plus that length,
    * e.g. 136 for a 100-byte payload. The reference id is matched against the data-ref atoms in
    * parser.pageTable to find an offset and length for dispatch.
    */
   private void readSampleTable(InputStream in) throws IOException {
      boolean aborted = RecordStreamParser.aborted;
      int referenceId = -1;
      int sampleWidth = 0;
      int sampleHeight = 0;
      // The first word is read and ignored
      readFully(in, buffer);
      int count = readFully(in, buffer);
      if (!aborted) {
         if (count != 0) {
            sampleWidth = bytesToInt(buffer);
         }
         if (readFully(in, buffer) != 0) {
            sampleHeight = bytesToInt(buffer);
         }
         if (readFully(in, buffer) != 0) {
            referenceId = bytesToInt(buffer);
         }
         if (readFully(in, buffer) != 0) {
            attributes.put(QtAtom.keyChunkLength, new Integer(bytesToInt(buffer)));
         }
         count = 0;
      }
      int length;
      // With count reset to 0, this loop discards four more words before taking the payload length
      // from attributes.
      while (true) {
         if (count < 4) {
            length = readFully(in, buffer);
            if (aborted)
               break;
            count++;
            continue;
         }
         length = ((Integer) attributes.get(QtAtom.keyChunkLength)).intValue();
         break;
      }
      byte[] values = new byte[length];
      int resolvedOffset = readFully(in, values);
      if (!aborted) {
         if (resolvedOffset != 0) {
            attributes.put(QtAtom.keyChunkData, values);
         }
         parser.advance(36 + values.length);
         resolvedOffset = -1;
      }
      int resolvedLength = -1;
      // Pages are numbered from 1 and keyed as keyDataRef followed by the decimal page number,
      // e.g. page 3 is keyDataRef + "3"; each page up to getPageCount must have an entry.
      for (int page = 1; page <= parser.getPageCount(); page++) {
         QtAtom dataRef = (QtAtom) parser.pageTable.get(QtAtom.keyDataRef + new Integer(page).toString());
         Hashtable refAttributes = dataRef.getAttributes();
         int refId = ((Integer) refAttributes.get(QtAtom.keyRefId)).intValue();
         if (aborted)
            break;
         if (refId == referenceId) {
            resolvedOffset = ((Integer) refAttributes.get(QtAtom.keyRefOffset)).intValue();
            resolvedLength = ((Integer) refAttributes.get(QtAtom.keyRefLength)).intValue();
            break;
         }
      }
      // No reference id means a message and no dispatch; a matched id dispatches maskFourth with
      // the matched offset and length; no match leaves both -1 and dispatches maskThird.
      if (!aborted) {
         if (referenceId == -1) {
            System.out.println(names[0]);
            return;
         }
         if (resolvedOffset != -1) {
            parser.dispatchChunk(values, RecordStreamParser.maskFourth, resolvedOffset, resolvedLength,
                  0, 0, 0, sampleWidth, sampleHeight, 0, 0);
            return;
         }
      }
      if (resolvedLength == -1) {
         parser.dispatchChunk(values, RecordStreamParser.maskThird, resolvedOffset, resolvedLength,
               0, 0, 0, sampleWidth, sampleHeight, 0, 0);
         if (!aborted)
            return;
      }
      parser.dispatchChunk(values, RecordStreamParser.maskFourth, resolvedOffset, resolvedLength,
            0, 0, 0, sampleWidth, sampleHeight, 0, 0);
   }

   /**
    * Repeats read until the buffer is full or read returns -1, and returns the bytes actually
    * stored: 4 for a full word, fewer near the end of the stream, 0 if it had already ended.
    */
   public static int readFully(InputStream in, byte[] buffer) throws IOException {
      boolean aborted = RecordStreamParser.aborted;
      int total = 0;
      while (total < buffer.length) {
         int read = in.read(buffer, total, buffer.length - total);
         if (aborted)
            return read;
         if (read == -1)
            break;
         total += read;
      }
      return total;
   }

   /**
    * Must be called before readAtom, since every field reader advances this parser.
    */
   public void setReader(RecordStreamParser reader) {
      parser = reader;
   }
}
