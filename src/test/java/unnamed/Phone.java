package unnamed;

import app.ads.Alerts;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Test helper: the MIDlet started in MicroEmulator's Headless device, its ad requests sent through
 * the JVM's HTTP proxy settings to a loopback server of the test's own.
 */
public class Phone {

    /** The whole HTTP answer the server sends next; null closes the connection unanswered, as a server that is down. */
    public static volatile byte[] answer = http("200 OK", "\n~QWQgb25l\nskip me\n~QWQgdHdv\n");
    /** The REQ-n header lines of every request, as they arrived. */
    public static final List<String> requests = new ArrayList<String>();
    public static int port;
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        port = server.getLocalPort();
        Thread serve = new Thread() {
            public void run() {
                while (true) {
                    try (Socket s = server.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
                        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                            if (line.startsWith("REQ-")) {
                                synchronized (requests) {
                                    requests.add(line);
                                }
                            }
                        }
                        if (answer != null) {
                            s.getOutputStream().write(answer);
                        }
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        };
        serve.setDaemon(true);
        serve.start();
        System.setProperty("java.awt.headless", "true");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        Headless.main(new String[] {"--appclassloader", "system", "unnamed.Colourama"});
        waitFor(javax.microedition.lcdui.Alert.class);
    }

    public static byte[] http(String status, String body) {
        try {
            byte[] b = body.getBytes("ISO-8859-1");
            byte[] head = ("HTTP/1.1 " + status + "\r\nContent-Length: " + b.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1");
            byte[] all = new byte[head.length + b.length];
            System.arraycopy(head, 0, all, 0, head.length);
            System.arraycopy(b, 0, all, head.length, b.length);
            return all;
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static Displayable current() {
        return Display.getDisplay(Alerts.midlet).getCurrent();
    }

    /** Waits up to five seconds for the current screen to be of the given class. */
    public static Displayable waitFor(Class<?> type) throws InterruptedException {
        for (int i = 0; i < 100 && !type.isInstance(current()); i++) {
            Thread.sleep(50);
        }
        return current();
    }

    /** The game canvas, made current as after the ad is dismissed. */
    public static Orama game() throws Exception {
        start();
        Orama game = (Orama) field("game");
        Display.getDisplay(Alerts.midlet).setCurrent(game);
        waitFor(Orama.class);
        return game;
    }

    /** One of the MIDlet's own private fields, by name. */
    public static Object field(String name) throws Exception {
        java.lang.reflect.Field f = Colourama.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(Alerts.midlet);
    }

    public static void command(String name, Orama game) throws Exception {
        Alerts.midlet.commandAction((Command) field(name), game);
    }

    /** One frame, painted as the emulator paints it, into an image of the screen's size. */
    public static Image paint(Orama game) {
        Image screen = Image.createImage(Orama.screenWidth, Orama.screenHeight);
        game.paint(screen.getGraphics());
        return screen;
    }

    public static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
