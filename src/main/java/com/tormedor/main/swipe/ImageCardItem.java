/*
 * Card in the swipe stack that shows one user from UserListBean. getView inflates item_imagecard
 * and fills in age, name, RP value, a sex-colored badge, the constellation derived from the
 * birthday, and an image carousel whose pages are loaded by ImagePagerAdapter. Tapping the card or
 * a carousel page opens ItemDetailActivity for that user. CardStackAdapter sets an
 * OnImageChangeListener before each getView, and the card uses it to report its first image URL.
 * The context must be an Activity, since openDetail casts it.
 */
package com.tormedor.main.swipe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.tormedor.R;
import com.tormedor.bean.UserListBean;
import com.tormedor.detail.view.ItemDetailActivity;
import com.tormedor.login.loopview.ConstellationUtil;

public class ImageCardItem extends CardItem {

    /**
     * Public so CardStackAdapter can read the first image URL; getView and the pager read age,
     * sex, names, birthday and images from it.
     */
    public UserListBean.DatabodyBean userData;

    /**
     * Same object as the inherited context; openDetail requires it to be an Activity.
     */
    private Context activityContext;

    private CardStackAdapter cardAdapter;

    private static final String TAG = "ImageCardItem";

    public ImageCardItem(Context context, UserListBean.DatabodyBean userData, CardStackAdapter cardStackAdapter) {
        super(context);
        this.userData = userData;
        this.activityContext = context;
        cardAdapter = cardStackAdapter;
    }


