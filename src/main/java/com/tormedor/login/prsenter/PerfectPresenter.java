/*
 * Backs the profile-completion screen: it records the chosen sex, opens the sex dialog and the
 * birth-date picker, checks a nickname with the server, and handles avatar capture, cropping and
 * upload. Photo handling runs in three steps. A button or ShowDialog sets select and requests
 * permissions; onRequestPermissionsResult opens the camera or gallery according to select;
 * onActivityResult then routes request codes 1, 2 and 69 into cropping and upload. The hosting
 * activity must forward both results here, and mContext must be an Activity because it is cast for
 * the pickers and the popup.
 */
package com.tormedor.login.prsenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.tormedor.R;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UpImageBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.login.contract.PerfectContract;
import com.tormedor.login.contract.PopItemListenter;
import com.tormedor.login.contract.PopThreeHelper;
import com.tormedor.login.dialog.MakeSexDialog;
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.FileUtils;
import com.tormedor.utils.image.ImagePicker;
import com.tormedor.utils.permissutils.PermissUtils;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.List;

public class PerfectPresenter extends BasePresenter<PerfectContract.PerfectView> implements PerfectContract.PerfectPresenter, View.OnClickListener, PopItemListenter {

    private Context mContext;

    private String TAG = PerfectPresenter.class.getSimpleName();

    private String year;
    /**
     * In select, 0 means camera and 1 means gallery; any other value makes a granted permission
     * report OnCheckFailed. It starts at 2, so a grant before any choice fails the check.
     */
    private int select = 2;

    private MakeSexDialog sexDialog;
    private PopThreeHelper helper;
    private String avatarurl = null;

    private List<String> birthYearList;
    /**
     * sex is 0 after GirlClicked, 1 after BoyClicked, and 2 until either is called.
     */
    private int sex = 2;

    public PerfectPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void GirlClicked() { sex = 0; }

    @Override
    public void BoyClicked() { sex = 1;
    }

    @Override
    public void DetermineMessage(String Nikename, final String Age) {

    }

    @Override
    public void ShowSexDialog() {
        // The dialog is created once and reused. This presenter is its click listener, so the
        // dialog's buttons reach onClick.
        if (sexDialog == null) {
            sexDialog = new MakeSexDialog(mContext,this);
        }
        sexDialog.show();
    }

    @Override
    public void CheckNikeName(String nikeName) {
        BaseProgressObservable<String> messageCodeBack = new BaseProgressObservable<String>(mContext,1) {

            @Override
            public void onDataSuccess(String str) {
                if (mView != null){
                    mView.NikenameSuccess();
                }
            }

            @Override
            public void onDataError(String s) {
                Log.d(TAG, "onDataError: "+s);
                if (mView != null) {
                    mView.Nikenamefailed(s);
                }
            }
        };
        Log.d(TAG, "CheckNikeName");
        RetrofitManager.getInstance().requestCheckNikename(messageCodeBack, UserUtils.getMD5Token(mContext), nikeName);
    }

    @Override
    public void ShowPakerpop(View view,String age) {
        // A null or empty age makes the picker start at a default value. The chosen item comes
        // back through getItem.
        helper = new PopThreeHelper((Activity) mContext,this,0, age != null && !age.isEmpty() ? age : "1994-4-10");
        if (mContext != null){
            helper.show();
        }
    }

    /**
     * This does not set select, so after a grant the camera, gallery or failure path depends on
     * the value left by an earlier choice.
     */
    @Override
    public void PickUpImage() {
        //申请权限
        PermissUtils.CheckPermiss(mContext, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                //选择图片成功返回
                final Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    ImagePicker.cropImage(selectedUri,mContext);
                }
            } else if (requestCode == 2) {
                //选择结果成功返回照相
                if (data != null && data.getData() != null) {
                    final Uri uri = data.getData();
                    ImagePicker.cropImage(uri,mContext);
                }else {
                    // When the camera returns no intent or no data URI, the crop starts from Xc.png in the image
                    // folder.
                    final Uri destinationUri = Uri.fromFile(new File(FileUtils.getImageDir(), "Xc.png"));
                    ImagePicker.startCrop((Activity) mContext, destinationUri);
                }
            } else if (requestCode == 69) {
                //剪切成功返回
                final String imagePath = (String) ImagePicker.getCropResult(data).get(0);
                final String filename= (String) ImagePicker.getCropResult(data).get(1);

                if (mView != null) {
                    mView.CopyImageSuccess(imagePath);
                }
                BaseProgressObservable<UpImageBean> messageCodeBack = new  BaseProgressObservable<UpImageBean>(mContext) {

                    @Override
                    public void onDataSuccess(UpImageBean str) {
                        // The returned URL is kept in avatarurl and in UserUtils, where
                        // MusicStylePresenter reads it for the profile submission.
                        avatarurl = str.getDatabody().getAvatarUrl();
                        UserUtils.setAvataUrl(mContext,avatarurl);
                        if (mView != null) {
                            mView.ComitImageSuccess(imagePath,avatarurl);
                        }
                    }

                    @Override
                    public void onDataError(String s) {
                        // Upload failures are only logged, so the view keeps showing the local
                        // image.
                        Log.e(TAG, "onDataSuccess:" +s);
                    }
                };
                // The upload file is resolved from the crop path's URI through
                // ImagePicker.getPath.
                final File file = new File(ImagePicker.getPath(Uri.parse(imagePath), mContext)); //拿到提交图片的地址
                Log.d("DragPresenter","file:"+ filename);
                RetrofitManager.getInstance().requestMessageImage(messageCodeBack,filename, file, UserUtils.getMD5Token(mContext));
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissUtils decides between grant and denial and calls back into this listener.
        PermissUtils.RequestPermissionsResult(mContext, requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode) {
                if (select == 0) {
                    //照相
                    ImagePicker.takePhoto((Activity) mContext);
                } else if (select == 1) {
                    //相册
                    ImagePicker.openGallery((Activity) mContext);
                } else {
                    //失败
                    if (mView != null) {
                        mView.OnCheckFailed();
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                //失败
                if (mView != null) {
                    mView.OnCheckFailed();
                }
            }
        });
    }

    @Override
    public void ShowDialog(int count) {
        showDa(count);
    }

    /**
     * A count of 0 sets select to 0 and asks for camera plus storage permissions; any other count
     * sets select to 1 and asks for storage only.
     */
    public void showDa(int count){
        if (count == 0){
            select = 0;
            PermissUtils.CheckPermiss(mContext, Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }else {
            select = 1;
            PermissUtils.CheckPermiss(mContext, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_photo:
                select = 0;
                //权限
                PermissUtils.CheckPermiss(mContext, Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

                break;
            case R.id.up_photo:
                select = 1;
                //权限
                PermissUtils.CheckPermiss(mContext, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.think:

                // This relies on ShowSexDialog having already created sexDialog.
                sexDialog.dismiss();
                break;
        }
    }

    @Override
    public void getItem(String item) {
        if(mView != null) {
            mView.SetAge(item);
        }
    }

    public void CheckChangeButton(){

    }
}
