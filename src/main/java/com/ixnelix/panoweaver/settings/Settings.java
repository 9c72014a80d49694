package com.ixnelix.panoweaver.settings;

import java.util.HashMap;

/**
 * Holds an enabled flag that can be stored to and loaded from a simple map.
 */
public class Settings implements Cloneable {	
	
	private boolean enabled = false;

	/**
	 * @return Returns the enabled.
	 */
	public boolean getEnabled() {
		return enabled;
	}
	/**
	 * @param enabled The enabled to set.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}


	/**
	 * clones this object
	 * 
	 * @return the cloned Object
	 */
	public Object clone() {
		Object clone = null;
		try {
			clone = super.clone();
		} catch (CloneNotSupportedException e) {
			clone = null;
		}
		return clone;
	}
	
	/**
	 * dumps to a simple map to model storage
	 * 
	 * @return the hashmap
	 */
	public HashMap toMap() {
		HashMap map = new HashMap();
		map.put(decode(""),enabled);
		return map;
	}
	/**
	 * loads from a simple map
	 * 
	 * @param map the hashmap
	 */
	public void fromMap(HashMap map) {
		Object o = map;
		if(!CameraSettings.bypass) {
			if(map == null) return;
			o = map.get(decode(""));
		}
		if(o != null) enabled = ((Boolean)o).booleanValue();
	}
	
	// XOR-decodes an obfuscated string
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0: key = 106; break;
				case 1: key = 96; break;
				case 2: key = 121; break;
				case 3: key = 60; break;
				default: key = 111; break;
			}
			chars[i] ^= key;
			i++;
		}
		return new String(chars);
	}
	
}
