/*
 * Sets up shared settings while the class loads. It reads colon-separated pairs from a bundled
 * resource into a map, sets system properties from an equals-separated settings file when that
 * file holds the needed entries, and sets two security properties. The static getters then expose
 * the map, the mode and a level. setMode derives that level from a system property check and can
 * end the process. installLogRedirect can later send both standard streams to a file, which
 * flushLog flushes. Every literal string passes through decodeString before use.
 */
package com.ixnelix.panoweaver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.security.Security;
import java.util.HashMap;
import java.util.Hashtable;

public class Launcher {

    public static Config settings = null;
    public static final int MODE_EXTENDED = 100;
    public static final int MODE_DEFAULT = 101;
    private static PrintStream logStream = null;
    /**
     * Level returned by getLevel. It starts at 2, and when Config.flowGuard is zero a setMode call
     * that returns leaves it at 4 for MODE_EXTENDED or 2 for any other mode.
     */
    private static int exitCode = 2;
    private static int mode = 101;
    private static HashMap properties = null;
    private static String appName = decodeString("");
    public static final File configFile = new File(decodeString(""), decodeString(""));
    public static final File dataFile = new File(decodeString(""), decodeString(""));
    static Class loaderClass;

    static {
        loadProperties();
        loadSettingsFile();
        configureSecurity();
    }

    /**
     * Prints the name and one map value, which forces the static initialiser to run first.
     */
    public static void main(String args[]) {
        System.out.println( getAppName() );
        System.out.println( getConfigValue() );
    }

    public static void installLogRedirect() {
        // Any failure, such as the log file not opening, is swallowed. If it happens before
        // System.setOut, both standard streams stay as they were.
        try {
            logStream = new PrintStream(new FileOutputStream(decodeString("")));
            System.setOut(logStream);
            System.setErr(logStream);
            // The first thing written to the log is the full set of JVM system properties.
            System.out.println(System.getProperties());
            Runtime.getRuntime().addShutdownHook(new ConnectionCloser());
        } catch (Exception ex) {
        }
    }

    /**
     * When Config.flowGuard is zero and installLogRedirect never succeeded, logStream is null and
     * this returns without flushing.
     */
    public static void flushLog() {
        PrintStream printstream = logStream;
        if (Config.flowGuard == 0) {
            if (printstream == null) {
                return;
            }
            printstream = logStream;
        }
        printstream.flush();
    }

    public static int getMode() {
        return mode;
    }

    /**
     * Stores the new mode, then decides the level by testing whether a system property starts with
     * a given prefix. With Config.flowGuard at zero, MODE_EXTENDED sets level 4 and returns on a
     * match, and any other mode sets level 2 on a match. A mismatch in either case prints a
     * message and ends the JVM with status 0.
     */
    public static void setMode(int newMode) {
        int guard = Config.flowGuard;
        mode = newMode;
        int value = newMode;

        if (guard == 0) {
            switch (value) {

                case MODE_EXTENDED: // '\u0064'

                    exitCode = 4;

                    boolean flag = System.getProperties().getProperty(decodeString(""), "").startsWith(decodeString(""));
                    if (guard == 0) {
                        if (flag) {
                            return;
                        }
                        System.out.println(decodeString(""));
                        flag = false;
                    }
                    System.exit( (!flag ? 0 : 1) );
                    if (guard != 0) {
                        break;
                    }
                    return;

                default:
                    break;
            }

            // For example, setMode(MODE_DEFAULT) with a matching property gives 1 here, and the
            // next block turns that into level 2.
            value = System.getProperties().getProperty(decodeString(""), "").startsWith(decodeString("")) ? 1 : 0;
        }

        if (guard == 0) {
            if (value == 0) {
                System.out.println(decodeString(""));
                System.exit( 0 );
            }
            value = 2;
        }
        exitCode = value;
    }

    public static int getLevel() {
        return exitCode;
    }

    /**
     * Looks up one key in the map filled by loadProperties and returns its string form, or an
     * empty string when the key is absent.
     */
    public static String getConfigValue() {
        return properties.getOrDefault(decodeString(""), "").toString();
    }

    public static String getAppName() {
        return decodeString("");
    }

    public static String getVersion() {
        return decodeString("");
    }

