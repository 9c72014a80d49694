/*
 * Builds a machine key string by running an operating-system command and keeping selected lines of
 * its output. getKey makes a fresh reader, and collectKey chooses one of two commands from the
 * prefix of a system property value. When the static counter is zero, the first command keeps the
 * text after a separator on lines that match a pattern, while the second keeps 17-character values
 * that follow a marker at the start of a line. A nonzero counter changes these paths: the parsers
 * return the first output line, runCommand stops after one character, and each new reader flips
 * Box2.strictChecks.
 */
package com.ixnelix.registertoolkit.machine;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.ixnelix.panoweaver.publish.format.blocks.Box2;

public class ExecOutputReader {

    /**
     * Command lines run through Runtime.exec, set once in the constructor.
     */
    String firstCommand;
    String secondCommand;
    /**
     * A marker line clears this flag, so the next matching line, or that line itself, is dropped,
     * and dropping it sets the flag again.
     */
    boolean resultOk;
    /**
     * Starts as the literal "", which appendResult compares by reference to spot the first value.
     */
    String result;
    /**
     * Shared by every instance and read at the start of most methods, so changing it alters later
     * key runs.
     */
    public static int counter;

    public ExecOutputReader() {
        int localCounter = counter;
        firstCommand = decodeString("");
        secondCommand = decodeString("");
        resultOk = true;
        result = "" ;
        if (localCounter != 0) {
            Box2.strictChecks = !Box2.strictChecks;
        }
    }

    public static String getKey() {
        int localCounter = counter;
        // Trimming removes whitespace left around the joined values or the first line.
        String Key = new ExecOutputReader().collectKey().trim();
        if (Box2.strictChecks) {
            // The counter grows only after the key is collected, and only while strictChecks is
            // set.
            localCounter++;
            counter = localCounter;
        }
        return Key;
    }

    private String collectKey() {
        int localCounter = counter;

        // The "" default keeps osName non-null when the property is missing.
        String osName = System.getProperties().getProperty(decodeString(""), "");

        boolean result = osName.startsWith(decodeString(""));

        // With a zero counter, the first prefix selects the first command and the second prefix is
        // tested next; otherwise only the first prefix test decides whether the second command
        // runs.
        if (localCounter == 0) {
            if (result) {
                return parseFirstCommand();
            }
            result = osName.startsWith(decodeString(""));
        }
        if (result) {
            return parseSecondCommand();
        } else {
            // An operating system that matches neither prefix gives an empty key.
            return "";
        }
    }

    private String parseFirstCommand() {
        int localCounter = counter;

        String _key = "";

        try {
            // If the command fails, the trace is printed and _key stays "", so no lines are read
            // and result is returned as it stands.
            _key = runCommand(firstCommand);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        StringTokenizer st = new StringTokenizer(_key, "\n");

        while (st.hasMoreTokens()) {

            String line = st.nextToken().trim();
            if (localCounter != 0) {
                return line;
            }

            int index = line.indexOf("");
            // Lines without the separator, or with it at position 0, are skipped.
            if (index <= 0) {
                continue;
            }

            line = line.substring(index + 1).trim();

            if (line.indexOf(decodeString("")) != -1) {
                resultOk = false;
            }

            if (matchesPattern(line)) {
                if (resultOk) {
                    appendResult(line);
                } else {
                    resultOk = true;
                }
            }
        }

        return result;
    }

    private String parseSecondCommand() {
        int localCounter = counter;
        String _key = null;

        try {
            _key = runCommand(secondCommand);
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        StringTokenizer st = new StringTokenizer(_key, "\n");

        while (st.hasMoreTokens()) {

            String line = st.nextToken().trim();
            if (localCounter != 0) {
                return line;
            }

            int index = line.indexOf(decodeString(""));

            // Only lines where the marker starts at position 0 are used.
            if (index != 0) {
                continue;
            }

            // Drops the first six characters and keeps what follows.
            line = line.substring(index + 6).trim();
            if (isValidLength(line)) {
                appendResult(line);
            }
        }

        return result;
    }

    private String runCommand(String cmd) throws IOException {
        int localCounter = counter;

        Process p = Runtime.getRuntime().exec(cmd);

        InputStream in = new BufferedInputStream(p.getInputStream());

        StringBuffer sb = new StringBuffer();

        int c;
        // Reads standard output one byte at a time, turning each byte into a char, until the
        // process closes the stream.
        while ((c = in.read()) != -1) {
            sb.append((char) c);
            if (localCounter != 0) {
                break;
            }
        }

        String returnValue = sb.toString();
        in.close();
        return returnValue;
    }


    private boolean matchesPattern(String line) {
        // The pattern is compiled again on every call, and matches() must cover the whole line.
        Pattern p = Pattern.compile(decodeString(""));
        Matcher m = p.matcher(line);
        return m.matches();
    }

    private boolean isValidLength(String value) {

        int len = value.length();
        if (counter == 0) {
            // With a zero counter only length 17 passes: 17 sets len to 1, which is odd and
            // returns true, while 16 returns false. With a nonzero counter any odd length passes,
            // for example 5.
            if (len != 17) {
                return false;
            }
            len = 1;
        }
        return (len & 1) != 0;
    }

    private void appendResult(String value) {
        // the first value is appended without a separator
        if (result == "") {
            result += value;
            if (counter == 0) {
                return;
            }
        }

        // Later values get the separator in front of them.
        result += "";
        result += value;
    }

    /**
     * Prints the key for this machine to the console.
     */
    public static void main(String[] s) {
        System.out.println( getKey());
    }

    // XOR each character with a repeating five-value key
    private static String decodeString(String source) {
        char[] dst = source.toCharArray();
        int n = dst.length;
        int i = 0;
        while (i < n) {
            int key;
            // Same position-modulo-5 XOR scheme as the page loader's, but with its own key values,
            // so strings are not shared between the two classes.
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 125;
                    break;
            }
            dst[i] = (char) (dst[i] ^ key);
            i++;
        }
        return new String(dst);
    }
}
