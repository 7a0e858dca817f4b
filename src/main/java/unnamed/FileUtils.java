package unnamed;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's folders (root, temp frames, saved videos) and the listing of the saved videos.
 */
public class FileUtils {
    public static String rootPath = new File(Environment.getExternalStorageDirectory(), "PhotoVideoMaker").getAbsolutePath();
    public static String tempPath = "temp";
    public static String outputPath = "videos";
    public static ArrayList<VideoItem> fileList = new ArrayList<>();

    /**
     * A VideoItem per MP4 file of the folder, by name; an empty or missing folder gives none.
     */
    public static ArrayList<VideoItem> getVideoFiles(String dirPath, String type) {
        fileList.clear();
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().endsWith(".mp4")) {
                    VideoItem item = new VideoItem();
                    item.path = file.getAbsolutePath();
                    fileList.add(item);
                }
            }
        }
        return new ArrayList<>(fileList);
    }
}
