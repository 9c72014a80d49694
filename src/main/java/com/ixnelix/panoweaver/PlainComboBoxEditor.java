package com.ixnelix.panoweaver;

import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 *
 * A basic combo box editor marked as a UI resource.
 */
public
class PlainComboBoxEditor
    extends BasicComboBoxEditor
    implements UIResource 
{
}
