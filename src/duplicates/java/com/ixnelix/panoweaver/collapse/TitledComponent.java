/*
 * Optional contract for panel content: it supplies the header text and says whether the header
 * toggle stays visible.
 */
package com.ixnelix.panoweaver.collapse;

public interface TitledComponent
{
    public abstract boolean isCollapsible()
;

    public abstract String getTitle()
;
}
