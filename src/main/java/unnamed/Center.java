/*
 * Holds the pending power chosen by scoring, applies it once through runPending, and draws the
 * central square and board outline. state is static and shared with Box, which raises it;
 * runPending performs the matching action and always resets it to 0. The powers either set every
 * piece's speed or empty arms of Orama.boxes by moving each origin back and zeroing its size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Center {
    public static int state;
    /**
     * State i is reached at score scoreThresholds[i]; colours[i] is the board outline colour shown
     * while state i is pending.
     */
    public static final int[] scoreThresholds=new int[] {0,6,20,42};
    public static final int[][] colours=new int[][] {{255,255,255},{255,255,0},{255,128,0},{255,0,255}};
   

    public Center() {
        // state is static, so creating a Center clears any power pending from before.
        state = 0;
    }

     public void runPending() {
         switch (state) {
       case 0:
          break;
       case 1:
          settleAll();
          break;
        case 2:
            collapseTallest();
          break;
       case 3:
           collapseAll();
       
          break;
        }
         state = 0;
     }

     public void settleAll() {
        for (int i = 0; i < Orama.pieceCount; i++) {
           Orama.pieces[i].speed = 1; 
        }
     }

     public void collapseTallest() {
        int tallest = 0;
        // Starts from box 0, so Orama.boxes must not be empty; on a tie the earlier box is kept.
        int tallestSize = Orama.boxes[0].size;
         for (int i = 1; i < Orama.boxes.length; i++) {
           if (Orama.boxes[i].size > tallestSize) {
         tallest = i;
         tallestSize = Orama.boxes[i].size;
           }
        }
        // Steps the origin back one cell per stored cell, returning it to the slot beside the
        // centre before size is cleared.
        for (int i = Orama.boxes[tallest].size-1; i>= 0; i--) {
        switch (Orama.boxes[tallest].direction) {
        case 0:
            Orama.boxes[tallest].originY+=Orama.cellSize;
            break;
        case 1:
            Orama.boxes[tallest].originY-=Orama.cellSize;
            break;
        case 2:
            Orama.boxes[tallest].originX+=Orama.cellSize;
            break;
        case 3:
            Orama.boxes[tallest].originX-=Orama.cellSize;
            break;
        }
        }
        Orama.boxes[tallest].size = 0;
     }

   public void collapseAll() {
        for (int b = 0; b < Orama.boxes.length; b++) {
            for (int i = Orama.boxes[b].size-1; i >=0; i--) {
            switch (Orama.boxes[b].direction) {
        case 0:
            Orama.boxes[b].originY+=Orama.cellSize;
            break;
        case 1:
            Orama.boxes[b].originY-=Orama.cellSize;
            break;
        case 2:
            Orama.boxes[b].originX+=Orama.cellSize;
            break;
        case 3:
            Orama.boxes[b].originX-=Orama.cellSize;
            break;
            }
        }
            Orama.boxes[b].size = 0;
        }
   }

    public void draw(Graphics g) {
       // The grey level grows with progress through the level: elapsedTime 50 of a level time of
       // 100 gives 127, and values past the level time are held at 255.
       int brightness=(int) (Orama.elapsedTime*255/Orama.levelTimes[Orama.level]);
        if(brightness>255){
          brightness=255;
        }
        g.setColor(brightness,brightness,brightness);
        g.fillRect(Orama.screenWidth / 2 - Orama.pieceLength / 2, Orama.screenHeight / 2 - Orama.pieceLength / 2, Orama.pieceLength,Orama.pieceLength);
        g.setColor(colours[state][0],colours[state][1],colours[state][2]);
        g.drawRect((Orama.screenWidth-Orama.boardSize)/2,(Orama.screenHeight-Orama.boardSize)/2, Orama.boardSize, Orama.boardSize);
        //colour ring

       
        //reset colour to white for the outline
        g.setColor(255,255,255);
        
         g.drawRect(Orama.screenWidth / 2 - Orama.pieceLength / 2, Orama.screenHeight / 2 - Orama.pieceLength / 2,Orama.pieceLength,Orama.pieceLength);
    }

}
