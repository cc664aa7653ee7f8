/*
 * Shows the signed-in user's own profile. On creation it reads the stored user id and requests
 * that user's info through RetrofitManager. When a non-null UseBean arrives, it is stored in
 * userBean and the views looked up in initView are filled. The image pager's adapter and
 * openItemDetail both read userBean, so they only work once a response has been stored. The
 * birthday's month and day become a constellation name, which sets a label and a matching colour
 * and icon. Header buttons open settings or the image editor, or go back, each with a slide
 * animation.
 */
package com.tormedor.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.bean.UseBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.detail.view.ItemDetailActivity;
import com.tormedor.drag.view.DragImageActivity;
import com.tormedor.isme.view.IsMeShowActiviy;
import com.tormedor.login.loopview.ConstellationUtil;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.SpUtils;

import java.io.IOException;

public class PersonalActivity extends BaseActivity1 {
    private TextView scoreView;
    private TextView nicknameView;
    private TextView ageView;
    private TextView nameView;
    private RollPagerView rollPager;
    /**
     * Loaded profile. It is null until the first successful response and is read by
     * openItemDetail, the pager adapter and every image load.
     */
    private UseBean userBean;
    /**
     * Drawable behind the sex_background view, recoloured in bindUserInfo.
     */
    private GradientDrawable background;
    private TextView constellationText;
    private ImageView constellationView;
    private RelativeLayout constellationBg;
    private ImagePagerAdapter imageAdapter;

    private String tag = PersonalActivity.class.getSimpleName();

    @Override
    protected int provideContentViewId() {
        return R.layout.personal_detai_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored id defaults to an empty string when none is saved. It is sent as the id of
        // the user to load, so this screen shows the current user's own data.
        String userId = (String) SpUtils.get(mContext, "userId", "");

        loadUserInfo(userId);
    }

