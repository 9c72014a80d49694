/*
 * Keeps both marker canvases of the owning panel in step with a WorkManager's property changes.
 * Events from a manager in state 10 are dropped, and in mode 0 so are events from a manager in
 * state 50. In mode 0 the property name decides the reaction: reload both canvases, re-select an
 * affected index, swap in the manager's primary or secondary image for list entries of quality 200
 * or 201, or clear both selections and refresh. Outside mode 0 only the name held in strings[2] is
 * checked, and it leads straight to clearing and refreshing. Each canvas is always changed in the
 * same way as the other.
 */
package com.ixnelix.panoweaver.markers;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import com.ixnelix.panoweaver.render.PanoramaImage;
import com.ixnelix.panoweaver.render.ProjectData;
import com.ixnelix.panoweaver.work.WorkManager;

class ModelChangeListener implements PropertyChangeListener {

    /**
     * Panel whose first and second canvases this listener updates.
     */
    final MarkerPanels owner;

    ModelChangeListener(MarkerPanels owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        int mode = Constants.mode;
        // The event source is cast without a check, so the listener must only be registered on
        // WorkManager instances.
        WorkManager manager = (WorkManager) evt.getSource();
        int status = manager.getState();
        // State 10 suppresses every event, whatever the mode.
        if (status == 10) {
            return;
        }
        if (mode == 0 && status == 50) {
            return;
        }
        String eventName = evt.getPropertyName();
        boolean matches = eventName.equals(strings[2]);
        if (mode == 0) {
            if (matches) {
                int oldLayout = ((Integer) evt.getOldValue()).intValue();
                // Old value −2 reloads both canvases from the manager itself and resets the
                // project's pair of indices to 0 and 1; old value −7 reloads each canvas from the
                // project's first and second entries instead.
                if (oldLayout == -2) {
                    MarkerPanels.getFirstCanvas(this.owner).load(manager);
                    MarkerPanels.getSecondCanvas(this.owner).load(manager);
                    manager.getProjectData().setIndices(0, 1);
                } else if (oldLayout == -7) {
                    ProjectData data = manager.getProjectData();
                    MarkerPanels.getFirstCanvas(this.owner).load(data.getFirst());
                    MarkerPanels.getSecondCanvas(this.owner).load(data.getSecond());
                } else if (manager.getCommand() != strings[3]) {
                    int newLayout = ((Integer) evt.getNewValue()).intValue();
                    // Selecting the index that is already selected makes a canvas take up the
                    // changed entry at that index, and it only happens on a canvas showing that
                    // entry.
                    if (MarkerPanels.getFirstCanvas(this.owner).getSelectedIndex() == newLayout) {
                        MarkerPanels.getFirstCanvas(this.owner).select(newLayout);
                    }
                    if (MarkerPanels.getSecondCanvas(this.owner).getSelectedIndex() == newLayout) {
                        MarkerPanels.getSecondCanvas(this.owner).select(newLayout);
                    }
                }
                return;
            }
            if (eventName.equals(strings[4])) {
                // Both values are taken as list indices, and each canvas showing either of them
                // re-selects its current index to pick up the change.
                int newLayout = ((Integer) evt.getNewValue()).intValue();
                int oldLayout = ((Integer) evt.getOldValue()).intValue();
                if (MarkerPanels.getFirstCanvas(this.owner).getSelectedIndex() == newLayout
                        || MarkerPanels.getFirstCanvas(this.owner).getSelectedIndex() == oldLayout) {
                    MarkerPanels.getFirstCanvas(this.owner).select(MarkerPanels.getFirstCanvas(this.owner).getSelectedIndex());
                }
                if (MarkerPanels.getSecondCanvas(this.owner).getSelectedIndex() == newLayout
                        || MarkerPanels.getSecondCanvas(this.owner).getSelectedIndex() == oldLayout) {
                    MarkerPanels.getSecondCanvas(this.owner).select(MarkerPanels.getSecondCanvas(this.owner).getSelectedIndex());
                }
                return;
            }
            if (eventName.equals(strings[1])) {
                // Entries with quality 200 get the manager's primary image and entries with
                // quality 201 get its secondary image, set on both canvases at the same index.
                int termCount = manager.getImageList().count();
                int termW = 200;
                int termH = 201;
                int indexW = -1;
                int indexH = -1;
                // If several entries have the same quality, each one is updated but only the last
                // index is kept for the selection check below.
                for (int loopIdx = 0; loopIdx < termCount; loopIdx++) {
                    PanoramaImage img = manager.getImageList().get(loopIdx);
                    int quality = img.getQuality();
                    if (quality == termW) {
                        MarkerPanels.getFirstCanvas(this.owner).setItem(loopIdx, manager.getPrimary());
                        MarkerPanels.getSecondCanvas(this.owner).setItem(loopIdx, manager.getPrimary());
                        indexW = loopIdx;
                    } else if (quality == termH) {
                        MarkerPanels.getFirstCanvas(this.owner).setItem(loopIdx, manager.getSecondary());
                        MarkerPanels.getSecondCanvas(this.owner).setItem(loopIdx, manager.getSecondary());
                        indexH = loopIdx;
                    }
                }
                // Both indices start at −1, so when no entry has the matching quality, a canvas
                // whose selected index is −1 also triggers the reset to selections 0 and 1.
                if (MarkerPanels.getFirstCanvas(this.owner).getSelectedIndex() == indexW
                        || MarkerPanels.getFirstCanvas(this.owner).getSelectedIndex() == indexH
                        || MarkerPanels.getSecondCanvas(this.owner).getSelectedIndex() == indexW
                        || MarkerPanels.getSecondCanvas(this.owner).getSelectedIndex() == indexH) {
                    MarkerPanels.getFirstCanvas(this.owner).select(0);
                    MarkerPanels.getSecondCanvas(this.owner).select(1);
                }
                return;
            }
            // Reached in mode 0 only when no earlier name matched, and it replaces the strings[2]
            // test with the strings[0] test for the block below.
            matches = eventName.equals(strings[0]);
        }
        // Selection −1 is applied before refresh on each canvas, so both redraw with nothing
        // selected.
        if (matches) {
            MarkerPanels.getFirstCanvas(this.owner).select(-1);
            MarkerPanels.getFirstCanvas(this.owner).refresh();
            MarkerPanels.getSecondCanvas(this.owner).select(-1);
            MarkerPanels.getSecondCanvas(this.owner).refresh();
        }
    }

