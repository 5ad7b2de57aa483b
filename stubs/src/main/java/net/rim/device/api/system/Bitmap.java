package net.rim.device.api.system;

import java.awt.image.BufferedImage;

/** Stand-in for the device's bitmap, held as a java.awt image. */
public class Bitmap {
    private final BufferedImage image;

    Bitmap(BufferedImage image) {
        this.image = image;
    }

    /** The device's icons are not rebuilt: each one is a blank 32 by 32 image. */
    public static Bitmap getPredefinedBitmap(int id) {
        return new Bitmap(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public int getBitsPerPixel() {
        return image.getColorModel().getPixelSize();
    }

    public int getType() {
        return image.getType();
    }

    public boolean hasAlpha() {
        return image.getColorModel().hasAlpha();
    }

    public void getARGB(int[] argbData, int offset, int scanLength, int x, int y, int width, int height) {
        image.getRGB(x, y, width, height, argbData, offset, scanLength);
    }
}
