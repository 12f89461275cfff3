import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Form class to submit the last run's distance to the server scorecard.
 * Sends the name & score in the background & tells whether it went through.
 */
final class CompetePrompt extends Form implements CommandListener, Runnable {
	/**
	 * Owning midlet, used to return to the menu canvas.
	 */
	SeasonsSmiley_M2 midlet;

	/* set when the player leaves a finished run for the main menu */
	int active;

	Command submitCommand;
	Command backCommand;

	TextField nameField;

	Thread submitThread;

	private Alert errorAlert;
	HttpConnection connection;

	CompetePrompt(SeasonsSmiley_M2 seasonsSmiley_M2) {
		super("Submit Score");
		this.midlet = seasonsSmiley_M2;

		submitCommand = new Command("Submit", Command.OK, 1);
		backCommand = new Command("Back", Command.BACK, 2);
		nameField = new TextField("Your name", "", 10, TextField.ANY);
		append(nameField);
		addCommand(submitCommand);
		addCommand(backCommand);
		setCommandListener(this);

		/* error alert initialization */
		errorAlert = new Alert("Connection Error");
		errorAlert.setString("Couldn't send the score to the server.");
		errorAlert.setType(AlertType.ERROR);
		errorAlert.setTimeout(1000);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == submitCommand) {
			// Removing Submit stops a second press from starting another upload thread while this
			// one runs.
			removeCommand(submitCommand);
			append("Submitting score ... ");

			// The upload runs on its own thread because Connector.open blocks, and commandAction
			// is called on the UI event thread.
			submitThread = new Thread(this);
			submitThread.start();
		} else if (c == backCommand) {
			/* set the game back to main menu */
			midlet.menu.screenState = "menu";
			midlet.menu.selectedIndex = 0;

			/* set the current display back to the game canvas */
			midlet.display.setCurrent(midlet.menu);
		}
	}

	public final void run() {
		InputStream stream = null;
		try {
			/* open a new http connection; "open" is a blocking call */
			connection = (HttpConnection) Connector.open("http://www.kitestar.example/backend/submitscore.asp?game=SeasonsSmiley&series=M2&name="
					+ encode(nameField.getString()) + "&score=" + midlet.canvas.lastScore);

			/* read the reply till EOF */
			stream = connection.openInputStream();
			// The reply body is ignored. The score counts as sent only if the whole reply reads
			// without an exception.
			while (stream.read() != -1)
				;

			/* remove all the strings from this form and tell the result */
			while (this.size() > 0)
				this.delete(this.size() - 1);
			append("Your score " + midlet.canvas.lastScore + " has been submitted.");
		} catch (Exception e) {
			/* if any error occurs show the alert and tell how to go back */
			midlet.display.setCurrent(errorAlert, this);

			while (this.size() > 0)
				this.delete(this.size() - 1);

			e.printStackTrace();
			append("Press \"Back\" to go back to the Main Menu.");
		} finally {
			/* close the stream and the connection */
			if (stream != null)
				try {
					stream.close();
				} catch (Exception ex) {}
			if (connection != null)
				try {
					connection.close();
				} catch (Exception ex) {}
		}
	}

	/**
	 * Percent-encodes the UTF-8 bytes of a query value, so that a name with spaces reaches the server whole.
	 */
	private static final String encode(String text) throws Exception {
		byte[] bytes = text.getBytes("UTF-8");
		StringBuffer encoded = new StringBuffer();

		for (int i = 0; i < bytes.length; i++) {
			// Java bytes are signed, so the mask is needed. Without it, a byte such as 0xC3 would
			// give a negative index to charAt.
			int b = bytes[i] & 0xff;
			// Only ASCII letters and digits pass through. Everything else is escaped: a space
			// gives "%20", and "é" (UTF-8 C3 A9) gives "%C3%A9".
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9'))
				encoded.append((char) b);
			else
				encoded.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
		}
		return encoded.toString();
	}
}
