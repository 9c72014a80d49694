/*
 * Supplies the three LicenseSource values by delegation: two come from RegisterManager text
 * getters and the source id from ExecOutputReader.getKey.
 */
package com.ixnelix.registertoolkit.register;

import com.ixnelix.registertoolkit.machine.ExecOutputReader;

class RegisterInfo implements LicenseSource
{
   public String getHardwareId()
   {
      String productName = RegisterManager.titleText();

      return productName;
   }

   public String getNetworkId()
   {
      String productVersion = RegisterManager.subtitleText();

      return productVersion;
   }

   public String getSourceId()
   {
      String platformName = ExecOutputReader.getKey();

      return platformName;
   }
}
