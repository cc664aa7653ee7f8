/*
 * Shows the current user's wish bottles, or an empty-state prompt when there are none. initData
 * wires the list, the send button and the row-button handler, then calls HttpGetDate. The success
 * callback keeps the whole response in data and copies its rows into mList for
 * FloaterMyBottleAdapter. The adapter is attached only after a non-null response. A tap on a row's
 * button indexes back into data to build the extras for FloaterChorusListActivity.
 */
package com.tormedor.floater;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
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
import com.tormedor.utils.ToastyUtils;

import java.util.ArrayList;

public class JarOfHeartsFragment extends BaseFragments {
    private XRecyclerView mMyBottleRecy;
    private Button mMyBottleSentBut;
    private TextView mMyBottleSentText;
    private ImageView mMyBottleSentImage;
    private FloaterMyBottleAdapter floaterMyBottleAdapter;
    /**
     * Rebuilt on each successful load and handed to the adapter through setDate, so it holds the
     * rows the list is showing.
     */
    private ArrayList<FloaterMyBottleBean.DatabodyBean> mList;
    /**
     * The last response, or null before a response arrives or when the server returned none. The
     * row-button handler reads from it, and it holds rows in the same order as mList, so an
     * adapter position indexes both.
     */
    private FloaterMyBottleBean data;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_mybottle, container, false);
    }

    @Override
    protected void findViews() {
        mMyBottleRecy = (XRecyclerView) mRootView.findViewById(R.id.my_bottle_recy);
        mMyBottleSentBut = (Button) mRootView.findViewById(R.id.my_bottle_sent_but);
        mMyBottleSentText = (TextView) mRootView.findViewById(R.id.my_bottle_sent_text);
        mMyBottleSentImage = (ImageView) mRootView.findViewById(R.id.my_bottle_sent_image);
    }


    @Override
    protected void initData() {
        mMyBottleRecy.setLayoutManager(new LinearLayoutManager(mContext));
        floaterMyBottleAdapter = new FloaterMyBottleAdapter();
        //禁用下拉刷新功能
        mMyBottleRecy.setPullRefreshEnabled(false);
        mMyBottleSentBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), FloaterWishActivity.class);
                // "0" marks the wish screen as opened from this send button; the song lists write
                // "2" before opening the same screen.
                SpUtils.put(getActivity(),"WishCount","0");
                startActivity(it);
            }
        });
        floaterMyBottleAdapter.setOnItemClickLitener(new FloaterMyBottleAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onButtonItemClick(View view, int position) {
                // Guards against a tap before any response has arrived. The position comes from
                // the adapter, whose rows were copied from this same response.
                if (data != null) {
                    Intent it = new Intent(getActivity(), FloaterChorusListActivity.class);
                    it.putExtra("bottleId", data.getDatabody().get(position).getBottleId());
                    it.putExtra("singName", data.getDatabody().get(position).getSingName());
                    it.putExtra("lrcUrl", data.getDatabody().get(position).getLrcUrl());
                    it.putExtra("author", data.getDatabody().get(position).getAuthor());
                    it.putExtra("imageUrl",data.getDatabody().get(position).getImageUrl());
                    // A fixed type value of "2" is passed to the chorus list screen with every
                    // bottle opened from here.
                    it.putExtra("type","2");
                    startActivity(it);
                }
            }
        });
        HttpGetDate();

    }

    @Override
    protected void initListener() {

    }

    public void HttpGetDate() {

        BaseProgressObservable<FloaterMyBottleBean> messageCodeBack = new BaseProgressObservable<FloaterMyBottleBean>(mContext) {
            @Override
            public void onDataSuccess(FloaterMyBottleBean floaterMyBottleBean) {
                data = floaterMyBottleBean;
                // A null body means the user has no bottles. The list is hidden and the send
                // button, text and image are shown in its place.
                if (floaterMyBottleBean == null) {
                    mMyBottleRecy.setVisibility(View.GONE);
                    mMyBottleSentBut.setVisibility(View.VISIBLE);
                    mMyBottleSentText.setVisibility(View.VISIBLE);
                    mMyBottleSentImage.setVisibility(View.VISIBLE);
                    mMyBottleSentText.setText("你还没有心愿瓶呢，快去扔一个吧!");
                } else {
                    // A fresh list is built on each load rather than reusing the old one, and the
                    // adapter is reattached so it picks up the new rows.
                    mList = new ArrayList<>();
                    mList.addAll(floaterMyBottleBean.getDatabody());
                    floaterMyBottleAdapter.setIsmMyBottleItBut(false);
                    floaterMyBottleAdapter.setDate(mContext, mList);
                    mMyBottleRecy.setAdapter(floaterMyBottleAdapter);
                }
            }

            @Override
            public void onDataError(String s) {
                // On error only a message is shown; the views and data keep their previous state.
                ToastyUtils.success(getActivity(), s);
            }
        };
        RetrofitManager.getInstance().getUserBottlesByUserId(messageCodeBack, UserUtils.getMD5Token(mContext), "2");
    }
}
