/*
 * Finds the install directory from the location of a class resource. If that is a directory, it
 * sends standard output and error to a log file there, sets the seven subdirectory paths and reads
 * a configuration value from a bundled resource. All state is held in static fields, set by the
 * static block and by initialize. The static block builds the resource names, subdirectory names
 * and log file name by passing each constant through toXorChars and then xorToString.
 * redirectOutputToLog opens the log stream, flushLog and getLogStream read it, and a shutdown hook
 * closes it.
 */
package com.ixnelix.panoweaver;

import java.awt.RenderingHints;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.media.jai.ld;

public class AppEnvironment
{
    /**
     * These directory fields are set by initialize only on success, so each stays null while the
     * install directory is missing or is not a directory; they are File objects that nothing here
     * creates on disk.
     */
    public static File installDir = null;
    public static File dataDir = null;
    public static File logDir = null;
    public static File cacheDir = null;
    public static File tempDir = null;
    public static File pluginDir = null;
    public static File exportDir = null;
    public static File resourceDir = null;
    public static final String labelText;
    public static final String titleText;
    public static final String prefixText;
    public static final String suffixText;
    public static final int DEFAULT_MODE = 0;
    public static final String separatorText;
    /**
     * loadConfig replaces this with the text after the colon of a line of the bundled resource.
     */
    public static String configValue;
    public static String fallbackText;
    public static final RenderingHints renderHints;
    public static final int THUMB_WIDTH = 160;
    public static final int THUMB_HEIGHT = 160;
    public static final int PREVIEW_SIZE = 300;
    /**
     * Null until redirectOutputToLog opens it; read by flushLog, getLogStream and the shutdown
     * hook.
     */
    private static PrintStream logStream;
    /**
     * Read at the start of initialize, loadConfig and flushLog to choose their path; initialize
     * inverts it when ld.w is nonzero.
     */
    public static boolean toggled;
    /**
     * Decoded names filled once by the static block and picked by index in initialize, loadConfig
     * and redirectOutputToLog.
     */
    private static String[] encodedStrings;
    
    /**
     * Only static members are used, and the private constructor keeps the class from being
     * instantiated.
     */
    private AppEnvironment() {
        super();
    }
    
    /**
     * With toggled false, returns true only after output is redirected, the directory fields are
     * set and the config is read; with toggled true it only reports whether the install directory
     * is a directory.
     */
    public static boolean initialize() {
        final boolean flag = AppEnvironment.toggled;
        // The resource must exist, because getResource returns null when it is absent and the next
        // line dereferences the result.
        final URL resource = AppEnvironment.class.getResource(com.ixnelix.panoweaver.AppEnvironment.encodedStrings[10]);
        // With limit 1, split returns the whole string as its only element, so path starts as the
        // resource path unchanged.
        String path = resource.getPath().split("", 1)[0];
        try {
            // Parses the path again as a URL and keeps only its path part; if it does not parse,
            // the trace is printed and path keeps its earlier value.
            path = new URL(path).getPath();
            // replaceAll treats the decoded constant as a regular expression and puts a space in
            // place of each match.
            path = path.replaceAll(com.ixnelix.panoweaver.AppEnvironment.encodedStrings[8], " ");
        }
        catch (MalformedURLException ex) {
            ex.printStackTrace();
        }
        // The directory that holds the resolved resource; getParentFile gives null when the path
        // has no parent.
        installDir = new File(path).getParentFile();
        // Printed before any redirection, so this line goes to the original console.
        System.out.println(com.ixnelix.panoweaver.AppEnvironment.encodedStrings[2] + installDir);
        File dir = installDir;
        boolean result;
        checkDir: {
            if (!flag) {
                if (dir == null) {
                    result = false;
                    break checkDir;
                }
                dir = installDir;
            }
            result = dir.isDirectory();
            if (!flag) {
                if (result) {
                    // Redirection comes first, so the log file is opened in installDir before the
                    // remaining setup runs.
                    redirectOutputToLog();
                    dataDir = new File(installDir, com.ixnelix.panoweaver.AppEnvironment.encodedStrings[4]);
                    logDir = new File(installDir, com.ixnelix.panoweaver.AppEnvironment.encodedStrings[9]);
                    cacheDir = new File(installDir, com.ixnelix.panoweaver.AppEnvironment.encodedStrings[3]);
                    tempDir = new File(installDir, com.ixnelix.panoweaver.AppEnvironment.encodedStrings[7]);
                    pluginDir = new File(installDir, com.ixnelix.panoweaver.AppEnvironment.encodedStrings[1]);
                    exportDir = new File(installDir, com.ixnelix.panoweaver.AppEnvironment.encodedStrings[5]);
                    resourceDir = new File(installDir, com.ixnelix.panoweaver.AppEnvironment.encodedStrings[6]);
                    // Runs last, once every directory field is set; any failure inside it is
                    // swallowed and initialize still returns true.
                    loadConfig();
                    return true;
                }
                result = false;
            }
        }
        if (ld.w != 0) {
            AppEnvironment.toggled = !flag;
        }
        return result;
    }
    
