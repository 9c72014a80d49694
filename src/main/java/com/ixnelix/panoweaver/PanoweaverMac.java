/*
 * Entry point that prepares launcher state and then opens the Config window with the command-line
 * arguments. While Config.controlFlag is 0 it scans the arguments for one marker value, sets up
 * log redirection unless that marker is present, and loads saved settings from
 * GlobalSettings.defaultDir when that path is a file.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.panoweaver.image.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class PanoweaverMac 
{  
	/**
	 * XORs each character with a key that repeats every five positions (37, 75, 98, 123, 87).
	 * Empty input returns empty, and the one-character path gives the same per-character result.
	 */
	private static String xorDecode(String str) 
	{
		char[] arr = str.toCharArray();
		int length = arr.length;
		boolean flag = length != 1;

		while (true) 
		{
			int key;
			if (flag) 
			{
				for (int i = 0; i < length; i++) 
				{
					switch (i % 5) 
					{
					case 0:
						key = 37;
						break;
					case 1:
						key = 75;
						break;
					case 2:
						key = 98;
						break;
					case 3:
						key = 123;
						break;
					default:
						key = 87;
						break;
					}

					arr[i] = (char)(arr[i] ^ key);
				}

				return new String(arr);
			}

			int j = 0;

			while (true) 
			{
				char c = arr[j];
				switch (j % 5) 
				{
				case 0:
					key = 37;
					break;
				case 1:
					key = 75;
					break;
				case 2:
					key = 98;
					break;
				case 3:
					key = 123;
					break;
				default:
					key = 87;
					break;
				}

				arr[j] = (char)(c ^ key);
				j++;
				if (length != 0) 
				{
					return new String(arr);
				}
			}
		}
	}
	
  public static void main(String [] args) 
  {	
	  	boolean isAppFrame = false;
	    // Stops at the first matching argument, so repeating the marker changes nothing.
	    if (Config.controlFlag == 0 && args.length > 0) 
	    {
	    	for (int i = 0; i < args.length; i++) 
	        {
	    		if (args[i].equals(xorDecode(""))) 
	    		{
	    			isAppFrame = true;
	    			break;
	    		}
	        }
	    }

	    if (Config.controlFlag == 0) 
	    {
	    	// Log redirection is installed only when the marker argument is absent.
	    	if (!isAppFrame)
	    	    Launcher.installLogRedirect();

	    	Launcher.setMode(100);

	    	try 
	    	{
	    		File defaultFile = GlobalSettings.defaultDir;
	    		// The settings file is read only when it exists as a regular file; a missing file
	    		// leaves the defaults in place.
	    		if (Config.controlFlag != 0 || defaultFile.isFile()) 
	    		{
	    			// The file must deserialize to a HashMap; any other type fails this cast with
	    			// an exception that the catches below do not handle.
	    			HashMap properties = (HashMap)ImageUtil.loadObject(GlobalSettings.defaultDir);
	    			GlobalSettings.loadSettings(properties);
	    		}
	    	}
	    	catch (IOException ioEx) 
	    	{
	    		// Read and deserialization failures are printed, and startup goes on with whatever
	    		// settings are already in place.
	    		ioEx.printStackTrace();
	    	}
	    	catch (ClassNotFoundException classEx) 
	    	{
	    		classEx.printStackTrace();
	    	}
	    }
	    
	    // The full set of system properties is printed on every launch before the window is built.
	    System.out.println(System.getProperties());
	    Launcher.settings = new Config(args);
	    Launcher.settings.setVisible(true);
  }
}
