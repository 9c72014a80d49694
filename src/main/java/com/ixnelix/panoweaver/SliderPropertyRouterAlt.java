/*
 * Routes DualSliderPanel property changes along the second set of handlers: two decoded names
 * select onItemChanged or onSecondValueChanged, and all remaining names go to onSecondItemRemoved,
 * each with the owner and the event.
 */
package com.ixnelix.panoweaver;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * 与 {@link SliderPropertyRouter} 对称，分发到 {@link DualSliderPanel} 的另一组处理方法。
 */
class SliderPropertyRouterAlt implements PropertyChangeListener {

    private final DualSliderPanel owner;

    SliderPropertyRouterAlt(DualSliderPanel owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The first matching name decides the handler, and both checks decode their constant on
        // every event.
        if (evt.getPropertyName().equals(decode(""))) {
            DualSliderPanel.onItemChanged(owner, evt);
        } else if (evt.getPropertyName().equals(decode(""))) {
            DualSliderPanel.onSecondValueChanged(owner, evt);
        } else {
            // Fallback branch: any property not matched above lands here, whatever its name.
            DualSliderPanel.onSecondItemRemoved(owner, evt);
        }
    }

    // 逐字符按位置循环异或还原字符串常量
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        int length = cs.length;
        int i = 0;
        while (i < length) {
            int key;
            // For example index 8 gives 8 % 5 = 3 and key 112.
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 9;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        }
        return new String(cs);
    }
}
