/*
 * Reads and writes a tree of boxes. Each box has an 8-byte header of a 32-bit size and a 32-bit
 * type code, followed by either raw bytes or child boxes; isType picks which by type and throws
 * for types it does not know. Reading goes through readHeader, then specialize, which swaps in a
 * subclass for known types, then that box's readContent, which recurses through readChildren.
 * Writing recomputes each size from data and children instead of using the stored one. Many
 * methods branch on the shared Flags.mode, and the rules below are those for mode 0.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class Box2 {
		
	/**
	 * Header size as read or given, counting the 8 header bytes; writeHeader writes getSize
	 * instead, though getSize still checks this value for raw boxes.
	 */
	private int size; //box length, int to match data types
	int typeCode;
	String type; //as text
	byte[] data;

	Vector children = new Vector();
	Box2 parent = null;
	/**
	 * Length the reader relies on when consuming the body. It equals size, except for a size-0
	 * header in mode 0, where it becomes the bytes reported available plus 8.
	 */
	private long size64;

    public Box2(){

    }
	/**
	 * The body buffer gets size - 8 bytes, so a size under 8 throws NegativeArraySizeException;
	 * size 8, as in the one-argument constructor, gives an empty but non-null array.
	 */
	public Box2(int size, int type){
		this.size = size;
        this.size64 = size;
		this.typeCode = type;
		this.type = PanoIo.intToString(type);
		this.data = new byte[size - 8];
	}

	public Box2(int size, String type){
		this(size,PanoIo.stringToInt(type));
	}

	public Box2(String type){
		this(8,type);
	}

    /**
     * The returned box is a plain Box2 whatever its type; only boxes met by readChildren go
     * through specialize.
     */
    public static Box2 read(DataInputStream dis) throws IOException{
        Box2 b = new Box2();
        b.readFrom(dis);
        return b;
    }

	/**
	 * Copies only the header fields, not data, children or parent; specialize calls it before any
	 * body is read, so nothing else is lost.
	 */
	void copyHeader(Box2 another){
		size = another.size;
		typeCode = another.typeCode;
		type = PanoIo.intToString(typeCode);
		size64 = another.size64;
	}

	void readFrom(DataInputStream dis) throws IOException{
		readHeader(dis);
		readContent(dis);
	}

	/**
	 * Example: with a size of 0 and 120 bytes available, size64 becomes 128 and the method returns
	 * early in mode 0.
	 */
	void readHeader(DataInputStream dis) throws IOException {
		int mode = Flags.mode;
		size = dis.readInt();
		typeCode = dis.readInt();
		type = PanoIo.intToString(typeCode);

		if (mode == 0 && size == 1) { //64-bit box sizes are rejected
			size64 = dis.readLong();
			// The eight extended size bytes are consumed before the exception, so the stream is
			// left after them.
			throw new IOException(unscramble(""));
		}
		if (size == 0){ //no size given, read to the end of the input stream
			size64 = dis.available() + 8;
			if (mode == 0) {
				return;
			}
		}
		size64 = size;
	}


	void readTail(DataInputStream dis) throws IOException {
	} //for extensions

	/**
	 * Reads children until the parent's body length toRead is used up. Example: toRead 40 with
	 * children of 16 and 24 bytes; after the first, 24 remain, which leaves room for a header, and
	 * the second matches exactly and ends the loop. A child longer than what is left throws
	 * RuntimeException.
	 */
	void readChildren(DataInputStream dis, int toRead) throws IOException {
        int mode = Flags.mode;
		children = new Vector();
		boolean readlast = false;
		while (!readlast) {
			Box2 b = new Box2();
			b.readHeader(dis);
            
			// Specializing before readContent lets the subclass's own readContent parse the body;
			// copyHeader has already carried the sizes over.
			Box2 ntb = Box2.specialize(b);
			ntb.setParent(this);
			ntb.readContent(dis);
			if (mode == 0) {
				if (toRead < ntb.getLength()){
					throw new RuntimeException(unscramble(""));
				}
				if (toRead == ntb.getLength()) {
					readlast = true;
				} else if (toRead - ntb.getLength() < 8) { //no room left for another box header
					// readTail gets the chance to consume those bytes; Box2's own version reads
					// nothing, so they stay in the stream.
					readTail(dis);
					readlast = true;
				}
				children.addElement(ntb);
			}
            toRead -= ntb.getLength();
			if (mode != 0)
				break;
		}
	}

	/**
	 * In mode 0 the body length is size64 minus 8: a header-only box returns at once, raw types
	 * fill data, and other types read their body as children.
	 */
	void readContent(DataInputStream dis) throws IOException {
        int mode = Flags.mode;
		int toReadLocal;
		if (mode == 0) {
			if (size == 1) {
				throw new IOException(unscramble(""));
			}
			toReadLocal = ((int) size64) - 8;
			if (toReadLocal <= 0){
				return; //no data/children for this box
			}
		} else {
			toReadLocal = size - 1;
		}
		boolean raw = mode == 0 ? isType(type) : toReadLocal != 0;
		if (raw) {
			data = new byte[toReadLocal];
			dis.readFully(data);
			if (mode == 0) {
				return;
			}
		}
		readChildren(dis, toReadLocal);
	}

	/**
	 * The size written is recomputed from the current data and children rather than taken from the
	 * value read.
	 */
	void writeHeader(DataOutputStream dos) throws IOException {
		dos.writeInt(getSize());
		dos.writeInt(typeCode);
	}

	void writeChildren(DataOutputStream dos) throws IOException {
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			Box2 b = (Box2) children.elementAt(i);
			b.write(dos);
			if (Flags.mode != 0) {
				break;
			}
		}
	}

	void writeContent(DataOutputStream dos) throws IOException {
        int mode = Flags.mode;
		// Raw boxes write only their bytes, or nothing when data is null; all other boxes write
		// their children in order.
		if (mode == 0 && isType(getType())) {
			if (data == null)
				return;
			dos.write(data);
			return;
		}
		writeChildren(dos);
	}

	void write(DataOutputStream dos) throws IOException {
		writeHeader(dos);
		writeContent(dos);
	}

	/**
	 * The cast keeps only the low 32 bits of size64.
	 */
	int getLength() {
		return (int) size64;
	}

	/**
	 * In mode 0 a raw box is 8 plus its data length, or exactly 8 with no data; a stored size
	 * under 2, or a data-less box whose size is not 8, throws. A container adds its own 8-byte
	 * header to its children's sizes, so children of 12 and 20 bytes give 40.
	 */
	int getSize() {
        int mode = Flags.mode;
		int size = 0;
		boolean raw = isType(getType());
		if (mode == 0) {
			if (raw) {
				if (this.size < 2) {
					throw new RuntimeException(unscramble(""));
				}
				if (data == null) {
					if (this.size != 8) { //a raw box without data is only a header
						throw new RuntimeException(unscramble(""));
					}
					return 8;
				}
				return 8 + data.length;
			}
		} else if (raw) {
			size = 1;
		}
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			Box2 b = (Box2) children.elementAt(i);
			size += b.getSize();
			if (mode != 0){
				return size;
			}
		}
		size += 8; //my own header
		return size;
	}

	/**
	 * Fills type from typeCode on first use when it is still null, as for a box made by the
	 * no-argument constructor.
	 */
	String getType() {
		String t = type;
		if (Flags.mode == 0) {
			if (t == null) {
				type = PanoIo.intToString(typeCode);
			}
			t = type;
		}
		return t;
	}

	Vector getChildren() {
		return children;
	}

	Box2 getParent() {
		return parent;
	}

	void setParent(Box2 parent) {
		this.parent = parent;
	}

	public String toString() {
		return type + unscramble("") + size64 + "";
	}

	/**
	 * In mode 0 the answer comes from two fixed lists: container types give false and raw-byte
	 * types give true. Any other type throws a RuntimeException whose message includes the type,
	 * and a null type throws NullPointerException.
	 */
	boolean isType(String type) {
		boolean matches = type.equals(unscramble(""));
		if (Flags.mode != 0) {
			return matches;
		}
		//types whose content is a list of child boxes
		if (matches
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))) {
			return false;
		}
		//types whose content is kept as raw bytes
		if (type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))
				|| type.equals(unscramble(""))) {
			return true;
		}
		throw new RuntimeException(unscramble("") + type + "");
	}

	/**
	 * Known types get a fresh subclass instance that carries only the copied header; unknown types
	 * come back as the same object. Data and children are not copied, because callers specialize
	 * before the body is read.
	 */
	static Box2 specialize(Box2 orig) {
        int mode = Flags.mode;
		String ctype = orig.getType();
		Box2 newb;

		if (mode == 0 && ctype.equals(unscramble(""))) {
			newb = new PointBox();
			newb.copyHeader(orig);
			return newb;
		}

		if (mode == 0 && ctype.equals(unscramble(""))) {
			newb = new TransformBlock();
			newb.copyHeader(orig);
			return newb;
		}

		if (mode == 0 && ctype.equals(unscramble(""))) {
			newb = new Settings();
			newb.copyHeader(orig);
			return newb;
		}
		
		if (mode == 0 && ctype.equals(unscramble("")))
		{
			newb = new FlaggedBlock();
			newb.copyHeader(orig);
			return newb;
		}
		
		if (mode == 0 && ctype.equals(unscramble(""))) {
			newb = new HostContext();
			newb.copyHeader(orig);
			return newb;
		}

		if (mode == 0 && ctype.equals(unscramble(""))) {
			newb = new Source();
			newb.copyHeader(orig);
			return newb;
		}

		if (mode == 0 && ctype.equals(unscramble(""))) {
			newb = new BoundsBlock();
			newb.copyHeader(orig);
			return newb;
		}

		if (mode == 0 && ctype.equals(unscramble(""))) {
			newb = new MatrixBox();
			newb.copyHeader(orig);
			return newb;
		}

		if (mode == 0 && ctype.equals(unscramble(""))) {
			newb = new TileIndex();
			newb.copyHeader(orig);
			return newb;
		}

		if (mode == 0 && ctype.equals(unscramble(""))) {
			newb = new DefaultBlock();
			newb.copyHeader(orig);
			return newb;
		}

		if (mode == 0 && ctype.equals(unscramble(""))) {
			newb = new ListNode();
			newb.copyHeader(orig);
			return newb;
		}

		if (mode == 0 && ctype.equals(unscramble(""))) {
			newb = new GroupNode();
			newb.copyHeader(orig);
			return newb;
		}

		if (mode == 0 && ctype.equals(unscramble(""))) {
			newb = new EntryBlock();
			newb.copyHeader(orig);
			return newb;
		}

		if (mode == 0 && ctype.equals(unscramble(""))) {
			newb = new TableNode();
			newb.copyHeader(orig);
			return newb;
		}

		if (mode == 0 && ctype.equals(unscramble(""))) {
			newb = new ChannelNode();
			newb.copyHeader(orig);
			return newb;
		}
		
		// This is the only check here that is not limited to mode 0.
		if (ctype.equals(unscramble(""))) {
			newb = new RawBox();
			newb.copyHeader(orig);
			return newb;
		}
		
		return orig;
	}

	String withPrefix(String prefix) {
		return prefix + toString();
	}

	/**
	 * Returns null when no child has the type, and in mode 0 also when the list is null.
	 */
	Box2 findChild(String fcc) {
        int mode = Flags.mode;
		Box2 child = null;
		Vector children = getChildren();
		if (mode == 0 && children == null) {
			return child;
		}
		for (int i = 0; i < children.size(); i++) {
			Box2 b = (Box2) children.elementAt(i);
			if (mode != 0){
				break;
			}
			if (b.getType().equals(fcc)) {
				child = b; //the last matching child wins
			}
		}
		return child;
	}

	/**
	 * In mode 0 the list is created if it is null; the added box then gets this box as its parent.
	 */
	void addChild(Box2 box) {
		Vector vector = children;
		if (Flags.mode == 0) {
			if (vector == null) {
				children = new Vector();
			}
			vector = children;
		}
		vector.addElement(box);
		box.setParent(this);
	}

	/**
	 * The given list is kept, not copied, so later changes to it show here; each element's parent
	 * is reset to this box, and a null list throws NullPointerException.
	 */
	void setChildren(Vector children) {
		this.children = children;
		for (int i = 0; i < children.size(); i++) {
			((Box2) children.elementAt(i)).setParent(this);
			if (Flags.mode != 0){
				break;
            }
		}
	}

	void setData(byte[] data) {
		this.data = data;
	}
	
	public static boolean strictChecks;
	public static boolean toggleState;
	public static boolean toggled;
	public static boolean traceEnabled;

	//XOR-decodes an obfuscated string literal
	private static String unscramble(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;
		while (i < length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 53;
				break;

			case 1:
				key = 125;
				break;

			case 2:
				key = 19;
				break;

			case 3:
				key = 39;
				break;

			default:
				key = 104;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}

		return new String(chars);
	}
}