    @Override
    public void initView() {

        ImageView isme_setting = (ImageView) findViewById(R.id.isme_setting);
        isme_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        Intent intent = new Intent(mContext, IsMeShowActiviy.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
            }
        });

        ImageView  back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView edit = (TextView) findViewById(R.id.edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DragImageActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
            }
        });
        nicknameView = (TextView) findViewById(R.id.personnal_name);
        ageView = (TextView) findViewById(R.id.item_aages);
        rollPager = (RollPagerView) findViewById(R.id.rollpager);
        nameView = (TextView) findViewById(R.id.item_name);
        scoreView = (TextView) findViewById(R.id.item_score);
        CardView layout = (CardView) findViewById(R.id.personnal_layout);
        View background_layout = findViewById(R.id.sex_background);
        constellationText = (TextView) findViewById(R.id.item_constellation_text);
        constellationBg = (RelativeLayout) findViewById(R.id.constellation_bg);
        constellationView = (ImageView) findViewById(R.id.item_constellation_view);
        rollPager.setHintView(new ColorPointHintView(mContext, Color.WHITE, Color.GRAY));
        // Tapping any page or the card opens the same detail screen; the page position is ignored.
        rollPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openItemDetail();
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openItemDetail();
            }
        });

        // This cast requires the layout to give sex_background a GradientDrawable background,
        // since setColor is later called on it.
        background = (GradientDrawable) background_layout.getBackground();
    }

    public void openItemDetail() {
        // Clicks before the profile has loaded are ignored, because the target user id comes from
        // userBean.
        if (userBean != null) {
            // Requires mContext to be an Activity, since the detail screen is started for a result
            // through it with request code 0.
            Activity parent = (Activity) mContext;
            Intent intent = new Intent(parent, ItemDetailActivity.class);
            Bundle bundle = new Bundle();
            // 'marked' is always "0" from here. The same bundle is passed both as extras and as
            // the start options.
            bundle.putString("marked", "0");
            bundle.putString("otherUserId", userBean.getDatabody().getUserId());
            intent.putExtras(bundle);
            parent.startActivityForResult(intent,0,bundle);

            parent.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
        }
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition must follow finish() for the reverse slide to apply to this
        // exit.
        finish();
        overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
    }

    public void loadUserInfo(String otherUserId) {
        // Callback for the request. A successful body is cast to UseBean, while errors are only
        // logged and leave the views at their layout defaults.
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {
            @Override
            public void onDataSuccess(Object o) throws IOException {
                onUserLoaded((UseBean) o);
            }

            public void onUserLoaded(UseBean useBean) {
                Log.e(tag, "useBean =" + useBean);
                // A null body is ignored. userBean is assigned before bindUserInfo because the new
                // pager adapter reads it as soon as it is attached.
                if (useBean != null) {
                    userBean = useBean;
                    bindUserInfo(useBean);
                }
            }

            @Override
            public void onDataError(String msg) {
                Log.e(tag, "onDataError:" + msg);
            }
        };

        // The user id and the token from UserUtils.getMD5Token are sent together; the response is
        // delivered to the subscriber above.
        RetrofitManager.getInstance().getOtherUserInfo(subscriber, otherUserId, UserUtils.getMD5Token(mContext));
    }

    /**
     * Fills every profile view from the response. It relies on initView having assigned the view
     * fields and on userBean already holding userInfo.
     */
    private void bindUserInfo(UseBean userInfo) {
        nicknameView.setText(userInfo.getDatabody().getNickname());
        // A fresh adapter is made on each bind so the pager picks up the new image list.
        imageAdapter = new ImagePagerAdapter();
        rollPager.setAdapter(imageAdapter);
        // Appending an empty string turns the int age into text, because setText with a bare int
        // would be read as a resource id.
        ageView.setText(userInfo.getDatabody().getAge() + "");

        // Sex 0 tints the background with the woman colour resource; any other value uses the man
        // colour.
        if (userInfo.getDatabody().getSex() == 0) {
            background.setColor(mContext.getResources().getColor(R.color.color_woman_ff747d));
        } else {
            background.setColor(mContext.getResources().getColor(R.color.color_man_4087da));
        }

        nameView.setText(userInfo.getDatabody().getNickname());
        // The score text is the RP1 string followed directly by rpvalue.
        scoreView.setText(mContext.getResources().getString(R.string.RP1) + userInfo.getDatabody().getRpvalue());
        String constellation = userInfo.getDatabody().getBirthday();
        // The birthday is split on dashes and parts 1 and 2 must be numeric, so "1995-03-21" gives
        // month 3 and day 21 to ConstellationUtil. An empty or null birthday leaves the
        // constellation views unchanged.
        if (!TextUtils.isEmpty(constellation)) {
            String temp[] = constellation.split("-");
            constellationText.setText(ConstellationUtil.getConstellation(Integer.parseInt(temp[1]), Integer.parseInt(temp[2])));
            // The same computed name picks the background colour and icon.
            setConstellationTheme(ConstellationUtil.getConstellation(Integer.parseInt(temp[1]), Integer.parseInt(temp[2])), constellationBg, constellationView);
        }


    }

    /**
     * Builds one ImageView per pager page from userBean's image list. The position, container and
     * currentImage fields hold the most recently built page.
     */
    private class ImagePagerAdapter extends StaticPagerAdapter {
        ImageView currentImage;   //当前ImageView
        ViewGroup container;
        private int position = 0;

        public ImagePagerAdapter() {

        }

        //初始化加载当前ImageView，加载失败时重试一次
        @Override
        public View getView(ViewGroup container, final int position) {
            this.position = position;
            this.container = container;
            currentImage = new ImageView(this.container.getContext());
            // Loads the image URL at this position asynchronously. The view is returned at once
            // and is filled when the load completes.
            Glide.with(mContext).load(
                    userBean.getDatabody().getImages().get(position).getImage()
            ).into(new GlideDrawableImageViewTarget(currentImage) {
                // Each page's target keeps its own counter, so a failure on one page does not
                // use up the retry of another.
                private int retryCount = 0;

                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                    // Passing the resource on to the parent target is what sets it on the
                    // ImageView.
                    super.onResourceReady(resource, transition);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    Log.e(tag, "exception = " + e);
                    // The first failure brings the count to 1 and starts one more load into the
                    // same view through a plain target without this override. A page therefore
                    // gets at most one retry.
                    ++retryCount;
                    if (retryCount < 2) {
                        Glide.with(mContext)
                                .load(userBean.getDatabody().getImages().get(position).getImage())
                                .into(new GlideDrawableImageViewTarget(view));
                    }
                }
            });

            // The drawable background shows behind the image, including while it loads or if both
            // attempts fail. Center crop fills the whole page.
            currentImage.setBackgroundResource(R.drawable.image_bg);
            currentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            currentImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return currentImage;
        }

        @Override
        public int getCount() {
            // The page count follows the loaded image list, so userBean must be set before this
            // adapter is attached.
            return userBean.getDatabody().getImages().size();
        }


    }

    //背景颜色转换相关
    public void setConstellationTheme(String constellticon, RelativeLayout layout, ImageView imageView) {
        // Matches the name from ConstellationUtil against twelve fixed constellation names, each
        // with its own background colour and mipmap icon.
        switch (constellticon) {
            case "摩羯座":
                layout.setBackgroundColor(Color.parseColor("#88D6E0"));
                imageView.setImageResource(R.mipmap.mxz);
                break;
            case "射手座":
                layout.setBackgroundColor(Color.parseColor("#70B45D"));
                imageView.setImageResource(R.mipmap.ssz);
                break;
            case "水瓶座":
                layout.setBackgroundColor(Color.parseColor("#3FA0E4"));
                imageView.setImageResource(R.mipmap.spz);
                break;
            case "双鱼座":
                layout.setBackgroundColor(Color.parseColor("#D1B500"));
                imageView.setImageResource(R.mipmap.syz);
                break;
            case "白羊座":
                layout.setBackgroundColor(Color.parseColor("#FF5725"));
                imageView.setImageResource(R.mipmap.byz);
                break;
            case "金牛座":
                layout.setBackgroundColor(Color.parseColor("#54D8FF"));
                imageView.setImageResource(R.mipmap.jnz);
                break;
            case "双子座":
                layout.setBackgroundColor(Color.parseColor("#FFAE00"));
                imageView.setImageResource(R.mipmap.shuangzizuo);
                break;
            case "巨蟹座":
                layout.setBackgroundColor(Color.parseColor("#E5E5E5"));
                imageView.setImageResource(R.mipmap.jxz);
                break;
            case "狮子座":
                layout.setBackgroundColor(Color.parseColor("#FFD834"));
                imageView.setImageResource(R.mipmap.szz);
                break;
            case "处女座":
                layout.setBackgroundColor(Color.parseColor("#AAD055"));
                imageView.setImageResource(R.mipmap.cnz);
                break;
            case "天秤座":
                layout.setBackgroundColor(Color.parseColor("#E761A9"));
                imageView.setImageResource(R.mipmap.tcz);
                break;
            case "天蝎座":
                layout.setBackgroundColor(Color.parseColor("#B348FF"));
                imageView.setImageResource(R.mipmap.txz);
                break;
            // Any unrecognised name lands here and leaves both views as they were.
            default:
                break;
        }
    }
}
