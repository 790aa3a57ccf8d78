/*
 * Copies an input stream into a byte array by reading 1024-byte chunks until read returns -1; the
 * stream is left open.
 */
package quaderix.commonmodule.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CommonUtil {

    /**
     * Reads the stream to its end.
     */
    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int bytesRead;
        while ((bytesRead = inputStream.read(buff)) != -1) {
            // Only the bytesRead bytes are copied, because the last read may fill the buffer
            // partly.
            byteArrayOutputStream.write(buff, 0, bytesRead);
        }
        return byteArrayOutputStream.toByteArray();
    }
}
