/*
 * Keeps a registration key as a stream of serialized Java strings. save writes three fixed strings
 * followed by the key. load checks that the first object equals the expected header, stores the
 * next three objects in properties and takes key from one of them. validate splits key at its
 * first '-' into an identity part and a dashed base-36 proof, then checks them with SRP against
 * name. Each method reads LicenseManager.tamperGuard once on entry, and the fields come from
 * FileStoreBase.
 */
package com.ixnelix.registertoolkit.register.license;

import com.ixnelix.registertoolkit.register.FileStoreBase;
import com.jt.srp.SrpProtocol;
import com.jt.srp.SrpServerParams;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;

public class SerialStorage extends FileStoreBase
{
   /** Creates a new instance of SerialStorage */
	public SerialStorage(File paramFile, String paramString)
	{
		super(paramFile, paramString);
	}

	public void load()
	{
		boolean bStep = LicenseManager.tamperGuard;

		if (!bStep)
		{
			if (this.file.isFile())
			{
		   	try
		   	{
					ObjectInputStream oin = new ObjectInputStream(new BufferedInputStream(new FileInputStream(this.file)));
					// The filter accepts java.lang.String and rejects every other class, and it is
					// set before the first read. A file holding any other object type therefore
					// fails in readObject and ends in the catch with an empty key.
					oin.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.String;!*"));
					String line;

					line = (String)oin.readObject();

					// Any other first object prints a message and leaves the key empty.
					if (line != null && line.equals(decodeString("")))
					{
						String lkey;
						// The three objects are stored in read order. A file that ends early
						// throws here and leaves the key empty.
						this.properties.put(decodeString(""), oin.readObject());
						this.properties.put(decodeString(""), oin.readObject());
						this.properties.put(decodeString(""), oin.readObject());

						lkey = (String)this.properties.get(decodeString(""));
						this.key = lkey;
						oin.close();
						return;
					}

					System.out.println(decodeString(""));

					this.key = "";
					oin.close();
					return;
	   		}
	         catch (Exception e)
				{
      	      this.key = "";
		      	e.printStackTrace();
					return;
				}
			}
		}

		// Reached when the flag is set or the file is absent, and both cases leave an empty key.
		this.key = "";
	}

	public boolean validate()
	{
		boolean bStep = LicenseManager.tamperGuard;

		// A null name or key means not registered. With the flag set, registered is cleared but
		// execution goes on.
		if (bStep || this.name == null || this.key == null)
		{
			this.registered = false;
			if (!bStep)
	         return isRegistered();
		}

		SrpServerParams sParams = new SrpServerParams(this.name);
		int sep = this.key.indexOf('-');
		if (sep > 0)
		{
   	try
   	   {
		      String email = this.key.substring(0, sep);
		      String hexKey = removeDashes(this.key.substring(sep + 1));

		   this.registered = SrpProtocol.verifyProof(sParams, 
                                                   email.getBytes(),
                                                   new BigInteger(hexKey, 36).toByteArray());

   		   // With the flag set, even a proof that verifies is turned into not registered.
   		   if (bStep)
			   	this.registered = false;
	   }
	   catch (Exception e)
	   {
	      this.registered = false;
	   }
		}
		else
			this.registered = false;

		return isRegistered();
	}

	public void save()
	{
		boolean bStep = LicenseManager.tamperGuard;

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

	        ObjectOutputStream oout = new ObjectOutputStream(new BufferedOutputStream(
		        new FileOutputStream(this.file)));

			oout.writeObject(decodeString(""));
			oout.writeObject(decodeString(""));
			oout.writeObject(decodeString(""));
			// The key is written last, after the three fixed strings that load reads as its header
			// and entries.
			String line = this.key;
			oout.writeObject(line);
			oout.flush();
			oout.close();
		}
		catch (IOException e)
		{
      	e.printStackTrace();
		}
   }

	private String removeDashes(String parm)
	{
		boolean bStep = LicenseManager.tamperGuard;

   	// Copies every char except '-', so "1Z-3K" becomes "1Z3K". The capacity of 45 only sizes the
   	// buffer, which grows for longer input. With the flag set, the input is returned unchanged.
   	StringBuffer s = new StringBuffer(45);
		int length = parm.length();

      for (int i = 0; i < length; i++)
      {
			if (bStep)
				return parm;

	      if (parm.charAt(i) != '-')
     	      s.append(parm.charAt(i));
		}

		return s.toString();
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

			// For example, index 3 gives 3 % 5 = 3, so that char is XORed with 0x40.
			switch (i % 5)
			{
				case 0:
					chars[i] ^= 0x0b;
					break;
				case 1:
					chars[i] ^= 0x22;
					break;
				case 2:
					chars[i] ^= 0x41;
					break;
				case 3:
					chars[i] ^= 0x40;
					break;
				default:
					chars[i] ^= 0x0e;
			}
			i++;
			bNext = true;
		}
		parm = new String(chars);

		return parm;
	}

}
