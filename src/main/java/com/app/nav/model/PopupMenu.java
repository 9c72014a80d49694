/*
 * Implements a popup menu that stacks items vertically and cascades into submenus. Each nested
 * PopupMenu contributes only its menu item to the parent, and submenuMap links that item back to
 * the submenu. Hovering a toggle item opens the linked submenu beside it. Releasing the mouse on
 * any item hides the host panel. addItem keeps maxWidth and the inherited size field current, so
 * items should be added before popupAt or positionAndShow read size.
 */
package com.app.nav.model;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

public class PopupMenu extends TextButton implements MouseListener {
  private TextButton menuItem;
  private PopupMenu openSubmenu;
  /**
   * Keys are the menu items of nested submenus, not the submenus themselves, so mouseEntered can
   * look up an item's submenu from the event source.
   */
  private Hashtable submenuMap = new Hashtable();
  /**
   * Only grows, so removing the widest item does not shrink the menu.
   */
  private int maxWidth = 0;
  int marginX = 2;
  int marginY = 2;

  public PopupMenu(String name) {
    setLayout(null);
    marginX = 2;
    marginY = 2;
    menuItem = new TextButton(name, true);
  }

  public TextButton getMenuItem() {
    return menuItem;
  }

  // Places this submenu beside its menu item, kept inside the container, and shows it.
  private void positionAndShow() {
    // Right edge of the menu item, in the coordinates of the container that holds this item's
    // menu.
    int x = menuItem.getParent().getLocation().x + menuItem.getLocation().x + menuItem.getPreferredSize().width;
    int y = menuItem.getParent().getLocation().y + menuItem.getLocation().y;
    Container container = menuItem.getParent().getParent();
    // Index 0 puts the submenu at the top of the z-order, so it paints over its sibling menus.
    container.add(this, 0);
    Dimension d = container.getSize();
    // Flips to the item's left side, e.g. right edge 300, width 120, item width 100, container
    // 400: 420 > 400, so x becomes 80.
    if (x + size.width > d.width) x -= size.width + menuItem.getPreferredSize().width;
    // Moves up so the submenu's bottom lines up with the item's bottom.
    if (y + size.height > d.height) y = y - size.height + menuItem.getPreferredSize().height;
    setBounds(x, y, size.width, size.height);
    // An empty submenu is added and sized but stays hidden.
    if (getComponentCount() == 0) return;
    setVisible(true);
  }

  /**
   * Removes an entry from the submenu.
   */
  public void removeItemByName(String name) {
    remove(findItem(name));
  }

  /**
   * Returns the item whose action command matches the given name, ignoring case.
   */
  public TextButton findItem(String name) {
    // A null name throws here; items with a null action command are skipped, and the first match
    // wins.
    name = name.toLowerCase();
    for (int i=0; i<getComponentCount(); i++) {
      TextButton item = (TextButton)getComponent(i);
      if ((item.getActionCommand() != null && item.getActionCommand().toLowerCase().equals(name))) return item;
    }
    return null;
  }

  /**
   * Add an item to the popup menu.
   */
  public void addItem(TextButton topLevelMenuItem) {
    Component component = topLevelMenuItem;
    if (topLevelMenuItem instanceof PopupMenu) {
      component = ((PopupMenu)topLevelMenuItem).getMenuItem();
      submenuMap.put(component, topLevelMenuItem);
    }
    // Separators get no listener, so hovering or releasing on them neither opens submenus nor
    // closes the menu.
    if (!(topLevelMenuItem instanceof Separator)) component.addMouseListener(this);
    add(component);
    if (maxWidth < component.getPreferredSize().width) maxWidth = component.getPreferredSize().width;
    updateSize();
    doLayout();
  }

  public void mouseEntered(MouseEvent event) {
    // hide any other open submenu
    if (openSubmenu != null) openSubmenu.setVisible(false);
    // Hides the previous submenu first; a non-toggle item only closes it.
    TextButton clicked = (TextButton)event.getSource();
    if (!clicked.isToggle()) return;
    openSubmenu = (PopupMenu)submenuMap.get(clicked);
    if (openSubmenu == null) return;
    openSubmenu.positionAndShow();
  }

  public void setVisible(boolean b) {
    super.setVisible(b);
    // Hiding cascades down the whole chain of open submenus.
    if (openSubmenu == null) return;
    openSubmenu.setVisible(false);
  }

  public void mouseExited(MouseEvent event) {
  }

  public void mousePressed(MouseEvent event) {
  }

  public void mouseReleased(MouseEvent event) {
    ((PopupHost)getParent()).getPanel().setVisible(false);
  }

  public void mouseClicked(MouseEvent event) {
  }

  private void updateSize() {
    int thisHeight = 0;
    for (int i=0; i<getComponentCount(); i++) {

      Dimension d = ((TextButton)getComponent(i)).getPreferredSize();
      d.width = maxWidth;
      thisHeight += d.height;
    }
    // Width comes from the widest item; height is the sum of item heights, each plus a margin on
    // both sides.
    int thisWidth = maxWidth + 2 * marginX;
    thisHeight += 2 * marginY;
    size.setSize(thisWidth, thisHeight);
  }

  /**
   * Lays out components in this widget.
   */
  public void doLayout() {
    int yLoc = marginY;
    for (int i=0; i<getComponentCount(); i++) {
      TextButton child = (TextButton)getComponent(i);
      child.setBounds(marginX, yLoc, size.width - marginX, child.getPreferredSize().height);
      yLoc += child.getPreferredSize().height;
    }
    super.doLayout();
  }

  public void handleClick(MouseEvent event) {
    // do nothing; submenus are opened in mouseEntered()
  }

  /**
   * A two-pixel bevel: light top and left edges, dark bottom and right, for a raised look.
   */
  public void paintBackground(Graphics graphicsContext) {
    graphicsContext.setColor(backgroundColor);
    graphicsContext.drawLine(0, 0, size.width, 0);
    graphicsContext.drawLine(0, 0, 0, size.height);
    graphicsContext.setColor(highlightColor);
    graphicsContext.drawLine(0, 1, size.width, 1);
    graphicsContext.drawLine(1, 0, 1, size.height);
    graphicsContext.setColor(borderColor);
    graphicsContext.drawLine(0, size.height - 2, size.width, size.height - 2);
    graphicsContext.drawLine(size.width - 2, size.height, size.width - 2, 0);
    graphicsContext.setColor(shadowColor);
    graphicsContext.drawLine(0, size.height - 1, size.width, size.height - 1);
    graphicsContext.drawLine(size.width - 1, size.height, size.width - 1, 0);
  }

  public void paintContent(Graphics graphicsContext) {
    // none
  }

  public void setBounds(int x, int y, int w, int h) {
    // Moving the menu closes its open submenu, which would otherwise stay at its old spot.
    if (openSubmenu != null) openSubmenu.setVisible(false);
    super.setBounds(x, y, w, h);
  }

  public void popupAt(Container container, int x, int y) {
    Dimension d = container.getSize();
    // Flips left or up when the menu would reach the container's edge, e.g. x 350, width 100,
    // container 400 gives x 250.
    if ((x + size.width) >= d.width) x = x - size.width;
    if ((y + size.height) >= d.height) y = y - size.height;
    container.add(this, 0);
    setBounds(x, y, size.width, size.height);
    setVisible(true);
  }

}
