/*
 * Keeps a ToolPanel's execute-up button in step with its busy state: on a property change whose
 * name matches one decoded constant, it disables the button while isBusy() is true and enables it
 * otherwise.
 */
package com.ixnelix.panoweaver;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * 工具面板的按钮状态监听：属性变化时按 {@link ToolPanel#isBusy()} 切换按钮的可用状态。
 */
class ButtonEnableListener implements PropertyChangeListener {

    private final ToolPanel panel;

    ButtonEnableListener(ToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Any other property name is ignored, and the constant is decoded afresh on every event.
        if (!evt.getPropertyName().equals(decode("")))
            return;
        // Skips the update while the button does not exist yet, so early events never dereference
        // it.
        if (ToolPanel.unwrap(panel).executeUpButton == null)
            return;
        if (panel.isBusy()) {
            ToolPanel.unwrap(panel).executeUpButton.setEnabled(false);
        } else {
            ToolPanel.unwrap(panel).executeUpButton.setEnabled(true);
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
                    key = 110;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 2;
                    break;
            }
            // Keys repeat every five characters, e.g. index 7 gives 7 % 5 = 2 and key 18; XOR-ing
            // twice with the same key restores the input.
            cs[i] = (char) (cs[i] ^ key);
            i++;
        }
        return new String(cs);
    }
}
