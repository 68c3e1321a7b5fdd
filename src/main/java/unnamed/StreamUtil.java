/*
 * Copies an input stream into a ByteBuffer in fixed-size chunks, either whole or up to a byte
 * limit.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.regex.Pattern;

public final class StreamUtil {
    private static final char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static final Pattern CHARSET_PATTERN = Pattern.compile("(?i)\\bcharset=\\s*(?:\"|')?([^\\s,;\"']*)");

    // reads the stream into a buffer, stopping after maxSize bytes unless maxSize is 0
    public static ByteBuffer readUpTo(InputStream inStream, int maxSize) throws IOException {
        boolean limited = true;
        int bufferSize = 60000;
        // A negative limit fails jsoup's validation before anything is read.
        org.jsoup.helper.Validate.isTrue(maxSize >= 0, "maxSize must be 0 (unlimited) or larger");
        if (maxSize <= 0) {
            limited = false;
        }
        // A limit under 60000 shrinks the chunk to that limit.
        byte[] buffer = new byte[(limited && maxSize < bufferSize) ? maxSize : bufferSize];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(limited ? maxSize : bufferSize);
        // An interrupt ends the loop with whatever was read so far, and Thread.interrupted clears
        // the flag.
        while (!Thread.interrupted()) {
            int read = inStream.read(buffer);
            if (read != -1) {
                if (!limited) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else if (read > maxSize) {
                    byteArrayOutputStream.write(buffer, 0, maxSize);
                    break;
                } else {
                    maxSize -= read;
                    byteArrayOutputStream.write(buffer, 0, read);
                }
            } else {
                break;
            }
        }
        return ByteBuffer.wrap(byteArrayOutputStream.toByteArray());
    }
}
