/*
 * Shows the weekly and all-time rankings in one vertically scrolling RecyclerView and closes when
 * the title is tapped. Both lists are taken in onCreate from the user info already held by
 * UserInfoManager. Nothing is requested here, so the data is only as current as that stored
 * object.
 */
package com.tormedor.guesssong.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.guesssong.adapter.RankingListAdapter;
import com.tormedor.guesssong.presenter.RankingPresenter;

public class RankingListActivity extends BaseActivity implements View.OnClickListener {
    private RankingPresenter presenter;
    private TextView titleView;
    private RecyclerView rankingList;


    private LinearLayoutManager layoutManager;
    private RankingListAdapter adapter;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_ranking_list;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rankingList = (RecyclerView) findViewById(R.id.rv_ranking_list);
        layoutManager = new LinearLayoutManager(this);
        // The RecyclerView cannot lay out any rows until a layout manager is set.
        rankingList.setLayoutManager(layoutManager);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setOnClickListener(this);
        // A single adapter receives both lists in one call, with the weekly list first.
        adapter = new RankingListAdapter();
        rankingList.setAdapter(adapter);
        adapter.setData(UserInfoManager.getInstance().getUserInfo().getWeek_list(),UserInfoManager.getInstance().getUserInfo().getAll_list());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_title:
                // Tapping the title works as back navigation by ending the activity.
                finish();
                break;
        }
    }
}
