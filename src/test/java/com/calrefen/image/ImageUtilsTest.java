/*
 * Checks ImageUtils on solid-colour images drawn in memory and saved in a JUnit temporary folder.
 * image fills a canvas with one colour. file saves it with ImageIO. resized runs ImageUtils.resize
 * into an out subfolder and reads the result back. Nothing here creates that subfolder, so the
 * passing assertions require ImageUtils to write into a directory that does not exist yet. The
 * tests cover fitting and cropping of PNG and JPEG, frame-by-frame resizing of an animated GIF,
 * and round images in memory and on disk.
 */
package com.calrefen.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static BufferedImage image(int width, int height, int type, Color color) {
        BufferedImage image = new BufferedImage(width, height, type);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return image;
    }

    private String file(BufferedImage image, String name) throws Exception {
        File file = new File(folder.getRoot(), name);
        // The format name given to ImageIO is whatever follows the last dot, so a.png writes PNG
        // and a.jpg writes JPEG; a name with no dot passes the whole name.
        ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1), file);
        return file.getPath();
    }

    private BufferedImage resized(String src, String name, int maxWidth, int maxHeight, boolean crop) throws Exception {
        String dst = folder.getRoot() + "/out/" + name;
        // assertTrue stops the test here if resize reports failure, before the read is attempted.
        assertTrue(ImageUtils.resize(src, dst, maxWidth, maxHeight, crop));
        return ImageIO.read(new File(dst));
    }

    @Test
    public void resizesPngAndJpegWithinTheBox() throws Exception {
        String png = file(image(160, 90, BufferedImage.TYPE_INT_ARGB, Color.GREEN), "a.png");
        String jpg = file(image(160, 90, BufferedImage.TYPE_INT_RGB, Color.GREEN), "a.jpg");
        // Fitting 160x90 into 80x80 without crop scales by 0.5, giving 80x45. The pixel at (40,
        // 22) lies near the centre and must stay opaque pure green.
        BufferedImage fit = resized(png, "fit.png", 80, 80, false);
        assertEquals(80, fit.getWidth());
        assertEquals(45, fit.getHeight());
        assertEquals(0xff00ff00, fit.getRGB(40, 22));
        // With crop the output fills the whole 80x80 box. The JPEG pixel is checked only for a
        // green channel above 200 because lossy compression shifts exact values.
        BufferedImage crop = resized(jpg, "crop.jpg", 80, 80, true);
        assertEquals(80, crop.getWidth());
        assertEquals(80, crop.getHeight());
        assertTrue(new Color(crop.getRGB(40, 40)).getGreen() > 200);
        // A max width of 0 leaves height as the only bound: 90 to 45 halves the width too, giving
        // 80.
        BufferedImage byHeight = resized(png, "h.png", 0, 45, false);
        assertEquals(80, byHeight.getWidth());
        assertEquals(45, byHeight.getHeight());
        // The same zero width with crop must also give 80 wide.
        assertEquals(80, resized(png, "hc.png", 0, 45, true).getWidth());
        // A missing source file must make resize return false rather than throw.
        assertFalse(ImageUtils.resize(folder.getRoot() + "/none.png", folder.getRoot() + "/x.png", 10, 10, false));
    }

    @Test
    public void resizesAnimatedGifFrameByFrame() throws Exception {
        String src = folder.getRoot() + "/in.gif";
        FileOutputStream fos = new FileOutputStream(src);
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.setRepeat(0);
        encoder.start(fos);
        Color[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            encoder.setDelay(100 * (i + 1));
            encoder.addFrame(image(120, 60, BufferedImage.TYPE_INT_RGB, colors[i]));
        }
        encoder.finish();
        fos.close();

        String dst = folder.getRoot() + "/out/out.gif";
        // The GIF branch writes the file and returns false, as its documentation says.
        assertFalse(ImageUtils.resize(src, dst, 60, 60, false));
        // Fitting 120x60 into 60x60 gives 60x30. Each frame must keep its delay and its colour at
        // the centre (30, 15).
        GifDecoder decoder = new GifDecoder();
        decoder.read(dst);
        assertEquals(3, decoder.getFrameCount());
        assertEquals(60, decoder.getFrameSize().width);
        assertEquals(30, decoder.getFrameSize().height);
        for (int i = 0; i < colors.length; i++) {
            assertEquals(100 * (i + 1), decoder.getDelay(i));
            assertEquals(colors[i].getRGB(), decoder.getFrame(i).getRGB(30, 15));
        }
        // With crop the frames fill the 20x20 box, checked on the last frame; the return value is
        // not checked here.
        ImageUtils.resize(src, dst, 20, 20, true);
        decoder.read(dst);
        assertEquals(3, decoder.getFrameCount());
        assertEquals(20, decoder.getFrame(2).getWidth());
        assertEquals(20, decoder.getFrame(2).getHeight());
    }

    @Test
    public void makesRoundImages() throws Exception {
        BufferedImage round = ImageUtils.createRoundImage(image(100, 100, BufferedImage.TYPE_INT_RGB, Color.RED));
        // A square source becomes a circle: the corner (0, 0) has alpha 0, while the centre stays
        // opaque red.
        assertEquals(0, round.getRGB(0, 0) >>> 24);
        assertEquals(0xffff0000, round.getRGB(50, 50));

        String src = file(image(100, 60, BufferedImage.TYPE_INT_RGB, Color.RED), "r.jpg");
        File dst = new File(folder.getRoot(), "out/r.png");
        // The file form must write an alpha channel, so the PNG keeps width 100 with a transparent
        // corner and an opaque centre at (50, 30).
        assertTrue(ImageUtils.createRoundImage(src, dst.getPath()));
        BufferedImage read = ImageIO.read(dst);
        assertEquals(100, read.getWidth());
        assertEquals(0, read.getRGB(0, 0) >>> 24);
        assertEquals(255, read.getRGB(50, 30) >>> 24);
        // A missing source makes the file form return false.
        assertFalse(ImageUtils.createRoundImage(folder.getRoot() + "/none.jpg", dst.getPath()));
    }
}
