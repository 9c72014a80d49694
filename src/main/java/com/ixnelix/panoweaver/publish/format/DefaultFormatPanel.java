/*
 * A publish format that is available for any owner, and whose publish and cancel do nothing and
 * never call the listener.
 */
package com.ixnelix.panoweaver.publish.format;

import com.ixnelix.panoweaver.publish.PublishFormat;
import com.ixnelix.panoweaver.publish.ProgressListener2;

import java.awt.Component;

public class DefaultFormatPanel extends PublishFormat {

    public boolean isAvailable( Component owner ) {
        return true;
    }

    public void publish( ProgressListener2 listener ) {
    }

    public void cancel() {
    }

}
