/*
 * Full-screen overlay for a matched live session. It inflates a layout holding a RenderView and a
 * side panel with the partner's avatar, name, sex and location plus action buttons, and forwards
 * button taps to an OnViewClickedListener. showRenderView, which the constructor calls, shows the
 * render area at half screen height and blocks swipe handling. hideRenderView hides that area and
 * lets horizontal swipes slide the panel out or back in. panelOpen and touchEnabled are the state
 * shared by these methods and onTouchEvent.
 */
package com.tormedor.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.logger.core.Logger2;
import com.tormedor.R;
import com.tormedor.bean.MatchBean;
import com.tormedor.main.matchlive.RenderView;
import com.tormedor.utils.ScreenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewOnLinkView extends RelativeLayout implements View.OnClickListener{
    private Context context;
    private int screenWidth;
    private int screenHeight;
    private RenderView renderView;
    private ViewGroup.LayoutParams renderLayoutParams;
    private RelativeLayout contentLayout;
    /**
     * Tracks whether the side panel is currently shown; it starts true because the panel is
     * visible after inflation.
     */
    private Boolean panelOpen = true;
    /**
     * While true, onTouchEvent consumes every touch without moving the panel; showRenderView sets
     * it and hideRenderView clears it.
     */
    private Boolean touchEnabled = true;
    private Boolean autoHide = true;
    /**
     * Receives the button taps relayed by onClick; it may stay null, in which case taps are
     * ignored.
     */
    public OnViewClickedListener viewClickedListener;
    private RelativeLayout cleanViewLayout;
    private TextView  liveNameView;
    private ImageView liveSexView;
    private TextView  livePositionView;
    private CircleImageView liveAvatarView;
    private ImageView loadingView;

    Button livePropsButton;
    Button liveBeautyButton;
    Button liveLeaveButton;
    private Button liveReportButton;
    private Button liveAddButton;
    private ViewGroup.LayoutParams cleanViewLayoutParams;


    public Button getLivePropsButton() {
        return livePropsButton;
    }

    public Button getLiveBeautyButton() {
        return liveBeautyButton;
    }

    public Button getLiveLeaveButton() {
        return liveLeaveButton;
    }

    /**
     * Can be called at any time, because each tap reads the field only when it happens.
     */
    public void setOnViewClickedListener(OnViewClickedListener viewClickedListener)
    {
        this.viewClickedListener = viewClickedListener;
    }

    public NewOnLinkView(Context context) {
        this(context,null);
    }

    public NewOnLinkView(Context context, AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }

    public NewOnLinkView(Context context, AttributeSet attributeSet, int defStyle){
        super(context,attributeSet,defStyle);
        this.context = context;
        // Inflates into this view itself, so every findViewById below searches the inflated
        // layout.
        inflate(this.context, R.layout.on_linlk_layout,this);

        screenWidth = ScreenUtils.getScreenWidth(this.context);
        screenHeight = ScreenUtils.getScreenHeight(this.context);
        renderView = (RenderView)findViewById(R.id.render_view);

        liveNameView = (TextView)findViewById(R.id.live_name);
        liveSexView = (ImageView)findViewById(R.id.live_sex);
        livePositionView = (TextView)findViewById(R.id.live_position);
        liveAvatarView = (CircleImageView)findViewById(R.id.live_avatar);
        loadingView = (ImageView)findViewById(R.id.loading_progressbar);


        cleanViewLayout = (RelativeLayout)findViewById(R.id.clean_view_layout);
        cleanViewLayoutParams = cleanViewLayout.getLayoutParams();
        cleanViewLayout.setLayoutParams(cleanViewLayoutParams);
        // The panel is given the full screen width, which is the distance the close animation in
        // onTouchEvent slides it.
        cleanViewLayoutParams.width = screenWidth;

        liveLeaveButton = (Button)findViewById(R.id.live_leave_clean_view);
        liveLeaveButton.setOnClickListener(this);
        liveBeautyButton = (Button)findViewById(R.id.live_beauty_clean_view);
        liveBeautyButton.setOnClickListener(this);
        livePropsButton   = (Button)findViewById(R.id.live_props_clean_view);
        livePropsButton.setOnClickListener(this);
        liveAddButton   = (Button)findViewById(R.id.live_add);
        liveAddButton.setOnClickListener(this);
        liveReportButton   = (Button)findViewById(R.id.live_report);
        liveReportButton.setOnClickListener(this);
        // cutMusicView is declared further down the class, but it is assigned here like the other
        // clickable views.
        cutMusicView   = (TextView)findViewById(R.id.cut_music);
        cutMusicView.setOnClickListener(this);
        // Starts in render mode: the matching view is shown and swipes are disabled until
        // hideRenderView is called.
        this.showRenderView();
    }

    /**
     * Fills the render view and the side panel from the same bean, so both show the same name and
     * avatar; the bean must be non-null because it is read without a check.
     */
    public void setData(MatchBean bean){
        Logger2.log("MatchBean"+bean.toString());
        renderView.setmMatchingName(bean.getNickname());
        renderView.showMatchedUser(context, bean.getAvatarUrl());
        Glide.with(context).load(bean.getAvatarUrl()).into(liveAvatarView);
        liveNameView.setText(bean.getNickname());

        // A sex value of 0 selects the female icon; any other value, including unknown codes,
        // shows the male icon.
        if (bean.getSex() == 0){
            liveSexView.setImageResource(R.mipmap.female_selected);
        }else{
            liveSexView.setImageResource(R.mipmap.male_selected);
        }
        // Province and city are joined by a tab, e.g. "Guangdong\tShenzhen".
        livePositionView.setText(bean.getProvince() + "\t" + bean.getCity());
    }

    /**
     * Leaving render mode turns on the swipe handling in onTouchEvent.
     */
    public void hideRenderView()
    {
        renderView.setVisibility(GONE);
        touchEnabled = false;
    }

    public void showRenderView()
    {
        touchEnabled = true;
        // The screen height is read again on each call, so the half-height layout follows the
        // current screen size, e.g. 1920 px gives a 960 px render view.
        screenHeight = ScreenUtils.getScreenHeight(context);
        renderView.setVisibility(VISIBLE);
        renderLayoutParams = renderView.getLayoutParams();
        renderLayoutParams.height = screenHeight/2;
        renderView.setLayoutParams(renderLayoutParams);
        renderView.hideInformText();
        renderView.showMatchingView();
        renderView.startAnimation();
        // Any drag offset left from an earlier swipe is reset so the panel starts aligned.
        cleanViewLayout.scrollTo(0,0);
    }

    /**
     * Touch coordinates kept between MotionEvent callbacks; downX from ACTION_DOWN is the
     * reference for both the move and up handling.
     */
    int downY = 0;
    int downX = 0;
    int lastOffset = 0;
    int moveX = 0;



    /**
     * 触摸事件
     * 根据情况移动页面效果和关闭打开清屏页
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
        // In render mode the gesture is still claimed by returning true, so it does not pass to
        // views underneath, but the panel is not moved.
        if(touchEnabled)
        {
            return true;
        }
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        AnimationSet animationSet ;
        TranslateAnimation translateAnimation;
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                downY = (int)event.getY();
                downX = (int)event.getX();
                break;
            case MotionEvent.ACTION_UP:
                int panelX = (int) cleanViewLayout.getX();
                // A positive value means the finger moved left. For example, down at 100 and up at
                // 300 gives -200, which passes the -80 threshold for closing.
                float dragDistance = downX - event.getX();
                // A rightward swipe of more than 80 px while the panel is open slides it off to
                // the right edge.
                if(dragDistance < -80 && panelOpen)//移动到右边,关闭清屏页
                {
                    animationSet = new AnimationSet(true);
                    // The animation starts from the panel's current x, clamped to 0, and fillAfter
                    // keeps it at the end position once the 500 ms finish.
                    translateAnimation = new TranslateAnimation(panelX > 0 ? panelX:0 , screenWidth, 0 ,0);
                    translateAnimation.setDuration(500);
                    translateAnimation.setFillAfter(true);
                    animationSet.addAnimation(translateAnimation);
                    cleanViewLayout.startAnimation(animationSet);
                    // Marking the panel invisible right away, with the animation still running,
                    // stops it from taking touches once it is closed.
                    cleanViewLayout.setVisibility(INVISIBLE);
                    panelOpen = false;
                }
                else if(dragDistance > 80 && !panelOpen)//移动到左边,打开清屏页
                {
                    // The panel has to be made visible before its slide-in animation starts,
                    // otherwise nothing would be drawn.
                    cleanViewLayout.setVisibility(VISIBLE);

                    animationSet = new AnimationSet(true);
                    translateAnimation = new TranslateAnimation(panelX> 0 ? panelX : 0 , 0, 0 ,0);
                    translateAnimation.setDuration(500);
                    translateAnimation.setFillAfter(true);
                    animationSet.addAnimation(translateAnimation);
                    cleanViewLayout.startAnimation(animationSet);
                    panelOpen = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int) event.getX();
                // Same sign rule as on ACTION_UP: positive for a leftward drag, negative for a
                // rightward one.
                float moveDistance = (downX - moveX);
                if(cleanViewLayout.getX() > 0  && moveDistance > 80)//移动,显示清屏页
                {
                    cleanViewLayout.setVisibility(VISIBLE);
                    cleanViewLayout.scrollTo(0, 0);
                }
                else//移动,隐藏清屏页
                {
                    // A rightward drag scrolls the panel contents by the negative distance, which
                    // moves them right with the finger; for example, down 200 and move 350 gives
                    // scrollTo(-150, 0). Leftward drags clamp the scroll at 0.
                    cleanViewLayout.scrollTo((int)moveDistance >= 0? 0 : (int)moveDistance, 0);
                }
                break;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Each button relays to its matching listener callback, and only when a listener has been
        // set.
        switch (view.getId()){
            case R.id.live_report:
                if(viewClickedListener != null)
                    viewClickedListener.onReport();
                break;
            case R.id.live_add:
                if(viewClickedListener != null)
                    viewClickedListener.onAdd();
                break;
            case R.id.live_props_clean_view:
                if(viewClickedListener != null)
                    viewClickedListener.onProps();
                break;
            case R.id.live_beauty_clean_view:
                if(viewClickedListener != null)
                    viewClickedListener.onBeauty();
                break;
            case R.id.live_leave_clean_view:
                if(viewClickedListener != null)
                    viewClickedListener.onLeave();
                break;
            case R.id.cut_music:
                if(viewClickedListener != null){
                    viewClickedListener.onCutMusic();
                    break;
                }
        }
    }

    /**
     * Exposed through getCutMusicView so callers can change its text or visibility.
     */
    TextView cutMusicView;

    public TextView getCutMusicView() {
        return cutMusicView;
    }

    public Button getLiveAddView() {
        return liveAddButton;
    }
}
