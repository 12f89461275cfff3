import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Form class to represent the server scorecard.
 * Fetches the top 10 scores in the background & displays it in the format of "name - score"
 */
final class ScoreboardForm extends Form implements CommandListener, Runnable {
	/**
	 * Owning midlet, used to return to the menu canvas.
	 */
	SeasonsSmiley_M2 midlet;
	
	/**
	 * Cancel is shown while fetching and replaced by Back when done. commandAction nulls both to
	 * tell run that the player left.
	 */
	Command cancelCommand;
	Command backCommand;
	
	Thread fetchThread;
	
	private String[][] scoreTable;
	private String responseText;
	private Alert errorAlert;
	HttpConnection connection;
	
	/**
	 * Creating the form starts the network fetch at once.
	 */
	ScoreboardForm(SeasonsSmiley_M2 seasonsSmiley_M2) {
		super("Global Scorecard");
		this.midlet = seasonsSmiley_M2;
		
		cancelCommand = new Command("Cancel", Command.CANCEL, 2);
		backCommand = new Command("Back", Command.BACK, 2);
		append("Retrieving top 10 scores ... ");
		addCommand(cancelCommand);
		setCommandListener(this);
		
		/* error alert initialization */
		errorAlert = new Alert("Connection Error");
		errorAlert.setString("Couldn't retrieve data from the server.");
		errorAlert.setType(AlertType.ERROR);
		errorAlert.setTimeout(1000);
		
		fetchThread = new Thread(this);
		fetchThread.start();
		
	}
	
	/**
	 * The fetch thread keeps running after a cancel. It sees backCommand as null and stops before
	 * touching the commands or showing the alert.
	 */
	public final void commandAction(Command c, Displayable d) {
		if(c == cancelCommand || c == backCommand) {
			/* clear resources used */
			cancelCommand = null;
			errorAlert = null;
			backCommand = null;
			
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
			/* initialize the storage vectors etc */
			scoreTable = null;
			// 11 rows: after 10 name/score pairs, a trailing separator opens row 10 without
			// overflowing.
			scoreTable = new String[11][2];
			responseText = "";
			
			/* open a new http connection; "open" is a blocking call */
			connection = (HttpConnection) Connector.open("http://www.kitestar.example/backend/globalhighscore.asp?game=SeasonsSmiley&series=M2&top=10");
			System.out.println("Connection established " + connection);
			
			/* stream object to read the input coming via the connection */
			stream = connection.openInputStream();
			System.out.println("line executed ");
			/* content-type of the server response, e.g. "text/html" */
			String contentType = connection.getType();
			/* length of the server response */
			int contentLength = (int)connection.getLength();
			int responseCode = connection.getResponseCode();
			
			/* read the whole response; without a known length, read till EOF */
			if(contentLength > 0) {
				byte[] bytes = new byte[contentLength];
				new DataInputStream(stream).readFully(bytes);
				
				for(int i = 0; i < bytes.length; i++) {
					// Each byte becomes one char, so only ASCII text arrives as sent; bytes above
					// 127 sign-extend.
					responseText+= (char) bytes[i];
				}
			} else {
				int ch;
				
				while( (ch = stream.read()) != -1) {
					responseText += (char) ch;
				}
			}
			
			/* format the data obtained */
			parseScores();
			
			/* the player may have cancelled meanwhile: the menu stays */
			if(backCommand == null)
				return;
			
			/* after the execution is done remove the cancel command and add the back command */
			removeCommand(cancelCommand);
			addCommand(backCommand);
			
		} catch (Exception e) {
			// After a cancel, errors are dropped silently, since the menu is already showing.
			if(backCommand == null)
				return;
			
			/* if any error occurs show the alert (if any) and append a string to the form indicating that error occured */
			/* before doing that set the screen state to menu */
			midlet.menu.screenState = "menu";
			// The alert is shown first, then this form with only the Back hint.
			midlet.display.setCurrent(errorAlert, this);
			
			/* remove all the strings and image objects from this form */
			while(this.size() > 0)
				this.delete(this.size() - 1);
			
			e.printStackTrace();
			/* after the execution is done remove the cancel command and add the back command */
			removeCommand(cancelCommand);
			addCommand(backCommand);
			
			append("Press \"Back\" to go back to the Main Menu.");
		}
		finally
		{
			/* close the stream, the connection and other resources */
			if(stream != null)
				try {
					stream.close();
				} catch (Exception ex) {}
			if(connection != null)
				try {
					connection.close();
				} catch (Exception ex) {}
		}
	}
	
	/**
	 * Parses the "~~"-separated response into name/score pairs and lists them on the form.
	 */
	private final void parseScores() {
		try
		{
		
		/* first remove the "Retrieving top 10 scores ..." string */
		delete(0);
		
		int row = 0;
		int col = 0;
		scoreTable[row][col] = "";
		/* parse the data now */
		for(int i = 0; i < responseText.length(); i++) {
			// "~~" separates cells, alternating name and score. For example, "ann~~40~~bob~~35"
			// gives rows [ann, 40] and [bob, 35].
			if(responseText.charAt(i) == '~' && responseText.charAt(i + 1) == '~') {
				if(col == 1) {
					row++;
					col = 0;
				} else
					col++;
				scoreTable[row][col] = "";
				
				/* increment the counter i.e. skip the '~' characters */
				i++;
			} else
				scoreTable[row][col]+= responseText.charAt(i);
		}
		
		/* display the scores */
		try { while(this.size() > 0)
			this.delete(this.size() - 1); } catch(Exception ex){}
		this.append("Top 10 scores" +"\n");
		
		// Only rows 0..9 are listed. Numbering follows the row index, so a skipped empty row
		// leaves a gap in the numbers.
		for(int i = 0; i < 10; i++) {
			// Rows the response never reached stay null and are skipped.
			if(scoreTable[i][0] == null || scoreTable[i][0].length() == 0 || scoreTable[i][0].equals("null"))
				continue;
			else this.append("" + (i + 1) + ". " + scoreTable[i][0] + " - " + scoreTable[i][1]+"\n");
		}
		} catch (Exception e) {System.out.println("cud not format");}
	}
}
