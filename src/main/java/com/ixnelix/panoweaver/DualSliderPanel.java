/*
 * Lays out two tabbed editor panels side by side and keeps their tab selections, the session
 * renderer's pair of indices and an object group in step. A selection change on either panel goes
 * through findNextIndex to pick a partner tab for the other panel, and the resulting pair goes to
 * the renderer's setIndices. Session events reaching propertyChange rebuild, reselect, enable or
 * clear the tabs of both panels. Point drags, markers and removals reported by each panel are
 * forwarded to the listener group. bindTo must be called with the session before session events
 * arrive, and the point handlers do nothing while the listener field is null.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.board.Vec2;
import com.ixnelix.panoweaver.model.ObjectGroup;
import com.ixnelix.panoweaver.model.PanoPage;

import java.awt.GridLayout;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to session property changes; the two panels are the only children it adds to its grid.
 */
public class DualSliderPanel extends JPanel
        implements PropertyChangeListener
{
    /**
     * Its tab is the first index of the pair sent to the renderer.
     */
    TabbedEditorPanel firstSlider = new TabbedEditorPanel();
    /**
     * Its tab is the second index of the pair sent to the renderer.
     */
    TabbedEditorPanel secondSlider = new TabbedEditorPanel();
    /**
     * Receives setCurrent, point moves, region creation and removal from both panels; every
     * handler that uses it returns early while it is null.
     */
    ObjectGroup listener;
    /**
     * buildLayout sets it to two columns with a 5 pixel horizontal gap before any panel is added.
     */
    GridLayout layout = new GridLayout();

    /**
     * Registered on the session's renderer in bindTo, not on the session itself.
     */
    PropertyChangeListener propertyListener=new PointPairChangeListener(this);

    /**
     * Any exception from buildLayout is printed and swallowed, so the panel is still constructed
     * when wiring stops partway.
     */
    public DualSliderPanel() {
        try {
            this.buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tests the event against decoded property names in order; the first match handles it and
     * returns, and an event matching none clears both panels.
     */
    public void propertyChange(PropertyChangeEvent evt) {

        String name = evt.getPropertyName();
        boolean eq;
        PanoramaSession session = PanoramaSession.getInstance();

        // An Integer new value is either a tab index or the -100 rebuild code.
        eq=name.equals(decode("")) && evt.getNewValue() instanceof Integer;
        if (eq) {
            int newValue = (Integer) evt.getNewValue();

            // -100 rebuilds both sliders and selects the first pair
            if (newValue == -100) {
                firstSlider.rebuildTabs(session);
                secondSlider.rebuildTabs(session);
                // The renderer pair resets to tab 0 for the first panel and tab 1 for the second.
                session.getRenderer().setIndices(0, 1);
                return;
            }

            // reselect a tab that is already the current one
            if (firstSlider.getSelectedTabIndex() == newValue) {
                // Only a panel whose selected tab equals newValue is touched; a panel on another
                // tab keeps its selection.
                firstSlider.selectTab(newValue);
            }

            if (secondSlider.getSelectedTabIndex() == newValue) {
                secondSlider.selectTab(newValue);
            }
            return;
        }

        // Needs Integer old and new values. A panel on either index reselects its current tab, for
        // example old 2 and new 4 with the second panel on tab 2 reselects tab 2 there; the else
        // keeps a panel from being reselected twice.
        eq=name.equals(decode("")) && evt.getOldValue() instanceof Integer && evt.getNewValue() instanceof Integer;
        if (eq) {
            int newValue = (Integer) evt.getNewValue();
            int oldValue = (Integer) evt.getOldValue();

            if (firstSlider.getSelectedTabIndex() == newValue) {
                firstSlider.selectTab(firstSlider
                        .getSelectedTabIndex());
            } else if (firstSlider.getSelectedTabIndex() == oldValue) {
                firstSlider.selectTab(firstSlider
                        .getSelectedTabIndex());
            }

            if (secondSlider.getSelectedTabIndex() == newValue) {
                secondSlider.selectTab(secondSlider
                        .getSelectedTabIndex());
            } else if (secondSlider.getSelectedTabIndex() == oldValue) {
                secondSlider.selectTab(secondSlider
                        .getSelectedTabIndex());
            }
            return;
        }

        eq=name.equals(decode(""));
        if (eq) {

            ArrayList itemList = session.getItemList();
            // List position i is used as tab i in both panels.
            int visibleTabNumber=itemList.size();

            // They stay -1 when no page of that type exists; with several such pages the last
            // position wins.
            int sphereIndex = -1;
            int photoIndex = -1;

            // pages of type 200 and 201 follow the session's states
            for (int i = 0; i < visibleTabNumber; i++) {
                PanoPage panoPage = (PanoPage) itemList.get(i);
                switch (panoPage.getCount()) {

                    case 200:
                        firstSlider.setTabEnabled(i, session
                                .isEnabled());
                        secondSlider.setTabEnabled(i, session
                                .isEnabled());
                        sphereIndex = i;
                        break;
                    case 201:
                        firstSlider.setTabEnabled(i, session
                                .isActive());
                        secondSlider.setTabEnabled(i, session
                                .isActive());
                        photoIndex = i;
                        break;
                    default:
                        break;
                }
            }

            // If either panel sits on one of those pages, both fall back to tabs 0 and 1 as after
            // a rebuild. With no type 200 page sphereIndex stays -1, so a panel with selection -1
            // also triggers the fallback.
            if ((firstSlider.getSelectedTabIndex() == sphereIndex)
                    || (firstSlider.getSelectedTabIndex() == photoIndex)
                    || (secondSlider.getSelectedTabIndex() == sphereIndex)
                    || (secondSlider.getSelectedTabIndex() == photoIndex)) {
                firstSlider.selectTab(0);
                secondSlider.selectTab(1);
            }
            return;
        }

        // Selecting -1 drops each panel's selection before its tabs are removed.
        firstSlider.selectTab(-1);
        firstSlider.clearTabs();
        secondSlider.selectTab(-1);
        secondSlider.clearTabs();
    }

    /**
     * Registers this panel under four decoded session property names and the point pair listener
     * on the renderer.
     */
    public void bindTo(PanoramaSession sesson) {
        sesson.addChangeListener(decode(""), this);
        sesson.addChangeListener(decode(""), this);
        sesson.addChangeListener(decode(""), this);
        sesson.addChangeListener(decode(""), this);
        sesson.getRenderer().addChangeListener(propertyListener);
    }

    /**
     * One listener is added to both viewers, so it sees clicks from either side; removal needs
     * that same instance.
     */
    public void addSliderMouseListener(MouseListener listener) {
        firstSlider.getViewer().addPointMouseListener(listener);
        secondSlider.getViewer().addPointMouseListener(listener);
    }

    public void removeSliderMouseListener(MouseListener listener) {
        firstSlider.getViewer().removePointMouseListener(listener);
        secondSlider.getViewer().removePointMouseListener(listener);

    }

    /**
     * Both viewers get the same zoom, but getSliderScale reads only the first viewer.
     */
    public void setSliderScale(double scale) {
        firstSlider.getViewer().setZoom(scale);
        secondSlider.getViewer().setZoom(scale);
    }

    public double getSliderScale() {
        return firstSlider.getViewer().getZoom();
    }

    public void refresh() {

    }

    // Picks the tab to pair with the changed one; pages of type 200 and 201 are never paired.
    private int findNextIndex(int tab1, int tab2, boolean forMap) {
        // Returns -1 when there is no session instance.
        PanoramaSession panoDoc = PanoramaSession.getInstance();
        if (panoDoc == null)
            return -1;

        ArrayList itemList = panoDoc.getItemList();

        // With forMap false and tab1 in range, tab1 is the changed tab and the result is the
        // second panel's partner. Otherwise the code below treats tab2 as changed and returns the
        // first panel's partner.
        if (!forMap && (tab1 >= 0) && (tab1 < itemList.size())) {
            switch (panoDoc.getItem(tab1).getCount()) {

                case 200:
                case 201:
                    // A changed tab on a type 200 or 201 page leaves the partner where it is.
                    return tab2;
                default:
                    break;
            }

            // A tab2 with no item or a type 200 or 201 page is returned unchanged.
            PanoPage item = panoDoc.getItem(tab2);
            if (item == null) {
                return tab2;
            }
            switch (item.getCount()) {
                case 200:
                case 201:
                    return tab2;
                default:
                    break;
            }

            // The partner advances one tab and wraps to 0. With 5 items, tab1 4 gives 0 and tab1 2
            // gives 3, unless item 3 is type 200 or 201, which also gives 0.
            if (tab1 == (itemList.size() - 1))
                return 0;

            switch (panoDoc.getItem(tab1 + 1).getCount()) {

                case 200:
                case 201:
                    return 0;

                default:
                    break;
            }

            return tab1 + 1;
        }

        // Reached when forMap is true or tab1 is outside the list; an out of range tab2 yields -1.
        if ((tab2 < 0) || (tab2 >= itemList.size())) {
            return -1;
        }

        switch (panoDoc.getItem(tab2).getCount()) {

            case 200:
            case 201:
                return tab1;
            default:
                break;
        }

        PanoPage item = panoDoc.getItem(tab1);
        if (item == null) {
            return tab1;
        }
        switch (item.getCount()) {
            case 200:
            case 201:
                return tab1;
            default:
                break;
        }

        // The partner steps back one tab, so tab2 3 gives 2. At tab2 0 it wraps to one less than
        // the count of the object from createListener(), not the item list size.
        if (tab2 == 0) {
            int count = panoDoc.createListener().getCount();
            return count - 1;
        }

        return tab2 - 1;
    }

    /**
     * Each panel gets two change listeners and three property routers, one router per decoded
     * name; the routers dispatch by name and value type.
     */
    private void buildLayout() throws Exception {
        setLayout(layout);

        layout.setColumns(2);
        layout.setHgap(5);

        // The change listener feeds tab selection to the renderer; the state listener sends the
        // selected object to the listener group.
        firstSlider.addChangeListener(new PanelChangeListenerOne(this));
        firstSlider.addStateListener(new PanelChangeListenerTwo(this));

        this.firstSlider.addPropertyChangeListener(
                decode(""), new FirstSliderPropertyRouter(this));

        this.firstSlider.addPropertyChangeListener(
                decode(""), new FirstSliderPropertyRouter(this));

        this.firstSlider.addPropertyChangeListener(
                decode(""), new FirstSliderPropertyRouter(this));

        secondSlider.addChangeListener(new PanelChangeListenerThree(this));
        secondSlider.addStateListener(new PanelChangeListenerFour(this));

        secondSlider.addPropertyChangeListener(decode(""),
                new SecondSliderPropertyRouter(this));

        secondSlider.addPropertyChangeListener(decode(""),
                new SecondSliderPropertyRouter(this));

        secondSlider.addPropertyChangeListener(decode(""),
                new SecondSliderPropertyRouter(this));

        // Added first, so the first panel sits on the left.
        this.add(firstSlider, null);
        this.add(secondSlider, null);
    }

    private void firstSlider_eventHandle(ChangeEvent paramChangeEvent) {
        // The changed panel is read with getTabSelectionIndex, and the pair sent is this tab then
        // its partner.
        int tab1 = this.firstSlider.getTabSelectionIndex();
        int tab2 = findNextIndex(tab1, this.secondSlider.getTabSelectionIndex(), false);
        PanoramaSession panoDoc = PanoramaSession.getInstance();
        panoDoc.getRenderer().setIndices(tab1, tab2);
    }

    private void firstSliderMoved_eventHandle(ChangeEvent paramChangeEvent) {
        if (this.listener == null)
            return;

        // The selected object becomes the group's current object; the second panel does the same
        // in secondSliderMoved_eventHandle.
        Object selectedItem = this.firstSlider.getSelectedObject();
        this.listener.setCurrent(selectedItem);
    }

    private void firstSlider_propertyChange(PropertyChangeEvent paramPropertyChangeEvent) {
        Object object1;
        Vec2 newValue;

        if (this.listener == null)
            return;

        // The old value names the moved point and the Vec2 new value its position; the router
        // checks the type before this cast. This panel moves start points and the second panel
        // moves end points.
        object1 = paramPropertyChangeEvent.getOldValue();
        newValue = (Vec2) paramPropertyChangeEvent.getNewValue();
        double d1 = newValue.getX();
        double d2 = newValue.getY();

        listener.moveStartPoint(object1, d1, d2);
    }

    private void onFirstValueChanged(PropertyChangeEvent paramPropertyChangeEvent) {
        // A region is made only when both selectors report value 0, from both selectors' points
        // with the constant 2. Marker events from either panel run the same check.
        if ((firstSlider.getSelector().getValue() != 0) || (secondSlider.getSelector().getValue() != 0)) {
            return;
        }
        if (listener == null)
            return;
        listener.createRegion(firstSlider.getSelector().getPoint(), secondSlider.getSelector().getPoint(), 2);
    }

    private void onItemRemoved(PropertyChangeEvent paramPropertyChangeEvent) {
        if (this.listener == null)
            return;
        // The router sends only events with a null new value here, so the old value is the object
        // to remove.
        Object toRemoved = paramPropertyChangeEvent.getOldValue();
        listener.remove(toRemoved);
    }

    private void secondSlider_eventHandle(ChangeEvent paramChangeEvent) {
        // tab2 holds the first panel's tab and tab1 the second's. With forMap true the result is
        // the first panel's partner, for example the second panel on tab 3 gives 2, and the
        // renderer gets that partner first.
        int tab2 = this.firstSlider.getSelectedTabIndex();
        int tab1 = this.secondSlider.getTabSelectionIndex();

        int ret = findNextIndex(tab2, tab1, true);
        PanoramaSession panoDoc = PanoramaSession.getInstance();

        panoDoc.getRenderer().setIndices(ret, tab1);
    }

    private void secondSliderMoved_eventHandle(ChangeEvent paramChangeEvent) {
        if (this.listener == null)
            return;
        // Makes the second panel's selected object the group's current one.
        Object selectedItem = this.secondSlider.getSelectedObject();
        this.listener.setCurrent(selectedItem);
    }

    private void secondSlider_propertyChange(PropertyChangeEvent paramPropertyChangeEvent) {
        Object object1;
        Vec2 newValue;

        if (this.listener == null)
            return;

        // Same as the first panel's handler, but it moves the end point.
        object1 = paramPropertyChangeEvent.getOldValue();
        newValue = (Vec2) paramPropertyChangeEvent.getNewValue();
        double d1 = newValue.getX();
        double d2 = newValue.getY();

        listener.moveEndPoint(object1, d1, d2);
    }

    private void onSecondValueChanged(PropertyChangeEvent paramPropertyChangeEvent) {

        // Same check as onFirstValueChanged, so a marker on either panel can make the region once
        // both selectors read 0.
        if ((firstSlider.getSelector().getValue() != 0) || (secondSlider.getSelector().getValue() != 0)) {
            return;
        }
        if (listener == null)
            return;

        listener.createRegion(firstSlider.getSelector().getPoint(), secondSlider.getSelector().getPoint(), 2);
    }

    private void onSecondItemRemoved(PropertyChangeEvent paramPropertyChangeEvent) {

        if (this.listener == null)
            return;
        // The old value is removed from the group; the router sends only events with a null new
        // value.
        Object toRemoved = paramPropertyChangeEvent.getOldValue();
        listener.remove(toRemoved);
    }

    /**
     * XORs each character with a key picked by its position modulo 5 from five fixed values. The
     * result is a new string of the same length, and running it twice restores the input.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }

    /**
     * Forwards the first panel's tab selection changes to firstSlider_eventHandle.
     */
    private class PanelChangeListenerOne implements ChangeListener {

        DualSliderPanel listener;

        PanelChangeListenerOne(DualSliderPanel listener) {
            this.listener = listener;
        }

        public void stateChanged(ChangeEvent paramChangeEvent) {
            listener.firstSlider_eventHandle(paramChangeEvent);
        }
    }

    /**
     * Forwards the first panel's state changes to firstSliderMoved_eventHandle.
     */
    private class PanelChangeListenerTwo implements ChangeListener {

        DualSliderPanel listener;

        PanelChangeListenerTwo(DualSliderPanel listener) {
            this.listener = listener;
        }

        public void stateChanged(ChangeEvent paramChangeEvent) {
            listener.firstSliderMoved_eventHandle(paramChangeEvent);
        }
    }

    /**
     * Dispatches by decoded name and new value type. A Vec2 moves a start point, a CrosshairMarker
     * may create a region and null removes an object. Any other combination is ignored.
     */
    private class FirstSliderPropertyRouter implements PropertyChangeListener {

        DualSliderPanel listener;

        FirstSliderPropertyRouter(DualSliderPanel listener) {
            this.listener = listener;
        }

        public void propertyChange(PropertyChangeEvent paramPropertyChangeEvent) {
            if (paramPropertyChangeEvent.getPropertyName().equals(
                    decode("")) && paramPropertyChangeEvent.getNewValue() instanceof Vec2) {
                listener.firstSlider_propertyChange(paramPropertyChangeEvent);
            } else if (paramPropertyChangeEvent.getPropertyName().equals(
                    decode("")) && paramPropertyChangeEvent.getNewValue() instanceof CrosshairMarker) {
                listener.onFirstValueChanged(paramPropertyChangeEvent);
            } else if (paramPropertyChangeEvent.getPropertyName().equals(
                    decode("")) && paramPropertyChangeEvent.getNewValue() == null) {
                listener.onItemRemoved(paramPropertyChangeEvent);
            }
        }
    }

    /**
     * Forwards the second panel's tab selection changes to secondSlider_eventHandle.
     */
    private class PanelChangeListenerThree implements ChangeListener {

        DualSliderPanel listener;

        PanelChangeListenerThree(DualSliderPanel listener) {
            this.listener = listener;
        }

        public void stateChanged(ChangeEvent paramChangeEvent) {
            listener.secondSlider_eventHandle(paramChangeEvent);
        }
    }

    /**
     * Forwards the second panel's state changes to secondSliderMoved_eventHandle.
     */
    private class PanelChangeListenerFour implements ChangeListener {

        DualSliderPanel listener;

        PanelChangeListenerFour(DualSliderPanel listener) {
            this.listener = listener;
        }

        public void stateChanged(ChangeEvent paramChangeEvent) {
            listener.secondSliderMoved_eventHandle(paramChangeEvent);
        }
    }

    /**
     * Mirrors the first router for the second panel, but a Vec2 moves an end point instead of a
     * start point.
     */
    private class SecondSliderPropertyRouter implements PropertyChangeListener {

        DualSliderPanel listener;

        SecondSliderPropertyRouter(DualSliderPanel listener) {
            this.listener = listener;
        }

        public void propertyChange(PropertyChangeEvent paramPropertyChangeEvent) {

            if (paramPropertyChangeEvent.getPropertyName().equals(
                    decode("")) && paramPropertyChangeEvent.getNewValue() instanceof Vec2)
                listener.secondSlider_propertyChange(paramPropertyChangeEvent);
            else if (paramPropertyChangeEvent.getPropertyName().equals(
                    decode("")) && paramPropertyChangeEvent.getNewValue() instanceof CrosshairMarker)
                listener.onSecondValueChanged(paramPropertyChangeEvent);
            else if (paramPropertyChangeEvent.getPropertyName().equals(
                    decode("")) && paramPropertyChangeEvent.getNewValue() == null)
                listener.onSecondItemRemoved(paramPropertyChangeEvent);
        }
    }
}
