/*
 * Models one block in a lane: its position, colour index, speed, lane (direction) and life-cycle
 * state (0 waiting, 1 moving, 2 landed). The constructor rolls colour and speed from Orama.random
 * and places the block at its lane's spawn point. Orama's play step then calls advance and attach
 * on it each step until attach hands the colour to the lane's Box and sets state 2. All geometry
 * comes from Orama's static sizes and boxes, so those must be set before this class is first used.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Piece {

    public int x, y, colorIndex, speed, direction, state;
    /**
     * Upper bound applied to every rolled speed.
     */
    public static int maxSpeed = 3;
    /**
     * Spawn points per lane, fixed once when the class initialises. On a 240x320 screen (cellSize
     * 10, pieceLength 20, boardSize 220), lane 0 starts at (110, 40), one cell above the board's
     * top edge at 50; lane 1 at (110, 270), on its bottom edge; lane 2 at (0, 150); and lane 3 at
     * (230, 150).
     */
    public static final int spawnX0 = Orama.screenWidth / 2 - Orama.pieceLength / 2;
    public static final int spawnY0 = (Orama.screenHeight - Orama.boardSize) / 2 - Orama.cellSize;
    public static final int spawnX1 = Orama.screenWidth / 2 - Orama.pieceLength / 2;
    public static final int spawnY1 = Orama.screenHeight - (Orama.screenHeight - Orama.boardSize) / 2;
    public static final int spawnX2 = (Orama.screenWidth - Orama.boardSize) / 2 - Orama.cellSize;
    public static final int spawnY2 = Orama.screenHeight / 2 - Orama.pieceLength / 2;
    public static final int spawnX3 = Orama.screenWidth - (Orama.screenWidth - Orama.boardSize) / 2;
    public static final int spawnY3 = Orama.screenHeight / 2 - Orama.pieceLength / 2;

    public Piece(int d) {
        // Dividing by about a third of Integer.MAX_VALUE sorts the magnitude of nextInt into bands
        // 0, 1 and 2, the indexes of Orama.colors. The few rolls at either end that reach 3 join
        // band 2.
        colorIndex = Math.min(Math.abs(Orama.random.nextInt() / (Integer.MAX_VALUE / 3 - 1)), 2);
        direction = d;
        // Every 100/(level+1) spawns (100 on level 0, 16 on level 5) adds one to the divisor of
        // Integer.MAX_VALUE, which widens the range of the quotient. With no spawns the quotient
        // is almost always 0, giving speed 1. After 100 spawns on level 0 the divisor is MAX/2 -
        // 1, the quotient reaches ±2, and the speed ranges from 1 to 3.
        speed = Math.abs(Orama.random.nextInt() / (Integer.MAX_VALUE / (1 + Orama.piecesSpawned / (100 / (Orama.level + 1))) - 1)) + 1;
        state = 0;
        if (speed > maxSpeed) {
            speed = maxSpeed;
        }
        // A direction outside 0 to 3 leaves the block at (0, 0).
        switch (d) {
            case 0:
                x = spawnX0;
                y = spawnY0;
                break;
            case 1:
                x = spawnX1;
                y = spawnY1;
                break;
            case 2:
                x = spawnX2;
                y = spawnY2;
                break;
            case 3:
                x = spawnX3;
                y = spawnY3;
                break;
        }
    }

    /**
     * Orama uses this to move a preview into the active slot, carrying over the colour and speed
     * it already rolled.
     */
    public void copyFrom(Piece p) {
        this.x = p.x;
        this.y = p.y;
        this.colorIndex = p.colorIndex;
        this.speed = p.speed;
        this.direction = p.direction;
        this.state = p.state;
    }

    /**
     * The top and bottom lanes compare y with their box's originY, and the side lanes compare x
     * with originX. Because the tests are >= and <= rather than equality, a block moving several
     * pixels per step still lands on the first step that reaches or passes the mark. A colour that
     * differs from the box's frame is pushed onto the box; a matching colour calls removeMatches
     * instead. Either way, state 2 tells Orama to recycle the lane.
     */
    public void attach() {
        if (direction == 0) {
            if (y + Orama.cellSize >= Orama.boxes[0].originY) {
                if (Orama.boxes[0].frame != colorIndex) {
                    Orama.boxes[0].push(colorIndex);
                } else {
                    Orama.boxes[0].removeMatches(colorIndex);
                }
                state = 2;
            }
        } else if (direction == 1) {
            if (y <= Orama.boxes[1].originY + Orama.cellSize) {
                if (Orama.boxes[1].frame != colorIndex) {
                    Orama.boxes[1].push(colorIndex);
                } else {
                    Orama.boxes[1].removeMatches(colorIndex);
                }
                state = 2;
            }
        } else if (direction == 2) {
            if (x + Orama.cellSize >= Orama.boxes[2].originX) {
                if (Orama.boxes[2].frame != colorIndex) {
                    Orama.boxes[2].push(colorIndex);
                } else {
                    Orama.boxes[2].removeMatches(colorIndex);
                }
                state = 2;
            }
        } else if (direction == 3) {
            if (x <= Orama.boxes[3].originX + Orama.cellSize) {
                if (Orama.boxes[3].frame != colorIndex) {
                    Orama.boxes[3].push(colorIndex);
                } else {
                    Orama.boxes[3].removeMatches(colorIndex);
                }
                state = 2;
            }
        }
    }

    /**
     * Moves speed pixels toward the centre: down, up, right or left for lanes 0 to 3.
     */
    public void advance() {
        switch (direction) {
            case 0:
                y = y + speed;
                break;
            case 1:
                y = y - speed;
                break;
            case 2:
                x = x + speed;
                break;
            case 3:
                x = x - speed;
                break;
        }
    }

    /**
     * Lanes 0 and 1 draw a horizontal block (pieceLength by cellSize), lanes 2 and 3 a vertical
     * one. On monochrome screens the colours are told apart by pattern: index 0 is filled white,
     * index 2 is an outline split by a centre line, and index 1 is a bare outline.
     */
    public void draw(Graphics g) {
        boolean horizontal = true;
        if (Orama.colorDisplay) {
            g.setColor(Orama.colors[colorIndex][0], Orama.colors[colorIndex][1], Orama.colors[colorIndex][2]);
            switch (direction) {
                case 0:
                    horizontal = true;
                    break;
                case 1:
                    horizontal = true;
                    break;
                case 2:
                    horizontal = false;
                    break;
                case 3:
                    horizontal = false;
                    break;
            }
            if (horizontal) {
                g.fillRect(x, y, Orama.pieceLength, Orama.cellSize);
                g.setColor(255, 255, 255);
                g.drawRect(x, y, Orama.pieceLength, Orama.cellSize);
            } else {
                g.fillRect(x, y, Orama.cellSize, Orama.pieceLength);
                g.setColor(255, 255, 255);
                g.drawRect(x, y, Orama.cellSize, Orama.pieceLength);
            }
        } else {
            switch (direction) {
                case 0:
                    horizontal = true;
                    break;
                case 1:
                    horizontal = true;
                    break;
                case 2:
                    horizontal = false;
                    break;
                case 3:
                    horizontal = false;
                    break;
            }
            g.setColor(255, 255, 255);
            if (horizontal) {
                if (colorIndex == 0) {
                    g.fillRect(x, y, Orama.pieceLength, Orama.cellSize);
                } else if (colorIndex == 2) {
                    g.drawLine(x + Orama.pieceLength / 2, y, x + Orama.pieceLength / 2, y + Orama.cellSize);
                }
                g.drawRect(x, y, Orama.pieceLength, Orama.cellSize);
            } else {
                if (colorIndex == 0) {
                    g.fillRect(x, y, Orama.cellSize, Orama.pieceLength);
                } else if (colorIndex == 2) {
                    g.drawLine(x, y + Orama.pieceLength / 2, x + Orama.cellSize, y + Orama.pieceLength / 2);
                }
                g.drawRect(x, y, Orama.cellSize, Orama.pieceLength);
            }
        }
    }
}
