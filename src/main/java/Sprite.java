/*
 * Loads a PNG sprite sheet laid out as a grid of equal frames and draws one frame at a time by
 * clipping the Graphics to the frame's rectangle and shifting the whole sheet so that frame lands
 * on the target point. Frame width and height are derived from the image size, the column count
 * and the frame count, and the first values are also stored as defaults so reload can restore them
 * after resize has changed the image. loadImage swaps in a different sheet on the same grid,
 * unload drops the image so that drawing does nothing, and the draw methods all restore the
 * caller's clip before returning.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite {

    private Image image;
    public int frameOffsetX;
    public int frameOffsetY;
    public int frameWidth;
    public int frameHeight;
    public int defaultFrameWidth;
    public int defaultFrameHeight;
    private int columns;
    private int totalFrames;
    public byte currentFrame;
    /**
     * Set true by the constructor and loadImage; the draw methods check it along with the image.
     */
    private boolean loaded;
    private String path = "";
    private Image alternateImage = null;

    public Sprite(String imagePath, int totalFrames, int columns) {
        // ".png" is appended here, so callers pass the path without an extension; a failed load
        // leaves image null and both frame sizes 0.
        String fullPath = imagePath + ".png";
        path = fullPath;
        try {
            image = Image.createImage(fullPath);
            System.out.println("Sprite " + fullPath + " cargada");
        } catch (IOException e) {
            System.out.println("Sprite " + fullPath + " no cargada");
        }
        this.totalFrames = totalFrames;
        this.columns = columns;
        frameOffsetX = 0;
        frameOffsetY = 0;
        // Rows are rounded up, so a partial last row still counts; e.g. 5 frames in 2 columns give
        // 3 rows, and a 200x90 sheet gives 100x30 frames. Columns must be non-zero.
        int rows = totalFrames / columns;
        if (totalFrames % columns > 0) {
            rows++;
        }
        if (image != null) {
            frameWidth = image.getWidth() / columns;
            frameHeight = image.getHeight() / rows;
        } else {
            frameHeight = 0;
            frameWidth = 0;
        }
        defaultFrameWidth = frameWidth;
        defaultFrameHeight = frameHeight;
        loaded = true;
        currentFrame = 0;
    }

    public final void reload() {
        try {
            // The stored path already carries ".png", so it is used as it stands.
            image = Image.createImage(path);
            System.out.println("Sprite " + path + " cargada");
        } catch (IOException e) {
            System.out.println("Sprite " + path + " no cargada");
        }
        // The original sheet is back, so its frame size is too, even after a resize.
        frameWidth = defaultFrameWidth;
        frameHeight = defaultFrameHeight;
    }

    public final void loadImage(String fileName) {
        String fullPath = fileName + ".png";
        try {
            // The old sheet is dropped and collected before the new one loads, so both never need
            // memory at once; on failure image stays null.
            image = null;
            System.gc();
            image = Image.createImage(fullPath);
            System.out.println("Sprite " + fullPath + " cargada");
        } catch (IOException e) {
            System.out.println("Sprite " + fullPath + " no cargada");
        }
        frameOffsetX = 0;
        frameOffsetY = 0;
        int rows = totalFrames / columns;
        if (totalFrames % columns > 0) {
            rows++;
        }
        if (image != null) {
            frameWidth = image.getWidth() / columns;
            frameHeight = image.getHeight() / rows;
        } else {
            frameHeight = 0;
            frameWidth = 0;
        }
        loaded = true;
        currentFrame = 0;
    }

    public final void unload() {
        image = null;
        System.out.println("Borradas Imagenes " + path);
    }

    public final void setFrame(byte frameIndex) {
        // An out-of-range index is logged and ignored, leaving the previous frame shown.
        if (frameIndex >= 0 && frameIndex < totalFrames) {
            currentFrame = frameIndex;
        } else {
            System.out.println();
            System.out.println("ERROR -> NUM. FRAME NO EXISTE. FRAME: " + frameIndex);
            System.out.println();
        }
    }

    public final void drawFrame(Graphics g, int x, int y) {
        if (!loaded || image == null) {
            return;
        }
        int origClipX = g.getClipX();
        int origClipY = g.getClipY();
        int origClipWidth = g.getClipWidth();
        int origClipHeight = g.getClipHeight();

        // clipRect intersects with the caller's clip, which is saved above and restored
        // afterwards.
        g.clipRect(x, y, frameWidth, frameHeight);
        int frame = currentFrame;
        // Example: frame 3 with 2 columns and 100x30 frames is column 1, row 1, so the sheet is
        // drawn at (x-100, y-30) and that frame lands at (x, y).
        int col = frame % columns;
        int row = frame / columns;
        int xOffset = col * frameWidth;
        int yOffset = row * frameHeight;
        g.drawImage(image, x - xOffset, y - yOffset, Graphics.TOP | Graphics.LEFT);
        g.setClip(origClipX, origClipY, origClipWidth, origClipHeight);
    }

    public final void drawAlternate(Graphics g, int x, int y) {
        if (!loaded || alternateImage == null) {
            return;
        }
        int origClipX = g.getClipX();
        int origClipY = g.getClipY();
        int origClipWidth = g.getClipWidth();
        int origClipHeight = g.getClipHeight();

        // The clip uses the alternate image's own size, while the frame offsets still come from
        // the main sheet's frame size.
        g.clipRect(x, y, alternateImage.getWidth(), alternateImage.getHeight());
        int frame = currentFrame;
        int col = frame % columns;
        int row = frame / columns;
        int xOffset = col * frameWidth;
        int yOffset = row * frameHeight;
        g.drawImage(alternateImage, x - xOffset, y - yOffset, Graphics.TOP | Graphics.LEFT);
        g.setClip(origClipX, origClipY, origClipWidth, origClipHeight);
    }

    public final void drawClipped(Graphics g, int x, int y, int width, int height) {
        if (!loaded || image == null) {
            return;
        }
        int origClipX = g.getClipX();
        int origClipY = g.getClipY();
        int origClipWidth = g.getClipWidth();
        int origClipHeight = g.getClipHeight();
        g.clipRect(x, y, width, height);
        // The two offsets cancel x and y, so the image is drawn at (frameOffsetX, frameOffsetY)
        // and only the part inside the given rectangle shows.
        int xOffset = x - frameOffsetX;
        int yOffset = y - frameOffsetY;
        g.drawImage(image, x - xOffset, y - yOffset, Graphics.TOP | Graphics.LEFT);
        g.setClip(origClipX, origClipY, origClipWidth, origClipHeight);
    }

    // Nearest-neighbour scaling in 16.16 fixed point, first horizontally, then vertically
    public final void resize(int newWidth, int newHeight) {
        Image scaledImage;
        Image finalImage;
        if (image == null) {
            return;
        }
        int srcWidth = frameWidth;
        int srcHeight = frameHeight;
        scaledImage = Image.createImage(newWidth, srcHeight);
        Graphics g = scaledImage.getGraphics();
        // The source column for each output column is sum >> 16; e.g. frameWidth 40 and newWidth
        // 80 give a scale of 32768, so output columns 0 and 1 both copy source column 0. Only the
        // top-left frame region is sampled, so the result holds a single frame.
        int scale = (srcWidth << 16) / newWidth;
        int sum = 0;
        for (int x = 0; x < newWidth; x++) {
            g.setClip(x, 0, 1, srcHeight);
            int drawX = x - (sum >> 16);
            g.drawImage(image, drawX, 0, Graphics.TOP | Graphics.LEFT);
            sum += scale;
        }
        finalImage = Image.createImage(newWidth, newHeight);
        Graphics g2 = finalImage.getGraphics();
        // The second pass samples rows of the width-scaled image in the same way, one output row
        // at a time.
        scale = (srcHeight << 16) / newHeight;
        sum = 0;
        for (int y = 0; y < newHeight; y++) {
            g2.setClip(0, y, newWidth, 1);
            int drawY = y - (sum >> 16);
            g2.drawImage(scaledImage, 0, drawY, Graphics.TOP | Graphics.LEFT);
            sum += scale;
        }
        // The result is copied into an immutable image, and the frame size becomes the whole new
        // image while the defaults stay for reload.
        image = Image.createImage(finalImage);
        frameWidth = image.getWidth();
        frameHeight = image.getHeight();
    }

    public final void clearAlternate() {
        alternateImage = null;
        System.gc();
    }
}
