/*
 * Draws and drives the game's front-end screens on a fixed 176x204 canvas: a loading bar, an
 * intro, the main menu, an in-game submenu, instructions, top scores, a score-submission prompt,
 * an about page and a global scorecard notice. The string screenState picks which branch of paint
 * runs, and keyPressed and keyReleased change that state, the highlighted row or the scroll
 * direction. A worker thread started on the first loading frame loads the button, arrow and snow
 * images, and drawing that needs them is wrapped so it is skipped until they exist. One hundred
 * snowflakes animate over every screen but loading, moving one step each time they are drawn. Play
 * state lives on the midlet's canvas, which this class reads and resets when a game starts.
 */
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas representing the menu of the midlet.
 */
public final class GameCanvas extends Canvas implements Runnable {
	/**
	 * Owner whose splash, intro image, intro sound, display and game canvas are read and changed
	 * by paint and the key handlers.
	 */
	SeasonsSmiley_M2 midlet;

	/**
	 * Set once in the constructor to 176x204; every layout coordinate and the snow respawn bounds
	 * assume this size.
	 */
	int width, height;

	/**
	 * Selects the paint branch: "loading", "intro", "menu", "submenu", "instruction", "topscore",
	 * "wannacompete", "about" or "HOF"; any other value paints only the white fill.
	 */
	String screenState = "loading";

	/**
	 * Shared by the main menu and the submenu; it wraps at both ends of whichever list is showing.
	 */
	int selectedIndex = 0;

	/**
	 * Doubles as the loading bar width in pixels; 0 also marks the first loading frame, which
	 * starts the image thread.
	 */
	int loadProgress = 0;

	/**
	 * Vertical shift of the instruction text, kept between -30 and 0 by the scroll step in paint.
	 */
	int scrollOffset;

	/**
	 * 0 = still, 1 = scrolling up, 2 = scrolling down; it stays set while the key is held and
	 * keyReleased clears it.
	 */
	int scrollDirection = 0;

	/**
	 * Bumped on every paint; sideways-drifting snowflakes only fall on even values, so they sink
	 * at half speed.
	 */
	int frameCount = 0;

	int frameCounter;

	/**
	 * In the menus buttonImage marks the selected row and buttonOverImage every other row.
	 */
	Image arrowUpImage, arrowDownImage, buttonOverImage, buttonImage,
			menuBackground, snowImage1, snowImage2;

	/**
	 * Mutable: entry 0 becomes "Continue" or "Play Again" after a game, and entry 2's label itself
	 * records whether sound is on.
	 */
	String[] mainMenuItems = { "Start Game", "Instructions", "Sound(on)",
			"Top Score", "Global Scorecard", "About Kitestar Games", "Exit" };

	String[] submenuItems = { "Continue", "New Game", "Menu", "Exit" };

	public String[] aboutText = { "Did you know that", "Fugu is a fatal",
			"delicacy? Now", "experience the", "same heart ",
			"pounding but yet", "deliciously ", "prepared menu ",
			"of games @", "www.kitestar.example", "What r u waiting ",
			"for ? Get Hooked!" };

	public String[] instructionText = { "Keep Joystick", "pressed to keep",
			"Smiley from", "falling off the", "window. Avoid the",
			"water droplets", "that will destroy", "Smiley and travel",
			"as far as you can ", "on the frosted", "window" };

