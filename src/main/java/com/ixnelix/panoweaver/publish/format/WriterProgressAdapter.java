/*
 * Scales each status report into the writer's progress; the name and time arguments are ignored.
 */
package com.ixnelix.panoweaver.publish.format;

import com.ixnelix.board.ProgressListener2;

class WriterProgressAdapter implements ProgressListener2 {

    private final FormatTypeOne writer;


    public WriterProgressAdapter( FormatTypeOne writer ) {
        this.writer = writer;
    }

    public void onStatus( int progress, String name, int time ) {
        // Integer math keeps this within 0 to 70: 50 becomes 35, 100 becomes 70, and 1 drops to 0.
        writer.setProgress( progress * 70 / 100 );
    }

}
