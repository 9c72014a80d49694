/*
 * Keeps numbered markers on the panel's two sliders in step with point pairs held by a
 * PairRegistry. propertyChange picks one branch by the event's property name, and each branch
 * rebuilds, appends, removes, moves or selects markers. Each point pair is drawn as two markers
 * that share a label and colours: one on firstSlider at the pair's start point and a twin on
 * secondSlider at its end point, both tagged with the region's identity. The panel's listener
 * field holds the current link between two pages; the first branch replaces it, and the other
 * branches compare it with the page indices the event carries. Colours are either red or green,
 * chosen by how many points the link holds, or taken in turn from LabelMarker's colour sequence.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.board.Vec2;
import com.ixnelix.panoweaver.model.FlaggedRegion;
import com.ixnelix.panoweaver.model.PairRegistry;
import com.ixnelix.panoweaver.model.PanoPage;

import java.awt.Color;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PointPairChangeListener implements PropertyChangeListener
{
    /**
     * The panel whose firstSlider, secondSlider and listener fields are read and changed directly
     * throughout this class.
     */
    private final DualSliderPanel panel;

    PointPairChangeListener(DualSliderPanel dualsliderpanel)
    {
        super();
        panel = dualsliderpanel;
    }

    /**
     * Appends one marker pair for a newly added region at the end of both sliders, using the
     * current link's start and end points for that region. The point count for the red or green
     * choice is the link's getState() plus getCurrentIndex(), read after the region has been added
     * to the link.
     */
    private void applyPointState(FlaggedRegion flaggedRegion)
    {
        // A region that reports itself not enabled gets no markers, the same rule the rebuild
        // branch applies when it skips disabled regions.
        if(Config.guard == 0 && !flaggedRegion.isEnabled())
            return;
        boolean flag = true;
        int i = panel.listener.getState() + panel.listener.getCurrentIndex();
        // Existing red markers turn green once the point count reaches 3, or 6 in mode 11
        boolean flag1 = false;
        // Only the exact counts 3 and 6 set flag1; for example, at a count of 4 outside mode 11,
        // flag stays true and flag1 stays false, so the new marker is green while older markers
        // keep their colours.
        if(i < 3)
            flag = false;
        else if(i == 3)
            flag1 = PanoramaSession.getInstance().getMode() != 11;
        else if(i == 6)
            flag1 = PanoramaSession.getInstance().getMode() == 11;
        if(Config.guard != 0 || flag1)
        {
            // Both loops change only markers whose background is still red; items that are not
            // LabelMarker, and markers already carrying a sequence colour, are left untouched.
            int j = panel.firstSlider.getItemCount();
            for(int k = 0; k < j; k++)
            {
                Object obj = panel.firstSlider.getItemAt(k);
                if(Config.guard != 0)
                    return;
                if(obj instanceof LabelMarker)
                {
                    LabelMarker labelmarker;
                    if(Config.guard != 0 || ((LabelMarker)obj).currentBackground().equals(LabelMarker.redColor))
                    {
                        labelmarker = (LabelMarker)obj;
                        labelmarker.setLabelBackground(LabelMarker.greenColor);
                    }
                }
            }

            j = panel.secondSlider.getItemCount();
            for(int l = 0; l < j; l++)
            {
                Object obj1 = panel.secondSlider.getItemAt(l);
                if(Config.guard != 0)
                    return;
                if(obj1 instanceof LabelMarker)
                {
                    LabelMarker labelmarker1;
                    if(Config.guard != 0 || ((LabelMarker)obj1).currentBackground().equals(LabelMarker.redColor))
                    {
                        labelmarker1 = (LabelMarker)obj1;
                        labelmarker1.setLabelBackground(LabelMarker.greenColor);
                    }
                }
            }
        }

        Color color = null;
        Color color1 = null;
        // Bit value 2 of the region's flags chooses the scheme: when it is clear, the marker gets
        // red or green with a black second colour; when it is set, it gets the next pair from
        // LabelMarker's colour sequence.
        if(Config.guard != 0 || (flaggedRegion.getFlags() & 2) != 2)
        {
            color1 = Color.black;
            if(!flag)
                color = LabelMarker.redColor;
            else
                color = LabelMarker.greenColor;
        } else
        {
            color = LabelMarker.nextColor();
            color1 = LabelMarker.currentColor();
        }
        LabelMarker labelmarker2 = new LabelMarker();
        labelmarker2.setColors(color, color1);
        // The label is the item count before adding, minus one; for example, with 4 items already
        // on firstSlider the new marker reads 3. The twin on secondSlider reuses this text, so
        // both markers of the pair show the same number.
        String s = String.valueOf(panel.firstSlider.getItemCount() - 1);
        labelmarker2.setLabelText(s);
        panel.firstSlider.addItem(labelmarker2);
        labelmarker2.placeAt(panel.firstSlider.getViewer());
        // A clone of the start point is passed rather than the link's own Vec2, and the region's
        // identity goes with it as the second argument; later branches look markers up by that
        // identity.
        labelmarker2.setGeoPosition((Vec2)panel.listener.startPointOf(flaggedRegion).clone(), flaggedRegion.getIdentity());
        LabelMarker labelmarker3 = new LabelMarker();
        labelmarker3.setColors(color, color1);
        labelmarker3.setLabelText(s);
        panel.secondSlider.addItem(labelmarker3);
        labelmarker3.placeAt(panel.secondSlider.getViewer());
        labelmarker3.setGeoPosition((Vec2)panel.listener.endPointOf(flaggedRegion).clone(), flaggedRegion.getIdentity());
        // secondSlider's onChange is called with the new marker and 0, and keyboard focus goes to
        // the second-slider marker rather than the first.
        panel.secondSlider.onChange(labelmarker3, 0);
        labelmarker3.requestFocus();
    }

    // Reverses the XOR obfuscation of the string constants
    private static String decodeString(String s)
    {
        char ac[] = s.toCharArray();
        int i = 0;
        while(i < ac.length)
        {
            int j = ac[i];
            // The key cycles through five values by position, so characters 0, 5, 10 and so on
            // share a key. Passing the result through again restores the input, because XOR with
            // the same key cancels itself.
            switch(i % 5)
            {
            case 0:
                j ^= 0xd;
                break;

            case 1:
                j ^= 0x17;
                break;

            case 2:
                j ^= 0x3d;
                break;

            case 3:
                j ^= 1;
                break;

            default:
                j ^= 0x71;
                break;
            }
            // The narrowing cast loses nothing, since every key is below 0x80 and only flips low
            // bits of the char value.
            ac[i] = (char)j;
            i++;
        }

        return new String(ac);
    }

    /**
     * The property names are tested in an else-if chain, so each event runs at most one branch.
     */
    @Override
    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        PanoramaSession panoramasession = PanoramaSession.getInstance();
        // The session supplies pages and the mode, and its renderer is the PairRegistry that hands
        // out the link between two page indices.
        PairRegistry pairregistry = PanoramaSession.getInstance().getRenderer();
        if(Config.guard != 0 || propertychangeevent.getPropertyName().equals(decodeString("")))
        {
            // First branch: shows the registry's current page pair on both sliders. When both
            // pages exist, it replaces panel.listener with their link and rebuilds every marker
            // from that link.
            panel.firstSlider.selectTab(pairregistry.getFirstIndex());
            panel.secondSlider.selectTab(pairregistry.getSecondIndex());
            PanoPage panopage1 = panoramasession.getItem(pairregistry.getFirstIndex());
            PanoPage panopage2 = panoramasession.getItem(pairregistry.getSecondIndex());
            if(Config.guard != 0 || panopage1 != null)
            {
                if(Config.guard != 0 || panopage2 != null)
                {
                    // Both sliders are cleared before the new link is read, so no marker from the
                    // previous pair remains.
                    panel.firstSlider.reset();
                    panel.secondSlider.reset();
                    // The link is looked up by each page's getCount(), not by the tab indices
                    // selected above.
                    panel.listener = pairregistry.getLink(panopage1.getCount(), panopage2.getCount());
                    // Labels start at 1 and advance only for enabled regions, so the numbering has
                    // no gaps; for example, if regions 0 and 2 are enabled and region 1 is not,
                    // they are labelled 1 and 2.
                    int i = 1;
                    boolean flag = true;
                    // For example, a count of 4 gives green markers outside mode 11 and red
                    // markers in mode 11.
                    int j = panel.listener.getState() + panel.listener.getCurrentIndex();
                    // Markers stay red below 3 points, or below 6 points in mode 11
                    if(j < 3)
                        flag = false;
                    else if(j < 6 && panoramasession.getMode() == 11)
                        flag = false;
                    LabelMarker.resetColors();
                    int k = panel.listener.getRegionCount();
                    for(int i1 = 0; Config.guard != 0 || i1 < k; i1++)
                    {
                        if(Config.guard != 0)
                            return;
                        Object obj = null;
                        Object obj1 = null;
                        if(Config.guard != 0 || panel.listener.isEnabled(i1))
                        {
                            // Priority bit value 2 plays the same role as the flags bit in
                            // applyPointState: when set, the marker takes a sequence colour pair;
                            // when clear, it takes red or green with black.
                            if(Config.guard != 0 || (panel.listener.getPriority(i1) & 2) != 2)
                            {
                                obj1 = Color.black;
                                if(!flag)
                                    obj = LabelMarker.redColor;
                                else
                                    obj = LabelMarker.greenColor;
                                if(Config.guard != 0)
                                {
                                    obj = LabelMarker.nextColor();
                                    obj1 = LabelMarker.currentColor();
                                }
                            } else
                            {
                                obj = LabelMarker.nextColor();
                                obj1 = LabelMarker.currentColor();
                            }
                            LabelMarker labelmarker = new LabelMarker();
                            labelmarker.setColors(((Color) (obj)), ((Color) (obj1)));
                            String s = String.valueOf(i++);
                            labelmarker.setLabelText(s);
                            panel.firstSlider.addItem(labelmarker);
                            // Each first-slider marker sits at a clone of the region's start
                            // point, and its twin on secondSlider at a clone of the end point;
                            // both get getValue(i1) as the second argument.
                            labelmarker.setGeoPosition((Vec2)panel.listener.getStartPoint(i1).clone(), panel.listener.getValue(i1));
                            labelmarker.placeAt(panel.firstSlider.getViewer());
                            LabelMarker labelmarker1 = new LabelMarker();
                            labelmarker1.setColors(((Color) (obj)), ((Color) (obj1)));
                            labelmarker1.setLabelText(s);
                            panel.secondSlider.addItem(labelmarker1);
                            labelmarker1.setGeoPosition((Vec2)panel.listener.getEndPoint(i1).clone(), panel.listener.getValue(i1));
                            labelmarker1.placeAt(panel.secondSlider.getViewer());
                        }
                    }

                }
            }
        }
        else if(Config.guard != 0 || propertychangeevent.getPropertyName().equals(decodeString("")))
        {
            // Second branch: the old value is a Point holding two page indices, and the new value
            // is the added FlaggedRegion. The marker pair is added only when the Point names the
            // current link's pair in either order; for example, (2,5) matches a link from index 5
            // to index 2.
            Point point = (Point)propertychangeevent.getOldValue();
            if(Config.guard != 0 || panel.listener != null)
            {
                if(Config.guard != 0 || panel.listener.getStartIndex() == point.x && panel.listener.getEndIndex() == point.y || Config.guard != 0 || panel.listener.getStartIndex() == point.y && panel.listener.getEndIndex() == point.x)
                {
                    FlaggedRegion flaggedregion = (FlaggedRegion)propertychangeevent.getNewValue();
                    applyPointState(flaggedregion);
                }
            }
        }
        else if(Config.guard != 0 || propertychangeevent.getPropertyName().equals(decodeString("")))
        {
            // Third branch: the same Point check applies. The new value is first compared with two
            // decoded strings, and anything else is treated as the FlaggedRegion to remove.
            Point point1 = (Point)propertychangeevent.getOldValue();
            if(Config.guard != 0 || panel.listener != null)
            {
                if(Config.guard != 0 || panel.listener.getStartIndex() == point1.x && panel.listener.getEndIndex() == point1.y || Config.guard != 0 || panel.listener.getStartIndex() == point1.y && panel.listener.getEndIndex() == point1.x)
                {
                    boolean flag2 = false;
                    if(Config.guard != 0 || propertychangeevent.getNewValue().equals(decodeString("")))
                        flag2 = true;
                    if(Config.guard != 0 || flag2)
                    {
                        // This is a full rebuild in which every region, enabled or not, gets a
                        // pair coloured from the sequence, with labels counting from 1. Unlike the
                        // first branch, it uses no red or green scheme and makes no resetColors
                        // call. The branch returns after validate, so the checks below are
                        // skipped.
                        panel.firstSlider.reset();
                        panel.secondSlider.reset();
                        int k1 = 1;
                        int j2 = panel.listener.getRegionCount();
                        for(int k2 = 0; Config.guard != 0 || k2 < j2; k2++)
                        {
                            Object obj5 = LabelMarker.nextColor();
                            Object obj6 = LabelMarker.currentColor();
                            LabelMarker labelmarker4 = new LabelMarker();
                            labelmarker4.setColors(((Color) (obj5)), ((Color) (obj6)));
                            String s2 = String.valueOf(k1++);
                            labelmarker4.setLabelText(s2);
                            panel.firstSlider.addItem(labelmarker4);
                            labelmarker4.setGeoPosition((Vec2)panel.listener.getStartPoint(k2).clone(), panel.listener.getValue(k2));
                            labelmarker4.placeAt(panel.firstSlider.getViewer());
                            LabelMarker labelmarker5 = new LabelMarker();
                            labelmarker5.setColors(((Color) (obj5)), ((Color) (obj6)));
                            labelmarker5.setLabelText(s2);
                            panel.secondSlider.addItem(labelmarker5);
                            labelmarker5.setGeoPosition((Vec2)panel.listener.getEndPoint(k2).clone(), panel.listener.getValue(k2));
                            labelmarker5.placeAt(panel.secondSlider.getViewer());
                        }

                        panel.validate();
                        return;
                    }
                    if(Config.guard != 0 || propertychangeevent.getNewValue().equals(decodeString("")))
                    {
                        // A fresh link is fetched for the same two indices, and both sliders are
                        // cleared without any markers being added back.
                        panel.listener = pairregistry.getLink(panel.listener.getStartIndex(), panel.listener.getEndIndex());
                        panel.firstSlider.reset();
                        panel.secondSlider.reset();
                        panel.repaint();
                        return;
                    }
                    FlaggedRegion flaggedregion1 = (FlaggedRegion)propertychangeevent.getNewValue();
                    // The removed region's marker is found by its identity; -1 means this slider
                    // holds no such marker, and the slider is left as it is.
                    int l2 = panel.firstSlider.indexOfItem(flaggedregion1.getIdentity());
                    if(Config.guard != 0 || l2 > -1)
                    {
                        LabelMarker labelmarker6 = (LabelMarker)panel.firstSlider.getItemAt(l2);
                        panel.firstSlider.removeItem(labelmarker6);
                        // Markers after the removed one are relabelled to their index minus one,
                        // the same rule applyPointState uses. For example, after removing index 2,
                        // the item that moves into index 2 is labelled 1.
                        int i3 = panel.firstSlider.getItemCount();
                        for(int j3 = l2; Config.guard != 0 || j3 < i3; j3++)
                        {
                            Object obj9 = panel.firstSlider.getItemAt(l2);
                            if(Config.guard != 0 || obj9 instanceof LabelMarker)
                                ((LabelMarker)panel.firstSlider.getItemAt(j3)).setLabelText(String.valueOf(j3 - 1));
                        }

                        panel.firstSlider.repaint();
                    }
                    l2 = panel.secondSlider.indexOfItem(flaggedregion1.getIdentity());
                    if(Config.guard != 0 || l2 > -1)
                    {
                        LabelMarker labelmarker7 = (LabelMarker)panel.secondSlider.getItemAt(l2);
                        panel.secondSlider.removeItem(labelmarker7);
                        int k3 = panel.secondSlider.getItemCount();
                        for(int l3 = l2; Config.guard != 0 || l3 < k3; l3++)
                        {
                            Object obj10 = panel.secondSlider.getItemAt(l2);
                            if(Config.guard != 0 || obj10 instanceof LabelMarker)
                                ((LabelMarker)panel.secondSlider.getItemAt(l3)).setLabelText(String.valueOf(l3 - 1));
                        }

                        panel.secondSlider.repaint();
                    }
                }
            }
        }
        else if(Config.guard != 0 || propertychangeevent.getPropertyName().equals(decodeString("")))
        {
            Point point2 = (Point)propertychangeevent.getOldValue();
            if(Config.guard != 0 || panel.listener != null)
            {
                if(Config.guard != 0 || panel.listener.getStartIndex() == point2.x && panel.listener.getEndIndex() == point2.y || Config.guard != 0 || panel.listener.getStartIndex() == point2.y && panel.listener.getEndIndex() == point2.x)
                {
                    // Fourth branch: a region has moved. Its first-slider marker takes the new
                    // start point, and if that marker was green or red it switches to the next
                    // sequence colour pair. The second-slider marker takes the new end point and
                    // the same new colours.
                    FlaggedRegion flaggedregion2 = (FlaggedRegion)propertychangeevent.getNewValue();
                    Object obj2 = null;
                    Object obj3 = null;
                    int i2 = panel.firstSlider.getItemCount();
                    for(int l1 = 0; Config.guard != 0 || l1 < i2; l1++)
                    {
                        boolean flag3 = panel.firstSlider.getItemAt(l1) instanceof LabelMarker;
                        if(Config.guard != 0 || flag3)
                        {
                            LabelMarker labelmarker2 = (LabelMarker)panel.firstSlider.getItemAt(l1);
                            if(Config.guard != 0 || labelmarker2.getUserData().equals(flaggedregion2.getIdentity()))
                            {
                                labelmarker2 = (LabelMarker)panel.firstSlider.getItemAt(l1);
                                labelmarker2.setGeoPosition((Vec2)panel.listener.startPointOf(flaggedregion2).clone(), flaggedregion2.getIdentity());
                                if(Config.guard != 0 || labelmarker2.currentBackground().equals(LabelMarker.greenColor))
                                {
                                    obj2 = LabelMarker.nextColor();
                                    obj3 = LabelMarker.currentColor();
                                    labelmarker2.setColors(((Color) (obj2)), ((Color) (obj3)));
                                } else
                                if(Config.guard != 0 || labelmarker2.currentBackground().equals(LabelMarker.redColor))
                                {
                                    obj2 = LabelMarker.nextColor();
                                    obj3 = LabelMarker.currentColor();
                                    labelmarker2.setColors(((Color) (obj2)), ((Color) (obj3)));
                                } else
                                if(Config.guard != 0)
                                {
                                    obj2 = labelmarker2.currentBackground();
                                    obj3 = LabelMarker.currentColor();
                                    labelmarker2.setColors(((Color) (obj2)), ((Color) (obj3)));
                                }
                                // The loop stops at the first marker with a matching identity.
                                // obj2 and obj3 stay null when that marker was neither green nor
                                // red, and the second loop then leaves its twin's colours alone.
                                break;
                            }
                        }
                    }

                    i2 = panel.secondSlider.getItemCount();
                    for(int i3 = 0; Config.guard != 0 || i3 < i2; i3++)
                    {
                        if(Config.guard != 0)
                            return;
                        boolean flag5 = panel.secondSlider.getItemAt(i3) instanceof LabelMarker;
                        if(Config.guard != 0 || flag5)
                        {
                            LabelMarker labelmarker3 = (LabelMarker)panel.secondSlider.getItemAt(i3);
                            if(Config.guard != 0 || labelmarker3.getUserData().equals(flaggedregion2.getIdentity()))
                            {
                                labelmarker3 = (LabelMarker)panel.secondSlider.getItemAt(i3);
                                labelmarker3.setGeoPosition((Vec2)panel.listener.endPointOf(flaggedregion2).clone(), flaggedregion2.getIdentity());
                                // Colours are copied only when the first loop chose new ones, so
                                // the twin keeps matching the first-slider marker.
                                if(Config.guard != 0 || obj2 != null)
                                {
                                    if(Config.guard != 0 || obj3 != null)
                                        labelmarker3.setColors(((Color) (obj2)), ((Color) (obj3)));
                                }
                                break;
                            }
                        }
                    }

                }
            }
        }
        else if(Config.guard != 0 || propertychangeevent.getPropertyName().equals(decodeString("")))
        {
            // Last branch: selection. After the same Point check, a non-null region selects its
            // markers on both sliders by identity, and a null region clears the selection on both.
            Point point3 = (Point)propertychangeevent.getOldValue();
            if(Config.guard != 0 || panel.listener != null)
                if(Config.guard != 0 || panel.listener.getStartIndex() == point3.x && panel.listener.getEndIndex() == point3.y || Config.guard != 0 || panel.listener.getStartIndex() == point3.y && panel.listener.getEndIndex() == point3.x)
                {
                    FlaggedRegion flaggedregion3 = (FlaggedRegion)propertychangeevent.getNewValue();
                    if(Config.guard != 0 || flaggedregion3 != null)
                    {
                        panel.firstSlider.selectObject(flaggedregion3.getIdentity());
                        panel.secondSlider.selectObject(flaggedregion3.getIdentity());
                    } else
                    {
                        panel.firstSlider.selectObject((Object)null);
                        panel.secondSlider.selectObject((Object)null);
                    }
                }
        }
    }
}
