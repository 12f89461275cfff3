import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that starts Seasons Smiley: creates the screens, shows the menu
 * canvas and keeps the shown canvas repainting.
 */
public final class SeasonsSmiley_M2 extends MIDlet implements Runnable {
	Display display;

	Image splash, introImage;

	Player introSound;

	GameCanvas menu;

	SeasonsSmileyCanvas canvas;

	ScoreScreen scoreScreen;

	ScoreboardForm scoreboard;

	CompetePrompt competePrompt, prompt;

	Thread frameThread;

	public final void startApp() {
		if (display != null)
			return;

		display = Display.getDisplay(this);

		try {
			splash = Image.createImage("/splash.png");
			introImage = Image.createImage("/intro.png");
		} catch (Exception e) {
			System.out.println("Exception caught " + e);
		}

		try {
			introSound = Manager.createPlayer(getClass().getResourceAsStream(
					"/intro.wav"), "audio/x-wav");
		} catch (Exception e) {
			System.out.println("Exception in loading Intro Sound " + e);
		}

		canvas = new SeasonsSmileyCanvas(this);
		menu = new GameCanvas(this);
		prompt = new CompetePrompt(this);

		display.setCurrent(menu);

		frameThread = new Thread(this);
		frameThread.start();
	}

	/* the canvases advance one step per paint: repaint the shown one at about 20 frames a second */
	public final void run() {
		while (frameThread != null) {
			Displayable current = display.getCurrent();
			if (current instanceof Canvas)
				((Canvas) current).repaint();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public final void pauseApp() {
	}

	public final void destroyApp(boolean unconditional) {
		frameThread = null;
	}
}
