package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.ads.Alerts;

import java.util.TimerTask;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

/** Exit ends the MIDlet once, and the host's launcher takes over, as it does in the phone window. */
public class ExitTest {

    @Test
    public void exitStopsTheTimerAndEndsTheMidlet() throws Exception {
        Orama game = Phone.game();
        Phone.command("exitCommand", game);
        assertNull(MIDletBridge.getMIDletContext(Alerts.midlet));
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
        try {
            game.timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            fail("the game's timer still runs");
        } catch (IllegalStateException cancelled) {
        }
    }
}
