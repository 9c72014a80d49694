/*
 * Collects one history record through setters and converts it with toTable into a Hashtable keyed
 * by decoded strings. The table is a field reused across calls, so each toTable call overwrites
 * and returns the same instance rather than a fresh snapshot.
 */
package com.ixnelix.panoweaver;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

public class HistoryEntry {
    private String name;
    private String category;
    private int type;
    private Date timestamp;
    private String platform;
    private ArrayList items;
    
    private Hashtable table = new Hashtable();

    public final static String KEY_NAME = "";
    public final static String KEY_TYPE = "";
    public final static String KEY_CATEGORY = "";
    public final static String KEY_TIMESTAMP = "";
    public final static String KEY_PLATFORM = "";
    public final static String KEY_ITEMS = "";
    
    public HistoryEntry() {
    }
    
    /**
     * Hashtable rejects null values, so name, category, timestamp, platform and items must all be
     * set first; type is turned into a string and is never null. If two decoded keys are equal,
     * the later put replaces the earlier value.
     */
    public Hashtable toTable() {
        table.put(decode(""), name);
        table.put(decode(""), Integer.toString(type));
        table.put(decode(""), category);
        table.put(decode(""), timestamp);
        table.put(decode(""), platform);
        table.put(decode(""), items);
        return table;
    }
    
    public void setPlatform(String platform) {
        this.platform = platform;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setItems(ArrayList items) {
        this.items = items;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    
    public void setCategory(String category) {
        this.category = category;
    }
    
    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
    
    // XOR each character with a five-value rolling key
    private static String decode(String text) {
        char[] b = text.toCharArray();
        int i = 0;
        while (i < b.length) {
            // Index modulo 5 picks the mask: positions 0, 1 and 3 have their own values, while 2
            // and 4 keep 121, so index 7 gives x=2 and mask 121.
            int x = i % 5;
            int mask = 121;
            if (x == 0) {
                mask = 34;
            } else if (x == 1) {
                mask = 11;
            } else if (x == 3) {
                mask = 100;
            }
            b[i] = (char)(b[i] ^ mask);
            i++;
        }
        return new String(b);
    }
}
