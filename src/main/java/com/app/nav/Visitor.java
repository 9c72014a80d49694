package com.app.nav;

import com.app.nav.core.AudioTrack;
import com.app.nav.core.Entity;
import com.app.nav.core.Node2;

/**
 * Receives the tracks, frames, links and media of a built descriptor tree.
 */
public interface Visitor {
	public void attachAudio(AudioTrack audioTrack, String mode);

	public void onItemAction(Entity item, int action);

	public void onNodeFlag(Node2 node, int mask);
}
