/*
 * Stores a Timeline for each pair of item counts in a HashMap and serves their pairs as a
 * TileSource. Lookups try the key in the given order and then reversed, so a pair may be stored
 * either way round, and getLink creates a missing entry under the given order. After attach
 * registers it on a PanoramaSession for three property names, session events remove or clear the
 * links of affected items. It also tracks a current pair of indices and fires its own change
 * events when they change or a link is removed.
 */
package com.ixnelix.panoweaver.model;

import com.ixnelix.board.TileSource;
import com.ixnelix.board.VecPair;
import com.ixnelix.panoweaver.PanoramaSession;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Vector;

public class PairRegistry implements TileSource, PropertyChangeListener {
  public static final String keyPrimary    = "";
  public static final String keySecondary  = "";
  public static final String keyThird      = "";
  public static final String keyFourth     = "";
  public static final String keyFifth      = "";
  public static final String keySixth      = "";
  private PropertyChangeSupport changeSupport;
  /**
   * Maps a StringBuffer key built from idx1 then idx2 to a Timeline; getLink, getEntry, loadTiles
   * and removeLink all fall back to the reversed key.
   */
  private HashMap pairs;
  private int firstIndex;
  private int secondIndex;
  
  public PairRegistry() {
    this.changeSupport = new PropertyChangeSupport(this);
    this.pairs = new HashMap<>();
    // Both indices start at -1, so the first setIndices call with any other pair fires a change.
    this.secondIndex = -1;
    this.firstIndex = this.secondIndex;
  }
  
  /**
   * Subscribes to three session property names; propertyChange tells them apart by name.
   */
  public void attach(PanoramaSession session) {
    session.addChangeListener(decode(""), this);
    session.addChangeListener(decode(""), this);
    session.addChangeListener(decode(""), this);
  }
  
  public void propertyChange(PropertyChangeEvent pce) {
    // The steps described below are the path taken when PanoPage.flag is zero.
    int flag = PanoPage.flag;
    PanoramaSession session = PanoramaSession.getInstance();
    String name = pce.getPropertyName();
    // matched is 1 only for the first name with an Integer old value; for the third name it is
    // later reused to hold the item index.
    int matched = name.equals(decode("")) && pce.getOldValue() instanceof Integer ? 1 : 0;
    if (flag == 0) {
      if (matched != 0) {
        int idx = ((Integer)pce.getOldValue()).intValue();
        // Only old values -4, -3 and -2 go on, taking the index from the new value; any other old
        // value ends the call.
        switch (idx) {
          case -4:
          case -3:
          case -2:
            idx = ((Integer)pce.getNewValue()).intValue();
            break;
          default:
            return;
        }
        // -100 drops every link at once
        if (idx == -100) {
          clear();
          return;
        }
        // Removes every link between this item's count and each session item's count, in either
        // stored order, and each removal fires an event. With counts 7, 8 and 9 and idx on the
        // item with count 8, the links 8-7, 8-8 and 8-9 go.
        int id = session.getItem(idx).getCount();
        int count = session.getItemList().size();
        for (int i = 0; i < count; i++)
          removeLink(id, session.getItem(i).getCount());
        return;
      }
      matched = name.equals(decode("")) && pce.getOldValue() instanceof Integer ? 1 : 0;
      if (matched != 0) {
        int idx0 = ((Integer)pce.getOldValue()).intValue();
        int idx1 = ((Integer)pce.getNewValue()).intValue();
        // Covers the inclusive range between the old and new values in either order: old 5 and new
        // 2 remove the links of items 2 through 5 against all items.
        int lower = idx0 < idx1 ? idx0 : idx1;
        int upper = idx1 > idx0 ? idx1 : idx0;
        int number = session.getItemList().size();
        for (int i = lower; i <= upper; i++) {
          for (int v = 0; v < number; v++)
            removeLink(session.getItem(i).getCount(), session.getItem(v).getCount());
        }
        return;
      }
      matched = name.equals(decode("")) && pce.getNewValue() instanceof Integer ? 1 : 0;
      if (matched == 0)
        return;
      // For the third name with an Integer new value, that value is the index of the item whose
      // links are cleared below.
      matched = ((Integer)pce.getNewValue()).intValue();
    }
    int id = matched;
    int origID = session.getItem(id).getCount();
    int max = session.getItemList().size();
    for (int i = 0; i < max; i++) {
      // getLink creates and stores a Timeline for any pair not yet present before clear is called
      // on the returned group.
      getLink(origID, session.getItem(i).getCount()).clear();
      if (flag != 0)
        break;
    }
  }
  
