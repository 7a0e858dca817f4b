package unnamed;

/**
 * A song: its file, its name and its length in milliseconds (time from the media store, duration
 * from the player).
 */
public class TrackInfo {
    public String path;
    public String songName;
    public long time;
    public int duration;
}