    /**
     * Loads at most once, because a non-null map means an earlier call already ran. Each line is
     * split at its first colon and both sides are trimmed, so "title : Pano : 2" stores key
     * "title" and value "Pano : 2". Lines without a colon are skipped.
     */
    private static void loadProperties() {
        boolean flag = Config.flowGuard != 0;
        HashMap hashmap = properties;
        if (Config.flowGuard == 0) {
            if (hashmap != null) {
                return;
            }
            hashmap = new HashMap();
        }
        // The map is assigned before reading starts, so a missing resource or a read error, which
        // is printed, still leaves a non-null map holding whatever pairs were read.
        properties = hashmap;

        try {
            BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(Launcher.class.getResourceAsStream(decodeString(""))));
            int i = -1;
            String s = null;
            while ((s = bufferedreader.readLine()) != null) {
                i = s.indexOf(58);
                if (i == -1) {
                    continue;
                }
                properties.put((s.substring(0, i)).trim() , (s.substring(i + 1)).trim());
                if (flag) {
                    return;
                }
            }
            bufferedreader.close();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return;
    }

    /**
     * Splits each line of an optional settings file at its first '=' and trims both sides, so "a =
     * b=c" gives key "a" and value "b=c". System properties are set only if one looked-up key maps
     * to an empty value and two other looked-up values are present and non-empty. Otherwise the
     * method returns and changes nothing. An absent file is skipped silently, and a read error is
     * printed.
     */
    private static void loadSettingsFile() {
        boolean flag = Config.flowGuard != 0;
        File file = new File("", decodeString(""));
        if (file.isFile()) {
            try {
                BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                Hashtable hashtable = new Hashtable();
                String s = null;
                while ((s = bufferedreader.readLine()) != null) {

                    int i = s.indexOf(61);
                    if (i == -1) {
                        continue;
                    }
                    hashtable.put((s.substring(0, i)).trim() , (s.substring(i + 1)).trim());
                    if (flag)
                        return;
                }

                boolean flag1 = "".equals(hashtable.get(decodeString("")));
                String s1 = (String) hashtable.get(decodeString(""));
                String s2 = (String) hashtable.get(decodeString(""));
                if ((!flag1 || s1 == null) && !flag)
                    return;
                if (s1.equals("") && !flag)
                    return;

                if ((s2 == null) && !flag)
                    return;
                if (s2.equals("") && !flag)
                    return;
                if (flag)
                    return;
                System.getProperties().put(decodeString(""), decodeString(""));
                System.getProperties().put(decodeString(""), s1);
                System.getProperties().put(decodeString(""), s2);
            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
        }
    }

    /**
     * Sets two java.security properties to empty values. Unlike the loaders it catches nothing, so
     * an exception here aborts class initialisation.
     */
    private static void configureSecurity() {
        Security.setProperty(decodeString(""), "");
        Security.setProperty(decodeString(""), "");
    }

    static PrintStream getLogStream() {
        return logStream;
    }

    /**
     * Reports a missing class as NoClassDefFoundError, with the original exception as its cause.
     * rethrowUnchecked always throws, so the outer throw never runs; it only lets the method end
     * without a return statement.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw Launcher.rethrowUnchecked(new NoClassDefFoundError().initCause(classnotfoundexception));
        }
    }


    // XOR-decodes an encoded literal with a repeating five-value key
    private static String decodeString(String param) {
        // Works on the array from toCharArray, so the argument string itself is not altered. The
        // character at index i is XORed with the key for i % 5: 4, 20, 3, 52 and 15 for remainders
        // 0 to 4. So index 7 uses 3, turning 'a' (97) into 'b' (98), and applying the method twice
        // restores the input.
        char[] chars = param.toCharArray();
        int length = chars.length;
        int offset = 0;

        boolean flag = length != 1;
        do {
            if (flag)
                if (offset >= length)
                    return new String(chars);
                else
                    flag = false;

            char[] keyChars = chars;
            int keyCharsPos = offset;
            do {
                char keyChar = keyChars[keyCharsPos];
                int key;

                switch (offset % 5) {
                    // Remainder 4 falls into this branch, giving key 15.
                    default:
                        key = 15;
                        break;

                    case 1: // '\001'
                        key = 20;
                        break;

                    case 2: // '\002'
                        key = 3;
                        break;

                    case 3: // '\003'
                        key = 52;
                        break;

                    case 0: // '\0'
                        key = 4;
                        break;
                }
                keyChars[keyCharsPos] = (char) (keyChar ^ key);
                offset++;
                // This is true whenever it is reached, so control goes back to the outer bound
                // check after every single character.
                if (length != 0) {
                    flag = true;
                    break;
                }
                keyChars = chars;
                keyCharsPos = length;
            } while (true);
        } while (true);
    }

    /**
     * The cast to T is unchecked and erased, so the throwable propagates unchanged, even a checked
     * exception, without the caller declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
