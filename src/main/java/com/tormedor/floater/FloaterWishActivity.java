/*
 * Lets the user write a wish of up to 150 characters, optionally go pick a song, and send it to
 * the server as a drift bottle. The returned wish is then shown in a dialog that can open a share
 * panel. onCreate finds the views, restores a draft and the send mode from preferences through
 * SpUtils, reads song details from the launching Intent, and then wires the listeners. The draft
 * survives the trip to the song picker through the "WishMessage" key, and sending works only when
 * the "WishCount" preference is "2". Share outcomes reach shareListener, helped by
 * onActivityResult passing results on to the UMeng SDK.
 */
package com.tormedor.floater;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.bean.UserUtils;
import com.tormedor.bean.saveUserWishBottleBean;
import com.tormedor.main.view.MainFloateActivity;
import com.tormedor.net.BaseObserver;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.DensityUtils;
import com.tormedor.utils.ShareItUtils;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ToastUtils;
import com.tormedor.widget.ProgressDialogManager;
import com.tormedor.widget.XinYuanPIngDialog;

import java.util.HashMap;
import java.util.Map;

public class FloaterWishActivity extends BaseActivity1 {

    /**
     * Text captured in beforeTextChanged; afterTextChanged reads its length to decide whether the
     * limit was exceeded.
     */
    private CharSequence previousText;
    /**
     * Cursor range saved in afterTextChanged and used to cut the character just typed when the
     * text is over the limit.
     */
    private int selectionStart;
    private int selectionEnd;

