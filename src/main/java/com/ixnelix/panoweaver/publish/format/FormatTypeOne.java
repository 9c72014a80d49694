/*
 * Builds TileSettings from a multi-mode FormatInfoImpl (image, size, quality, transparency,
 * background) and from the export camera's yaw, pitch and field-of-view limits. It then runs the
 * tile writer, which reports progress to a listener built around this format. Its static
 * outputFile also names the output files for the block and JPEG formats in this package.
 */
package com.ixnelix.panoweaver.publish.format;

import com.ixnelix.panoweaver.PanoramaSession;
import com.ixnelix.panoweaver.publish.ProgressListener2;
import com.ixnelix.panoweaver.publish.PublishFormat;
import com.ixnelix.panoweaver.publish.format.tile.PanoWriter;
import com.ixnelix.panoweaver.publish.format.tile.TileSettings;
import com.ixnelix.panoweaver.settings.CameraSettings;

import java.awt.Component;
import java.io.File;

/**
 * Publishes the panorama as a tile file: the tile writer cuts the session's image into tiles
 * and writes it with the viewer's limits, size and colours into the publish folder.
 */
public class FormatTypeOne extends PublishFormat {

    private final PanoWriter writer = new PanoWriter();
    private ProgressListener2 listener;
    /**
     * Set on any write failure and never cleared, so isAvailable stays false for this instance
     * afterwards.
     */
    private boolean failed;


    public boolean isAvailable( Component owner ) {
        return !failed;
    }

    public void publish( ProgressListener2 listener ) {
        this.listener = listener;
        PanoramaSession session = PanoramaSession.getInstance();
        FormatInfoImpl info = new FormatInfoImpl( session, FormatInfoImpl.MODE_MULTI );
        CameraSettings camera = session.getExportConfig();
        TileSettings settings = new TileSettings();
        settings.setPreview( info.getImage() );
        settings.setOutputSize( info.getSize() );
        settings.setJpegQuality( info.getMaxSize() );
        settings.setTransparent( info.hasAlpha() );
        settings.setBackgroundColor( info.getBackground() );
        settings.setMinYaw( camera.getMinYaw() );
        settings.setMaxYaw( camera.getMaxYaw() );
        settings.setYawOffset( camera.getYawOffset() );
        settings.setMinPitch( camera.getMinPitch() );
        settings.setMaxPitch( camera.getMaxPitch() );
        settings.setPitchOffset( camera.getPitchOffset() );
        settings.setMinZoom( camera.getMinFov() );
        settings.setMaxZoom( camera.getMaxFov() );
        settings.setZoomLevel( camera.getFov() );
        // outputFile runs here, before the write, so the publish folder already exists when the
        // writer starts.
        settings.setOutputName( outputFile( session, FORMAT_TYPE_ONE ).getPath() );
        writer.setProgressListener( new WriterProgressListener( this ) );
        // Only the write itself is guarded; an exception while the settings are being built
        // reaches the caller.
        try {
            writer.write( settings );
        } catch( Exception e ) {
            failed = true;
            e.printStackTrace();
        }
    }

    public void cancel() {
        writer.cancel();
    }

    void setProgress( int progress ) {
        listener.onProgress( progress, null, 100 );
    }

    /**
     * The publish folder holds one file per format, named after the publish name and the format.
     */
    static File outputFile( PanoramaSession session, int type ) {
        // The folder sits under the session's output location; mkdirs does nothing when it already
        // exists, so repeated publishes reuse it.
        File folder = new File( session.getOutputFile(), session.getOutputName() );
        folder.mkdirs();
        // The type number is appended to the name as text: with name pano and type 3 the file is
        // pano/pano3 under the output location.
        return new File( folder, session.getOutputName() + type );
    }

}
