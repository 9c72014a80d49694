/*
 * Holds one node of a named tree: an optional text value, a done flag, a parent link and an
 * ordered list of children. addChild sets the link in both directions, while removeChild only
 * drops the child from the list and leaves its parent link in place. print writes the subtree in
 * pre-order, one node per line, indented by a prefix repeated once per counted ancestor.
 */
package com.c.a.image;

import java.util.Vector;

import javax.media.jai.ld;

public class TreeNode {
	String name;
	String value;
	Vector children = new Vector();
	TreeNode parent = null;
	/**
	 * TreeParser sets this when the node's closing tag arrives, and it skips nodes marked done
	 * when it places values and new children.
	 */
	boolean done = false;
	
	public TreeNode () {
	}
	
	public TreeNode (String name) {
		this.name = name;
	}
	
	public void setDone (boolean value) {
		done = value;
	}
		
	public boolean isDone () {
		return done;
	}
	
	public void setName (String name) {
		this.name = name;
	}
	
	public String getName () {
		return name;
	}
	
	public void setValue (String value) {
		this.value = value;
	}
	
	public String getValue () {
		return value;
	}
	
	public void setParent (TreeNode parent) {
		this.parent = parent;
	}
	
	public TreeNode getParent () {
		return parent;
	}
		
	public void addChild (TreeNode node) {
		children.addElement(node);
		node.setParent(this);
	}
	
	public void removeChild (TreeNode node) {
		children.removeElement(node);
	}
	
	/**
	 * A null name matches nothing, matches keep child order, and the result is a new Vector,
	 * unlike the live list from getChildren.
	 */
	public Vector findChildren (String name) {
		Vector result = new Vector();
		TreeNode node;
		for (int i = 0; i < children.size(); i++) { 
			node = (TreeNode) children.elementAt(i);
			if (name != null && name.equals(node.getName()))
				result.addElement(node);
		}
		return result;
	}
	
	/**
	 * Changes made to this Vector alter the node's children directly, with no parent links set.
	 */
	public Vector getChildren () {
		return children;
	}
	
	public boolean hasNoChildren () {
		return children.isEmpty();
	}
	
	public void print () {
		int depth = 0;
		TreeNode parent = this.parent;
		
		// Counts ancestors up to the root, but when Flags.enabled is set the walk stops after one
		// step, so depth is then at most 1.
		while (parent != null) {
			depth++;
			parent = parent.getParent();
			if (Flags.enabled) {
				ld.w++;
				break;
			}			
		}
		for (int i = 0; i < depth; i++)
			System.out.print(strings[0]);
		System.out.print(name);
		if (value != null)
			System.out.print(strings[1] + value);
		System.out.println();
		// A root R with children A and B, where A has child C, prints R, A, C, B.
		for (int i = 0; i < children.size(); i++) {
			TreeNode node = (TreeNode) children.elementAt(i);
			node.print();
		}
	}
	
	// Encoded array for strings in class.
	private static String[] strings;
	
	static {
	char[] chars;
	String[] plains = new String[2];
	int index = 0;
	
	chars = "".toCharArray();
	for (; index < chars.length; ++index) chars[index] = (char) (chars[index] ^ ((index % 5 == 0) ? 'z' : (index % 5 == 1) ? 'R' : (index % 5 == 2) ? '/' : (index % 5 == 3) ? 's' : 'n'));
	plains[0] = new String(chars).intern();
	
	// The loop index is shared, so it must be reset before the second string is built.
	index = 0;
	chars = "".toCharArray();
	for (; index < chars.length; ++index) chars[index] = (char) (chars[index] ^ ((index % 5 == 0) ? 'z' : (index % 5 == 1) ? 'R' : (index % 5 == 2) ? '/' : (index % 5 == 3) ? 's' : 'n'));
	plains[1] = new String(chars).intern();
	
	strings = plains;
	}
}
