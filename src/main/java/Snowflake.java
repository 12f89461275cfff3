import javax.microedition.lcdui.Graphics;

/**
 * A snowflake of the menu screens; GameCanvas creates them, both canvases render them.
 */
abstract class Snowflake {
	abstract void render(Graphics g);
}
