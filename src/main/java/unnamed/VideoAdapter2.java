/*
 * Shows the saved videos in a RecyclerView: each row is inflated from item_video and bound with
 * the file's name and a small thumbnail decoded from the video at its path. Taps on a row are
 * passed on, by adapter position, to a listener that can be set at any time after construction.
 */
package unnamed;

import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnenia.phototovideomaker.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The saved videos on the main screen: a row per video with its thumbnail and name.
 */
public class VideoAdapter2 extends RecyclerView.Adapter<VideoAdapter2.VideoHolder> {
    /**
     * Held as given and read on every bind; its size is the item count, and each adapter position
     * indexes it.
     */
    public ArrayList<VideoItem> videos;
    /**
     * Stays null until setOnVideoClickListener is called; while it is null, taps on rows do
     * nothing.
     */
    public OnVideoClickListener onVideoClickListener;

    public interface OnVideoClickListener {
        void onVideoClick(int position);
    }

    public VideoAdapter2(ArrayList<VideoItem> videos) {
        this.videos = videos;
    }

    public void setOnVideoClickListener(OnVideoClickListener listener) {
        onVideoClickListener = listener;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself; the
        // layout must hold iv_thumb and tv_name for the holder to find.
        return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, final int position) {
        String path = videos.get(position).path;
        // Only the last path segment is shown, so a video at Movies/a.mp4 is labelled "a.mp4".
        holder.name.setText(new File(path).getName());
        // The thumbnail is decoded from the video on every bind, at MINI_KIND size; a null result,
        // as for a file that can't be decoded, leaves the image empty.
        holder.thumb.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a listener set after the rows were bound is still used.
                if (onVideoClickListener != null) {
                    onVideoClickListener.onVideoClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public static class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView name;

        public VideoHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.iv_thumb);
            name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
