/*
 * Forwards every mouse press to Config.handlePress and keeps no state of its own.
 */
package com.ixnelix.panoweaver;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ConfigMousePressForwarder extends MouseAdapter
{
    private final Config target;

    ConfigMousePressForwarder(Config target)
    {
        this.target = target;
    }

    public void mousePressed(MouseEvent mouseEvent)
    {
        this.target.handlePress(mouseEvent);
    }
}
