/*
 * Drives the shared Orama canvas frame by frame: its timer is cancelled once, and each test then
 * calls Phone.paint to advance exactly one frame before it reads pixels or Orama's static fields.
 * Game state lives in statics (gameState, level, boxes, pieces, elapsedTime, Center.state), so it
 * carries over between tests. Most tests therefore begin with startLevel, which resets the board
 * through the Start command, and hold, which stops spawning so that only pieces placed by approach
 * move.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The game as the MIDlet joins it, in MicroEmulator's Headless device. The frame clock is stopped,
 * and each test paints the frames itself, one paint a frame as the emulator paints them.
 */
public class GameTest {

    /**
     * One canvas for the whole class, obtained once in startPhone.
     */
    static Orama game;

    @BeforeClass
    public static void startPhone() throws Exception {
        game = Phone.game();
        // With the timer cancelled, only the tests' own paints advance frames; the sleep gives a
        // frame the timer has already queued time to finish first.
        game.timer.cancel();
        Thread.sleep(300);
    }

    /** The Start command, its banner, then level 1's board, with every piece held at its spawn. */
    static void startLevel() throws Exception {
        Phone.command("startCommand", game);
        // The first paint turns the banner state 2 into 3, and the second lays out the level with
        // its pieces spawned (state 1), as the first test shows.
        Phone.paint(game);
        Phone.paint(game);
        hold();
    }

    static void hold() {
        for (int i = 0; i < 4; i++) {
            // State 0 parks the piece and canSpawn false keeps a new one from replacing it, for
            // all four sides.
            Orama.pieces[i].state = 0;
            Orama.canSpawn[i] = false;
        }
    }

    /** Sets piece d moving with speed 1, to land on its box on the given paint from now. */
    static Piece approach(int d, int colour, int steps) {
        Piece p = Orama.pieces[d];
        Box box = Orama.boxes[d];
        int c = Orama.cellSize;
        p.state = 1;
        p.speed = 1;
        p.colorIndex = colour;
        // One start position per side: 0 above the box, 1 below, 2 left, 3 right, each a cell plus
        // steps away. For d = 0 and steps = 2, y starts at originY - c - 2; one paint moves it to
        // originY - c - 1, still moving, and the next reaches originY - c and lands.
        int[] edge = {box.originY - c - steps, box.originY + c + steps, box.originX - c - steps, box.originX + c + steps};
        // Sides 0 and 1 move along y and sides 2 and 3 along x, so only that coordinate is set.
        if (d < 2) {
            p.y = edge[d];
        } else {
            p.x = edge[d];
        }
        return p;
    }

    static int centreGrey() {
        // Grey level from the blue byte; the centre brightens to elapsedTime * 255 / 100.
        return Phone.pixel(Phone.paint(game), Orama.screenWidth / 2, Orama.screenHeight / 2) & 0xff;
    }

    static int outline() {
        // The board's top-left corner, where the outline is white until a power is armed and takes
        // that power's ring colour afterwards.
        return Phone.pixel(Phone.paint(game), (Orama.screenWidth - Orama.boardSize) / 2, (Orama.screenHeight - Orama.boardSize) / 2);
    }

    @Test
    public void startShowsTheBannerThenTheBoardAndTheTimerPacesThePieces() throws Exception {
        // Resetting to state 0 lets Start run from the same state whatever the earlier tests left.
        Orama.gameState = 0;
        Phone.command("startCommand", game);
        assertEquals(0, Phone.pixel(Phone.paint(game), 1, 1));
        assertEquals(2, Orama.gameState);
        Phone.paint(game);
        assertEquals(3, Orama.gameState);
        assertEquals(0, Orama.level);
        Phone.paint(game);
        int[] before = new int[4];
        for (int i = 0; i < 4; i++) {
            assertEquals(0, Orama.boxes[i].size);
            assertEquals(1, Orama.pieces[i].state);
            // Each piece moves along one axis only, so x + y changes by exactly its speed per
            // frame.
            before[i] = Orama.pieces[i].x + Orama.pieces[i].y;
        }
        // The task only calls repaint, so the frame is painted later on another thread; the loop
        // waits up to 50 × 20 ms for piece 0 to move.
        new GameTimer(game).run();
        for (int i = 0; i < 50 && Orama.pieces[0].x + Orama.pieces[0].y == before[0]; i++) {
            Thread.sleep(20);
        }
        // Pieces 0 and 2 move towards larger coordinates, and pieces 1 and 3 towards smaller ones.
        int[] moves = {1, -1, 1, -1};
        for (int i = 0; i < 4; i++) {
            assertEquals(before[i] + moves[i] * Orama.pieces[i].speed, Orama.pieces[i].x + Orama.pieces[i].y);
        }
    }

