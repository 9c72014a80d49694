package com.ixnelix.panoweaver;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class OverviewMouseReleaseForwarder extends MouseAdapter
{
    private final OverviewPanel target;

    OverviewMouseReleaseForwarder(OverviewPanel target)
    {
        this.target = target;
    }

    public void mouseReleased(MouseEvent mouseEvent)
    {
        this.target.showPopupOnTrigger(mouseEvent);
    }
}