  /**
   * Listeners added here receive this registry's own events, the ones setIndices and removeLink
   * fire.
   */
  public void addChangeListener(PropertyChangeListener pcl) {
    this.changeSupport.addPropertyChangeListener(pcl);
  }
  
  public void addChangeListener(String key, PropertyChangeListener pcl) {
    this.changeSupport.addPropertyChangeListener(key, pcl);
  }
  
  public void removeChangeListener(PropertyChangeListener pcl) {
    this.changeSupport.removePropertyChangeListener(pcl);
  }
  
  public void removeChangeListener(String key, PropertyChangeListener pcl) {
    this.changeSupport.removePropertyChangeListener(key, pcl);
  }
  
  /**
   * Never returns null: a pair found in neither order gets a new Timeline stored under idx1 then
   * idx2. Each call wraps the entry in a fresh ObjectGroup carrying the indices as given.
   */
  public ObjectGroup getLink(int idx1, int idx2) {
    Object obj = this.pairs.get(new StringBuffer().append(idx1).append("").append(idx2).toString());
    if (PanoPage.flag == 0)
      if (obj == null)
        obj = this.pairs.get(new StringBuffer().append(idx2).append("").append(idx1).toString());  
    if (obj == null) {
      obj = new Timeline(this, idx1, idx2);
      this.pairs.put(new StringBuffer().append(idx1).append("").append(idx2).toString(), obj);
    } 
    return new ObjectGroup(idx1, idx2, (Timeline)obj);
  }
  
  /**
   * Fires only when the pair differs from the stored one; the old value is null, so
   * PropertyChangeSupport does not drop the event as unchanged.
   */
  public void setIndices(int newFirst, int newSecond) {
    int flag = PanoPage.flag;
    if (flag == 0) {
      if (this.firstIndex == newFirst) {
        if (this.secondIndex == newSecond)
          return;
      }
      this.firstIndex = newFirst;
      this.secondIndex = newSecond;
    }
    this.changeSupport.firePropertyChange(decode(""), null, decode(""));
  }
  
  public int getFirstIndex() {
    return this.firstIndex;
  }
  
  public int getSecondIndex() {
    return this.secondIndex;
  }
  
