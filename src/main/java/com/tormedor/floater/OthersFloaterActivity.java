/*
 * Shows the bottles other users have made for one song, with a blurred cover as the header
 * background, the cover, song name, author and singer count on top, and a list of those bottles
 * below. The song's details arrive as intent extras and are kept as strings, and missing extras
 * become empty strings. loadData asks the server for the bottles of singId and fills floaterList,
 * which is the same list object the adapter was built with, so changes show after
 * notifyDataSetChanged. Pull-to-refresh reloads the list, and the record button and row taps both
 * open FloaterLrcActivity with different extras.
 */
package com.tormedor.floater;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.bean.OtherFloaterBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OthersFloaterActivity extends BaseActivity1 {
    TextView startPhotoView;
    private int pageNum = 1;
    XRecyclerView recyclerView;
    /**
     * Shared with the adapter; loadData only changes it in place, so it is never replaced.
     */
    private List<OtherFloaterBean.DatabodyBean> floaterList;
    private OtherFloaterAdapter adapter;
    private String singId;
    ImageView songBackImage;
    private String imageUrl;
    private String songName;
    private String author;
    private String singCount;
    RelativeLayout topLayout;
    ImageView backImage;
    TextView songNameView,authorNameView,songSizeView,songCountView;
    ImageView authorImage;
    RelativeLayout bottomLayout;
    private String lyricUrl;
    private String singUrl;
    private String duration;
    private String chorusTime;
    private String extra;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_others_floater;
    }

    @Override
    public void initView() {
        super.initView();
        songBackImage = (ImageView) findViewById(R.id.song_back_image);
        backImage = (ImageView) findViewById(R.id.my_bottle_back);
        authorImage = (ImageView) findViewById(R.id.author_imae);
        songNameView = (TextView) findViewById(R.id.song_name);
        authorNameView = (TextView) findViewById(R.id.author_name);
        songSizeView = (TextView) findViewById(R.id.song_size);
        songCountView = (TextView) findViewById(R.id.song_count);
        startPhotoView = (TextView) findViewById(R.id.start_photo);
        recyclerView = (XRecyclerView) findViewById(R.id.xrecyclerview);
        // Every extra falls back to an empty string, so the views and the request never receive
        // null.
        singId = getIntent().getStringExtra("singId")==null?"":getIntent().getStringExtra("singId");
        imageUrl = getIntent().getStringExtra("imageUrl")==null?"":getIntent().getStringExtra("imageUrl");
        songName = getIntent().getStringExtra("name")==null?"":getIntent().getStringExtra("name");
        author = getIntent().getStringExtra("author")==null?"":getIntent().getStringExtra("author");
        singCount = getIntent().getStringExtra("singCount")==null?"":getIntent().getStringExtra("singCount");
        lyricUrl = getIntent().getStringExtra("lyricurl")==null?"":getIntent().getStringExtra("lyricurl");
        singUrl = getIntent().getStringExtra("singUrl")==null?"":getIntent().getStringExtra("singUrl");
        duration = getIntent().getStringExtra("duration")==null?"":getIntent().getStringExtra("duration");
        chorusTime = getIntent().getStringExtra("chorusTime")==null?"":getIntent().getStringExtra("chorusTime");
        Log.e("zw--",imageUrl+"+++++");
        // The same image URL is loaded twice: blurred with radius 20 and sampling 15 for the
        // header background, and unblurred for the cover.
        Glide.with(this).load(imageUrl).dontAnimate().bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(this, 20, 15)).into(songBackImage);
        Glide.with(this).load(imageUrl).into(authorImage);
        songNameView.setText(songName);
        authorNameView.setText(author);
        // The singer count is joined to a fixed caption for display.
        songSizeView.setText(singCount+"在唱");
        floaterList = new ArrayList<>();
        // The adapter gets floaterList itself, which is why loadData can update rows by changing
        // that list and notifying.
        adapter = new OtherFloaterAdapter(OthersFloaterActivity.this,floaterList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The first load replaces the list contents instead of adding to them.
        loadData(false);
        setListeners();
    }

    private void setListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh resets pageNum and reloads with isLoadMore false, which clears the old
                // rows before adding the new ones.
                pageNum = 1;
                loadData(false);
            }

            @Override
            public void onLoadMore() {
                // Calls only recyclerView.refreshComplete(); no further page is requested here.
                recyclerView.refreshComplete();
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        startPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the lyric screen for recording with all song extras copied forward and
                // isgoneadd set to true.
                Intent intent = new Intent(OthersFloaterActivity.this,FloaterLrcActivity.class);
                intent.putExtra("name",songName);
                intent.putExtra("author",author);
                intent.putExtra("lyricurl",lyricUrl);
                intent.putExtra("singId",singId);
                intent.putExtra("chorusTime",chorusTime);
                intent.putExtra("singUrl",singUrl);
                intent.putExtra("duration",duration);
                intent.putExtra("imageUrl",imageUrl);
                intent.putExtra("singCount",singCount);
                intent.putExtra("isgoneadd",true);
                startActivity(intent);

            }
        });
        adapter.setOnItemClickListener(new OtherFloaterAdapter.OnFloaterClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A row tap sends only the chosen bottle's id and isAddFloater set to true, so the
                // lyric screen gets no song extras from this path.
                Intent intent = new Intent(OthersFloaterActivity.this,FloaterLrcActivity.class);
                intent.putExtra("bottleId",floaterList.get(position).getBottleId());
                intent.putExtra("isAddFloater",true);
                startActivity(intent);
            }
        });
    }

    /**
     * isLoadMore decides between replacing and appending: false clears floaterList before the new
     * databody is added, true keeps the current rows.
     */
    private void loadData(final boolean isLoadMore) {
        final BaseProgressSubscriber callback = new BaseProgressSubscriber(mContext) {
            @Override
            public void onDataSuccess(Object o) throws IOException {
                handleData((OtherFloaterBean) o);
            }

            // A null body is only logged; the list is left untouched and refreshComplete is not
            // called in that case.
            public void handleData(OtherFloaterBean o) {
                if(o==null){
                    Log.e("OthersFloaterActivity","otherFloaterBean is null");
                }else{
                    // Ends the refresh or load-more animation once data has arrived.
                    recyclerView.refreshComplete();
                    if(!isLoadMore)floaterList.clear();
                    floaterList.addAll(o.getDatabody());
                    adapter.notifyDataSetChanged();
                    Log.e("zw--ada",adapter.getItemCount()+"------");
                }

            }

            @Override
            public void onDataError(String msg) {
                // On error the spinner is also ended and the message appears as a toast, while the
                // current rows stay in place.
                recyclerView.refreshComplete();
               ToastUtils.showToast(OthersFloaterActivity.this,msg);
            }
        };
        // The request carries the MD5 token and singId, and the response goes to the callback
        // above.
        RetrofitManager.getInstance().getOtherFloaters(callback, UserUtils.getMD5Token(mContext),singId);
    }
}
