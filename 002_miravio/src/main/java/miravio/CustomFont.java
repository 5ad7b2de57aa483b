package miravio;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Bitmap font read from an image of the printable ASCII characters, space to tilde, in cells 16
 * dots wide and as high as the image: white glyphs on black. The print code turns white pixels
 * into dots, so a cell's black ground prints nothing and each cell drawn covers what was there.
 */
public class CustomFont {
	private static final int CELL_WIDTH = 16;
	private Image glyphs;

	private CustomFont(Image glyphs) {
		this.glyphs = glyphs;
	}

	/**
	 * Reads the image from the application's resources. The image fixes the size and style of the
	 * font, so the size and style asked for are not read.
	 */
	public static CustomFont getFont(String imageName, int size, int style) throws IOException {
		InputStream image = CustomFont.class.getResourceAsStream(imageName);
		if (image == null) {
			throw new IOException(imageName + " could not be found");
		}
		try {
			return new CustomFont(Image.createImage(image));
		} finally {
			image.close();
		}
	}

	/**
	 * Draws one cell per character with its top left corner at x, y, the only anchor the print
	 * code uses. A character the image lacks is drawn as '?'.
	 */
	public void drawString(Graphics g, String text, int x, int y, int anchor) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < ' ' || c > '~') {
				c = '?';
			}
			g.drawRegion(glyphs, (c - ' ') * CELL_WIDTH, 0, CELL_WIDTH, glyphs.getHeight(), Sprite.TRANS_NONE,
					x + i * CELL_WIDTH, y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
