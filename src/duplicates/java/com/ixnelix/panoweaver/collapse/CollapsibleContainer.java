/*
 * Stacks components vertically, wrapping each added one in a CollapsiblePanel with a header
 * toggle, and positions the panels itself with setBounds under a null layout manager. Size queries
 * report the widest visible child and the sum of heights. layoutFrom fits the panels to the
 * container height around an anchor index: panels after it give up space first, then panels before
 * it, then the anchor itself, and expanded panels are then regrown toward their preferred height.
 * The anchor is the panel whose content was toggled last. Each method first copies the shared
 * sequence value into mode, and the paths described here are the ones taken when it is zero.
 */
package com.ixnelix.panoweaver.collapse;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

import com.borland.jbcl.layout.VerticalFlowLayout;

/**
 * Both add overrides wrap their argument, so children added through them are CollapsiblePanel
 * wrappers. The casts in arrangeFrom, layoutFrom and the set methods depend on this, and
 * layoutFrom's casts are not caught.
 */
public class CollapsibleContainer extends JPanel
{

    VerticalFlowLayout layout;
    // Control value shared by the panel classes of this package.
    public static int sequence = 0;
    /**
     * Content component of the panel toggled last, not the wrapper. It is null until a toggle
     * happens, and while it is null doLayout and validate anchor the layout at index 0.
     */
    private Component activeComponent;

