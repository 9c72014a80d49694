package com.app.nav.core;

import com.app.nav.io.RootNode;

/**
 * Names, by the frame it contains, the frame a media clip belongs to.
 */
public class Roadmap extends RootNode {
    public Entity getTarget() {
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.elementAt(i) instanceof Frame2)
                return (Entity) nodes.elementAt(i);
        }
        return null;
    }
}
