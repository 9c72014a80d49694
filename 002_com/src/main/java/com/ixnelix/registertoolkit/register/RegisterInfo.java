package com.ixnelix.registertoolkit.register;

import com.ixnelix.registertoolkit.machine.ExecOutputReader;

class RegisterInfo implements LicenseSource
{
   public String getProductName()
   {
      String productName = RegisterManager.titleText();

      return productName;
   }

   public String getProductVersion()
   {
      String productVersion = RegisterManager.subtitleText();

      return productVersion;
   }

   public String getPlatformName()
   {
      String platformName = ExecOutputReader.getKey();

      return platformName;
   }
}
