/*
 * Callbacks that receive a node plus its style, node or scale change.
 */
package com.app.nav.core;

public interface NodeListener {
  public void onStyleChanged(Node2 node, Entity style, int change);

  public void onNodeMoved(Node2 node, Node2 other, int change);

  public void onScaleChanged(Node2 node, double scale);
}
