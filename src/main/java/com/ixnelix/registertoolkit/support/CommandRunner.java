package com.ixnelix.registertoolkit.support;

import com.ixnelix.panoweaver.publish.format.blocks.Box2;

import java.io.IOException;

public class CommandRunner {
    private static final String unusedTextA = "";
    private static final String unusedTextB = "";
    private static final String unusedTextC = "";
    private static final String unusedTextD = "";
    private static final String unusedTextE = "";
    private static final String unusedTextF = "";
    static Class stringClass;

    public static void runCommand(String s) {
    	 boolean flag = HttpFormClient.flag;
        boolean flag1 = isWindows();
        String cmd = null;
        run:
        try {
            if(!flag)
            {
                if(flag1)
                {
            	    cmd = decodeText("") + s;
                    Runtime.getRuntime().exec(cmd);
                    break run;
                }
            	flag1 = isUnix();
            }
            if(flag1)
            {
            	 invokeReflective(s);
                if(!flag)
                    break run;
            }
          
            	cmd = decodeText("") + s + "";
                java.lang.Process process = Runtime.getRuntime().exec(cmd);
                try
                {
                    int status = process.waitFor();
                    if(!flag) {
                    	
	                    if(status != 0)
	                    {
	                        cmd = decodeText("") + s;
	                        Runtime.getRuntime().exec(cmd);
	                    }
                    }
                    else{
                        Runtime.getRuntime().exec(cmd);
                     
                    }
                }
                catch(InterruptedException interruptedexception1)
                {
                    interruptedexception1.printStackTrace();
                    System.err.println(decodeText("") + cmd + "");
                    System.err.println(decodeText("") + interruptedexception1);
                }
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            System.err.println(decodeText("") + cmd);
            System.err.println(decodeText("") + ioexception);
        }
        if(Box2.strictChecks) {
        	 HttpFormClient.flag = !flag;
        }
    }

    public static boolean isWindows()
    {
    	boolean flag = HttpFormClient.flag;
        String s = System.getProperty(decodeText(""));
        if(!flag && s == null)
            return false;
        boolean flag1 = s.startsWith(decodeText(""));
        if (flag == false ||  flag == true){
        	if(flag1)
                return true;
        }
        flag1 = false;
        return flag1;
    }

    public static boolean isUnix()
    {
        boolean flag = HttpFormClient.flag;
        String s = System.getProperty(decodeText(""));
        if(!flag && s == null)
            return false;
        boolean flag1 = s.startsWith(decodeText(""));
        if(flag == false){
            if(flag1)
                return true;
        }
        else{
            if(flag1)
                return true;
        }
        flag1 = false;
        return flag1;
    }

    static void invokeReflective(String s)
    {
        try
        {
            Class class1 = Class.forName(decodeText(""));
            String s1 = decodeText("");
            Class aclass[] = new Class[1];
            Class class2;
            class2 = stringClass;	
            if(!HttpFormClient.flag)
            {     
                if(class2 == null)
                {
                    class2 = loadClass(decodeText(""));
                    stringClass = class2;
                }
                else{
                	 class2 = stringClass;
                }
            }
            aclass[0] = class2;
            java.lang.reflect.Method method = class1.getDeclaredMethod(s1, aclass);
            Object aobj[] = new Object[1];
            aobj[0] = s;
            method.invoke(class1, aobj);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    static String sanitizeArgument(String s)
    {
        String s2 = "";
        String s1 = "";
        boolean flag = HttpFormClient.flag;
        for(int i =0; i < s.length(); i++){
	        s1 = s;
	        if(flag)
	            return s1;
            if(s1.charAt(i) == 32){
                s2 = s2 + decodeText("");
                if(!flag)
                    continue;
            }
            s1 = s;
            if(flag){
                break;
            }
            if(s1.charAt(i) == 46){
                s2 = s2 + decodeText("");
                if(!flag)
                    continue;
            }
            s1 = s2 + s.substring(i, i + 1);
            s2 = s1;
        }
        return s2;
    }

    static Class loadClass(String s)
    {
        try
        {
            return java.lang.Class.forName(s);
        }
        catch (ClassNotFoundException e)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    // XOR-decodes an obfuscated string constant with a five-character key
    private static String decodeText(String text) {
	char[] buffer = text.toCharArray();
	int c = buffer.length;
	int i = 0;
	while (i < c) {
	    char characters = buffer[i];
	    char mask;
	    switch (i % 5) {
	    case 0:
		mask = '$';
		break;
	    case 1:
		mask = '\u0006';
		break;
	    case 2:
		mask = 'a';
		break;
	    case 3:
		mask = '\007';
		break;
	    default:
		mask = 'L';
		break;
	    }
	    buffer[i] = (char) (characters ^ mask);
	    i++;
	}
	return new String(buffer);
    }
}
