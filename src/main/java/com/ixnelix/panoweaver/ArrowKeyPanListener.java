/*
 * Turns arrow, Control/Z, Shift/A and Space key presses into changes on a PanoView: zoom, pitch,
 * yaw or playback. Each step reads the current value from the view state, adds or subtracts that
 * axis's step, and writes it back through PanoView's static setters. Nothing happens unless the
 * owner's key state is enabled.
 */
package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class ArrowKeyPanListener extends KeyAdapter
{
    /**
     * The view whose state is read and changed; every key action goes through PanoView's static
     * accessors with this instance.
     */
    private final PanoView owner;

    ArrowKeyPanListener(PanoView owner)
    {
        this.owner = owner;
    }

    public void keyPressed(KeyEvent keyEvent)
    {
		// Checked on every press, so keys pressed while the key state is disabled are dropped
		// rather than queued.
		if (PanoView.getKeyState(owner).enabled)
		{
	        switch (keyEvent.getKeyCode())
	        {
	            // Mode 1 swaps the zoom direction. With zoom 50 and step 5, Up gives 55 in mode 0
	            // but 45 in mode 1.
	            case KeyEvent.VK_UP : {
	                // mode 1 reverses the up/down direction
	                switch (PanoView.getMode(owner)) 
	                {
	                    case 1 :
	                    PanoView.setZoom(owner, PanoView.getViewState(owner).getZoom() - PanoView.getZoomStep(owner));
	                    break;
	                    default :
	                    PanoView.setZoom(owner, PanoView.getViewState(owner).getZoom() + PanoView.getZoomStep(owner));
	                    break;
	                }
	                break;
	            }
	            case KeyEvent.VK_DOWN : {
	                switch (PanoView.getMode(owner)) 
	                {
	                    case 1 :
	                        PanoView.setZoom(owner, PanoView.getViewState(owner).getZoom() + PanoView.getZoomStep(owner));
	                    break;
	                    default :
	                        PanoView.setZoom(owner, PanoView.getViewState(owner).getZoom() - PanoView.getZoomStep(owner));
	                    break;
	                }
	                break;
	            }
	            // Left and Right change pitch, not yaw; Left subtracts the pitch step and Right
	            // adds it.
	            case KeyEvent.VK_LEFT : {
	                PanoView.setPitch(owner, PanoView.getViewState(owner).getPitch() - PanoView.getPitchStep(owner));
	                break;
	            }
	            case KeyEvent.VK_RIGHT : {
	                PanoView.setPitch(owner, PanoView.getViewState(owner).getPitch() + PanoView.getPitchStep(owner));
	                break;
	            }
	            // Control and Z share this case by falling through; both add one yaw step. Shift
	            // and A below subtract one.
	            case KeyEvent.VK_CONTROL :
	            case KeyEvent.VK_Z : {
	                PanoView.setYaw(owner, PanoView.getViewState(owner).getYaw() + PanoView.getYawStep(owner));
	                break;
	            }
	            case KeyEvent.VK_SHIFT :
	            case KeyEvent.VK_A : {
	                PanoView.setYaw(owner, PanoView.getViewState(owner).getYaw() - PanoView.getYawStep(owner));
	                break;
	            }
	            // Space is handled on the instance itself rather than through a static PanoView
	            // helper.
	            case KeyEvent.VK_SPACE : {
	                this.owner.togglePlayback();
	                break;
	            }
	            default :
	            break;
	        }
		}
    }
}
