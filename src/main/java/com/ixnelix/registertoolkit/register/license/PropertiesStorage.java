/*
 * Keeps registration data as key=value text lines below a header line, scrambled as a whole with
 * RegisterStorage.xorWithKey. initialize reads the file into properties and takes detail and
 * message from two of its entries. refresh tests key against detail and message with SRP proofs
 * and sets registered. load writes detail and message back in the same layout. The file, name,
 * key, detail, message, properties and registered fields come from RegisterBase. Each of the three
 * methods reads LicenseManager.tamperGuard once on entry and follows other branches when it is
 * set.
 */
package com.ixnelix.registertoolkit.register.license;

import com.ixnelix.panoweaver.publish.format.blocks.Box2;
import com.ixnelix.registertoolkit.register.RegisterBase;
import com.ixnelix.registertoolkit.register.RegisterStorage;
import com.jt.srp.SrpProtocol;
import com.jt.srp.SrpServerParams;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;

public class PropertiesStorage extends RegisterBase
{
   public PropertiesStorage(File paramFile, String paramString1,
      String paramString2)
   {
      super(paramFile, paramString1, paramString2);
   }

   public void initialize()
   {
		boolean bStep = LicenseManager.tamperGuard;

   // Decrypt the file and read the key=value lines that follow the header line.
		if (!bStep && this.file.isFile())
		{
			try
			{
	        // The whole file is gathered in 1024-byte chunks before unscrambling, because the XOR
	        // key cycle counts positions from the start of the file and a chunk handled alone
	        // would start at the wrong key byte.
	        ByteArrayOutputStream ba = new ByteArrayOutputStream();
	        DataInputStream din = new DataInputStream(new BufferedInputStream(
	        	new FileInputStream(this.file)));
	        byte[] data = new byte[1024];

	        while (!bStep)
	        {
	        	int n = din.read(data);

	        	if (n <= 0)
	        		break;

	        	ba.write(data, 0, n);

	        	if (bStep)
	        		break;
	        }
	        din.close();
	        ba.flush();
			ba.close();
	        data = ba.toByteArray();
	        RegisterStorage.xorWithKey(data);
	        BufferedReader reader = new BufferedReader(new InputStreamReader(
	        	new ByteArrayInputStream(data)));
	        String s;
			
	        s = reader.readLine();

	        boolean bLoaded = false;
	        String strCheck = null;
	        String line = null;			

   		// Only a first line equal to the expected header sets bLoaded. An empty file or a
   		// different first line leaves it false.
   		if (!bStep && s != null)
			{
				strCheck = s;
				line = decodeString("");
				
				if (bStep || strCheck.equals(line))
					bLoaded = true;
			}

			// Without a valid header, detail and message are both reset to empty and the reading
			// loop below never runs.
			if ((bStep || !bLoaded) && !bStep)
			{
           System.out.println(decodeString(""));
			   this.detail = (this.message = "");
			}

         while (!bStep && bLoaded)
         {
				line = reader.readLine();

				if (line == null)
				{
	        this.detail = ((String)this.properties.get(decodeString("")));
			this.message = ((String)this.properties.get(decodeString("")));

					break;
				}

				// Lines with no '=' or with '=' first are skipped. For example, "a = b" stores key
				// "a" with value "b", while "=x" is ignored. A later line with the same key
				// overwrites the earlier value.
				int sepIdx = line.indexOf('=');

				if (sepIdx <= 0)
					continue;

            String key = line.substring(0, sepIdx).trim();
            String value = line.substring(sepIdx + 1).trim();

            this.properties.put(key, value);
			}

        reader.close();
			}
			catch (IOException e)
			{
			   // Any read failure leaves detail and message empty, so refresh cannot verify
			   // against partial data.
			   this.detail = (this.message = "");
	    	      e.printStackTrace();
			}

		}
		else
		{
			// With no file, detail is cleared only when the flag is clear, but message is always
			// cleared.
			if (!bStep)
				this.detail = "";
			this.message = "";
		}

      // When Box2.strictChecks is on, tamperGuard is set to the opposite of the value read on
      // entry.
      if (Box2.strictChecks)
         LicenseManager.tamperGuard = !bStep;
   }

