/*
 * One raindrop sprite that moves, respawns, checks for being caught and draws itself each time
 * render is called. It reads shared state from the SeasonsSmileyCanvas: in menu or game-over mode
 * it drifts diagonally by itself, while during play it falls only when falling is set. A hit with
 * the game's active drop or obstacle marks the raindrop caught and switches it to the big image.
 * The hit also clears that object's active flag, so one activation catches at most one raindrop. A
 * raindrop that leaves the bounds is reset above the top.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// ******************************************************************************* class RainDrop 
public final class RainDrop 
{
	
	/**
	 * Counts render calls; its parity gives a one-pixel wobble.
	 */
	int frameCount = 0;
	int originX = 0;
	/**
	 * originY is drawn again at random on every reset.
	 */
	int originY = 0;
	/**
	 * Added to the origin each frame; both go back to 0 on reset.
	 */
	int driftX = 0;
	int fallY = 0;
	/**
	 * While this is set and the game is not over, the drop falls 6 pixels per frame.
	 */
	boolean falling = false;
	/**
	 * Set by a hit with the game's drop; a caught drop draws the big image.
	 */
	boolean caughtByPlayer = false; // default is no
	boolean caughtByOther = false;
	/**
	 * 0 draws smallDropImage, 1 draws altSmallDropImage; resets to 0 on respawn.
	 */
	int kind = 0; // kind of rainDrop - small/alternate small
	int roll = 0; // roll of Dice
	Image smallDropImage;
	Image altSmallDropImage;
	Image bigDropImage;
	Random random;
	SeasonsSmileyCanvas game;
   
   RainDrop(int x, int y, SeasonsSmileyCanvas g)
   {
	   game = g; 
	   random = new Random();
	   originX = x;
	   originY = y;	   
	   
	   try
	   {
	   smallDropImage = Image.createImage("/smalldrop.png");
	   bigDropImage = Image.createImage("/bigdrop.png");
	   altSmallDropImage = Image.createImage("/smalldrop1.png");	  
	   }
	   catch(Exception e) {System.out.println("Image Not Found ***"+e);}
	   
   }

   public final void render(Graphics g)
   {
		
		frameCount++;

		// to make rain drops fall kind of randomly (only in the menu mode)
		if(game.gameState == 0 || game.gameOver == 1)
		{
			// In menu or game-over mode, every drop moves 2 left and 3 down per frame.
			driftX -= 2;
			fallY += 3;
		}

		if(falling && game.gameOver == 0)
		{
			// In menu mode with falling set, both steps apply, so the drop moves 9 down per frame.
			fallY += 6;
		}	
		
		// Within a four-pixel band near the bottom (fallY 155-158 when height is 208), each frame
		// has a 1 in 4 chance of switching to the alternate image. A roll of 2 out of 0-3 triggers
		// it, and kind stays 1 until reset.
		if ( fallY >= (game.height - 53) && fallY <= (game.height - 50) )	
		{
			roll = Math.abs(random.nextInt()%4);
			if(roll == 2)
				kind = 1;
		}
						
		// Once past the left or lower bound, the drop returns to originX with a new originY
		// between -74 and 0, so drops re-enter staggered above the top.
		if((driftX + originX) < -176 || (fallY + originY ) > 204)
		{
			caughtByPlayer = false;
			caughtByOther  = false;
			driftX = 0;
			fallY = 0;
			kind = 0;
			originY = - Math.abs(random.nextInt()%75);
					
		}

		// Only an active drop is tested; clearing dropActive on a hit stops other raindrops from
		// taking the same drop.
		if (!caughtByPlayer && game.dropActive == 1)
		{
			caughtByPlayer = collides(g,originX + driftX,originY + fallY, 10,10,game.dropBaseX + game.dropOffset ,game.dropY ,10,10);
			if(caughtByPlayer)
				game.dropActive = 0;	
		}	

		// On odd frames in menu or game-over mode, uncaught drops shift one pixel right.
		if(!caughtByPlayer && !caughtByOther)
		{
			if(kind == 0)
			{
				if( (frameCount % 2) == 0)  // to give a effect of moving down(by changing w.r.t x - axis
					g.drawImage(this.smallDropImage, originX + driftX,originY + fallY, Graphics.TOP|Graphics.LEFT );
				else
				{
					if (game.gameState == 0 || game.gameOver == 1)
						g.drawImage(this.smallDropImage, originX + driftX + 1,originY + fallY, Graphics.TOP|Graphics.LEFT );	
					else
						g.drawImage(this.smallDropImage, originX + driftX,originY + fallY, Graphics.TOP|Graphics.LEFT );	
				}	
			}
			else if (kind == 1)
			{
				if( (frameCount % 2) == 0) 
					g.drawImage(this.altSmallDropImage, originX + driftX,originY + fallY, Graphics.TOP|Graphics.LEFT );
				else
				{
					if (game.gameState == 0 || game.gameOver == 1)
						g.drawImage(this.altSmallDropImage, originX + driftX + 1,originY + fallY, Graphics.TOP|Graphics.LEFT );	
					else
						g.drawImage(this.altSmallDropImage, originX + driftX,originY + fallY, Graphics.TOP|Graphics.LEFT );	
				}	
			}
		}	
		else if(caughtByPlayer)
		{
			 // The caught image sits 4 pixels further left than the small one.
			 if( (frameCount % 2) == 0) 
				g.drawImage(this.bigDropImage, originX + driftX - 4,originY + fallY, Graphics.TOP|Graphics.LEFT);
			else 
			{
				if (game.gameState == 0 || game.gameOver == 1)
					g.drawImage(this.bigDropImage, originX + driftX + 1 - 4,originY + fallY, Graphics.TOP|Graphics.LEFT );	
				else
					g.drawImage(this.bigDropImage, originX + driftX - 4,originY + fallY, Graphics.TOP|Graphics.LEFT );	
			}	
		}			
		
		// Obstacle
		if (!caughtByOther && game.obstacleActive == 1)
		{
			// Same test against the obstacle box; a hit clears obstacleActive.
			caughtByOther = collides(g,originX + driftX, originY + fallY, 10,10,game.obstacleBaseX + game.obstacleOffset , game.obstacleY, 10,10);
			if(caughtByOther)
				game.obstacleActive = 0;	
		}	

		
	   if(!caughtByPlayer && !caughtByOther)
	   {
		   
		   if(kind == 0)
		   {
			   if( (frameCount % 2) == 0)  // to give a effect of moving down(by changing w.r.t x - axis
				   g.drawImage(this.smallDropImage, originX + driftX,originY + fallY, Graphics.TOP|Graphics.LEFT );
			   else
			   {
				   if (game.gameState == 0 || game.gameOver == 1)
					   g.drawImage(this.smallDropImage, originX + driftX + 1,originY + fallY, Graphics.TOP|Graphics.LEFT );	
				   else
					   g.drawImage(this.smallDropImage, originX + driftX,originY + fallY, Graphics.TOP|Graphics.LEFT );	
			    }	
		   }
		   else if (kind == 1)
			{
				if( (frameCount % 2) == 0)  // to give a effect of moving down(by changing w.r.t x - axis
				   g.drawImage(this.altSmallDropImage, originX + driftX,originY + fallY, Graphics.TOP|Graphics.LEFT );
			   else
			   {
				   if (game.gameState == 0 || game.gameOver == 1)
						g.drawImage(this.altSmallDropImage, originX + driftX + 1,originY + fallY, Graphics.TOP|Graphics.LEFT );	
					else
						g.drawImage(this.altSmallDropImage, originX + driftX,originY + fallY, Graphics.TOP|Graphics.LEFT );	
				}	
			}
		}
		else if(caughtByOther) 
		{
		    // A drop caught by the obstacle also uses the big image, with the same offsets.
		    if( (frameCount % 2) == 0)
			    g.drawImage(this.bigDropImage, originX + driftX - 4,originY + fallY, Graphics.TOP|Graphics.LEFT);  
		    else
		    {
		    	if (game.gameState == 0 || game.gameOver == 1)
		    		g.drawImage(this.bigDropImage, originX + driftX + 1 - 4,originY + fallY, Graphics.TOP|Graphics.LEFT );	
		    	else
		    		g.drawImage(this.bigDropImage, originX + driftX - 4,originY + fallY, Graphics.TOP|Graphics.LEFT);  
		    }	
		}			
   }

   // collides
   public final boolean collides(Graphics g, int myX,int myY, int myDX,int myDY, int obsX,int obsY, int obsDX,int obsDY)
   {
   	   // A hit is reported when the obstacle box's top-left, top-right, bottom-right or
   	   // bottom-left corner, or its centre, lies strictly inside this drop's box; points on an
   	   // edge do not count. Example: take this box at (0,0) with size 10. An obstacle at (5,5)
   	   // hits by its top-left corner. One at (10,0) misses, since 10 is not less than 10 and its
   	   // other corners and its centre (15,5) are outside.
   	   boolean collision = false;

   			if ((obsX > myX) && (obsX < (myX + myDX)) && (obsY>myY) && (obsY < (myY+myDY)))
   			{
   				collision = true;
   			}
   	   
			else if(((obsX+obsDX) > myX) && ((obsX+obsDX) < (myX+myDX)) &&(obsY>myY)&&(obsY<(myY+myDY)))
			{					
   				collision = true;
			}
			else if(((obsX+obsDX) > myX) && ((obsX+obsDX)<(myX + myDX)) && ((obsY+obsDY)>myY)&&((obsY+obsDY)<(myY+myDY)))
			{					
   				collision = true;
			}
			else if((obsX>myX) && (obsX < (myX + myDX)) && ((obsY+obsDY)>myY)&&((obsY+obsDY)<(myY+myDY)))
			{					
   				collision = true;
			}	
			else if(((obsX+obsDX/2)> myX) && ((obsX+obsDX/2)<(myX+myDX)) && ((obsY+obsDY/2) > myY)&&
					((obsY+obsDY/2) < (myY+myDY)))
			{					
   				collision = true;
			}
             else
             {
            	 collision = false;
             }

   	   return collision;
   }

  
}// end of class RainDrop
