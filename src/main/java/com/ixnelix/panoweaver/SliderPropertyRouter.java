/*
 * Routes property changes from a DualSliderPanel by name: one decoded name goes to onItemUpdated,
 * a second to onFirstValueChanged, and every other name to onItemRemoved, each call getting the
 * owner and the event.
 */
package com.ixnelix.panoweaver;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * 按属性名把 {@link DualSliderPanel} 的属性变化分发到三个处理方法之一。
 */
class SliderPropertyRouter implements PropertyChangeListener {

    private final DualSliderPanel owner;

    SliderPropertyRouter(DualSliderPanel owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Names are compared in order, so the first match wins, and each comparison decodes its
        // constant afresh.
        if (evt.getPropertyName().equals(decode(""))) {
            DualSliderPanel.onItemUpdated(owner, evt);
        } else if (evt.getPropertyName().equals(decode(""))) {
            DualSliderPanel.onFirstValueChanged(owner, evt);
        } else {
            // No name check applies here: any unmatched property, not just a removal, reaches
            // onItemRemoved.
            DualSliderPanel.onItemRemoved(owner, evt);
        }
    }

    // 逐字符按位置循环异或还原字符串常量
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        int length = cs.length;
        int i = 0;
        while (i < length) {
            int key;
            // The key index cycles 0 to 4, so character 5 reuses key 108.
            switch (i % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 38;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        }
        return new String(cs);
    }
}
