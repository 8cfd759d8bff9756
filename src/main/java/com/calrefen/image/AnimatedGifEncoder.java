package com.calrefen.image;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

/**
 * Writes frames as an animated GIF through the JDK's ImageIO GIF writer: call start, then
 * setDelay and addFrame for each frame, then finish.
 */
public class AnimatedGifEncoder {
    /**
     * At -1 no NETSCAPE loop block is written, so viewers play the frames once. At 0 or above the
     * value is written as the loop count.
     */
    private int repeat = -1;
    private int delay = 0;
    private boolean firstFrame;
    private ImageWriter writer;
    private ImageOutputStream output;

    /**
     * 设置循环次数，0表示无限循环，-1（默认）表示不循环
     * @param repeat 循环次数
     */
    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    /**
     * 设置之后添加的帧的显示时长
     * @param delay 毫秒
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * 开始向输出流写入GIF，输出流由调用者关闭
     * @param os 输出流
     * @throws IOException 如果写入失败
     */
    public void start(OutputStream os) throws IOException {
        // Takes the first GIF writer ImageIO finds; next() throws NoSuchElementException if there
        // is none.
        writer = ImageIO.getImageWritersByFormatName("gif").next();
        output = new MemoryCacheImageOutputStream(os);
        writer.setOutput(output);
        writer.prepareWriteSequence(null);
        firstFrame = true;
    }

    /**
     * start must run first, because writer is null until then. Each frame takes the delay that was
     * set most recently.
     */
    public void addFrame(BufferedImage image) throws IOException {
        IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null);
        String format = metadata.getNativeMetadataFormatName();
        IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(format);
        IIOMetadataNode control = child(root, "GraphicControlExtension");
        // Each frame is a whole picture, so the area is cleared before the next one is drawn.
        control.setAttribute("disposalMethod", "restoreToBackgroundColor");
        // GIF keeps delays in hundredths of a second, and integer division drops the rest: 75 ms
        // becomes 7 (70 ms), and anything under 10 ms becomes 0.
        control.setAttribute("delayTime", String.valueOf(delay / 10));
        // The loop block goes only into the first frame's metadata, so it is written once.
        if (firstFrame && repeat >= 0) {
            IIOMetadataNode extension = new IIOMetadataNode("ApplicationExtension");
            extension.setAttribute("applicationID", "NETSCAPE");
            extension.setAttribute("authenticationCode", "2.0");
            // Sub-block id 1, then the count as a little-endian 16-bit value, so 300 becomes bytes
            // 1, 44, 1. Counts above 65535 keep only their low 16 bits.
            extension.setUserObject(new byte[]{1, (byte) (repeat & 0xff), (byte) ((repeat >> 8) & 0xff)});
            child(root, "ApplicationExtensions").appendChild(extension);
        }
        metadata.setFromTree(format, root);
        writer.writeToSequence(new IIOImage(image, null, metadata), null);
        firstFrame = false;
    }

    /**
     * 结束写入并刷新到输出流
     * @throws IOException 如果写入失败
     */
    public void finish() throws IOException {
        // The sequence must end before the stream is closed, so the GIF trailer still reaches the
        // output.
        writer.endWriteSequence();
        // Closing the cache stream flushes it and leaves the caller's stream open.
        output.close();
        writer.dispose();
    }

    /**
     * Finds the first node with that name at any depth below, or appends an empty one, so
     * attributes can always be set on the result.
     */
    private static IIOMetadataNode child(IIOMetadataNode node, String name) {
        IIOMetadataNode result = (IIOMetadataNode) node.getElementsByTagName(name).item(0);
        if (result == null) {
            result = new IIOMetadataNode(name);
            node.appendChild(result);
        }
        return result;
    }
}
