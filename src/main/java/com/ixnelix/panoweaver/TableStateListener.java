/*
 * Decides from a change event's property name whether to rebuild the point list: three decoded
 * names trigger rebuildPoints, the first also restoring mode 1 and the current selection when the
 * old value was 2, and a fourth rebuilds only for new value -100.
 */
package com.ixnelix.panoweaver;

import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * 选点面板的状态监听：按属性名决定是否重建点列表。
 */
class TableStateListener implements PropertyChangeListener {

    private final PointListPanel controller;

    TableStateListener(PointListPanel controller) {
        this.controller = controller;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        // Flushes pending graphics on every event, before any name is checked.
        Toolkit.getDefaultToolkit().sync();
        // A matching name with a non-Integer old value skips this branch and is tested against the
        // later names.
        if (name.equals(decode("")) && evt.getOldValue() instanceof Integer) {
            controller.rebuildPoints();
            // 旧值为 2 时切回模式 1 并选中当前点
            if (((Integer) evt.getOldValue()).intValue() != 2)
                return;
            // Mode is set before selecting: old value 2 gives selectMode(1) then selectCurrent(),
            // while old value 0 only rebuilds.
            controller.selectMode(1);
            controller.selectCurrent();
            return;
        }
        if (name.equals(decode(""))) {
            controller.rebuildPoints();
            return;
        }
        if (name.equals(decode(""))) {
            controller.rebuildPoints();
            return;
        }
        if (name.equals(decode(""))) {
            // The new value is unboxed directly, so it must be a non-null Integer for this name.
            int mode = ((Integer) evt.getNewValue()).intValue();
            // Any other value, e.g. 0 or 2, leaves the list as it is.
            if (mode == -100)
                controller.rebuildPoints();
        }
    }

    // 逐字符按位置循环异或还原字符串常量
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        int length = cs.length;
        int i = 0;
        while (i < length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 49;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        }
        return new String(cs);
    }
}
