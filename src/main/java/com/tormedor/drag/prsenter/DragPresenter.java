/*
 * Backs the profile editing screen by turning gallery, camera and crop results into view calls,
 * uploading avatar images, saving the edited profile with a refreshed stored user, and reading the
 * user's own info. Network work goes through the shared Retrofit manager with the MD5 token from
 * UserUtils, and results reach the view when it is attached. The music style dialog opened by
 * clickReport and the confirm dialog opened by OnActivityFinish use this presenter as their click
 * listener, so onClick expects the matching opener to have run.
 */
package com.tormedor.drag.prsenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tormedor.R;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.PerfectUserInfo;
import com.tormedor.bean.UpImageBean;
import com.tormedor.bean.UseBean;
import com.tormedor.bean.UserInfo;
import com.tormedor.bean.UserUtils;
import com.tormedor.drag.contract.DragContract;
import com.tormedor.drag.dialog.MakeSureDialog;
import com.tormedor.drag.view.DoubleSelectDialog;
import com.tormedor.drag.view.MusicStyleDialog;
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.FileUtils;
import com.tormedor.utils.image.ImagePicker;
import com.tormedor.utils.permissutils.PermissUtils;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.Map;

public class DragPresenter extends BasePresenter<DragContract.DragView> implements DragContract.DragPresenter, View.OnClickListener {
    private String TAG = DragPresenter.class.getSimpleName();
    private Context mContext;
    /**
     * Confirm dialog created by OnActivityFinish; its save button is handled in onClick.
     */
    private MakeSureDialog dialog;
    private DoubleSelectDialog mReportDialog;
    /**
     * Created anew by each clickReport; onClick reads its selected style when the affirm button is
     * pressed.
     */
    private MusicStyleDialog musicStyleDialog;

    public DragPresenter(Context context) {
        this.mContext = context;
    }


    /**
     * 裁剪
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ImagePicker.REQUEST_GALLERY) {
                final Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    // The gallery intent itself is handed to the view, which starts the crop.
                    if (mView != null)
                        mView.beginCrop(data);
                }
            } else if (requestCode == ImagePicker.REQUEST_CAMERA) {
                // With a returned URI, it is cropped. Without one, "Xc.png" in the image
                // folder is cropped, which requires mContext to be an Activity.
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    ImagePicker.cropImage(uri, mContext);
                } else {
                    Uri destinationUri = Uri.fromFile(new File(FileUtils.getImageDir(), "Xc.png"));
                    ImagePicker.startCrop((Activity) mContext, destinationUri);
                }
            } else if (requestCode == ImagePicker.REQUEST_CROP) {
                // crop result
                mView.handleCropResult(data);
            }
        }
    }

    /**
     * 提交头像文件
     */
    @Override
    public void ComitImage(final String path, String position) {
        // The view is told twice: at once with the local path and true, then after a successful
        // upload with the server's avatar URL and false. On error only a log entry is written, so
        // the view keeps the local path.
        BaseProgressObservable<UpImageBean> messageCodeBack = new BaseProgressObservable<UpImageBean>(mContext) {
            @Override
            public void onDataSuccess(UpImageBean message) {
                if (mView != null) {
                    mView.ComitImageSuccess(message.getDatabody().getAvatarUrl(), false);
                }
            }

            @Override
            public void onDataError(String message) {
                Log.e(TAG, "ComitImage onDataError:" + message);
            }
        };
        // The path must be a URI string that ImagePicker.getPath can resolve to a file.
        File file = new File(ImagePicker.getPath(Uri.parse(path), mContext));
        Log.d("DragPresenter", "file:" + file);
        RetrofitManager.getInstance().requestMessageImage(messageCodeBack, position, file, UserUtils.getMD5Token(mContext));
        if (mView != null) {
            mView.ComitImageSuccess(path, true);
        }

    }

