/*
 * Shows the signed-in user's bottle messages in a RecyclerView, loading them from the server with
 * the user's MD5 token when the screen is created. onCreate finds the views and builds the
 * adapter, then starts the request, then wires the click listeners. The adapter is attached to the
 * list only once a non-null response arrives, and that response is kept in ballMessage. Tapping a
 * row opens FloaterChorusActivity for that row's bottle pair in chorus-play mode, the back icon
 * closes the screen, and the ball button opens MainFloateActivity.
 */
package com.tormedor.chatthread;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.bean.UserBottleMessageBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.chatthread.adapter.MyBallAdapter;
import com.tormedor.floater.FloaterChorusActivity;
import com.tormedor.main.view.MainFloateActivity;
import com.tormedor.net.BaseObserver;
import com.tormedor.net.RetrofitManager;

public class MyBallActivity extends BaseActivity1 {
    private final String TAG = "MyBallActivity";
    private RecyclerView recyclerView;
    private MyBallAdapter ballAdapter;
    private ImageView backButton;
    /**
     * Holds the last successful response; item clicks index into its databody list by adapter
     * position, so it must match the data handed to the adapter.
     */
    private UserBottleMessageBean ballMessage;
    private TextView ballButton;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_myball;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because initListeners calls setListener on the adapter created
        // there and sets click listeners on the views found there.
        initViews();
        loadData();
        initListeners();

    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.my_ball_recyview);
        backButton = (ImageView) findViewById(R.id.my_ball_back);
        ballButton = (TextView) findViewById(R.id.ball);

        ballAdapter = new MyBallAdapter();
        // No adapter is set here, so the list stays empty until requestBallMessages succeeds.
        recyclerView.setLayoutManager(new LinearLayoutManager(MyBallActivity.this));

    }

    private void loadData() {
        requestBallMessages();
    }

    /**
     * 请求用户球列表
     */
    public void requestBallMessages() {
        // The observer's callbacks feed the result back into this activity; a failure is only
        // logged and leaves the list as it was.
        BaseObserver baseObserver = new BaseObserver(mContext) {
            @Override
            public void onDataSuccess(Object o) {
                handleBallMessages((UserBottleMessageBean) o);
            }

            public void handleBallMessages(UserBottleMessageBean bottleMessageBean) {
                Log.e(TAG, "成功:");
                // A null body is ignored, which keeps any earlier data and adapter in place.
                if (bottleMessageBean != null) {
                    ballMessage = bottleMessageBean;
                    ballAdapter.setData(MyBallActivity.this, ballMessage);
                    // The adapter is set again on each success, which rebinds the list to the new
                    // data.
                    recyclerView.setAdapter(ballAdapter);
                }
            }

            @Override
            public void onDataError(String message) {
                Log.e(TAG, "失败:" + message);
            }
        };
        RetrofitManager.getInstance().getUserBottleMessage(baseObserver, UserUtils.getMD5Token(mContext));
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ballAdapter.setListener(new MyBallAdapter.ItemActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MyBallActivity.this, FloaterChorusActivity.class);
                Bundle bundle = new Bundle();
                // The position comes from the adapter, so it indexes the same databody list that
                // setData received.
                bundle.putString("bottleId", ballMessage.getDatabody().get(position).getBottleId());
                bundle.putString("otherBottleId", ballMessage.getDatabody().get(position).getOtherBottleId());
                bundle.putBoolean("is_chorus_play", true);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        ballButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyBallActivity.this, MainFloateActivity.class);
                startActivity(intent);
            }
        });
    }
}
