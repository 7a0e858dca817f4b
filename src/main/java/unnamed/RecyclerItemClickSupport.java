/*
 * Sets a click listener on each item view as it is attached to the RecyclerView and clears it when
 * the view is detached. A tap is turned into the item's current adapter position and passed to the
 * listener given to setOnItemClickListener. The listener is read at tap time, so it may be set
 * after addTo.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps on the items of a RecyclerView, with the tapped item's adapter position.
 */
public class RecyclerItemClickSupport {
    public RecyclerView recyclerView;
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    public RecyclerItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Only views attached after this call get a listener; views already on screen when addTo
        // runs are not covered until they are attached again.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // This replaces any click listener the adapter itself put on the item view.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is looked up at tap time, so moves and inserts since the
                        // bind are taken into account. NO_POSITION, returned for an item being
                        // removed or while adapter changes are pending, is ignored.
                        int position = RecyclerItemClickSupport.this.recyclerView.getChildAdapterPosition(v);
                        if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                            onItemClickListener.onItemClicked(RecyclerItemClickSupport.this.recyclerView, position, v);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Clearing the listener on detach keeps recycled views from holding a click
                // handler while they are off screen.
                view.setOnClickListener(null);
            }
        });
    }

    public static RecyclerItemClickSupport addTo(RecyclerView recyclerView) {
        return new RecyclerItemClickSupport(recyclerView);
    }

    public RecyclerItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }
}
