package com.c.a.image;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.media.jai.ld;

public class TreeParser {
	Vector nodes = new Vector();
	StringBuffer textBefore = new StringBuffer();
	StringBuffer textAfter = new StringBuffer();
	StringBuffer buffer = null;
	
	boolean inTag = false;
	
	public TreeParser () {
		// Each parser built while ld.w is non-zero inverts Flags.enabled, so two such
		// constructions leave it as it was.
		if (ld.w != 0)
			Flags.enabled = !Flags.enabled;
	}
	
	/**
	 * Consumes up to and including the next newline, or up to end of stream.
	 */
	private void skipLine (InputStream in) 
	throws IOException {
		int ch = in.read();
		
		while (ch != '\n' && ch != -1)
			ch = in.read();
	}

	private String decodeEscapes (char[] source, int offset,
								  final int count, byte[] buffer) {
		// A caller's array that is too small is replaced; if doubling count overflows to a
		// negative size, Integer.MAX_VALUE is used instead.
		if (buffer.length < count) {
			int size = count * 2;
			if (size < 0)
				size = Integer.MAX_VALUE;
			buffer = new byte[size];
		}
		
		int b = 0; // position counter for buffer (dest);
		char ch;
		final int max = offset + count;

		// Each pass uses at least one source char and writes one byte, so count bytes are always
		// enough; "a\tb" (four chars) becomes three bytes.
		while (offset < max) {
			ch = source[offset++];
			if (ch == '\\') {
				ch = source[offset++];
				if (ch == 'u') {
					// a backslash and 'u' are followed by four hex digits
					int value = 0;
		
					for (int i = 0; i < 4; i++) {
						ch = source[offset++];
						switch (ch) {
							case '0': 
							case '1': 
							case '2': 
							case '3':
							case '4': 
							case '5': 
							case '6': 
							case '7':
							case '8': 
							case '9':
								value = (value << 4) + ch - '0';
								break;
							case 'A': 
							case 'B': 
							case 'C': 
							case 'D': 
							case 'E': 
							case 'F':
								value = (value << 4) + 10 + ch - 'A';
								break;
							case 'a': 
							case 'b': 
							case 'c': 
							case 'd': 
							case 'e': 
							case 'f':
								value = (value << 4) + 10 + ch - 'a';
								break;
							default: 
								throw new IllegalArgumentException(strings[0]);
						}
					}
					buffer[b++] = (byte) value;
				} else {
					switch (ch) {
						case 'n': 
							ch = 0x0A; 
							break;
						case 'r': 
							ch = 0x0D; 
							break;
						case 'f': 
							ch = 0x0C; 
							break;
						case 't': 
							ch = 0x09; 
							break;
						// Any other escaped char, such as a backslash or a quote, is stored as
						// itself without its backslash.
						default:
							/* Let the char rip */
					}
					
					buffer[b++] = (byte) ch;
				}
			} else {
				// Plain chars are cast too, so a char above 0xFF keeps only its low byte.
				buffer[b++] = (byte) ch;
			}
		}
				
		// The bytes become text through the platform default charset.
		return new String(buffer, 0, b);
	}
	
	private void skipBlockComment (InputStream in) 
	throws IOException {
		int ch = in.read();
		int lookAhead = in.read();
		
		while (true) {
			if (ch == '*')
				if (lookAhead == '/') return;
				else {
					ch = lookAhead;
					lookAhead = in.read();
				}
			else {
				ch = lookAhead;
				lookAhead = in.read();
			}
				
			if (ch == -1) return;
			if (lookAhead == -1) return;
		}
	}

	public TreeNode getRoot () {
		if (nodes.size() == 0)
			return null;
		else
			return (TreeNode) nodes.elementAt(0);
	}
	
	public void parse (InputStream in) 
	throws IOException {
		in = new BufferedInputStream(in);
		int ch = in.read();
		int lookAhead;

		while (ch != -1) {
			if (ch == '#')
				skipLine(in);
			else if (ch == '\\') {
				// The backslash is kept raw inside a tag so that decodeEscapes can translate it
				// together with the char after it.
				if (inTag && buffer != null)
					buffer.append((char) ch);
			} else if (ch == '/') {
				// a '/' that does not open a comment is only kept inside a tag;
				// the char after it is then read as any other
				lookAhead = in.read();
				if (lookAhead == '*') {
					skipBlockComment(in);
				} else {
					if (inTag && buffer != null)
						buffer.append((char) ch);
					ch = lookAhead;
					continue;
				}
			} else
				handleChar((char) ch);
			ch = in.read();
		}
	}
	
	public void appendText (String s) {
		if (s == null) return;
		char[] chars = s.toCharArray();

		for (int i = 0; i < chars.length; i++)
			handleChar(chars[i]);
	}
	
