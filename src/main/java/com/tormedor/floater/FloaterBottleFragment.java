/*
 * Lists the current user's drift bottles and routes taps to other screens. initData configures the
 * list and its click handlers, then HttpGetDate requests the bottles through RetrofitManager using
 * the user's MD5 token. On success the entries are copied into mList and given to the adapter, and
 * only then is the adapter attached. A null result swaps the list for the send button, prompt text
 * and image. Tapping a row opens the video player, tapping a row's button opens the chorus list,
 * and the send button opens song selection.
 */
package com.tormedor.floater;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tormedor.R;
import com.tormedor.base.BaseFragments;
import com.tormedor.bean.FloaterMyBottleBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.SpUtils;

import java.util.ArrayList;

public class FloaterBottleFragment extends BaseFragments {

    private XRecyclerView mMyBottleRecy;
    private FloaterMyBottleAdapter floaterMyBottleAdapter;
    private Button mMyBottleSentBut;
    private TextView mMyBottleSentText;
    private ImageView mMyBottleSentImage;
    /**
     * Filled only when the request returns a non-null body; the row-click handler indexes into it
     * by position.
     */
    private ArrayList<FloaterMyBottleBean.DatabodyBean> mList;
    /**
     * Holds the raw response; the row-button handler reads its databody, which has the same
     * entries and order as mList.
     */
    private FloaterMyBottleBean data;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_mybottle, container, false);
    }

    @Override
    protected void findViews() {
        mMyBottleRecy = mRootView.findViewById(R.id.my_bottle_recy);
        mMyBottleSentBut = mRootView.findViewById(R.id.my_bottle_sent_but);
        mMyBottleSentText = mRootView.findViewById(R.id.my_bottle_sent_text);
        mMyBottleSentImage = mRootView.findViewById(R.id.my_bottle_sent_image);
    }

    @Override
    protected void initData() {
        mMyBottleRecy.setLayoutManager(new LinearLayoutManager(mContext));
        floaterMyBottleAdapter = new FloaterMyBottleAdapter();
        // With pull-to-refresh off, the list is loaded once each time initData runs.
        mMyBottleRecy.setPullRefreshEnabled(false);

        mMyBottleSentBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(),FloaterSelectSongActivity.class);
                SpUtils.put(mContext, "Marked", "1");
                startActivity(it);
            }
        });

        floaterMyBottleAdapter.setOnItemClickLitener(new FloaterMyBottleAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The player receives the chorus time, lyric URL, video URL and song name as
                // string extras under these keys.
                Intent it = new Intent(getActivity(), FloaterVideoPlayActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("chorusTime",mList.get(position).getChorusTime());
                bundle.putString("lrcUrl",mList.get(position).getLrcUrl());
                bundle.putString("videoUrl",mList.get(position).getVideoUrl());
                bundle.putString("singName",mList.get(position).getSingName());
                Log.e("tag", position + "onItemClick: "+mList.get(position).getVideoUrl() );
                it.putExtras(bundle);
                startActivity(it);

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onButtonItemClick(View view, int position) {
                // If no response has arrived yet, a tap on the row button does nothing.
                if (data!=null){
                    Intent it = new Intent(getActivity(),FloaterChorusListActivity.class);
                    it.putExtra("bottleId",data.getDatabody().get(position).getBottleId());
                    it.putExtra("singName",data.getDatabody().get(position).getSingName());
                    it.putExtra("author",data.getDatabody().get(position).getAuthor());
                    it.putExtra("imageUrl",data.getDatabody().get(position).getImageUrl());
                    it.putExtra("type","1");
                    startActivity(it);
                }
            }
        });

        // The request starts only after the adapter and its listener exist, so the adapter
        // attached on success already handles clicks.
        HttpGetDate();

    }

    @Override
    protected void initListener() {

    }

    /**
     * 获取用户对应的漂流瓶列表
     */
    public void HttpGetDate() {

        BaseProgressObservable<FloaterMyBottleBean> messageCodeBack = new BaseProgressObservable<FloaterMyBottleBean>(mContext) {
            @Override
            public void onDataSuccess(FloaterMyBottleBean floaterMyBottleBean) {
                data = floaterMyBottleBean;
                // A null body is shown as the empty state, with the prompt telling the user they
                // have no bottle yet.
                if (floaterMyBottleBean == null) {
                    mMyBottleRecy.setVisibility(View.GONE);
                    mMyBottleSentBut.setVisibility(View.VISIBLE);
                    mMyBottleSentText.setVisibility(View.VISIBLE);
                    mMyBottleSentImage.setVisibility(View.VISIBLE);
                    mMyBottleSentText.setText("你还没有漂流瓶呢，快去扔一个吧!");
                } else {
                    mList = new ArrayList<>();
                    mList.addAll(floaterMyBottleBean.getDatabody());
                    floaterMyBottleAdapter.setDate(mContext, mList);
                    // Attaching the adapter only here means getItemCount never runs before setDate
                    // has supplied a list.
                    mMyBottleRecy.setAdapter(floaterMyBottleAdapter);
                }
            }

            @Override
            public void onDataError(String s) {
                // On error only the message text is shown; the list and send button keep their
                // visibility.
                mMyBottleSentText.setVisibility(View.VISIBLE);
                mMyBottleSentText.setText(s);
            }
        };
        RetrofitManager.getInstance().getUserBottlesByUserId(messageCodeBack, UserUtils.getMD5Token(mContext), "1");
    }


}
