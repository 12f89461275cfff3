/*
 * Runs the MIDlet while a local HTTP server, set as the proxy, receives its score requests. Each
 * request's path and decoded query is recorded in requests, and the reply is a fixed two-name
 * scorecard for the scorecard page and "OK" for anything else. Setting replyGate holds every reply
 * until the test counts it down, which lets a test cancel while a fetch is blocked. The tests
 * cover a new local top score, a score submitted under a name, the scorecard listing, a cancelled
 * fetch and a server that cannot be reached.
 */
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import static org.junit.Assert.*;

/**
 * The local top scores and the global ones; the game's score server requests reach a server of the test's own.
 */
public class ScoresTest extends MIDletTestBase {
	HttpServer server;

	/**
	 * A Vector, whose methods are synchronized, because the server's handler thread adds entries
	 * while the test thread reads them.
	 */
	final List<String> requests = new Vector<String>();

	/* while set, the server holds its replies till the test opens it */
	volatile CountDownLatch replyGate;

	@Before
	public void startScoreServer() throws Exception {
		// Port 0 lets the system pick a free port, which is then passed on as the proxy port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
			byte[] reply = (exchange.getRequestURI().getPath().endsWith("/globalhighscore.asp") ? "Alice~~120~~Bob~~80" : "OK").getBytes();
			try {
				if (replyGate != null)
					replyGate.await();
				/* the reply comes in two parts, as over a slow network */
				exchange.sendResponseHeaders(200, reply.length);
				// For the 19-byte scorecard reply this sends 9 bytes, then the other 10 after 300
				// ms; the fixed length makes the client keep reading until both parts have
				// arrived.
				exchange.getResponseBody().write(reply, 0, reply.length / 2);
				exchange.getResponseBody().flush();
				Thread.sleep(300);
				exchange.getResponseBody().write(reply, reply.length / 2, reply.length - reply.length / 2);
			} catch (InterruptedException e) {
			}
			exchange.close();
		});
		server.start();
		// With these properties the game's requests for the score host go to this server as the
		// proxy.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	@After
	public void stopScoreServer() {
		server.stop(0);
	}

	/* with this local table in the record store: a run, then SUBMIT SCORE on the game-over menu */
	void submitARunAgainst(int... table) throws Exception {
		// Six names with the given scores are stored first; after the run, 8 moves from PLAY AGAIN
		// to SUBMIT SCORE and 5 chooses it.
		ScoreStore.saveScores(new String[] { "A", "B", "C", "D", "E", "F" }, table);
		openMainMenu();
		playToGameOverMenu();
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM5);
	}

	@Test
	public void newTopScoreIsNamedAndSavedInItsPlace() throws Exception {
		// Only the first place is out of reach, so the run beats the 0 in second place and asks
		// for a name.
		submitARunAgainst(100000, 0, 0, 0, 0, 0);
		waitFor("the name entry", () -> midlet.scoreScreen != null && midlet.display.getCurrent() == midlet.scoreScreen);

		midlet.scoreScreen.nameField.setString("Zoe");
		// Fires the Save command as the emulator would for the soft key.
		keypad().commandAction(midlet.scoreScreen.saveCommand, midlet.scoreScreen);
		waitShown(midlet.menu);
		assertEquals("wannacompete", midlet.menu.screenState);

		String[] names = new String[6];
		int[] scores = new int[6];
		ScoreStore.loadScores(names, scores);
		// ScoreScreen stores the new entry in the sixth slot and saving sorts it, so "A" stays
		// first and "Zoe" moves up to index 1.
		assertEquals("A", names[0]);
		assertEquals("Zoe", names[1]);
		assertEquals(midlet.canvas.lastScore, scores[1]);
		assertTrue(scores[1] > 0);
	}

	@Test
	public void runThatBeatsNoneIsSubmittedToTheWorldWithItsName() throws Exception {
		// Every stored score is higher than the run's, so there is no name entry and the game goes
		// straight to the compete screen.
		submitARunAgainst(100000, 100000, 100000, 100000, 100000, 100000);
		waitShown(midlet.menu);
		assertEquals("wannacompete", midlet.menu.screenState);
		assertNull(midlet.scoreScreen);

		press(Canvas.KEY_STAR);
		waitShown(midlet.competePrompt);
		midlet.competePrompt.nameField.setString("Big Al");
		keypad().commandAction(midlet.competePrompt.submitCommand, midlet.competePrompt);
		waitFor("the submission", () -> formText(midlet.competePrompt).indexOf("submitted") >= 0);
		// encode sends "Big Al" as "Big%20Al"; getQuery gives the decoded form, so the space shows
		// in the recorded request.
		assertEquals("/backend/submitscore.asp?game=SeasonsSmiley&series=M2&name=Big Al&score=" + midlet.canvas.lastScore,
				requests.get(0));

		keypad().commandAction(midlet.competePrompt.backCommand, midlet.competePrompt);
		waitShown(midlet.menu);
		assertEquals("menu", midlet.menu.screenState);
	}

	@Test
	public void globalScorecardListsTheServersScores() throws Exception {
		openMainMenu();
		choose(4);
		assertEquals("HOF", midlet.menu.screenState);
		press(Canvas.KEY_STAR);
		waitShown(midlet.scoreboard);
		// The reply is split on "~~" into name and score pairs, each listed as "N. name - score"
		// from 1.
		waitFor("the scores", () -> formText(midlet.scoreboard).indexOf("2. Bob - 80") >= 0);
		assertTrue(formText(midlet.scoreboard).indexOf("1. Alice - 120") >= 0);
		assertEquals("/backend/globalhighscore.asp?game=SeasonsSmiley&series=M2&top=10", requests.get(0));

		keypad().commandAction(midlet.scoreboard.backCommand, midlet.scoreboard);
		waitShown(midlet.menu);
		assertEquals("menu", midlet.menu.screenState);
	}

	@Test
	public void cancelWhileTheScoresAreComingKeepsTheMenu() throws Exception {
		// The gate is set before any request, so the scorecard reply stays held until the cancel
		// has been handled.
		replyGate = new CountDownLatch(1);
		openMainMenu();
		choose(4);
		press(Canvas.KEY_STAR);
		waitFor("the request", () -> requests.size() == 1);
		final Throwable[] died = new Throwable[1];
		// Any exception that ends the fetch thread is recorded in died.
		midlet.scoreboard.fetchThread.setUncaughtExceptionHandler((thread, e) -> died[0] = e);
		keypad().commandAction(midlet.scoreboard.cancelCommand, midlet.scoreboard);
		waitShown(midlet.menu);

		// Releasing the reply after the cancel must neither throw on the fetch thread nor bring
		// the scorecard back in front of the menu.
		replyGate.countDown();
		midlet.scoreboard.fetchThread.join(10000);
		assertNull(died[0]);
		assertSame(midlet.menu, midlet.display.getCurrent());
	}

	@Test
	public void unreachableServerShowsTheErrorAndBackStillReturns() throws Exception {
		// With the server stopped, every connection fails and both forms take their error path.
		server.stop(0);
		openMainMenu();
		choose(4);
		press(Canvas.KEY_STAR);
		waitFor("the error", () -> formText(midlet.scoreboard).startsWith("Press \"Back\""));
		// The error alert covers the form until its timeout, then the form shows again.
		waitShown(midlet.scoreboard);
		keypad().commandAction(midlet.scoreboard.backCommand, midlet.scoreboard);
		waitShown(midlet.menu);

		// Setting the state directly reaches the compete prompt without playing a run.
		midlet.menu.screenState = "wannacompete";
		press(Canvas.KEY_STAR);
		waitShown(midlet.competePrompt);
		keypad().commandAction(midlet.competePrompt.submitCommand, midlet.competePrompt);
		waitFor("the error", () -> formText(midlet.competePrompt).startsWith("Press \"Back\""));
		waitShown(midlet.competePrompt);
		keypad().commandAction(midlet.competePrompt.backCommand, midlet.competePrompt);
		waitShown(midlet.menu);
		assertEquals("menu", midlet.menu.screenState);
	}
}
