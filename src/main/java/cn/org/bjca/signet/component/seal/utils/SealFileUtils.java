/*
 * Reads and writes whole files as UTF-8 text. readFile returns null instead of throwing, while
 * writeFile lets IOException reach its caller. SignetSealApi uses writeFile to stage the restore
 * image.
 */
package cn.org.bjca.signet.component.seal.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 签名图片文件读写
 */
public final class SealFileUtils {

    private SealFileUtils() {
    }

    /**
     * @return 文件内容，文件不存在或读取失败时为null
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the length at open time and the loop stops early at end of
            // stream, so a file that shrinks yields only the bytes actually read, and growth
            // beyond that size is ignored.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeFile(String path, String content) throws IOException {
        File file = new File(path);
        // Creates any missing parent folders; an existing file is truncated and overwritten.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static boolean deleteFile(String path) {
        // Returns false when nothing was deleted, including when the file is missing.
        return new File(path).delete();
    }
}
