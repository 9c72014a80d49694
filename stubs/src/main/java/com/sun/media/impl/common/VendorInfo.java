/*
 * Stand-in for the Image I/O plug-in copy's vendor and version of its plug-ins (the copy
 * also calls it com.sun.media.b.b.i): those of its package's manifest, empty where
 * it names none.
 */
package com.sun.media.impl.common;

public class VendorInfo {

    public static String getVendorName() {
        String vendor = VendorInfo.class.getPackage().getImplementationVendor();
        return vendor != null ? vendor : "";
    }

    public static String getVersion() {
        String version = VendorInfo.class.getPackage().getImplementationVersion();
        return version != null ? version : "";
    }
}
