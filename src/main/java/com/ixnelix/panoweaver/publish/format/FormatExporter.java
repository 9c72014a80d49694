/*
 * Publishes through the block writer: publish takes the session's preview image and runs it
 * through the render engine only when its width-to-height ratio is neither 4 nor 6. It then fills
 * an ImageSettings from the export camera and hands it to the writer. The engine and the writer
 * both get listener objects built around this exporter. setProgress forwards a value to the
 * caller's listener, out of 100.
 */
package com.ixnelix.panoweaver.publish.format;

import com.ixnelix.board.RenderEngine;
import com.ixnelix.panoweaver.GlobalSettings;
import com.ixnelix.panoweaver.PanoramaSession;
import com.ixnelix.panoweaver.cubemap.export.CubemapExporter;
import com.ixnelix.panoweaver.model.ImageSource;
import com.ixnelix.panoweaver.publish.ProgressListener2;
import com.ixnelix.panoweaver.publish.PublishFormat;
import com.ixnelix.panoweaver.publish.format.blocks.ImageSettings;
import com.ixnelix.panoweaver.publish.format.blocks.TileExporter;
import com.ixnelix.panoweaver.settings.CameraSettings;

import java.awt.Component;
import java.awt.image.BufferedImage;

/**
 * Publishes the panorama as a block file of cube faces: a spherical image is first cut into a
 * strip of six faces by the render engine (70 percent of the progress), then the block writer
 * encodes the faces and writes them with the viewer's size and limits.
 */
public class FormatExporter extends PublishFormat {

    private final TileExporter writer = new TileExporter();
    /**
     * Set at the start of each publish; setProgress reads it, so calling setProgress before any
     * publish throws NullPointerException.
     */
    private ProgressListener2 listener;
    /**
     * Only ever set to true, so after one failed crop this instance stays unavailable.
     */
    private boolean failed;


    public boolean isAvailable( Component owner ) {
        return !failed;
    }

    public void publish( ProgressListener2 listener ) {
        this.listener = listener;
        PanoramaSession session = PanoramaSession.getInstance();
        ImageSource source = session.getPreviewData();
        BufferedImage image = source.getImage();
        ExporterProgressListener progress = new ExporterProgressListener( this );
        // Integer division: a 6000x1000 strip gives 6 and skips the crop, while a 4000x2000 image
        // gives 2 and goes through the engine.
        int faces = image.getWidth() / image.getHeight();
        if( faces != 4 && faces != 6 ) {
            RenderEngine engine = session.getEngineInstance();
            engine.setListener( new ExporterProgressAdapter( this ) );
            image = engine.cropImage( image, new CubemapExporter( source ).computeFaceSize( source ) );
            // A null crop marks the format failed and returns before the writer is touched; no
            // exception reaches the caller.
            if( image == null ) {
                failed = true;
                return;
            }
            // Only after a crop does the writer's listener get scale 30 and offset 70; an image
            // already in face form keeps the listener's defaults.
            progress.setScale( 30 );
            progress.setOffset( 70 );
        }
        CameraSettings camera = session.getExportConfig();
        ImageSettings settings = new ImageSettings( camera.getWidth(), camera.getHeight() );
        // Defaults are reset first, so the session values set next are the ones written.
        settings.resetDefaults();
        settings.setPreviewImage( image );
        settings.setJpegQuality( GlobalSettings.jpegQuality );
        settings.setYawStart( camera.getYawOffset() );
        settings.setPitchMin( camera.getMinPitch() );
        settings.setPitchMax( camera.getMaxPitch() );
        settings.setLabel( FormatTypeOne.outputFile( session, FORMAT_TYPE_TWO ).getPath() );
        writer.setListener( progress );
        writer.export( settings );
    }

    /**
     * Publish may be in either the crop or the write stage, so both are told to stop.
     */
    public void cancel() {
        PanoramaSession.getInstance().getEngineInstance().cancel();
        writer.cancel();
    }

    void setProgress( int progress ) {
        listener.onProgress( progress, null, 100 );
    }

}
