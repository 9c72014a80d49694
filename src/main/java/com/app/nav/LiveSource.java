package com.app.nav;

/**
 * A navigator that builds its scene from what the player delivers.
 */
public interface LiveSource extends ImageListener {
}
