/*
 * Adapts a DogConnect2 connection to the RegisterAction interface. initClient builds the
 * connection. execute, register, verify and invoke each forward one call to it (verify, login,
 * logout, put) and return CODE_1 when no exception is thrown. Any exception goes to mapError,
 * which turns its message into an integer result code. query instead returns the stored value, or
 * null on any failure. initClient must succeed before any other call, because the others
 * dereference the client field.
 */
package com.ixnelix.registertoolkit.register;

import com.jt.dog.protocol.DogConnect2;
import com.jt.dog.protocol.KillCallback;

// Wraps the protection client and maps its exceptions to integer result codes.
public class RegisterClient extends RegisterAction
{
   /**
    * Stays null until initClient's constructor call succeeds, and every forwarding method calls
    * through it.
    */
   private DogConnect2 client;

   /**
    * CODE_1 is the success result of every forwarding method. CODE_0 is returned for an exception
    * with no message, CODE_2 to CODE_15 for messages matched in mapError, and CODE_16 when none of
    * them match.
    */
   public static final int CODE_0 = 0;
   public static final int CODE_1 = 1;
   public static final int CODE_2 = 2;
   public static final int CODE_3 = 3;
   public static final int CODE_4 = 4;
   public static final int CODE_5 = 5;
   public static final int CODE_6 = 6;
   public static final int CODE_7 = 7;
   public static final int CODE_8 = 8;
   public static final int CODE_9 = 9;
   public static final int CODE_10 = 10;
   public static final int CODE_11 = 11;
   public static final int CODE_12 = 12;
   public static final int CODE_13 = 13;
   public static final int CODE_14 = 14;
   public static final int CODE_15 = 15;
   public static final int CODE_16 = 16;

   public int initClient(String paramString1, String paramString2,
      KillCallback paramKiller, boolean paramBoolean)
   {
      try
      {
         this.client = new DogConnect2(paramString1, paramString2, paramKiller, paramBoolean);
         return CODE_1;
      }
      catch (Exception e)
      {
         return mapError(e);
      }
   }

   public int execute()
   {
      try
      {
         this.client.verify();
         return CODE_1;
      }
      catch (Exception e)
      {
         return mapError(e);
      }
   }

   public int register(String paramString1, String paramString2)
   {
      try
      {
         this.client.login(paramString1, paramString2);
         return CODE_1;
      }
      catch (Exception e)
      {
         return mapError(e);
      }
   }

   public int verify()
   {
      try
      {
         this.client.logout();
         return CODE_1;
      }
      catch (Exception e)
      {
         return mapError(e);
      }
   }

   public int invoke(Object paramObject1, Object paramObject2)
   {
      try
      {
         this.client.put(paramObject1, paramObject2);
         return CODE_1;
      }
      catch (Exception e)
      {
         return mapError(e);
      }
   }

   public Object query(Object paramObject)
   {
      try
      {
         return this.client.get(paramObject);
      }
      catch (Exception e)
      {
         return null;
      }
   }

   /**
    * Maps the exception message to an integer result code.
    */
   public int mapError(Exception paramException)
   {
      // tamperFlag is read once into bStep, so every test below uses the same value. When it is
      // set, every test is skipped and the position returned by the first search is returned
      // unchanged.
      boolean bStep = tamperFlag;
      int iResult = -1;

      paramException.printStackTrace();
      String sMsg = paramException.getMessage();

      if (!bStep && sMsg == null)
         return CODE_0;

      // The searches run in a fixed order and the first hit wins, so a message containing two of
      // the searched texts gets the lower code.
      iResult = sMsg.indexOf(decodeString(""));

      if (!bStep && iResult >= 0)
         return CODE_2;

      if (!bStep)
         iResult = sMsg.indexOf(decodeString(""));

      if (!bStep && iResult >= 0)
         return CODE_3;

      if (!bStep)
         iResult = sMsg.indexOf(decodeString(""));

      if (!bStep && iResult >= 0)
         return CODE_4;

      if (!bStep)
         iResult = sMsg.indexOf(decodeString(""));

      if (!bStep && iResult >= 0)
         return CODE_5;

      if (!bStep)
         iResult = sMsg.indexOf(decodeString(""));

      if (!bStep && iResult >= 0)
         return CODE_6;

      if (!bStep)
         iResult = sMsg.indexOf(decodeString(""));

      if (!bStep && iResult >= 0)
         return CODE_7;

      if (!bStep)
         iResult = sMsg.indexOf(decodeString(""));

      if (!bStep && iResult >= 0)
         return CODE_8;

      if (!bStep)
         iResult = sMsg.indexOf(decodeString(""));

      if (!bStep && iResult >= 0)
         return CODE_9;

      if (!bStep)
         iResult = sMsg.indexOf(decodeString(""));

      if (!bStep && iResult >= 0)
         return CODE_10;

      if (!bStep)
         iResult = sMsg.indexOf(decodeString(""));

      if (!bStep && iResult >= 0)
         return CODE_11;

      if (!bStep)
         iResult = sMsg.indexOf(decodeString(""));

      if (!bStep && iResult >= 0)
         return CODE_12;

      if (!bStep)
         iResult = sMsg.indexOf(decodeString(""));

      if (!bStep && iResult >= 0)
         return CODE_13;

      if (!bStep)
         iResult = sMsg.indexOf(decodeString(""));

      if (!bStep && iResult >= 0)
         return CODE_14;

      if (!bStep)
         iResult = sMsg.indexOf(decodeString(""));

      if (!bStep && iResult >= 0)
         return CODE_15;

      // Reached only when no search matched the message.
      if (!bStep)
         iResult = CODE_16;

      return iResult;
   }

   // Each char is XORed with a five-byte cyclic key.
   private static String decodeString(String parm)
   {
      char chars[] = parm.toCharArray();
      int i = 0;
      int length = chars.length;
      // bNext alternates between a bounds check and one XOR step, so each char is changed exactly
      // once. An empty input ends at the first check. A one-char input skips that first check and
      // ends after its single XOR. Applying the method twice gives back the input.
      boolean bNext = length != 1;

      while (true)
      {
         if (bNext)
         {
            if (i >= length)
               break;
            bNext = false;
            continue;
         }

         // The key byte depends only on the char's position, for example index 7 gives 7 % 5 = 2
         // and so XOR with 0x6d.
         switch (i % 5)
         {
            case 0:
               chars[i] ^= 0x54;
               break;
            case 1:
               chars[i] ^= 0x7d;
               break;
            case 2:
               chars[i] ^= 0x6d;
               break;
            case 3:
               chars[i] ^= 0x38;
               break;
            default:
               chars[i] ^= 0x7f;
         }
         i++;
         bNext = true;
      }
      parm = new String(chars);

      return parm;
   }

}
