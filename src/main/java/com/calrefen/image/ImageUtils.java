/*
 * Scales images to fit inside a box or to fill and crop it exactly, and cuts images into rounded
 * shapes on a transparent background, reading and writing files through ImageIO. The path-based
 * resize branches on the source extension. GIFs are decoded frame by frame, each frame goes
 * through the private BufferedImage resize, and the frames are re-encoded with their own delays.
 * Other formats take a single read, resize and write. Both path-based methods return false when
 * the source file is missing or has no extension.
 */
package com.calrefen.image;

import com.calrefen.Path;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Holds only static helpers and no fields, so each call depends on its arguments alone.
 */
public class ImageUtils {

    /**
     * 生成一个等比例的缩放图片
     * @param srcPath 源文件路径
     * @param dstPath 目标文件路径
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     * @param crop 是否剪切，如果剪切则图片宽高刚好等于$maxWidth和$maxHeight
     * @return 是否成功（gif图片始终返回false）
     * @throws IOException 如果发生Io错误，则抛出
     */
    public static boolean resize(String srcPath, String dstPath, int maxWidth, int maxHeight, boolean crop) throws IOException {
        File srcFile = new File(srcPath);
        if (!srcFile.exists()) {
            return false;
        }
        File dstFile = new File(dstPath);
        // The missing parent folders are created before the extension check, so they can appear
        // even when nothing is written.
        if (dstFile.getParentFile() != null && !dstFile.getParentFile().exists()) {
            dstFile.getParentFile().mkdirs();
        }
        String extension = Path.getExtension(srcFile.getPath());
        if (extension == null || extension.isEmpty())
            return false;

        boolean result = false;
        // The extension test ignores case, so both "GIF" and "gif" take the frame-by-frame path.
        if (extension.equalsIgnoreCase("gif")) {
            try (FileOutputStream fos = new FileOutputStream(dstPath)) {
                AnimatedGifEncoder encoder = new AnimatedGifEncoder();
                encoder.setRepeat(0);
                // The encoder must be started on the stream before any frame is added.
                encoder.start(fos);
                GifDecoder decoder = new GifDecoder();
                decoder.read(srcPath);

                int n = decoder.getFrameCount();
                // The decoder's overall frame size, not each frame's own size, serves as the
                // source size when scaling every frame.
                int srcHeight = (int)decoder.getFrameSize().getHeight();
                int srcWidth = (int)decoder.getFrameSize().getWidth();
                for (int i = 0; i < n; i++) {
                    BufferedImage src = decoder.getFrame(i);
                    // Each output frame keeps the delay of the matching input frame, so the
                    // animation timing is preserved.
                    encoder.setDelay(decoder.getDelay(i));
                    src = resize(src, srcWidth, srcHeight, maxWidth, maxHeight, crop);
                    encoder.addFrame(src);
                }
                // finish must run before the stream is flushed and then closed by the try block.
                encoder.finish();
                fos.flush();
            }
        } else {
            BufferedImage src = ImageIO.read(srcFile);
            int srcHeight = src.getHeight();
            src = resize(src, src.getWidth(), srcHeight, maxWidth, maxHeight, crop);
            // The source extension also serves as the ImageIO format name, so the output keeps the
            // input's format. write returns false when no writer matches that name.
            result = ImageIO.write(src, extension, dstFile);
        }
        return result;
    }

    public static boolean createRoundImage(String srcPath, String dstPath) throws IOException {
        File srcFile = new File(srcPath);
        if (!srcFile.exists()) {
            return false;
        }
        File dstFile = new File(dstPath);
        if (dstFile.getParentFile() != null && !dstFile.getParentFile().exists()) {
            dstFile.getParentFile().mkdirs();
        }

        String extension = Path.getExtension(srcFile.getPath());
        if (extension == null || extension.isEmpty())
            return false;

        BufferedImage src = ImageIO.read(srcFile);
        src = createRoundImage(src);
        // The output is always PNG, whatever the input format, because the corners outside the
        // rounded shape need an alpha channel.
        return ImageIO.write(src, "png", dstFile);
    }

