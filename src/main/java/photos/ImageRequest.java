package photos;

/**
 * One image to load into a view: the URL (a local file path) of the image and the ImageView
 * that should show it.
 */
public final class ImageRequest {
    public Object url;
    public Object view;
}
