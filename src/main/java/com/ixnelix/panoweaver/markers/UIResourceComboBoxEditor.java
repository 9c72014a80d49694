/*
 * Basic combo box editor tagged as a UIResource, adding nothing else.
 */
package com.ixnelix.panoweaver.markers;

import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class UIResourceComboBoxEditor extends BasicComboBoxEditor implements UIResource {
}
