package gis;

/**
 * Marks the host a GIS picture menu item reports to (MenuGISPictureView.setGISPictureDelegate).
 */
public interface GisPictureDelegate {
}
