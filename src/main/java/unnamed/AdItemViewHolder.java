package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnenia.phototovideomaker.R;

/**
 * One cell of the more-apps grid: the app's icon and name.
 */
public class AdItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;

    public AdItemViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.icon);
        title = (TextView) itemView.findViewById(R.id.title);
    }
}