	/**
	 * Only fixes the screen size and fills the static snowflake array; images load later in run.
	 */
	GameCanvas(SeasonsSmiley_M2 seasonsSmiley_M2) {
		this.midlet = seasonsSmiley_M2;

		width = 176;
		height = 204;

		for (int i = 0; i < 100; i++) {
			// Each flake holds two sprites, one per snow image, and keeps its own drift pattern.
			snowflakes[i] = new Snowflake() {
				int x1, x2, y1, y2;

				int ticks = 0;

				int motion, pattern;

				void render(Graphics g) {
					g.drawImage(snowImage1, x1, y1, Graphics.VCENTER
							| Graphics.HCENTER);
					g.drawImage(snowImage2, x2, y2, Graphics.VCENTER
							| Graphics.HCENTER);
					{
						{
							/* pick a new drift pattern every 5 frames */
							if (ticks >= 5) {
								// Math.abs keeps the remainder non-negative, so pattern is 0, 1 or
								// 2, mapping to motion 1, 2 or 3 below.
								pattern = Math.abs(random.nextInt() % 3);
								ticks = 0;
							}

							if (pattern == 0)
								motion = 1;
							else if (pattern == 1)
								motion = 2;
							else if (pattern == 2)
								motion = 3;

							// Motion 1 falls 1 to 3 pixels per sprite per frame; motions 2 and 3
							// fall 1 pixel on even frames and drift right to x 174 or left to x 2.
							if (motion == 1) {
								y1 += 1 + Math.abs(random.nextInt() % 3);
								y2 += 1 + Math.abs(random.nextInt() % 3);
							} else if (motion == 2) {
								if (Math.abs(random.nextInt() % 2) == 0) {
									if (frameCount % 2 == 0) {
										y1 += 1;
										y2 += 1;
									}
								} else {
									if (frameCount % 2 == 0) {
										y1 += 1;
										y2 += 1;
									}
								}
								if (x1 < 174)
									x1 += 1;
								if (x2 < 174)
									x2 += 1;
							} else if (motion == 3) {
								if (Math.abs(random.nextInt() % 2) == 0) {
									if (frameCount % 2 == 0) {
										y1 += 1;
										y2 += 1;
									}
								} else {
									if (frameCount % 2 == 0) {
										y1 += 1;
										y2 += 1;
									}
								}
								if (x1 > 2)
									x1 += -1;
								if (x2 > 2)
									x2 += -1;
							}
							// With ticks starting at 0, a flake keeps its pattern for five draws
							// before a new one is picked.
							ticks++;

							/* respawn above the screen once a flake falls off the bottom */
							if (y1 > 200) {
								// New y lies in -203..0 and new x in 0..174, so the flake
								// re-enters from above at a random column.
								y1 = -Math.abs(random.nextInt() % 204);
								x1 = Math.abs(random.nextInt() % 175);
							}
							if (y2 > 200) {
								y2 = -Math.abs(random.nextInt() % 204);
								x2 = Math.abs(random.nextInt() % 175);
							}
						}
					}
				}

				{
					// Instance initializer: every flake starts above the visible area, so snow
					// falls in rather than appearing mid-screen.
					y1 = -Math.abs(random.nextInt() % 204);
					x1 = Math.abs(random.nextInt() % 175);

					y2 = -Math.abs(random.nextInt() % 204);
					x2 = Math.abs(random.nextInt() % 175);
				}
			};
		}
	}

	public final void run() {
		// A single try covers all six loads, so a failure leaves that image and every later one
		// null.
		try {
			arrowUpImage = Image.createImage("/arrup.png");
			arrowDownImage = Image.createImage("/arrdown.png");
			buttonOverImage = Image.createImage("/menu_btn_over.png");
			buttonImage = Image.createImage("/menu_btn.png");
			snowImage1 = Image.createImage("/snow1.png");
			snowImage2 = Image.createImage("/snow2.png");
			System.out.println("images loaded");
		} catch (Exception e) {
			System.out.println("Exception caught " + e);
		}

	}

