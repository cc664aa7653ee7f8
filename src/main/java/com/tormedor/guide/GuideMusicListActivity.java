/*
 * Loads a song list from the server into a list view and leads the user from that list to the duet
 * screen. `loadSongs` sends the request, and a successful reply with at least one song installs
 * `MusicListAdapter` and the row click listener. Tapping any row opens a tip dialog whose start
 * button passes `sex` on to `GuideDuetActivity` and closes this screen. The adapter reads the
 * activity's `songs` field directly and, via the shared `clickCount`, shows a guide overlay on the
 * fourth row when that row is bound for the second time.
 */
package com.tormedor.guide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.SingBean;
import com.tormedor.bean.SongEntity;
import com.tormedor.guide.view.GuideDialog;
import com.tormedor.guide.view.GuideDialogBuilder;
import com.tormedor.guide.view.GuideDialogStyle;
import com.tormedor.net.BaseObservable;
import com.tormedor.net.RetrofitManager;

import java.util.List;

public class GuideMusicListActivity extends BaseActivity {

    @BindView(R.id.boot_page_music_list)
    ListView listView;
    @BindView(R.id.music_list_layout)
    View musicView;

    /**
     * Set only by the successful response, before the adapter is created, so the adapter never
     * sees it unset.
     */
    protected List<SongEntity> songs;
    private BaseAdapter adapter;
    /**
     * Counts every `showGuideOverlay` run, which is every bind of the row at position 3; it lives
     * in the activity, so it survives the replacement of the adapter.
     */
    private int clickCount = 0;
    /**
     * Starts as "girl", is replaced by the "sex" extra when the launching intent carries extras,
     * and is forwarded unchanged to the duet screen.
     */
    private String sex = "girl";

    /**
     * The tapped position is ignored: every row opens the same tip.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showStartTip();
        }
    };

    @Override
    protected int provideContentViewId() {
        return R.layout.guide_music_list;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // `Bundle.getString` returns null when the key is absent, and that null is what gets
            // forwarded later.
            sex = bundle.getString("sex");
        }
        loadSongs();
    }

    protected void loadSongs() {
        // Errors are dropped, and an empty list installs no adapter, so in both cases the list
        // stays blank and rows cannot be tapped.
        BaseObservable<SingBean> friendsRequest = new BaseObservable<SingBean>(this) {
            @Override
            public void onDataError(String _msg) {

            }

            @Override
            public void onDataSuccess(SingBean _data) {
                songs = _data.getDatabody();

                if (songs.size() > 0) {
                    // A new adapter is built per successful response; it reads `songs` rather than
                    // holding a copy.
                    adapter = new MusicListAdapter(GuideMusicListActivity.this);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(itemClickListener);
                }
            }
        };
        RetrofitManager.getInstance().requestBootPageMusciList(friendsRequest);
    }

    private void showStartTip() {

        // Inflated without a parent because the dialog window, not a view tree, becomes its
        // container.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.guide_song_select_tip, null);

        final Dialog selectSong = new AlertDialog.Builder(this).create();
        // `show` must come before `setContentView`, because an `AlertDialog` installs its own
        // content when first shown and would replace a layout set earlier.
        selectSong.show();
        selectSong.getWindow().setContentView(layout);
        // Back and outside taps no longer close the dialog, so the start button is its only exit.
        selectSong.setCancelable(false);

        ((TextView) layout.findViewById(R.id.start_song)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("sex", sex);
                openActivityWitchAnimation(GuideDuetActivity.class, bundle);
                // The dialog is dismissed before `finish` so its window does not outlive the
                // activity.
                selectSong.dismiss();
                finish();
            }
        });
    }

    private class MusicListAdapter extends BaseAdapter {

        private Context context;

        public MusicListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Counts the outer `songs` list directly, so it reflects whatever list the last
            // response stored.
            return songs.size();
        }

        @Override
        public Object getItem(int position) {
            return songs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, because the songs provide no stable id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MusicItemViewHolder holder = null;
            // Rows are recycled: a fresh row is inflated and its three text views are cached in a
            // holder tag, while a reused row only has its holder read back.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.guide_music_item, parent, false);
                holder = new MusicItemViewHolder();
                holder.positionView = (TextView) convertView.findViewById(R.id.muisc_positon);
                holder.titleView = (TextView) convertView.findViewById(R.id.music_title);
                holder.artistView = (TextView) convertView.findViewById(R.id.music_artist);
                convertView.setTag(holder);
            } else {
                holder = (MusicItemViewHolder) convertView.getTag();
            }

            holder.titleView.setText(songs.get(position).getName());
            holder.artistView.setText(songs.get(position).getAuthorName());
            // Shows a one-based, zero-padded rank: position 0 gives "01", position 9 gives "10",
            // and position 99 gives "100".
            holder.positionView.setText(String.format("%02d", position + 1));

            // Position 3 is the fourth row. The overlay call is posted rather than made directly,
            // so that it runs after the row has been returned to and placed by the list.
            if (position == 3) {
                final View anchor = convertView;
                convertView.post(new Runnable() {
                    @Override
                    public void run() {
                        showGuideOverlay(anchor);
                    }
                });
            }
            return convertView;
        }

        // shows the guide overlay on the second call only
        public void showGuideOverlay(View view) {

            // Example: the first bind of row 3 raises the count to 1 and shows nothing. A rebind,
            // for instance after a relayout or a scroll back, raises it to 2 and shows the
            // overlay. Every later bind reaches 3 or more and shows nothing.
            clickCount++;

            if (clickCount == 2) {
                GuideDialogBuilder builder = new GuideDialogBuilder();
                // Anchors the overlay on the posted row, inside the list container, and blocks
                // touches on both the row and the area outside it.
                builder
                        .setTargetView(view)
                        .setContainerViewId(R.id.music_list_layout)
                        .setAlpha(150)
                        .setTargetTouchable(false)
                        .setOutsideTouchable(false);

                builder.setListener(new GuideDialogBuilder.GuideDialogListener() {
                    @Override
                    public void onShown() {
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
                builder.setStyle(new GuideDialogStyle());
                GuideDialog dialog = builder.create();
                dialog.setAutoDismiss(true);
                // The cast holds because the adapter is always constructed with the activity
                // itself as its context.
                dialog.show((Activity) context);
            }
        }

        /**
         * Caches the three text views of one row so recycled rows skip `findViewById`.
         */
        private class MusicItemViewHolder {
            private TextView titleView;
            private TextView artistView;
            private TextView positionView;
        }
    }
}
