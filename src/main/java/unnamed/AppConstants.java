package unnamed;

import java.io.File;

/**
 * Where the app keeps the videos it made and the song chosen for the next one.
 */
public class AppConstants {
    public static String videoDirPath = new File(FileUtils.rootPath, FileUtils.outputPath).getAbsolutePath();
    public static File musicDir = new File(FileUtils.rootPath, "music");

    public static boolean deleteFile(File file) {
        return file.delete();
    }
}
