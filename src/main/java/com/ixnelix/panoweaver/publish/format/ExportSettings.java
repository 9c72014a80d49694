package com.ixnelix.panoweaver.publish.format;

/**
 * The settings a publishing format hands to its writer. Each writer reads them through
 * the members of its own settings class; the three kinds share none.
 */
public interface ExportSettings {
}
