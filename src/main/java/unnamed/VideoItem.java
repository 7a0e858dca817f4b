package unnamed;

/**
 * A saved video: its file's path.
 */
public class VideoItem {
    public String path;
}
