/*
 * Forwards progress from the render engine and composeFaces into the exporter's dialog value
 * through reportProgress, ignoring message and kind.
 */
package com.ixnelix.panoweaver.cubemap.export;

import com.ixnelix.board.ProgressListener2;

class ProgressRelay implements ProgressListener2 {
    private final CubemapExporter owner;

    public ProgressRelay(CubemapExporter cubemapExporter) {
        this.owner = cubemapExporter;
    }

    public void onStatus(int progress, String message, int kind) {
        CubemapExporter.reportProgress(this.owner, progress);
    }
}
