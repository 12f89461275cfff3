import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the Vserv ad SDK's VservManager, which is outside the game and not rebuilt here.
 * It shows no ad: showAtEnd ends the MIDlet, as the SDK does once its end-of-game ad is done.
 */
public class VservManager {
	MIDlet midlet;

	public VservManager(MIDlet midlet, Hashtable config) {
		this.midlet = midlet;
	}

	public void showAtEnd() {
		midlet.notifyDestroyed();
	}
}
