package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The centre key on the intro, in a MIDlet of its own that has not begun any level. */
public class IntroTest {

    @Test
    public void theCentreKeyEndsTheIntroBeforeAnyLevelExists() throws Exception {
        Orama game = Phone.game();
        game.timer.cancel();
        Orama.gameState = -1;
        game.introFrames = 0;
        game.keyPressed(Canvas.KEY_NUM5);
        Phone.paint(game);
        assertEquals(0, Orama.gameState);
    }
}
