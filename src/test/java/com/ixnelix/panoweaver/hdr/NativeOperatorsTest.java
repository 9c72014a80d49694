/*
 * Loads the HDROperator and RawOperator classes and checks that, with their native library absent,
 * loadStatus reads -1 and RawOperator stays uninitialized.
 */
package com.ixnelix.panoweaver.hdr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ixnelix.panoweaver.raw.RawOperator;

import org.junit.jupiter.api.Test;

class NativeOperatorsTest {

    @Test
    void operatorsLoadAndTellThatTheirLibraryIsAbsent() throws Exception {
        Class.forName(HDROperator.class.getName());
        Class.forName(RawOperator.class.getName());
        assertEquals(-1, HDROperator.loadStatus);
        assertFalse(RawOperator.initialized);
    }
}
