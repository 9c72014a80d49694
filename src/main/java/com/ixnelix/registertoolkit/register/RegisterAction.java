package com.ixnelix.registertoolkit.register;

public abstract class RegisterAction
{
   public static boolean tamperFlag = false;

   /**
    * Creates the storage (0) or the protection client (1); any other value gives null.
    */
   public static RegisterAction create(int paramInt)
   {
      RegisterAction localRegAction = null;

      switch (paramInt)
      {
         case 0:
            localRegAction = RegisterStorage.createDefault();
            break;

         case 1:
            localRegAction = new RegisterClient();
            break;
      }

      return localRegAction;
   }

   public abstract int execute();
}
