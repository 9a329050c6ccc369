/*
 * Runs a colour-matching arcade game on a MIDP canvas, as a state machine driven from paint:
 * splash (-1), title (0), level banner (1), level setup (2), play (3) and end screen (5). Each
 * paint call runs the block for the current gameState, and some blocks change gameState so that a
 * later block runs in the same call. Key handlers only set flags that the play step consumes and
 * clears. Four lanes each own a Box, an active Piece and a preview Piece, held in static arrays
 * that Piece reads and writes. Frames go straight to the screen Graphics when the platform
 * double-buffers, otherwise to an off-screen image that is copied out at the end of paint.
 */
package unnamed;

import app.ads.Alerts;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * run() is the Runnable that gets queued with Display.callSerially.
 */
public class Orama extends Canvas implements Runnable {

    /**
     * Kept static so Piece can compute its spawn points from the screen size.
     */
    public static int screenWidth, screenHeight;
    /**
     * Loops over boxes and canSpawn also stop at pieceCount, so it must stay at most 4, the length
     * of those arrays; setup resets it to 4.
     */
    public static int pieceCount = 4;
    public static int boardSize;
    public static int cellSize;
    public static int pieceLength;
    public Timer timer;
    public GameTimer gameTimer;
    /**
     * Counts splash paints; after 20 the title screen replaces the splash.
     */
    public int introFrames = 0;
    /**
     * Set by keyPressed and cleared by the next play-state paint, so several presses of one key
     * between two paints advance that box only once.
     */
    public boolean box0Pressed, box1Pressed, box2Pressed, box3Pressed;
    /**
     * Indexed by lane, the same number as Piece.direction and as the key mapping in keyPressed.
     */
    public static Box[] boxes = new Box[4];
    /**
     * Active piece per lane; it is only moved and drawn while its state is 1.
     */
    public static Piece[] pieces = new Piece[pieceCount];
    /**
     * Preview per lane, drawn at the spawn point and copied into pieces when the lane's active
     * piece lands.
     */
    public static Piece[] nextPieces = new Piece[pieceCount];
    public static Center center = new Center();
    public static int piecesSpawned;
    /**
     * True while a lane may launch its waiting piece; cleared on launch and set again once that
     * piece has landed.
     */
    public static boolean[] canSpawn = new boolean[4];
    /**
     * -1 splash, 0 title, 1 level banner, 2 setup, 3 play, 5 end screen.
     */
    public static int gameState;
    /**
     * Reset at each level's setup and compared every play step with levelTimes[level].
     */
    public static long elapsedTime;
    public int index;
    /**
     * Chooses the end screen: 1 after a box overflows, 2 after the last level is cleared.
     */
    public static int endReason = 0;
    /**
     * Runs 0 to 5 while playing and indexes levelTimes, levelMessages and backgroundColors; it
     * reaches 6 only on the victory path, where none of those arrays is read.
     */
    public static int level = 0;
    /**
     * RGB triples indexed by Piece.colorIndex (0 to 2); they also colour the three syllables of
     * the title.
     */
    public static int[][] colors = {{255, 0, 0}, {0, 128, 0}, {0, 0, 255}};
    public final static int[] levelTimes = {100, 150, 250, 350, 450, 600};
    public final static String[] levelMessages = {"Get ready!", "Nice Work!", "Amazing!", "Great!", "Keep it up!", "You can do it!"};
    public final static int[][] backgroundColors = {{207, 175, 175}, {207, 207, 175}, {175, 207, 175}, {175, 207, 207}, {175, 175, 207}, {207, 175, 207}};
    private Display display = null;
    public static Random random = new Random();
    /**
     * Guards the one-second pause after a banner so it happens once per banner.
     */
    public static boolean ready = true;
    /**
     * Created only when the platform does not double-buffer and null otherwise, so every use of it
     * sits behind a doubleBuffered check.
     */
    public Graphics bufferGraphics;
    public Image bufferImage;
    public static boolean doubleBuffered = false, colorDisplay = false;
    /**
     * Lets the centre key end the splash early.
     */
    public boolean centerPressed = false;
    public Font font;

