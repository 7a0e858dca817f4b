/*
 * Shows the selected photos as 300 by 300 center-cropped thumbnails and lets a drag reorder them.
 * The list is fetched once from the application instance when the adapter is built. moveItem
 * reorders that same list object, so the change is visible to anything else that holds it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnenia.phototovideomaker.Other_Class.MyApplication;
import com.belnenia.phototovideomaker.R;
import com.belnenia.phototovideomaker.p004ui.ImageEditActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * The selected photos in the order the video shows them; a drag moves one.
 */
public class ImageEditAdapter extends RecyclerView.Adapter<ImageEditAdapter.ImageHolder> {
    public ImageEditActivity activity;
    public ArrayList<ImageData> images;

    public ImageEditAdapter(ImageEditActivity activity) {
        this.activity = activity;
        // Read only here, so if the application later replaces its list with a new one, this
        // adapter keeps showing the old one.
        this.images = MyApplication.getInstance().getSelectedImages();
    }

    /**
     * Removes the item at from and inserts it at to, counted after the removal. Example: [A,B,C,D]
     * with from 0 and to 2 gives [B,C,D] and then [B,C,A,D]. An index out of range throws
     * IndexOutOfBoundsException before the view is notified.
     */
    public void moveItem(int from, int to) {
        images.add(to, images.remove(from));
        notifyItemMoved(from, to);
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(activity).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // Picasso needs resize before centerCrop, and the fixed 300 by 300 target also keeps large
        // photos from being decoded at full size.
        Picasso.with(activity).load(new File(images.get(position).imagePath)).resize(300, 300).centerCrop().into(holder.image);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }
}
