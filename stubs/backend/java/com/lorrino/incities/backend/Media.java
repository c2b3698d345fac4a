// Stands in for the app server's image and video hosting: files made in memory at startup, served under /media/.
package com.lorrino.incities.backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Holds the bytes of every media file the seed names. Images are plain solid-colour pictures of
 * the seed's size; videos are a tiny placeholder file.
 */
final class Media {

    static final class Item {
        final byte[] bytes;
        final String contentType;
        final int width;
        final int height;

        Item(byte[] bytes, String contentType, int width, int height) {
            this.bytes = bytes;
            this.contentType = contentType;
            this.width = width;
            this.height = height;
        }
    }

    private final Map<String, Item> items = new HashMap<>();

    /** Draws a solid image and encodes it in the format its file name ends with (png, jpg or gif). */
    void addImage(String name, String colour, int width, int height) throws IOException {
        String format = format(name);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(colour));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(image, format, out)) {
            throw new IOException("No image writer for " + name);
        }
        String type = "jpg".equals(format) ? "image/jpeg" : "image/" + format;
        items.put(name, new Item(out.toByteArray(), type, width, height));
    }

    /** A placeholder video: an MP4 file-type box followed by the file's name. */
    void addVideo(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        out.write(ftyp, 0, ftyp.length);
        byte[] label = name.getBytes(StandardCharsets.UTF_8);
        int size = 8 + label.length;
        out.write(new byte[]{(byte) (size >>> 24), (byte) (size >>> 16), (byte) (size >>> 8), (byte) size,
                'f', 'r', 'e', 'e'}, 0, 8);
        out.write(label, 0, label.length);
        items.put(name, new Item(out.toByteArray(), "video/mp4", 0, 0));
    }

    Item get(String name) {
        return items.get(name);
    }

    private static String format(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) {
            return "png";
        } else if (lower.endsWith(".gif")) {
            return "gif";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "jpg";
        }
        throw new IllegalArgumentException("Unknown image type: " + name);
    }
}
