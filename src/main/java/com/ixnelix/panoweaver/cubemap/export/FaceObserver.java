/*
 * Serves as the image observer passed to drawImage in composeFaces, and holds its exporter as its
 * only field.
 */
package com.ixnelix.panoweaver.cubemap.export;

import java.awt.Component;

class FaceObserver extends Component {
    private final CubemapExporter owner;

    FaceObserver(CubemapExporter cubemapExporter) {
        this.owner = cubemapExporter;
    }
}
