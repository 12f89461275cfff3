/*
 * Starts the MIDlet in the emulator and plays it through the keypad, checking both its state
 * fields and the black pixels of single paints. Most tests first reach the main menu with
 * openMainMenu, then move with 8 and 2, choose with 5, pause with # and open the submenu with *.
 * Fields are set from the test only through serially, so a paint never sees them half changed. A
 * run is ended by holding 5 and letting go until the canvas reports the crash.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

public class GameTest extends MIDletTestBase {

	@Test
	public void startShowsLoadingBarThenIntroThenMenu() throws Exception {
		waitShown(midlet.menu);
		// The bar must be seen to move while the screen is still "loading", before openMainMenu
		// waits for "intro".
		waitFor("the loading bar", () -> midlet.menu.loadProgress > 0 && midlet.menu.screenState.equals("loading"));
		openMainMenu();
		assertEquals("menu", midlet.menu.screenState);
		// By the time the main menu shows, the intro image must have been released.
		assertNull("the intro is left behind", midlet.introImage);
	}

	@Test
	public void everyScreenDrawsItsArtAndBlackText() throws Exception {
		openMainMenu();
		// Each state is painted once into a 176x204 image; TextRenderer draws in pure black, so
		// any black pixel in the 136x100 box below the title shows the screen's text was drawn.
		String[] screens = { "menu", "submenu", "instruction", "topscore", "about", "HOF", "wannacompete" };
		for (int i = 0; i < screens.length; i++) {
			midlet.menu.screenState = screens[i];
			assertTrue(screens[i], blackPixels(paintOnce(midlet.menu), 20, 40, 136, 100) > 0);
		}

		midlet.menu.screenState = "menu";
		choose(0);
		waitShown(midlet.canvas);
		assertTrue("credits", blackPixels(paintOnce(midlet.canvas), 20, 45, 136, 130) > 0);
		press(Canvas.KEY_NUM5);
		paintOnce(midlet.canvas);
		press(Canvas.KEY_POUND);
		// A 162x16 band across the middle of the screen, where the pause text is expected.
		assertTrue("PAUSED", blackPixels(paintOnce(midlet.canvas), 7, 94, 162, 16) > 0);
		press(Canvas.KEY_POUND);
		playRunUntilCrash();
		assertTrue("Oops", blackPixels(paintOnce(midlet.canvas), 22, 62, 132, 66) > 0);
		// After the crash, 5 opens the game-over menu, whose first item is PLAY AGAIN.
		press(Canvas.KEY_NUM5);
		assertTrue("PLAY AGAIN", blackPixels(paintOnce(midlet.canvas), 28, 50, 120, 60) > 0);
	}

	@Test
	public void mainMenuWrapsAndOpensItsScreens() throws Exception {
		openMainMenu();
		// From index 0, 2 wraps round to the last item and 8 wraps back to 0.
		press(Canvas.KEY_NUM2);
		assertEquals("Exit", midlet.menu.mainMenuItems[midlet.menu.selectedIndex]);
		press(Canvas.KEY_NUM8);
		assertEquals(0, midlet.menu.selectedIndex);

		// Items 1, 3 and 5 open the screens at the same positions in screens; # returns to the
		// menu from each.
		int[] items = { 1, 3, 5 };
		String[] screens = { "instruction", "topscore", "about" };
		for (int i = 0; i < items.length; i++) {
			choose(items[i]);
			assertEquals(screens[i], midlet.menu.screenState);
			press(Canvas.KEY_POUND);
			assertEquals("menu", midlet.menu.screenState);
		}

		// Item 2 toggles the sound, and the game canvas's introPending follows it: off gives
		// false, on gives true.
		choose(2);
		assertEquals("Sound(off)", midlet.menu.mainMenuItems[2]);
		assertFalse(midlet.canvas.introPending);
		choose(2);
		assertEquals("Sound(on)", midlet.menu.mainMenuItems[2]);
		assertTrue(midlet.canvas.introPending);
	}

	@Test
	public void instructionsScrollWhile8OrTheDownArrowIsHeld() throws Exception {
		openMainMenu();
		choose(1);
		int top = topTextRow(paintOnce(midlet.menu));
		// Holding 8 for four frames moves the text up, so its first black row lies higher than
		// before.
		keypad().keyPressed(Canvas.KEY_NUM8);
		frames(4);
		keypad().keyReleased(Canvas.KEY_NUM8);
		assertTrue(topTextRow(paintOnce(midlet.menu)) < top);

		/* the down arrow key (-2) scrolls too, till it is let go */
		keypad().keyPressed(-2);
		settle();
		// The arrow sets scrollDirection to 2 while it is held and 0 once released; settle waits
		// until the key event has been handled.
		assertEquals(2, midlet.menu.scrollDirection);
		keypad().keyReleased(-2);
		settle();
		assertEquals(0, midlet.menu.scrollDirection);
	}

	/* the first row below the title with black text */
	static int topTextRow(Image screen) {
		// Scans rows one pixel high from y=32 down and returns the first one that has black
		// pixels.
		int y = 32;
		while (blackPixels(screen, 20, y, 136, 1) == 0)
			y++;
		return y;
	}

	@Test
	public void playLiftsSmileyCrashesAndPlaysAgainKeepingTheBest() throws Exception {
		openMainMenu();
		choose(0);
		waitShown(midlet.canvas);
		assertEquals("the credits come first", 0, midlet.canvas.started);
		press(Canvas.KEY_NUM5);

		// Smaller y is higher on the screen, so ten frames of holding 5 must lower smileyY.
		int startY = midlet.canvas.smileyY;
		keypad().keyPressed(Canvas.KEY_NUM5);
		frames(10);
		assertTrue("holding 5 lifts Smiley", midlet.canvas.smileyY < startY);
		keypad().keyReleased(Canvas.KEY_NUM5);
		waitFor("the crash", () -> midlet.canvas.gameOver == 1 && midlet.canvas.crashed == 1);
		// The crashed run's distance, which PLAY AGAIN must keep as bestScore.
		int distance = midlet.canvas.distance;
		assertTrue(distance > 0);

		press(Canvas.KEY_NUM5);
		assertEquals(1, midlet.canvas.menuOpen);
		// From PLAY AGAIN, 2 wraps to the last item, MENU; the arrow then wraps back down to PLAY
		// AGAIN.
		press(Canvas.KEY_NUM2);
		assertEquals("MENU", midlet.canvas.menuItems[midlet.canvas.menuIndex]);
		/* the down arrow key (-2) moves down as 8 does */
		press(-2);
		press(Canvas.KEY_NUM5);
		assertEquals("PLAY AGAIN keeps the best", distance, midlet.canvas.bestScore);
		assertEquals(0, midlet.canvas.gameOver);
		assertEquals(0, midlet.canvas.distance);

		playRunUntilCrash();
		// 5 opens the game-over menu, 2 wraps to MENU, and 5 chooses it.
		press(Canvas.KEY_NUM5);
		press(Canvas.KEY_NUM2);
		press(Canvas.KEY_NUM5);
		waitShown(midlet.menu);
		assertEquals("menu", midlet.menu.screenState);
		frames(2);
		// After a run has been left for the menu, the first main-menu item reads "Continue".
		assertEquals("Continue", midlet.menu.mainMenuItems[0]);
	}

	@Test
	public void rainDropsAndTheFlyingDropWipeSmileyOut() throws Exception {
		openMainMenu();
		choose(0);
		press(Canvas.KEY_NUM5);
		keypad().keyPressed(Canvas.KEY_NUM5);
		frames(3);
		serially(() -> {
			RainDrop drop = midlet.canvas.fallers[0];
			// With no drift or fall, the first drop sits 5 pixels inside Smiley's corner, so the
			// next frame's test finds the overlap.
			drop.driftX = drop.fallY = 0;
			drop.originX = midlet.canvas.smileyX + 5;
			drop.originY = midlet.canvas.smileyY + 5;
		});
		waitFor("the rain drop's hit", () -> midlet.canvas.gameState == 1);
		assertTrue(midlet.canvas.fallers[0].falling);

		keypad().keyReleased(Canvas.KEY_NUM5);
		waitFor("the crash", () -> midlet.canvas.gameOver == 1);
		press(Canvas.KEY_NUM5);
		press(Canvas.KEY_NUM5);
		keypad().keyPressed(Canvas.KEY_NUM5);
		frames(3);
		serially(() -> {
			midlet.canvas.dropActive = 1;
			// dropBaseX + dropOffset places the drop: dropBaseX + (smileyX + 5 - dropBaseX) =
			// smileyX + 5, the same point used for the rain drop.
			midlet.canvas.dropOffset = midlet.canvas.smileyX + 5 - midlet.canvas.dropBaseX;
			midlet.canvas.dropY = midlet.canvas.smileyY + 5;
		});
		waitFor("the flying drop's hit", () -> midlet.canvas.gameState == 1);
		assertTrue(midlet.canvas.dropHit);
		keypad().keyReleased(Canvas.KEY_NUM5);
	}

	@Test
	public void poundPausesAndStarOpensTheSubmenu() throws Exception {
		openMainMenu();
		choose(0);
		press(Canvas.KEY_NUM5);
		frames(3);

		press(Canvas.KEY_POUND);
		int distance = midlet.canvas.distance, frame = midlet.canvas.frameCount;
		// At 50 ms a frame, 300 ms is about six frames in which neither frameCount nor distance
		// may move.
		Thread.sleep(300);
		assertEquals("paused", frame, midlet.canvas.frameCount);
		assertEquals(distance, midlet.canvas.distance);
		press(Canvas.KEY_POUND);
		frames(3);

		press(Canvas.KEY_STAR);
		waitShown(midlet.menu);
		assertEquals("submenu", midlet.menu.screenState);
		// In the submenu, 2 wraps from index 0 to "Exit", 8 wraps back to 0, and 5 resumes the
		// run.
		press(Canvas.KEY_NUM2);
		assertEquals("Exit", midlet.menu.submenuItems[midlet.menu.selectedIndex]);
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM5);
		waitShown(midlet.canvas);

		// Item 1 restarts, so the distance is back at 0.
		press(Canvas.KEY_STAR);
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM5);
		waitShown(midlet.canvas);
		assertEquals(0, midlet.canvas.distance);

		// Item 2 leaves the run for the main menu.
		press(Canvas.KEY_STAR);
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM5);
		assertEquals("Menu", "menu", midlet.menu.screenState);
	}

	@Test
	public void exitFromTheMainMenuEndsTheMIDlet() throws Exception {
		openMainMenu();
		// Item 6 is Exit, the last of the main menu.
		while (midlet.menu.selectedIndex != 6)
			press(Canvas.KEY_NUM8);
		// Only the key-down is sent, and the test waits on the current MIDlet changing rather than
		// on this MIDlet's display.
		keypad().keyPressed(Canvas.KEY_NUM5);
		waitFor("the MIDlet's end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
	}

	@Test
	public void exitFromTheSubmenuEndsTheMIDlet() throws Exception {
		openMainMenu();
		choose(0);
		press(Canvas.KEY_STAR);
		// 2 wraps from the first submenu item to Exit.
		press(Canvas.KEY_NUM2);
		keypad().keyPressed(Canvas.KEY_NUM5);
		waitFor("the MIDlet's end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
	}
}
