package unnamed;

/**
 * Hands the progress of the video being encoded to the screen that shows it.
 */
public class VideoTaskHelper {
    public static ProgressListener listener;

    public static void setProgressListener(ProgressListener progressListener) {
        listener = progressListener;
    }
}
