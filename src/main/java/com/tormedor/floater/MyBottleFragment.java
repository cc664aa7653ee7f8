/*
 * A fragment that lists the current user's bottles, fetched with the user's MD5 token and the
 * fixed type "1". initData builds the adapter and its listeners, then calls loadBottles. The
 * server response is stored in two forms, the raw bean bottleData and a copied list bottles, and
 * the adapter is attached only after a non-null response arrives. A null response shows a prompt
 * and a send button instead of the list, and an error shows its message in place of the list.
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
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.SpUtils;

import java.io.IOException;
import java.util.ArrayList;

public class MyBottleFragment extends BaseFragments{
    private XRecyclerView recyclerView;
    private MyBottleAdapter adapter;
    /**
     * A copy of the response's databody list in the same order, so a row position indexes both
     * this list and bottleData.
     */
    private ArrayList<FloaterMyBottleBean.DatabodyBean> bottles;
    private FloaterMyBottleBean bottleData;
    private TextView sentText;
    private Button sentButton;
    private ImageView sentImage;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_mybottle, container, false);
    }

    @Override
    protected void findViews() {
        recyclerView = (XRecyclerView)mRootView.findViewById(R.id.my_bottle_recy);
        sentButton = (Button)mRootView.findViewById(R.id.my_bottle_sent_but);
        sentText = (TextView)mRootView.findViewById(R.id.my_bottle_sent_text);
        sentImage = (ImageView)mRootView.findViewById(R.id.my_bottle_sent_image);
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MyBottleAdapter();
        // Pull-to-refresh is switched off, so the list loads only once from initData.
        recyclerView.setPullRefreshEnabled(false);
        sentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FloaterSelectSongActivity.class);
                // Stores "Marked" = "1" in shared preferences before opening the song picker.
                SpUtils.putString(mContext, "Marked", "1");
                startActivity(intent);
            }
        });
        adapter.setItemListener(new MyBottleAdapter.MyBottleItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), FloaterVideoPlayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("chorusTime", bottles.get(position).getChorusTime());
                bundle.putString("lrcUrl", bottles.get(position).getLrcUrl());
                bundle.putString("videoUrl", bottles.get(position).getVideoUrl());
                bundle.putString("singName", bottles.get(position).getSingName());
                Log.e("tag", position + "onItemClick: " + bottles.get(position).getVideoUrl());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onDetailClick(View view, int position) {
                // Reads from the raw response instead of the copied list; the guard skips the tap
                // if no response has arrived yet.
                if (bottleData != null) {
                    Intent intent = new Intent(getActivity(), FloaterChorusListActivity.class);
                    intent.putExtra("bottleId", bottleData.getDatabody().get(position).getBottleId());
                    intent.putExtra("singName", bottleData.getDatabody().get(position).getSingName());
                    intent.putExtra("author", bottleData.getDatabody().get(position).getAuthor());
                    intent.putExtra("imageUrl", bottleData.getDatabody().get(position).getImageUrl());
                    // The chorus list screen gets the type "1" with the bottle's id, song name,
                    // author and image URL.
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
            }
        });
        loadBottles();
    }

    @Override
    protected void initListener() {

    }

    public void loadBottles(){
        // The callback's methods run when the request completes and update this fragment's views.
        BaseProgressSubscriber callback = new BaseProgressSubscriber(mContext){

            @Override
            public void onDataSuccess(Object o) throws IOException {
                handleData((FloaterMyBottleBean) o);
            }

            public void handleData(FloaterMyBottleBean o){
                // The response is stored before the null check, so a null response also clears
                // bottleData.
                bottleData = o;
                if(o == null){
                    // Empty state: the list is hidden and the prompt text, image and send button
                    // are shown.
                    recyclerView.setVisibility(View.GONE);
                    sentButton.setVisibility(View.VISIBLE);
                    sentText.setVisibility(View.VISIBLE);
                    sentImage.setVisibility(View.VISIBLE);
                    sentText.setText("你还没有漂流瓶呢，快去扔一个吧!");
                }else{
                    // A new list is built for every response, so adapter rows never share a list
                    // with the bean.
                    bottles = new ArrayList<FloaterMyBottleBean.DatabodyBean>();
                    bottles.addAll(o.getDatabody());
                    adapter.setData(MyBottleFragment.this.mContext, bottles);
                    // Attaching the adapter only after setData means getItemCount already has a
                    // list to read.
                    recyclerView.setAdapter(adapter);
                }
            }

            // On error the message is shown in place of the list.
            @Override
            public void onDataError(String msg) {
                recyclerView.setVisibility(View.GONE);
                sentText.setVisibility(View.VISIBLE);
                sentText.setText(msg);
            }
        };
        // The request sends the MD5 token from UserUtils and the type "1"; results come back to
        // the callback above.
        RetrofitManager.getInstance().getMyBottles(callback, UserUtils.getMD5Token(mContext), "1");
    }



}
