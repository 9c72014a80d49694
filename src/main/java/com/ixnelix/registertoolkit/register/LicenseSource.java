package com.ixnelix.registertoolkit.register;

/**
 * Gives the values a licence is bound to: the machine, the product and its version.
 */
public interface LicenseSource
{
   public String getSourceId();

   public String getHardwareId();

   public String getNetworkId();
}
