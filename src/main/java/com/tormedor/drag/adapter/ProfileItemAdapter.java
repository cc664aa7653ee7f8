/*
 * Shows profile photo slots in a RecyclerView, one row per entry of a map whose keys start at 1
 * while rows start at 0, so row p shows photos.get(p + 1). A row with a non-empty URL loads it
 * with rounded corners and hides the add and mask views, and an empty slot shows those two
 * instead. setSelectedPosition marks one slot so its row shows a result mark once its image loads,
 * and posts hideTask to clear it 3 s later. releaseHandler cancels a pending hide and stops later
 * posts. Row clicks come back through onClick as the row index held in the tag.
 */
package com.tormedor.drag.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tormedor.R;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ProfileItemAdapter extends RecyclerView.Adapter<ProfileItemAdapter.ViewHolder> implements View.OnClickListener{

    /**
     * Slot number to image URL. The row count is the map's size, so with keys 1..3 there are three
     * rows, and a gap in the keys makes some row read a missing key and look empty.
     */
    private Map<Integer, String> photos = new HashMap<>();

    /**
     * Slot number of the marked row, with 0 meaning none. Row p is marked when selectedPosition -
     * 1 == p, so a value of 2 marks row 1.
     */
    private int selectedPosition = 0;
    private boolean animationFinished = false;
    private Context context;

    private OnItemClickListener listener;

    /**
     * Set to null by releaseHandler, after which setSelectedPosition schedules nothing.
     */
    private Handler handler;

    /**
     * Fires 3 s after a positive selection. It clears the selection and rebinds every row so
     * the result mark is hidden.
     */
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            selectedPosition = 0;
            notifyDataSetChanged();
        }
    };

    public ProfileItemAdapter(Context context) {
        this.context = context;
        // A plain Handler binds to the current thread's Looper, so the adapter has to be built on
        // a thread that has one, such as the main thread.
        handler = new Handler();
    }

    public interface OnItemClickListener{
        /**
         * item click
         * @param position
         */
        void onItemClick(int position);
    }

    @Override
    public void onClick(View v) {
        if(listener != null) {
            // The tag is the adapter position set in bindItem. The cast assumes it is an
            // Integer.
            listener.onItemClick((Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Keeps the caller's map itself and rebinds every row.
     */
    public void setPhotos(Map<Integer, String> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    /**
     * Rows are not rebound here, so the mark shows only when a row is next bound and its image
     * loads. Zero or a negative value just clears the selection. Each positive call posts another
     * hideTask without removing an earlier one.
     */
    public void  setSelectedPosition(int position) {
        selectedPosition = position;
        if(position > 0 && handler != null) {
            handler.postDelayed(hideTask, 3000);
        }
    }

    public void releaseHandler() {
        if(handler != null) {
            handler.removeCallbacks(hideTask);
            handler = null;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
       View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item_select, parent, false);
        // The adapter is the one click listener for every row.
        itemView.setOnClickListener(this);
        return new ViewHolder(itemView);
    }

    public void bindItem(ViewHolder holder, int position) {
        // Refreshed on every bind because a recycled row can land at a new index.
        holder.itemView.setTag(position);
        holder.bindPhoto(photos, position);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.drag_item_imageview)
        ImageView mPhotoView;

        @BindView(R.id.drag_item_mask_view)
        View mMaskView;

        @BindView(R.id.add_view)
        ImageView mAddView;

        @BindView(R.id.add_photeo_result)
        ImageView mAddPhotoResult;

        @BindView(R.id.photeo_loading)
        ImageView mLoadingView;

        /**
         * Holds the same view as RecyclerView.ViewHolder's own itemView field, which it hides.
         */
        public View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Fills the @BindView fields through ProfileItemAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }

        void bindPhoto(Map<Integer, String> photos1, int position) {
            // Nothing sets animationFinished any more (the hide task clears selectedPosition
            // instead), so this branch does not run and every row takes the normal path below.
            // Were it set while a slot is selected, each row would hide its mark and skip loading
            // until the selected slot's row (position selectedPosition - 1) reset the state.
            if(animationFinished && selectedPosition > 0) {
                mAddPhotoResult.setVisibility(View.GONE);
                if(position == selectedPosition -1) {
                    selectedPosition = 0;
                    animationFinished = false;
                }
            } else {
                // A missing key and an empty string both lead to the empty-slot look.
                String url = photos1.get(position + 1);
                if(!TextUtils.isEmpty(url)) {

                    mPhotoView.setVisibility(View.VISIBLE);

                    Glide.with(context)
                            .load(url)
                            .crossFade()
                            .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    // Returning false leaves the failure to Glide's usual
                                    // handling.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    // Runs only once the image is ready, so the mark appears on
                                    // the selected row after its photo has loaded. Returning false
                                    // still lets Glide put the drawable into mPhotoView.
                                    if(selectedPosition > 0 && selectedPosition - 1 == position) {
                                        mAddPhotoResult.setVisibility(View.VISIBLE);
                                    } else {
                                        mAddPhotoResult.setVisibility(View.GONE);
                                    }
                                    return false;
                                }
                            })
                            .into(mPhotoView);
                    // Hidden at once rather than on load, so a filled slot never shows the add
                    // button while its image is still loading.
                    mMaskView.setVisibility(View.GONE);
                    mAddView.setVisibility(View.GONE);
                } else {

                    mAddView.setVisibility(View.VISIBLE);

                    mMaskView.setVisibility(View.VISIBLE);

                    // INVISIBLE rather than GONE keeps the photo view's space in the layout.
                    mPhotoView.setVisibility(View.INVISIBLE);

                    mAddPhotoResult.setVisibility(View.GONE);

                    mLoadingView.setVisibility(View.GONE);

                }
            }
        }

        private void showWithAnimation(View view) {
            view.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.image_rotate);
            view.startAnimation(animation);
            animation.start();
        }

        private void hideAndClear(View view) {
            view.clearAnimation();
            view.setVisibility(View.GONE);
        }
    }
}
