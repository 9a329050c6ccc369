package app.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Base64;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Orama;
import unnamed.Phone;

/** The ad client as the MIDlet starts it, against the test's own loopback server. */
public class AdsTest {

    static Alert ad;
    static Object underAd;

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
        ad = (Alert) Phone.waitFor(Alert.class);
        underAd = nextAfterAlert();
    }

    static Object nextAfterAlert() throws Exception {
        Field next = Alert.class.getDeclaredField("nextDisplayable");
        next.setAccessible(true);
        return next.get(null);
    }

    static String request(int n) {
        synchronized (Phone.requests) {
            return Phone.requests.get(n);
        }
    }

    @Test
    public void startAsksForAnAdByTheMidletsNameAndShowsItsTextOverTheGame() throws Exception {
        assertEquals("REQ-0: " + Base64.getEncoder().encodeToString("unnamed.Colourama".getBytes()), request(0));
        assertEquals("Ad one\nAd two", ad.getString());
        assertTrue(underAd instanceof Orama);
    }

    @Test
    public void withoutAnAdTheGameStartsAllTheSame() throws Exception {
        byte[][] answers = {Phone.http("500 Server Error", "\n~QWQgb25l\n"), null};
        for (int i = 0; i < answers.length; i++) {
            Phone.answer = answers[i];
            Alerts.show(new Form("waiting"));
            Phone.waitFor(Form.class);
            Alerts.ads.start();
            Phone.waitFor(Orama.class);
            Thread.sleep(500);
            assertTrue(Phone.current() instanceof Orama);
        }
    }

    @Test
    public void longRequestsGoInWholeBase64ChunksAndTheSecondFramingIsRead() throws Exception {
        byte[] body = new byte[400];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 7);
        }
        Phone.answer = Phone.http("200 OK", "\u0001xyz\u0003~QWQgb25l\u0000\u0003skip\u0000\u0003~QWQ=\n");
        final ByteArrayOutputStream ads = new ByteArrayOutputStream();
        AdStream stream = new AdStream(new MessageHandler() {
            public void handle(byte[] message) {
                ads.write(message, 0, message.length);
                ads.write('|');
            }
        });
        int before = Phone.requests.size();
        stream.write(body);
        stream.flush();
        assertEquals("Ad one|Ad|", ads.toString());
        String first = request(before);
        String second = request(before + 1);
        assertTrue(first.startsWith("REQ-0: ") && second.startsWith("REQ-1: "));
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        sent.write(Base64.getDecoder().decode(first.substring(7)));
        sent.write(Base64.getDecoder().decode(second.substring(7)));
        assertArrayEquals(body, sent.toByteArray());
    }

    @Test
    public void eachHelpCommandShowsItsTextUntilDismissed() throws Exception {
        Orama game = Phone.game();
        String[] commands = {"objectiveCommand", "howToCommand", "powersCommand", "creditsCommand", "websiteCommand"};
        String[] titles = {"Objective", "How to Play", "Powers", "Credits", "Website"};
        for (int i = 0; i < commands.length; i++) {
            Phone.command(commands[i], game);
            Alert help = (Alert) Phone.waitFor(Alert.class);
            assertEquals(titles[i], help.getTitle());
            assertTrue(help.getString().length() > 10);
            assertEquals(Alert.FOREVER, help.getTimeout());
            assertSame(game, nextAfterAlert());
            Phone.game();
        }
    }
}
