/*
 * Wraps the device's small proportional font, in plain and bold, with one text color and draws
 * with it. It draws single strings centered on a point, and stacks lines downward inside a clip
 * rectangle, where the leading lines can be bold. GameCanvas holds one shared instance and also
 * uses its widths to size the loading bar.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRenderer
{
    /**
     * Red, green and blue parts copied from the constructor argument, which must have at least
     * three entries.
     */
    public int[] colors = new int[3];
    public Font font;
    public Font boldFont;

    public TextRenderer(int[] color) {
        colors[0] = color[0];
        colors[1] = color[1];
        colors[2] = color[2];
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    public final int getFontHeight() {
        return font.getHeight();
    }

    public final void drawText(Graphics graphics, String text, int x, int y) {
        graphics.setFont(font);
        graphics.setColor(colors[0], colors[1], colors[2]);
        // The text hangs from its bottom edge, so adding half the font height centers it
        // vertically on y.
        graphics.drawString(text, x, y + font.getHeight() / 2, Graphics.HCENTER | Graphics.BOTTOM);
        // Leaves the color set to red after drawing, so later drawing on the same Graphics starts
        // from red unless it sets a color of its own.
        graphics.setColor(255, 0, 0);
    }

    public final void drawTextLines(Graphics graphics, StringBuffer[] lines, int lineCount, int boldUntil, int x, int y,
            int width, int height, int clipX, int clipY, int bottomMargin) {
        graphics.setColor(colors[0], colors[1], colors[2]);
        int altotexto = 0;
        int fClipX = graphics.getClipX();
        int fClipY = graphics.getClipY();
        int fClipWidth = graphics.getClipWidth();
        int fClipHeight = graphics.getClipHeight();
        graphics.setClip(clipX, clipY, width, height);
        for (int k = 0; k < lineCount; ++k) {
            if (k <= boldUntil) {
                graphics.setFont(boldFont);
            } else {
                graphics.setFont(font);
            }
            int pInicial = y + altotexto;
            if (pInicial >= clipY - font.getHeight() / 2 && pInicial <= GameCanvas.screenHeight - bottomMargin) {
                int tamanio = lines[k].toString().toCharArray().length;
                if (tamanio > 0) {
                    graphics.drawChars(lines[k].toString().toCharArray(), 0, tamanio, x, pInicial, Graphics.HCENTER | Graphics.TOP);
                }
            } //Deja de dibujar al pasar la altura limite de la pantalla
            else if (pInicial > GameCanvas.screenHeight - bottomMargin) {
                break;
            }
            altotexto += font.getHeight() + 2;
        }
        graphics.setClip(fClipX, fClipY, fClipWidth, fClipHeight);
    }

    public final int normalWidth(String text) {
        return font.stringWidth(text);
    }

    public final int boldWidth(String text) {
        return boldFont.stringWidth(text);
    }

    
}
