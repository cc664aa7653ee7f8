/*
 * RecyclerView adapter for song rows: a cover image, name, author and "N singing", drawn from a
 * list it shares with the owning fragment. It keeps that list by reference, so the fragment's
 * clear/addAll plus notifyDataSetChanged is what updates the rows. Row taps and long presses are
 * passed on by position to two separate listeners. Covers load through Glide as bitmaps and are
 * shown rounded once ready.
 */
package com.tormedor.floater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.tormedor.R;
import com.tormedor.bean.SelectSongBean;

import java.util.List;

public class SelectSongAdapter extends RecyclerView.Adapter {

	/**
	 * Called without a null check on every row tap, so it must be set before rows can be tapped.
	 */
	private OnSongClickListener itemClickListener;

	/**
	 * Optional; onLongClick checks it for null.
	 */
	private OnItemLongClickListener itemLongClickListener;

	private Context context;

	/**
	 * Same list instance as the fragment's, not a copy.
	 */
	private List<SelectSongBean.DatabodyBean> songs;

	public SelectSongAdapter(Context context, List<SelectSongBean.DatabodyBean> songs) {
		this.context = context;
		this.songs = songs;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with a null parent, as in the other adapters.
		View view = LayoutInflater.from(context).inflate(R.layout.item_select_sing_list, null, false);
		SongViewHolder holder = new SongViewHolder(view);
		return holder;
	}

	public interface OnItemLongClickListener{
		void onItemLongClick(int position);
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener){
		this.itemLongClickListener=listener;
	}

	public interface OnSongClickListener{
		void onItemClick(int position);
	}

	public void setOnItemClickListener(OnSongClickListener listener){
		this.itemClickListener=listener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final SongViewHolder viewHolder = (SongViewHolder) holder;
		// Load the cover as a bitmap and show it with rounded corners
		Glide.with(context.getApplicationContext()).load(songs.get(position).getImageUrl()).asBitmap().override(120, 120).placeholder(0).centerCrop().into(new BitmapImageViewTarget(viewHolder.avatar) {
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				// Overriding without calling super replaces the target's default display of the
				// raw bitmap with the rounded version.
				RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
				// Radius is in pixels, applied to the 120x120 bitmap.
				bitmapDrawable.setCornerRadius(25);
				viewHolder.avatar.setImageDrawable(bitmapDrawable);
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				super.onLoadFailed(e, errorDrawable);
				// Shows whatever error drawable Glide hands over; this request sets no error
				// image.
				viewHolder.avatar.setImageDrawable(errorDrawable);
			}
		});
		viewHolder.nameText.setText(songs.get(position).getName());
		viewHolder.authorText.setText(songs.get(position).getAuthor());
		// Appends "在唱" ("singing") to the count; for example 12 shows as "12在唱".
		viewHolder.singCountText.setText(songs.get(position).getSingCount() + "在唱");

		viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				itemClickListener.onItemClick(position);
			}
		});

		viewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if (itemLongClickListener!=null){
					itemLongClickListener.onItemLongClick(position);
				}
				// Consumes the long press even when no listener is set, so it never also fires a
				// click.
				return true;
			}
		});

	}


	@Override
	public int getItemCount() {
		return songs.size();
	}

	class SongViewHolder extends RecyclerView.ViewHolder {

		View rootView;

		ImageView avatar;
		TextView nameText;
		TextView singCountText;

		TextView authorText;

		public SongViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;

			avatar = (ImageView) itemView.findViewById(R.id.my_bottle_it_image);
			nameText = (TextView) itemView.findViewById(R.id.my_bottle_it_name);
			singCountText = (TextView) itemView.findViewById(R.id.my_bottle_it_singCount);

			// nameText and authorText come from different ids; the author goes into song_author.
			authorText = (TextView) itemView.findViewById(R.id.song_author);

		}
	}

}
