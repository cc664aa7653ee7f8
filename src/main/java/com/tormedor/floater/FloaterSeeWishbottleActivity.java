/*
 * Shows one wish bottle full-screen and offers three actions on it. The bottle id from the
 * launching intent drives a detail request, and its callback fills the views and stores the song
 * id. The guard button needs that song id, so it only acts once the detail has loaded. Throwing
 * the bottle back spins the content and then closes the screen. Reporting runs through two action
 * sheets and then a report request whose success dialog also closes the screen.
 */
package com.tormedor.floater;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.tormedor.R;
import com.tormedor.bean.BottleDetailInfoBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.detail.view.ItemDetailActivity;
import com.tormedor.main.view.MainFloateActivity;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.ToastUtils;
import com.tormedor.widget.OkDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FloaterSeeWishbottleActivity extends AppCompatActivity {
    private Button throwBackButton;
    private Button guardButton;
    private CircleImageView avatarImage;
    private ImageView sexImage;
    private TextView ageText;
    private TextView distanceText;
    private TextView cityText;
    private TextView titleText;
    private TextView nameText;
    private TextView dateText;
    private TextView wishNameText;
    /**
     * Stays null until the bottle detail arrives, and the guard button checks it before opening
     * the lyrics screen.
     */
    private String singId;
    private String bottleId;
    private View rootView;
    private View contentContainer;
    private RelativeLayout reportLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView, so the layout is inflated into a
        // window that already hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_floaterseewishbottle);
        // The same id is sent with the detail request, the report request and the guard extras; a
        // missing extra leaves it null for all three.
        bottleId = getIntent().getStringExtra("bottleId");
        initViews();
        loadBottleDetail(bottleId);
    }



    private void initViews() {
        rootView = findViewById(R.id.root_view);
        contentContainer = findViewById(R.id.content_container);
        avatarImage = (CircleImageView) findViewById(R.id.chorus_avatar);
        sexImage = (ImageView) findViewById(R.id.chorus_sex_image);
        ageText = (TextView) findViewById(R.id.chorus_age_text);
        distanceText = (TextView) findViewById(R.id.chorus_distance);
        cityText = (TextView) findViewById(R.id.chorus_city);
        titleText = (TextView) findViewById(R.id.xyp_title);
        nameText = (TextView) findViewById(R.id.xyp_name);
        dateText = (TextView) findViewById(R.id.xyp_date);
        wishNameText = (TextView) findViewById(R.id.floater_wish_name);
        throwBackButton = (Button) findViewById(R.id.floater_wish_throw_back);
        guardButton = (Button) findViewById(R.id.floater_wish_guard);
        reportLayout = (RelativeLayout) findViewById(R.id.floater_report);

        throwBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the shared helper returns no animator, the click does nothing and the screen
                // stays open.
                ObjectAnimator anim = MainFloateActivity.createSpinAnimator(contentContainer);
                if (anim != null) {
                    anim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The background is cleared first, so the screen is transparent at the
                            // moment finish() removes it.
                            rootView.setBackgroundResource(android.R.color.transparent);
                            FloaterSeeWishbottleActivity.this.finish();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    anim.start();
                }
            }
        });

        guardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FloaterSeeWishbottleActivity.this,FloaterLrcActivity.class);
                // A tap made before the detail response has set singId is ignored rather than
                // opening the lyrics screen without a song.
                if (singId!=null) {
                    intent.putExtra("isDetail",false);
                    intent.putExtra("singId",singId);
                    intent.putExtra("bottleId",bottleId);
                    intent.putExtra("isSeeWish",true);
                    startActivity(intent);
                }
            }
        });
        /*许愿举报*/
        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportSheet();
            }
        });
    }
    /*许愿举报*/
    public void showReportSheet (){
        // The theme is switched before the builder runs, so the sheet is created under the
        // action-sheet style.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this,getSupportFragmentManager()).setCancelButtonTitle("取消")
                .setOtherButtonTitles("举报")//添加项目
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener(){

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // The sheet has a single extra button, so any index here means the user
                        // chose to report, and the reason sheet follows.
                        showReasonSheet();
                    }
                }).show();
    }

    public void showReasonSheet (){
        // This list holds the same labels in the same order as the button titles below, because
        // the callback index is used to read the label back from it. A reason added to one must be
        // added at the same position in the other.
        final List<String> list = new ArrayList<>();
        list.add("恶意骚扰");
        list.add("低俗内容");
        list.add("垃圾广告");
        list.add("有吸烟镜头");
        list.add("违法行为");
        list.add("其他内容");
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this,getSupportFragmentManager()).setCancelButtonTitle("取消")
                .setOtherButtonTitles("恶意骚扰","低俗内容","垃圾广告","有吸烟镜头","违法行为","其他内容")//添加项目
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener(){

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        Log.e("tag", "onOtherButtonClick: "+list.get(index) );
                        // The chosen label is sent as the reason with report type "2"; for
                        // example, index 2 sends the third label.
                        reportWish("2",list.get(index));
                    }
                }).show();
    }

    /**
     * 许愿瓶举报
     */
    public void reportWish(final String type, String reportReason) {
        // The subscriber is built first and handed to the request, and its callbacks decide what
        // the user sees once the server answers.
        final BaseProgressSubscriber subscriber = new BaseProgressSubscriber(this) {
            @Override
            public void onDataSuccess(Object result) throws IOException {
                // A successful response is cast to String, so the report call must deliver a
                // string body.
                showReportResult((String) result);
            }

            public void showReportResult(String result){
                // The dialog is skipped when the activity is already finishing, because showing a
                // dialog on a closing window would fail.
                if (!FloaterSeeWishbottleActivity.this.isFinishing()){
                    OkDialog dialog = new OkDialog(FloaterSeeWishbottleActivity.this, R.style.Dialog,
                            new OkDialog.PriorityListener() {
                                @Override
                                public void refreshPriorityUI() {
                                    // Closing the confirmation dialog also closes this screen, so
                                    // a reported bottle is not left on view.
                                    FloaterSeeWishbottleActivity.this.finish();
                                }
                            });
                    dialog.show();
                }

            }

            @Override
            public void onDataError(String meg) {
                ToastUtils.showToast(FloaterSeeWishbottleActivity.this, "失败" + meg);
            }
        };
        // The token comes from the user's stored credentials, and the bottle id is the field read
        // in onCreate, not a parameter.
        RetrofitManager.getInstance().bottleReport(subscriber, UserUtils.getMD5Token(FloaterSeeWishbottleActivity.this),bottleId,type,reportReason);
    }
    /**
     * The parameter shadows the field of the same name; onCreate passes the field, so both hold
     * the same value.
     */
    private void loadBottleDetail(String bottleId) {
        final BaseProgressSubscriber subscriber = new BaseProgressSubscriber(this) {
            @Override
            public void onDataSuccess(Object bean) throws IOException {
                showBottleDetail((BottleDetailInfoBean) bean);
            }

            public void showBottleDetail(final BottleDetailInfoBean bean) {
                // A null bean leaves every view at its layout default, and singId stays null so
                // the guard button stays inert.
                if (bean != null) {
                    String avatarUrl = bean.getDatabody().getAvatarUrl();
                    // Glide is asked to load only when a URL is present, so a missing avatar keeps
                    // the placeholder from the layout.
                    if (avatarUrl != null) {
                        Glide.with(FloaterSeeWishbottleActivity.this)
                                .load(avatarUrl)
                                .into(avatarImage);
                    }
                    wishNameText.setText(bean.getDatabody().getNickname());
                    // Only the value "1" selects the male icon; any other value, including an
                    // empty string, shows the female icon.
                    if (bean.getDatabody().getSex().equals("1")) {
                        sexImage.setImageResource(R.mipmap.male_selected);
                    } else {
                        sexImage.setImageResource(R.mipmap.female_selected);
                    }
                    ageText.setText(bean.getDatabody().getAge() +"");
                    // The distance arrives as a decimal string that is parsed, truncated to whole
                    // metres and then formatted; for example, "1534.8" becomes 1534, which is
                    // shown as "1km".
                    distanceText.setText(formatDistance((int) Double.parseDouble(bean.getDatabody().getDistance())));
                    cityText.setText(bean.getDatabody().getCity());
                    titleText.setText(bean.getDatabody().getNickname()+"的心愿");

                    nameText.setText("《"+bean.getDatabody().getSingName()+"》");
                    dateText.setText(bean.getDatabody().getWishWord());
                    // Storing the song id here is what lets the guard button start the lyrics
                    // screen.
                    singId = bean.getDatabody().getSingId();

                    // The listener is attached only after the data arrives, so tapping the avatar
                    // earlier does nothing. It passes the bottle owner's user id with marked "2".
                    avatarImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FloaterSeeWishbottleActivity.this, ItemDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("otherUserId", bean.getDatabody().getUserId());
                            bundle.putString("marked", "2");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onDataError(String meg) {
                ToastUtils.showToast(FloaterSeeWishbottleActivity.this, meg);
            }
        };
        // The trailing "2" is the same type value that the report request sends.
        RetrofitManager.getInstance().getBottleDetailInfo(subscriber, UserUtils.getMD5Token(this),bottleId,"2");

    }

    /**
     * 计算距离
     */
    public String formatDistance(int distance) {
        String result;
        // Distances under 1000 are shown as whole metres, for example 850 as "850m".
        if (distance < 1000) {
            result = distance + "m";
        } else {
            // Multiplying by 0.001 and casting truncates toward zero, so 1999 shows "1km" and 2000
            // shows "2km".
            result = (int) (distance * 0.001) + "km";
        }
        return result;
    }
}
