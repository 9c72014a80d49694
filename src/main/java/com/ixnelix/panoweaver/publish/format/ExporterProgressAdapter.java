/*
 * Scales each status report into the exporter's progress; the name and time arguments are ignored.
 */
package com.ixnelix.panoweaver.publish.format;

import com.ixnelix.board.ProgressListener2;

class ExporterProgressAdapter implements ProgressListener2 {

    private final FormatExporter target;


    public ExporterProgressAdapter( FormatExporter target ) {
        this.target = target;
    }

    public void onStatus( int progress, String name, int time ) {
        // Integer math keeps this within 0 to 70: 50 becomes 35, 100 becomes 70, and 1 drops to 0.
        target.setProgress( progress * 70 / 100 );
    }

}
