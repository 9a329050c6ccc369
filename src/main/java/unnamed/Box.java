/*
 * Models one arm of stacked colour cells reaching out from the central square in one of four
 * directions; the origin marks where the next, incoming cell is drawn. push adds a colour and
 * moves the origin one cell outward. removeMatches pops a run of one colour off the top, moves the
 * origin back and feeds the score into Orama.elapsedTime and Center.state. draw paints the
 * incoming cell at the origin and the stored cells between it and the centre, in colour or as
 * outline patterns on monochrome screens.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Box {

    public int size; //amount of pieces
    public int direction;
    public int originX;
    public int originY;
    /**
     * Colours of the stacked cells, the one nearest the centre first; only the first size entries
     * are live, and the nine slots cap how many pushes can happen without a removal.
     */
    public int[] history;
    /**
     * Animation step from 0 to 2, also used as the colour index of the incoming cell.
     */
    public int frame=0;

    public Box(int direction) {
        this.direction = direction;
        history = new int[9];
        this.size = 0;
          // Puts the origin on the slot touching the central square: direction 0 above it, 1
          // below, 2 to the left, 3 to the right.
          switch (direction) {
        case 0:
            originX = Orama.screenWidth / 2 -Orama.pieceLength / 2;
            originY = Orama.screenHeight / 2 - (Orama.cellSize+Orama.pieceLength / 2);
            break;
        case 1:
            originX = Orama.screenWidth / 2 - Orama.pieceLength / 2;
            originY = Orama.screenHeight / 2 + Orama.pieceLength / 2;
            break;
        case 2:
            originX = Orama.screenWidth / 2-(Orama.cellSize+Orama.pieceLength / 2);
            originY = Orama.screenHeight / 2 - Orama.pieceLength / 2;
            break;
        case 3:
            originX = Orama.screenWidth / 2 + Orama.pieceLength / 2;
            originY = Orama.screenHeight / 2 - Orama.pieceLength / 2;
        }
    }
    
    /**
     * Cycles frame through 0, 1, 2 and back to 0.
     */
    public void advanceFrame(){
        frame++;
          if (frame > 2) {
              frame = 0;
          }
    }

    /**
     * size must be below 9 here for history to have room. The origin then steps one cell away from
     * the centre so the next incoming cell sits beyond the new top.
     */
    public void push(int colour) {
        history[size] = colour;
        size++;
          switch (direction) {
        case 0:
            originY-=Orama.cellSize;
            break;
        case 1:
            originY+=Orama.cellSize;
            break;
        case 2:
            originX -= Orama.cellSize;
            break;
        case 3:
            originX += Orama.cellSize;
            break;
        }
    }

    public void removeMatches(int colour) {
        if(size>0){
            int removed=0;
        // Walks down from the top and stops at the first cell of another colour, so only an
        // unbroken run at the top is removed; each removal steps the origin one cell back toward
        // the centre. Entries past size stay in history but no longer count.
        for (int j = size - 1; j >=0; j--) {
            if (history[j] == colour) {
                removed++;
              size--;
              switch (direction) {
        case 0:
            this.originY+=Orama.cellSize;
            break;
        case 1:
            this.originY-=Orama.cellSize;
            break;
        case 2:
            this.originX += Orama.cellSize;
            break;
        case 3:
            this.originX -= Orama.cellSize;
            break;
        }
            } else {
                break;
            }
            
        }
         if(removed>0){
            // score is twice removed + (removed−1) + … + 1, that is removed × (removed+1):
            // removing 3 cells gives 12.
            int score=0;
            int counter=removed;
            while(counter>0){
              score+=counter;
              counter--;
            }
            score*=2;
            
            // Stores the highest threshold reached as the pending power: 12 gives state 1, 20
            // (four cells) gives 2, 42 (six cells) gives 3, while a single cell scoring 2 leaves
            // state as it was. This loop never lowers state.
            for(int i=1;i<Center.scoreThresholds.length;i++){
                if(score>=Center.scoreThresholds[i]){
                   Orama.center.state=i; 
                }
            }
            Orama.elapsedTime+=score;
            }else{
            // A colour with no run at the top still advances elapsedTime by one, as does an empty
            // arm.
            Orama.elapsedTime++;
        }
        }else{
            Orama.elapsedTime++;
        }
        
    }

 
    public void draw(Graphics g) {
    	// Arms 0 and 1 are horizontal bands and 2 and 3 vertical; any other direction falls back
    	// to horizontal.
    	boolean horizontal=true;
          switch (direction) {
        case 0:
            horizontal=true;
            break;
        case 1:
            horizontal=true;
            break;
        case 2:
            horizontal=false;
            break;
        case 3:
            horizontal=false;
            break;
        }
        //item
    if(Orama.colorDisplay){
            // The incoming cell takes its colour from frame, so it cycles through the first three
            // colour entries as advanceFrame runs.
            g.setColor(Orama.colors[frame][0],Orama.colors[frame][1],Orama.colors[frame][2]);
        if(horizontal){
                 g.fillRect(originX, originY, Orama.pieceLength, Orama.cellSize);
                 //outline rectangle
                 g.setColor(255,255,255);
                 g.drawRect(originX, originY, Orama.pieceLength, Orama.cellSize);
        }else{
                 g.fillRect(originX, originY,Orama.cellSize, Orama.pieceLength);
                 //outline rectangle
                 g.setColor(255,255,255);
                 g.drawRect(originX, originY,Orama.cellSize, Orama.pieceLength);
        }
    }else{
        // Without colour, frame is shown by pattern: 0 filled, 2 a centre line, 1 outline only.
        g.setColor(255,255,255);
        if(horizontal){
            if(frame==0){
            g.fillRect(originX, originY, Orama.pieceLength, Orama.cellSize);
            }else if(frame==2){
                g.drawLine(originX+Orama.pieceLength/2, originY,originX+Orama.pieceLength/2, originY+Orama.cellSize);
            }
             g.drawRect(originX, originY, Orama.pieceLength, Orama.cellSize);
            
                
        }else{
            if(frame==0){
                 g.fillRect(originX, originY,Orama.cellSize, Orama.pieceLength);
            }else if(frame==2){
                 g.drawLine(originX, originY+Orama.pieceLength/2, originX+Orama.cellSize, originY+Orama.pieceLength/2);
            }
                 g.drawRect(originX, originY,Orama.cellSize, Orama.pieceLength);
                
        }
    }
       
        //draw stack
           if(Orama.colorDisplay){
        // Cell i is drawn size − i cells back from the origin toward the centre, so the bottom
        // cell lands beside the central square: with size 3, cell 0 is three cells back and cell 2
        // just behind the origin.
        for (int i = 0; i <size; i++) {
            g.setColor(Orama.colors[history[i]][0],Orama.colors[history[i]][1],Orama.colors[history[i]][2]);
          switch (direction) {
        case 0:
            g.fillRect(originX,originY + (size - i) * Orama.cellSize, Orama.pieceLength, Orama.cellSize);
            break;
        case 1:
            g.fillRect(originX,originY - (size - i) * Orama.cellSize, Orama.pieceLength, Orama.cellSize);
            break;
        case 2:
            g.fillRect(originX + (size - i) * Orama.cellSize,originY, Orama.cellSize,  Orama.pieceLength);
            break;
        case 3:
            g.fillRect(originX - (size - i) * Orama.cellSize,originY, Orama.cellSize,  Orama.pieceLength);
            break;
        }
          g.setColor(255,255,255);
          switch (direction) {
        case 0:
            g.drawRect(originX,originY + (size - i) * Orama.cellSize, Orama.pieceLength, Orama.cellSize);
            break;
        case 1:
            g.drawRect(originX,originY - (size - i) * Orama.cellSize, Orama.pieceLength, Orama.cellSize);
            break;
        case 2:
            g.drawRect(originX + (size - i) * Orama.cellSize,originY, Orama.cellSize,  Orama.pieceLength);
            break;
        case 3:
            g.drawRect(originX - (size - i) * Orama.cellSize,originY, Orama.cellSize,  Orama.pieceLength);
            break;
        }
        }
      }else{
       // The same patterns, keyed by stored colour: 0 filled, 2 a centre line, others outline
       // only.
       g.setColor(255,255,255);
        for (int i = 0; i <size; i++) {
              if(history[i]==0){
              switch (direction) {
        case 0:
            g.fillRect(originX,originY + (size - i) * Orama.cellSize, Orama.pieceLength, Orama.cellSize);
            break;
        case 1:
            g.fillRect(originX,originY - (size - i) * Orama.cellSize, Orama.pieceLength, Orama.cellSize);
            break;
        case 2:
            g.fillRect(originX + (size - i) * Orama.cellSize,originY, Orama.cellSize,  Orama.pieceLength);
            break;
        case 3:
            g.fillRect(originX - (size - i) * Orama.cellSize,originY, Orama.cellSize,  Orama.pieceLength);
            break;
        }
              }else if(history[i]==2){
          switch (direction) {
        case 0:
            g.drawLine(originX+Orama.pieceLength/2,originY + (size - i) * Orama.cellSize, originX+Orama.pieceLength/2, originY + (size - i) * Orama.cellSize+Orama.cellSize);
            break;
        case 1:
            g.drawLine(originX+Orama.pieceLength/2,originY - (size - i) * Orama.cellSize, originX+Orama.pieceLength/2, originY - (size - i) * Orama.cellSize+Orama.cellSize);
            break;
        case 2:
            g.drawLine(originX + (size - i) * Orama.cellSize,originY+Orama.pieceLength/2, originX + (size - i) * Orama.cellSize+Orama.cellSize, originY+Orama.pieceLength/2);
            break;
        case 3:
            g.drawLine(originX - (size - i) * Orama.cellSize,originY+Orama.pieceLength/2, originX - (size - i) * Orama.cellSize+Orama.cellSize, originY+Orama.pieceLength/2);
            break;
        }        
          }
          switch (direction) {
        case 0:
            g.drawRect(originX,originY + (size - i) * Orama.cellSize, Orama.pieceLength, Orama.cellSize);
            break;
        case 1:
            g.drawRect(originX,originY - (size - i) * Orama.cellSize, Orama.pieceLength, Orama.cellSize);
            break;
        case 2:
            g.drawRect(originX + (size - i) * Orama.cellSize,originY, Orama.cellSize,  Orama.pieceLength);
            break;
        case 3:
            g.drawRect(originX - (size - i) * Orama.cellSize,originY, Orama.cellSize,  Orama.pieceLength);
            break;
        }
        }
      } 
       
        }

    
}
