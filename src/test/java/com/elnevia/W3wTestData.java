package com.elnevia;

import com.elnevia.words.IOUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The bundled data files, and a further language written as files, the way addResource takes it.
 */
public final class W3wTestData {

    /** The block order of the further language: the first two (southern) blocks swapped. */
    public static final short[] GERMAN_ORDER = {1, 0, 2, 3};

    public static InputStream raw(String file) throws IOException {
        return new FileInputStream("src/main/res/raw/" + file);
    }

    /** Word n of the bundled English list: n in bijective base 26 (a, b, ..., z, aa, ...). */
    public static String word(int n) {
        StringBuilder word = new StringBuilder();
        for (n++; n > 0; n /= 26) {
            n--;
            word.insert(0, (char) ('a' + n % 26));
        }
        return word.toString();
    }

    /** German word n is "wort" + word(n), longer than any English word, so the lists don't clash. */
    public static File words(File dir, String name, String prefix, int count, boolean coded) throws IOException {
        StringBuilder text = new StringBuilder();
        for (int n = 0; n < count; n++) {
            text.append(prefix).append(word(n)).append('\n');
        }
        byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
        if (coded) {
            IOUtil.decodeBytes(bytes, bytes.length);
        }
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    public static File germanWords(File dir) throws IOException {
        return words(dir, "de.words", "wort", 25001, true);
    }

    public static File blocks(File dir, String name) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            for (short block : GERMAN_ORDER) {
                out.writeShort(block);
            }
        }
        return file;
    }
}
