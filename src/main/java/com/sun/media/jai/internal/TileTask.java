/*
 * Runs one tile-processing job from a worker queue: execute passes the stored image, positions,
 * rasters and tile indices to the Config's apply and records the exception it returns. Callers
 * poll notDone, then read getFailure.
 */
package com.sun.media.jai.internal;

import java.awt.Point;
import java.awt.image.Raster;

import javax.media.jai.PlanarImage;

final class TileTask implements Task {
    final Config operator;
    final boolean async;
    final PlanarImage operation;
    final Point[] positions;
    final Raster[] rasters;
    final int tileX;
    final int tileY;
    boolean done;
    /**
     * Null until execute runs, and still null when apply reports no failure.
     */
    Exception failure;

    TileTask(Config config,
             boolean async,
             PlanarImage operation,
             Point[] positions, Raster[] rasters,
             int tileX, int tileY) {
        done = false;
        failure = null;
        operator = config;
        this.async = async;
        this.operation = operation;
        this.positions = positions;
        this.rasters = rasters;
        this.tileX = tileX;
        this.tileY = tileY;
    }

    public void execute() {
        // Invoke the tile processing method, and store any exception generated.
        failure = operator.apply(operation, positions, rasters, tileX, tileY, null);
        // done is set only after apply returns, so if apply throws, notDone stays true and failure
        // keeps its earlier value.
        done = true;
    }

    public boolean notDone() {
        return !done;
    }

    public PlanarImage getOperation() {
        return operation;
    }

    public boolean isAsync() {
        return async;
    }

    public Exception getFailure() {
        return failure;
    }
}