  /**
   * Returns null when the pair is stored in neither order; otherwise a new Vector of cloned
   * VecPairs.
   */
  public Vector loadTiles(int idx1, int idx2) {
    int flag = PanoPage.flag;
    boolean change = false;
    Timeline entry = (Timeline)this.pairs.get(new StringBuffer().append(idx1).append("").append(idx2).toString());
    if (flag == 0) {
      if (entry == null) {
        entry = (Timeline)this.pairs.get(new StringBuffer().append(idx2).append("").append(idx1).toString());
        // change records that the entry was found under the reversed key, so each copied pair is
        // swapped to match the caller's order.
        change = true;
      }
      if (entry == null)
        return null;
    }
    Vector pairVec = entry.getPairs();
    Vector vec = new Vector(pairVec.size() + 3);
    int size = pairVec.size();
    // A flat entry copies only pairs whose FlaggedRegion isSecondary is true and then stops,
    // skipping the extra pairs; every main pair must then be a FlaggedRegion for the cast.
    int baseOnFlat = entry.isFlat() ? 1 : 0;
    collect: {
      if (flag == 0) {
        if (baseOnFlat != 0) {
          // only flagged regions are copied; a pair stored the other way round is swapped
          if (change) {
            for (int j = 0; j < size; j++) {
              FlaggedRegion flaggedRgn = (FlaggedRegion)pairVec.get(j);
              if (flaggedRgn.isSecondary()) {
                VecPair swapped = (VecPair)((VecPair)pairVec.get(j)).clone();
                swapped.swap();
                vec.add(swapped);
              }
            }
            break collect;
          }
          for (int k = 0; k < size; k++) {
            FlaggedRegion flaggedRgn = (FlaggedRegion)pairVec.get(k);
            if (flaggedRgn.isSecondary())
              vec.add(((VecPair)pairVec.get(k)).clone());
          }
          break collect;
        }
        // For a non-flat entry, baseOnFlat is reused to mean the entry was found reversed.
        baseOnFlat = change ? 1 : 0;
      }
      copied: {
        if (flag == 0) {
          if (baseOnFlat != 0) {
            for (int k = 0; k < size; k++) {
              VecPair swapped = (VecPair)((VecPair)pairVec.get(k)).clone();
              swapped.swap();
              vec.add(swapped);
            }
            break copied;
          }
          baseOnFlat = 0;
        }
        // Copies every main pair unswapped, starting at index 0.
        for (int i = baseOnFlat; i < size; i++) {
          vec.add(((VecPair)pairVec.get(i)).clone());
          if (flag != 0)
            break collect;
        }
      }
      // Extra pairs are appended only when getCount is 3 or less, swapped if the entry was found
      // reversed; a count of 4 returns the main pairs alone.
      int count = entry.getCount();
      if (flag == 0) {
        if (count > 3)
          break collect;
        pairVec = entry.getExtraPairs();
        size = pairVec.size();
        if (change) {
          for (int k = 0; k < size; k++) {
            VecPair swapped = (VecPair)((VecPair)pairVec.get(k)).clone();
            swapped.swap();
            vec.add(swapped);
          }
          break collect;
        }
        count = 0;
      }
      for (int m = count; m < size; m++) {
        Object pairT = ((VecPair)pairVec.get(m)).clone();
        if (flag != 0)
          return vec;
        vec.add(pairT);
      }
    }
    return vec;
  }
  
  /**
   * Removes the pair in either order and returns whether anything was removed; only a removal
   * fires an event, with the removed Timeline's key as its old value.
   */
  public boolean removeLink(int idx1, int idx2) {
    int flag = PanoPage.flag;
    boolean cb = false;
    Object obj = this.pairs.remove(new StringBuffer().append(idx1).append("").append(idx2).toString());
    if (flag == 0)
      if (obj != null) {
        cb = true;
      } else {
        obj = this.pairs.remove(new StringBuffer().append(idx2).append("").append(idx1).toString());
      }  
    if (obj != null) {
      cb = true;
      if (flag != 0)
        cb = true; 
    }  
    if (flag == 0)
      if (cb)
        this.changeSupport.firePropertyChange(decode(""), ((Timeline)obj).getKey(), decode(""));
    return cb;
  }
  
  /**
   * Like getLink but returns null for an unknown pair instead of creating one.
   */
  public Timeline getEntry(int idx1, int idx2) {
    Timeline tl = (Timeline)this.pairs.get(new StringBuffer().append(idx1).append("").append(idx2).toString());
    if (PanoPage.flag == 0)
      if (tl == null)
        tl = (Timeline)this.pairs.get(new StringBuffer().append(idx2).append("").append(idx1).toString());  
    return tl;
  }
  
  /**
   * Drops every entry without firing any event, unlike removeLink.
   */
  public void clear() {
    this.pairs.clear();
  }
  
  /**
   * Gives code in the same package direct access to the registry's PropertyChangeSupport.
   */
  static PropertyChangeSupport getChangeSupport(PairRegistry registry) {
    return registry.changeSupport;
  }
  
  // XOR-decodes an obfuscated string literal
  private static String decode(String in) {
    // Each char is XORed with one of five keys chosen by its index modulo 5; the array is changed
    // in place and then copied into the result.
    char[] chars = in.toCharArray();
    int j = 0;
    while (j < chars.length) {
      int key;
      switch (j % 5) {
        case 0:
          key = 0x25;
          break;
        case 1:
          key = 0x43;
          break;
        case 2:
          key = 0x19;
          break;
        case 3:
          key = 0x54;
          break;
        default:
          key = 0x50;
          break;
      }
      chars[j] = (char)(chars[j] ^ key);
      j++;
    }
    return new String(chars);
  }
}
