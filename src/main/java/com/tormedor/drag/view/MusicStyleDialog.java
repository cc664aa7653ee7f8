/*
 * A list dialog that fills itself from the server when created and lets the user toggle any number
 * of styles. Selections live in a TreeMap keyed by list position, so getSelectedStyle iterates in
 * list order. The confirm view only calls the listener passed in; the dialog does not dismiss
 * itself or read the selection. Tags are appended in the order the server returns them, and a
 * failed request leaves the list empty without any message.
 */
package com.tormedor.drag.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormedor.R;
import com.tormedor.bean.MusicStyleBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Lists the music styles from the server; a tap selects or clears one. The confirm button
 * (tv_affirm) goes to the listener given, which reads getSelectedStyle().
 */
public class MusicStyleDialog extends Dialog {
    @BindView(R.id.tv_affirm)
    TextView mTvAffirm;
    @BindView(R.id.rv_itemMusic)
    RecyclerView mRvItemMusic;
    private final View.OnClickListener clickListener;
    private final List<String> styles = new ArrayList<>();
    /** Selected styles by list position. */
    private final Map<Integer, String> selected = new TreeMap<>();

    public MusicStyleDialog(@NonNull Context context, View.OnClickListener clickListener) {
        // Applies the whiteDialog theme in place of the default dialog style.
        super(context, R.style.whiteDialog);
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_music_style);
        ButterKnife.bind(this);
        // Attached as given, so the listener decides whether to dismiss and when to call
        // getSelectedStyle.
        mTvAffirm.setOnClickListener(clickListener);
        mRvItemMusic.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is a field initializer, so it already exists when onCreate runs, even though
        // it is declared further down.
        mRvItemMusic.setAdapter(adapter);
        // The request is sent each time onCreate runs, authenticated with the MD5 token from
        // UserUtils.
        RetrofitManager.getInstance().requestMusicStyle(UserUtils.getMD5Token(getContext()), new BaseProgressObservable<MusicStyleBean>(getContext()) {
            @Override
            public void onDataSuccess(MusicStyleBean data) {
                for (MusicStyleBean.DatabodyBean style : data.getDatabody()) {
                    styles.add(style.getTag());
                }
                // The full refresh is needed because tags are added in bulk after the list is
                // already attached.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDataError(String msg) {
            }
        });
    }

    public Map<Integer, String> getSelectedStyle() {
        // Returns the live map, not a copy, so taps after this call change what the caller holds.
        return selected;
    }

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView item = new TextView(parent.getContext());
            // Padding is in raw pixels, so it looks smaller on denser screens.
            item.setPadding(40, 30, 40, 30);
            // The empty subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            TextView item = (TextView) holder.itemView;
            item.setText(styles.get(position));
            // Sets the background on every bind, both ways, so a recycled row never keeps another
            // row's highlight.
            item.setBackgroundColor(selected.containsKey(position) ? Color.LTGRAY : Color.TRANSPARENT);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position at click time, not the bound position, so the toggle hits
                    // the right entry after changes.
                    int pos = holder.getAdapterPosition();
                    // remove returning null means the row was not selected, so it is added. For
                    // example, the first tap on position 2 stores (2, tag), and a second tap
                    // removes it and leaves it out.
                    if (selected.remove(pos) == null) {
                        selected.put(pos, styles.get(pos));
                    }
                    // Rebinding only this row updates its highlight without redrawing the rest.
                    notifyItemChanged(pos);
                }
            });
        }

        @Override
        public int getItemCount() {
            return styles.size();
        }
    };
}
