package loadlistener;

/**
 * Told how one image load ends up: started, shown, failed or cancelled.
 */
public interface LoadListener {
    void onLoadingStarted(String uri);

    void onLoadingComplete(String uri);

    void onLoadingFailed(String uri);

    void onLoadingCancelled(String uri);
}
