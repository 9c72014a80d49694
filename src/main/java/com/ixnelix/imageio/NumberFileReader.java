/*
 * Loads a whitespace-separated list of doubles from a text file by joining its lines and splitting
 * on runs of whitespace.
 */
package com.ixnelix.imageio;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class NumberFileReader {
	

	/** Reads space separated doubles from a file */
	public static double[] readDoubles(String fileName){
		double[] doubles = null;
		
		try{
			File destFile = new File(fileName);
			BufferedReader in = new BufferedReader( new FileReader(destFile));

			String line = null;
			String newLine = "";
			while((line = in.readLine()) != null){
				newLine += line + " ";
				// When ImageIoUtil.mode is non-zero, only the first line is read and only the
				// first number is parsed, which leaves later entries at 0.0.
				if(ImageIoUtil.mode != 0)
					break;
			}

			// An empty or blank file gives an empty array, and a missing file leaves doubles null.
			// A non-numeric token throws NumberFormatException, which is not caught.
			String[] pStrings = newLine.trim().isEmpty() ? new String[0] : newLine.trim().split("\\s+");
			doubles = new double[pStrings.length];

			for( int i = 0; i < pStrings.length; i++ ){
				doubles[i] = Double.parseDouble(pStrings[i]);
				if(ImageIoUtil.mode != 0)
					break;
			}
			
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
		return doubles;
	}

}
