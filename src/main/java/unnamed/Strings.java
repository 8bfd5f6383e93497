/*
 * Reads a UTF-8 resource and splits it at newlines into text. An empty entry sits at index 0, so
 * each index equals its line number counting from 1. read also serves BitmapFont's character
 * lists.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * The game's texts: one string a line of a UTF-8 file, text[n] being line n (lines count from 1).
 */
public final class Strings {
    public static String[] text;

    private Strings() {
    }

    public static final void load(String path) throws IOException {
        String all = read(path);
        Vector lines = new Vector();
        lines.addElement("");
        int start = 0;
        while (start < all.length()) {
            // For "a\nb\n" the scan ends at the string's length after "b", so no empty last entry
            // is added and text is {"", "a", "b"}.
            int end = all.indexOf('\n', start);
            if (end < 0) {
                end = all.length();
            }
            String line = all.substring(start, end);
            // Strips the carriage return of CRLF line endings.
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            lines.addElement(line);
            start = end + 1;
        }
        text = new String[lines.size()];
        lines.copyInto(text);
    }

    /** Reads a whole UTF-8 resource; a missing one throws. */
    static String read(String path) throws IOException {
        InputStream in = Strings.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException(path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        // All bytes are collected before decoding, so a multi-byte character split across two
        // 512-byte reads still decodes correctly.
        return new String(out.toByteArray(), "UTF-8");
    }
}
