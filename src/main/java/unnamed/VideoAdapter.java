/*
 * Fills the My Creation grid with one cell per saved video, showing the file name and a thumbnail.
 * A tap passes a play intent to the activity's showInterstitialThenOpen rather than starting the
 * player directly.
 */
package unnamed;

import android.content.Intent;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenia.phototovideomaker.R;
import com.belnenia.phototovideomaker.p004ui.MyCreationActivity;
import com.belnenia.phototovideomaker.p004ui.PlayVideoFromMyCreationActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The saved videos of My Creation: a cell per video; a tap plays it, after the screen's ad.
 */
public class VideoAdapter extends BaseAdapter {
    public ArrayList<VideoItem> videos;
    public MyCreationActivity activity;

    public VideoAdapter(ArrayList<VideoItem> videos, MyCreationActivity activity) {
        this.videos = videos;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_video, parent, false);
        }
        // The path is read on each bind and captured as final by the click listener, so a recycled
        // cell opens the video it currently shows. The thumbnail is decoded from the video file on
        // every getView. createVideoThumbnail returns null for a file it cannot read, which leaves
        // the image empty.
        final String path = videos.get(position).path;
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(new File(path).getName());
        ((ImageView) convertView.findViewById(R.id.iv_thumb)).setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PlayVideoFromMyCreationActivity.class);
                // The key video_path must match the one the player screen reads from the intent.
                intent.putExtra("video_path", path);
                // The activity decides when the intent is started; this adapter never calls
                // startActivity itself.
                activity.showInterstitialThenOpen(intent);
            }
        });
        return convertView;
    }
}
