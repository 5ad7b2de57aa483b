package net.rim.device.api.system;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Stand-in for the device's encoded image; javax.imageio decodes it. */
public class EncodedImage {
    private final BufferedImage image;

    private EncodedImage(BufferedImage image) {
        this.image = image;
    }

    public static EncodedImage createEncodedImage(byte[] data, int offset, int length) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data, offset, length));
            if (image == null) {
                throw new IllegalArgumentException("No decoder for this image format");
            }
            return new EncodedImage(image);
        } catch (IOException e) {
            throw new IllegalArgumentException(e.toString());
        }
    }

    /** The decoded image is always the full image, whatever mode is asked for. */
    public void setDecodeMode(int mode) {
    }

    public Bitmap getBitmap() {
        return new Bitmap(image);
    }
}
