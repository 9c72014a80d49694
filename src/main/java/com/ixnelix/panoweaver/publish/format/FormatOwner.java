/*
 * Writes the image from a single-mode FormatInfoImpl to the FORMAT_TYPE_FOUR file in the publish
 * folder through a Jimi writer, which reports progress to a listener built around this format.
 */
package com.ixnelix.panoweaver.publish.format;

import com.ixnelix.panoweaver.PanoramaSession;
import com.ixnelix.panoweaver.publish.ProgressListener2;
import com.ixnelix.panoweaver.publish.PublishFormat;
import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiWriter;
import com.sun.jimi.core.encoder.jpg.JPGEncoder;

import java.awt.Component;

/**
 * Publishes the panorama image itself, as a JPEG of the publish quality in the publish folder.
 */
public class FormatOwner extends PublishFormat {

    private ProgressListener2 listener;
    private boolean failed;


    public boolean isAvailable( Component owner ) {
        return !failed;
    }

    public void publish( ProgressListener2 listener ) {
        this.listener = listener;
        PanoramaSession session = PanoramaSession.getInstance();
        FormatInfoImpl info = new FormatInfoImpl( session, FormatInfoImpl.MODE_SINGLE );
        try {
            String path = FormatTypeOne.outputFile( session, FORMAT_TYPE_FOUR ).getPath();
            // setQuality is a static call, so the value from getMaxSize is set on the encoder
            // class before the writer is created.
            JPGEncoder.setQuality( info.getMaxSize() );
            JimiWriter writer = Jimi.createJimiWriter( path );
            writer.setProgressListener( new TargetProgressListener( this ) );
            writer.setSource( info.getImage() );
            writer.putImage( path );
        } catch( Exception e ) {
            failed = true;
            e.printStackTrace();
        }
    }

    /**
     * The writer lives only inside publish, so there is nothing here to stop.
     */
    public void cancel() {
    }

    void setProgress( int progress ) {
        listener.onProgress( progress, null, 100 );
    }

}
