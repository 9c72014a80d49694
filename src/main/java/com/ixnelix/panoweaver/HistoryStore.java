/*
 * Keeps a list of history records, each a Hashtable from HistoryEntry.toTable, and persists it
 * through ImageUtil's object load and save. addRecord snapshots the current PanoramaSession into a
 * new record, asking before it replaces a same-named one. The lookups filter the tables by their
 * name or type value. getLabel and labelToCode translate between numeric mode codes and labels.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.panoweaver.image.ImageUtil;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public class HistoryStore {
    /**
     * Replaced wholesale by load and setEntries, so a caller holding the old list sees no later
     * additions.
     */
    private ArrayList entries = new ArrayList(); // Hashtable list

    public HistoryStore() {
        // Both exceptions are ignored; load assigns only after loadObject returns, so a failed
        // read leaves the empty list above in place.
        try {
            load(new File(decode("")));
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Checks if the user wants to save the session with the given name, and adds it to this history store
     * @param name the name of the session
     * @param owner the owner for prompting the user, if needed
     * @return true if there is no current session, if the given name is unique and was added to the list,
     *         or if it was "updated" by user prompt
     */
    public boolean addRecord(String name, Component owner) {
        PanoramaSession session = PanoramaSession.getInstance();
        // With no session nothing is recorded, but true is still returned.
        if (session == null) {
            return true;
        }
        int mode = session.getEffectiveMode();

        // look for duplicate name
        for (int i=0; i<entries.size(); i++) {
            String oldName = ((Hashtable)entries.get(i)).get(decode("")).toString();
            if (oldName.equalsIgnoreCase(name)) {
                int result = JOptionPane.showConfirmDialog(owner, decode(""), "", JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.YES_OPTION) {
                    entries.remove(i);
                    break;
                } else {
                    return false;
                }
            }
        }

        // collect the items of the current panorama
        ArrayList items = new ArrayList();
        // Stores each item's file path string in session order, not the file objects.
        int count = session.getItemList().size();
        for (int n=0; n < count; n++) {
            items.add(session.getItem(n).getFile().getPath());
        }

        HistoryEntry record = new HistoryEntry();
        record.setName(name);
        record.setType(mode);
        // getLabel gives the empty string for codes it does not list, so the category is never
        // null.
        record.setCategory(getLabel(mode));
        record.setTimestamp(new Date());
        record.setItems(items);
        // The empty default keeps platform non-null when the property is absent, which
        // Hashtable.put requires.
        record.setPlatform(System.getProperties().getProperty(decode(""), ""));
        // The store keeps the Hashtable, not the HistoryEntry object.
        entries.add(record.toTable());
        return true;
    }

    /**
     * Recognises fifteen codes, 10–12, 20–23, 30–33 and 40–43; any other code, such as 13 or 50,
     * maps to the empty string.
     */
    public static String getLabel(int type) {
        if (type == 10) {
            return decode("");
        } else if (type == 11) {
            return decode("");
        } else if (type == 12) {
            return decode("");
        } else if (type == 20) {
            return decode("");
        } else if (type == 21) {
            return decode("");
        } else if (type == 22) {
            return decode("");
        } else if (type == 23) {
            return decode("");
        } else if (type == 30) {
            return decode("");
        } else if (type == 31) {
            return decode("");
        } else if (type == 32) {
            return decode("");
        } else if (type == 33) {
            return decode("");
        } else if (type == 40) {
            return decode("");
        } else if (type == 41) {
            return decode("");
        } else if (type == 42) {
            return decode("");
        } else if (type == 43) {
            return decode("");
        } else {
            return "";
        }
    }

    /**
     * Maps a label to one of the same fifteen codes, testing case-insensitively in code order so
     * the first equal label decides; no match gives -1, and a null label throws
     * NullPointerException.
     */
    public static int labelToCode(String label) {
        if (label.equalsIgnoreCase(decode("")))
            return 10;
        else if (label.equalsIgnoreCase(decode("")))
            return 11;
        else if (label.equalsIgnoreCase(decode("")))
            return 12;
        else if (label.equalsIgnoreCase(decode("")))
            return 20;
        else if (label.equalsIgnoreCase(decode("")))
            return 21;
        else if (label.equalsIgnoreCase(decode("")))
            return 22;
        else if (label.equalsIgnoreCase(decode("")))
            return 23;
        else if (label.equalsIgnoreCase(decode("")))
            return 30;
        else if (label.equalsIgnoreCase(decode("")))
            return 31;
        else if (label.equalsIgnoreCase(decode("")))
            return 32;
        else if (label.equalsIgnoreCase(decode("")))
            return 33;
        else if (label.equalsIgnoreCase(decode("")))
            return 40;
        else if (label.equalsIgnoreCase(decode("")))
            return 41;
        else if (label.equalsIgnoreCase(decode("")))
            return 42;
        else if (label.equalsIgnoreCase(decode("")))
            return 43;
        else
            return -1;
    }

    public void load(File file) throws IOException, ClassNotFoundException {
        // Replaces the whole list with the deserialized object; a stored object that is not an
        // ArrayList throws ClassCastException.
        entries = (ArrayList)ImageUtil.loadObject(file);
    }
    
    public void save(File file) throws IOException {
        // Writes the live list, including tables added since the last load.
        ImageUtil.saveObject(entries, file);
    }

    public int getCount() {
        return entries.size();
    }
    
    public Hashtable getEntry(int i) {
        return (Hashtable)entries.get(i);
    }

    // returns the last entry whose name matches, or null
    public Hashtable findEntry(String name) {
        Hashtable entry = null;
        // Scans every entry without stopping, comparing case-insensitively.
        for (int n=0; n < entries.size(); n++) {
            Hashtable candidate = (Hashtable)entries.get(n);
            if (candidate.get(decode("")).toString().equalsIgnoreCase(name)) {
                entry = (Hashtable)entries.get(n);
            }
        }
        return entry;
    }

    public ArrayList getEntriesOfType(int type) {
        ArrayList list = new ArrayList();
        for (int n=0; n < entries.size(); n++) {
            // The stored type is compared as text, so type 21 matches an entry holding "21". The
            // returned list is new but holds the same Hashtable objects, so edits to them change
            // the store.
            boolean match = ((Hashtable)entries.get(n)).get(decode("")).toString().equalsIgnoreCase(Integer.toString(type));
            if (match) {
                list.add(entries.get(n));
            }
        }
        return list;        
    }

    public void setEntries(ArrayList items) {
        this.entries = items;
    }

    public ArrayList getEntries() {
        // Returns the live list, not a copy.
        return entries;
    }

    // XOR each character with a five-value rolling key
    private static String decode(String text) {
        char[] b = text.toCharArray();
        int i = 0;
        while (i < b.length) {
            // Index modulo 5 picks the mask, with position 4 keeping 70, so index 9 gives x=4 and
            // mask 70.
            int x = i % 5;
            int mask = 70;
            if (x == 0) {
                mask = 103;
            } else if (x == 1) {
                mask = 112;
            } else if (x == 2) {
                mask = 25;
            } else if (x == 3) {
                mask = 8;
            }
            b[i] = (char)(b[i] ^ mask);
            i++;
        }
        return new String(b);
    }
}
