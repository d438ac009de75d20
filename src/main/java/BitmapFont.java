import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A bitmap font loaded from a single resource. The resource starts with the
 * glyph metrics, six bytes per glyph, followed by the PNG image that holds
 * the glyphs. The metrics end where the PNG signature begins.
 * Each metric entry has the following format:
 * 
 * byte	   | purpose
 * --------+--------------------------------------------------------------------
 * 1    	 | the character code represented by this entry
 * 2		 | the x location of the glyph in the bitmap sheet
 * 3		 | the y location of the glyph in the bitmap sheet
 * 4         | the width of the glyph
 * 5		 | the height of the glyph
 * 6         | the vertical offset at which the glyph is drawn
 */
public final class BitmapFont {

    /**
     * Indexed by character code; each slot holds sheet x, sheet y, width, height and vertical
     * offset, or null when the font has no glyph for that code.
     */
    private int[][] glyphMetrics;
    private Image sheet;
    private int height;
    private int spacing = 1;

	private static final byte SIGNATURE_0 = (byte) 0x89;
	private static final byte SIGNATURE_1 = (byte) 'P';
	private static final byte SIGNATURE_2 = (byte) 'N';
	private static final byte SIGNATURE_3 = (byte) 'G';

    private BitmapFont(String location, int height) {
        this.height = height;
        
        byte[] data = null;
		InputStream in;
		int pos = 0;
		int i;
		int imgLen;

		try {
			if ((in = getClass().getResourceAsStream(location)) == null) {
				throw new IOException();
			}

			// read the file
			int max = 0;
			try {
				max = in.available();
			} catch (IOException exception) {
				exception.printStackTrace();
			}
			// The buffer is sized from available(), and a single read call fills it with the whole
			// resource.
			data = new byte[max];
			try {
				in.read(data);
			} catch (IOException exception) {
				exception.printStackTrace();
			}

			if (in != null)
				try {
					in.close();
				} catch (IOException exception) {
					exception.printStackTrace();
				}

			glyphMetrics = new int[255][];
			i = 0;
			pos = 0;

			// Steps through the data in six-byte entries and stops when the four bytes at the
			// current entry start match the PNG signature. The signature is checked only at
			// multiples of six, so the metrics block must be a whole number of entries.
			while ((((data[pos + i] & 0xff) != (SIGNATURE_0 & 0xff))
					|| ((data[pos + i + 1] & 0xff) != (SIGNATURE_1 & 0xff))
					|| ((data[pos + i + 2] & 0xff) != (SIGNATURE_2 & 0xff)) || ((data[pos
					+ i + 3] & 0xff) != (SIGNATURE_3 & 0xff))) ) {
				// The first byte of the entry picks the slot. A later entry with the same code
				// replaces the earlier one.
				glyphMetrics[data[pos + i]] = new int[5];
				glyphMetrics[data[pos + i]][0] = (data[pos + i + 1] & 0xff);
				glyphMetrics[data[pos + i]][1] = (data[pos + i + 2] & 0xff);
				glyphMetrics[data[pos + i]][2] = (data[pos + i + 3] & 0xff);
				glyphMetrics[data[pos + i]][3] = (data[pos + i + 4] & 0xff);
				glyphMetrics[data[pos + i]][4] = (data[pos + i + 5] & 0xff);
				i = i + 6;
			}
			// pos is now the first signature byte. For example, 10 glyphs take 60 bytes, so the
			// image is bytes 60 to the end.
			pos = pos + i;
			imgLen = data.length - pos;
			byte[] fntImg = new byte[imgLen];
			System.arraycopy(data, pos, fntImg, 0, imgLen);
			sheet = Image.createImage(fntImg, 0, fntImg.length);

		} catch (IOException e) {
			// Lets the checked IOException leave the constructor without a throws clause.
			throw BitmapFont.<RuntimeException>rethrow(e);
		}
    }
    
