/*
 * Stacks each added component inside its own SwitchablePanel and places the wrappers one under
 * another, filling the panel's width. Positions are computed by layoutChildren rather than a
 * layout manager. doLayout, validate, setComponentVisible and setComponentCollapsed all end in
 * layoutChildren. That method fits the stack into the current height by shrinking or deselecting
 * wrappers, keeping one chosen index as the last to give up space. The expanded component set
 * through setExpanded picks that index on later layouts; without one, index 0 is favoured.
 */
package com.ixnelix.panoweaver;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

public class AccordionPanel extends JPanel {
  VerticalFlowLayout layout = new VerticalFlowLayout();
  /**
   * Content component whose wrapper keeps priority during doLayout and validate; null means the
   * first wrapper is favoured.
   */
  private Component expandedComponent = null;

  public AccordionPanel() {
    super();

    try {
      initLayout();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  private void initLayout() throws Exception {
    layout.setVgap(0);
    layout.setVerticalFill(true);
    setInputVerifier(null);
    // With a null layout manager the children keep whatever bounds layoutChildren gives them, so
    // the configured VerticalFlowLayout takes no part in placement.
    setLayout(null);
  }

  public Component add(Component component) {
    // Every child added here is a SwitchablePanel, which the casts in layoutChildren and the
    // lookup loops depend on.
    SwitchablePanel switchablepanel = new SwitchablePanel(this);
    switchablepanel.setContent(component);
    return super.add(switchablepanel);
  }

  public void add(Component component, Object obj) {
    add(component);
  }

  public void doLayout() {
    super.doLayout();

    if (expandedComponent != null)
      expandComponent(expandedComponent);
    else
      layoutChildren(0);
  }

  public void validate() {
    super.validate();

    if (expandedComponent != null)
      expandComponent(expandedComponent);
    else {
      layoutChildren(0);
    }
  }

  /**
   * Width is the widest visible child and height the sum of visible heights, so children of 100x30
   * and 80x50 give 100x80; hidden children add nothing.
   */
  public Dimension getPreferredSize() {
    Dimension dimension = new Dimension(0, 0);

    int i = getComponentCount();

    for (int j = 0; j < i; j++) {
      if (!getComponent(j).isVisible())
        continue;

      Dimension dimension2 = getComponent(j).getPreferredSize();

      if (dimension.width < dimension2.width)
        dimension.width = dimension2.width;
      dimension.height += dimension2.height;
    }

    return dimension;
  }

  public Dimension getMinimumSize() {
    Dimension dimension = new Dimension(0, 0);

    int i = getComponentCount();

    for (int j = 0; j < i; j++) {
      if (!getComponent(j).isVisible())
        continue;

      Dimension dimension2 = getComponent(j).getMinimumSize();

      if (dimension.width < dimension2.width)
        dimension.width = dimension2.width;
      dimension.height += dimension2.height;
    }

    return dimension;
  }

  public Dimension getMaximumSize() {
    Dimension dimension = new Dimension(0, 0);

    int i = getComponentCount();

    for (int j = 0; j < i; j++) {
      if (!getComponent(j).isVisible())
        continue;

      Dimension dimension2 = getComponent(j).getMaximumSize();

      if (dimension.width < dimension2.width)
        dimension.width = dimension2.width;
      dimension.height += dimension2.height;
    }

    return dimension;
  }

  /**
   * Finds the wrapper holding the given content by identity and lays out with its index kept as
   * the one to expand last.
   */
  protected void expandComponent(Component component) {
    int i = getComponentCount();

    int j = 0;

    for (j = 0; j < i; j++) {
      try {

        SwitchablePanel jswitchablepanel = (SwitchablePanel) getComponent(j);

        if (jswitchablepanel.getContent() == component) {
          break;
        }
      } catch (Exception exception) {
        // A child that is not a SwitchablePanel only prints a stack trace, and the search moves
        // on.
        exception.printStackTrace();
      }
    }

    layoutChildren(j);
  }

  // Fits the children into the panel height: shrinks or collapses the panels after
  // and before the given one, then the given one, and grows panels if space is left
  protected void layoutChildren(int indexCompToExpand) {

    int panelWidth = getWidth();
    int panelHeight = getHeight();

    int sumHeight = 0;
    int numComponents = getComponentCount();

    // A visible child keeps a height it was shrunk to earlier but is reset to its preferred size
    // when it has no height or has grown past preferred; hidden children are zeroed so they take
    // no room.
    for (int index = 0; index < numComponents; index++) {
      if (getComponent(index).isVisible()) {
        Dimension preferredSize = ((Component) getComponent(index)).getPreferredSize();

        if (getComponent(index).getHeight() <= 0
            || getComponent(index).getHeight() > preferredSize.height)
          getComponent(index).setSize(preferredSize);

        sumHeight += getComponent(index).getHeight();
      } else {
        getComponent(index).setSize(0, 0);
      }
    }

    if (sumHeight > panelHeight) {

      // Panels below the favoured one give space first. Only selected, visible panels are touched.
      // If the excess fits above the panel's minimum height, the panel shrinks by exactly that;
      // otherwise it is deselected without notification. Example: a 500-pixel sum in 400 pixels is
      // 100 over; a 150-pixel panel with minimum 40 can give 110, so it becomes 50 and the sum
      // becomes 400.
      for (int index = indexCompToExpand + 1; index < numComponents; index++) {
        SwitchablePanel switchablePanel = (SwitchablePanel) getComponent(index);

        if (switchablePanel.isButtonSelected()) {
          int heightToSub = 0;

          if (switchablePanel.isVisible()) {

            heightToSub = sumHeight - panelHeight;

            int canSubHeight = switchablePanel.getHeight()
                - switchablePanel.getMinimumSize().height;

            if (heightToSub <= canSubHeight) {

              int newHeight = switchablePanel.getHeight() - (sumHeight - panelHeight);
              switchablePanel.setSize(panelWidth, newHeight);

              sumHeight = panelHeight;
            } else {
              int componentHeight = switchablePanel.getHeight();
              switchablePanel.setSelectedSilently(false);
              // The sum is corrected by however much deselection changed this panel's height,
              // since the new height comes from setSelectedSilently.
              sumHeight += (switchablePanel.getHeight() - componentHeight);
            }

            if (sumHeight <= panelHeight)
              break;
          }
        }
      }

    }

    if (sumHeight > panelHeight) {
      // The same shrink-or-deselect pass, now walking upward from just above the favoured panel.
      for (int index = indexCompToExpand - 1; index >= 0; index--) {
        SwitchablePanel switchablePanel = (SwitchablePanel) getComponent(index);

        if (switchablePanel.isButtonSelected()) {
          int heightToSub = 0;

          if (switchablePanel.isVisible()) {

            heightToSub = sumHeight - panelHeight;

            int canSubHeight = switchablePanel.getHeight()
                - switchablePanel.getMinimumSize().height;

            if (heightToSub <= canSubHeight) {

              int newHeight = switchablePanel.getHeight() - (sumHeight - panelHeight);
              switchablePanel.setSize(panelWidth, newHeight);

              sumHeight = panelHeight;
            } else {
              int componentHeight = switchablePanel.getHeight();
              switchablePanel.setSelectedSilently(false);
              sumHeight += (switchablePanel.getHeight() - componentHeight);
            }

            if (sumHeight <= panelHeight)
              break;
          }
        }
      }
    }

    if (sumHeight > panelHeight) {

      // As a last resort the favoured panel itself absorbs all remaining excess, with no check
      // against its minimum height.
      int newHeight = getComponent(indexCompToExpand).getHeight();
      SwitchablePanel switchablePanel = (SwitchablePanel) getComponent(indexCompToExpand);

      if (!switchablePanel.isButtonSelected() || !switchablePanel.isVisible())
        newHeight = 0;
      else {
        newHeight = switchablePanel.getHeight() - (sumHeight - panelHeight);
        switchablePanel.setSize(panelWidth, newHeight);

        sumHeight = panelHeight;
      }
    }

    // Leftover space is handed out from the top: each selected, visible panel grows toward its
    // preferred height, and the panel that cannot be fully satisfied takes whatever remains.
    if (sumHeight < panelHeight) {

      for (int index = 0; index < numComponents && sumHeight < panelHeight; index++) {
        SwitchablePanel switchablePanel = (SwitchablePanel) getComponent(index);

        if (!switchablePanel.isButtonSelected() || !switchablePanel.isVisible())
          continue;
        Dimension preferredSize = switchablePanel.getPreferredSize();

        if (preferredSize.height > switchablePanel.getHeight()) {
          int heightToAdd = preferredSize.height - switchablePanel.getHeight();

          if (heightToAdd <= panelHeight - sumHeight) {

            switchablePanel.setSize(panelWidth, preferredSize.height);
            sumHeight += heightToAdd;
          } else {
            switchablePanel.setSize(panelWidth, switchablePanel.getHeight()
                + (panelHeight - sumHeight));
            sumHeight = panelHeight;
          }
        }

      }

    }

    int currHeight = 0;

    // Final placement stacks children from y = 0 at the full panel width; hidden children have
    // zero height and so take no space.
    for (int index = 0; index < numComponents; index++) {
      getComponent(index).setBounds(0, currHeight, panelWidth,
          getComponent(index).getHeight());

      currHeight += getComponent(index).getHeight();
    }

  }

  public void setComponentVisible(Component component, boolean visible) {
    int i = getComponentCount();

    int j = 0;

    for (j = 0; j < i; j++) {
      try {
        SwitchablePanel jswitchablepanel = (SwitchablePanel) getComponent(j);

        if (jswitchablepanel.getContent() == component) {
          jswitchablepanel.setVisible(visible);
          break;
        }
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    }

    // validate redoes the layout, so the stack reflows as soon as visibility changes.
    validate();
  }

  public void setComponentCollapsed(Component component, boolean flag) {
    int i = getComponentCount();

    int j = 0;

    for (j = 0; j < i; j++) {
      try {
        SwitchablePanel jswitchablepanel = (SwitchablePanel) getComponent(j);

        if (jswitchablepanel.getContent() == component) {
          // Sets the wrapper's button selection to flag, then lays out with that wrapper kept as
          // the favoured index.
          jswitchablepanel.setButtonSelected(flag);
          break;
        }
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    }

    layoutChildren(j);
  }

  /**
   * Records the favoured component and returns it; passing null makes later layouts favour index 0
   * again.
   */
  static Component setExpanded(AccordionPanel accordionpanel, Component component) {
    return accordionpanel.expandedComponent = component;
  }
}
