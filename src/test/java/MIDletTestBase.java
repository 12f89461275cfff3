import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts the real MIDlet in MicroEmulator's headless mode; its own frame thread paints the shown canvas.
 */
public abstract class MIDletTestBase {
	SeasonsSmiley_M2 midlet;

	@Before
	public void startMIDlet() throws Exception {
		// The record store is kept in memory, so no scores pass from one test to the next. The
		// system class loader lets the cast below see the same class as the emulator.
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "SeasonsSmiley_M2" });
		midlet = (SeasonsSmiley_M2) MIDletBridge.getCurrentMIDlet();
	}

	@After
	public void stopMIDlet() throws Exception {
		// The exit tests have already ended the MIDlet, so it is destroyed only if it is still
		// current.
		if (MIDletBridge.getCurrentMIDlet() == midlet) {
			MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
			midlet.notifyDestroyed();
		}
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// The condition is polled every 20 ms and fails after 15 s.
		for (long end = System.currentTimeMillis() + 15000; !condition.call();) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/* frames painted by the MIDlet's frame thread */
	void frames(int count) throws Exception {
		// Only the screen that is shown advances its counter, so the sum counts frames whichever
		// screen is up.
		final int until = midlet.menu.frameCount + midlet.canvas.frameCount + midlet.canvas.introTicks + count;
		waitFor(count + " frames", () -> midlet.menu.frameCount + midlet.canvas.frameCount + midlet.canvas.introTicks >= until);
	}

	/* keys reach the shown screen as the emulator's keypad sends them */
	static DisplayAccess keypad() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	void press(int key) throws Exception {
		DisplayAccess keypad = keypad();
		keypad.keyPressed(key);
		keypad.keyReleased(key);
		// The press only counts as done once the event thread has handled it.
		settle();
	}

	void waitShown(final Displayable screen) throws Exception {
		waitFor(screen + " shown", () -> midlet.display.getCurrent() == screen);
	}

	/* runs the change on the emulator's event thread, between its paints, after what came before */
	void serially(final Runnable change) throws Exception {
		// An exception thrown on the event thread would be lost, so it is kept here and thrown
		// again on the test thread.
		final Throwable[] failure = new Throwable[1];
		final CountDownLatch done = new CountDownLatch(1);
		midlet.display.callSerially(() -> {
			try {
				change.run();
			} catch (Throwable t) {
				failure[0] = t;
			}
			done.countDown();
		});
		assertTrue(done.await(5, TimeUnit.SECONDS));
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
	}

	void settle() throws Exception {
		// An empty job queued behind earlier events returns only after they have run.
		serially(() -> {});
	}

	/* from the start: through the loading bar and the intro to the main menu */
	void openMainMenu() throws Exception {
		waitFor("intro", () -> midlet.menu.screenState.equals("intro"));
		press(Canvas.KEY_NUM5);
		frames(2);
	}

	/* chooses a main menu item with 8 and 5 */
	void choose(int item) throws Exception {
		while (midlet.menu.selectedIndex != item)
			press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM5);
		frames(2);
	}

	/* holds 5 for a while, lets go and waits for "Oops your smile has been wiped out" */
	void playRunUntilCrash() throws Exception {
		keypad().keyPressed(Canvas.KEY_NUM5);
		frames(30);
		keypad().keyReleased(Canvas.KEY_NUM5);
		waitFor("the crash", () -> midlet.canvas.gameOver == 1 && midlet.canvas.crashed == 1);
	}

	/* from the main menu: Start Game, past the credits, one run, then the game-over menu */
	void playToGameOverMenu() throws Exception {
		choose(0);
		press(Canvas.KEY_NUM5);
		playRunUntilCrash();
		press(Canvas.KEY_NUM5);
	}

	/* paints the canvas once into an image, as the emulator does */
	Image paintOnce(final Canvas canvas) throws Exception {
		final Image screen = Image.createImage(176, 204);
		serially(() -> {
			if (canvas == midlet.menu)
				midlet.menu.paint(screen.getGraphics());
			else
				midlet.canvas.paint(screen.getGraphics());
		});
		return screen;
	}

	static int blackPixels(Image screen, int x, int y, int w, int h) {
		int[] pixels = new int[w * h];
		screen.getRGB(pixels, 0, w, x, y, w, h);
		int black = 0;
		for (int i = 0; i < pixels.length; i++)
			if ((pixels[i] & 0xffffff) == 0)
				black++;
		return black;
	}

	static String formText(Form form) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < form.size(); i++)
			if (form.get(i) instanceof StringItem)
				text.append(((StringItem) form.get(i)).getText());
		return text.toString();
	}
}
