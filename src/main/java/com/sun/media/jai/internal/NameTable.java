package com.sun.media.jai.internal;

import java.io.Serializable;
import java.util.Hashtable;

/** Internal.  An index of entries by their position. */
public class NameTable implements Serializable {
    private javax.media.jai.f.a_2[] entries;
    private Hashtable indexMap;
    private static String[] messages = { decode(""), decode(""), decode("") };

    /** Constructs a empty NameTable. */
    public NameTable() {
        this((javax.media.jai.f.a_2[])null);
    }

    /** Constructs a NameTable with the given entries. */
    public NameTable(javax.media.jai.f.a_2[] entries) {
        this.entries = entries;
        indexMap = new Hashtable();

        if ( entries != null ) {
            for ( int i = 0; i < entries.length; ++i ) {
                indexMap.put(entries[i], new Integer(i));
            }
        }
    }

    /** Constructs a NameTable with entries made from the given names. */
    public NameTable(String[] entries) {
        this(toEntries(entries));
    }

    /** Converts a String list to entries. */
    private static javax.media.jai.f.a_2[] toEntries(String[] entries) {
        javax.media.jai.f.a_2[] result = null;
        if ( entries != null) {
            result = new javax.media.jai.f.a_2[entries.length];
            for ( int i = 0; i < entries.length; ++i ) {
                result[i] = new javax.media.jai.f.a_2(entries[i]);
            }
        }
        return result;
    }

    /** Returns the index for the specified entry, throws IllegalArgumentException if not found. */
    public int indexOf(javax.media.jai.f.a_2 entry) {
        Integer result = null;
        if (entry == null) { throw new IllegalArgumentException(Messages.text(messages[0])); }
        result = (Integer)indexMap.get(entry);

        if (result == null) { throw new IllegalArgumentException(entry.a() + messages[2] + Messages.text(messages[1])); }

        return result;
    }

    /** Returns the index for the specified name, throws IllegalArgumentException if not found. */
    public int indexOf(String entry) {
        return this.indexOf(new javax.media.jai.f.a_2(entry));
    }

    /** Returns the name for a specified index, throws ArrayIndexOutOfBoundsException if not found. */
    public String nameAt(int index) {
        String result = null;
        if (entries == null) { throw new ArrayIndexOutOfBoundsException(); }

        result = entries[index].a();
        return result;
    }

    /** Returns the entry for a specified index, throws ArrayIndexOutOfBoundsException if not found. */
    public javax.media.jai.f.a_2 entryAt(int index) {
        javax.media.jai.f.a_2 result = null;
        if (entries == null) { throw new ArrayIndexOutOfBoundsException(); }

        result = entries[index];
        return result;
    }

    /** Returns the boolean value if entry is in the table. */
    public boolean contains(javax.media.jai.f.a_2 entry) {
        boolean result = false;
        Integer index = null;

        if (entry == null) { throw new IllegalArgumentException(Messages.text(messages[0])); }
        index = (Integer)indexMap.get(entry);
        result = index != null;   // Integer may be 0!

        return result;
    }

    /** Returns the boolean value if the named entry is in the table. */
    public boolean contains(String entry) {
        return this.contains(new javax.media.jai.f.a_2(entry));
    }

    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int i = 0;
        while (i < chars.length) {
            chars[i] ^= keyAt(i);
            i++;
        }
        return new String(chars).intern();
    }

    // Key for the string decoding, repeating every five characters.
    private static char keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 6;
            case 1:
                return 66;
            case 2:
                return 42;
            case 3:
                return 5;
            default:
                return 26;
        }
    }
}
