/*
 * initView fills the header from the stored user info and wires the push switch, which saves its
 * state and starts or stops push at once. onViewClicked routes taps by view id. The cache size is
 * the sum of the internal and external cache folders as computed by walk, and it is read again
 * after clearing. Logout asks for confirmation, then ends the session locally and returns to the
 * guide screen.
 */
package com.tormedor.setting.view;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.bean.UserInfo;
import com.tormedor.bean.UserUtils;
import com.tormedor.guide.GuideVideoActivity;
import com.tormedor.isme.view.IsMeShowActiviy;
import com.tormedor.setting.dialog.ClearCacheDialog;
import com.tormedor.setting.logout.LogoutContract;
import com.tormedor.setting.presenter.LogoutPresenterImpl;
import com.tormedor.utils.NetworkUtils;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ToastUtils;
import com.tormedor.utils.TokenStore;
import com.tormedor.widget.HorizontalItemView;

import java.io.File;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Settings home: the account header, the push switch, the rows that open the other setting
 * screens, clearing the cache, and logout. Views come from SettingActivity_ViewBinding.
 */
public class SettingActivity extends BaseActivity<LogoutContract.LogoutView, LogoutPresenterImpl> implements LogoutContract.LogoutView {
    /**
     * Package-private, so the view binding in the same package can assign them.
     */
    ImageView mIvBack;
    TextView mTvExit, mTvTitle, mSettingNickname, mSettingNumber;
    HorizontalItemView mHivCache, toSet, mAboutAs, mLoveSing, mFeedBack, mGrade, app_vision;
    ToggleButton mSettingIsNotice, mSettingIsWiff;
    RelativeLayout mSettingData;
    CircleImageView mSettingAvatar;
    /**
     * Kept in a field so the dialog's own click listener can dismiss it.
     */
    private ClearCacheDialog cacheDialog;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected LogoutPresenterImpl createPresenter() {
        return new LogoutPresenterImpl(this);
    }

    @Override
    public void initView() {
        backBtn(mIvBack);
        UserInfo info = UserUtils.getUserInfo(this);
        mSettingNickname.setText(info.getNickname());
        mSettingNumber.setText(info.getUserNo());
        Glide.with(this).load(info.getAvatarUrl()).dontAnimate().into(mSettingAvatar);
        mSettingData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(AccountSecurityActivity.class);
            }
        });
        // The same "isnotice" key SplashActivity reads at start (push on when never saved).
        mSettingIsNotice.setChecked((Boolean) SpUtils.get(this, "isnotice", true));
        mSettingIsNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is saved before push is toggled, so the next start applies the same
                // state.
                SpUtils.put(mContext, "isnotice", isChecked);
                if (isChecked) {
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
            }
        });
        // Walks both cache folders before returning, so this takes longer the more files are
        // cached.
        showCacheSize();
        app_vision.setRightText(UserUtils.getAppVersion(this));
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_exit:
                confirmLogout();
                break;
            case R.id.hiv_cache:
                cacheDialog = new ClearCacheDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cacheDialog.dismiss();
                        // dismiss runs for every button, but only the confirm button clears the
                        // cache.
                        if (v.getId() == R.id.dialog_confirm) {
                            // Deletes the contents but not the cache folders themselves; the size
                            // that walk returns is ignored here.
                            walk(getCacheDir(), true);
                            walk(getExternalCacheDir(), true);
                            // Glide's in-memory cache is not in these folders, so it is emptied
                            // separately. The row is then recomputed, so any file that could not
                            // be deleted still counts.
                            Glide.get(mContext).clearMemory();
                            showCacheSize();
                        }
                    }
                });
                cacheDialog.show();
                break;
            case R.id.setting_isme_show:
                openActivity(IsMeShowActiviy.class);
                break;
            case R.id.view_aboutas:
            // Both rows open the same AboutAs page with the url extra "1".
            case R.id.view_Carelesslovetosing:
                Intent protocol = new Intent(this, AboutAs.class);
                protocol.putExtra("url", "1");
                startActivity(protocol);
                break;
            case R.id.giveme_feedback:
                openActivity(FeedBackActivity.class);
                break;
            case R.id.giveme_grade:
                // A market: URI needs a store app. Without one, startActivity throws and a toast
                // is shown instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    ToastUtils.show(mContext, getString(R.string.setting_no_market));
                }
                break;
        }
    }

    private void showCacheSize() {
        // The two totals are added before formatting, so the row shows one combined size.
        mHivCache.setRightText(Formatter.formatFileSize(this, walk(getCacheDir(), false) + walk(getExternalCacheDir(), false)));
    }

    /**
     * Total size of the files under dir; with delete, each file and folder under dir goes too.
     */
    private static long walk(File dir, boolean delete) {
        long size = 0;
        // A null dir, such as getExternalCacheDir with no external storage, counts as 0. So does a
        // folder that listFiles cannot read and returns null for.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // A file adds its length and a folder adds its contents through recursion.
                // Children are handled before the entry is deleted, so a folder is already empty
                // when f.delete() runs. Example: cache/a.txt (10 bytes) and cache/img/b.png (90
                // bytes) give 100.
                size += f.isFile() ? f.length() : walk(f, delete);
                if (delete) {
                    // A failed delete is ignored; the size already counted still includes that
                    // file.
                    f.delete();
                }
            }
        }
        return size;
    }

    /**
     * The server logout clears the local friends, threads and user info when it succeeds; the
     * session itself ends here as on the main screen's exit.
     */
    private void confirmLogout() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.setting_exit_confirm)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.logout(UserUtils.getMD5Token(mContext));
                        openActivityWitchAnimation(GuideVideoActivity.class);
                        SpUtils.remove(mContext, "isNew");
                        // The token that keys TokenStore.clear is read again from UserUtils at
                        // this point.
                        TokenStore.clear(mContext, UserUtils.getMD5Token(mContext));
                        NetworkUtils.reset();
                        finishAll();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
