/*
 * Screen that lists who sings, using a RecyclerView with an empty-state view. initView builds the
 * list, adapter and back button, and each onStart asks the WhoSingsPresenter to refresh. The
 * result comes back through onWhoSings, which swaps the adapter's data. createPresenter has to
 * produce a WhoSingsPresenter, because onStart casts mPresenter to that type.
 */
package com.tormedor.main.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.WhoSingsBean;
import com.tormedor.main.callback.WhoSingsCallbacks.WhoSingsListener;
import com.tormedor.main.presenter.WhoSingsPresenter;
import com.tormedor.main.swipe.WhoSingsRVAdapter;
import com.tormedor.widget.EmptyRecycleView;

import java.util.ArrayList;
import java.util.List;

public class WhoSingsActivity extends BaseActivity implements WhoSingsListener {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_who_sings)
    EmptyRecycleView mRvWhoSings;
    @BindView(R.id.imageView)
    ImageView mImageView;
    @BindView(R.id.empty_data)
    TextView mEmptyData;
    @BindView(R.id.emptyView)
    LinearLayout mEmptyView;

    /**
     * Starts as an empty list shared with the adapter, and is replaced by the server list on each
     * result.
     */
    private List<WhoSingsBean.DatabodyBean> databodies;

    private WhoSingsRVAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        // Routed through createWhoSingsPresenter so a subclass can supply a different
        // WhoSingsPresenter. It must still be that type, because onStart casts to it.
        return createWhoSingsPresenter();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_who_sings;
    }

    protected WhoSingsPresenter createWhoSingsPresenter() {
        return new WhoSingsPresenter(mContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        databodies = new ArrayList<>();
        backBtn(mIvBack);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRvWhoSings.setLayoutManager(linearLayoutManager);
        // The adapter starts with the empty list; rows appear only after replaceData in
        // onWhoSings.
        adapter = new WhoSingsRVAdapter(mContext, databodies);
        mRvWhoSings.setAdapter(adapter);
        adapter.setOnItemClickListener(new WhoSingsRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((WhoSingsPresenter) mPresenter).onRefresh();
    }

    @Override
    public void onWhoSings(WhoSingsBean bean) {
        // A null result is ignored and the current rows stay; otherwise the adapter's data is
        // replaced with the new list.
        if (bean != null) {
            databodies = bean.getDatabody();
            adapter.replaceData(databodies);
        }
    }
}
