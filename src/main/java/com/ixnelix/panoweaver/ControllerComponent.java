/*
 * Keeps the TabbedEditorPanel given at construction as a fixed, private owner.
 */
package com.ixnelix.panoweaver;

import java.awt.Component;

class ControllerComponent extends Component
{

    private final TabbedEditorPanel owner;

    ControllerComponent(TabbedEditorPanel newOwner)
    {
        owner = newOwner;
    }
}
