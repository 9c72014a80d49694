/*
 * Declares the contract for a node in a tree, with a name, parent, root, children and ancestor
 * test, plus an attached style, sprite, scale, listeners and long start, end and elapsed values.
 */
package com.app.nav.core;

public interface Node2 {
  /**
   * Four int constants valued 1 to 4; no method declared here takes or returns an int.
   */
  public static final int FLAG_A = 1;

  public static final int FLAG_B = 2;

  public static final int FLAG_C = 3;

  public static final int FLAG_D = 4;

  public void setName(String name);

  public String getName();

  public void reset();

  public void refresh();

  public void update();

  public void render();

  public void clear();

  public void setScale(double scale);

  public long getStart();

  public void setStart(long start);

  public long getEnd();

  public boolean isVisible();

  public void setParent(Node2 parent);

  public Node2 getParent();

  public void setStyle(Entity style);

  public Entity getStyle();

  public void setSprite(Sprite sprite);

  public Sprite getSprite();

  public void removeStyle(Entity style);

  public void addListener(NodeListener listener);

  public void removeListener(NodeListener listener);

  public Entity getPaint();

  public Node2 getRoot();

  public void addChild(Node2 child);

  public boolean contains(Node2 node);

  public void setElapsed(long elapsed);

  public long getElapsed();

  public boolean isAncestor(Node2 node);
}
