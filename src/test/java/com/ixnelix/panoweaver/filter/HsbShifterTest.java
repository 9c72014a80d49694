/*
 * Checks HsbShifter on two-pixel arrays. A brightness shift of 50 lightens a dark pixel and keeps
 * full red at full red. A hue turn of 180 maps red to cyan and green to magenta, with an opaque
 * alpha byte added.
 */
package com.ixnelix.panoweaver.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HsbShifterTest {

    @Test
    void brightnessRaisesAndHueTurnsTheColours() {
        HsbShifter shifter = new HsbShifter(2);
        int[] pixels = {0x804020, 0xff0000};
        shifter.setPixels(pixels);
        int[] brighter = shifter.shiftHsb(0, 0, 50);
        assertTrue((brighter[0] & 0xff0000) > 0x800000);
        assertEquals(0xffff0000, brighter[1]);

        shifter.setPixels(new int[] {0xff0000, 0x00ff00});
        int[] turned = shifter.shiftHsb(180, 0, 0);
        assertEquals(0xff00ffff, turned[0]);
        assertEquals(0xffff00ff, turned[1]);
    }
}
