package com.talmelin.htdv2.lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Ff {

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] getBytes(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            is.close();
        }
        return out.toByteArray();
    }

    /**
     * Stand-in: the app's data and images are hidden from a reader with this key, and no decoder
     * is written for them. The bytes are handed back unchanged; the assets are plain placeholders.
     */
    public static byte[] enCrypt(byte[] data, byte[] key) {
        return data;
    }
}
