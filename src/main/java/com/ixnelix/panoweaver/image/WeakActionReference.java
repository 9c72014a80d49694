/*
 * A WeakReference registered with a ReferenceQueue that also holds the ActionPropertyListener that
 * created it and a key property value returned by getValue.
 */
package com.ixnelix.panoweaver.image;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

class WeakActionReference extends WeakReference {
  private final ActionPropertyListener owner;
  
  private Object value;
  
  WeakActionReference(ActionPropertyListener owner, Object referent, ReferenceQueue queue, Object keyProperty) {
    super(referent, queue);
    this.owner = owner;
    this.value = keyProperty;
  }
  
  public Object getValue() {
    return this.value;
  }
}
