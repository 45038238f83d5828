/*
 * Stand-in for PDFjet's com.pdfjet.Image on Apache PDFBox: a JPEG (type 0) or PNG (type 1)
 * image read from a stream and embedded as a PDImageXObject. JPEG data is embedded as it is
 * (DCTDecode); PNG data is decoded here and embedded deflated, with its transparency as a soft
 * mask. Both are read without java.awt/ImageIO. As in PDFjet, one pixel is one point until
 * scaleBy is called, and the position is the image's top left corner (origin at the top left of
 * the page, y down).
 */
package com.pdfjet;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.graphics.color.PDColorSpace;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceCMYK;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceGray;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

public class Image {
    /** PDFjet's ImageType values the app uses. */
    private static final int JPG = 0;
    private static final int PNG = 1;

    private final PDImageXObject xObject;
    private double x;
    private double y;
    private double w;
    private double h;

    /**
     * Reads the whole stream (it is closed) and embeds the image in the PDF.
     *
     * @param imageType 0 for JPEG, 1 for PNG
     */
    public Image(PDF pdf, InputStream inputStream, int imageType) throws IOException {
        byte[] data;
        try {
            data = readAll(inputStream);
        } finally {
            inputStream.close();
        }
        if (imageType == JPG) {
            xObject = jpeg(pdf.document, data);
        } else if (imageType == PNG) {
            xObject = png(pdf.document, data);
        } else {
            // Only JPEG and PNG data can be read here, and any other type, including PDFjet's BMP
            // image type, throws IllegalArgumentException, whereas PDFjet's Image also reads BMP
            // images.
            throw new IllegalArgumentException("Unsupported image type: " + imageType);
        }
        w = xObject.getWidth();
        h = xObject.getHeight();
    }

