/*
 * Lists the track names as plain one-line rows. A tap hands the row's position to the
 * PredefineMusicActivtiy that owns the list, which does the playing and choosing.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnenia.phototovideomaker.p004ui.PredefineMusicActivtiy;

import java.util.ArrayList;

/**
 * The built-in tracks by name; a tap plays the track and marks it as the one to use.
 */
public class MusicListAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<String> names;

    public MusicListAdapter(Context context, ArrayList<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The built-in simple_list_item_1 layout has a TextView as its root, which is why the
            // row can be cast straight to TextView when its text is set.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(names.get(position));
        // The listener is set again on every bind, so a recycled row reports its current position.
        // The context must be a PredefineMusicActivtiy, or a tap throws ClassCastException.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PredefineMusicActivtiy) context).selectTrack(position);
            }
        });
        return convertView;
    }
}