    private static String[] strings;
    // Decodes the string table: each char is XORed with a key chosen by its position.
    static {
        // Five entries, whose positions 0–4 are the exact indices the handler above compares
        // property names and the command against.
        String[] decoded = new String[5];
        char[] buf = "".toCharArray();
        int idx = 0;
        while (idx < buf.length) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 122;
                    break;
            }
            char ch = buf[idx];
            buf[idx] = (char) (ch ^ key);
            idx++;
        }
        decoded[0] = new String(buf).intern();
        buf = "".toCharArray();
        idx = 0;
        while (idx < buf.length) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 122;
                    break;
            }
            char ch = buf[idx];
            buf[idx] = (char) (ch ^ key);
            idx++;
        }
        decoded[1] = new String(buf).intern();
        buf = "".toCharArray();
        idx = 0;
        while (idx < buf.length) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 122;
                    break;
            }
            char ch = buf[idx];
            buf[idx] = (char) (ch ^ key);
            idx++;
        }
        decoded[2] = new String(buf).intern();
        buf = "".toCharArray();
        idx = 0;
        while (idx < buf.length) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 122;
                    break;
            }
            char ch = buf[idx];
            buf[idx] = (char) (ch ^ key);
            idx++;
        }
        decoded[3] = new String(buf).intern();
        buf = "".toCharArray();
        idx = 0;
        while (idx < buf.length) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 122;
                    break;
            }
            char ch = buf[idx];
            buf[idx] = (char) (ch ^ key);
            idx++;
        }
        decoded[4] = new String(buf).intern();
        // The table is published only after all five entries are filled.
        strings = decoded;
    }
}
