import javax.microedition.lcdui.Graphics;

/**
 * Draws the menu and message texts in the Graphics' current font.
 */
public final class TextRenderer {
	/* the one renderer, shared by GameCanvas and SeasonsSmileyCanvas */
	static TextRenderer textRenderer;

	TextRenderer() {
		textRenderer = this;
	}

	/* with anchor TOP|LEFT the text is centred on x, as BitmapFont.drawString does; every caller passes false */
	final void drawText(Graphics g, String text, int x, int y, int anchor,
			boolean unused) {
		if (anchor == (Graphics.TOP | Graphics.LEFT))
			x = x - g.getFont().stringWidth(text) / 2;
		g.setColor(0, 0, 0);
		g.drawString(text, x, y, anchor);
	}
}
