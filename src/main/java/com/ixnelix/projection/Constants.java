/*
 * Holds a shared static RenderConfig, null until some code assigns it.
 */
package com.ixnelix.projection;

import com.ixnelix.board.RenderConfig;

public class Constants {
    public static RenderConfig DEFAULT;
}
