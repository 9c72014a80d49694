package com.ixnelix.panoweaver.language;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

class MessageDialogsTest {

    @Test
    void anArgumentWithADollarSignIsPutInAsItIs() throws Exception {
        // the hidden parts around the number are empty, so "1" stands for the first argument
        Method substitute = MessageDialogs.class.getDeclaredMethod("substituteArgs", String.class, String[].class);
        substitute.setAccessible(true);
        assertEquals("Cannot read C:/pics/pano$1.jpg",
                substitute.invoke(null, "Cannot read 1", new String[] { "C:\\pics\\pano$1.jpg" }));
    }
}