    @Test
    public void colourKeysTurnTheirBoxToItsNextColour() throws Exception {
        startLevel();
        int[] keys = {Canvas.KEY_NUM2, Canvas.KEY_NUM8, Canvas.KEY_NUM4, Canvas.KEY_NUM6};
        int[] actions = {Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT};
        for (int i = 0; i < 4; i++) {
            // The number key and the game action both step the same box: key gives frame 1, action
            // gives 2, key again wraps to 0, and boxes after i stay untouched.
            game.keyPressed(keys[i]);
            Phone.paint(game);
            assertEquals(1, Orama.boxes[i].frame);
            game.keyPressed(game.getKeyCode(actions[i]));
            Phone.paint(game);
            assertEquals(2, Orama.boxes[i].frame);
            game.keyPressed(keys[i]);
            Phone.paint(game);
            assertEquals(0, Orama.boxes[i].frame);
            for (int j = i + 1; j < 4; j++) {
                assertEquals(0, Orama.boxes[j].frame);
            }
        }
    }

    @Test
    public void aMatchingPieceClearsItsColourAndBrightensTheCentreAnotherPilesUp() throws Exception {
        startLevel();
        Box box = Orama.boxes[0];
        // Pushed bottom to top, so the pile is 1 with two 0s on top.
        box.push(1);
        box.push(0);
        box.push(0);
        assertEquals(0, centreGrey());
        // A colour-0 piece one step away lands on the next paint and clears the 0s, leaving only
        // the 1 and adding 6; the centre then reads 6 * 255 / 100 = 15.
        approach(0, 0, 1);
        Phone.paint(game);
        assertEquals(1, box.size);
        assertEquals(6, Orama.elapsedTime);
        assertEquals(6 * 255 / 100, centreGrey());
        hold();
        // Colour 2 does not match the top 1, so the piece piles up and elapsedTime stays at 6.
        approach(0, 2, 1);
        Phone.paint(game);
        assertEquals(2, box.size);
        assertArrayEquals(new int[] {1, 2}, new int[] {box.history[0], box.history[1]});
        assertEquals(6, Orama.elapsedTime);
    }

    @Test
    public void eachSideLandsOnItsOwnBoxWhenItReachesIt() throws Exception {
        // Each side starts from a fresh level, so only box d may grow.
        for (int d = 0; d < 4; d++) {
            startLevel();
            Piece p = approach(d, 1, 2);
            Phone.paint(game);
            assertEquals(1, p.state);
            Phone.paint(game);
            assertEquals(2, p.state);
            for (int b = 0; b < 4; b++) {
                assertEquals(b == d ? 1 : 0, Orama.boxes[b].size);
            }
        }
    }

    @Test
    public void theScoreOfAClearMovesTheProgressAndArmsAPower() throws Exception {
        startLevel();
        Box box = Orama.boxes[1];
        // Even with no match on an empty box, the clear adds 1.
        box.removeMatches(0);
        assertEquals(1, Orama.elapsedTime);
        int[] pile = {0, 2, 0, 1, 1, 1};
        for (int i = 0; i < pile.length; i++) {
            box.push(pile[i]);
        }
        // The top is 1, so colour 2 removes nothing, and it still adds 1.
        box.removeMatches(2);
        assertEquals(6, box.size);
        assertEquals(2, Orama.elapsedTime);
        // Three 1s cleared add 12 and arm power 1; the single 0 cleared next adds 2 and leaves the
        // power as it was.
        box.removeMatches(1);
        assertEquals(3, box.size);
        assertEquals(2 + 12, Orama.elapsedTime);
        assertEquals(1, Center.state);
        box.removeMatches(0);
        assertEquals(2, box.size);
        assertEquals(14 + 2, Orama.elapsedTime);
        assertEquals(1, Center.state);
        // With two pieces left, the box's origin sits two cells from that of a fresh Box(1).
        assertEquals(new Box(1).originY + 2 * Orama.cellSize, box.originY);
    }

    @Test
    public void clearsOfTwoFourAndSixArmAPowerThatFireUsesOnce() throws Exception {
        int[] clears = {2, 4, 6};
        for (int power = 1; power <= 3; power++) {
            startLevel();
            assertEquals(0xffffff, outline());
            // Clears of 2, 4 and 6 pieces arm powers 1, 2 and 3, and the outline turns to that
            // power's ring colour, packed as 0xRRGGBB.
            for (int i = 0; i < clears[power - 1]; i++) {
                Orama.boxes[0].push(0);
            }
            approach(0, 0, 1);
            Phone.paint(game);
            assertEquals(power, Center.state);
            int[] ring = Center.colours[power];
            assertEquals(ring[0] << 16 | ring[1] << 8 | ring[2], outline());
            // Piles and raised speeds to see what each power changes: power 1 sets every speed to
            // 1; power 2 empties box 2 but not box 3; power 3 empties both.
            Orama.boxes[2].push(1);
            Orama.boxes[2].push(1);
            Orama.boxes[3].push(1);
            for (int i = 0; i < 4; i++) {
                Orama.pieces[i].speed = 3;
            }
            // Power 2 fires by the FIRE game action and the others by NUM5, so both inputs are
            // covered.
            game.keyPressed(power == 2 ? game.getKeyCode(Canvas.FIRE) : Canvas.KEY_NUM5);
            assertEquals(0, Center.state);
            for (int i = 0; i < 4; i++) {
                assertEquals(power == 1 ? 1 : 3, Orama.pieces[i].speed);
            }
            assertEquals(power == 1 ? 2 : 0, Orama.boxes[2].size);
            assertEquals(power == 3 ? 0 : 1, Orama.boxes[3].size);
            if (power > 1) {
                assertEquals(new Box(2).originX, Orama.boxes[2].originX);
            }
            // A second press finds no armed power, so sizes stay as they were.
            game.keyPressed(Canvas.KEY_NUM5);
            assertEquals(power == 1 ? 2 : 0, Orama.boxes[2].size);
            assertEquals(power == 3 ? 0 : 1, Orama.boxes[3].size);
        }
    }

