/*
 * Lets the user build the ordered photo selection for a video from three lists that all read state
 * kept in MyApplication: the folder ids, the chosen folder and the selected photos. A folder tap
 * goes through openFolder, a grid tap through addPhoto and a strip tap through removePhoto; each
 * changes that shared state first and then notifies the adapters it affects. The adapters hold no
 * data of their own and read the application on every count and bind, which is why the strip is
 * refreshed in onResume after the arrange screen may have changed the selection.
 */
package com.belnenia.phototovideomaker.p004ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnenia.phototovideomaker.Other_Class.MyApplication;
import com.belnenia.phototovideomaker.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import unnamed.FontStyler;
import unnamed.ImageData;

/**
 * Picks the photos of a video: the device's photo folders, the photos of the chosen folder (a tap
 * adds one) and the selected photos in a strip (a tap removes one); Done goes on to arrange them.
 */
public class ImageSelectionActivity extends AppCompatActivity {
    /**
     * Owns all data shown here; the adapters read it on every bind instead of holding copies.
     */
    public MyApplication application;
    public Toolbar toolbar;
    public RecyclerView rvFolders;
    public RecyclerView rvPhotos;
    public RecyclerView rvSelected;
    public FolderAdapter folderAdapter;
    public PhotoAdapter photoAdapter;
    public SelectedAdapter selectedAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection);
        this.application = MyApplication.getInstance();
        // A new start drops the last video's selection and reads the folders again: at app start
        // they were not read if storage access was not granted yet.
        if (savedInstanceState == null || this.application.getBucketImages() == null) {
            this.application.resetMediaCache();
        }
        initViews();
    }

    public final void initViews() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        // The action bar title is hidden so the toolbar_title text view, styled with the app font,
        // is the one shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        FontStyler.applyFont(this, (TextView) this.toolbar.findViewById(R.id.toolbar_title));

        this.rvFolders = (RecyclerView) findViewById(R.id.rvFolders);
        this.rvPhotos = (RecyclerView) findViewById(R.id.rvPhotos);
        this.rvSelected = (RecyclerView) findViewById(R.id.rvSelected);
        // Adapters are created and attached here, before any folder is opened; until then the grid
        // shows the photos of whatever bucket the application has selected.
        this.folderAdapter = new FolderAdapter();
        this.photoAdapter = new PhotoAdapter();
        this.selectedAdapter = new SelectedAdapter();
        // Folders form a horizontal row, photos a three-column grid and the selection a horizontal
        // strip.
        this.rvFolders.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.rvPhotos.setLayoutManager(new GridLayoutManager(this, 3));
        this.rvSelected.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.rvFolders.setAdapter(this.folderAdapter);
        this.rvPhotos.setAdapter(this.photoAdapter);
        this.rvSelected.setAdapter(this.selectedAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The arrange screen may have reordered the selection meanwhile.
        this.selectedAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_clear) {
            clearSelection();
        } else if (id == R.id.menu_done) {
            // The selection is not passed along: the next screen reads it from the application,
            // and this screen stays below it so Back returns here.
            startActivity(new Intent(this, ImageEditActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The whole folder row is refreshed so the highlight moves, and the whole grid because its
     * items now come from another folder; the grid then returns to its top.
     */
    public void openFolder(String bucketId) {
        this.application.setSelectedBucketId(bucketId);
        this.folderAdapter.notifyDataSetChanged();
        this.photoAdapter.notifyDataSetChanged();
        this.rvPhotos.scrollToPosition(0);
    }

    /**
     * Position is the photo's index in the grid, so only that cell is rebound to update its count
     * badge.
     */
    public void addPhoto(ImageData image, int position) {
        this.application.addSelectedImage(image);
        this.photoAdapter.notifyItemChanged(position);
        // The strip is told of an insert at the last index, so addSelectedImage must append to the
        // end of the selection; with three photos selected after the add, last is 2.
        int last = this.application.getSelectedImages().size() - 1;
        this.selectedAdapter.notifyItemInserted(last);
        this.rvSelected.scrollToPosition(last);
    }

    /**
     * Position is the index in the selection strip, not in the grid.
     */
    public void removePhoto(int position) {
        this.application.removeSelectedImage(position);
        this.selectedAdapter.notifyItemRemoved(position);
        // The removed photo's count may show in the folder on screen.
        this.photoAdapter.notifyDataSetChanged();
    }

    public void clearSelection() {
        // Removed one by one so each photo's selectedCount goes back down.
        for (int i = this.application.getSelectedImages().size() - 1; i >= 0; i--) {
            this.application.removeSelectedImage(i);
        }
        this.selectedAdapter.notifyDataSetChanged();
        this.photoAdapter.notifyDataSetChanged();
    }

    /** The photos of the chosen folder; none while the device has no photo. */
    public ArrayList<ImageData> folderPhotos() {
        // Called for every count and bind, so the grid always follows the currently selected
        // bucket.
        ArrayList<ImageData> images = this.application.getImagesInBucket(this.application.getSelectedBucketId());
        return images != null ? images : new ArrayList<ImageData>();
    }

    public void loadThumb(String path, ImageView imageView) {
        // Thumbnails are decoded at 200 by 200 and centre-cropped, so the cells never hold
        // full-size photos.
        Picasso.with(this).load(new File(path)).resize(200, 200).centerCrop().into(imageView);
    }

    /**
     * Shared by the grid and the strip; the strip never sets the count text, so its badge keeps
     * the state it was inflated with.
     */
    public static class PhotoHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView count;

        public PhotoHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_photo);
            count = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }

    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {
        @Override
        public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FolderHolder(LayoutInflater.from(ImageSelectionActivity.this).inflate(R.layout.item_folder, parent, false));
        }

        @Override
        public void onBindViewHolder(FolderHolder holder, int position) {
            // Folder order follows bucketIds, and the name is read from the bucket's first photo,
            // so each listed bucket must hold at least one.
            String bucketId = application.bucketIds.get(position);
            holder.name.setText(application.getImagesInBucket(bucketId).get(0).folderName);
            // The chosen folder is marked by comparing ids with the application's selected bucket.
            holder.name.setTextColor(getResources().getColor(bucketId.equals(application.getSelectedBucketId()) ? R.color.colorPrimary : R.color.text_dark));
        }

        @Override
        public int getItemCount() {
            // Before the folders are read, the row is empty.
            return application.bucketIds == null ? 0 : application.bucketIds.size();
        }

        public class FolderHolder extends RecyclerView.ViewHolder {
            public TextView name;

            public FolderHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.tv_folder);
                itemView.setOnClickListener(v -> {
                    // No position while the row is being re-laid out; the tap is dropped.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        openFolder(application.bucketIds.get(getAdapterPosition()));
                    }
                });
            }
        }
    }

    public class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PhotoHolder holder = new PhotoHolder(LayoutInflater.from(ImageSelectionActivity.this).inflate(R.layout.item_photo, parent, false));
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                // No position between a change of the list and its next layout: the tap is dropped.
                if (position != RecyclerView.NO_POSITION) {
                    // The folder's photos are read again at tap time, so the position refers to
                    // the folder now on screen.
                    addPhoto(folderPhotos().get(position), position);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
            ImageData image = folderPhotos().get(position);
            loadThumb(image.imagePath, holder.image);
            holder.count.setText(String.valueOf(image.selectedCount));
            // The badge shows how often the photo is in the selection and hides at zero.
            holder.count.setVisibility(image.selectedCount > 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return folderPhotos().size();
        }
    }

    public class SelectedAdapter extends RecyclerView.Adapter<PhotoHolder> {
        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PhotoHolder holder = new PhotoHolder(LayoutInflater.from(ImageSelectionActivity.this).inflate(R.layout.item_photo, parent, false));
            // Square items, as tall as the strip.
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.itemView.getLayoutParams().width = parent.getHeight();
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                // No position once the item is removed (a quick second tap): the tap is dropped.
                if (position != RecyclerView.NO_POSITION) {
                    removePhoto(position);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
            // Only the thumbnail is bound; the strip's order is the selection's order.
            loadThumb(application.getSelectedImages().get(position).imagePath, holder.image);
        }

        @Override
        public int getItemCount() {
            return application.getSelectedImages().size();
        }
    }
}
