/*
 * A PrivilegedAction whose run method returns Image.a() wrapped in a Boolean.
 */
package com.sun.media.jai.ops;

import com.sun.medialib.mlib.Image;

import java.security.PrivilegedAction;

class MediaLibAvailabilityAction implements PrivilegedAction {
	public Object run() {
		Boolean availability = new Boolean(Image.a());
		return availability;
	}
}
