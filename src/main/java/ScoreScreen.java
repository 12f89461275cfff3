import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Form class to enter the name for a new local top score.
 * Saves the name & the run's distance into the record store, then offers the global submission.
 */
final class ScoreScreen extends Form implements CommandListener {
	/**
	 * Owning midlet, used to go on to the menu canvas.
	 */
	SeasonsSmiley_M2 midlet;

	Command saveCommand;

	TextField nameField;

	ScoreScreen(SeasonsSmiley_M2 seasonsSmiley_M2) {
		super("New Top Score");
		this.midlet = seasonsSmiley_M2;

		saveCommand = new Command("Save", Command.OK, 1);
		nameField = new TextField("Your name", "", 10, TextField.ANY);
		append("Distance " + midlet.canvas.lastScore);
		append(nameField);
		addCommand(saveCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == saveCommand) {
			/* the sixth slot is below the five shown; saving sorts it into its place */
			ScoreStore.names[5] = nameField.getString();
			ScoreStore.scores[5] = midlet.canvas.lastScore;
			ScoreStore.saveScores(ScoreStore.names, ScoreStore.scores);

			midlet.menu.screenState = "wannacompete";
			midlet.display.setCurrent(midlet.menu);
		}
	}
}
