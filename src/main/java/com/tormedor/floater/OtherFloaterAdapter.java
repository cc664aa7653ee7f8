/*
 * RecyclerView adapter that shows each entry's avatar, nickname and sing count, with a chorus
 * button that reports the tapped position to a listener. It reads straight from the list given to
 * its constructor, so the owner changes that list and then notifies the adapter. Of the touch
 * handlers, only the chorus button forwards anything. The row's click handler is empty, and its
 * long-click handler consumes the press.
 */
package com.tormedor.floater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedor.R;
import com.tormedor.bean.OtherFloaterBean;

import java.util.List;

public class OtherFloaterAdapter extends RecyclerView.Adapter {

	/**
	 * Called without a null check when the chorus button is tapped, so it must be set before any
	 * row can be tapped.
	 */
	private OnFloaterClickListener itemClickListener;

	private Context context;
	private List<OtherFloaterBean.DatabodyBean> items;

	public OtherFloaterAdapter(Context context, List<OtherFloaterBean.DatabodyBean> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with a null parent, so the RecyclerView does not resolve the item root's XML
		// layout params.
		View view = LayoutInflater.from(context).inflate(R.layout.item_other_floater, null, false);
		OtherFloaterViewHolder viewHolder = new OtherFloaterViewHolder(view);
		return viewHolder;
	}

	public interface OnFloaterClickListener {
		void onItemClick(View view, int position);
	}

	public void setOnItemClickListener(OnFloaterClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		final OtherFloaterViewHolder viewHolder = (OtherFloaterViewHolder) holder;
		// Glide uses the application context and resizes the avatar to 120x120.
		Glide.with(context.getApplicationContext()).load(items.get(position).getAvatarUrl()).override(120, 120).into(viewHolder.avatar);
		viewHolder.nicknameText.setText(items.get(position).getNickname());
		// The sing count appears twice: as a plain number here, and with the suffix "在唱"
		// ("singing") on the next line.
		viewHolder.countText.setText(items.get(position).getSingCount()+"");
		viewHolder.singingText.setText(items.get(position).getSingCount()+"在唱");

		viewHolder.chorusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes the clicked button and the position captured when this row was bound.
				itemClickListener.onItemClick(view, position);
			}
		});

		viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});

		viewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {

				// Returning true consumes the long press, so no click event follows it.
				return true;
			}
		});

	}


	@Override
	public int getItemCount() {
		return items.size();
	}

	class OtherFloaterViewHolder extends RecyclerView.ViewHolder {

		View rootView;

		ImageView avatar;
		TextView nicknameText;
		TextView countText;

		TextView singingText;

		TextView chorusButton;

		public OtherFloaterViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;

			avatar = (ImageView) itemView.findViewById(R.id.my_bottle_it_image);
			nicknameText = (TextView) itemView.findViewById(R.id.my_bottle_it_name);
			singingText = (TextView) itemView.findViewById(R.id.my_bottle_it_singCount);

			// countText is bound to the song_author view, and the chorus "button" is a TextView.
			countText = (TextView) itemView.findViewById(R.id.song_author);
			chorusButton = (TextView) itemView.findViewById(R.id.song_togethter);

		}
	}

}
