package unnamed;

/**
 * Receives the progress of the video being made: the frames (loading), the encoding (render) and
 * the video's path when it is done.
 */
public interface ProgressListener {
    void onLoadingProgress(float progress);

    void onRenderProgress(float progress);

    void onStatusChanged(String status);
}
