/*
 * Forwards every mouse press to Config.handleAction and keeps no state of its own.
 */
package com.ixnelix.panoweaver;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ConfigMouseActionForwarder extends MouseAdapter
{
    private final Config target;

    ConfigMouseActionForwarder(Config target)
    {
        this.target = target;
    }

    public void mousePressed(MouseEvent mouseEvent)
    {
        this.target.handleAction(mouseEvent);
    }
}
