/*
 * Turns levels from a ProgressListener callback into exporter progress using an adjustable scale
 * percentage and offset; start, finish and abort notices are ignored.
 */
package com.ixnelix.panoweaver.publish.format;

import com.sun.jimi.core.util.ProgressListener;

class ExporterProgressListener implements ProgressListener {

    private final FormatExporter target;
    private int scale;
    private int offset;


    ExporterProgressListener( FormatExporter target ) {
        this.target = target;
        // With the default scale of 99 and offset 0, level 100 reports 99.
        this.scale = 99;
        this.offset = 0;
    }

    /**
     * Set the scale and offset before levels arrive; each report uses the values current at that
     * moment.
     */
    public void setScale( int scale ) {
        this.scale = scale;
    }

    public void setOffset( int offset ) {
        this.offset = offset;
    }

    public void setAbort() {
    }

    public void setAbort( String arg0 ) {
    }

    public void setFinished() {
    }

    public void setProgressLevel( int level ) {
        // With scale 30 and offset 70, level 50 gives 50*30/100+70 = 85.
        target.setProgress( level * scale / 100 + offset );
    }

    public void setStarted() {
    }

}
