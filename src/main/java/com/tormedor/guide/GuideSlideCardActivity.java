/*
 * Runs a swipe tutorial over a stack of user cards fetched from the server, then moves on to
 * `GuideMatchActivity` once every card has been swiped away. After loading, an "up" mask and an
 * animated arrow appear. `dispatchTouchEvent` limits the stack's swipe direction to whichever mask
 * is visible. `onCardScrolled` then steps through the up mask, the down mask and a final full
 * mask, each shown at most once. Each dismissal removes the top card and advances a blurred
 * background through the users' first images. The `likeReady` flag lets the note-particle burst
 * play at most once per card.
 */
package com.tormedor.guide;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.plattysoft.leonids.ParticleSystem;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UserListBean;
import com.tormedor.main.swipe.CardItem;
import com.tormedor.main.swipe.CardStackAdapter;
import com.tormedor.main.swipe.StackCardsView;
import com.tormedor.net.BaseObservable;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GuideSlideCardActivity extends BaseActivity implements StackCardsView.StackCardsListener {

    private static final String TAG = "GuideSlideCardActivity";
    @BindView(R.id.cards)
    StackCardsView cards;
    @BindView(R.id.rl_data)
    RelativeLayout mRlData;
    @BindView(R.id.guide_mask_up)
    View mGuideMaskUp;
    @BindView(R.id.guide_mask_down)
    View mGuideMaskDown;
    @BindView(R.id.guide_mask_All)
    View mGuideMaskAll;
    @BindView(R.id.guide_up_view)
    ImageView mGuideUpView;
    @BindView(R.id.guide_down_view)
    ImageView mGuideDownView;
    @BindView(R.id.like_anim_viw)
    ImageView mLikeView;
    @BindView(R.id.background)
    ImageView mBgView;
    private CardStackAdapter cardAdapter;
    private UserListBean userList;
    /**
     * True until the current card has been fully dragged in either guided direction, and reset on
     * each dismissal.
     */
    private boolean likeReady = true;
    /**
     * Make sure the down mask and the full mask are each revealed at most once per activity
     * instance.
     */
    private boolean downGuideShown, allGuideShown;
    /**
     * Index of the next user whose image becomes the background; each load advances it by one.
     */
    private int bgImageIndex = 0;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to `newPresenter`, which here yields null but can be overridden.
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDoubleExit(true);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.guide_matching;
    }

    protected BasePresenter newPresenter() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        Log.d(TAG, "initView: ");
        cards.addStackCardsListener(this);
        cardAdapter = new CardStackAdapter();
        cards.setAdapter(cardAdapter);
        Log.d(TAG, "initView: 1");
        loadUserList();
        Log.d(TAG, "initView: 2");
        // Any touch hides the full mask. Returning false leaves the event unconsumed, so the same
        // touch still reaches the views underneath.
        this.mGuideMaskAll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGuideMaskAll.setVisibility(View.GONE);
                return false;
            }
        });
    }

    @Override
    public void onCardDismissed(int _arg) {
        loadNextBackground();
        likeReady = true;
        // Assumes the dismissed card is the first adapter item. Once the last card is removed, the
        // next screen starts and this one finishes.
        cardAdapter.removeItem(0);
        if (cardAdapter.getCount() == 0) {
            startActivity(new Intent(this, GuideMatchActivity.class));
            finish();
        }
    }

    @Override
    public void onCardScrolled(View _view, float _process, int _horization) {
        // Scrolls with no progress are ignored. Progress of exactly 1.0 marks a completed drag,
        // and only that triggers the next guide step.
        if (_process > 0) {
            switch (_horization) {
                case 4: // step of the up guide
                    mGuideMaskUp.setVisibility(View.GONE);
                    // A full drag in this direction also uses up the card's particle burst, so the
                    // down step cannot fire it for the same card.
                    if (_process == 1.0) {
                        likeReady = false;
                    }
                    if (_process == 1.0 && !downGuideShown) {
                        mGuideMaskDown.setVisibility(View.VISIBLE);
                        animateGuideArrow(mGuideDownView, false);
                        downGuideShown = true;
                    }
                    break;
                case 8: // step of the down guide
                    mGuideMaskDown.setVisibility(View.GONE);
                    if (_process == 1.0 && likeReady) {
                        likeReady = false;
                        emitNoteParticles(mLikeView);
                    }
                    if (_process == 1.0 && !allGuideShown) {
                        mGuideMaskAll.setVisibility(View.VISIBLE);
                        allGuideShown = true;
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cards.removeStackCardsListener(this);
    }

    private void onUserListLoaded(UserListBean _userList) {
        // The first nickname is logged only when the list has at least one entry.
        if (_userList != null && _userList.getDatabody() != null && _userList.getDatabody().size() > 0) {
            Log.d(TAG, "getOnlineUserSuccess: " + _userList.getDatabody().get(0).getUserinfo().getNickname());
        }
        // A null result or a null list stops here. A non-null but empty list still makes the data area visible.
        if (_userList == null || _userList.getDatabody() == null) {
            return;
        }

        this.userList = _userList;
        // Called before any card exists, so the first user's image becomes the background and the
        // index moves to 1. With an empty list, the index stays at 0 and nothing loads.
        loadNextBackground();
        mRlData.setVisibility(View.VISIBLE);
        if (this.userList.getDatabody() != null && this.userList.getDatabody().size() > 0) {
            List<CardItem> cardslist = buildCardList(userList);
            cardAdapter.addItems(cardslist);
        }
    }

    private List<CardItem> buildCardList(UserListBean _userList) {
        List<CardItem> list = new ArrayList<CardItem>();
        for (int i = 0; i < _userList.getDatabody().size(); i++) {
            GuideCardItem card = new GuideCardItem(this, _userList.getDatabody().get(i));
            // Every guide card gets direction value 12 for both swiping and dismissal, and fast
            // dismissal is turned off.
            card.swipeDirection = 12;
            card.dismissDirection = 12;
            card.fastDismissAllowed = false;
            list.add(card);
        }
        return list;
    }

    private void loadUserList() {
        BaseObservable<UserListBean> request = new BaseObservable<UserListBean>(mContext) {
            @Override
            public void onDataSuccess(UserListBean _m) {
                Log.e(TAG, "userListBean:" + _m);
                onUserListLoaded(_m);

                // The up mask is shown after the list is handled, whether or not it held any
                // users.
                mGuideMaskUp.setVisibility(View.VISIBLE);
                animateGuideArrow(mGuideUpView, true);
            }

            @Override
            public void onDataError(String _s) {
                Log.e(TAG, "onDataSuccess:" + _s);
            }
        };
        RetrofitManager.getInstance().requestBootPageCardList(request);
    }

    // limits the allowed swipe direction to the current guide step
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before every touch is dispatched, so the stack's allowed direction is set before it
        // sees the event. The up mask takes priority over the down mask, and 15 applies once
        // neither is showing.
        if (mGuideMaskUp.getVisibility() == View.VISIBLE) {
            cards.setSlipDirection(4);
        } else if (mGuideMaskDown.getVisibility() == View.VISIBLE) {
            cards.setSlipDirection(8);
        } else {
            cards.setSlipDirection(15);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void animateGuideArrow(View _view, boolean _up) {
        AnimatorSet set = new AnimatorSet();
        // The arrow moves 150dp up or 200dp down. Each pass takes 800 ms after a 1 s delay, and it
        // repeats 100 times, so 101 passes run for about 81.8 s in total.
        ObjectAnimator anim = ObjectAnimator.ofFloat(_view, "translationY", 0f, DensityUtils.dp2px(this, _up ? -150 : 200));
        anim.setRepeatCount(100);
        set.setDuration(800);
        set.setStartDelay(1000);
        set.play(anim);
        set.start();
    }

    private void emitNoteParticles(ImageView _view) {
        // A pool of at most 3 note particles, each living 5000 ms and fading over its final 4000
        // ms. Emitting 3 per second for 2000 ms asks for 6, but the pool caps the number alive at
        // 3.
        ParticleSystem particleSystem = new ParticleSystem(this, 3, R.drawable.note, 5000);
        particleSystem.setSpeedModuleAndAngleRange(0.1f, 0.5f, 265, 305);
        particleSystem.setRotationSpeed(180);
        particleSystem.setAcceleration(0.00005f, 270);
        particleSystem.setScaleRange(1, 1);
        particleSystem.setFadeOut(4000);
        particleSystem.emit(_view, 3, 2000);
    }

    private void loadNextBackground() {
        // Relies on `userList` already being set by `onUserListLoaded`. Example with 3 users: the
        // load shows image 0, the first dismissal shows image 1, the second shows image 2, and the
        // third finds the index at 3 and keeps the last image.
        if (bgImageIndex < userList.getDatabody().size()) {
            // Uses only the first image of each user, drawn without a crossfade and blurred.
            Glide.with(this).load(userList.getDatabody().get(bgImageIndex).getUserinfo().getImages().get(0).getImage())
                    .dontAnimate()
                    .bitmapTransform(new BlurTransformation(this, 20, 10))
                    .into(mBgView);
            bgImageIndex++;
        }
    }

}
