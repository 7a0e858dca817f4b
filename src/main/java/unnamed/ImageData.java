package unnamed;

/**
 * A photo of the device: its file, its folder's name and how many times it is selected.
 */
public class ImageData {
    public String imagePath;
    public String folderName;
    public int selectedCount = 0;
}
