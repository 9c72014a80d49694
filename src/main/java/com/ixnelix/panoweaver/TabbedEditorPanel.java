/*
 * Shows a row of tabs, one per page of the current PanoramaSession, above a scrollable image
 * viewer that holds overlay components such as markers, a magnifier preview and a crosshair
 * selector. Choosing a tab loads that page's image into the viewer, and tab-pane changes are
 * passed on to change listeners. The panel tracks one selected ValueHolder: onChange and
 * selectObject move the selection, writing 0 to the new one and 1 to the old one or to the
 * selector. Selection changes made through onChange are reported to state listeners. Delete and
 * arrow keys act on a selected LabelMarker and report through property change events.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.panoweaver.image.ImageUtil;
import com.ixnelix.panoweaver.model.PanoPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabbedEditorPanel extends JPanel implements ChangeCallback {
	public final static String PREFIX_TEXT = "";
	public final static String SUFFIX_TEXT = "";
	public final static String EMPTY_LABEL = "";
	public final static String DEFAULT_LABEL = "";

    BorderLayout layout = new BorderLayout();
    JTabbedPane tabbedPane = new TabPane(this);
    ScrollableImagePanel viewer = new ScrollableImagePanel();
    MagnifierPanel preview = new MagnifierPanel();
    CrosshairMarker selector = new CrosshairMarker();
    Robot robot;
    /**
     * Current selection, or null when nothing is selected; onChange, selectObject and removeItem
     * are the only writers.
     */
    ValueHolder selected;

    /**
     * Receives the tab pane's own events through onTabChanged, not the shared changeEvent.
     */
    Vector changeListeners = new Vector();
    ChangeListener tabChangeHandler = new ViewChangeListener((TabbedEditorPanel) this);
    /**
     * Told about selection changes through onChange, always with the shared changeEvent below.
     */
    Vector stateListeners = new Vector();
    ChangeEvent changeEvent = new ChangeEvent((Object) this);

    DragCursorListener mouseHandler = new DragCursorListener((TabbedEditorPanel) this);
    /**
     * Tab index last asked for through selectTab; -1 means none. It is kept even when out of
     * range, so rebuildTabs can apply it once enough tabs exist.
     */
    int selectedIndex = -1;

    /**
     * Any exception from initComponents is printed and swallowed, so construction always returns,
     * with the panel possibly only partly set up.
     */
    public TabbedEditorPanel() {
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The Vector keeps duplicates, so a listener added twice is called twice; removal takes out
     * only the first occurrence.
     */
    public synchronized void addChangeListener(ChangeListener l) {
        changeListeners.add(l);
    }

    public synchronized void removeChangeListener(ChangeListener l) {
        changeListeners.remove(l);
    }

    public synchronized void addStateListener(ChangeListener l) {
        stateListeners.add(l);
    }

    public synchronized void removeStateListener(ChangeListener l) {
        stateListeners.remove(l);
    }

    /**
     * Replaces every tab with one per session page; each tab holds a new ControllerComponent,
     * while the viewer sits outside the tabs.
     */
    public void rebuildTabs(PanoramaSession session) {
        int size = session.getItemList().size();

        // Detaching the handler first keeps removeAll, addTab and the restore below from firing
        // change listeners while the tabs are rebuilt.
        tabbedPane.removeChangeListener(tabChangeHandler);
        tabbedPane.removeAll();

        for (int i = 0; i < size; i++) {
            String label = "";
            int type = ((PanoPage) session.getItemList().get(i)).getCount();

            // Pages whose count is 200 or 201 get fixed labels; any other page gets a numbered
            // label using its 1-based position, so the third page (i = 2) shows 3.
            switch (type) {
                case 200:
                    label = decodeString("");

                    break;

                case 201:
                    label = decodeString("");

                    break;

                default:
                    label = decodeString("") + (i + 1) + decodeString(
                                "");
            }

            try {
                tabbedPane.addTab(label, new ControllerComponent((TabbedEditorPanel) this));
            } catch (IndexOutOfBoundsException exxx) {
                System.out.println(decodeString("") + size +
                                   decodeString("") + i);
            }
        }

        // Reapplies the remembered index only when it is in range; for example selectedIndex 4
        // with three tabs leaves the pane's default choice.
        if ((selectedIndex >= 0) && (selectedIndex < tabbedPane.getTabCount()))
            tabbedPane.setSelectedIndex(selectedIndex);

        tabbedPane.addChangeListener(tabChangeHandler);
    }

	public void setTabEnabled(int nIdx, boolean bEnabled) {
		tabbedPane.setEnabledAt(nIdx, bEnabled);
	}

	/**
	 * Unlike rebuildTabs, this does not detach tabChangeHandler first.
	 */
	public void clearTabs() {
    	tabbedPane.removeAll();
    }

    /**
     * Switches the visible tab without notifying change listeners, then shows the image of page
     * selectedIndex. A missing session or page clears the viewer.
     */
    public void selectTab(int index) {
        this.selectedIndex = index;

        if ((index >= 0) && (index < tabbedPane.getTabCount())) {
            if (index != tabbedPane.getSelectedIndex()) {
            	tabbedPane.removeChangeListener(tabChangeHandler);

				try {
					tabbedPane.setSelectedIndex(index);
				} catch (IndexOutOfBoundsException exxx) {
					System.out.println(decodeString("") + index);
				}

				tabbedPane.addChangeListener(tabChangeHandler);
            }
        }

        PanoramaSession session = PanoramaSession.getInstance();

        if (session == null) {
            viewer.setImage((BufferedImage) null);

            return;
        }

        PanoPage page = session.getItem(this.selectedIndex);

        if (page == null) {
            viewer.setImage((BufferedImage) null);
        } else {
            viewer.setImage(page.getImage());
        }
    }

    /**
     * Returns the last requested index, which can differ from getTabSelectionIndex: after
     * selectTab(7) with three tabs this returns 7 while the pane keeps its own selection.
     */
    public int getSelectedTabIndex() {
        return selectedIndex;
    }

    public int getTabSelectionIndex() {
        return tabbedPane.getSelectedIndex();
    }

    /**
     * Returns user data only when the selection is a LabelMarker; any other selection, or none,
     * gives null.
     */
    public Object getSelectedObject() {
        return (selected == null) ? null
                                  : ((!(selected instanceof LabelMarker)) ? null
                                                                          : (((LabelMarker) selected)
                                                                      .getUserData()));
    }

    public void setPreviewVisible(boolean val) {
        preview.setVisible(val);
    }

    public CrosshairMarker getSelector() {
        return selector;
    }

    public ScrollableImagePanel getViewer() {
        return viewer;
    }

    /**
     * ValueHolder items report back through onChange. Overlay components also get the drag handler
     * for both motion and button events.
     */
    public void addItem(Component item) {
        if (item instanceof ValueHolder) {
            ((ValueHolder) item).setListener(this);
        }

        if (item instanceof OverlayComponent) {
			item.addMouseMotionListener(mouseHandler);
			item.addMouseListener(mouseHandler);
		}

        viewer.addChildComponent(item);
    }

    /**
     * Removing the selector only resets its value to 1, and the preview is never removed. Removing
     * the current selection first clears it through onChange, which also notifies state listeners.
     */
    public void removeItem(Component item) {
        if (item == selector) {
            selector.setValue(1);
        }

        if (item != null) {
            // the preview and the selector are never removed from the viewer
            if ((item != preview) && (item != selector)) {
                if (item == selected) {
                    onChange(selected, 1);
                }

                viewer.removeChildComponent(item);
            }
        }
    }

    /**
     * Preview and selector are re-added directly rather than through addItem; they keep the
     * listeners set in initComponents. With no selection, the onChange call returns without
     * notifying anyone.
     */
    public void reset() {
        viewer.clearViewport();
        viewer.addChildComponent(preview);
        viewer.addChildComponent((Component) selector);
        selector.setValue(1);
        onChange(selected, 1);
    }

    public int getItemCount() {
        return viewer.getChildCount();
    }

    /**
     * Any index outside 0 to count - 1 gives null rather than an exception.
     */
    public Component getItemAt(int index) {
        int count = viewer.getChildCount();

        if (index < 0) {
            return null;
        } else if (index < count) {
            return viewer.getChildComponent(index);
        } else {
            return null;
        }
    }

    /**
     * The cast holds because indexOfItem only matches LabelMarker children.
     */
    public LabelMarker findItem(Object userData) {
        int index = indexOfItem(userData);

        return (index == -1) ? null
                             : ((LabelMarker) viewer.getChildComponent(index));
    }

    /**
     * Scans the viewer's children in order and returns the first LabelMarker whose user data
     * equals the argument, or -1 when none does.
     */
    public int indexOfItem(Object userData) {
        int match = -1;
        int count = viewer.getChildCount();

        for (int i = 0; i < count; i++) {
            Component comp = viewer.getChildComponent(i);
            boolean isMarker = comp instanceof LabelMarker;

            if ((isMarker == true) &&
                    (((LabelMarker) comp).getUserData().equals(userData) == true)) {
                match = i;

                break;
            }
        }

        return (match < count) ? match : -1;
    }

    /**
     * A CrosshairMarker source gets the given value, and any current selection is reset to 1 and
     * cleared. Type 1 from the current selection deselects it, while type 1 from any other holder
     * is ignored. Any other type makes the source the selection: if marker A is selected and
     * marker B reports 0, A gets 1 and B becomes selected. The default branch never writes a value
     * to the source itself.
     */
    public void onChange(ValueHolder source, int type) {
		if (source instanceof CrosshairMarker) {
			source.setValue(type);

			if (selected == null) {
				return;
			}

			selected.setValue(1);
			selected = null;
			fireStateListeners(changeEvent);

			return;
		}

		switch (type) {
		case 1:
			if (source != selected) {
				return;
			}

			if (source == null) {
				return;
			}

			source.setValue(1);
			selected = null;

			break;

		default:
			if (selected == source) {
				return;
			} else if (selected != null) {
				selected.setValue(1);
			} else {
				selector.setValue(1);
			}

			selected = source;

			break;
		}

		fireStateListeners(changeEvent);
	}

    /**
     * Selects the LabelMarker whose user data equals target and scrolls to it; null clears the
     * selection. Unlike onChange, no path here notifies state listeners.
     */
    public void selectObject(Object target) {
		if (target == null) {
			if (selected == null) {
				return;
			}

			selected.setValue(1);
			selected = null;

			return;
		}

		// Asking again for the current object re-marks it with 0 and scrolls back to it, without
		// touching other items.
		if (target.equals(getSelectedObject())) {
			selected.setValue(0);
			if (selected instanceof Component) {
				viewer.scrollToRectangle(((Component) selected).getBounds());
			}
			return;
		}

		if (selected != null) {
			selected.setValue(1);
		} else {
			selector.setValue(1);
		}

		// An unknown target leaves nothing selected, since the old selection was already reset
		// above.
		selected = findItem(target);

		if (selected == null) {
			return;
		}

		selected.setValue(0);
		if (selected instanceof Component) {
			viewer.scrollToRectangle(((Component) selected).getBounds());
		}
	}

    /**
     * Size is read once, and listeners run in registration order while the panel's lock is held.
     */
    protected synchronized void fireChangeListeners(ChangeEvent changeEvent) {
		int size = changeListeners.size();

		for (int i = 0; i < size; i++) {
			ChangeListener listener = (ChangeListener) changeListeners.get(i);
			listener.stateChanged(changeEvent);
		}
	}

    protected synchronized void fireStateListeners(ChangeEvent changeEvent) {
		int size = stateListeners.size();

		for (int i = 0; i < size; i++) {
			ChangeListener listener = (ChangeListener) stateListeners.get(i);
			listener.stateChanged(changeEvent);
		}
	}

	/**
	 * The selector gets its viewer and listener before it is added. Each key binding uses the
	 * KeyEvent code as the action-map key, tying the input map entry to its action. The keys only
	 * work while focus is inside the viewer.
	 */
	void initComponents() throws Exception {
		this.setLayout(layout);
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		tabbedPane.addChangeListener(tabChangeHandler);
		viewer.setScrollEnabled(false);
		viewer.setViewportCursor(ImageUtil.getCursor(12));
		viewer.addViewportMouseListener((MouseListener) new HoverTrackingListener(this));
		viewer.addViewportMouseMotionListener(new ViewMotionListener(this));

		// The preview listens on this panel for one named property, so a firePropertyChange with
		// that name reaches it.
		addPropertyChangeListener(decodeString(""),
								  preview);
		preview.setSource(viewer);
		preview.setVisible(false);
		preview.setSize(80, 80);
		selector.setViewer(viewer);
		selector.setListener(this);
		addItem(preview);
		addItem(selector);
		viewer.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
			  .put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false),
				   KeyEvent.VK_DELETE);
		viewer.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
			  .put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false),
				   KeyEvent.VK_UP);
		viewer.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
			  .put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false),
				   KeyEvent.VK_DOWN);
		viewer.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
			  .put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, false),
				   KeyEvent.VK_LEFT);
		viewer.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
			  .put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, false),
				   KeyEvent.VK_RIGHT);
		viewer.getActionMap()
			  .put(KeyEvent.VK_DELETE,
				   new DeleteKeyAction((TabbedEditorPanel) this));
		viewer.getActionMap()
			  .put(KeyEvent.VK_UP,
				   new UpKeyAction((TabbedEditorPanel) this));
		viewer.getActionMap()
			  .put(KeyEvent.VK_DOWN,
				   new DownKeyAction((TabbedEditorPanel) this));
		viewer.getActionMap()
			  .put(KeyEvent.VK_LEFT,
				   new LeftKeyAction((TabbedEditorPanel) this));
		viewer.getActionMap()
			  .put(KeyEvent.VK_RIGHT,
				   new RightKeyAction((TabbedEditorPanel) this));
		add(tabbedPane, BorderLayout.NORTH);
		add(viewer, BorderLayout.CENTER);
	}

    /**
     * Passes the pane's event on unchanged, so listeners see the tab pane as its source.
     */
    private void onTabChanged(ChangeEvent evt) {
        fireChangeListeners(evt);
    }

    /**
     * The marker is not removed here; the event carries its user data as the old value and null as
     * the new value, leaving removal to property listeners.
     */
    private void onDelete(ActionEvent evt) {
        if ((selected instanceof LabelMarker) == false) {
            return;
        }

        firePropertyChange(decodeString(""),
                           ((LabelMarker) selected).getUserData(), null);
    }

    /**
     * Moves the marker one pixel up, since Swing's y grows downward. The old value reported is the
     * user data, not the previous position.
     */
    private void moveUp(ActionEvent evt) {
		if ((selected instanceof LabelMarker) == false) {
			return;
		}

		LabelMarker m = (LabelMarker) selected;
		m.setLocation(m.getX(), m.getY() - 1);
		firePropertyChange(decodeString(""),
						   m.getUserData(), m.getGeoPosition());
	}

    /**
     * Same as moveUp with y + 1.
     */
    private void moveDown(ActionEvent evt) {
		if ((selected instanceof LabelMarker) == false) {
			return;
		}

		LabelMarker m = (LabelMarker) selected;
		m.setLocation(m.getX(), m.getY() + 1);
		firePropertyChange(decodeString(""),
						   m.getUserData(), m.getGeoPosition());
	}

    /**
     * Same pattern with x - 1.
     */
    private void moveLeft(ActionEvent evt) {
		if ((selected instanceof LabelMarker) == false) {
			return;
		}

		LabelMarker m = (LabelMarker) selected;
		m.setLocation(m.getX() - 1, m.getY());
		firePropertyChange(decodeString(""),
						   m.getUserData(), m.getGeoPosition());
	}

    /**
     * Same pattern with x + 1.
     */
    private void moveRight(ActionEvent evt) {
		if ((selected instanceof LabelMarker) == false) {
			return;
		}

		LabelMarker m = (LabelMarker) selected;
		m.setLocation(m.getX() + 1, m.getY());
		firePropertyChange(decodeString(""),
						   m.getUserData(), m.getGeoPosition());
	}

    /**
     * firePropertyChange is protected in Component, so these package-level static helpers let
     * other classes in the package raise events on a given panel.
     */
    static void fireChange(TabbedEditorPanel obj, String name, Object oldValue, Object newValue) {
        obj.firePropertyChange(name, oldValue, newValue);
    }

    /**
     * Lets package code reach the private tab handler.
     */
    static void invokeOnTabChanged(TabbedEditorPanel obj, ChangeEvent evt) {
        obj.onTabChanged(evt);
    }

    /**
     * relayPropertyA through relayPropertyH each forward straight to firePropertyChange; they
     * differ only in name.
     */
    static void relayPropertyA(TabbedEditorPanel obj, String property,
                               Object oldValue, Object newValue) {
        obj.firePropertyChange(property, oldValue, newValue);
    }

    static void relayPropertyB(TabbedEditorPanel obj, String property,
                               Object oldValue, Object newValue) {
        obj.firePropertyChange(property, oldValue, newValue);
    }

    static void relayPropertyC(TabbedEditorPanel obj, String property,
                               Object oldValue, Object newValue) {
        obj.firePropertyChange(property, oldValue, newValue);
    }

    /**
     * The invoke helpers reach the private key handlers.
     */
    static void invokeOnDelete(TabbedEditorPanel obj, ActionEvent evt) {
        obj.onDelete(evt);
    }

    static void invokeMoveUp(TabbedEditorPanel obj, ActionEvent evt) {
        obj.moveUp(evt);
    }

    static void invokeMoveDown(TabbedEditorPanel obj, ActionEvent evt) {
        obj.moveDown(evt);
    }

    static void invokeMoveLeft(TabbedEditorPanel obj, ActionEvent evt) {
        obj.moveLeft(evt);
    }

    static void invokeMoveRight(TabbedEditorPanel obj, ActionEvent evt) {
        obj.moveRight(evt);
    }

    static void relayPropertyD(TabbedEditorPanel obj, String property,
                               Object oldValue, Object newValue) {
        obj.firePropertyChange(property, oldValue, newValue);
    }

    static void relayPropertyE(TabbedEditorPanel obj, String property,
                               Object oldValue, Object newValue) {
        obj.firePropertyChange(property, oldValue, newValue);
    }

    static void relayPropertyF(TabbedEditorPanel obj, String property,
                               Object oldValue, Object newValue) {
        obj.firePropertyChange(property, oldValue, newValue);
    }

    static void relayPropertyG(TabbedEditorPanel obj, String property,
                               Object oldValue, Object newValue) {
        obj.firePropertyChange(property, oldValue, newValue);
    }

    static void relayPropertyH(TabbedEditorPanel obj, String property,
                               Object oldValue, Object newValue) {
        obj.firePropertyChange(property, oldValue, newValue);
    }

    // Decodes an obfuscated string constant with a repeating five-value XOR key.
    private static String decodeString(String source) {
        // toCharArray returns a new array, so the argument is left unchanged.
        char[] buf = source.toCharArray();
        int length = buf.length;
        int index = 0;

        while (index < length) {
            int key;

            // The key cycles with period 5, so positions 0, 5 and 10 share a key; index 7 gives 7
            // % 5 = 2 and uses 117.
            switch (index % 5) {
            case 0:
                key = 40;
                break;

            case 1:
                key = 65;
                break;

            case 2:
                key = 117;
                break;

            case 3:
                key = 65;
                break;

            default:
                key = 55;
                break;
            }

            // XOR with the same key undoes itself, so running the method twice on a string returns
            // the original.
            buf[index] = (char) (buf[index] ^ key);
            index++;
        }

        return new String(buf);
    }
}
