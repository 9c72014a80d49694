package com.ixnelix.panoweaver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * The literals of both parts are emptied and pass through small decoders that
 * XOR the characters of {@code toCharArray()}; every decoder must give "" for "".
 */
class HiddenStringsTest {

    private static final Path[] ROOTS = {Path.of("src/main/java")};
    private static final Path CLASSES = Path.of("target/classes");
    private static final Pattern NOISE = Pattern.compile("//[^\n]*|/\\*.*?\\*/|\"(?:\\\\.|[^\"\\\\])*\"|'(?:\\\\.|[^'\\\\])*'", Pattern.DOTALL);
    private static final Pattern DO_WHILE = Pattern.compile("\\s*while\\s*\\(([^;]*)\\)\\s*;");
    // the single-character step: returns at two characters or more, loops while there are none
    private static final Pattern SINGLE_CHAR_STEP = Pattern.compile(
            "\\bdo\\s*\\{(?:[^{}]|\\{[^{}]*\\})*?>=\\s*2(?:[^{}]|\\{[^{}]*\\})*\\}\\s*while\\s*\\([^)]*==\\s*0(?:x0)?\\s*\\)"
            + "|\\bwhile\\s*\\(\\s*[\\w.]+\\s*<\\s*2\\s*\\)");

    @Test
    void everyBuiltClassWithADecoderInitialises() throws IOException {
        int loaded = 0;
        for (Path source : decoderSources()) {
            Path relative = rootOf(source).relativize(source);
            String path = relative.toString().replace('\\', '/').replaceAll("\\.java$", "");
            if (!Files.isRegularFile(CLASSES.resolve(path + ".class"))) {
                continue; // not in the build yet
            }
            String name = path.replace('/', '.');
            String text = Files.readString(source);
            assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
                try {
                    Class.forName(name, true, getClass().getClassLoader());
                } catch (UnsatisfiedLinkError e) {
                    // the tree ships no native library; the decoder before it has run
                    assertTrue(text.contains("System.loadLibrary"), name + ": " + e);
                } catch (NoSuchMethodError e) {
                    // an RMI stub whose remote method names are hidden ends in its own catch
                    assertTrue(text.contains("catch (java.lang.NoSuchMethodException"), name + ": " + e);
                }
            }, name);
            loaded++;
        }
        assertTrue(loaded > 0);
    }

    @Test
    void noDecoderReadsBeforeItsTestOrLoopsOnAnEmptyLiteral() throws IOException {
        List<String> left = new ArrayList<>();
        for (Path source : decoderSources()) {
            String code = NOISE.matcher(Files.readString(source)).replaceAll(" ");
            Matcher loop = Pattern.compile("\\bdo\\b").matcher(code);
            while (loop.find()) {
                int end = bodyEnd(code, loop.end());
                Matcher test = DO_WHILE.matcher(code).region(end, code.length());
                boolean xors = code.substring(loop.end(), end).contains("^");
                if (xors && test.lookingAt() && !test.group(1).trim().equals("true")) {
                    left.add(source + ":" + line(code, loop.start()));
                }
            }
            Matcher step = SINGLE_CHAR_STEP.matcher(code);
            while (step.find()) {
                left.add(source + ":" + line(code, step.start()));
            }
        }
        assertEquals(List.of(), left);
    }

    /** Sources of both parts that XOR the characters of a string: the ones with a decoder. */
    private static List<Path> decoderSources() throws IOException {
        List<Path> sources = new ArrayList<>();
        for (Path root : ROOTS) {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                    String text = Files.readString(file);
                    if (text.matches("(?s).*toCharArray\\s*\\(.*") && text.contains("^")) {
                        sources.add(file);
                    }
                }
            }
        }
        assertFalse(sources.isEmpty());
        return sources;
    }

    private static Path rootOf(Path source) {
        for (Path root : ROOTS) {
            if (source.startsWith(root)) {
                return root;
            }
        }
        throw new IllegalArgumentException(source.toString());
    }

    /** The index just past a loop body that starts at {@code from}: a block or one statement. */
    private static int bodyEnd(String code, int from) {
        int i = from;
        while (Character.isWhitespace(code.charAt(i))) {
            i++;
        }
        if (code.charAt(i) != '{') {
            return code.indexOf(';', i) + 1;
        }
        for (int depth = 0; ; i++) {
            if (code.charAt(i) == '{') {
                depth++;
            } else if (code.charAt(i) == '}' && --depth == 0) {
                return i + 1;
            }
        }
    }

    private static int line(String code, int index) {
        return (int) code.substring(0, index).chars().filter(c -> c == '\n').count() + 1;
    }
}