    public void setPosition(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /** Multiplies the width and height by the factor. */
    public void scaleBy(double factor) {
        w *= factor;
        h *= factor;
    }

    public float getWidth() {
        return (float) w;
    }

    public float getHeight() {
        return (float) h;
    }

    public void drawOn(Page page) throws Exception {
        page.drawImage(xObject, x, y, w, h);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- JPEG ----

    /** Embeds JPEG data as it is, taking size and colour components from its SOF segment. */
    private static PDImageXObject jpeg(PDDocument doc, byte[] data) throws IOException {
        if (data.length < 4 || (data[0] & 0xFF) != 0xFF || (data[1] & 0xFF) != 0xD8) {
            throw new IOException("Not a JPEG image");
        }
        boolean adobe = false;
        int pos = 2;
        while (pos + 3 < data.length) {
            if ((data[pos] & 0xFF) != 0xFF) {
                throw new IOException("Corrupt JPEG marker at " + pos);
            }
            int marker = data[pos + 1] & 0xFF;
            if (marker == 0xFF) {
                pos++; // fill byte
                continue;
            }
            if (marker == 0x01 || (marker >= 0xD0 && marker <= 0xD7)) {
                pos += 2; // markers without a segment
                continue;
            }
            int length = ((data[pos + 2] & 0xFF) << 8) | (data[pos + 3] & 0xFF);
            int body = pos + 4;
            if (marker == 0xEE && length >= 7 && body + 5 <= data.length
                    && new String(data, body, 5, "ISO-8859-1").equals("Adobe")) {
                adobe = true;
            }
            boolean sof = marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC;
            if (sof) {
                if (body + 6 > data.length) {
                    break;
                }
                int bits = data[body] & 0xFF;
                int height = ((data[body + 1] & 0xFF) << 8) | (data[body + 2] & 0xFF);
                int width = ((data[body + 3] & 0xFF) << 8) | (data[body + 4] & 0xFF);
                int components = data[body + 5] & 0xFF;
                PDColorSpace colorSpace;
                if (components == 1) {
                    colorSpace = PDDeviceGray.INSTANCE;
                } else if (components == 3) {
                    colorSpace = PDDeviceRGB.INSTANCE;
                } else if (components == 4) {
                    colorSpace = PDDeviceCMYK.INSTANCE;
                } else {
                    throw new IOException("Unsupported JPEG with " + components + " components");
                }
                PDImageXObject image = new PDImageXObject(doc, new ByteArrayInputStream(data),
                        COSName.DCT_DECODE, width, height, bits, colorSpace);
                if (components == 4 && adobe) {
                    // Adobe CMYK JPEGs store inverted values
                    COSArray decode = new COSArray();
                    for (int i = 0; i < 4; i++) {
                        decode.add(COSInteger.ONE);
                        decode.add(COSInteger.ZERO);
                    }
                    image.getCOSObject().setItem(COSName.DECODE, decode);
                }
                return image;
            }
            if (marker == 0xDA) {
                break; // scan data before any frame header
            }
            pos += 2 + length;
        }
        throw new IOException("JPEG image without a frame header");
    }

    // ---- PNG ----

    /** Decodes a non-interlaced PNG of any colour type and bit depth into 8-bit samples. */
    private static PDImageXObject png(PDDocument doc, byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        byte[] signature = new byte[8];
        in.readFully(signature);
        byte[] expected = {(byte) 137, 'P', 'N', 'G', '\r', '\n', 26, '\n'};
        for (int i = 0; i < 8; i++) {
            if (signature[i] != expected[i]) {
                throw new IOException("Not a PNG image");
            }
        }
        int width = 0;
        int height = 0;
        int bitDepth = 0;
        int colorType = 0;
        int interlace = 0;
        byte[] palette = null;
        byte[] transparency = null;
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        while (true) {
            int length;
            try {
                length = in.readInt();
            } catch (EOFException e) {
                break;
            }
            byte[] type = new byte[4];
            in.readFully(type);
            byte[] chunk = new byte[length];
            in.readFully(chunk);
            in.readInt(); // CRC
            String name = new String(type, "ISO-8859-1");
            if (name.equals("IHDR")) {
                DataInputStream header = new DataInputStream(new ByteArrayInputStream(chunk));
                width = header.readInt();
                height = header.readInt();
                bitDepth = header.readUnsignedByte();
                colorType = header.readUnsignedByte();
                header.readUnsignedByte(); // compression method
                header.readUnsignedByte(); // filter method
                interlace = header.readUnsignedByte();
            } else if (name.equals("PLTE")) {
                palette = chunk;
            } else if (name.equals("tRNS")) {
                transparency = chunk;
            } else if (name.equals("IDAT")) {
                compressed.write(chunk);
            } else if (name.equals("IEND")) {
                break;
            }
        }
        if (width <= 0 || height <= 0) {
            throw new IOException("PNG image without a header");
        }
        if (interlace != 0) {
            throw new IOException("Interlaced PNG images are not supported");
        }
        int channels;
        switch (colorType) {
            case 0: channels = 1; break;
            case 2: channels = 3; break;
            case 3: channels = 1; break;
            case 4: channels = 2; break;
            case 6: channels = 4; break;
            default: throw new IOException("Unknown PNG colour type " + colorType);
        }
        if (colorType == 3 && palette == null) {
            throw new IOException("Palette PNG image without a palette");
        }
        int bitsPerPixel = channels * bitDepth;
        int rowBytes = (width * bitsPerPixel + 7) / 8;
        int filterStep = Math.max(1, bitsPerPixel / 8);
        byte[] raw = inflate(compressed.toByteArray(), (rowBytes + 1) * height);
        byte[] pixels = unfilter(raw, rowBytes, height, filterStep);

        boolean gray = colorType == 0 || colorType == 4;
        int outChannels = gray ? 1 : 3;
        byte[] color = new byte[width * height * outChannels];
        byte[] alpha = new byte[width * height];
        boolean hasAlpha = false;
        int maxSample = (1 << bitDepth) - 1;
        for (int row = 0; row < height; row++) {
            int rowStart = row * rowBytes;
            for (int col = 0; col < width; col++) {
                int pixel = row * width + col;
                int a = 255;
                if (colorType == 3) {
                    int index = sample(pixels, rowStart, col, bitDepth);
                    if (3 * index + 2 < palette.length) {
                        color[3 * pixel] = palette[3 * index];
                        color[3 * pixel + 1] = palette[3 * index + 1];
                        color[3 * pixel + 2] = palette[3 * index + 2];
                    }
                    if (transparency != null && index < transparency.length) {
                        a = transparency[index] & 0xFF;
                    }
                } else {
                    int[] samples = new int[channels];
                    for (int c = 0; c < channels; c++) {
                        samples[c] = sample(pixels, rowStart, col * channels + c, bitDepth);
                    }
                    for (int c = 0; c < outChannels; c++) {
                        color[outChannels * pixel + c] = (byte) to8(samples[c], bitDepth, maxSample);
                    }
                    if (colorType == 4) {
                        a = to8(samples[1], bitDepth, maxSample);
                    } else if (colorType == 6) {
                        a = to8(samples[3], bitDepth, maxSample);
                    } else if (transparency != null && transparency.length >= 2 * outChannels) {
                        boolean match = true;
                        for (int c = 0; c < outChannels; c++) {
                            int key = ((transparency[2 * c] & 0xFF) << 8) | (transparency[2 * c + 1] & 0xFF);
                            match &= samples[c] == key;
                        }
                        if (match) {
                            a = 0;
                        }
                    }
                }
                alpha[pixel] = (byte) a;
                hasAlpha |= a != 255;
            }
        }
        PDImageXObject image = new PDImageXObject(doc, new ByteArrayInputStream(deflate(color)),
                COSName.FLATE_DECODE, width, height, 8, gray ? PDDeviceGray.INSTANCE : PDDeviceRGB.INSTANCE);
        if (hasAlpha) {
            PDImageXObject mask = new PDImageXObject(doc, new ByteArrayInputStream(deflate(alpha)),
                    COSName.FLATE_DECODE, width, height, 8, PDDeviceGray.INSTANCE);
            image.getCOSObject().setItem(COSName.SMASK, mask);
        }
        return image;
    }

    /** The index-th sample of bitDepth bits in the row starting at rowStart. */
    private static int sample(byte[] pixels, int rowStart, int index, int bitDepth) {
        if (bitDepth == 8) {
            return pixels[rowStart + index] & 0xFF;
        }
        if (bitDepth == 16) {
            int at = rowStart + 2 * index;
            return ((pixels[at] & 0xFF) << 8) | (pixels[at + 1] & 0xFF);
        }
        int bit = index * bitDepth;
        int shift = 8 - bitDepth - (bit % 8);
        return ((pixels[rowStart + bit / 8] & 0xFF) >> shift) & ((1 << bitDepth) - 1);
    }

    private static int to8(int value, int bitDepth, int maxSample) {
        if (bitDepth == 8) {
            return value;
        }
        if (bitDepth == 16) {
            return value >> 8;
        }
        return value * 255 / maxSample;
    }

    private static byte[] inflate(byte[] compressed, int expectedSize) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(compressed);
        byte[] out = new byte[expectedSize];
        int filled = 0;
        try {
            while (filled < expectedSize && !inflater.finished()) {
                int n = inflater.inflate(out, filled, expectedSize - filled);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                filled += n;
            }
        } catch (DataFormatException e) {
            throw new IOException("Corrupt PNG image data", e);
        } finally {
            inflater.end();
        }
        if (filled < expectedSize) {
            throw new IOException("PNG image data is too short");
        }
        return out;
    }

    /** Undoes the PNG row filters (None, Sub, Up, Average, Paeth). */
    private static byte[] unfilter(byte[] raw, int rowBytes, int height, int step) throws IOException {
        byte[] out = new byte[rowBytes * height];
        for (int row = 0; row < height; row++) {
            int filter = raw[row * (rowBytes + 1)] & 0xFF;
            int src = row * (rowBytes + 1) + 1;
            int dst = row * rowBytes;
            int prev = dst - rowBytes;
            for (int i = 0; i < rowBytes; i++) {
                int value = raw[src + i] & 0xFF;
                int left = i >= step ? out[dst + i - step] & 0xFF : 0;
                int up = row > 0 ? out[prev + i] & 0xFF : 0;
                int upLeft = row > 0 && i >= step ? out[prev + i - step] & 0xFF : 0;
                switch (filter) {
                    case 0: break;
                    case 1: value += left; break;
                    case 2: value += up; break;
                    case 3: value += (left + up) / 2; break;
                    case 4: value += paeth(left, up, upLeft); break;
                    default: throw new IOException("Unknown PNG filter " + filter);
                }
                out[dst + i] = (byte) value;
            }
        }
        return out;
    }

    private static int paeth(int a, int b, int c) {
        int p = a + b - c;
        int pa = Math.abs(p - a);
        int pb = Math.abs(p - b);
        int pc = Math.abs(p - c);
        if (pa <= pb && pa <= pc) {
            return a;
        }
        return pb <= pc ? b : c;
    }

    private static byte[] deflate(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        try (DeflaterOutputStream stream = new DeflaterOutputStream(out, deflater)) {
            stream.write(data);
        } finally {
            deflater.end();
        }
        return out.toByteArray();
    }
}