    // Takes the value after the colon of each matching line of the bundled resource.
    private static void loadConfig() {
        // With toggled true, the first line that contains a colon decides configValue and the
        // method returns at once; otherwise each such line overwrites it, so lines "a: 1" then "b:
        // 2" leave "2".
        final boolean flag = AppEnvironment.toggled;
        try {
            // If the resource is missing, building the reader fails and the broad catch leaves
            // configValue unchanged.
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(AppEnvironment.class.getResourceAsStream(com.ixnelix.panoweaver.AppEnvironment.encodedStrings[11])));
            int index = -1;
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                final int colon = line.indexOf(58);
                if (colon == -1) {
                    continue;
                }
                AppEnvironment.configValue = line.substring(colon + 1).trim();
                if (flag) {
                    return;
                }
                if (flag) {
                    break;
                }
            }
            bufferedReader.close();
            return;
        }
        catch (IOException ex) {}
        catch (Exception ignored) {}
    }
    
    /**
     * Creates or truncates the log file in installDir, so call it after installDir is set; any
     * failure is swallowed and output stays where it was.
     */
    public static void redirectOutputToLog() {
        try {
            AppEnvironment.logStream = new PrintStream(new FileOutputStream(new File(AppEnvironment.installDir, com.ixnelix.panoweaver.AppEnvironment.encodedStrings[0])));
            System.setOut(AppEnvironment.logStream);
            System.setErr(AppEnvironment.logStream);
            // The first entry in the log is the full set of system properties.
            System.out.println(System.getProperties());
            // A hook is registered on each successful call, and it closes the stream when the JVM
            // exits.
            Runtime.getRuntime().addShutdownHook(new LogCloseHook());
        }
        catch (Exception ex) {}
    }
    
    /**
     * With toggled false, does nothing until a log stream exists.
     */
    public static void flushLog() {
        PrintStream stream = AppEnvironment.logStream;
        if (!AppEnvironment.toggled) {
            if (stream == null) {
                return;
            }
            stream = AppEnvironment.logStream;
        }
        stream.flush();
    }
    
    static PrintStream getLogStream() {
        return AppEnvironment.logStream;
    }
    
    // First decoding step of the string constants: single-character strings get their char xored.
    private static char[] toXorChars(final String s) {
        char[] chars = s.toCharArray();
        char[] current = chars;
        int length;
        char[] result;
        do {
            length = current.length;
            result = chars;
            if (length != 1) {
                return result;
            }
            chars = result;
            current = result;
        } while (length == 0);
        result = chars;
        // toCharArray returned a fresh array, so changing it leaves the source string untouched.
        current[0] ^= 0x1d;
        return result;
    }
    
    // Second decoding step: xors every char with a key cycling over five values.
    private static String xorToString(final char[] array) {
        // Trace for length 3: the end check passes, positions 0, 1 and 2 are xored with the keys
        // for i = 0, 1 and 2, and the check at i = 3 returns. A length-1 array skips the first
        // check and is xored once. An empty array returns at once.
        final int length = array.length;
        int i = 0;
        final int limit = length;
        final char[] chars = array;
        boolean checkEnd;
        if (length == 1) {
            checkEnd = false;
        }
        else {
            checkEnd = true;
        }
        while (true) {
            if (checkEnd) {
                if (limit <= i) {
                    // Interning makes equal decoded results share one instance.
                    return new String(chars).intern();
                }
                checkEnd = false;
                continue;
            }
            char[] target = chars;
            int pos = i;
            while (true) {
                final char c = target[pos];
                int n;
                // The key repeats every five positions, so positions 0 and 5 are xored with the
                // same value.
                switch (i % 5) {
                    case 0: {
                        n = 116;
                        break;
                    }
                    case 1: {
                        n = 52;
                        break;
                    }
                    case 2: {
                        n = 85;
                        break;
                    }
                    case 3: {
                        n = 71;
                        break;
                    }
                    default: {
                        n = 29;
                        break;
                    }
                }
                target[pos] = (char)(c ^ n);
                ++i;
                if (limit != 0) {
                    checkEnd = true;
                    break;
                }
                target = chars;
                pos = limit;
            }
        }
    }
    
    static {
        // A single-character constant is xored once in each of the two steps.
        final String[] encodedStrings = new String[12];
        final String s = "";
        labelText = xorToString(toXorChars(s));
        suffixText = xorToString(toXorChars(s));
        prefixText = xorToString(toXorChars(s));
        separatorText = xorToString(toXorChars(s));
        titleText = xorToString(toXorChars(s));
        encodedStrings[0] = xorToString(toXorChars(s));
        encodedStrings[1] = xorToString(toXorChars(s));
        encodedStrings[2] = xorToString(toXorChars(s));
        encodedStrings[3] = xorToString(toXorChars(s));
        encodedStrings[4] = xorToString(toXorChars(s));
        encodedStrings[5] = xorToString(toXorChars(s));
        encodedStrings[6] = xorToString(toXorChars(s));
        encodedStrings[7] = xorToString(toXorChars(s));
        encodedStrings[8] = xorToString(toXorChars(s));
        encodedStrings[9] = xorToString(toXorChars(s));
        encodedStrings[10] = xorToString(toXorChars(s));
        encodedStrings[11] = xorToString(toXorChars(s));
        // The array is assigned to the field only after all twelve entries are decoded.
        AppEnvironment.encodedStrings = encodedStrings;
        AppEnvironment.configValue = xorToString(toXorChars(s));
        AppEnvironment.fallbackText = xorToString(toXorChars(s));
        // Asks for default rendering quality.
        renderHints = new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_DEFAULT);
        AppEnvironment.logStream = null;
    }
}
