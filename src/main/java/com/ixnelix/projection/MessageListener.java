/*
 * Callback receiving a message id and a level for a numbered panorama.
 */
package com.ixnelix.projection;

public interface MessageListener {

    public void onMessage(int pano_id, String msg_id, int msg_level);

}
