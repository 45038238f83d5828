package decoding;

/**
 * The image loader's decoder setting. Images are decoded by the load task itself with
 * BitmapFactory; the configuration only records that the default decoder is in use.
 */
public final class BitmapDecoder {
}