    public CollapsibleContainer()
    {
        layout = new VerticalFlowLayout();
        activeComponent = null;
        try
        {
            // An Exception from setup is printed and swallowed, so construction still finishes.
            setup();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private void setup()
        throws Exception
    {
        layout.setVgap(0);
        layout.setVerticalFill(true);
        setInputVerifier(null);
        // With no layout manager, super.doLayout and super.validate leave the children where they
        // are. Every child position comes from the setBounds calls at the end of layoutFrom.
        setLayout(null);
    }

    @Override
    public Component add(Component component)
    {
        // Each call creates a new wrapper owned by this container and appends it after the
        // existing panels. The wrapper is returned, not the argument.
        CollapsiblePanel collapsiblepanel = new CollapsiblePanel(this);
        collapsiblepanel.setContent(component);
        return super.add(collapsiblepanel);
    }

    @Override
    public void add(Component component, Object obj)
    {
        // The constraint object is dropped, so every component is appended through the wrapping
        // add.
        add(component);
    }

    @Override
    public void doLayout()
    {
        // When a panel has been toggled, layout is anchored on it and the method returns, so
        // layoutFrom(0) does not run a second pass. Otherwise the layout is anchored at the first
        // panel.
        int mode = sequence;
        super.doLayout();
        if(mode == 0)
        {
            if(activeComponent != null)
            {
                arrangeFrom(activeComponent);
                if(mode == 0)
                    return;
            }
        }
        layoutFrom(0);
    }

    @Override
    public void validate()
    {
        // Uses the same anchoring as doLayout, run after the regular validation, so validate calls
        // such as the one in setComponentVisible also re-fit the panels.
        int mode = sequence;
        super.validate();
        if(mode == 0)
        {
            if(activeComponent != null)
            {
                arrangeFrom(activeComponent);
                if(mode == 0)
                    return;
            }
        }
        layoutFrom(0);
    }

    @Override
    public Dimension getPreferredSize()
    {
        // Width is the widest visible child and height is the sum of the visible heights; hidden
        // panels add nothing. Example: visible children of 200x30 and 150x80 plus a hidden one
        // give 200x110.
        int mode = sequence;
        Dimension dimension = new Dimension(0, 0);
        int count = getComponentCount();
        for(int i = 0; i < count; i++)
        {
            Component component = getComponent(i);
            if(mode != 0 || component.isVisible())
            {
                Dimension size = component.getPreferredSize();
                if(mode == 0 && dimension.width < size.width)
                    dimension.width = size.width;
                dimension.height += size.height;
            }
            if(mode != 0)
                break;
        }
        return dimension;
    }

    @Override
    public Dimension getMinimumSize()
    {
        // Accumulates like getPreferredSize but with minimum sizes, giving the least height the
        // stack needs without squeezing any visible panel below its minimum.
        int mode = sequence;
        Dimension dimension = new Dimension(0, 0);
        int count = getComponentCount();
        for(int i = 0; i < count; i++)
        {
            Component component = getComponent(i);
            if(mode != 0 || component.isVisible())
            {
                Dimension size = component.getMinimumSize();
                if(mode == 0 && dimension.width < size.width)
                    dimension.width = size.width;
                dimension.height += size.height;
            }
            if(mode != 0)
                break;
        }
        return dimension;
    }

    @Override
    public Dimension getMaximumSize()
    {
        // Accumulates the same way with maximum sizes: the widest maximum width and the summed
        // maximum heights of the visible children.
        int mode = sequence;
        Dimension dimension = new Dimension(0, 0);
        int count = getComponentCount();
        for(int i = 0; i < count; i++)
        {
            Component component = getComponent(i);
            if(mode != 0 || component.isVisible())
            {
                Dimension size = component.getMaximumSize();
                if(mode == 0 && dimension.width < size.width)
                    dimension.width = size.width;
                dimension.height += size.height;
            }
            if(mode != 0)
                break;
        }
        return dimension;
    }

    protected void arrangeFrom(Component component)
    {
        // Scans for the first panel wrapping component and passes its index to layoutFrom; if none
        // matches, i ends at the child count. When a child fails the cast, its exception is
        // printed and the scan moves on.
        int mode = sequence;
        int count = getComponentCount();
        int i = 0;
        while(i < count)
        {
            try
            {
                CollapsiblePanel collapsiblepanel = (CollapsiblePanel)getComponent(i);
                if(mode != 0)
                    return;
                if(collapsiblepanel.getContent() == component && mode == 0)
                    break;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            i++;
            if(mode != 0)
                break;
        }
        layoutFrom(i);
    }

    // Sizes the panels to the available height; when they do not fit, panels after
    // and then before index i are shrunk or collapsed, and left-over space is handed out again.
    protected void layoutFrom(int i)
    {
        // First pass. A visible child keeps its current height if that is between 1 and its
        // preferred height; otherwise it is set to its preferred size. Hidden children become 0x0,
        // and total sums the resulting heights. Example: heights 0, 80 and 150, each with
        // preferred height 120, become 120, 80 and 120, so total is 320.
        int mode = sequence;
        int width = getWidth();
        int height = getHeight();
        int total = 0;
        int count = getComponentCount();
        int index = 0;
        int value;
        while(true)
        {
            if(index < count)
            {
                Component component = getComponent(index);
                int base;
                int extra;
                sized:
                {
                    measured:
                    {
                        if(mode == 0)
                        {
                            value = component.isVisible() ? 1 : 0;
                            if(mode != 0)
                                break;
                            if(value != 0)
                            {
                                Dimension preferredSize = getComponent(index).getPreferredSize();
                                Component current = getComponent(index);
                                if(mode == 0)
                                {
                                    if(current.getHeight() > 0)
                                    {
                                        // A panel at or below its preferred height keeps that
                                        // height, so space taken away by an earlier pass is not
                                        // handed back here.
                                        base = getComponent(index).getHeight();
                                        extra = preferredSize.height;
                                        if(mode != 0)
                                            break sized;
                                        if(base <= extra)
                                            break measured;
                                    }
                                    current = getComponent(index);
                                }
                                current.setSize(preferredSize);
                                if(mode != 0)
                                {
                                    component = getComponent(index);
                                    component.setSize(0, 0);
                                }
                            } else
                            {
                                component = getComponent(index);
                                component.setSize(0, 0);
                            }
                        } else
                        {
                            component.setSize(0, 0);
                        }
                    }
                    base = total;
                    extra = getComponent(index).getHeight();
                }
                total = base + extra;
                index++;
                if(mode == 0)
                    continue;
            }
            value = total;
            break;
        }
        int limit = height;
        if(mode == 0)
        {
            shrinkAfter:
            {
                // Over budget: walk forward from i+1 through the expanded, visible panels. A panel
                // that can lose the whole excess without going below its minimum height is shrunk
                // by exactly that amount; otherwise it is collapsed and total drops by its height
                // loss. The walk stops once total fits. Example: height 300, total 420, next panel
                // 200 high with minimum 150. The excess of 120 exceeds 50, so the panel collapses,
                // say to 25, and total becomes 245.
                if(value > limit)
                {
                    int after = i + 1;
                    do
                    {
                        if(after >= count)
                            break;
                        CollapsiblePanel panel = (CollapsiblePanel)getComponent(after);
                        if(mode == 0)
                        {
                            value = panel.isExpanded() ? 1 : 0;
                            if(mode != 0)
                                break shrinkAfter;
                            skip:
                            {
                                if(value != 0)
                                {
                                    int excess = panel.isVisible() ? 1 : 0;
                                    if(mode == 0)
                                    {
                                        if(excess == 0)
                                            break skip;
                                        excess = total - height;
                                    }
                                    int shrinkable = panel.getHeight() - panel.getMinimumSize().height;
                                    shrunk:
                                    {
                                        if(mode == 0)
                                        {
                                            if(excess <= shrinkable)
                                            {
                                                // Shrinking also sets the width to the container
                                                // width and leaves total exactly equal to the
                                                // height.
                                                panel.setSize(width, panel.getHeight() - (total - height));
                                                total = height;
                                                if(mode == 0)
                                                    break shrunk;
                                            }
                                            int oldHeight = panel.getHeight();
                                            // setExpanded detaches the toggle listener, so
                                            // collapsing here neither re-enters arrangeFrom nor
                                            // changes the active component. shrinkable becomes the
                                            // negative height change, which is then added to
                                            // total.
                                            panel.setExpanded(false);
                                            excess = total;
                                            shrinkable = panel.getHeight() - oldHeight;
                                        }
                                        total = excess + shrinkable;
                                    }
                                    if(total <= height && mode == 0)
                                        break;
                                }
                            }
                            after++;
                        }
                    } while(mode == 0);
                }
                value = total;
            }
            limit = height;
        }
        done:
        {
            if(mode == 0)
            {
                shrinkBefore:
                {
                    // Still over budget: the same shrink-or-collapse walk runs backward from i-1
                    // toward index 0, so panels before the anchor give up space only after the
                    // ones after it.
                    if(value > limit)
                    {
                        int before = i - 1;
                        do
                        {
                            if(before < 0)
                                break;
                            CollapsiblePanel panel = (CollapsiblePanel)getComponent(before);
                            if(mode == 0)
                            {
                                value = panel.isExpanded() ? 1 : 0;
                                if(mode != 0)
                                    break shrinkBefore;
                                skip:
                                {
                                    if(value != 0)
                                    {
                                        int excess = panel.isVisible() ? 1 : 0;
                                        if(mode == 0)
                                        {
                                            if(excess == 0)
                                                break skip;
                                            excess = total - height;
                                        }
                                        int shrinkable = panel.getHeight() - panel.getMinimumSize().height;
                                        shrunk:
                                        {
                                            if(mode == 0)
                                            {
                                                if(excess <= shrinkable)
                                                {
                                                    panel.setSize(width, panel.getHeight() - (total - height));
                                                    total = height;
                                                    if(mode == 0)
                                                        break shrunk;
                                                }
                                                int oldHeight = panel.getHeight();
                                                panel.setExpanded(false);
                                                excess = total;
                                                shrinkable = panel.getHeight() - oldHeight;
                                            }
                                            total = excess + shrinkable;
                                        }
                                        if(total <= height && mode == 0)
                                            break;
                                    }
                                }
                                before--;
                            }
                        } while(mode == 0);
                    }
                    value = total;
                }
                if(mode != 0)
                    break done;
                limit = height;
            }
            // Last resort: the anchor panel, if expanded and visible, is shrunk by whatever excess
            // remains, with no minimum-height check, leaving total equal to the height. This step
            // needs i to be an existing child index. value ends at 0, so regrowth starts at the
            // first panel.
            if(value > limit)
            {
                CollapsiblePanel panel = (CollapsiblePanel)getComponent(i);
                value = panel.isExpanded() ? 1 : 0;
                if(mode == 0)
                {
                    if(value != 0)
                    {
                        value = panel.isVisible() ? 1 : 0;
                        if(mode == 0)
                        {
                            if(value != 0)
                            {
                                panel.setSize(width, panel.getHeight() - (total - height));
                                total = height;
                            }
                            value = 0;
                        }
                    } else
                    {
                        value = 0;
                    }
                }
            } else
            {
                value = 0;
            }
        }
        int cursor = value;
        int first;
        while(true)
        {
            // Regrowth: while total is below the height, each expanded, visible panel shorter than
            // its preferred height grows to that height if the gap fits in the free space;
            // otherwise it takes all the remaining space. Example: height 300, total 245, and a
            // panel 100 high that prefers 180. The missing 80 exceeds the free 55, so the panel
            // becomes 155, total reaches 300, and the loop ends.
            if(cursor < count)
            {
                first = total;
                if(mode != 0)
                    break;
                if(first < height || mode != 0)
                {
                    CollapsiblePanel panel = (CollapsiblePanel)getComponent(cursor);
                    grown:
                    {
                        if(mode == 0)
                        {
                            if(panel.isExpanded())
                            {
                                CollapsiblePanel candidate = panel;
                                if(mode == 0)
                                {
                                    if(!candidate.isVisible())
                                    {
                                        cursor++;
                                        break grown;
                                    }
                                    candidate = panel;
                                }
                                Dimension preferredSize = candidate.getPreferredSize();
                                if(mode == 0)
                                {
                                    if(preferredSize.height > panel.getHeight())
                                    {
                                        int missing = preferredSize.height - panel.getHeight();
                                        if(mode == 0)
                                        {
                                            if(missing <= height - total)
                                            {
                                                panel.setSize(width, preferredSize.height);
                                                total += missing;
                                                if(mode != 0)
                                                {
                                                    panel.setSize(width, panel.getHeight() + height - total);
                                                    missing = height;
                                                    total = missing;
                                                }
                                            } else
                                            {
                                                panel.setSize(width, panel.getHeight() + height - total);
                                                missing = height;
                                                total = missing;
                                            }
                                        } else
                                        {
                                            total = missing;
                                        }
                                    }
                                    cursor++;
                                }
                            } else
                            {
                                cursor++;
                            }
                        }
                    }
                    if(mode == 0)
                        continue;
                }
            }
            // Both exits reset cursor to y = 0 and first to the first child for placement.
            cursor = 0;
            first = 0;
            break;
        }
        int slot = first;
        while(slot < count)
        {
            // Stacks every child from the top in index order at the container width, keeping the
            // heights set above. Hidden children have zero height and take no space.
            getComponent(slot).setBounds(0, cursor, width, getComponent(slot).getHeight());
            cursor += getComponent(slot).getHeight();
            slot++;
            if(mode != 0)
                break;
        }
    }

    public void setComponentVisible(Component component, boolean flag)
    {
        // Shows or hides only the first panel wrapping component, then validate reruns the
        // anchored layout. With no match nothing is toggled, but the layout still runs. Cast
        // failures are printed and the scan continues.
        int mode = sequence;
        int count = getComponentCount();
        int i = 0;
        while(i < count)
        {
            matched:
            {
                try
                {
                    CollapsiblePanel collapsiblepanel = (CollapsiblePanel)getComponent(i);
                    if(mode != 0)
                        return;
                    if(mode == 0 && collapsiblepanel.getContent() != component)
                        break matched;
                    collapsiblepanel.setVisible(flag);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                    break matched;
                }
                if(mode == 0)
                    break;
            }
            i++;
            if(mode != 0)
                break;
        }
        validate();
    }

    public void setComponentCollapsed(Component component, boolean flag)
    {
        // flag goes straight to the toggle's selected state, which isExpanded reads, so true
        // expands and false collapses. A change of state fires the panel's listener, which resizes
        // the panel, makes its content active and calls arrangeFrom. layoutFrom then runs anchored
        // at the match, or at the child count if nothing matched.
        int mode = sequence;
        int count = getComponentCount();
        int i = 0;
        while(i < count)
        {
            matched:
            {
                try
                {
                    CollapsiblePanel collapsiblepanel = (CollapsiblePanel)getComponent(i);
                    if(mode != 0)
                        return;
                    if(mode == 0 && collapsiblepanel.getContent() != component)
                        break matched;
                    collapsiblepanel.setToggleSelected(flag);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                    break matched;
                }
                if(mode == 0)
                    break;
            }
            i++;
            if(mode != 0)
                break;
        }
        layoutFrom(i);
    }

    /**
     * Lets ToggleStateListener record the toggled content; returns its argument unchanged.
     */
    static Component setActiveComponent(CollapsibleContainer collapsiblecontainer, Component component)
    {
        collapsiblecontainer.activeComponent = component;
        return component;
    }

}