    public static BufferedImage createRoundImage(BufferedImage src) {
        int w = src.getWidth();
        int h = src.getHeight();
        //先生成一个透明内容图象
        BufferedImage output = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = output.createGraphics();
        //设置透明
        int border = w>h ? w : h;
        // With Src, the opaque white shape replaces the fully transparent pixels, and everything
        // outside the shape stays transparent.
        g2d.setComposite(AlphaComposite.Src);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor(Color.WHITE);
        g2d.fill(new RoundRectangle2D.Float(0, 0, w, h, border, border));
        // SrcAtop draws the source only where the shape already has alpha, so the image takes on
        // the shape's outline and antialiased edge.
        g2d.setComposite(AlphaComposite.SrcAtop);
        g2d.drawImage(src, 0, 0, null);
        g2d.dispose();
        return output;
    }

    /**
     * Computes the target size from the limits, scales the image, optionally crops the centre, and
     * redraws the result into a new image of the source's pixel type. A limit of zero means
     * "follow the aspect ratio". At least one limit must be positive, because getScaledInstance
     * rejects a zero width or height.
     */
    private static BufferedImage resize(BufferedImage source, int srcWidth, int srcHeight, int maxWidth, int maxHeight, boolean crop) {
        int width = maxWidth;
        int height = maxHeight;
        // Example: a 1000x500 source with maxWidth 200 and maxHeight 0 gives height 500 * 0.2 =
        // 100, so the result is 200x100.
        if (maxHeight == 0 && maxWidth > 0) {
            //将宽度缩放到maxWidth，高度等比例缩放
            height = (int) (srcHeight * ((float)maxWidth / srcWidth));
        } else if (maxHeight > 0 && maxWidth == 0) {
            //将高度缩放到maxHeight，宽度等比例缩放
            width = (int) (srcWidth * ((float)maxHeight / srcHeight));
        } else if (maxHeight > 0 && maxWidth > 0) {
            float srcRatio = (float)srcWidth / srcHeight;
            float maxRatio = (float)maxWidth / maxHeight;
            // Fit mode: the side that is relatively too long is pinned to its limit. For example,
            // 1000x500 (ratio 2.0) into 800x800 (ratio 1.0) gives height 800 / 2 = 400, so the
            // result is 800x400.
            if (!crop) {
                if (srcRatio < maxRatio) {
                    width = (int)(maxHeight * srcRatio);
                } else {
                    height = (int)(maxWidth / srcRatio);
                }
            } else {
                // Fill mode: the shorter side is pinned and the other side overshoots. The same
                // 1000x500 into 800x800 gives width 800 * 2 = 1600, so the image is 1600x800
                // before cropping.
                if (srcRatio < maxRatio) {
                    height = (int)(maxWidth / srcRatio);
                } else {
                    width = (int)(maxHeight * srcRatio);
                }
            }
        }
        Image image = source.getScaledInstance(width, height, Image.SCALE_SMOOTH);
        if (crop && maxWidth > 0 && maxHeight > 0) {
            //从缩放后的图片中间剪切出目标大小
            CropImageFilter cropFilter = new CropImageFilter((width - maxWidth) / 2, (height - maxHeight) / 2, maxWidth, maxHeight);
            image = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(image.getSource(),
                    cropFilter));
        } else {
            // Without cropping, the destination is exactly the scaled size rather than the limit
            // box.
            maxWidth = width;
            maxHeight = height;
        }
        int imageType = source.getType();
        BufferedImage dest;
        // A custom-type image cannot be recreated from its type constant, so a compatible raster
        // is built from its color model instead.
        if (imageType == BufferedImage.TYPE_CUSTOM) {
            ColorModel cm = source.getColorModel();
            WritableRaster raster = cm.createCompatibleWritableRaster(maxWidth, maxHeight);
            boolean alphaPremultiplied = cm.isAlphaPremultiplied();
            dest = new BufferedImage(cm, raster, alphaPremultiplied, null);
        } else {
            dest = new BufferedImage(maxWidth, maxHeight, imageType);
        }
        Graphics2D g = dest.createGraphics();
        // Drawing at maxWidth x maxHeight fills the whole destination with the scaled or cropped
        // image.
        g.drawImage(image, 0, 0, maxWidth, maxHeight, null);
        g.dispose();
        return dest;
    }

    public static void main(String[] args) throws IOException {
        // Demonstrates the two steps in sequence: a crop-resize to 800x800, then the rounded PNG
        // made from that result.
        ImageUtils.resize("/Users/demo/Desktop/1.jpg", "/Users/demo/Desktop/11.jpg", 800, 800, true);
        ImageUtils.createRoundImage("/Users/demo/Desktop/11.jpg", "/Users/demo/Desktop/22.png");
    }
}
