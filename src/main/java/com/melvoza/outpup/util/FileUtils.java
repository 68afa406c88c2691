/*
 * Static file helpers: copying a stream to a path, checking that a path exists, and choosing a
 * storage root, external storage when mounted and the data directory otherwise.
 */
package com.melvoza.outpup.util;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("SdCardPath")
public class FileUtils {

    /**
     * Copies in 1024-byte chunks until read returns 0 or -1, then closes both streams, including
     * the caller's input. Returns false only for a null stream; I/O errors propagate as
     * IOException, and the target file is created or truncated before copying.
     */
    public static boolean copy(InputStream inputStream, String filename) throws IOException {
        boolean result = false;
        if (inputStream != null) {
            byte[] buffer = new byte[1024];
            FileOutputStream fos = new FileOutputStream(new File(filename));
            try {
                int readLength;
                while ((readLength = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, readLength);
                }
            } finally {
                inputStream.close();
                fos.close();
            }
            result = true;
        }
        return result;
    }

    public static boolean exists(String filename) {
        File file = new File(filename);
        return file.exists();
    }

    @SuppressLint("SdCardPath")
    public static String getStoragePath() {
        if (isSdCardMounted()) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return Environment.getDataDirectory().getPath();
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }
}
