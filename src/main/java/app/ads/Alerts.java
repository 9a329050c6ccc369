package app.ads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.Colourama;

/**
 * The ad client's side of the MIDlet: asks the ad server for an ad on a thread of its own, then
 * starts the game and shows the ad's text over it.
 */
public class Alerts implements Runnable {

    private static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    public static Colourama midlet;
    public static final Alerts ads = new Alerts();
    private static Colourama ended;

    public void start() {
        new Thread(this).start();
    }

    public void run() {
        final StringBuffer text = new StringBuffer();
        AdStream request = new AdStream(new MessageHandler() {
            public void handle(byte[] message) {
                text.append(new String(message)).append('\n');
            }
        });
        try {
            request.write(midlet.getClass().getName().getBytes());
            request.flush();
        } catch (IOException e) {
            // no ad: the game starts all the same
        }
        try {
            midlet.resumeGame();
        } catch (MIDletStateChangeException e) {
        }
        if (text.length() > 0) {
            show(new Alert(null, text.toString().trim(), null, null));
        }
    }

    public static void show(Displayable d) {
        Display.getDisplay(midlet).setCurrent(d);
    }

    /**
     * Ends the MIDlet once: Exit calls this twice, and the host calls destroyApp, which calls it
     * again, on its way out.
     */
    public static void exit(int code) {
        if (ended != midlet) {
            ended = midlet;
            midlet.notifyDestroyed();
        }
    }

    public static String encode(byte[] data, int off, int len) {
        StringBuffer sb = new StringBuffer();
        int end = off + len;
        for (int i = off; i < end; i += 3) {
            int n = (data[i] & 0xff) << 16;
            if (i + 1 < end) {
                n |= (data[i + 1] & 0xff) << 8;
            }
            if (i + 2 < end) {
                n |= data[i + 2] & 0xff;
            }
            for (int j = 0; j < 4; j++) {
                sb.append(j <= end - i ? BASE64.charAt((n >> (18 - 6 * j)) & 63) : '=');
            }
        }
        return sb.toString();
    }

    public static byte[] decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n = 0;
        int bits = 0;
        for (int i = 0; i < s.length(); i++) {
            int v = BASE64.indexOf(s.charAt(i));
            if (v < 0) {
                break;
            }
            n = (n << 6) | v;
            bits += 6;
            if (bits >= 8) {
                bits -= 8;
                out.write((n >> bits) & 0xff);
            }
        }
        return out.toByteArray();
    }
}