    @Override
    public View getView(View convertView, ViewGroup parent) {
        // A new layout is inflated on every call and convertView is not reused, so each call
        // yields fresh views and listeners.
        View v = View.inflate(activityContext, R.layout.item_imagecard, null);

        // ViewFinder.findView casts to whatever type the assignment expects, so a mismatched view
        // type throws ClassCastException at the assignment.
        TextView itemAges = ViewFinder.findView(v, R.id.item_aages);
        RollPagerView rollPagerView = (RollPagerView) ViewFinder.findView(v, R.id.rollpager);
        TextView itemName = (TextView) ViewFinder.findView(v, R.id.item_name);
        TextView itemScore = (TextView) ViewFinder.findView(v, R.id.item_score);
        CardView parentLayout = (CardView) ViewFinder.findView(v, R.id.parent_layout);
        View sexBackgroundView = (View) ViewFinder.findView(v, R.id.sex_background);
        TextView constellationText = (TextView) ViewFinder.findView(v, R.id.item_constellation_text);
        RelativeLayout constellationBackground = (RelativeLayout) ViewFinder.findView(v, R.id.constellation_bg);
        ImageView constellationView= (ImageView) ViewFinder.findView(v, R.id.item_constellation_view);
        //年龄设置
        itemAges.setText(""+userData.getUserinfo().getAge());

        // The pager shows one page per user image; the hint dots are white for the current page
        // and gray for the rest.
        rollPagerView.setAdapter(new ImagePagerAdapter());
        //提示器设置
        rollPagerView.setHintView(new ColorPointHintView(activityContext, Color.WHITE, Color.GRAY));

        // A tap on a carousel page and a tap on the card itself both lead to the same detail
        // screen.
        rollPagerView.setOnItemClickListener(new com.jude.rollviewpager.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                openDetail();
            }
        });

        //增加item的点击监听
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail();
            }
        });

        // The sex badge's background must be a GradientDrawable. A sex of 0 colors it with the
        // woman color, and any other value with the man color.
        GradientDrawable sexBackground = (GradientDrawable) sexBackgroundView.getBackground();

        //根据性别设置背景颜色
        if (userData.getUserinfo().getSex() == 0) {  //女
            sexBackground.setColor(activityContext.getResources().getColor(R.color.color_woman_ff747d));
        } else {
            sexBackground.setColor(activityContext.getResources().getColor(R.color.color_man_4087da));
        }

        itemName.setText(userData.getUserinfo().getNickname());
        itemScore.setText(activityContext.getResources().getString(R.string.RP1) + userData.getUserinfo().getRpvalue());
        Log.e("hello", "getView: " + userData.getUserinfo().getRpvalue());

        final String birthday;
        // The birthday is expected as year, month and day joined by "-". Parts 1 and 2 are parsed
        // as month and day and passed to ConstellationUtil, and its result drives both the text
        // and setConstellationStyle. An empty or null birthday skips this step and leaves the
        // layout's defaults.
        if (!TextUtils.isEmpty((birthday = userData.getUserinfo().getBirthday()))) {
            String[] split = birthday.split("-");
            constellationText.setText(ConstellationUtil.getConstellation(Integer.parseInt(split[1]), Integer.parseInt(split[2])));
            setConstellationStyle(ConstellationUtil.getConstellation(Integer.parseInt(split[1]), Integer.parseInt(split[2])),constellationBackground,constellationView);
        }
        // Runs only when CardStackAdapter has set a listener. The listener is told position 0 and
        // the first image URL, which requires at least one image.
        if (listener != null) {
            listener.onImageChanged(0, userData.getUserinfo().getImages().get(0).getImage());
            rollPagerView.getViewPager().addOnPageChangeListener(pageChangeListener);
        }
        return v;
    }

    private ViewPager.OnPageChangeListener pageChangeListener;

    private OnImageChangeListener listener;

    public interface OnImageChangeListener {
        void onImageChanged(int position, String url);
    }


    /**
     * Called by CardStackAdapter.getView before this card's getView, so the listener is in place
     * when the view is built.
     */
    public void setImageListener(OnImageChangeListener listener) {
        this.listener = listener;

    }

    /**
     * 为了方便VIEW的查找，这里封装了这样一个工具类
     *
     */
    public static class ViewFinder {
        /**
         * Both overloads cast the found view to the caller's expected type without a check. The
         * Activity version is an instance method and the View version is static.
         */
        public <T> T findView(Activity activity, int id) {
            T t = (T) activity.findViewById(id);
            return t;
        }

        public static <T> T findView(View view, int id) {
            T t = (T) view.findViewById(id);

            return t;
        }
    }

    /**
     * 打开条目详情界面
     */
    public void openDetail() {
        // activityContext must be an Activity. The same bundle, carrying marked "1" and the user's
        // id, is set as intent extras and also passed as the start options. Request code 0 is what
        // onActivityResult receives when the detail screen returns, and the slide animations
        // replace the default transition.
        Activity activity = (Activity) activityContext;
        Intent intent = new Intent(activity,
                ItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("marked", "1");
        bundle.putString("otherUserId", userData.getUserinfo().getUserId());
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 0, bundle);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

    }


    /**
     *  图片轮播的适配器
     */
    private class ImagePagerAdapter extends com.jude.rollviewpager.adapter.StaticPagerAdapter {
        /**
         * Each page's load target keeps its own failure counter and position.
         */
        private int mLoadCount = 0;
        private int mPosition = 0;
        ImageView imageView;
        ViewGroup container;

        @Override
        public View getView(ViewGroup container, final int position) {
            // These fields always hold the most recent page. The failure callback uses the
            // position and view of its own page.
            mPosition = position;
            this.container = container;
            // A new ImageView is made for every page; its load runs asynchronously, and the view
            // is returned before the image arrives.
            imageView = new ImageView(container.getContext());
            //适配器里对图片的加载
            Log.e("glide", "imageurl  before = "+userData.getUserinfo().getImages().get(mPosition).getImage());
            Glide
                    .with(activityContext)
                    .load(userData.getUserinfo().getImages().get(mPosition).getImage())
                    .into(new GlideDrawableImageViewTarget(imageView) {
                        private final int mPosition = position;
                        private int mLoadCount = 0;

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                            super.onResourceReady(resource, transition);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            Log.e("glide", "imageurl = "+userData.getUserinfo().getImages().get(mPosition).getImage());
                            Log.e("glide", "exception = "+e);
                            Log.e("glide", "mLoadCount = "+mLoadCount);
                            Log.e("glide", "mPosition = "+mPosition);
                            // Retry rule: the first failure raises the counter to 1, which is
                            // below 2, so the same URL is loaded once more into a plain target on
                            // the same view. That plain target has no retry of its own, so each
                            // page gets at most two attempts.
                            mLoadCount++;
                            if (mLoadCount < 2) {
                                Glide
                                        .with(activityContext)
                                        .load(userData.getUserinfo().getImages().get(mPosition).getImage())
                                        .into(new GlideDrawableImageViewTarget(view));

                            }

                        }
                    })
            ;

            // The background shows behind the image until it loads. Center crop fills the page
            // without distortion, and the layout params size the view to the whole pager page.
            imageView.setBackgroundResource(R.drawable.image_bg);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public int getCount() {
            // The page count equals the number of images the user has.
            return userData.getUserinfo().getImages().size();
        }
    }

    /**
     * Holder for the carousel and the card container, bound by ButterKnife when constructed with
     * the card's root view.
     */
    static class ViewHolder {

        @BindView(R.id.rollpager)
        RollPagerView rollpager;

        @BindView(R.id.parent_layout)
        CardView parentLayout;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }




    //根据星座设置背景颜色与图标
    public void setConstellationStyle(String constellation, RelativeLayout mConstellationBg, ImageView mConstellationView) {
        // Matches the constellation name against twelve names, each setting its own background
        // color and icon; a name matching none leaves both unchanged.
        switch (constellation) {
            case "水瓶座":
                mConstellationBg.setBackgroundColor(Color.parseColor("#3FA0E4"));
                mConstellationView.setImageResource(R.mipmap.spz);
                break;
            case "白羊座":
                mConstellationBg.setBackgroundColor(Color.parseColor("#FF5725"));
                mConstellationView.setImageResource(R.mipmap.byz);
                break;
            case "金牛座":
                mConstellationBg.setBackgroundColor(Color.parseColor("#54D8FF"));
                mConstellationView.setImageResource(R.mipmap.jnz);
                break;
            case "双子座":
                mConstellationBg.setBackgroundColor(Color.parseColor("#FFAE00"));
                mConstellationView.setImageResource(R.mipmap.shuangzizuo);
                break;
            case "巨蟹座":
                mConstellationBg.setBackgroundColor(Color.parseColor("#E5E5E5"));
                mConstellationView.setImageResource(R.mipmap.jxz);
                break;
            case "狮子座":
                mConstellationBg.setBackgroundColor(Color.parseColor("#FFD834"));
                mConstellationView.setImageResource(R.mipmap.szz);
                break;
            case "处女座":
                mConstellationBg.setBackgroundColor(Color.parseColor("#AAD055"));
                mConstellationView.setImageResource(R.mipmap.cnz);
                break;
            case "天秤座":
                mConstellationBg.setBackgroundColor(Color.parseColor("#E761A9"));
                mConstellationView.setImageResource(R.mipmap.tcz);
                break;
            case "天蝎座":
                mConstellationBg.setBackgroundColor(Color.parseColor("#B348FF"));
                mConstellationView.setImageResource(R.mipmap.txz);
                break;
            case "射手座":
                mConstellationBg.setBackgroundColor(Color.parseColor("#70B45D"));
                mConstellationView.setImageResource(R.mipmap.ssz);
                break;
            case "摩羯座":
                mConstellationBg.setBackgroundColor(Color.parseColor("#88D6E0"));
                mConstellationView.setImageResource(R.mipmap.mxz);
                break;
            case "双鱼座":
                mConstellationBg.setBackgroundColor(Color.parseColor("#D1B500"));
                mConstellationView.setImageResource(R.mipmap.syz);
                break;
        }
    }

}