	private void handleChar (char c) {
		switch (c) {
			case '<': 
				inTag = true;
				// Text gathered since the last tag is stored before the buffer switches, and the
				// '<' itself is never kept.
				storeValue();
				// Tag text goes to textBefore; inTag stays true after '>', so text after a tag is
				// collected as well, into textAfter.
				buffer = textBefore;
				return;
			case '>':
				handleTag();
				buffer = textAfter;
				return;
			default:
				if (!inTag) return;
				else buffer.append(c);
		}
	}
	
	private void storeValue () {
		if (buffer == null) return;
		String str = buffer.toString().trim();
		// Text that is only whitespace sets no value.
		if (str.equals("")) return;
		
		TreeNode current = null;
		int index = nodes.size() - 1;
		
		// Searches newest-first for an unfinished node, so in "<a><b>text" the text goes to b, but
		// after "</b>" it would go to a.
		while (index >= 0) {
			current = (TreeNode) nodes.elementAt(index--);
			if (!current.isDone()) {
				char[] chars = new char[buffer.length()];
				
				buffer.getChars(0, chars.length, chars, 0);
	
				byte[] bytes = new byte[chars.length];
				current.setValue(decodeEscapes(chars, 0, 
											   chars.length, bytes).trim());
				break;
			}
		}
		// Replaces the field that buffer refers to with a new StringBuffer; handleChar then points
		// buffer at the fresh textBefore.
		resetBuffer(buffer);
	}
	
	private void handleTag () {
		// An empty tag "<>" prints strings[1] and creates no node.
		if (buffer.length() <= 0) {
			System.out.println(strings[1]);
			return;
		}
		char type = buffer.charAt(0);
		
		// "</a>" closes a node, while "<a>" or "<a b>" opens one named by the whole trimmed tag
		// text.
		if (type == '/')
			closeNode();
		else
			addNode();
	}
	
	/**
	 * Climbs from the newest node through its parents to the first one not yet closed; null means
	 * the whole chain is closed, and the new node then has no parent.
	 */
	private TreeNode findOpenNode (TreeNode parent) {
		TreeNode node = parent;
		
		while (node != null) {
			if (!node.isDone())
				return node;
			else 
				node = node.getParent();
		}
		
		return null;
	}
	
	private void addNode () {
		TreeNode node = new TreeNode(buffer.toString().trim());

		int size;
		
		if ((size = nodes.size()) != 0) {
			TreeNode parent = (TreeNode) nodes.elementAt(size - 1);
		
			parent = findOpenNode(parent);
			if (parent != null)
				(parent).addChild(node);
		}
		// Every node is appended here, attached or not, and getRoot returns the first entry.
		nodes.addElement(node);
		resetBuffer(buffer);
	}

	private TreeNode findNodeByName (String name) {
		if (name == null) return null;
		TreeNode node = null;
		String s;
		int index = nodes.size() - 1;
		
		// The loop stops before index 0, so the first node is never matched by name and its
		// closing tag leaves it open.
		while (index > 0) {
			node = (TreeNode) nodes.elementAt(index--);
			s = node.getName();
			if (s != null && s.equals(name))
				return node;
		}
		return null;
	}
	
	private void closeNode () {
		// substring(1) drops the leading '/', so "</item>" looks up "item".
		String entry = buffer.toString().trim().substring(1);
		
		// find node who's name matches entry...
		TreeNode node;
		if ((node = findNodeByName(entry)) != null)
			node.setDone(true);
		resetBuffer(buffer);
	}

	/**
	 * Only textBefore and textAfter are replaced; any other buffer is left untouched.
	 */
	public void resetBuffer (StringBuffer which) {
		if (which == textBefore) textBefore = new StringBuffer();
		else if (which == textAfter) textAfter = new StringBuffer();
	}
	
	// Encoded array for strings in class.
	private static String[] strings;
	
	static {
	char[] chars;
	String[] plains = new String[2];
	int index = 0;
	
	chars = "".toCharArray();
	for (; index < chars.length; ++index) chars[index] = (char) (chars[index] ^ ((index % 5 == 0) ? 27 : (index % 5 == 1) ? 32 : (index % 5 == 2) ? 36 : (index % 5 == 3) ? 85 : 109));
	plains[0] = new String(chars).intern();
	
	index = 0;
	chars = "".toCharArray();
	for (; index < chars.length; ++index) chars[index] = (char) (chars[index] ^ ((index % 5 == 0) ? 27 : (index % 5 == 1) ? 32 : (index % 5 == 2) ? 36 : (index % 5 == 3) ? 85 : 109));
	plains[1] = new String(chars).intern();
	
	strings = plains;
	}
}
