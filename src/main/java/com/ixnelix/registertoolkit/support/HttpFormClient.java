/*
 * Sends form parameters to a URL and parses the reply into a table of key/value pairs. send opens
 * the connection for output and writes each Hashtable entry, echoing it to standard output. Each
 * entry ends with '&' when more remain; the last ends with a space that trim removes. It then
 * reads the reply line by line, switching to the HTTP error stream when getInputStream throws
 * FileNotFoundException. Each line that contains a separator adds one entry to the returned
 * Hashtable.
 */
package com.ixnelix.registertoolkit.support;

import com.ixnelix.panoweaver.publish.format.blocks.Box2;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

public class HttpFormClient {
	private URL url;
	private Hashtable params;
	public static boolean flag = false;
	

	public HttpFormClient(URL url, Hashtable params) {
		this.url = url;
		this.params = params;
	}
	public Hashtable send() throws Exception {
		boolean flag = HttpFormClient.flag;
		URLConnection connection = url.openConnection();
		connection.setDoOutput(true);
		PrintWriter out = new PrintWriter(connection.getOutputStream());
		// Hashtable key order is unspecified, so the parameter order in the body can differ
		// between runs. Every key and value must be a String, or the casts below throw
		// ClassCastException.
		Enumeration n = params.keys();
		System.out.println(decodeText(""));
		do {
			if (!n.hasMoreElements()) {
				System.out.println();
				out.close();
				break;
			}
			String paramName = (String) n.nextElement();
			String paramValue = (String) params.get(paramName);
			if (flag)
				break;
			boolean more = n.hasMoreElements();
			char sep;
			if (!flag) {
				if (more){
					sep = '&';
					   
					if(flag) {
						Box2.strictChecks = !Box2.strictChecks;
						sep = ' ' ;
					}
				}
				else{
					sep = ' ' ;
				}
			}
		    else{
                sep = (char) (more ? 1 : 0);	
			}
			System.out.print((paramName + "" + paramValue + sep).trim());
			out.print((paramName + "" + paramValue + sep).trim());
		} while (!flag);
		BufferedReader in;
		try {
			in = new BufferedReader(new InputStreamReader(connection
					.getInputStream()));
		} catch (FileNotFoundException e) {
			// This cast assumes an http or https URL; other URL types throw ClassCastException
			// here. When no error stream exists, the original FileNotFoundException is rethrown.
			InputStream err = ((HttpURLConnection) connection).getErrorStream();
			if (err == null)
				throw e;
			in = new BufferedReader(new InputStreamReader(err));
		}
		Hashtable<Object, Object> rv = new Hashtable<Object, Object>();
		String line = "";
		System.out.println(decodeText(""));
		do {
			if ((line = in.readLine()) == null)
				break;
			System.out.println(line);
			int pos = line.indexOf("");
			if (flag)
				return rv;
			if (pos == -1) {
				pos = line.indexOf("");
			}
			// Lines without a separator are skipped. A repeated key overwrites the earlier value,
			// because Hashtable.put keeps only the latest.
			if (pos != -1)
				rv.put(line.substring(0, pos), line.substring(pos + 1));
		} while (!flag);
		System.out.println(decodeText(""));
		// The reader is closed only on this normal path. An exception from readLine leaves it
		// open.
		in.close();
		return rv;
	}
	
	// XOR-decodes an obfuscated string constant with a five-character key
	private static String decodeText(String s)
    {
        char ac[] = s.toCharArray();
        int i = ac.length;
        int j = 0;
        while(j < i)
        {
            char c = ac[j];
            char c1;
            switch(j % 5)
            {
            case 0:
                c1 = 'j';
                break;
            case 1:
                c1 = '\023';
                break;
            case 2:
                c1 = '\022';
                break;
            case 3:
                c1 = '*';
                break;
            default:
                c1 = '\002';
                break;
            }
            ac[j] = (char)(c ^ c1);
            j++;
        }
        return new String(ac);
    }
}