    public Orama(Display d) {
        display = d;
        screenWidth = getWidth();
        screenHeight = getHeight();
        // The short side is split into 24 cells: 22 for the square board and one on each side for
        // the spawn row. A 240x320 screen gives cellSize 10, pieceLength 20 and boardSize 220,
        // which puts the board at x 10 to 230 and y 50 to 270.
        cellSize = Math.min(screenWidth, screenHeight) / 24;
        pieceLength = cellSize * 2;
        boardSize = cellSize * 22;
        // Starts on the splash screen.
        gameState = -1;
        doubleBuffered = isDoubleBuffered();
        colorDisplay = d.isColor();
        // Without platform double buffering, each frame is assembled in a screen-sized image and
        // shown with a single drawImage, so half-drawn frames never reach the screen.
        if (!doubleBuffered) {
            bufferImage = Image.createImage(screenWidth, screenHeight);
            bufferGraphics = bufferImage.getGraphics();
        }
        font = Font.getDefaultFont();
        timer = new Timer();
        gameTimer = new GameTimer(this);
        // GameTimer runs at once and then every 100 ms until stopGame cancels the timer.
        timer.schedule(gameTimer, 0, 100);
    }

    /**
     * Each state is tested in a separate if, so a block that changes gameState lets the next block
     * run in the same call: the splash can hand over to the title, and setup always goes straight
     * into the first play step. States 1 and 2 form an else-if pair, so a banner and its setup
     * never run in the same call.
     */
    public void paint(Graphics g) {
        if (gameState == -1) {
            if (!doubleBuffered) {
                bufferGraphics.setColor(255, 255, 255);
                bufferGraphics.fillRect(0, 0, screenWidth, screenHeight);
                bufferGraphics.setColor(0x000000);
                bufferGraphics.drawString("Nimbus", screenWidth / 2, screenHeight / 2 - 10, Graphics.BASELINE | Graphics.HCENTER);
                bufferGraphics.drawString("Softworks", screenWidth / 2, screenHeight / 2 + 10, Graphics.BASELINE | Graphics.HCENTER);
                // After 20 splash paints the title takes over; the centre key skips the wait.
                if (introFrames < 20) {
                    introFrames++;
                } else {
                    gameState = 0;
                }
                if (centerPressed) {
                    gameState = 0;
                }
                g.drawImage(bufferImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            } else {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setColor(0x000000);
                g.drawString("Nimbus", screenWidth / 2, screenHeight / 2 - 10, Graphics.BASELINE | Graphics.HCENTER);
                g.drawString("Softworks", screenWidth / 2, screenHeight / 2 + 10, Graphics.BASELINE | Graphics.HCENTER);
                if (introFrames < 20) {
                    introFrames++;
                } else {
                    gameState = 0;
                }
                if (centerPressed) {
                    gameState = 0;
                }
            }
        }
        // The title only draws here and leaves gameState as it is.
        if (gameState == 0) {
            if (doubleBuffered) {
                g.setColor(35, 107, 142);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setColor(255, 255, 255);
                g.drawString("Jamie Colt's", screenWidth / 2, screenHeight / 2 - 10, Graphics.BASELINE | Graphics.HCENTER);
                // White backdrop as wide as the whole word plus 5 pixels on each side, 12 pixels
                // tall, behind the coloured syllables.
                g.fillRect((screenWidth - font.stringWidth("COLOURAMA")) / 2 - 5, screenHeight / 2, font.stringWidth("COLOURAMA") + 10, 12);
                g.setColor(colors[0][0], colors[0][1], colors[0][2]);
                // The first and last syllables are centred one middle-syllable width to the left
                // and right of the middle one.
                g.drawString("COL", screenWidth / 2 - font.stringWidth("OUR"), screenHeight / 2 + 10, Graphics.BASELINE | Graphics.HCENTER);
                g.setColor(colors[1][0], colors[1][1], colors[1][2]);
                g.drawString("OUR", screenWidth / 2, screenHeight / 2 + 10, Graphics.BASELINE | Graphics.HCENTER);
                g.setColor(colors[2][0], colors[2][1], colors[2][2]);
                g.drawString("AMA", screenWidth / 2 + font.stringWidth("OUR"), screenHeight / 2 + 10, Graphics.BASELINE | Graphics.HCENTER);
            } else {
                bufferGraphics.setColor(35, 107, 142);
                bufferGraphics.fillRect(0, 0, screenWidth, screenHeight);
                bufferGraphics.setColor(255, 255, 255);
                bufferGraphics.drawString("Jamie Colt's", screenWidth / 2, screenHeight / 2 - 10, Graphics.BASELINE | Graphics.HCENTER);
                bufferGraphics.fillRect((screenWidth - font.stringWidth("COLOURAMA")) / 2 - 5, screenHeight / 2, font.stringWidth("COLOURAMA") + 10, 12);
                bufferGraphics.setColor(colors[0][0], colors[0][1], colors[0][2]);
                bufferGraphics.drawString("COL", screenWidth / 2 - font.stringWidth("OUR"), screenHeight / 2 + 10, Graphics.BASELINE | Graphics.HCENTER);
                bufferGraphics.setColor(colors[1][0], colors[1][1], colors[1][2]);
                bufferGraphics.drawString("OUR", screenWidth / 2, screenHeight / 2 + 10, Graphics.BASELINE | Graphics.HCENTER);
                bufferGraphics.setColor(colors[2][0], colors[2][1], colors[2][2]);
                bufferGraphics.drawString("AMA", screenWidth / 2 + font.stringWidth("OUR"), screenHeight / 2 + 10, Graphics.BASELINE | Graphics.HCENTER);
            }
        }
        // The banner is drawn once; the following paint runs setup.
        if (gameState == 1) {
            if (doubleBuffered) {
                g.setColor(0x000000);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setColor(0xFFFFFF);
                g.drawString("Level " + (level + 1), screenWidth / 2, screenHeight / 2 - 10, Graphics.BASELINE | Graphics.HCENTER);
                g.drawString(levelMessages[level], screenWidth / 2, screenHeight / 2 + 10, Graphics.BASELINE | Graphics.HCENTER);
            } else {
                bufferGraphics.setColor(0x000000);
                bufferGraphics.fillRect(0, 0, screenWidth, screenHeight);
                bufferGraphics.setColor(0xFFFFFF);
                bufferGraphics.drawString("Level " + (level + 1), screenWidth / 2, screenHeight / 2 - 10, Graphics.BASELINE | Graphics.HCENTER);
                bufferGraphics.drawString(levelMessages[level], screenWidth / 2, screenHeight / 2 + 10, Graphics.BASELINE | Graphics.HCENTER);
            }
            ready = false;
            gameState = 2;
        } else if (gameState == 2) {
            // The sleep happens before setup and the first play frame are drawn, so the banner
            // from the previous paint stays on screen for about a second.
            if (!ready) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                ready = true;
            }
            // Level setup: new boxes, open lanes, a fresh active and preview piece for each lane
            // and a new centre, with any box presses made during the banner discarded.
            elapsedTime = 0;
            pieceCount = 4;
            piecesSpawned = 0;
            index = 0;
            while (index < 4) {
                boxes[index] = new Box(index);
                canSpawn[index] = true;
                index++;
            }
            index = 0;
            while (index < pieceCount) {
                // Creating the first Piece initialises its static spawn points, and that must
                // happen after the constructor has set the screen sizes, or every spawn point
                // would be computed from zeros.
                pieces[index] = new Piece(index);
                nextPieces[index] = new Piece(index);
                index++;
            }
            center = new Center();
            box0Pressed = false;
            box1Pressed = false;
            box2Pressed = false;
            box3Pressed = false;
            gameState = 3;
        }
        // Play step: apply key presses, move the pieces, draw, then check the end conditions.
        if (gameState == 3) {
            if (box0Pressed) {
                boxes[0].advanceFrame();
                box0Pressed = false;
            }
            if (box1Pressed) {
                boxes[1].advanceFrame();
                box1Pressed = false;
            }
            if (box2Pressed) {
                boxes[2].advanceFrame();
                box2Pressed = false;
            }
            if (box3Pressed) {
                boxes[3].advanceFrame();
                box3Pressed = false;
            }
            // Loop de Pieces
            index = 0;
            while (index < pieceCount) {
                // Lane cycle: state 0 waits for canSpawn and then launches; state 1 moves and may
                // land, and attach sets state 2; state 2 takes over the preview, whose state is 0,
                // and reopens the lane, so the new piece launches on the following step.
                if (pieces[index].state == 0) {
                    if (canSpawn[index]) {
                        pieces[index].state = 1;
                        canSpawn[index] = false;
                        // piecesSpawned feeds the speed roll in Piece's constructor, so later
                        // pieces can be faster.
                        piecesSpawned++;
                    }
                } else if (pieces[index].state == 1) {
                    // The piece moves first and is then tested for landing, so each test sees its
                    // new position.
                    pieces[index].advance();
                    pieces[index].attach();
                } else {
                    canSpawn[index] = true;
                    pieces[index].copyFrom(nextPieces[index]);
                    // The new preview is rolled after the copy, so its speed uses the current
                    // piecesSpawned and level.
                    nextPieces[index] = new Piece(index);
                }
                index++;
            }
            // Desenho do campo de Jogo
            if (doubleBuffered) {
                // Colour screens get the level's background with the board square centred on it;
                // monochrome screens are cleared to black and get no board square.
                if (colorDisplay) {
                    g.setColor(backgroundColors[level][0], backgroundColors[level][1], backgroundColors[level][2]);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.setColor(35, 107, 142);
                    g.fillRect((screenWidth - boardSize) / 2, (screenHeight - boardSize) / 2, boardSize, boardSize);
                } else {
                    g.setColor(0x000000);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                }
                index = 0;
                while (index < 4) {
                    boxes[index].draw(g);
                    index++;
                }
                index = 0;
                // Previews are always drawn at their spawn point; active pieces only while they
                // are moving.
                while (index < pieceCount) {
                    nextPieces[index].draw(g);
                    if (pieces[index].state == 1) {
                        pieces[index].draw(g);
                    }
                    index++;
                }
                // Drawn last so it sits on top of any piece that reaches the middle.
                center.draw(g);
            } else {
                if (colorDisplay) {
                    bufferGraphics.setColor(backgroundColors[level][0], backgroundColors[level][1], backgroundColors[level][2]);
                    bufferGraphics.fillRect(0, 0, screenWidth, screenHeight);
                    bufferGraphics.setColor(35, 107, 142);
                    bufferGraphics.fillRect((screenWidth - boardSize) / 2, (screenHeight - boardSize) / 2, boardSize, boardSize);
                } else {
                    bufferGraphics.setColor(0x000000);
                    bufferGraphics.fillRect(0, 0, screenWidth, screenHeight);
                }
                index = 0;
                while (index < 4) {
                    boxes[index].draw(bufferGraphics);
                    index++;
                }
                index = 0;

                while (index < pieceCount) {
                    nextPieces[index].draw(bufferGraphics);
                    if (pieces[index].state == 1) {
                        pieces[index].draw(bufferGraphics);
                    }
                    index++;
                }
                center.draw(bufferGraphics);
            }
            // Check for game over and level completion
            index = 0;
            // Any box whose size reaches 9 ends the game with endReason 1.
            while (index < 4) {
                if (boxes[index].size >= 9) {
                    gameState = 5;
                    endReason = 1;
                }
                index++;
            }
            // On level 0, play continues until elapsedTime reaches 100. Level 5 ends at 600, and
            // because level then becomes 6, it leads to the victory screen instead of another
            // banner.
            if (elapsedTime >= levelTimes[level]) {
                level++;
                if (level < 6) {
                    gameState = 1;
                } else {
                    endReason = 2;
                    gameState = 5;
                }
            }
        } else if (gameState == 5) {
            // Redrawn on every paint while gameState is 5: endReason 1 draws the loss picture with
            // "Game Over", and any other value draws the victory picture.
            if (endReason == 1) {
                if (doubleBuffered) {
                    g.setColor(0x000000);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.setColor(colors[0][0], colors[0][1], colors[0][2]);
                    g.fillRect(cellSize * 3, pieceLength * 6, cellSize, pieceLength);
                    g.setColor(255, 255, 255);
                    g.drawRect(cellSize * 3, pieceLength * 6, cellSize, pieceLength);
                    g.setColor(colors[2][0], colors[2][1], colors[2][2]);
                    g.fillRect(screenWidth - cellSize * 5, screenHeight - pieceLength * 6, cellSize, pieceLength);
                    g.setColor(255, 255, 255);
                    g.drawRect(screenWidth - cellSize * 5, screenHeight - pieceLength * 6, cellSize, pieceLength);
                    g.setColor(colors[1][0], colors[1][1], colors[1][2]);
                    g.fillRect(pieceLength * 6, cellSize * 4, pieceLength, cellSize);
                    g.setColor(255, 255, 255);
                    g.drawRect(pieceLength * 6, cellSize * 4, pieceLength, cellSize);
                    g.setColor(colors[1][0], colors[1][1], colors[1][2]);
                    g.fillRect(screenWidth - pieceLength * 6, screenHeight - cellSize * 4, pieceLength, cellSize);
                    g.setColor(255, 255, 255);
                    g.drawRect(screenWidth - pieceLength * 6, screenHeight - cellSize * 4, pieceLength, cellSize);
                    g.setColor(255, 255, 255);
                    g.fillRect(screenWidth / 2 - pieceLength, screenHeight / 2 - pieceLength * 3, pieceLength / 2, pieceLength / 2);
                    g.fillRect(screenWidth / 2 + pieceLength, screenHeight / 2 - pieceLength * 2, pieceLength / 2, pieceLength / 2);
                    g.fillRect(screenWidth / 2 - pieceLength, screenHeight / 2 + pieceLength * 2, pieceLength / 2, pieceLength / 2);
                    g.fillRect(screenWidth / 2 + pieceLength, screenHeight / 2 + pieceLength, pieceLength / 2, pieceLength / 2);
                    // Drawn in white, the colour left by the previous setColor.
                    g.drawString("Game Over", screenWidth / 2, screenHeight / 2, Graphics.BASELINE | Graphics.HCENTER);
                } else {
                    bufferGraphics.setColor(0x000000);
                    bufferGraphics.fillRect(0, 0, screenWidth, screenHeight);
                    bufferGraphics.setColor(colors[0][0], colors[0][1], colors[0][2]);
                    bufferGraphics.fillRect(cellSize * 3, pieceLength * 6, cellSize, pieceLength);
                    bufferGraphics.setColor(255, 255, 255);
                    bufferGraphics.drawRect(cellSize * 3, pieceLength * 6, cellSize, pieceLength);
                    bufferGraphics.setColor(colors[2][0], colors[2][1], colors[2][2]);
                    bufferGraphics.fillRect(screenWidth - cellSize * 5, screenHeight - pieceLength * 6, cellSize, pieceLength);
                    bufferGraphics.setColor(255, 255, 255);
                    bufferGraphics.drawRect(screenWidth - cellSize * 5, screenHeight - pieceLength * 6, cellSize, pieceLength);
                    bufferGraphics.setColor(colors[1][0], colors[1][1], colors[1][2]);
                    bufferGraphics.fillRect(pieceLength * 6, cellSize * 4, pieceLength, cellSize);
                    bufferGraphics.setColor(255, 255, 255);
                    bufferGraphics.drawRect(pieceLength * 6, cellSize * 4, pieceLength, cellSize);
                    bufferGraphics.setColor(colors[1][0], colors[1][1], colors[1][2]);
                    bufferGraphics.fillRect(screenWidth - pieceLength * 6, screenHeight - cellSize * 4, pieceLength, cellSize);
                    bufferGraphics.setColor(255, 255, 255);
                    bufferGraphics.drawRect(screenWidth - pieceLength * 6, screenHeight - cellSize * 4, pieceLength, cellSize);
                    bufferGraphics.setColor(255, 255, 255);
                    bufferGraphics.fillRect(screenWidth / 2 - pieceLength, screenHeight / 2 - pieceLength * 3, pieceLength / 2, pieceLength / 2);
                    bufferGraphics.fillRect(screenWidth / 2 + pieceLength, screenHeight / 2 - pieceLength * 2, pieceLength / 2, pieceLength / 2);
                    bufferGraphics.fillRect(screenWidth / 2 - pieceLength, screenHeight / 2 + pieceLength * 2, pieceLength / 2, pieceLength / 2);
                    bufferGraphics.fillRect(screenWidth / 2 + pieceLength, screenHeight / 2 + pieceLength, pieceLength / 2, pieceLength / 2);
                    bufferGraphics.drawString("Game Over", screenWidth / 2, screenHeight / 2, Graphics.BASELINE | Graphics.HCENTER);
                }
            } else {
                if (doubleBuffered) {
                    g.setColor(0x000000);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.setColor(colors[0][0], colors[0][1], colors[0][2]);
                    // Victory picture: a red and a blue vertical block to the left and right of
                    // centre, green horizontal blocks above and below, and a white square of two
                    // piece lengths filling the middle.
                    g.fillRect(screenWidth / 2 - cellSize * 4, screenHeight / 2 - pieceLength, cellSize * 2, pieceLength * 2);
                    g.setColor(255, 255, 255);
                    g.drawRect(screenWidth / 2 - cellSize * 4, screenHeight / 2 - pieceLength, cellSize * 2, pieceLength * 2);
                    g.setColor(colors[2][0], colors[2][1], colors[2][2]);
                    g.fillRect(screenWidth / 2 + cellSize * 2, screenHeight / 2 - pieceLength, cellSize * 2, pieceLength * 2);
                    g.setColor(255, 255, 255);
                    g.drawRect(screenWidth / 2 + cellSize * 2, screenHeight / 2 - pieceLength, cellSize * 2, pieceLength * 2);
                    g.setColor(colors[1][0], colors[1][1], colors[1][2]);
                    g.fillRect(screenWidth / 2 - pieceLength, screenHeight / 2 - cellSize * 4, pieceLength * 2, cellSize * 2);
                    g.setColor(255, 255, 255);
                    g.drawRect(screenWidth / 2 - pieceLength, screenHeight / 2 - cellSize * 4, pieceLength * 2, cellSize * 2);
                    g.setColor(colors[1][0], colors[1][1], colors[1][2]);
                    g.fillRect(screenWidth / 2 - pieceLength, screenHeight / 2 + cellSize * 2, pieceLength * 2, cellSize * 2);
                    g.setColor(255, 255, 255);
                    g.drawRect(screenWidth / 2 - pieceLength, screenHeight / 2 + cellSize * 2, pieceLength * 2, cellSize * 2);
                    g.setColor(255, 255, 255);
                    g.fillRect(screenWidth / 2 - pieceLength, screenHeight / 2 - pieceLength, pieceLength * 2, pieceLength * 2);
                    g.setColor(255, 255, 255);
                    g.drawString("Victory", screenWidth / 2, 10 + font.getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
                    g.drawString("You're the best", screenWidth / 2, screenHeight - 10, Graphics.BASELINE | Graphics.HCENTER);
                } else {
                    bufferGraphics.setColor(0x000000);
                    bufferGraphics.fillRect(0, 0, screenWidth, screenHeight);
                    bufferGraphics.setColor(colors[0][0], colors[0][1], colors[0][2]);
                    bufferGraphics.fillRect(screenWidth / 2 - cellSize * 4, screenHeight / 2 - pieceLength, cellSize * 2, pieceLength * 2);
                    bufferGraphics.setColor(255, 255, 255);
                    bufferGraphics.drawRect(screenWidth / 2 - cellSize * 4, screenHeight / 2 - pieceLength, cellSize * 2, pieceLength * 2);
                    bufferGraphics.setColor(colors[2][0], colors[2][1], colors[2][2]);
                    bufferGraphics.fillRect(screenWidth / 2 + cellSize * 2, screenHeight / 2 - pieceLength, cellSize * 2, pieceLength * 2);
                    bufferGraphics.setColor(255, 255, 255);
                    bufferGraphics.drawRect(screenWidth / 2 + cellSize * 2, screenHeight / 2 - pieceLength, cellSize * 2, pieceLength * 2);
                    bufferGraphics.setColor(colors[1][0], colors[1][1], colors[1][2]);
                    bufferGraphics.fillRect(screenWidth / 2 - pieceLength, screenHeight / 2 - cellSize * 4, pieceLength * 2, cellSize * 2);
                    bufferGraphics.setColor(255, 255, 255);
                    bufferGraphics.drawRect(screenWidth / 2 - pieceLength, screenHeight / 2 - cellSize * 4, pieceLength * 2, cellSize * 2);
                    bufferGraphics.setColor(colors[1][0], colors[1][1], colors[1][2]);
                    bufferGraphics.fillRect(screenWidth / 2 - pieceLength, screenHeight / 2 + cellSize * 2, pieceLength * 2, cellSize * 2);
                    bufferGraphics.setColor(255, 255, 255);
                    bufferGraphics.drawRect(screenWidth / 2 - pieceLength, screenHeight / 2 + cellSize * 2, pieceLength * 2, cellSize * 2);
                    bufferGraphics.setColor(255, 255, 255);
                    bufferGraphics.fillRect(screenWidth / 2 - pieceLength, screenHeight / 2 - pieceLength, pieceLength * 2, pieceLength * 2);
                    bufferGraphics.setColor(255, 255, 255);
                    bufferGraphics.drawString("Victory", screenWidth / 2, 10 + font.getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
                    bufferGraphics.drawString("You're the best", screenWidth / 2, screenHeight - 10, Graphics.BASELINE | Graphics.HCENTER);
                }
            }
        }
        // Copies the off-screen frame to the screen; during the splash this follows the copy
        // already made inside that branch.
        if (!doubleBuffered) {
            g.drawImage(bufferImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Both the raw key code and its game action are checked, so the number keys and the navigation
     * keys both work. Box keys only set flags for paint to apply, but the centre key calls
     * center.runPending() at once.
     */
    public void keyPressed(int k) {
        switch (k) {
            case Canvas.KEY_NUM2:
                box0Pressed = true;
                break;
            case Canvas.KEY_NUM8:
                box1Pressed = true;
                break;
            case Canvas.KEY_NUM4:
                box2Pressed = true;
                break;
            case Canvas.KEY_NUM6:
                box3Pressed = true;
                break;
            case Canvas.KEY_NUM5:
                centerPressed = true;
                center.runPending();
                break;
        }
        switch (getGameAction(k)) {
            case Canvas.UP:
                box0Pressed = true;
                break;
            case Canvas.DOWN:
                box1Pressed = true;
                break;
            case Canvas.LEFT:
                box2Pressed = true;
                break;
            case Canvas.RIGHT:
                box3Pressed = true;
                break;
            case Canvas.FIRE:
                centerPressed = true;
                center.runPending();
                break;
        }
    }

    public void tick() {
    }

    public void startGame() {
        show();
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so GameTimer stops for good.
     */
    public void stopGame() {
        timer.cancel();
    }

    public void show() {
        Alerts.show(this);
        repaint();
    }

    /**
     * Requests a repaint and then queues itself with callSerially, which runs it again after
     * pending repaints are served, so repaints keep coming once run has been called.
     */
    public void run() {
        repaint();

        display.callSerially(this);
    }
}