    @Test
    public void theLevelsTimeGivesTheNextLevelAndTheSixthTheVictoryScreen() throws Exception {
        startLevel();
        // Reaching the level's time on a paint shows the next-level state 1; two more paints begin
        // level index 1 with the time back at 0.
        Orama.elapsedTime = Orama.levelTimes[0];
        Phone.paint(game);
        assertEquals(1, Orama.gameState);
        assertEquals(1, Orama.level);
        Phone.paint(game);
        Phone.paint(game);
        assertEquals(3, Orama.gameState);
        assertEquals(0, Orama.elapsedTime);
        Orama.level = 5;
        // One below the sixth level's time keeps play going; reaching it ends with reason 2 and a
        // white centre.
        Orama.elapsedTime = Orama.levelTimes[5] - 1;
        Phone.paint(game);
        assertEquals(3, Orama.gameState);
        Orama.elapsedTime++;
        Phone.paint(game);
        assertEquals(5, Orama.gameState);
        assertEquals(2, Orama.endReason);
        assertEquals(0xffffff, Phone.pixel(Phone.paint(game), Orama.screenWidth / 2, Orama.screenHeight / 2));
    }

    @Test
    public void aPileOfNineEndsTheGameAndStartBeginsAgainAtLevelOne() throws Exception {
        startLevel();
        // Level 3 is set to show that Start returns to level index 0.
        Orama.level = 3;
        for (int i = 0; i < 8; i++) {
            Orama.boxes[1].push(0);
        }
        // Eight pieces still play on; the ninth ends the game with reason 1.
        Phone.paint(game);
        assertEquals(3, Orama.gameState);
        Orama.boxes[1].push(0);
        Phone.paint(game);
        assertEquals(5, Orama.gameState);
        assertEquals(1, Orama.endReason);
        startLevel();
        assertEquals(3, Orama.gameState);
        assertEquals(0, Orama.level);
        assertEquals(0, Orama.boxes[1].size);
    }

    @Test
    public void everyScreenIsTheSameDrawnThroughTheBufferImageAndTheBoardIsBlackAndWhiteOnMonochrome() throws Exception {
        startLevel();
        game.bufferImage = Image.createImage(Orama.screenWidth, Orama.screenHeight);
        game.bufferGraphics = game.bufferImage.getGraphics();
        // Pairs of gameState and endReason: intro, states 0, 1 and 3, then state 5 with reasons 1
        // and 2.
        int[][] screens = {{-1, 0}, {0, 0}, {1, 0}, {3, 0}, {5, 1}, {5, 2}};
        try {
            for (int s = 0; s < screens.length; s++) {
                int[][] drawn = new int[2][];
                for (int buffered = 0; buffered < 2; buffered++) {
                    Orama.doubleBuffered = buffered == 0;
                    Orama.gameState = screens[s][0];
                    Orama.endReason = screens[s][1];
                    // The intro counter and the centre flag are reset before each paint, so the
                    // buffered and direct paints start from the same state.
                    game.introFrames = 0;
                    game.centerPressed = false;
                    drawn[buffered] = new int[Orama.screenWidth * Orama.screenHeight];
                    Phone.paint(game).getRGB(drawn[buffered], 0, Orama.screenWidth, 0, 0, Orama.screenWidth, Orama.screenHeight);
                }
                assertArrayEquals("screen " + s, drawn[0], drawn[1]);
            }
            Orama.gameState = 3;
            // Without colour the board is drawn in black and white only: black background, white
            // box interior, and the next piece in one of the two.
            Orama.colorDisplay = false;
            Image board = Phone.paint(game);
            assertEquals(0, Phone.pixel(board, 1, 1));
            Box box = Orama.boxes[0];
            assertEquals(0xffffff, Phone.pixel(board, box.originX + 1, box.originY + 1));
            Piece next = Orama.nextPieces[2];
            int inside = Phone.pixel(board, next.x + 1, next.y + 1);
            assertTrue(inside == 0 || inside == 0xffffff);
        } finally {
            // Statics are shared with the other tests, so both flags are set back even when an
            // assertion fails.
            Orama.doubleBuffered = true;
            Orama.colorDisplay = true;
        }
    }
}
