/*
 * Runs a side-scrolling J2ME game in which paint both advances and draws one frame, so each
 * repaint is one tick of the game. Before play it shows scrolling credits with snowflakes; once
 * started, holding fire lifts the smiley, and releasing it lets the smiley drop ever faster. Four
 * RainDrop objects, a random drop and a random obstacle scroll past, and touching any of them ends
 * the run, as does sinking to the ground line. keyPressed and keyReleased only set flags such as
 * fireHeld, launchArmed, keyDirection, paused and menuIndex, which the next paint reads. After the
 * fall animation a message box appears, fire opens a three-item menu, and its choices call
 * resetGame or submitScore, or switch back to the midlet's menu screen.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SeasonsSmileyCanvas extends Canvas
{
    /**
     * Owning midlet; the menu, display, sounds, prompt and score screen are all reached through
     * it.
     */
    SeasonsSmiley_M2 midlet;
    /**
     * Static and assigned in the constructor, so every new canvas replaces the shared renderer.
     */
    public static TextRenderer textRenderer;
    int width;
    int height;
    /**
     * Toggled by the pound keys; while set, paint draws only the pause box and nothing advances.
     */
    boolean paused = false;
    boolean introPending = true;
    int lastScore = 0;
    int gameEntered = 0;
    int submitted = 0;
    int frameCount;
    /**
     * Frames since fire was released; added to the 6-pixel fall step so the drop speeds up by one
     * pixel per frame, and zeroed on each frame fire is held.
     */
    int jumpTicks;
    /**
     * Horizontal scroll, lowered by 2 each moving frame; the background copies are drawn at their
     * own x plus this value.
     */
    int scrollX;
    int smileyX;
    int smileyY;
    /**
     * bgX1 and bgX2 are the x positions of two background copies 500 pixels apart; paint moves
     * whichever has scrolled off to just after the other.
     */
    int bgX1;
    int bgY;
    int bgX2;
    int gameState; // 0=running, 1=dead
    int dropRoll;
    /**
     * Set together with crashed once the fall sprite leaves the screen; while set, scrolling
     * resumes and fire opens the menu.
     */
    int gameOver;
    int crashed;
    /**
     * 0 while the credits intro shows, set to 1 by the first fire press.
     */
    int started;
    /**
     * 1 while an up key is held, 2 while a down key is held, 0 after any key release; the credits
     * scroll reads it each frame.
     */
    int keyDirection;
    Image background;
    Image smileyImage;

    /**
     * The constructor, resetGame and the paint loop all assume exactly four entries.
     */
    RainDrop[] fallers = new RainDrop[4];
    Image introSmiley;

    /**
     * Score of the run: one point per 10 pixels of scroll, which at 2 pixels per frame is one
     * point every five frames.
     */
    int distance;
    /**
     * Raised only when PLAY AGAIN is chosen, so a run left through SUBMIT SCORE or MENU does not
     * update it.
     */
    int bestScore = 0;
    /**
     * menuOpen is 1 while the game-over menu shows; menuIndex picks among menuItems and wraps
     * within 0..2 in keyPressed.
     */
    int menuOpen;
    int menuIndex;
    int creditsY;
    /**
     * Order matters: keyPressed maps index 0, 1 and 2 to replay, submit and return to the menu.
     */
    public String[] menuItems = new String[]{"PLAY AGAIN", "SUBMIT SCORE", "MENU"};
    public String[] creditLines = new String[]{
        "It's Christmas", "season once ", "again, time to ", "pull out your ", "mobile phone", "and play Seasons",
        "Smiley :-) the", "traditional game", "that never fails", "to lift the spirits-", "and requires no", "baking, no tree ",
        "stands, no ", "extension cords ", "and no shopping.", "So don't be a", "Scrooge and play ", "generously.", "Keep smiling     :-)"};

    SeasonsSmileyCanvas(SeasonsSmiley_M2 midlet)
    {
        this.midlet = midlet;
        // Fixed 176x204 size rather than the canvas's reported size; every layout constant in
        // paint assumes it.
        width = 176;
        height = 204;
        random = new Random();
        fallerCount = 4;
        firstFaller = 0;
        int index = firstFaller;
        while (index < fallerCount)
        {
            // random.nextInt() % 75 lies in -74..74, so each faller starts between 0 and 74 pixels
            // above the top edge, at x 110, 160, 210 or 260.
            startY = -Math.abs(random.nextInt() % 75);
            fallers[index] = new RainDrop(index * 50 + 110, startY, this);
            index++;
        }
        bgX1 = 0;
        bgY = 0;
        bgX2 = 500;
        smileyX = width / 2 - 20;
        smileyY = height - 50;
        fallVelocity = -3;
        fallFrame = 1;
        // Drop and obstacle both enter at the right edge and move left by their offsets.
        dropBaseX = 176;
        obstacleBaseX = 176;
        try
        {
            // One try covers every load, so a failing image skips the loads after it and leaves
            // them null; the error is only printed.
            BitmapFont.loadImages();
            textRenderer = new TextRenderer();
            smileyImage = Image.createImage("/smiley1.png");
            introSmiley = Image.createImage("/smiley11.png");
            dropImage = Image.createImage("/smalldrop.png");
            // Only slots 1 and 2 are filled, matching the only values fallFrame takes.
            for (int i = 1; i < 3; i++)
            {
                fallImages[i] = Image.createImage("/smlyfall" + i + ".png");
            }

        }
        catch (Exception exception2)
        {
            System.out.println("Image Not Found" + exception2);
        }
    }

    public final void showNotify()
    {
        try
        {
            // Reloaded each time the canvas is shown, because hideNotify drops the reference.
            background = Image.createImage("/bg.png");
            System.out.println("showNotify");
        }
        catch (Exception exception)
        {
            System.out.println("error in intro" + exception);
        }
    }

    public final void hideNotify()
    {
        background = null;
        System.out.println("hideNotify");
    }

    /**
     * Game loop and renderer in one: while running it updates movement, spawning and collisions,
     * then draws; otherwise it draws the credits intro or the pause box.
     */
    public final void paint(Graphics g2d)
    {
        int i=0;
        if (!paused && started == 1)
        {
            // Start of the intro sound is requested on every running frame while introPending is
            // set and the player is alive; failures are printed and ignored.
            if (introPending && gameState == 0)
            {
                try
                {
                    midlet.introSound.start();
                }
                catch (Exception exception1)
                {
                    System.out.println("Exception in Playing Intro Sound " + exception1);
                }
            }
            // Releases the menu's background image once play has begun.
            midlet.menu.menuBackground = null;
            frameCount++;
            // Scrolling freezes during the fall animation (gameState 1, gameOver 0) and resumes
            // behind the game-over box.
            if (gameState == 0 || gameOver == 1)
            {
                scrollX -= 2;
            }
            if (scrollX % 10 == 0 && gameState == 0)
            {
                distance++;
            }
            // Example: with bgX1 0 and bgX2 500, at scrollX -502 the first copy is at -502, so
            // bgX1 becomes 1000 and is drawn at 498, just after the second copy at -2.
            if (bgX1 + scrollX < -500)
            {
                bgX1 = 500 + bgX2;
            }
            else if (bgX2 + scrollX < -500)
            {
                bgX2 = 500 + bgX1;
            }
            if (gameState == 0)
            {
                // Nothing moves until the first fire press sets launchArmed, so the smiley hovers
                // at its start height; from then on, releasing fire means falling.
                if (fireHeld == 1 && launchArmed == 1)
                {
                    if (smileyY > 0)
                    {
                        smileyY -= 3;
                        jumpTicks = 0;
                    }
                }
                else if (fireHeld == 0 && launchArmed == 1)
                {
                    // Trace from the start height 154 with jumpTicks 0: it moves to 160, then to
                    // 167, and on the next frame 167 is at least 164 (height - 40), so the run
                    // ends.
                    if (smileyY < height - 40)
                    {
                        smileyY += 6 + jumpTicks;
                    }
                    else if (smileyY >= height - 40)
                    {
                        gameState = 1;
                        fallX = smileyX;
                        fallY = smileyY - 20;
                    }
                    jumpTicks++;
                }
            }
            else if (gameState == 1)
            {
                // The fall sprite drops a fixed 6 pixels per frame; fallVelocity runs -3, -1, 1,
                // and so on, reaching 21 on the twelfth frame, where the sprite switches to frame
                // 2.
                fallY += 6;
                fallVelocity += 2;
                if (fallVelocity < 20)
                {
                    fallFrame = 1;
                }
                else
                {
                    fallFrame = 2;
                }
                if (fallY > 204)
                {
                    gameOver = 1;
                    crashed = 1;
                    // Parks the fall sprite off screen; the game-over flags then stop further
                    // updates to it.
                    fallX = -100;
                }
            }
            g2d.drawImage(background, bgX1 + scrollX, bgY, Graphics.TOP | Graphics.LEFT);
            g2d.drawImage(background, bgX2 + scrollX, bgY, Graphics.TOP | Graphics.LEFT);
            // Each faller is drawn and then, while the player is alive and its falling flag is
            // clear, tested against the smiley's 20x20 box inset by 2; a hit sets that flag and
            // starts the death fall.
            i = firstFaller;
            while (i < fallerCount)
            {
                fallers[i].render(g2d);
                if (!fallers[i].falling)
                {
                    if (gameState == 0)
                    {
                        fallers[i].falling = collides(g2d, smileyX + 2, smileyY + 2, 20, 20, fallers[i].originX + fallers[i].driftX, fallers[i].originY + fallers[i].fallY, 10, 10);
                    }
                    if (fallers[i].falling)
                    {
                        gameState = 1;
                        fallX = smileyX;
                        fallY = smileyY;
                    }
                }
                i++;
            }
            
            // After 50 points, each frame with no drop rolls 0..49 and spawns one on a 25, at a
            // random y from 50 to 179.
            if (distance > 50 && dropActive == 0 && gameState == 0)
            {
                dropRoll = Math.abs(random.nextInt() % 50);
                if (dropRoll == 25)
                {
                    dropActive = 1;
                    dropOffset = 0;
                    dropHeight = Math.abs(random.nextInt() % 130) + 50;
                    dropY = dropHeight;
                }
            }
            else if (dropActive == 1)
            {
                // Deactivates once its x passes -10, but the drop is still drawn this frame.
                if (dropBaseX + dropOffset < -10)
                {
                    dropActive = 0;
                }
                if (gameState == 0 || gameOver == 1)
                {
                    // Moves left 2 pixels per frame, in step with the background, and freezes
                    // during the fall animation.
                    dropOffset -= 2;
                }
                if (!dropHit && gameState == 0)
                {
                    dropHit = collides(g2d, smileyX + 2, smileyY + 2, 20, 20, dropBaseX + dropOffset, dropY, 10, 10);
                }
                // A hit removes the drop and starts the fall from the smiley's current spot;
                // dropHit is cleared only by resetGame.
                if (dropHit)
                {
                    gameState = 1;
                    dropActive = 0;
                    fallX = smileyX;
                    fallY = smileyY;
                }
                g2d.drawImage(dropImage, dropBaseX + dropOffset, dropY, Graphics.TOP | Graphics.LEFT);
            }
            // Same scheme as the drop, but it starts after 100 points, spawns on a roll of 15 out
            // of 0..29, and is drawn with the drop image.
            if (distance > 100 && obstacleActive == 0 && gameState == 0)
            {
                obstacleRoll = Math.abs(random.nextInt() % 30);
                if (obstacleRoll == 15)
                {
                    obstacleActive = 1;
                    obstacleOffset = 0;
                    obstacleHeight = Math.abs(random.nextInt() % 130) + 50;
                    obstacleY = obstacleHeight;
                }
            }
            else if (obstacleActive == 1)
            {
                if (obstacleBaseX + obstacleOffset < -10)
                {
                    obstacleActive = 0;
                }
                if (gameState == 0 || gameOver == 1)
                {
                    obstacleOffset -= 2;
                }
                if (!obstacleHit && gameState == 0)
                {
                    obstacleHit = collides(g2d, smileyX + 2, smileyY + 2, 20, 20, obstacleBaseX + obstacleOffset, obstacleY, 10, 10);
                }
                if (obstacleHit)
                {
                    gameState = 1;
                    obstacleActive = 0;
                    fallX = smileyX;
                    fallY = smileyY;
                }
                g2d.drawImage(dropImage, obstacleBaseX + obstacleOffset, obstacleY, Graphics.TOP | Graphics.LEFT);
            }
            if (gameState == 0)
            {
                g2d.drawImage(smileyImage, smileyX, smileyY, Graphics.TOP | Graphics.LEFT);
            }
            else if (gameState == 1)
            {
                g2d.drawImage(fallImages[fallFrame], fallX, fallY, Graphics.TOP | Graphics.LEFT);
            }
            // Status bar: black, white and grey rectangles nested from y 193, with the labels
            // drawn 8 pixels above the bottom.
            g2d.setColor(0, 0, 0);
            g2d.fillRect(0, 193, 176, 12);
            g2d.setColor(255, 255, 255);
            g2d.fillRect(1, 195, 174, 12);
            g2d.setColor(177, 177, 177);
            g2d.fillRect(2, 196, 172, 12);
            BitmapFont.drawString(g2d, "Best " + bestScore, width / 2 + 50, height - 8, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.fontImage);
            BitmapFont.drawString(g2d, "Distance  ", 40, height - 8, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.fontImage);
            BitmapFont.drawString(g2d, "" + distance, 80, height - 8, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.fontImage);
            g2d.setClip(0, 0, width, height);
            // The early returns keep the game-over box and the menu from sharing a frame, and keep
            // both from reaching the pause drawing.
            if (gameOver == 1 && crashed == 1 && menuOpen == 0)
            {
                g2d.setColor(0, 0, 0);
                g2d.fillRect(18, 58, width - 36, 74);
                g2d.setColor(255,255,255);
                g2d.fillRect(20, 60, width - 40, 70);
                g2d.setColor(177, 177, 177);
                g2d.fillRect(22, 62, width - 44, 66);
                textRenderer.drawText(g2d,"Oops your",width / 2 - 2,74,Graphics.TOP | Graphics.LEFT,false);
                textRenderer.drawText(g2d,"smile has been",width / 2 - 4,90,Graphics.TOP | Graphics.LEFT,false);
                textRenderer.drawText(g2d,"wiped out",width / 2 - 2,106,Graphics.TOP | Graphics.LEFT,false);
                g2d.setClip(0, 0, width, height);
                return;
            }
            if (menuOpen == 1)
            {
                // The selected item is drawn with buttonImage and the rest with buttonOverImage,
                // in rows 20 pixels apart from y 50.
                for (int item = 0; item < menuItems.length; item++)
                {
                        if (menuIndex == item)
                        {
                        g2d.drawImage(midlet.menu.buttonImage, width / 2, 50 + item * 20, Graphics.TOP | Graphics.HCENTER);
                        } else
                        {
                        g2d.drawImage(midlet.menu.buttonOverImage, width / 2, 50 + item * 20, Graphics.TOP | Graphics.HCENTER);
                        }
                }

                g2d.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g2d.setColor(0, 255, 255);
                for (int item = 0; item < menuItems.length; item++)
                {
                    textRenderer.drawText(g2d,menuItems[item],width / 2, 50 + item * 20 + 5,Graphics.TOP | Graphics.LEFT,false);
                }

                g2d.setClip(0, 0, width, height);
                return;
            }
        } else
        {
        // Credits intro, drawn while unpaused and not yet started.
        if (!paused && started == 0)
        {
            introTicks++;
            g2d.drawImage(midlet.menu.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
            for (int line = 0; line < creditLines.length; line++)
            {
                if ((50 + line * 15) + creditsY < 175 && (50 + line * 15) + creditsY > 40)
                {
                    textRenderer.drawText(g2d,creditLines[line], width / 2 - 3, 50 + line * 15 + creditsY,Graphics.TOP | Graphics.LEFT,false);
                }
            }

            g2d.setClip(0, 0, width, height);
            // The first intro smiley scrolls with the credits until creditsY passes -100; a second
            // one appears below the text once creditsY is under -150.
            if (creditsY > -100)
            {
                g2d.drawImage(introSmiley, introSmileyX, introSmileyY + creditsY, Graphics.TOP | Graphics.LEFT);
            }
            if (creditsY < -150)
            {
                g2d.drawImage(introSmiley, introSmileyX + 38, introSmileyY + creditsY + 180, Graphics.TOP | Graphics.LEFT);
            }
            // The 19 lines end at y 335, past height - 50 (154), so scrolling is enabled; up stops
            // at 0 and down stops once 335 + creditsY is at most 154, which in steps of 5 is -185.
            if (50 + creditLines.length * 15 > height - 50)
            {
                if (keyDirection == 1)
                {
                    if (creditsY < 0)
                    {
                        creditsY += 5;
                    }
                } else
                if (keyDirection == 2)
                {
                    if (50 + creditLines.length * 15 + creditsY > height - 50)
                    {
                        creditsY -= 5;
                    }
                }
            }
            // The arrows blink: they are hidden on every eighth introTicks value.
            if (50 + creditLines.length * 15 > height - 50)
            {
                if (creditsY < 0)
                {
                    if (introTicks % 8 != 0)
                    {
                        g2d.drawImage(midlet.menu.arrowUpImage, width / 2, 25, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                if (50 + creditLines.length * 15 + creditsY > height - 50)
                {
                    if (introTicks % 8 != 0)
                    {
                        g2d.drawImage(midlet.menu.arrowDownImage, width / 2, height - 13, Graphics.BOTTOM | Graphics.HCENTER);
                    }
                }
            }
            // Draws the 100 snowflakes held by GameCanvas; an exception ends the loop for this
            // frame without stopping paint.
            try
            {
                for (int flake = 0; flake < 100; flake++)
                {
                    GameCanvas.snowflakes[flake].render(g2d);
                }

            }
            catch (Exception exception3)
            {
            }
            return;
        }
        // Pause view, reached whenever paused is set, in the intro or in play: a centred rounded
        // box and the status bar with Continue.
        g2d.setColor(0, 0, 0);

        g2d.fillRoundRect(5, height / 2 - 10, width - 10, 20, 10, 10);
        g2d.setColor(255, 255, 255);

        g2d.fillRoundRect(6, height / 2 - 9, width - 12, 18, 10, 10);
        g2d.setColor(177, 177, 177);

        g2d.fillRoundRect(7, height / 2 - 8, width - 14, 16, 10, 10);
        textRenderer.drawText(g2d,"PAUSED",width / 2,height / 2 - 5,Graphics.TOP | Graphics.LEFT,false);
        g2d.setColor(0, 0, 0);

        g2d.fillRect(0, 193, 176, 12);
        g2d.setColor(255, 255, 255);
        g2d.fillRect(1, 195, 174, 12);
        g2d.setColor(177, 177, 177);

        g2d.fillRect(2, 196, 172, 12);
        textRenderer.drawText(g2d,"Continue",width / 2 + 50, height - 10,Graphics.TOP | Graphics.LEFT,false);
        }
    }

    // True when a corner or the centre of the second box lies strictly inside the first box
    public final boolean collides(Graphics g2d, int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
    {
        boolean collision = false;
        // Example: smiley box x1 72, y1 156, size 20, and a drop at (80, 170): 80 lies in (72, 92)
        // and 170 in (156, 176), so the first test hits; a corner exactly on an edge does not
        // count.
        if (x2 > x1 && x2 < x1 + w1 && y2 > y1 && y2 < y1 + h1)
        {
            collision = true;
        }
        else if (x2 + w2 > x1 && x2 + w2 < x1 + w1 && y2 > y1 && y2 < y1 + h1)
        {
            collision = true;
        }
        else if (x2 + w2 > x1 && x2 + w2 < x1 + w1 && y2 + h2 > y1 && y2 + h2 < y1 + h1)
        {
            collision = true;
        }
        else if (x2 > x1 && x2 < x1 + w1 && y2 + h2 > y1 && y2 + h2 < y1 + h1)
        {
            collision = true;
        }
        else if (x2 + w2 / 2 > x1 && x2 + w2 / 2 < x1 + w1 && y2 + h2 / 2 > y1 && y2 + h2 / 2 < y1 + h1)
        {
            collision = true;
        }
        else
        {
            collision = false;
        }
        return collision;
    }

    /**
     * Restores per-run state while keeping bestScore, started, paused and creditsY; each faller
     * gets a new random start height above the screen.
     */
    public final void resetGame()
    {
        frameCount = 0;
        dropActive = 0;
        obstacleActive = 0;
        dropHit = false;
        obstacleHit = false;
        launchArmed = 0;
        gameState = 0;
        smileyX = width / 2 - 20;
        smileyY = height - 50;
        fallVelocity = -3;
        fallFrame = 1;
        gameOver = 0;
        menuOpen = 0;
        scrollX = 0;
        bgX1 = 0;
        bgY = 0;
        bgX2 = 500;
        distance = 0;
        crashed = 0;
        launchArmed = 0;
        menuIndex = 0;
        for (int i = 0; i < 4; i++)
        {
            fallers[i].driftX = 0;
            fallers[i].fallY = 0;
            startY = -Math.abs(random.nextInt() % 75);
            fallers[i].originY = startY;
            fallers[i].caughtByPlayer = false;
            fallers[i].caughtByOther = false;
            fallers[i].falling = false;
            fallers[i].kind = 0;
        }
        // The intro smiley position becomes 98, 112 here, unlike the field starting values 96,
        // 135.
        introSmileyX = 98;
        introSmileyY = 112;
    }

    public final void submitScore()
    {
        int i = 0;
        submitted = 1;
        // Loads the stored names and scores into ScoreStore's arrays before comparing against
        // them.
        ScoreStore.loadScores(ScoreStore.names, ScoreStore.scores);
        // Any score greater than at least one of the first five stored scores opens the score
        // screen; for example, 15 against 50, 40, 30, 20, 10 beats the last. Otherwise the menu
        // opens in its "wannacompete" state.
        if (lastScore > ScoreStore.scores[0])
        {
            i = 1;
        } else
        if (lastScore > ScoreStore.scores[1])
        {
            i = 1;
        } else
        if (lastScore > ScoreStore.scores[2])
        {
            i = 1;
        } else
        if (lastScore > ScoreStore.scores[3])
        {
            i = 1;
        } else
        if (lastScore > ScoreStore.scores[4])
        {
            i = 1;
        }
        if (i == 1)
        {
            midlet.scoreScreen = new ScoreScreen(midlet);
            midlet.display.setCurrent(midlet.scoreScreen);
        } else
        {
            midlet.menu.screenState = "wannacompete";
            midlet.display.setCurrent(midlet.menu);
        }
    }

    public final void keyReleased(int key)
    {
        // Any key release clears both flags, whichever key it was.
        fireHeld = 0;
        keyDirection = 0;
    }

    public final void keyPressed(int keyCode)
    {
        switch (keyCode)
        {
            case -2:
            case DOWN:
            case KEY_NUM8:
                keyDirection = 2;
                // menuIndex wraps: DOWN from 2 gives 0, and UP from 0 gives 2.
                if (menuOpen == 1)
                {
                    menuIndex++;
                    if (menuIndex > 2)
                    {
                        menuIndex = 0;
                        return;
                    }
                }
                break;

            case -20:
            case 20:
            case KEY_NUM5:
                // Fire acts by stage, checked in order: it starts the game, holds fire while
                // alive, opens the menu after a crash, or runs the selected menu item.
                if (started == 0)
                {
                    started = 1;
                    return;
                }
                if (gameOver == 0 && crashed == 0 && menuOpen == 0 && started == 1)
                {
                    // launchArmed stays 1 for the rest of the run, so releasing fire from now on
                    // makes the smiley fall.
                    launchArmed = 1;
                    fireHeld = 1;
                    return;
                }
                if (gameOver == 1 && crashed == 1 && menuOpen == 0)
                {
                    menuOpen = 1;
                    return;
                }
                if (menuOpen == 1)
                {
                    if (menuIndex == 0)
                    {

                    	// Must run before resetGame, which zeroes distance.
                    	if(distance > bestScore)
                                bestScore = distance;
                        gameState = 0;
                        resetGame();
                        try
                        {
                            midlet.introSound.stop();
                        }
                        catch (Exception exception)
                        {
                            System.out.println("Exception in Playing Intro Sound " + exception);
                        }
                        return;
                    }
                    if (menuIndex == 1)
                    {
                        // submitScore reads lastScore, so it is set first.
                        lastScore = distance;
                        submitScore();
                        return;
                    }
                    if (menuIndex == 2)
                    {
                        midlet.menu.screenState = "menu";
                        midlet.menu.selectedIndex = 0;
                        midlet.prompt.active = 1;
                        midlet.display.setCurrent(midlet.menu);
                        return;
                    }
                }
                break;

            case KEY_NUM2:
            case -1:
            case UP:
                keyDirection = 1;
                if (menuOpen == 1)
                {
                    menuIndex--;
                    if (menuIndex < 0)
                    {
                        menuIndex = 2;
                        return;
                    }
                }
                break;

            // Left and right keys are ignored.
            case KEY_NUM4:
            case -3:
            case KEY_NUM6:
            case -4:
                return;

            case -21:
            case 21:
            case KEY_STAR:
                // Opens the menu's submenu; the game state is left as it was.
                midlet.menu.selectedIndex = 0;
                midlet.menu.screenState = "submenu";
                midlet.display.setCurrent(midlet.menu);
                return;
            case -22:
            case 22:
            case KEY_POUND:
                // Toggles pause; the next paint shows or hides the pause box.
                if (paused == true)
                {
                    paused = false;
                    return;
                }
                if (paused == false)
                {
                    paused = true;
                }
                break;

        }
    }

    Image fallImages[] = new Image[3];
    /**
     * Only selects the fall sprite; fallY itself moves a fixed 6 pixels per frame.
     */
    int fallVelocity;
    int fallFrame;
    /**
     * 1 from a fire press until any key release.
     */
    int fireHeld;
    int launchArmed;
    /**
     * dropActive is 1 while a drop is on screen; dropOffset is how far it has moved left of
     * dropBaseX.
     */
    int dropActive;
    int dropOffset;
    int obstacleActive;
    int obstacleOffset;
    Image dropImage;
    int dropBaseX;
    int dropY;
    boolean dropHit;
    Random random;
    /**
     * Scratch value for a faller's random start height.
     */
    int startY;
    int dropHeight;
    int obstacleBaseX;
    int obstacleY;
    boolean obstacleHit;
    int obstacleHeight;
    int obstacleRoll;
    /**
     * Bounds of the paint loop over fallers, set to 0 and 4 in the constructor.
     */
    int firstFaller;
    int fallerCount;
    /**
     * Position of the fall sprite during the death animation.
     */
    int fallX;
    int fallY;
    /**
     * Counts intro frames; drives the arrow blink.
     */
    int introTicks;
    int introSmileyX  =96;
    int introSmileyY = 135;
}
