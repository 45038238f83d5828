package app.ftp;

/**
 * Receives the progress of an FTP image download run by {@link FtpClientManager}; the import
 * screen implements it to move its progress count.
 */
public interface FtpCallback {

    /** Called after each downloaded image; count is the number of images downloaded so far. */
    void onImageDownloaded(int count);
}
