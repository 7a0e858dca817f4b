package com.belnenia.phototovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnenia.phototovideomaker.Other_Class.MyApplication;
import com.belnenia.phototovideomaker.p004ui.ImageEditActivity;
import com.belnenia.phototovideomaker.p004ui.ImageSelectionActivity;
import com.belnenia.phototovideomaker.p004ui.PreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ImageData;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectionTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    public File beach1, beach2, city1;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        AppHost.grantStorage();
        File root = tmp.newFolder("photos");
        // Distinct colours keep the three files' contents apart.
        beach1 = photo(root, "Beach", "b1.jpg", Color.BLUE);
        beach2 = photo(root, "Beach", "b2.jpg", Color.YELLOW);
        city1 = photo(root, "City", "c1.jpg", Color.GRAY);
        AppHost.registerMediaStore(root);
    }

    @After
    public void tearDown() {
        AppHost.finish();
    }

    @Test
    public void pickFromTwoFoldersRemoveOneReorderThenPreview() throws Exception {
        AppHost.startServer();
        StartActivity start = AppHost.launch();
        // Goes through the screens as a user would: start, then main, then the photo picker.
        start.findViewById(R.id.start).performClick();
        MainActivity main = AppHost.openNext(MainActivity.class, 10000);
        main.findViewById(R.id.llStart).performClick();
        ImageSelectionActivity select = AppHost.openNext(ImageSelectionActivity.class, 10000);

        openFolder(select, "Beach");
        // Picks b1 then b2, so the selection is b1, b2.
        tap(select.rvPhotos, 0);
        tap(select.rvPhotos, 1);
        openFolder(select, "City");
        // Adding c1 gives b1, b2, c1.
        tap(select.rvPhotos, 0);
        // Tapping position 1 in the selected strip removes b2, leaving b1, c1.
        tap(select.rvSelected, 1);
        assertEquals(Arrays.asList(beach1.getPath(), city1.getPath()), selectedPaths());

        shadowOf(select).clickMenuItem(R.id.menu_done);
        ImageEditActivity edit = AppHost.openNext(ImageEditActivity.class, 10000);
        layout(edit.recyclerView);
        assertEquals(2, edit.adapter.getItemCount());
        // Reports a drag of row 0 onto row 1 as ItemTouchHelper would, so the two photos swap
        // places.
        edit.touchCallback.onMoved(edit.recyclerView, edit.recyclerView.findViewHolderForAdapterPosition(0), 0,
                edit.recyclerView.findViewHolderForAdapterPosition(1), 1, 0, 0);
        shadowOf(edit).clickMenuItem(R.id.menu_done);

        // Done in the editor opens the preview, and the swap shows in the app's selection as c1,
        // b1.
        assertEquals(PreviewActivity.class.getName(), AppHost.nextStarted(10000).getComponent().getClassName());
        assertEquals(Arrays.asList(city1.getPath(), beach1.getPath()), selectedPaths());
    }

    @Test
    public void aPhotoTappedTwiceCountsTwiceUntilRemovedOrCleared() throws Exception {
        // Built on its own, with no launch, since the picker only needs the media store.
        ImageSelectionActivity select = Robolectric.buildActivity(ImageSelectionActivity.class).setup().get();
        openFolder(select, "Beach");
        // The first photo of the open folder, the one that is tapped.
        ImageData photo = select.folderPhotos().get(0);
        tap(select.rvPhotos, 0);
        // The same photo tapped twice counts twice: selectedCount 2 and two equal entries in the
        // selection.
        tap(select.rvPhotos, 0);
        assertEquals(2, photo.selectedCount);
        assertEquals("2", countShown(select, 0));
        assertEquals(Arrays.asList(beach1.getPath(), beach1.getPath()), selectedPaths());

        // Removing one copy from the strip lowers the count to 1.
        tap(select.rvSelected, 0);
        assertEquals(1, photo.selectedCount);
        assertEquals("1", countShown(select, 0));

        // A second photo is picked, so clearing has more than one to undo.
        tap(select.rvPhotos, 1);
        shadowOf(select).clickMenuItem(R.id.menu_clear);
        // Lays the list out again so its badges show the cleared counts.
        layout(select.rvPhotos);
        assertTrue(selectedPaths().isEmpty());
        assertEquals(0, photo.selectedCount);
        // With a count of 0 the badge is hidden entirely rather than showing "0".
        assertEquals(View.GONE, select.rvPhotos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_count).getVisibility());
        layout(select.rvSelected);
        assertEquals(0, select.rvSelected.getChildCount());
    }

    /** A small real JPEG in a sub-folder (a photo folder of the media store stand-in). */
    public static File photo(File root, String folder, String name, int color) throws Exception {
        File dir = new File(root, folder);
        dir.mkdirs();
        File file = new File(dir, name);
        // 16 by 16 pixels keeps the files small.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Runs the pending work and lays the list out, as a frame would. */
    public static void layout(RecyclerView list) {
        // Posted work runs first, so adapter changes are in place before the layout pass.
        shadowOf(Looper.getMainLooper()).idle();
        // Measures at the list's current size with EXACTLY, so it keeps its bounds and binds the
        // holders that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    public static void tap(RecyclerView list, int position) {
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs what the click posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void openFolder(ImageSelectionActivity select, String name) {
        MyApplication app = MyApplication.getInstance();
        // Folder rows are taken to follow bucketIds order, and each bucket's name is read from its
        // first image.
        for (int i = 0; i < app.bucketIds.size(); i++) {
            if (app.getImagesInBucket(app.bucketIds.get(i)).get(0).folderName.equals(name)) {
                tap(select.rvFolders, i);
                return;
            }
        }
        // Reached only when no bucket has that folder name.
        throw new AssertionError("no folder " + name);
    }

    public static String countShown(ImageSelectionActivity select, int position) {
        layout(select.rvPhotos);
        View count = select.rvPhotos.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_count);
        // A hidden badge reads as "", so callers compare text alone.
        return count.getVisibility() == View.VISIBLE ? ((TextView) count).getText().toString() : "";
    }

    public static ArrayList<String> selectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (ImageData image : MyApplication.getInstance().getSelectedImages()) {
            paths.add(image.imagePath);
        }
        return paths;
    }

    @Test
    public void afterAStartWithoutTheConfigServerDoneInTheEditorOpensThePreview() throws Exception {
        AppHost.noServer();
        AppHost.launch();
        // Created directly after a start that held only the fallback config; done must still open
        // the preview.
        ImageEditActivity edit = Robolectric.buildActivity(ImageEditActivity.class).setup().get();
        shadowOf(edit).clickMenuItem(R.id.menu_done);
        assertEquals(PreviewActivity.class.getName(), AppHost.nextStarted(5000).getComponent().getClassName());
    }
}