    /**
     * Loads a BitmapFont from the given resource.
     * The height argument is ignored; a height of 16 is always used.
     * @param location the location of the font resource
     * @param height ignored
     * @return the loaded <code>BitmapFont</code>
     */
    public static BitmapFont load(String location, int height) {
		return new BitmapFont(location, 16);
    }

	
	/**
	 * Draws the specified String at the given anchor point. Anchors outside
	 * the supported combinations are reported and nothing is drawn.
	 */
	public final void drawText(Graphics g, String str, int x, int y, int anchor) {
		int space = spacing;

		int dx, dy;
        try{
			// Exactly one horizontal flag must be set. LEFT|RIGHT, for example, matches no case.
			switch (anchor & (Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER)) {
				case Graphics.LEFT :
				case Graphics.RIGHT :
				case Graphics.HCENTER :
					// ok
					break;
	
				default :
					throw new IllegalArgumentException();
			}
	
			switch (anchor & (Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM)) {
				case Graphics.TOP :
				case Graphics.VCENTER :
				case Graphics.BOTTOM :
					// ok
					break;
	
				default :
					throw new IllegalArgumentException();
			}
	
			// apply anchor x and y
			dx = 0;
			// compute the width
			final int width = measureWidth(str);
			// For example, HCENTER with a width of 41 moves x left by 20.
			if ((anchor & Graphics.RIGHT) != 0) {
				dx -= width;
			} else if ((anchor & Graphics.HCENTER) != 0) {
				dx -= width >> 1;
			}
			x += dx;
	
			dy = 0;
			// Vertical anchoring uses the font height, not the glyph heights. With 16, BOTTOM
			// moves y up 16 and VCENTER moves it up 8.
			if ((anchor & Graphics.BOTTOM) != 0) {
				dy -= height;
			} else if ((anchor & Graphics.VCENTER) != 0) {
				dy -= height >> 1;
			}
			y += dy;
	
			drawGlyphs(g, str, x, y, space);
		}
		catch (IllegalArgumentException e)
		{
			System.out.println("\u95bf\u6c31\u5063\u6d93\u5d85\u608e\u5a09\ufffd");
		}
	}

	
	/**
	 * Draws the glyphs of the string
	 * 
	 * @param g
	 *          Graphics on which to draw
	 * @param str
	 *          String to draw
	 * @param x
	 *          x position of the top-left corner
	 * @param y
	 *          y position of the top-left corner
	 * @param space
	 *          the spacing between letters
	 */
	private void drawGlyphs(Graphics g, String str, int x, int y, int space) {
		int offset = 0;

		// The caller's clip is saved once, because each glyph narrows the clip to its own cell. It
		// is restored after the loop.
		int[] parentClip = new int[4];
		// parent clip
		parentClip[0] = g.getClipX();
		parentClip[1] = g.getClipY();
		parentClip[2] = g.getClipWidth();
		parentClip[3] = g.getClipHeight();

		// draw it character by character
		for (int i = 0; i < str.length(); i++) {
			// A code of 255 or more is out of range and a missing glyph is null. Either one is
			// logged below, and that character is skipped without moving the pen.
			try {
				// get clipping region of glyph
				final int currentGlyphWidth = glyphMetrics[str.charAt(i)
						& Integer.MAX_VALUE][2];
				final int currentGlyphHeight = glyphMetrics[str.charAt(i)
						& Integer.MAX_VALUE][3];

				final int pc0 = parentClip[0];
				final int pc1 = parentClip[1];
				final int pc2 = parentClip[2];
				final int pc3 = parentClip[3];

				final int glyphTransY = y
						+ glyphMetrics[str.charAt(i) & Integer.MAX_VALUE][4];
				final int glyphTransX = x + offset;

				final int[] intersectedClip = new int[4];
				// The glyph cell is intersected with the saved clip so no glyph draws outside the
				// caller's clip.
				intersectedClip[0] = pc0 > glyphTransX ? pc0 : glyphTransX;
				intersectedClip[1] = pc1 > glyphTransY ? pc1 : glyphTransY;
				intersectedClip[2] = ((pc0 + pc2) < (glyphTransX + currentGlyphWidth)
						? (pc0 + pc2)
						: (glyphTransX + currentGlyphWidth))
						- intersectedClip[0];
				intersectedClip[3] = ((pc1 + pc3) < (glyphTransY + currentGlyphHeight)
						? (pc1 + pc3)
						: (glyphTransY + currentGlyphHeight))
						- intersectedClip[1];
				
			    g.setClip(intersectedClip[0], intersectedClip[1],
					    intersectedClip[2], intersectedClip[3]);
	
				// draw image
				g.drawImage(sheet, x + offset - glyphMetrics[str.charAt(i)
						& Integer.MAX_VALUE][0],// adjust graphics origin by glyph x offset
						y - glyphMetrics[str.charAt(i) & Integer.MAX_VALUE][1]// adjust graphics origin by glyph y offset
								+ glyphMetrics[str.charAt(i) & Integer.MAX_VALUE][4],// glyph image y offset
						Graphics.LEFT | Graphics.TOP);
				// The pen advances by glyph width plus spacing. Spaces get 3 more pixels.
				offset += glyphMetrics[str.charAt(i) & Integer.MAX_VALUE][2] + space;
				
				// spaces get extra width
				if ((str.charAt(i) & Integer.MAX_VALUE) == 32)
					offset += 3;
			} catch (NullPointerException | ArrayIndexOutOfBoundsException ex) {
				System.out.println("'" + str.charAt(i) + "'("									+ i + ")"
								+ " cannot be found in the font.");
			}
		}
		// restore parent clip
		g.setClip(parentClip[0], parentClip[1], parentClip[2],
				parentClip[3]);
	}
	
	private int measureWidth(String str) {
		int w = 0;
		for (int i = 0; i < str.length(); i++) {
			try {
				w += glyphMetrics[str.charAt(i) & Integer.MAX_VALUE][2] + spacing;
			}
			catch (NullPointerException | ArrayIndexOutOfBoundsException ex) {
				System.out.println("'" + str.charAt(i) + "' cannot be found in the font.");
			}
		}
		// The spacing after the last glyph is removed. Two glyphs of width 5 with spacing 1 give
		// 11, and an empty string gives -1.
		return w - spacing;
	}

	// Throws the given exception without requiring it to be declared.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
