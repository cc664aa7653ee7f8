/*
 * Edits the current user's profile. DragPresenter loads the profile and showUser fills the screen:
 * an avatar, a horizontal list of photo slots, and rows that each open a child editor. Edited text
 * fields collect in map, and image URLs collect in imgMap keyed by slot, with slot 0 for the
 * avatar and 1 to 5 for the photos. A photo change runs from showActionSheet to changeImage, then
 * to the presenter's permission request, onPermissionGranted, beginCrop, handleCropResult and
 * upload, ending in setImage. Leaving through the back button or the back key saves map and imgMap
 * when anything changed and finishes later from onSaveSucceeded or onSaveFailed; otherwise it just
 * finishes.
 */
package com.tormedor.drag.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import co.lujun.androidtagview.TagContainerLayout;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UseBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.drag.adapter.ProfileItemAdapter;
import com.tormedor.drag.contract.DragContract;
import com.tormedor.drag.presenter.DragPresenter;
import com.tormedor.utils.image.ImagePicker;
import com.tormedor.utils.ToastUtils;
import com.tormedor.widget.PersonalView;
import com.tormedor.widget.ProgressDialogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class DragImageActivity extends BaseActivity implements View.OnClickListener, DragContract.PresenterCallbacks {
    private static final String TAG = "DragImageActivity";
    /**
     * Number of photo slots besides the avatar; showUser fills slots 1 through MAX_PHOTOS.
     */
    private static final int MAX_PHOTOS = 5;
    @BindView(R.id.back)
    ImageView back;
    private List<String> styleList;
    private TagContainerLayout tagLayout;
    private ArrayList<String> styleTags;
    /**
     * Null until showUser runs, which is why onClick checks it before reading the birthday or the
     * styles.
     */
    private UseBean.DatabodyBean databody;
    /**
     * Slot in imgMap that the pending photo action targets; list position p maps to slot p + 1
     * because slot 0 is the avatar.
     */
    private int currentIndex;
    private GridLayoutManager gridLayoutManager;
    @BindView(R.id.recycle_photo_view)
    RecyclerView mPhotoRecyclerView;
    @BindView(R.id.iv_report)
    ImageView ivReport;
    @BindView(R.id.edit_profile_view)
    ImageView mProfileView;
    private LinearLayout lineLayout;
    /**
     * Set by photo and style changes; together with a non-empty map it decides whether leaving
     * saves first.
     */
    private boolean modified = false;
    private PersonalView nameView, genderView, constellationView, cityView, signatureView, styleView;
    /**
     * Edited field values keyed by the names sent to saveProfile, filled in onActivityResult.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Slot to image URL, where "" marks an empty slot; slot 0 is written from avatarUrl only just
     * before saving.
     */
    private Map<Integer, String> imgMap = new HashMap<>();
    /**
     * Set by showActionSheet from the pressed button and read by onPermissionGranted to choose
     * camera or gallery.
     */
    private int type = 1;// 0：拍照   1：从相册选取

    private String nickname;
    private String avatarUrl;
    /**
     * True after an avatar tap and false after a list tap; setImage uses it to choose between the
     * avatar and slot currentIndex.
     */
    private boolean changeAvatar;

    private ProfileItemAdapter profileAdapter;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nameView = (PersonalView) findViewById(R.id.PersonalView_name);
        genderView = (PersonalView) findViewById(R.id.PersonalView_gender);
        constellationView = (PersonalView) findViewById(R.id.PersonalView_constellation);
        tagLayout = (TagContainerLayout) findViewById(R.id.PersonalView_tag);
        cityView = (PersonalView) findViewById(R.id.PersonalView_city);
        signatureView = (PersonalView) findViewById(R.id.PersonalView_signature);
        lineLayout = (LinearLayout) findViewById(R.id.PersonalView_line);
        styleView = (PersonalView) findViewById(R.id.PersonalView_style);

        nameView.setOnClickListener(this);
        genderView.setOnClickListener(this);
        constellationView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        signatureView.setOnClickListener(this);
        tagLayout.setOnClickListener(this);
        lineLayout.setOnClickListener(this);

        profileAdapter = new ProfileItemAdapter(this);
        mProfileView.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPhotoRecyclerView.setLayoutManager(layoutManager);
        mPhotoRecyclerView.setAdapter(profileAdapter);
        profileAdapter.setOnItemClickListener(photoClickListener);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // avatarUrl is put into slot 0 and stored locally before saveProfile, so the saved
                // image map always carries the current avatar.
                if (map.size() > 0 || modified) {
                    ProgressDialogManager.show(mContext, "正在保存", false);
                    imgMap.put(0, avatarUrl);
                    UserUtils.setAvataUrl(mContext, avatarUrl);
                    ((DragPresenter) mPresenter).saveProfile(map, imgMap);
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_drag_image;
    }

    protected DragPresenter buildPresenter() {
        return new DragPresenter(mContext);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        // The presenter answers through showUser, which fills every row and the photo list.
        super.initData();
        ((DragPresenter) mPresenter).loadUserInfo();
    }

    private ProfileItemAdapter.OnItemClickListener photoClickListener = new ProfileItemAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // For example, tapping the first list item (position 0) targets slot 1.
            currentIndex = position + 1;
            boolean hasPhoto = !TextUtils.isEmpty(imgMap.get(currentIndex));
            // Clearing changeAvatar routes the next upload result in setImage to this slot instead
            // of the avatar.
            changeAvatar = false;
            showActionSheet(hasPhoto);
        }
    };

    public void onViewClicked(View view) {
        view.getId();
    }

    /**
     * The permission result comes back to onPermissionGranted, which reads the field type rather
     * than this argument, so callers set type before calling.
     */
    public void changeImage(int index, int type) {
        currentIndex = index;
        ((DragPresenter) mPresenter).requestPhotoPermissions(type);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_profile_view:
                // The avatar sheet is shown with hasPhoto false, so it offers only take-photo and
                // upload.
                changeAvatar = true;
                showActionSheet(false);
                break;
            case R.id.PersonalView_name:
                Intent name = new Intent(this, NameActivity.class);
                name.putExtra("name", nameView.getBottomText());
                startActivityForResult(name, 0);
                break;
            case R.id.PersonalView_gender:
                Intent gender = new Intent(this, GenderActivity.class);
                Bundle bundle = new Bundle();
                // Sends "1" when the row shows "男" and "0" otherwise, the same codes the gender
                // case below saves.
                if (genderView.getBottomText().equals("男")) {
                    gender.putExtra("sex", "1");
                } else {
                    gender.putExtra("sex", "0");
                }
                startActivityForResult(gender, 0);

                break;
            case R.id.PersonalView_constellation:
                Intent constellation = new Intent(this, ConstellationActivity.class);
                if (databody != null) {
                    constellation.putExtra("Birthday", databody.getBirthday());
                }
                startActivityForResult(constellation, 0);

                break;
            case R.id.PersonalView_city:

                Intent city = new Intent(this, CityActivity.class);
                startActivityForResult(city, 0);
                break;
            case R.id.PersonalView_signature:
                Intent signature = new Intent(this, SignatureActivity.class);
                signature.putExtra("Signature", signatureView.getBottomText());
                startActivityForResult(signature, 0);
                break;
            case R.id.PersonalView_line:
                Intent tag = new Intent(this, StyleActivity.class);
                if (databody != null) {
                    // Tags are joined with a trailing comma, for example tags a and b give "a,b,".
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < databody.getUserstyles().size(); i++) {
                        stringBuilder.append(databody.getUserstyles().get(i).getTag() + ",");
                    }
                    tag.putExtra("styleit", stringBuilder.toString());
                }
                startActivityForResult(tag, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((DragPresenter) mPresenter).onActivityResult(requestCode, resultCode, data);
        // The presenter sees every result first, before the profile-field cases below.
        super.onActivityResult(requestCode, resultCode, data);
        // Every child screen is started with request code 0 and tells its kind by result code: 0
        // name, 1 gender, 2 constellation, 3 city, 4 signature, 5 style. Each case reads data, so
        // a result without data (e.g. a cancelled screen, RESULT_CANCELED == 0) is ignored.
        if (requestCode == 0 && data != null) {
            switch (resultCode) {
                case 0:
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    String name = data.getStringExtra("name");
                    nameView.setbottomTextContent(name);
                    map.put("name", name);
                    nickname = data.getStringExtra("name");
                    nameView.setbottomTextContent(nickname);
                    Log.d(TAG, "onActivityResult: " + nickname);

                    break;
                case 1:
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    String gender = data.getStringExtra("gender");
                    genderView.setbottomTextContent(gender);
                    String tempGender = "";
                    // Stored as the code "1" for "男" and "0" for anything else.
                    if (gender.equals("男")) {
                        tempGender = "1";
                    } else {
                        tempGender = "0";
                    }
                    map.put("gender", tempGender);
                    break;
                case 2:
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    String constellation = data.getStringExtra("constellation");
                    // The row shows the "constellation" extra while the saved value comes from
                    // "constellations".
                    String tempConstellation = data.getStringExtra("constellations");
                    constellationView.setbottomTextContent(constellation);
                    Log.d(TAG, "onActivityResult: " + tempConstellation);
                    map.put("constellation", tempConstellation);
                    break;
                case 3:
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    String city = data.getStringExtra("city");
                    cityView.setbottomTextContent(city);
                    // The city value must hold province and city separated by one space; for
                    // example "A B" saves province "A" and city "B".
                    String[] cityArray = city.split(" ");
                    map.put("province", cityArray[0]);
                    map.put("city", cityArray[1]);
                    break;
                case 4:
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    String signature = data.getStringExtra("signature");
                    // An empty signature shows placeholder text on screen but is saved as "".
                    signatureView.setbottomTextContent(signature.equals("") ? ("本宝宝暂时没有想到个性签名") : signature);
                    map.put("signature", signature);
                    break;
                case 5:
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    String style = data.getStringExtra("style");
                    styleView.setbottomTextContent(style);
                    map.put("style", style);
                    break;
            }
        }
    }

    @Override
    public void beginCrop(Intent intent) {
        Uri uri = intent.getData();
        // A result intent without data starts no crop.
        if (uri != null) {
            ImagePicker.cropImage(uri, this);
        }
    }


    @Override
    public void handleCropResult(Intent intent) {
        modified = true;
        // getCropResult returns the path at index 0 and the file name at index 1.
        uploadUrl = ImagePicker.getCropResult(intent).get(0);
        String fileName = ImagePicker.getCropResult(intent).get(1);
        // The crop result is [path, file name]; a path of "-1" is taken as a failure and not uploaded.
        if (uploadUrl.equals("-1")) {
            ToastUtils.showMessage(this, "上传失败");
        } else {
            ((DragPresenter) mPresenter).uploadPhoto(uploadUrl, fileName);
        }
    }

    @Override
    public void onPermissionGranted() {
        // 0 opens the camera and 1 the gallery; any other value does nothing.
        if (type == 0) {
            ImagePicker.takePhoto(this);
        } else if (type == 1) {
            ImagePicker.openGallery(this);
        }
    }

    @Override
    public void onPermissionDenied() {
        ToastUtils.showMessage(this, "缺少权限");
    }

    @Override
    public void onPhotosSaved() {
        ToastUtils.showMessage(mContext, "信息保存成功");
    }

    @Override
    public void onStop2() {

    }

    private String uploadUrl;

    @Override
    public void setImage(String url, boolean isLocal) {
        modified = true;
        if (changeAvatar) {
            // isLocal true carries the local file shown at once as a preview; isLocal false carries
            // the server URL after a successful upload, which is what gets saved.
            if (isLocal) {
                loadAvatar(url);
            } else {
                // Only the server URL replaces avatarUrl, so a local preview is never what gets
                // saved.
                avatarUrl = url;
            }
        } else {
            // The slot keeps the returned value either way; only the local preview marks it
            // selected and refreshes the list.
            if (isLocal) {
                imgMap.put(currentIndex, url);
                profileAdapter.setSelectedPosition(currentIndex);
                profileAdapter.setPhotos(imgMap);
            } else {
                imgMap.put(currentIndex, url);
            }
        }
    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void showUser(UseBean response) {
        // Needs at least one image, because images[0] is taken as the avatar.
        databody = response.getDatabody();
        styleTags = new ArrayList<>();
        for (int i = 0; i < databody.getUserstyles().size(); i++) {
            styleTags.add(databody.getUserstyles().get(i).getTag());
        }
        int num = databody.getImages().size();
        avatarUrl = databody.getImages().get(0).getImage();
        loadAvatar(avatarUrl);
        // Slots 1 through 5 take images 1 through num - 1 and the rest become ""; for example, 3
        // images fill slots 1 and 2 and blank slots 3 to 5.
        for (int i = 1; i <= MAX_PHOTOS; i++) {
            if (i < num) {
                imgMap.put(i, databody.getImages().get(i).getImage());
            } else {
                imgMap.put(i, "");
            }
        }
        profileAdapter.setPhotos(imgMap);
        nickname = response.getDatabody().getNickname();
        nameView.setbottomTextContent(nickname);
        // Sex 1 shows "男" and any other value shows "女".
        if (response.getDatabody().getSex() == 1) {
            genderView.setbottomTextContent("男");
        } else {
            genderView.setbottomTextContent("女");
        }
        String birthday = databody.getBirthday();
        String[] birthdayParts = birthday.split("-");
        // The constellation row shows the raw birthday string.
        constellationView.setbottomTextContent(birthday);
        // Province and city are shown separated by a tab, while the city editor's result is split
        // on a space.
        cityView.setbottomTextContent(databody.getProvince() + "\t" + databody.getCity());
        if (databody.getSign() != null) {
            signatureView.setbottomTextContent(databody.getSign());
        }
        StringBuffer stringBuffer = new StringBuffer();
        // Joins the tags with no trailing comma, for example [a, b, c] gives "a,b,c".
        for (int i = 0; i < styleTags.size(); i++) {
            if (i + 1 == styleTags.size()) {
                stringBuffer.append(styleTags.get(i));
            } else {
                stringBuffer.append(styleTags.get(i) + ",");
            }
        }
        styleView.setbottomTextContent(stringBuffer.toString());
    }

    @Override
    public void showMusicStyles(Map<Integer, String> styles) {
        // Copies the style names in the map's iteration order and counts the change as a
        // modification.
        modified = true;
        styleList = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : styles.entrySet()) {
            styleList.add(entry.getValue().toString());
        }
        Log.e(TAG, "musiclist sizeb = " + styleList.size());
    }

    @Override
    public void onSaveFailed() {
        // A failed save still leaves the screen, with an animation.
        finishWitchAnimation();
    }

    @Override
    public void onSaveConfirmed() {
    }

    @Override
    public void onSaveSucceeded() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ((DragPresenter) mPresenter).onPermissionResult(requestCode, permissions, grantResults);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
    }

    // 返回键：有修改时先保存，否则直接关闭
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The same save-or-finish logic as the back button listener in onCreate.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (map.size() > 0 || modified) {
                ProgressDialogManager.show(mContext, "正在保存", false);
                imgMap.put(0, avatarUrl);
                UserUtils.setAvataUrl(mContext, avatarUrl);
                ((DragPresenter) mPresenter).saveProfile(map, imgMap);
            } else {
                finish();
            }
            // Consuming the key keeps the default back handling from closing the screen before the
            // save result arrives.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the save progress dialog so it does not outlive this activity, and lets the
        // adapter release its handler.
        if (ProgressDialogManager.isShowing()) {
            ProgressDialogManager.dismiss();
        }
        if (profileAdapter != null) {
            profileAdapter.releaseHandler();
        }
    }

    private void loadAvatar(String image) {
        // Center-crops the image, then rounds all corners with radius 30 and margin 0, and shows
        // it in the avatar view.
        Glide.with(this)
                .load(image)
                .bitmapTransform(
                        new CenterCrop(this),
                        new RoundedCornersTransformation(this, 30, 0, RoundedCornersTransformation.CornerType.ALL)
                )
                .into(mProfileView);
    }

    /**
     * ActionSheet 选择器
     *
     * @param hasPhoto 当前位置是否已有照片
     */
    private void showActionSheet(final boolean hasPhoto) {
        // The theme is set before the builder so the sheet is created under that style.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.Builder builder = ActionSheet.createBuilder(mContext, getSupportFragmentManager())
                .setCancelButtonTitle(getString(R.string.cancel))
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancle) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Without a photo the buttons are 0 take photo and 1 upload, so the index
                        // is the type; with a photo they are 0 set as avatar, 1 take photo, 2
                        // upload, 3 delete, so index - 1 gives the type.
                        if (!hasPhoto) {
                            type = index;
                            changeImage(currentIndex, index);
                        } else {
                            if (index == 0) {
                                // Swaps the slot photo with the avatar; for example, slot 2
                                // holding X with avatar A ends as avatar X and slot 2 holding A.
                                String url = imgMap.get(currentIndex);
                                loadAvatar(url);
                                imgMap.put(currentIndex, avatarUrl);
                                avatarUrl = url;

                                profileAdapter.setPhotos(imgMap);
                                modified = true;
                            } else if (index == 1 || index == 2) {
                                type = index - 1;
                                changeImage(currentIndex, type);
                            } else if (index == 3) {
                                // Deleting leaves the slot as "", the same marker showUser uses
                                // for empty slots.
                                imgMap.put(currentIndex, "");
                                profileAdapter.setPhotos(imgMap);
                                modified = true;
                            }
                        }
                    }
                });
        if (!hasPhoto) {
            builder.setOtherButtonTitles(getString(R.string.takephoto), getString(R.string.upload)).show();
        } else {
            builder.setOtherButtonTitles(getString(R.string.set_head_image), getString(R.string.takephoto), getString(R.string.upload), getString(R.string.delete_photo)).show();
        }
    }
}
