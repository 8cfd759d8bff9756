/*
 * Decodes a GIF with a fresh ImageIO reader on each read call, drawing every image at its offset
 * onto one ARGB canvas and storing a copy of the canvas after each image. The image's disposal
 * method then decides whether its area is cleared, the canvas rolled back, or everything left for
 * the next image. read must run before the getters, and a later read replaces earlier results.
 */
package com.calrefen.image;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

/**
 * Reads every frame of a GIF file through the JDK's ImageIO GIF reader. Each frame is composed
 * onto the logical screen, so all frames have the frame size and show the full picture.
 */
public class GifDecoder {
    /**
     * Full-canvas snapshots, one per image, index-aligned with delays.
     */
    private final List<BufferedImage> frames = new ArrayList<BufferedImage>();
    private final List<Integer> delays = new ArrayList<Integer>();
    /**
     * Null until read has parsed the logical screen descriptor.
     */
    private Dimension frameSize;

    /**
     * 读取GIF文件的所有帧
     * @param path GIF文件路径
     * @throws IOException 如果文件无法读取
     */
    public void read(String path) throws IOException {
        // Cleared first so a second read does not append to the frames of the previous file.
        frames.clear();
        delays.clear();
        ImageInputStream input = new FileImageInputStream(new File(path));
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try {
            reader.setInput(input);
            IIOMetadataNode screen = child((IIOMetadataNode) reader.getStreamMetadata()
                    .getAsTree("javax_imageio_gif_stream_1.0"), "LogicalScreenDescriptor");
            frameSize = new Dimension(Integer.parseInt(screen.getAttribute("logicalScreenWidth")),
                    Integer.parseInt(screen.getAttribute("logicalScreenHeight")));
            BufferedImage canvas = new BufferedImage(frameSize.width, frameSize.height, BufferedImage.TYPE_INT_ARGB);
            // Passing true lets the reader scan the whole stream to count the images.
            int n = reader.getNumImages(true);
            for (int i = 0; i < n; i++) {
                IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                IIOMetadataNode descriptor = child(root, "ImageDescriptor");
                IIOMetadataNode control = child(root, "GraphicControlExtension");
                int x = Integer.parseInt(descriptor.getAttribute("imageLeftPosition"));
                int y = Integer.parseInt(descriptor.getAttribute("imageTopPosition"));
                // An image without a control extension is treated as disposal none, so it stays on
                // the canvas.
                String disposal = control == null ? "none" : control.getAttribute("disposalMethod");
                // GIF delays are in hundredths of a second; they are kept in milliseconds.
                delays.add(control == null ? 0 : Integer.parseInt(control.getAttribute("delayTime")) * 10);

                // Snapshot taken before drawing, because restoreToPrevious rolls the canvas back
                // to its state without this image.
                BufferedImage previous = disposal.equals("restoreToPrevious") ? copy(canvas) : null;
                BufferedImage image = reader.read(i);
                Graphics2D g = canvas.createGraphics();
                g.drawImage(image, x, y, null);
                // Stored as a copy because the canvas keeps changing with the following images.
                frames.add(copy(canvas));
                // Writes fully transparent pixels over only this image's rectangle; a 10x20 image
                // at 5,5 clears x 5 to 14 and y 5 to 24.
                if (disposal.equals("restoreToBackgroundColor")) {
                    g.setComposite(AlphaComposite.Clear);
                    g.fillRect(x, y, image.getWidth(), image.getHeight());
                } else if (previous != null) {
                    // The graphics still points at the old canvas and is disposed just below, so
                    // later images draw on the snapshot.
                    canvas = previous;
                }
                g.dispose();
            }
        } finally {
            reader.dispose();
            input.close();
        }
    }

    public int getFrameCount() {
        return frames.size();
    }

    public Dimension getFrameSize() {
        return frameSize;
    }

    public BufferedImage getFrame(int index) {
        return frames.get(index);
    }

    /**
     * @param index 帧序号
     * @return 该帧的显示时长（毫秒）
     */
    public int getDelay(int index) {
        return delays.get(index);
    }

    /**
     * Returns the first element with this name anywhere below node, or null when there is none.
     */
    private static IIOMetadataNode child(IIOMetadataNode node, String name) {
        return (IIOMetadataNode) node.getElementsByTagName(name).item(0);
    }

    /**
     * Copies into a new ARGB image, so stored frames do not share pixels with the canvas.
     */
    private static BufferedImage copy(BufferedImage image) {
        BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return result;
    }
}
