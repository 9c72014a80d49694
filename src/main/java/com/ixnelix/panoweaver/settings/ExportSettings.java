/*
 * Reuses PanelSettings unchanged, adding no fields or behavior of its own.
 */
package com.ixnelix.panoweaver.settings;

public class ExportSettings extends PanelSettings {}
