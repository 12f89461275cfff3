/*
 * Draws text from one bitmap font strip. loadImages sets the spacing metrics and loads the strip,
 * and measureString adds up glyph widths. drawString cuts each glyph out of the strip by clipping
 * a one-glyph window and drawing the whole image shifted left by that glyph's offset. Both tables
 * use the same indexing: letters at 0-25, digits at 26-35 and punctuation at 36-50, and both text
 * methods must keep that order. loadImages has to run first, because the spacing fields stay zero
 * until it does.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{
	/**
	 * Pixel width of each glyph. Indices run A-Z at 0-25, digits 0-9 at 26-35, then . , ; & - / (
	 * ) ! ® ' @ ? : $ at 36-50; for example, digit '1' at index 27 is 1 pixel wide.
	 */
	static final int[] glyphWidths =  new int[] { 
										// A-Z
											6, 6, 6, 6, 
											6, 6, 6, 6, 
	  										5, 3, 5, 5,
											7, 5, 6, 6,  
											6, 6, 6, 5, 
											6, 6, 7, 7, 
											7, 7,
											5, 1, 5, 5,
											5, 5, 5, 5,
											5, 5, 1, 1,
											2, 6, 3, 4, 
											2, 2, 1, 6, 
											1, 7, 4, 1,
											5
		                  			};
	
	/**
	 * Left edge of each glyph within its row of the strip, indexed like glyphWidths. Letters are
	 * packed side by side, so 'J' at 53 is 'I' at 48 plus its width of 5. The digit row starts
	 * again at 0 and the punctuation follows it, so '.' at 46 is '9' at 41 plus 5.
	 */
	static final int[] glyphOffsets =  new int[] { 
			                     					// A-Z
		                     						0, 6, 12, 18,
												    24, 30, 36, 42, 
												    48, 53, 56, 61,
												    66, 73, 78, 84, 
												    90, 96, 102, 108,
												    113, 119, 125, 132, 
												    139, 146, 0, 5,
												    6, 11, 16, 21,
												    26, 31, 36, 41,
												    46, 47, 48, 50,
												    56, 59, 63, 65,
												    67, 68, 74, 76,
												    83, 87, 88
		                  		};
	
	/**
	 * Advance for any character that has no glyph, such as a space.
	 */
	static int spaceWidth;
	/**
	 * Height of the clip window for each glyph, so only one row of the strip shows.
	 */
	static int lineHeight;
	/**
	 * Gap added after every drawn glyph, and between characters when measuring.
	 */
	static int letterSpacing;

	/**
	 * Strip that callers pass to drawString; if loading fails it is not set.
	 */
	public static Image fontImage;

	static final void loadImages()
	{
		// BitmapFont class initializations
		spaceWidth		= 6;
		lineHeight		= 7;
		letterSpacing	= 1;
		
		try 
		{
	
			// A failure here is only logged.
			fontImage = Image.createImage("/text/pinkcaps.png");
			Image.createImage("/text/greencaps.png");
			Image.createImage("/text/gametext.png");	
		} 
		catch(Exception e)
		{		
			System.out.println("Exception while loading font images..."); 
		}		
	}


	/**
	 * x is the centre of the text when the anchor is TOP|LEFT and the left edge otherwise. After
	 * each glyph x moves right by that glyph's width plus letterSpacing. Letters are read at y -
	 * vertSpacing, digits and punctuation at y - 8. Once a digit or punctuation mark is drawn,
	 * vertSpacing becomes 0 for the rest of the string. The clip is left on the last glyph's
	 * window, so callers must reset it before other drawing.
	 */
	static final void drawString(Graphics g,String string,int x,int y,int alignmentAnchor,int vertSpacing,Image fImage)
	{
		// handle RuntimeException 
		try		
		{
			// Centering example: "AB" measures 6 + 6 + 1 = 13, so x = 88 becomes 88 - 6 = 82.
			if (alignmentAnchor == (Graphics.TOP | Graphics.LEFT))
				x = x - BitmapFont.measureString(string)/2;
			int xPos = 0;
			int sPos = 0;
			// Lowercase input is drawn with the capital glyphs.
			string = string.toUpperCase(); 
	
			for (sPos = 0;sPos < string.length(); sPos++)	
			{
				
				char cAt = string.charAt(sPos);
				if (cAt >=  'A' && cAt <='Z')
				{
					// 'C' (67) minus 65 gives index 2, whose glyph is at offset 12 with width 6.
					xPos = cAt;
					xPos -= 65; // ASCII value of 'A'
					g.setClip(x, y , glyphWidths[xPos], lineHeight);
					// Shifting the strip left by the offset puts the glyph's left edge at x. A
					// failure is logged and the loop moves on to the next character.
					try{g.drawImage(fImage,x - glyphOffsets[xPos], y - vertSpacing,alignmentAnchor);}
					catch(Exception e) {System.out.println("65-90 "+e);}
					x += glyphWidths[xPos] + letterSpacing;							
				}
				else if(cAt  >  '/' && cAt < ':')
				{
					xPos = cAt;// ASCII value of 0 to 9
					// '7' (55) - 48 + 26 gives index 33.
					xPos = xPos - 48 + 26;
					g.setClip(x, y , glyphWidths[xPos], lineHeight);
					// The digit and punctuation row lies 8 pixels down the strip, so raising the
					// image by 8 brings that row into the clip.
					try{g.drawImage(fImage,x - glyphOffsets[xPos], y - 8,alignmentAnchor);}
					catch(Exception e) {System.out.println("12"+e);}
					x += glyphWidths[xPos] + letterSpacing;	
					// Letters after a digit are read from the top row of the strip.
					vertSpacing = 0;
				}					
				   // special chars
				else if(cAt == '.')
				{
					// Indices 36-50 follow the order of the punctuation string in measureString. A
					// failure in these branches is not caught per glyph: it jumps to the outer
					// catch and ends the string.
					int pos = 36;//36
					g.setClip(x, y , glyphWidths[pos], lineHeight);
					g.drawImage(fImage,x - glyphOffsets[pos], y - 8,alignmentAnchor);
					x += glyphWidths[pos] + letterSpacing;
					vertSpacing = 0;
				}
				else if(cAt == ',')
				{
					int pos = 37;//37
					g.setClip(x, y , glyphWidths[pos], lineHeight);
					g.drawImage(fImage,x - glyphOffsets[pos], y - 8,alignmentAnchor);
					x += glyphWidths[pos] + letterSpacing;
					vertSpacing = 0;
				}
				else if(cAt == ';')
				{
					int pos = 38;//38
					g.setClip(x, y , glyphWidths[pos], lineHeight);
					g.drawImage(fImage,x - glyphOffsets[pos], y - 8,alignmentAnchor);
					x += glyphWidths[pos] + letterSpacing;
					vertSpacing = 0;
				}
				else if(cAt == '&')
				{
					int pos = 39;//39
					g.setClip(x, y , glyphWidths[pos], lineHeight);
					g.drawImage(fImage,x - glyphOffsets[pos], y - 8,alignmentAnchor);
					x += glyphWidths[pos] + letterSpacing;
					vertSpacing = 0;
				}
				else if(cAt == '-')
				{
					int pos = 40;//40
					g.setClip(x, y , glyphWidths[pos], lineHeight);
					g.drawImage(fImage,x - glyphOffsets[pos], y - 8,alignmentAnchor);
					x += glyphWidths[pos] + letterSpacing;
					vertSpacing = 0;
				}
				else if(cAt == '/')
				{
					int pos = 41;//41
					g.setClip(x, y , glyphWidths[pos], lineHeight);
					g.drawImage(fImage,x - glyphOffsets[pos], y - 8,alignmentAnchor);
					x += glyphWidths[pos] + letterSpacing;
					vertSpacing = 0;					
				}
				else if(cAt == '(')
				{
					int pos = 42;//42
					g.setClip(x, y , glyphWidths[pos], lineHeight);
					g.drawImage(fImage,x - glyphOffsets[pos], y - 8,alignmentAnchor);
					x += glyphWidths[pos] + letterSpacing;
					vertSpacing = 0;
				}
				else if(cAt == ')')
				{
					int pos = 43;//43
					g.setClip(x, y , glyphWidths[pos], lineHeight);
					g.drawImage(fImage,x - glyphOffsets[pos], y - 8,alignmentAnchor);
					x += glyphWidths[pos] + letterSpacing;
					vertSpacing = 0;
				}
				else if(cAt == '!')
				{
					int pos = 44;//44
					g.setClip(x, y , glyphWidths[pos], lineHeight);
					g.drawImage(fImage,x - glyphOffsets[pos], y - 8,alignmentAnchor);
					x += glyphWidths[pos] + letterSpacing;
					vertSpacing = 0;
				}

				else if(cAt == '\u00ae')
				{
					int pos = 45;//45
					g.setClip(x, y , glyphWidths[pos], lineHeight);
					g.drawImage(fImage,x - glyphOffsets[pos], y - 8,alignmentAnchor);
					x += glyphWidths[pos] + letterSpacing;
					vertSpacing = 0;
				}
				else if(cAt == '\'')
				{
					
					int pos = 46;//46
					g.setClip(x, y , glyphWidths[pos], lineHeight);
					g.drawImage(fImage,x - glyphOffsets[pos], y - 8,alignmentAnchor);
					x += glyphWidths[pos] + letterSpacing;
					vertSpacing = 0;
				}
				else if(cAt == '@')
				{
					int pos = 47;//47
					g.setClip(x, y , glyphWidths[pos], lineHeight);
					g.drawImage(fImage,x - glyphOffsets[pos], y - 8,alignmentAnchor);
					x += glyphWidths[pos] + letterSpacing;
					vertSpacing = 0;
				}
				else if(cAt == '?')
				{
					int pos = 48;//48
					g.setClip(x, y , glyphWidths[pos], lineHeight);
					g.drawImage(fImage,x - glyphOffsets[pos], y - 8,alignmentAnchor);
					x += glyphWidths[pos] + letterSpacing;
					vertSpacing = 0;
				}
				else if(cAt == ':')
				{
					int pos = 49;//49
					g.setClip(x, y , glyphWidths[pos], lineHeight);
					g.drawImage(fImage,x - glyphOffsets[pos], y - 8,alignmentAnchor);
					x += glyphWidths[pos] + letterSpacing;
					vertSpacing = 0;
				}
				else if(cAt == '$')
				{
					int pos = 50;//50
					g.setClip(x, y , glyphWidths[pos], lineHeight);
					g.drawImage(fImage,x - glyphOffsets[pos], y - 8,alignmentAnchor);
					x += glyphWidths[pos] + letterSpacing;
					vertSpacing = 0;
				}
				else 
				{
					// Spaces and any character without a glyph leave a blank gap of spaceWidth +
					// letterSpacing, which is 7 pixels after loadImages.
					x += spaceWidth + letterSpacing;
				}				
			}
		}
		catch(Exception e) {System.out.println("1"+e);}			
	}

	/**
	 * Returns the summed glyph widths plus one letterSpacing between each pair of characters.
	 * drawString also adds a gap after the last glyph, so its total advance is one more than this
	 * result.
	 */
	static final int measureString(String str)
	{
		int len = 0;
		char cAt;
		int xd = 0;

		str=str.toUpperCase();

		// Punctuation uses its position in the string plus 36: '-' at position 4 gives index 40,
		// width 3.
		for(int i = 0; i < str.length(); i++)
		{
			cAt = str.charAt(i);

			if ( cAt >=  'A' && cAt <= 'Z')
			{
				xd = str.charAt(i);
				xd -= 65; // ASCII value of 'A'
				len += glyphWidths[xd];			
			}
			else if (cAt > '/' && cAt < ':')
				len += glyphWidths[cAt - 48 + 26];
			else if (".,;&-/()!\u00ae'@?:$".indexOf(cAt) >= 0)
				len += glyphWidths[36 + ".,;&-/()!\u00ae'@?:$".indexOf(cAt)];
			else
				len += spaceWidth;
		}
		// An empty string gives -1, because the gap term is (0 - 1) * letterSpacing.
		return (len += (str.length() - 1) * letterSpacing);
	}	
	
	
}
