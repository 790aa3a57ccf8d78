/*
 * Compresses byte arrays with gzip and decompresses streams. When a stream is not in gzip format,
 * it falls back to CommonUtil.toByteArray on the rewound stream.
 */
package quaderix.commonmodule.services;

import quaderix.commonmodule.utils.CommonUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipException;

public class GzipService {


    public static byte[] zip(byte[] data) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(data.length);

        // The output buffer starts at the input's length and grows if the compressed output is
        // larger.
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
        gzipOutputStream.write(data);
        // Closing the gzip stream flushes the remaining compressed data and writes the trailer, so
        // it must happen before toByteArray.
        gzipOutputStream.close();
        byte[] gzipBytes = byteArrayOutputStream.toByteArray();

        byteArrayOutputStream.close();
        return gzipBytes;
    }

    public static byte[] unzip(InputStream inputStream) throws IOException {
        // marked, so that a stream that is not gzip is read again from its first byte
        inputStream = new BufferedInputStream(inputStream);
        // A read limit of 2 covers the gzip magic number that the GZIPInputStream constructor
        // checks.
        inputStream.mark(2);
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            // The constructor reads the header at once, so non-gzip input fails here with
            // ZipException before any output is written. Other IOExceptions are not caught and
            // propagate.
            GZIPInputStream gzipInputStream = new GZIPInputStream(inputStream);
            final int buffSize = 1024;
            byte[] buff = new byte[buffSize];
            int bytesRead;
            // Copies up to 1024 bytes at a time until read returns -1 at the end of the
            // decompressed data.
            while ((bytesRead = gzipInputStream.read(buff)) != -1) {
                byteArrayOutputStream.write(buff, 0, bytesRead);
            }

            byte[] newDatas = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            return newDatas;
        }catch(ZipException ex){
            // File not compressed
            inputStream.reset();
            return CommonUtil.toByteArray(inputStream);
        }
    }
}
