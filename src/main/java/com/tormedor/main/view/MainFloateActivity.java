/*
 * Drift-bottle home screen: it shows bottles fetched from the server in a TagCloudView and offers
 * entries to throw a bottle, make a wish and see one's own bottles. onCreate binds an adapter to
 * the bottles list that loadBottles refills, opens a detail or wish view for a tapped bottle
 * depending on its type, and wires the entries. On first use a two-step guide overlay is shown,
 * and the stored flag is saved only when the second step is touched. onNewIntent can show a third
 * guide over the my-bottles entry. createSpinAnimator is a static helper that builds a
 * spin-and-shrink animator.
 */
package com.tormedor.main.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.bean.BottleListBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.floater.FloaterDetailActivity;
import com.tormedor.floater.FloaterMyBottleActivity;
import com.tormedor.floater.FloaterSeeWishbottleActivity;
import com.tormedor.floater.FloaterSelectSongActivity;
import com.tormedor.floater.FloaterWishActivity;
import com.tormedor.guide.BottleTagAdapter;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.tagcloudview.TagCloudView;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 漂流瓶主界面
 */

public class MainFloateActivity extends BaseActivity1 {
    private RelativeLayout driftBottleEntry;     //漂流瓶入口
    private RelativeLayout jarOfHeartsEntry;     //心愿瓶入口
    private RelativeLayout mineEntry;            //我的漂流瓶入口
    private ArrayList<String> tags;
    private TagCloudView tagCloud;
    private List<BottleListBean.DatabodyBean> bottles;
    private BottleTagAdapter bottleAdapter;
    private ImageView backButton;
    private View myBallGuide;

    public MainFloateActivity() {
        this.tags = new ArrayList<>();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_mainfloate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tagCloud = (TagCloudView) findViewById(R.id.main_floater_tagcloud);
        driftBottleEntry = (RelativeLayout) findViewById(R.id.main_floater_drifting_bottle);
        jarOfHeartsEntry = (RelativeLayout) findViewById(R.id.main_floater_jar_of_Hearts);
        mineEntry = (RelativeLayout) findViewById(R.id.main_floater_mine);
        backButton = (ImageView) findViewById(R.id.main_floater_back);
        bottles = new ArrayList<>();
        // The adapter holds this same list object, so loadBottles updates it in place with clear
        // and addAll followed by notifyDataSetChanged. Assigning a new list to the field would cut
        // the adapter off from it.
        bottleAdapter = new BottleTagAdapter(bottles);
        tagCloud.setAdapter(bottleAdapter);
        loadBottles();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bottleAdapter.setOnItemClickListener(new BottleTagAdapter.OnTagClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The type string is parsed as an int. 1 opens the bottle detail, any other number
                // opens the wish view, and a non-numeric type throws NumberFormatException.
                if (Integer.parseInt(bottles.get(position).getType()) == 1) {
                    Intent intent = new Intent(MainFloateActivity.this, FloaterDetailActivity.class);
                    intent.putExtra("bottleId", bottles.get(position).getBottleId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainFloateActivity.this, FloaterSeeWishbottleActivity.class);
                    intent.putExtra("bottleId", bottles.get(position).getBottleId());
                    startActivity(intent);
                }
            }
        });
        // 点击漂流瓶入口
        driftBottleEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainFloateActivity.this, FloaterSelectSongActivity.class);
                SpUtils.put(mContext, "Marked", "1");
                startActivity(intent);
            }
        });
        // 点击心愿瓶入口
        jarOfHeartsEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainFloateActivity.this, FloaterWishActivity.class);
                SpUtils.put(MainFloateActivity.this, "WishCount", "0");
                startActivity(intent);
            }
        });
        // 点击我的漂流瓶
        mineEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainFloateActivity.this, FloaterMyBottleActivity.class);
                startActivity(intent);
            }
        });


        final View ballClickGuide = findViewById(R.id.guide_ball_click);
        final View ballWishGuide = findViewById(R.id.guide_ball_wish);
        myBallGuide = findViewById(R.id.guide_my_ball);
        // SpUtils.get returns an Object, and the false default makes the cast work and shows the
        // guide until the flag has been saved.
        final boolean isShowBallGuide = (boolean) SpUtils.get(this, "is_show_ball_guide", false);

        if (!isShowBallGuide) {
            // Touching the first overlay hides it and both entries and shows the second overlay.
            // Touching the second brings the entries back and saves the flag, so closing the app
            // between the two steps shows the guide again next time.
            ballClickGuide.setVisibility(View.VISIBLE);
            ballClickGuide.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ballClickGuide.setVisibility(View.GONE);
                    driftBottleEntry.setVisibility(View.INVISIBLE);
                    jarOfHeartsEntry.setVisibility(View.INVISIBLE);
                    ballWishGuide.setVisibility(View.VISIBLE);

                    // Returning false leaves the event unconsumed, so the view's own touch
                    // handling still gets it. The listener runs on every touch event, but the
                    // first ACTION_DOWN already hides the overlay.
                    return false;
                }
            });
            ballWishGuide.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ballWishGuide.setVisibility(View.GONE);
                    driftBottleEntry.setVisibility(View.VISIBLE);
                    jarOfHeartsEntry.setVisibility(View.VISIBLE);

                    SpUtils.put(mContext, "is_show_ball_guide", true);
                    return false;
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        boolean isFirstRelease = intent.getBooleanExtra("is_first_floater_release", false);
        // myBallGuide was assigned in onCreate, which has always run before onNewIntent can be
        // called on an existing activity.
        if (isFirstRelease) {
            mineEntry.setVisibility(View.INVISIBLE);
            myBallGuide.setVisibility(View.VISIBLE);
            myBallGuide.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    myBallGuide.setVisibility(View.GONE);
                    mineEntry.setVisibility(View.VISIBLE);

                    return false;
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        finish();
        // The transition override comes right after finish, so the slide animation replaces the
        // default exit animation.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    private void loadBottles() {
        // The subscriber is a raw BaseProgressSubscriber, so onDataSuccess receives an Object and
        // casts it to BottleListBean.
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {

            @Override
            public void onDataSuccess(Object o) throws IOException {
                handleBottles((BottleListBean) o);
            }

            @Override
            public void onDataError(String msg) {
                ToastUtils.show(MainFloateActivity.this, msg);
            }

            public void handleBottles(BottleListBean bottleListBean) {
                // A null response is only logged, and the bottles on screen stay as they were.
                if (bottleListBean == null) {
                    Log.e("MainFloateActivity", "bottleListBean is null");
                } else {
                    bottles.clear();
                    bottles.addAll(bottleListBean.getDatabody());
                    bottleAdapter.notifyDataSetChanged();
                }
            }
        };
        RetrofitManager.getInstance().getBottleList(subscriber, UserUtils.getMD5Token(mContext));
    }

    /**
     * Returns null for a null view. Otherwise it returns an unstarted animator that, over 1000 ms,
     * turns the view from 0 to 360 degrees and scales both axes from 1 to 0. The caller must call
     * start, and once the animation ends the view stays at scale 0 until its scale is reset.
     */
    public static ObjectAnimator createSpinAnimator(View view) {
        ObjectAnimator objectAnimator = null;
        if (view == null) {
            return null;
        }
        PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat("rotation", 0f, 360f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
        objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, rotation, scaleX, scaleY).setDuration(1000);

        return objectAnimator;
    }
}