	public final void paint(Graphics g) {
		g.setColor(255, 255, 255);
		// Clears the whole screen first, as every branch below draws over it.
		g.fillRect(0, 0, width, height);

		frameCount++;

		try {
			// Retried each frame until it succeeds, so a failed load does not stop the menus from
			// painting.
			if (menuBackground == null)
				menuBackground = Image.createImage("/menu1.png");
		} catch (Exception e) {
			System.out.println("exception caught");
		}

		if (screenState.equals("loading")) {
			// Only the first loading frame has loadProgress 0, so the loader thread starts once.
			if (loadProgress == 0)
				(new Thread(this)).start();

			g.drawImage(midlet.splash, width / 2, height / 2, Graphics.VCENTER
					| Graphics.HCENTER);
			g.setColor(0, 0, 0);
			g.fillRect(39, 192, 105, 8);
			g.setColor(255, 0, 0);
			g.fillRect(39, 192, loadProgress, 8);

			// Frames draw widths 0, 5, ..., 100; once it reaches 105 the next paint shows the
			// intro, after 21 loading frames.
			loadProgress += 5;

			if (loadProgress >= 105)
				screenState = "intro";

			return;
		}

		if (screenState.equals("intro")) {
			// Drops the splash reference; the loading branch is the only one that draws it.
			midlet.splash = null;

			// introPending is toggled by the Sound menu item, so the intro music only plays with
			// sound on.
			if (midlet.canvas.introPending)
				try {
					midlet.introSound.start();
				} catch (Exception e) {
					System.out.println("exception caught");
				}

			loadProgress++;
			g.drawImage(midlet.introImage, 0, 0, Graphics.TOP
					| Graphics.LEFT);

			try {
				// Drawing a null image throws, so until run has loaded the snow images this loop
				// aborts and the intro shows without snow.
				for (int i = 0; i < 100; i++)
					snowflakes[i].render(g);

				return;
			} catch (Exception e2) {
				return;
			}
		}

		if (screenState.equals("submenu")) {

			g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

			for (int i = 0; i < (submenuItems.length); i++) {

				if (i == selectedIndex)
					g.drawImage(buttonImage, width / 2, 60 + i * 20 - 1,
							Graphics.TOP | Graphics.HCENTER);
				else
					g.drawImage(buttonOverImage, width / 2, 60 + i * 20 - 1,
							Graphics.TOP | Graphics.HCENTER);

				
			}

			try { for (int i = 0; i < 100; i++)
				snowflakes[i].render(g);} catch(Exception E){}
			;

			// Labels are drawn after the buttons and snow so they stay on top, 4 pixels below each
			// button's top.
			for (int i = 0; i < submenuItems.length; i++)
				TextRenderer.textRenderer.drawText(g, submenuItems[i], width / 2, 60
						+ i * 20 + 3, Graphics.TOP | Graphics.LEFT, false);
			
			g.setClip(0, 0, width, height);
			return;
		}

		if (screenState.equals("menu")) {

			// Leaving the intro for the menu releases its image and stops its music.
			midlet.introImage = null;

			try {
				midlet.introSound.stop();
			} catch (Exception e1) {
				System.out.println("Exception in Playing Intro Sound " + e1);
			}

			g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

			// gameEntered 1 with submitted 0 means a game is in progress; with submitted 1 the
			// finished game's score has been submitted.
			if (midlet.canvas.gameEntered == 1 && midlet.canvas.submitted == 0)
				mainMenuItems[0] = "Continue";
			else if (midlet.canvas.gameEntered == 1 && midlet.canvas.submitted == 1)
				mainMenuItems[0] = "Play Again";

			for (int i = 0; i < mainMenuItems.length; i++) {
				if (i == selectedIndex)
					g.drawImage(buttonImage, width / 2, 40 + i * 20 - 1,
							Graphics.TOP | Graphics.HCENTER);
				else
					g.drawImage(buttonOverImage, width / 2, 40 + i * 20 - 1,
							Graphics.TOP | Graphics.HCENTER);
			}

			try { for (int i = 0; i < 100; i++)
				snowflakes[i].render(g);} catch (Exception ed) { };


			for (int i = 0; i < mainMenuItems.length; i++)
				TextRenderer.textRenderer.drawText(g, mainMenuItems[i], width / 2,
						40 + i * 20 + 3, Graphics.TOP | Graphics.LEFT, false);

			g.setClip(0, 0, width, height);

			return;
		}

		if (screenState.equals("instruction")) {

			g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
			TextRenderer.textRenderer.drawText(g, "Instructions", width / 2, 19,
					Graphics.TOP | Graphics.LEFT, false);

			for (int j = 0; j < instructionText.length; j++)
			{
				TextRenderer.textRenderer.drawText(g, instructionText[j], width / 2 - 2, 40
						+ j * 14 + scrollOffset, Graphics.TOP | Graphics.LEFT, false);

			}

			g.setClip(0, 0, width, height);

			try {
				for (int i = 0; i < 100; i++)
					snowflakes[i].render(g);
			} catch (Exception e1) {
				;
			}

			// Scrolling only applies when the text bottom passes height - 40; with 11 lines that
			// is 194 against 164, so it does.
			if ((40 + (instructionText.length) * 14) > (height - 40)) {
				if (scrollDirection == 1) {
					if (scrollOffset < 0)
						scrollOffset += 5;
				} else if (scrollDirection == 2) {
					// Down-scrolling stops once 194 + offset is no longer above 164: steps of 5
					// from 0 end at -30.
					if ((40 + (instructionText.length) * 14 + scrollOffset) > height
							- 40)
						scrollOffset -= 5;
				}
			}

			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
			g.setClip(0, 0, width, height);

			g.setColor(255, 0, 0);

			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
			g.drawString("Back(#)", width - 50, height - 18, Graphics.TOP | Graphics.LEFT);
			return;
		}

		if (screenState.equals("topscore")) {

			g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

			TextRenderer.textRenderer.drawText(g, "Top Score", width / 2, 35, Graphics.TOP | Graphics.LEFT, false);

			g.setFont(Font
					.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

			// Scores are reloaded from storage on every frame this screen is painted.
			ScoreStore.loadScores(ScoreStore.names, ScoreStore.scores);

			// Shows one row fewer than the score array holds, each row 20 pixels apart.
			for (int i = 0; i < ScoreStore.scores.length - 1; i++) {
				TextRenderer.textRenderer.drawText(g, "" + ScoreStore.names[i],
						35, i * 20 + 65 + 3, Graphics.TOP | Graphics.LEFT, false);
				TextRenderer.textRenderer.drawText(g, "" + ScoreStore.scores[i],
						135, i * 20 + 65 + 3, Graphics.TOP | Graphics.LEFT, false);
			}

			g.setClip(0, 0, width, height);

			g.setColor(255, 0, 0);

			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
			g.drawString("Back(#)", width - 50, height - 18, Graphics.TOP | Graphics.LEFT);
			
			try { for (int i = 0; i < 100; i++)
			snowflakes[i].render(g);} catch(Exception E) {}

			return;
		}

		if (screenState.equals("wannacompete")) {

			g.setColor(96, 155, 243);
			g.fillRect(0, 0, width, height);
			g.setColor(0, 0, 128);
			g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
			TextRenderer.textRenderer.drawText(g, "Submit your score", width / 2, 40,
					Graphics.TOP | Graphics.LEFT, false);
			TextRenderer.textRenderer.drawText(g, "to compete with", width / 2, 55, Graphics.TOP | Graphics.LEFT,
					false);
			TextRenderer.textRenderer.drawText(g, "gamers all round", width / 2, 70, Graphics.TOP | Graphics.LEFT,
					false);
			TextRenderer.textRenderer.drawText(g, "the globe.", width / 2, 85, Graphics.TOP | Graphics.LEFT,
					false);
			TextRenderer.textRenderer.drawText(g, "(This feature will", width / 2, 100,
					Graphics.TOP | Graphics.LEFT, false);
			TextRenderer.textRenderer.drawText(g, "depend on carrier", width / 2, 115,
					Graphics.TOP | Graphics.LEFT, false);
			TextRenderer.textRenderer.drawText(g, "networks and", width / 2, 130, Graphics.TOP | Graphics.LEFT,
					false);
			TextRenderer.textRenderer.drawText(g, "handset", width / 2, 145, Graphics.TOP | Graphics.LEFT, false);
			TextRenderer.textRenderer.drawText(g, "compatibility.)", width / 2, 160, Graphics.TOP | Graphics.LEFT,
					false);

			g.setClip(0, 0, width, height);
			g.setColor(255, 0, 0);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
			g.drawString("Yes(*)", 10, height - 30, Graphics.TOP | Graphics.LEFT);
			g.drawString("No(#)", width - 35, height - 30, Graphics.TOP | Graphics.LEFT);

			try {
				for (int i = 0; i < 100; i++)
					snowflakes[i].render(g);
			} catch (Exception e1) {
				;
			}

			return;
		}

		if (screenState.equals("about")) {

			g.setColor(0, 0, 0);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
			g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
			TextRenderer.textRenderer.drawText(g, "About Kitestar Games ", width / 2, 10,
					Graphics.TOP | Graphics.LEFT, false);

			g.setFont(Font
					.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

			for (int i = 0; i < aboutText.length; i++)
				TextRenderer.textRenderer.drawText(g, aboutText[i], width / 2 - 2, 25
						+ i * 13 + 6, Graphics.TOP | Graphics.LEFT, false);

			g.setColor(0, 0, 0);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
			g.setClip(0, 0, width, height);

			g.setColor(255, 0, 0);

			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
			g.drawString("Back(#)", width - 50, height - 18, Graphics.TOP | Graphics.LEFT);
			
			try { for (int i = 0; i < 100; i++)
			snowflakes[i].render(g);} catch(Exception E) {}
			return;
		}

		if (screenState.equals("HOF")) {

			g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

			TextRenderer.textRenderer.drawText(g, "Global Scorecard", width / 2, 30,
					Graphics.TOP | Graphics.LEFT, false);
			TextRenderer.textRenderer.drawText(g, "Retrieval of ", width / 2, 60, Graphics.TOP | Graphics.LEFT,
					false);
			TextRenderer.textRenderer.drawText(g, "Global Scorecard ", width / 2, 75,
					Graphics.TOP | Graphics.LEFT, false);
			TextRenderer.textRenderer.drawText(g, "will depend on ", width / 2, 90, Graphics.TOP | Graphics.LEFT,
					false);
			TextRenderer.textRenderer.drawText(g, "carrier networks", width / 2, 105,
					Graphics.TOP | Graphics.LEFT, false);
			TextRenderer.textRenderer.drawText(g, "and handset", width / 2, 120, Graphics.TOP | Graphics.LEFT,
					false);
			TextRenderer.textRenderer.drawText(g, "compatibility.", width / 2, 135, Graphics.TOP | Graphics.LEFT,
					false);

			g.setClip(0, 0, width, height);
			g.setColor(255, 0, 0);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
			g.drawString("Continue(*)", 10, height - 30, Graphics.TOP | Graphics.LEFT);
			g.drawString("Back(#)", width - 50, height - 30, Graphics.TOP | Graphics.LEFT);

			try {
				for (int i = 0; i < 100; i++)
					snowflakes[i].render(g);
			} catch (Exception e1) {
				;
			}

			return;
		}
	}

	public final void keyPressed(int keyCode) {
		switch (keyCode) {
		// Up group: key 2, code -1 or the UP constant; in the instruction screen it only starts
		// scrolling.
		case KEY_NUM2:
		case -1:
		case UP:
			if (screenState.equals("menu")) {
				selectedIndex--;

				// Wraps from the top row to the last, e.g. 0 becomes 6 in the seven-item main
				// menu.
				if (selectedIndex < 0)
					selectedIndex = mainMenuItems.length - 1;
			} else if (screenState.equals("submenu")) {
				selectedIndex--;

				if (selectedIndex < 0)
					selectedIndex = submenuItems.length - 1;
			} else if (screenState.equals("instruction")) {
				scrollDirection = 1;
			}
			break;

		case KEY_NUM8:
		case -2:
		case DOWN:
			if (screenState.equals("menu")) {
				selectedIndex++;

				if (selectedIndex > mainMenuItems.length - 1)
					selectedIndex = 0;
			} else if (screenState.equals("submenu")) {
				selectedIndex++;

				if (selectedIndex > submenuItems.length - 1)
					selectedIndex = 0;
			} else if (screenState.equals("instruction")) {
				scrollDirection = 2;
			}
			break;

		// Star or soft codes 21/-21 act only on the scorecard notice and the submit prompt, each
		// switching to a freshly built screen.
		case KEY_STAR:
		case -21:
		case 21:
			if (screenState.equals("HOF")) {
				midlet.scoreboard = new ScoreboardForm(midlet);
				midlet.display.setCurrent(midlet.scoreboard);
			} else if (screenState.equals("wannacompete")) {
				midlet.competePrompt = new CompetePrompt(midlet);
				midlet.display.setCurrent(midlet.competePrompt);
			}

			break;

		// Pound or codes 22/-22 return to the main menu from any state, the loading screen
		// included.
		case KEY_POUND:
		case 22:
		case -22:
			screenState = "menu";
			break;

		case KEY_NUM5:
		case 20:
		case -20:
			// Select skips the intro; this must come first because the intro has no rows to act
			// on.
			if (screenState.equals("intro")) {
				screenState = "menu";
				break;
			}

			if (screenState.equals("menu")) {
				if (selectedIndex == 0) {
					midlet.canvas.gameEntered = 1;

					// After a submitted game, the best score takes the last distance if higher and
					// the game is reset before play resumes.
					if (midlet.canvas.submitted == 1) {
						if (midlet.canvas.distance > midlet.canvas.bestScore)
							midlet.canvas.bestScore = midlet.canvas.distance;
						midlet.canvas.resetGame();
						midlet.canvas.submitted = 0;
					}
					midlet.display.setCurrent(midlet.canvas);
				} else if (selectedIndex == 1) {
					scrollOffset = 0;
					screenState = "instruction";
				} else if (selectedIndex == 2) {
					// The label decides the new state: "Sound(on)" becomes "Sound(off)" and clears
					// introPending, and the reverse.
					if (mainMenuItems[selectedIndex].equals("Sound(on)")) {
						mainMenuItems[selectedIndex] = "Sound(off)";
						midlet.canvas.introPending = false;
					} else if (mainMenuItems[selectedIndex].equals("Sound(off)")) {
						mainMenuItems[selectedIndex] = "Sound(on)";
						midlet.canvas.introPending = true;
					}
				} else if (selectedIndex == 3)
					screenState = "topscore";
				else if (selectedIndex == 4)
					screenState = "HOF";
				else if (selectedIndex == 5)
					screenState = "about";
				else if (selectedIndex == 6) {
					// The Exit items in both menus go through showAd.
					showAd();
				}

				break;
			} else if (screenState.equals("submenu")) {
				if (selectedIndex == 0) {
					midlet.display.setCurrent(midlet.canvas);
					// Continue returns to play with fireHeld cleared to 0.
					midlet.canvas.fireHeld = 0;
				}

				else if (selectedIndex == 1) {

					midlet.canvas.introTicks = 0;
					// New Game also resets bestScore and introTicks to 0, unlike starting from the
					// main menu.
					midlet.canvas.bestScore = 0;
					midlet.canvas.resetGame();
					midlet.canvas.submitted = 0;

					midlet.display.setCurrent(midlet.canvas);
				} else if (selectedIndex == 2) {
					screenState = "menu";
					// Back to the main menu with its first row selected.
					selectedIndex = 0;
				} else if (selectedIndex == 3) {
					showAd();
				}

				break;
			}
			break;

		case -4:
		case KEY_NUM6:
			break;
		case -3:
		case KEY_NUM4:
			break;
		}
	}

	public final void keyReleased(int keyCode) {
		// Only key 2, key 8 and codes -1/-2 stop scrolling; the UP and DOWN constants set a
		// direction on press but never clear it here.
		switch (keyCode) {
		case KEY_NUM2:
		case -1:
			if (screenState.equals("instruction"))
				scrollDirection = 0;
			break;
		case KEY_NUM8:
		case -2:
			if (screenState.equals("instruction"))
				scrollDirection = 0;
			break;
		}
	}

	/**
	 * Static and filled by each constructor call; the flakes read their owning canvas's images,
	 * random and frameCount.
	 */
	static Snowflake[] snowflakes = new Snowflake[100];

	Random random = new Random();

	static Hashtable configHashTable;

	final void showAd() {
		// A new table is built on every call and kept in the static field.
		configHashTable = new Hashtable();
		configHashTable.put("appId", "YOUR_APP_ID");
		configHashTable.put("cancelLabel", "Quit");
		configHashTable
				.put("viewMandatoryMessage",
						"Connection Unavailable. To play the game please connect to Internet.");
		configHashTable.put("fetchDataMessage", "Loading");
		configHashTable.put("adTitle", "Special Offer");
		configHashTable.put("viewMandatory", "true");
		configHashTable.put("skipLabel", "Cancel");

		new VservManager(midlet, configHashTable).showAtEnd();
	}
}
