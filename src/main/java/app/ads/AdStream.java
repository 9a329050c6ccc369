/*
 * Buffers bytes in memory and, on flush, posts them to a fixed HTTP address packed into request
 * headers. It then reads the reply and passes each decoded message to the handler. Data arrives
 * through the usual write methods, or by filling the array from getBuffer and then calling
 * advanceCount.
 */
package app.ads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class AdStream extends ByteArrayOutputStream {
    private MessageHandler handler;

    public AdStream(int size) {
        super(size);
    }

    /**
     * Writes fill o itself until it must grow; count stays zero, so none of its bytes count as
     * written until advanceCount is called.
     */
    public AdStream(byte[] o) {
        buf = o;
    }

    public AdStream(MessageHandler handler) {
        this.handler = handler;
    }

    public synchronized byte[] getBuffer() {
        return buf;
    }

    /**
     * Marks n more bytes of the shared array as written, for data put there directly through
     * getBuffer.
     */
    public synchronized void advanceCount(int n) {
        count += n;
    }

    public void flush() throws IOException {
        final HttpConnection h = (HttpConnection) Connector.open("http://ads.greystripe.com:80");
        h.setRequestMethod("POST");

        int off = 0;
        int rn = 0;
        while (off < count) {
            // Pieces are at most 384 bytes, each encoded into its own numbered header: 1000 bytes
            // become REQ-0 and REQ-1 of 384 and REQ-2 of 232.
            int size = Math.min(count - off, 384);
            String enc = Alerts.encode(buf, off, size);
            off += size;
            h.setRequestProperty("REQ-" + (rn++), enc);
        }

        if (h.getResponseCode() != HttpConnection.HTTP_OK) {
            h.close();
            throw new IOException();
        }

        InputStream in = h.openInputStream();
        StringBuffer sb = new StringBuffer();

        boolean newLine = false;
        // A first byte of 1 selects the byte-delimited format with a four-byte header; otherwise
        // that byte is dropped and records end at line feeds.
        boolean ascii = in.read() == 1;
        if (ascii) {
            // skip the rest of the header
            in.read();
            in.read();
            in.read();
        }

        while (true) {
            int b = in.read();
            if (b == -1) {
                break;
            }
            char c = (char) b;

            boolean read = false;
            if (ascii) {
                if (b == 3) {
                    sb.setLength(0);
                    newLine = true;
                    continue;
                } else if (newLine && b == 0) {
                    newLine = false;
                    read = true;
                }
            }

            // bit mask of tab, line feed, form feed, carriage return and space
            if ((!ascii && c == '\n') || (newLine && c <= ' ' && ((4294981120L >> c) & 1L) != 0L)) {
                read = true;
            }

            if (!read) {
                sb.append(c);
                continue;
            }

            String s = sb.toString().trim();
            sb.setLength(0);
            // Only records whose trimmed text starts with a tilde are decoded, without the tilde.
            if (s.length() == 0 || s.charAt(0) != '~') {
                continue;
            }

            handler.handle(Alerts.decode(s.substring(1)));
        }

        try {
            in.close();
            h.close();
        } catch (IOException ignored) {
        }
    }
}