    /**
     * 最大字数
     */
    private final int maxLength = 150;
    private EditText wishEditText;
    private ImageView backView;
    private TextView wordCountText;
    private ImageButton selectSongButton;
    /**
     * Song id from the launching Intent, sent as singId with the wish; it stays null if the extra
     * is absent.
     */
    private String singId;
    private ImageView sendWishView;
    private XinYuanPIngDialog wishDialog;
    private TextView songText;
    /**
     * Value of the "WishCount" preference, or "0" when the key is unset; only "2" turns on
     * sending.
     */
    private String wishCount;
    private String wishMessage;
    private Dialog shareDialog;
    private UMShareAPI shareApi;
    private TextView titleText;
    private ImageView avatarView;
    private TextView authorText;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the UMeng share SDK, so a share finished in another app can
        // report back to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_floaterwish;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because restoreWishState and readIntentData write into the
        // views it looks up.
        initViews();
        restoreWishState();
        readIntentData();
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        wishEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                previousText = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current length against the limit, for example "42/150".
                wordCountText.setText(charSequence.length() + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                selectionStart = wishEditText.getSelectionStart();
                selectionEnd = wishEditText.getSelectionEnd();
                // Over the limit, this deletes the one character before the cursor, sets the text
                // again and restores the cursor. Typing a 151st character at the end deletes range
                // 150..151. The start is copied to tempSelection because setText moves the cursor.
                if (previousText.length() > maxLength) {
                    Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_LONG).show();
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    wishEditText.setText(editable);
                    wishEditText.setSelection(tempSelection);
                }
            }
        });
        //选择音乐按钮监听跳转下一个页面
        selectSongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FloaterWishActivity.this, FloaterSelectSongActivity.class);
                // Resets the "Marked" flag before leaving for the song picker.
                SpUtils.put(mContext, "Marked", "0");
                //如果输入的字符串  trim() 裁掉, 如果还是大于0, 那就表示有效
                if (!TextUtils.isEmpty(wishEditText.getText().toString().trim())) {
                    // Saves the trimmed draft so restoreWishState can put it back when this screen
                    // is created again. A blank draft removes the key so an older draft is not
                    // restored.
                    SpUtils.put(mContext, "WishMessage", wishEditText.getText().toString().trim());
                } else {
                    SpUtils.remove(mContext, "WishMessage");
                }
                FloaterWishActivity.this.startActivity(intent);
            }
        });
        //点击完成发送漂流瓶
        sendWishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String trim = wishEditText.getText().toString();
                if (!TextUtils.isEmpty(trim.trim())) {
                    // Sends the untrimmed text, but only when "WishCount" is "2"; in any other
                    // mode the click does nothing. A blank or whitespace-only message shows a
                    // prompt instead.
                    if (wishCount.equals("2")) {
                        sendWish(trim);
                    }
                } else {
                    ToastUtils.showToast(mContext, "请填写心愿寄语");
                }
            }
        });
    }

    /**
     * Posts the wish with the MD5 token, type "2" and singId. On success, the response databody
     * (wish word, author, song name, share URL) goes to showWishDialog; on failure, a toast shows
     * the server message.
     */
    private void sendWish(String message) {
        BaseObserver<saveUserWishBottleBean> observer = new BaseObserver<saveUserWishBottleBean>(FloaterWishActivity.this) {
            @Override
            public void onDataSuccess(saveUserWishBottleBean saveUserWishBottleBean) {
                showResult(saveUserWishBottleBean);
            }

            public void showResult(saveUserWishBottleBean saveUserWishBottleBean) {
                showWishDialog(saveUserWishBottleBean.getDatabody().getWishWord(), saveUserWishBottleBean.getDatabody().getAuthor(), saveUserWishBottleBean.getDatabody().getSingName(), saveUserWishBottleBean.getDatabody().getShareUrl());
            }

            @Override
            public void onDataError(String msg) {
                ToastUtils.showToast(mContext, "失败" + msg);
            }
        };
        Map<String, String> params = new HashMap<>();
        String token = UserUtils.getMD5Token(this);
        params.put("token", token);
        params.put("wishWord", message);
        params.put("type", "2");
        params.put("singId", singId);
        RetrofitManager.getInstance().saveUserDriftBottle(observer, params);
    }

    public void showWishDialog(String wishWord, String author, String songName, final String shareUrl) {
        // Skips the dialog if the activity is already finishing, since the response can arrive
        // after the user has left.
        if (!isFinishing()) {
            wishDialog = new XinYuanPIngDialog(this, R.style.Dialog);
            wishDialog.setDate(wishWord, author, songName);
            wishDialog.show();
            Button returnButton = wishDialog.getmXypBack();
            Button shareButton = wishDialog.getmXypShareIt();
            // Return opens the main floater screen and closes this one. Share opens the share
            // panel for the URL from the response.
            returnButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FloaterWishActivity.this, MainFloateActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showShareDialog(shareUrl);
                }
            });
        }

    }

    /**
     * Called from onDestroy so the result dialog is closed along with the activity; it does
     * nothing if the dialog was never created.
     */
    public void dismissWishDialog() {
        if (wishDialog != null) {
            wishDialog.dismiss();
        }
    }

    /**
     * Title and author are set only when both the name and author extras are present; singId is
     * kept for sendWish.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        String songName = intent.getStringExtra("name");
        String singAuthor = intent.getStringExtra("author");
        String recordUrl = intent.getStringExtra("lyricurl");
        singId = intent.getStringExtra("singId");
        String singCount = intent.getStringExtra("singCount");
        if (songName != null && singAuthor != null) {
            titleText.setText(songName);
            authorText.setText(singAuthor);
        }
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.floater_wish_back);
        wishEditText = (EditText) findViewById(R.id.floater_wish_edtext);
        wordCountText = (TextView) findViewById(R.id.floater_wish_edtext_text);
        selectSongButton = (ImageButton) findViewById(R.id.floater_wish_but_song);
        sendWishView = (ImageView) findViewById(R.id.floater_wish_send_wish);
        songText = (TextView) findViewById(R.id.floater_text_song);
        titleText = (TextView) findViewById(R.id.floater_wish_title);
        avatarView = (ImageView) findViewById(R.id.floater_wish_avatar);
        authorText = (TextView) findViewById(R.id.floater_wish_author);
        // Stays disabled unless restoreWishState finds "WishCount" equal to "2".
        sendWishView.setEnabled(false);
    }

    private void restoreWishState() {
        // Missing keys come back as "0", so "0" means there is no saved draft; a draft that is
        // exactly "0" is therefore not restored.
        wishCount = (String) SpUtils.get(this, "WishCount", "0");
        wishMessage = (String) SpUtils.get(mContext, "WishMessage", "0");
        //跳转保存内容
        if (wishMessage != null && !wishMessage.equals("0")) {
            wishEditText.setText(wishMessage);
            // The key is removed once it is applied, so the draft is restored a single time.
            SpUtils.remove(mContext, "WishMessage");
        }
        //添加改变完成按钮可点击，发送心愿
        if (wishCount != null && wishCount.equals("2")) {
            sendWishView.setImageResource(R.mipmap.hxin);
            sendWishView.setEnabled(true);
            songText.setVisibility(View.GONE);
            selectSongButton.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.VISIBLE);
            authorText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissWishDialog();
    }

    //分享UMShareListener
    public UMShareListener shareListener = new UMShareListener() {
        // A progress dialog is shown while a share runs and removed on every outcome. Only success
        // also closes the share panel, so after an error or cancel the user can pick another
        // target.
        @Override
        public void onStart(SHARE_MEDIA platform) {
            ProgressDialogManager.show(FloaterWishActivity.this, "", false);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "分享成功！", Toast.LENGTH_SHORT).show();
            ProgressDialogManager.dismiss();
            if (shareDialog != null)
                shareDialog.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, "分享失败！", Toast.LENGTH_SHORT).show();
            ProgressDialogManager.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ProgressDialogManager.dismiss();
        }
    };

    public void showShareDialog(final String shareUrl) {
        // Builds a new panel on each call and keeps it in shareDialog, so shareListener can close
        // it after a successful share.
        shareDialog = new Dialog(this, R.style.Dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_share, null, false);
        shareApi = UMShareAPI.get(this);
        root.findViewById(R.id.qq_space).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The QZone and QQ targets both check for the QQ app. Each target shares shareUrl
                // with the same title and description and reports to shareListener; a missing app
                // gives a toast.
                if (shareApi.isInstall(FloaterWishActivity.this, SHARE_MEDIA.QQ)) {
                    ShareItUtils.SharePic(FloaterWishActivity.this, SHARE_MEDIA.QZONE, shareListener, shareUrl, "快来加入二哈,体验最新的交友方式!", "二哈——全球首款陌生人一对一在线视频唱歌APP!");
                } else {
                    Toast.makeText(mContext, "未安装QQ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.findViewById(R.id.QQ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareApi.isInstall(FloaterWishActivity.this, SHARE_MEDIA.QQ)) {
                    ShareItUtils.SharePic(FloaterWishActivity.this, SHARE_MEDIA.QQ, shareListener, shareUrl, "快来加入二哈,体验最新的交友方式!", "二哈——全球首款陌生人一对一在线视频唱歌APP!");
                } else {
                    Toast.makeText(mContext, "未安装QQ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.findViewById(R.id.wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareApi.isInstall(FloaterWishActivity.this, SHARE_MEDIA.WEIXIN)) {
                    ShareItUtils.SharePic(FloaterWishActivity.this, SHARE_MEDIA.WEIXIN, shareListener, shareUrl, "快来加入二哈,体验最新的交友方式!", "二哈——全球首款陌生人一对一在线视频唱歌APP!");
                } else {
                    Toast.makeText(mContext, "未安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.findViewById(R.id.blog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareApi.isInstall(FloaterWishActivity.this, SHARE_MEDIA.SINA)) {
                    ShareItUtils.SharePic(FloaterWishActivity.this, SHARE_MEDIA.SINA, shareListener, shareUrl, "快来加入二哈,体验最新的交友方式!", "二哈——全球首款陌生人一对一在线视频唱歌APP!");
                } else {
                    Toast.makeText(mContext, "未安装微博", Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.findViewById(R.id.friend_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareApi.isInstall(FloaterWishActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    ShareItUtils.SharePic(FloaterWishActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener, shareUrl, "快来加入二哈,体验最新的交友方式!", "二哈——全球首款陌生人一对一在线视频唱歌APP!");
                } else {
                    Toast.makeText(mContext, "未安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.findViewById(R.id.copy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copying the link needs no installed app; it puts the raw share URL on the
                // clipboard.
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(shareUrl);
                ToastUtils.showToast(mContext, "复制链接成功啦！快去分享吧！");
            }
        });

        shareDialog.setContentView(root);
        Window dialogWindow = shareDialog.getWindow();
        // The panel sits at the bottom, sized 330x220 dp converted to pixels for the device
        // density.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = DensityUtils.dip2px(mContext, 330); // 宽度
        lp.height = DensityUtils.dip2px(mContext, 220); // 高度
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_report);
        shareDialog.show();
    }

}
