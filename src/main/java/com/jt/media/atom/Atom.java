/*
 * Builds, writes and parses a tree of typed binary atoms: a four-byte type, a four-byte
 * little-endian size, a type-specific body, zero padding, then the children. To write, callers
 * link atoms with addChild, fill each fields table and call write on the root, which first
 * recomputes sizes bottom-up. To read, an atom reads its own body, then the next type, attaches
 * that new atom under the nearest ancestor of the expected parent type and recurses into it.
 * Parsing shares static state (a byte offset and registries of run and index-entry atoms), which
 * clearRegistry resets between parses.
 */
package com.jt.media.atom;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Atom
{
  /**
   * -1 means the size is not known yet, so read takes it from the stream; computeSize overwrites
   * it with the real total before every write.
   */
  int size = -1;
  /**
   * Counted in four-byte words, not bytes: 16 adds 64 zero bytes after the body and 4 adds 16, in
   * both headerSize and writePadding.
   */
  int paddingCount = 0;
  /**
   * Always four bytes long; it is compared as a String against the static type constants
   * throughout.
   */
  byte[] type =  null;
  /**
   * Ordered children; write emits them in this order after this atom's own header and body.
   */
  Vector children = new Vector();
  /**
   * Body values keyed by the static key strings: Integers for numeric fields, a byte[] for the
   * data tag and a ByteArrayOutputStream for the data payload.
   */
  Hashtable fields = new Hashtable();
  Atom parent = null;
  /**
   * Running count of bytes consumed by every parse since the last clearRegistry, shared by all
   * instances; it starts at 4 because the root's type is read before read is called.
   */
  private static int offset = 4;
  /**
   * Per-instance scratch buffer for one four-byte value; a child created in read takes this array
   * as its type.
   */
  private byte[] readBuf = new byte[4];

  /**
   * Run atoms seen while parsing, keyed by the run type plus a counter starting at 1, so readData
   * can scan keys 1..idCount in stream order.
   */
  private static Hashtable registryById = new Hashtable();
  /**
   * Index-entry atoms seen while parsing, keyed the same way with indexCount.
   */
  private static Hashtable registryByIndex = new Hashtable();
  private static int idCount = 0;
  private static int indexCount = 0;

  /**
   * Messages for a data atom with no matching index entry (0), a null type in read (1) and an
   * unrecognised child type (2, followed by the type).
   */
  private static String[] errorMessages = {
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")) };

  /**
   * The type and key constants are computed once in the static initializer; type constants are
   * compared with four-byte types and key constants index the fields table.
   */
  static String rootType = decodeString(decodeChars(""));
  static String sectionType = decodeString(decodeChars(""));
  static String streamType = decodeString(decodeChars(""));
  static String streamHeaderType = decodeString(decodeChars(""));
  static String streamLengthKey = decodeString(decodeChars(""));
  static String streamStartKey = decodeString(decodeChars(""));
  static String streamEndKey = decodeString(decodeChars(""));
  static String streamIdKey = decodeString(decodeChars(""));
  static String streamKindKey = decodeString(decodeChars(""));
  static String runListType = decodeString(decodeChars(""));
  static String runHeaderType = decodeString(decodeChars(""));
  static String runHeaderIdKey = decodeString(decodeChars(""));
  static String runHeaderNameKey = decodeString(decodeChars(""));
  static String runHeaderCountKey = decodeString(decodeChars(""));
  static String runHeaderFlagsKey = decodeString(decodeChars(""));
  static String runType = decodeString(decodeChars(""));
  static String runPositionKey = "";
  static String runRateKey = "";
  static String runStartKey = decodeString(decodeChars(""));
  static String runLengthKey = decodeString(decodeChars(""));
  static String runIdKey = decodeString(decodeChars(""));
  static String indexType = decodeString(decodeChars(""));
  static String indexHeaderType = decodeString(decodeChars(""));
  static String indexCountKey = decodeString(decodeChars(""));
  static String indexEntryType = decodeString(decodeChars(""));
  static String entryRunIdKey = decodeString(decodeChars(""));
  static String entryOffsetKey = decodeString(decodeChars(""));
  static String entrySizeKey = decodeString(decodeChars(""));
  static String dataGroupType = decodeString(decodeChars(""));
  static String dataType = decodeString(decodeChars(""));
  static String dataTagKey = decodeString(decodeChars(""));
  static String dataPositionKey = decodeString(decodeChars(""));
  static String dataRateKey = decodeString(decodeChars(""));
  static String dataLengthKey = decodeString(decodeChars(""));
  static String dataBytesKey = decodeString(decodeChars(""));
  static String dataFlagsKey = decodeString(decodeChars(""));

  public Atom(byte[] type)
  {
    this(-1, type);
  }

  public Atom(String type)
  {
    // Only the first four characters are used, each cut to its low byte; a shorter string throws
    // StringIndexOutOfBoundsException.
    this(new byte[] { (byte)type.charAt(0), (byte)type.charAt(1), (byte)type.charAt(2), (byte)type.charAt(3) });
  }

  public Atom(int size, byte[] type)
  {
    this.size = size;
    this.type = type;
    // Padding depends only on the type, so it is fixed once here at construction.
    setPadding();
  }

  private void setPadding()
  {
    boolean cond = false;
    String t = new String(this.type);
    cond = t.equals(streamHeaderType);
    // The three header types get 16 words of padding; a run gets 4, and any other type keeps 0.
    if ((cond) || (t.equals(runHeaderType)) || (t.equals(indexHeaderType))) {
      this.paddingCount = 16;
    }
    cond = t.equals(runType);
    if (cond)
      this.paddingCount = 4;
  }

  public Atom getParent()
  {
    return this.parent;
  }

  public void addChild(Atom atom)
  {
    this.children.addElement(atom);
    // The parent link is what findAncestor climbs during read; the atom is not removed from any
    // earlier parent.
    atom.parent = this;
  }

  public Enumeration getChildren()
  {
    return this.children.elements();
  }

  public void removeChild(Atom atom)
  {
    // The removed atom keeps its parent reference.
    this.children.removeElement(atom);
  }

  public Hashtable getFields()
  {
    // The live table, not a copy: callers fill it before write, and read fills it while parsing.
    return this.fields;
  }

  public boolean write(OutputStream os)
  {
    try
    {
      // Sizes must be recomputed first because the size header is written before the children, and
      // any child added since the last write would otherwise be left out.
      computeSize();
      os.write(this.type);
      os.write(intToBytes(this.size));
      boolean cond = false;
      String t = new String(this.type);
      cond = t.equals(streamHeaderType);
      if (cond)
      writeStreamHeader(os);
      cond = t.equals(runHeaderType);
      if (cond)
      writeRunHeader(os);
      cond = t.equals(runType);
      if (cond)
      writeRun(os);
      cond = t.equals(indexHeaderType);
      if (cond)
      writeIndexHeader(os);
      cond = t.equals(indexEntryType);
      if (cond)
      writeIndexEntry(os);
      cond = t.equals(dataType);
      if (cond)
      writeData(os);
      // Padding comes after the type-specific body and before the children, matching the order
      // read consumes them.
      writePadding(os);
      Enumeration i = this.children.elements();
      while (i.hasMoreElements())
      {
        Atom current = (Atom)i.nextElement();
        // Depth-first recursion, so each child's bytes directly follow its parent's padding.
        current.write(os);
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      // Bytes written before the failure stay in the stream; only the boolean reports it.
      return false;
    }

    return true;
  }

  public int computeSize()
  {
    int ret = 0;
    Enumeration i = this.children.elements();
    while (i.hasMoreElements())
    {
      Atom current = (Atom)i.nextElement();
      // Bottom-up: each child's size is recomputed and stored before it is added, so one call on
      // the root refreshes the whole tree.
      ret += current.computeSize();
    }
    this.size = (ret + headerSize());
    return this.size;
  }

  public int followingSiblingsSize()
  {
    int ret = 0;
    // Requires a parent; on a root this dereferences null. Example: for the first of three
    // siblings sized 20 and 44, the result is 64, and their stored sizes are refreshed too.
    int i = this.parent.children.indexOf(this);
    for (i++; i < this.parent.children.size(); i++)
    {
      Atom current = (Atom)this.parent.children.elementAt(i);
      ret += current.computeSize();
    }

    return ret;
  }

  private int headerSize()
  {
    boolean cond = false;
    String t = new String(this.type);
    cond = t.equals(rootType);
    if (cond) {
      // Container types have only the eight-byte type and size header, plus any padding.
      return 8 + this.paddingCount * 4;
    }

    cond = t.equals(sectionType);
    if (cond) {
      return 8 + this.paddingCount * 4;
    }

    cond = t.equals(streamType);
    if (cond) {
      return 8 + this.paddingCount * 4;
    }

    cond = t.equals(runListType);
    if (cond) {
      return 8 + this.paddingCount * 4;
    }

    cond = t.equals(indexType);
    if (cond) {
      return 8 + this.paddingCount * 4;
    }

    cond = t.equals(dataGroupType);
    if (cond) {
      return 8 + this.paddingCount * 4;
    }

    cond = t.equals(streamHeaderType);
    if (cond) {
      // Fixed header sizes are 8 plus the body each writer emits: here 8 + 5 ints = 28; a stream
      // header with 16 padding words totals 28 + 64 = 92.
      return 28 + this.paddingCount * 4;
    }

    cond = t.equals(runHeaderType);
    if (cond) {
      return 20 + this.paddingCount * 4;
    }

    cond = t.equals(runType);
    if (cond) {
      return 28 + this.paddingCount * 4;
    }

    cond = t.equals(indexHeaderType);
    if (cond) {
      return 12 + this.paddingCount * 4;
    }

    cond = t.equals(indexEntryType);
    if (cond) {
      // 8 + three ints; index entries never get padding, so no padding term is added.
      return 20;
    }

    cond = t.equals(dataType);
    if (cond) {
      int extra = 0;
      Object o = this.fields.get(dataLengthKey);
      if (o != null)
        extra = ((Integer)this.fields.get(dataLengthKey)).intValue();
      // 8 header + 4 tag + 4 ints + 16 zero bytes = 44, plus the payload; for length 100 this
      // gives 144. dataLengthKey must match the stored payload size or the size header will be
      // wrong.
      return 40 + extra + 4;
    }

    // Any type not listed yields -1, which then skews every enclosing size.
    return -1;
  }

  private void writePadding(OutputStream os) throws IOException
  {
    for (int i = 0; i < this.paddingCount; i++)
      os.write(intToBytes(0));
  }

  private void writeStreamHeader(OutputStream os) throws IOException
  {
    // Every key must be present: a missing field makes the unboxing throw NullPointerException,
    // which the IOException handler in write does not catch.
    os.write(intToBytes(((Integer)this.fields.get(streamIdKey)).intValue()));

    os.write(intToBytes(((Integer)this.fields.get(streamKindKey)).intValue()));

    os.write(intToBytes(((Integer)this.fields.get(streamStartKey)).intValue()));

    os.write(intToBytes(((Integer)this.fields.get(streamEndKey)).intValue()));

    os.write(intToBytes(((Integer)this.fields.get(streamLengthKey)).intValue()));
  }

  private void writeRunHeader(OutputStream os) throws IOException
  {
    os.write(intToBytes(((Integer)this.fields.get(runHeaderIdKey)).intValue()));

    os.write(intToBytes(((Integer)this.fields.get(runHeaderCountKey)).intValue()));

    os.write(intToBytes(((Integer)this.fields.get(runHeaderFlagsKey)).intValue()));
  }

  private void writeRun(OutputStream os) throws IOException
  {
    os.write(intToBytes(((Integer)this.fields.get(runPositionKey)).intValue()));

    os.write(intToBytes(((Integer)this.fields.get(runRateKey)).intValue()));

    os.write(intToBytes(((Integer)this.fields.get(runStartKey)).intValue()));

    os.write(intToBytes(((Integer)this.fields.get(runLengthKey)).intValue()));

    os.write(intToBytes(((Integer)this.fields.get(runIdKey)).intValue()));
  }

  private void writeIndexHeader(OutputStream os) throws IOException
  {
    os.write(intToBytes(((Integer)this.fields.get(indexCountKey)).intValue()));
  }

  private void writeData(OutputStream os) throws IOException
  {
    os.write((byte[])this.fields.get(dataTagKey));

    os.write(intToBytes(((Integer)this.fields.get(dataPositionKey)).intValue()));

    os.write(intToBytes(((Integer)this.fields.get(dataRateKey)).intValue()));

    os.write(intToBytes(((Integer)this.fields.get(dataFlagsKey)).intValue()));

    os.write(intToBytes(((Integer)this.fields.get(dataLengthKey)).intValue()));

    ByteArrayOutputStream data = (ByteArrayOutputStream)this.fields.get(dataBytesKey);

    // Sixteen zero bytes between the length field and the payload; readData skips the same four
    // words.
    for (int i = 0; i < 4; i++) {
      os.write(intToBytes(0));
    }

    // The payload buffer must be present; a data atom read with length 0 has none stored.
    data.writeTo(os);
  }

  private void writeIndexEntry(OutputStream os) throws IOException
  {
    os.write(intToBytes(((Integer)this.fields.get(entryRunIdKey)).intValue()));

    os.write(intToBytes(((Integer)this.fields.get(entryOffsetKey)).intValue()));

    os.write(intToBytes(((Integer)this.fields.get(entrySizeKey)).intValue()));
  }

  public void clear()
  {
    Enumeration i = this.children.elements();
    while (i.hasMoreElements())
    {
      Atom current = (Atom)i.nextElement();
      current.clear();
    }
    this.children.removeAllElements();
    // Nulling children and fields makes this atom unusable: later write, computeSize or read throw
    // NullPointerException.
    this.children = null;
    this.fields = null;
  }

  public static byte[] intToBytes(int value)
  {
    byte[] ret = new byte[4];
    // Little-endian, low byte first: 0x01020304 becomes {04, 03, 02, 01}.
    ret[0] = (byte)(0xFF & value);
    ret[1] = (byte)(0xFF & value >>> 8);
    ret[2] = (byte)(0xFF & value >>> 16);
    ret[3] = (byte)(0xFF & value >>> 24);

    return ret;
  }

  public static int bytesToInt(byte[] bytes)
  {
    // Inverse of intToBytes; masking the lower three bytes stops sign extension, and the top byte
    // supplies the sign.
    return bytes[0] & 0xFF | bytes[1] << 8 & 0xFF00 | bytes[2] << 16 & 0xFF0000 | bytes[3] << 24;
  }

  public void read(InputStream is)
    throws IOException
  {
    if (this.type == null) {
      throw new NullPointerException(errorMessages[1]);
    }

    boolean cond = false;
    // A root built without a size reads its own size word; children created below are also
    // constructed with size -1.
    if (this.size == -1)
    {
      int read = readFully(is, this.readBuf);
      // Only a return of 0 is treated as end of stream here.
      if (read != 0) {
        this.size = bytesToInt(this.readBuf);
        offset += 4;
      }
    }

    String t = new String(this.type);
    cond = t.equals(streamHeaderType);
    if (cond)
      readStreamHeader(is);
    cond = t.equals(runHeaderType);
    if (cond)
      readRunHeader(is);
    cond = t.equals(runType);
    if (cond)
      readRun(is);
    cond = t.equals(indexHeaderType);
    if (cond)
      readIndexHeader(is);
    cond = t.equals(indexEntryType);
    if (cond)
      readIndexEntry(is);
    cond = t.equals(dataType);
    if (cond)
      readData(is);
    // Padding words are read and discarded so the stream lines up with the next atom's type.
    for (int i = 0; i < this.paddingCount; i++)
    {
      readFully(is, this.readBuf);
      offset += 4;
    }
    int count = readFully(is, this.readBuf);
    // End of stream ends the whole parse, unwinding the chain of nested read calls.
    if (count == 0) {
      return;
    }
    t = new String(this.readBuf);
    offset += 4;
    // The new atom's type is this atom's buffer; this works because this atom reads nothing more
    // after creating its child.
    Atom current = new Atom(this.readBuf);
    if (t.equals(sectionType))
      findAncestor(rootType).addChild(current);
    else if (t.equals(streamType))
      findAncestor(sectionType).addChild(current);
    else if (t.equals(streamHeaderType))
      findAncestor(streamType).addChild(current);
    else if (t.equals(runListType))
      findAncestor(streamType).addChild(current);
    else if (t.equals(runHeaderType))
      findAncestor(runListType).addChild(current);
    else if (t.equals(runType))
    {
      // Runs and index entries are registered in stream order so readData can find them by
      // counter.
      registryById.put(runType + new Integer(++idCount).toString(), current);
      findAncestor(runListType).addChild(current);
    }
    else if (t.equals(indexType))
      findAncestor(sectionType).addChild(current);
    else if (t.equals(indexHeaderType))
      findAncestor(indexType).addChild(current);
    else if (t.equals(indexEntryType))
    {
      registryByIndex.put(indexEntryType + new Integer(++indexCount).toString(), current);
      findAncestor(indexType).addChild(current);
    }
    else if (t.equals(dataGroupType))
      findAncestor(rootType).addChild(current);
    else if (t.equals(dataType))
      findAncestor(dataGroupType).addChild(current);
    else
      System.out.println(errorMessages[2] + t);
    // Recursion per atom: stack depth grows with the number of atoms in the stream, not with tree
    // depth.
    current.read(is);
  }

  private Atom findAncestor(String type)
  {
    Atom ret = this;
    String t = new String(ret.type);
    while (!t.equals(type))
    {
      // If no ancestor has the type, the walk reaches the root and dereferences its null parent,
      // throwing NullPointerException.
      ret = ret.parent;
      t = new String(ret.type);
    }

    return ret;
  }

  private void readStreamHeader(InputStream is) throws IOException
  {
    int bytesRead = readFully(is, this.readBuf);
    if (bytesRead != 0)
      this.fields.put(streamIdKey, new Integer(bytesToInt(this.readBuf)));

    bytesRead = readFully(is, this.readBuf);
    if (bytesRead != 0)
      this.fields.put(streamKindKey, new Integer(bytesToInt(this.readBuf)));

    bytesRead = readFully(is, this.readBuf);
    if (bytesRead != 0)
      this.fields.put(streamStartKey, new Integer(bytesToInt(this.readBuf)));

    bytesRead = readFully(is, this.readBuf);
    if (bytesRead != 0)
      this.fields.put(streamEndKey, new Integer(bytesToInt(this.readBuf)));

    bytesRead = readFully(is, this.readBuf);
    if (bytesRead != 0) {
      this.fields.put(streamLengthKey, new Integer(bytesToInt(this.readBuf)));
    }

    // throws if any of these fields could not be read
    ((Integer)this.fields.get(streamIdKey)).intValue();
    ((Integer)this.fields.get(streamKindKey)).intValue();
    ((Integer)this.fields.get(streamLengthKey)).intValue();
    ((Integer)this.fields.get(streamStartKey)).intValue();

    // Five ints = 20 bytes consumed, matching the body size counted in headerSize.
    offset += 20;
  }

  private void readRunHeader(InputStream is) throws IOException
  {
    int bytesRead = 0;
    Integer field = null;
    bytesRead = readFully(is, this.readBuf);
    if (bytesRead != 0)
    {
      field = new Integer(bytesToInt(this.readBuf));
      this.fields.put(runHeaderIdKey, field);
    }
    bytesRead = readFully(is, this.readBuf);
    if (bytesRead != 0)
    {
      field = new Integer(bytesToInt(this.readBuf));
      this.fields.put(runHeaderCountKey, field);
    }
    bytesRead = readFully(is, this.readBuf);
    if (bytesRead != 0)
    {
      field = new Integer(bytesToInt(this.readBuf));
      this.fields.put(runHeaderFlagsKey, field);
    }
    offset += 12;
  }

  private void readRun(InputStream is) throws IOException
  {
    int bytesRead = readFully(is, this.readBuf);
    if (bytesRead != 0)
      this.fields.put(runPositionKey, new Integer(bytesToInt(this.readBuf)));

    bytesRead = readFully(is, this.readBuf);
    if (bytesRead != 0)
      this.fields.put(runRateKey, new Integer(bytesToInt(this.readBuf)));

    bytesRead = readFully(is, this.readBuf);
    if (bytesRead != 0)
      this.fields.put(runStartKey, new Integer(bytesToInt(this.readBuf)));

    bytesRead = readFully(is, this.readBuf);
    if (bytesRead != 0)
      this.fields.put(runLengthKey, new Integer(bytesToInt(this.readBuf)));

    bytesRead = readFully(is, this.readBuf);
    if (bytesRead != 0) {
      this.fields.put(runIdKey, new Integer(bytesToInt(this.readBuf)));
    }

    offset += 20;
  }

  private void readIndexHeader(InputStream is) throws IOException
  {
    int bytesRead = readFully(is, this.readBuf);
    if (bytesRead != 0) {
      this.fields.put(indexCountKey, new Integer(bytesToInt(this.readBuf)));
    }

    offset += 4;
  }

  private void readIndexEntry(InputStream is) throws IOException
  {
    int bytesRead = readFully(is, this.readBuf);
    if (bytesRead != 0)
      this.fields.put(entryRunIdKey, new Integer(bytesToInt(this.readBuf)));

    bytesRead = readFully(is, this.readBuf);
    if (bytesRead != 0)
      this.fields.put(entryOffsetKey, new Integer(bytesToInt(this.readBuf)));

    bytesRead = readFully(is, this.readBuf);
    if (bytesRead != 0) {
      this.fields.put(entrySizeKey, new Integer(bytesToInt(this.readBuf)));
    }

    offset += 12;
  }

  private void readData(InputStream is) throws IOException
  {
    int bytesRead = 0;
    Integer field = null;
    int bytes = 0;
    byte[] b = null;
    bytesRead = readFully(is, this.readBuf);
    if (bytesRead != 0)
    {
      // Cloned because readBuf is overwritten by the very next read.
      this.fields.put(dataTagKey, this.readBuf.clone());
    }
    bytesRead = readFully(is, this.readBuf);
    if (bytesRead != 0)
    {
      field = new Integer(bytesToInt(this.readBuf));
      this.fields.put(dataPositionKey, field);
    }
    bytesRead = readFully(is, this.readBuf);
    if (bytesRead != 0)
    {
      field = new Integer(bytesToInt(this.readBuf));
      this.fields.put(dataRateKey, field);
    }
    bytesRead = readFully(is, this.readBuf);
    if (bytesRead != 0)
    {
      field = new Integer(bytesToInt(this.readBuf));
      this.fields.put(dataFlagsKey, field);
    }
    bytesRead = readFully(is, this.readBuf);
    if (bytesRead != 0)
    {
      field = new Integer(bytesToInt(this.readBuf));
      this.fields.put(dataLengthKey, field);
    }
    // Discards the 16 zero bytes that writeData places before the payload.
    for (int i = 0; i < 4; i++) {
      readFully(is, this.readBuf);
    }

    // A data atom whose length field could not be read throws NullPointerException here.
    bytes = ((Integer)this.fields.get(dataLengthKey)).intValue();
    if (bytes < 0) {
      throw new IOException("Invalid data length: " + bytes);
    }
    // The payload may come back shorter than requested if the stream ends early.
    b = readBytes(is, bytes);
    bytesRead = b.length;
    if (bytesRead != 0)
    {
      // A zero-length payload stores no buffer under dataBytesKey.
      ByteArrayOutputStream data = new ByteArrayOutputStream(bytesRead);
      data.write(b, 0, bytesRead);
      this.fields.put(dataBytesKey, data);
    }
    // Counts the 36 body bytes (tag, four ints, four zero words) and the payload, so offset minus
    // the payload length is where the payload began.
    offset += 36 + bytes;

    int frequency = -1;
    int byteoffset = -1;
    int offsetTest = -1;
    int frequencyTest = -1;
    int index = 1;
    int offsetCurrent = 0;
    int offsetTarget = 0;
    boolean found = false;
    boolean foundFrequency = false;

    // find the index entry that points at the start of this data
    while ((!found) &&
      (index <= indexCount))
    {
      Atom trackEntry = (Atom)registryByIndex.get(indexEntryType + new Integer(index).toString());
      int indexFragmentOffset = ((Integer)trackEntry.getFields().get(entryOffsetKey)).intValue();
      // Example: offset 964 before this data atom's body and length 200 give offset 1200, so the
      // payload started at 1000, which must equal an entry's offset field.
      offsetCurrent = offset - bytes;
      offsetTarget = indexFragmentOffset;
      if (offsetCurrent == offsetTarget)
      {
        found = true;
        // The matched entry's run id is then looked up among the registered runs; this only works
        // for entries and runs that occur earlier in the stream.
        frequency = ((Integer)trackEntry.getFields().get(entryRunIdKey)).intValue();
      }

      index++;
    }
    index = 1;
    // find the run whose id that entry refers to
    while ((!foundFrequency) &&
      (index <= idCount))
    {
      Atom trackFragmentRun = (Atom)registryById.get(runType + new Integer(index).toString());
      offsetTest = ((Integer)trackFragmentRun.getFields().get(runIdKey)).intValue();
      if (offsetTest == frequency)
      {
        byteoffset = ((Integer)trackFragmentRun.getFields().get(runPositionKey)).intValue();
        frequencyTest = ((Integer)trackFragmentRun.getFields().get(runRateKey)).intValue();
        foundFrequency = true;
      }

      index++;
    }

    // Reached when no registered index entry points at this payload's start.
    if (frequency == -1)
      System.out.println(errorMessages[0]);
    else
    {
      int offsetRef = ((Integer)this.fields.get(dataPositionKey)).intValue();

      int frequencyRef = ((Integer)this.fields.get(dataRateKey)).intValue();

      if (byteoffset != -1);
      if (frequencyTest != -1);
    }
  }

  public static void clearRegistry()
  {
    // Removes exactly the keys issued since the last reset, then rewinds the counters and offset
    // for the next parse.
    for (int i = 1; i <= idCount; i++)
    {
      registryById.remove(runType + new Integer(i).toString());
    }
    for (int i = 1; i <= indexCount; i++)
    {
      registryByIndex.remove(indexEntryType + new Integer(i).toString());
    }

    offset = 4;
    idCount = 0;
    indexCount = 0;
  }

  private static byte[] readBytes(InputStream is, int length) throws IOException
  {
    // The starting capacity is capped so a large declared length does not allocate that much
    // before any bytes arrive.
    ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
    byte[] chunk = new byte[8192];
    int remaining = length;
    while (remaining > 0)
    {
      int read = is.read(chunk, 0, Math.min(chunk.length, remaining));
      // Stops at end of stream and returns only what was read.
      if (read == -1)
        break;
      out.write(chunk, 0, read);
      remaining -= read;
    }

    return out.toByteArray();
  }

  /**
   * Loops because a single InputStream.read may return fewer bytes than asked; returns the count
   * actually filled, below data.length only at end of stream.
   */
  private int readFully(InputStream is, byte[] data) throws IOException
  {
    int pos = 0;
    while (pos < data.length)
    {
      int read = is.read(data, pos, data.length - pos);
      if (read == -1)
        return pos;
      pos += read;
    }

    return pos;
  }

  // first step of decoding the obfuscated string constants
  private static char[] decodeChars(String str)
  {
    char[] c = str.toCharArray();
    // Only a one-character input is changed here; longer and empty arrays pass through untouched.
    if ((c.length < 2) && (c.length != 0))
      c[0] = (char)(c[0] ^ 0x70);

    return c;
  }

  // second step: xor every char with a repeating five-char key
  private static String decodeString(char[] c)
  {
    int length = c.length;
    // The array is changed in place, and the result is interned so equal constants share one
    // String instance.
    for (int i = 0; i < length; i++)
    {
      char decode = 'p';
      switch (i % 5)
      {
      case 0:
        decode = '(';
        break;
      case 1:
        decode = 'G';
        break;
      case 2:
        decode = '5';
        break;
      case 3:
        decode = '\005';
        break;
      case 4:
        decode = 'p';
      }

      int tmp = c[i];
      tmp ^= decode;
      c[i] = (char)tmp;
    }

    String ret = new String(c);
    return ret.intern();
  }
}