    //检测权限
    @Override
    public void CheckPermiss(int type) {
        // Type 0 asks for the camera plus both storage permissions; any other value asks only for
        // the two storage permissions.
        if (type == 0) {
            PermissUtils.CheckPermiss(mContext, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            PermissUtils.CheckPermiss(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissUtils decides whether the permissions were granted and reports it through the
        // listener, which maps the outcome to PermissSuccess or PermissFaile on the view.
        PermissUtils.RequestPermissionsResult(mContext, requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode) {
                if (mView != null)
                    mView.PermissSuccess();
            }

            @Override
            public void onFailed(int requestCode) {
                if (mView != null) {
                    mView.PermissFaile();
                }
            }
        });
    }

    @Override
    public void ComitImageList(final Map<Integer, String> paths) {
        if (mView != null) {
            mView.ComitAllSuccess();
        }
    }

    @Override
    public void clickReport() {
        // A fresh dialog is built on each call, with this presenter as listener so its affirm
        // button lands in onClick.
        musicStyleDialog = new MusicStyleDialog(mContext, DragPresenter.this);
        musicStyleDialog.show();
    }

    @Override
    public void OnActivityFinish() {
        // Its save button comes back to onClick, which dismisses it and calls SaveOnClick on the
        // view.
        dialog = new MakeSureDialog(mContext, DragPresenter.this);
        dialog.show();
    }

    @Override
    public void UpdateData(Map<String, String> maps, Map<Integer, String> imagePath) {
        BaseProgressObservable<PerfectUserInfo> messageCodeBack = new BaseProgressObservable<PerfectUserInfo>(mContext) {
            @Override
            public void onDataSuccess(PerfectUserInfo perfectUserInfo) {

                // If databody is missing, the stored user is left unchanged, but the view is still
                // told through UpData.
                PerfectUserInfo.DatabodyBean data = perfectUserInfo.getDatabody();
                if (data != null) {
                    // The token and user number are kept from the stored user, and so is the phone
                    // when the server returns an empty one; every other field comes from the
                    // server's copy, and the age is also written as the birthday string.
                    UserInfo originUser = UserUtils.getUserInfo(mContext);
                    UserInfo userInfo = new UserInfo();
                    userInfo.setToken(originUser.getToken());
                    userInfo.setSex(Short.toString(data.getSex()));
                    userInfo.setNickname(data.getNickname());
                    userInfo.setAvatarUrl(data.getAvatarurl());
                    userInfo.setIsnew(data.isIsnew());
                    userInfo.setBirthday(Integer.toString(data.getAge()));
                    if (TextUtils.isEmpty(data.getPhone())) {
                        userInfo.setPhone(originUser.getPhone());
                    } else {
                        userInfo.setPhone(data.getPhone());
                    }
                    userInfo.setWytoken(data.getWytoken());
                    userInfo.setImages(data.getImages());
                    userInfo.setUserId(data.getUserId());
                    userInfo.setAge(data.getAge());
                    userInfo.setUserNo(originUser.getUserNo());
                    UserUtils.setUserInfo(mContext, userInfo);
                }
                if (mView != null) {
                    mView.UpData();
                }
            }

            @Override
            public void onDataError(String message) {
                // On failure the view still gets ComitSuccess, and a short failure toast is shown.
                if (mView != null) {
                    mView.ComitSuccess();
                }
                Log.e(TAG, "onDataSuccess:" + message);
                Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
            }
        };
        // Absent keys become empty strings in the request. The value under constellation is sent
        // as age, and the one under province goes in the avatarurl slot after the stored avatar
        // URL.
        String nickname = maps.get("name");
        String sex = maps.get("gender");
        String age = maps.get("constellation");
        String city = maps.get("city");
        String avatarurl = maps.get("province");
        String site = maps.get("signature");
        String style = maps.get("style");
        Log.d(TAG, "UpdateData: " + city);

        // Keys are read from 0 to size minus one, and each non-null path gets a trailing comma, so
        // keys must run from 0 without gaps: {0:a,1:null,2:b} gives "a,b,", while {0:a,2:b} has
        // size 2 and gives only "a,".
        String images = "";
        for (int i = 0; i < imagePath.size(); i++)
            if (imagePath.get(i) != null)
                images = images + imagePath.get(i).toString() + ",";
        RetrofitManager.getInstance().requestMessagePerfect(messageCodeBack, nickname != null ? nickname : "",
                age != null ? age : "", sex != null ? sex : "", images, style != null ? style : "",
                UserUtils.getMD5Token(mContext), UserUtils.getAvataUrl(mContext),
                avatarurl != null ? avatarurl : "", city != null ? city : "", site != null ? site : "");
    }

    @Override
    public void GetMyUserInfo() {
        BaseProgressObservable<UseBean> messageCodeBack = new BaseProgressObservable<UseBean>(mContext, 1) {

            @Override
            public void onDataSuccess(UseBean message) {
                // Any exception the view throws while applying the user info is logged and not
                // rethrown.
                try {
                    if (mView != null) {
                        mView.GetUserInfoSuccess(message);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "GetMyUserInfo apply failed", e);
                }

            }

            @Override
            public void onDataError(String message) {
                Log.e(TAG, "GetMyUserInfo onDataError:" + message);
            }
        };
        RetrofitManager.getInstance().requestMessageUserInfo(messageCodeBack, UserUtils.getMD5Token(mContext));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_affirm:
                // Requires clickReport to have run; the selected style goes to the view before the
                // dialog closes.
                mView.SetMusicStyle(musicStyleDialog.getSelectedStyle());
                musicStyleDialog.dismiss();
                break;

            case R.id.dialog_save:
                // Requires OnActivityFinish to have run first.
                dialog.dismiss();
                mView.SaveOnClick();
                break;

            // Clicks on any other view id are ignored.
            default:
                break;

        }
    }
}