   public boolean refresh()
   {
		boolean bStep = LicenseManager.tamperGuard;

		// A key equal to the literal here (ignoring case) marks the data registered without
		// checking any proof.
		if (!bStep && this.key.equalsIgnoreCase(""))
      {
         this.registered = true;
			if (!bStep)
	         return isRegistered();
      }

		// A null name, key or detail means not registered. With the flag set, registered is
		// cleared but execution goes on.
		if (bStep || this.name == null || this.key == null || this.detail == null)
		{
			this.registered = false;
			if (!bStep)
	         return isRegistered();
		}

		SrpServerParams sParams = new SrpServerParams(this.name);

   	try
   	   {
		   // key and message are each split into candidates, and every pair is tried (message
		   // parts outer, key parts inner) until one proof verifies. Each message part is read as
		   // base 36, so "10" becomes 36 and the proof bytes are {36}. The verified input is
		   // detail followed by the key part. A null message throws here and ends in the catch.
		   String[] keyParts = this.key.split("");
		   String[] messParts = this.message.split("");

		   for (int i = 0; i < messParts.length; i++)
   		{
				if (bStep)
					return false;

      			for (int k = 0; k < keyParts.length; k++)
         		{
				   this.registered = SrpProtocol.verifyProof(sParams, (this.detail + keyParts[k]).getBytes(), new BigInteger(messParts[i], 36).toByteArray());

					if (this.registered)
						break;
				}

					if (this.registered)
						break;
				}
	   }
	   catch (Exception e)
	   {
	      // Any exception, such as a message part with a non-base-36 char, counts as not
	      // registered.
	      this.registered = false;
	   }

      return isRegistered();
   }

   public void load()
   {
		boolean bStep = LicenseManager.tamperGuard;

		StringBuffer buf = new StringBuffer();

		// The text is built in a fixed order, header lines first and then detail and message with
		// their surrounding text, and scrambled so that initialize can reverse it.
		buf.append(decodeString(""));
		buf.append(decodeString(""));
		buf.append(decodeString(""));
		buf.append(decodeString("") + this.detail +
			decodeString(""));
		buf.append(decodeString("") + this.message +
			decodeString(""));
		buf.append(decodeString(""));

		byte[] bytes = buf.toString().getBytes();

   	RegisterStorage.xorWithKey(bytes);

	   try
		 {

		   // A missing parent directory is created. Success or failure is only printed, and
		   // writing is still attempted either way.
		   File f = new File(this.file.getParent());
         boolean exists = f.exists();
	        
         if (bStep || !exists)
         {
            if (!bStep)
               exists = f.mkdirs();
            if (!exists)
               System.out.println(decodeString(""));
            if (bStep || exists)
               System.out.println(decodeString("") + f.getAbsolutePath());
         }

	        // The file is replaced as a whole. A write error is printed and not reported to the
	        // caller.
	        DataOutputStream dout = new DataOutputStream(new BufferedOutputStream(
		        new FileOutputStream(this.file)));

			dout.write(bytes);
			
			dout.flush();
			dout.close();
		}
		catch (IOException e)
		{
      	e.printStackTrace();
		}
   }

	// Each char is XORed with a five-byte cyclic key.
	private static String decodeString(String parm)
	{
		char chars[] = parm.toCharArray();
		int i = 0;
		int length = chars.length;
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

			// For example, index 6 gives 6 % 5 = 1, so that char is XORed with 0x36.
			switch (i % 5)
			{
				case 0:
					chars[i] ^= 0x17;
					break;
				case 1:
					chars[i] ^= 0x36;
					break;
				case 2:
					chars[i] ^= 0x28;
					break;
				case 3:
					chars[i] ^= 0x17;
					break;
				default:
					chars[i] ^= 0x75;
			}
			i++;
			bNext = true;
		}
		parm = new String(chars);

		return parm;
	}

}
