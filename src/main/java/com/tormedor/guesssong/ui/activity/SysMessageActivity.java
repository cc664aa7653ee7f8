/*
 * Shows a message list that starts in a loading state. Three seconds after initData runs, it fills
 * the list with ten sample strings and switches to the success view. initView must run first: it
 * builds the state layout with an empty and a success view and creates the adapter that the
 * delayed task writes to.
 */
package com.tormedor.guesssong.ui.activity;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.guesssong.adapter.MessageListAdapter;
import com.tormedor.guesssong.ui.view.StateLayout;

import java.util.ArrayList;
import java.util.List;

public class SysMessageActivity extends BaseActivity {
    private StateLayout stateLayout;
    private RecyclerView recyclerView;
    private MessageListAdapter messageAdapter;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_sys_message;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        // The success view's container is inflated without a parent, and the RecyclerView is found
        // inside it before the container is handed to the state layout.
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        View successView = LayoutInflater.from(this).inflate(R.layout.layout_show_successview, null);
        recyclerView = (RecyclerView) successView.findViewById(R.id.rv_mitem_success);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_message_empty, null);
        stateLayout.setEmptyView(emptyView);
        stateLayout.setSuccessView(successView);
        // Attached and then put into the loading state; the list becomes visible only when
        // showSuccessView runs.
        stateLayout.attachSuccessView();
        stateLayout.showLoading();


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new MessageListAdapter();
        recyclerView.setAdapter(messageAdapter);
    }

    @Override
    public void initData() {
        super.initData();

        // The handler posts to the looper of the thread that calls initData; the task runs after
        // 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                List<String> data = new ArrayList<String>();
                // Produces 1230 through 1239 by appending the index to a fixed prefix.
                for (int i = 0; i < 10; i++) {
                    data.add("123" + i);
                }
                messageAdapter.setData(data);
                stateLayout.showSuccessView();
            }
        }, 3000);
        // The back button is wired here rather than in initView, and only finishes the activity.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
