/*
 * Dialog that shows an avatar loaded from a URL and offers to replace it. setDate has to run
 * before the first show, because onCreate reads count and Url once to choose the state. With count
 * 0 the button opens a take-photo / upload action sheet; with count 1 the texts say the new avatar
 * awaits review, and the button calls getImageAddr. Picking a sheet item reports its index to the
 * listener and then requests the matching permissions, while cancelling the sheet calls
 * DismissAddr. Every button click also dismisses the dialog.
 */
package com.tormedor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.tormedor.R;
import com.tormedor.utils.DensityUtils;
import com.tormedor.utils.permissutils.PermissUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class AvatarDialog extends Dialog {

    /**
     * Owning Activity; inflation, Glide, string lookups, the sheet's theme and the permission
     * requests all go through it.
     */
    public Activity mcontext;
    /**
     * Chooses state and click behaviour: 0 (default) is replace mode, 1 is review-pending; any
     * other value keeps the layout's own texts, loads no image, and makes the button call
     * getImageAddr.
     */
    private int count = 0;
    private String Url;
    /**
     * Stays null unless the four-argument constructor was used; every call site checks it first.
     */
    private DialogListener dialogListener;
    /**
     * Hosts the action sheet opened in replace mode.
     */
    private FragmentManager fragmentManager;
    private TextView yoursong_title;

    /**
     * Only this constructor stores dialogListener and makes the dialog non-cancelable; every
     * constructor stores fragmentManager, which the button click uses.
     */
    public AvatarDialog(@NonNull Activity context, @StyleRes int themeResId, FragmentManager fragmentManager, DialogListener dialogListener) {
        super(context, themeResId);
        mcontext = context;
        this.fragmentManager = fragmentManager;
        this.dialogListener = dialogListener;
        setCancelable(false);
    }

    /**
     * Leaves the listener null, so sheet choices and the review-mode button notify no one, and the
     * dialog stays cancelable.
     */
    public AvatarDialog(@NonNull Activity context,FragmentManager fragmentManager) {
        super(context);
        mcontext = context;
        this.fragmentManager = fragmentManager;
    }

    protected AvatarDialog(@NonNull Activity context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener, FragmentManager fragmentManager) {
        super(context, cancelable, cancelListener);
        mcontext = context;
        this.fragmentManager = fragmentManager;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the root's own layout size is not applied; the window size
        // is set explicitly below.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.dialog_avatar, null);
        setContentView(view);
        CircleImageView mCircleImageView = (CircleImageView) view.findViewById(R.id.avatar_crirc);
        Button mReplaceAvatar = (Button) view.findViewById(R.id.replace_avatar);
        // These three are looked up on the dialog, which only works once setContentView above has
        // run.
        ImageView mAvatarExclamation = (ImageView) findViewById(R.id.avatar_exclamation);
        TextView mAvatarText1 = (TextView) findViewById(R.id.avatar_text1);
        TextView mAvatarText2 = (TextView) findViewById(R.id.avatar_text2);
        // Review-pending state: the new avatar is shown, the warning icon hidden, and the texts
        // and button label replaced.
        if (count == 1) {
            // A null URL leaves the circle with whatever image the layout declares.
            if (Url != null) {
                Glide.with(mcontext)
                        .load(Url)
                        .into(mCircleImageView);
            }
            mAvatarExclamation.setVisibility(View.GONE);
            mAvatarText1.setText("新头像已提交人工审核");
            mAvatarText2.setText("审核结果将通过恋唱小助手通知你");
            mReplaceAvatar.setText("我知道了");
        } else if (count == 0) {
            if (Url != null) {
                Glide.with(mcontext)
                        .load(Url)
                        .into(mCircleImageView);
            }
        }
        // The window is fixed at 340 × 436 dp, converted to pixels for the device.
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.height = DensityUtils.dp2px(mcontext, 436);
        lp.width = DensityUtils.dp2px(mcontext, 340);
        win.setAttributes(lp);
        view.setBackgroundResource(R.drawable.dialog_report);
        mReplaceAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In replace mode the click opens the sheet through fragmentManager, not inside
                // this dialog, and then dismisses this dialog.
                if (count == 0) {
                    showActionSheet(fragmentManager);
                } else if (dialogListener != null) {
                    dialogListener.getImageAddr();
                }
                dismiss();
            }
        });
    }

    /**
     * Only effective before the first show, since onCreate reads these values once; url may be
     * null to skip loading.
     */
    public void setDate(String url, int count) {
        this.count = count;
        this.Url = url;
    }


    private void showActionSheet(FragmentManager fragmentManager) {

        // The sheet takes its styling from the Activity's theme, so the style is applied to the
        // Activity before the builder reads it.
        mcontext.setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.Builder builder = ActionSheet.createBuilder(mcontext, fragmentManager)
                .setCancelButtonTitle(mcontext.getString(R.string.cancel))
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        // Only a cancelled sheet (cancel button or outside touch) reports
                        // DismissAddr, not a dismiss that follows an item click.
                        if (isCancel && dialogListener != null) {
                            dialogListener.DismissAddr();
                        }
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        if (dialogListener != null) {
                            // Index follows setOtherButtonTitles order: 0 take photo, 1 upload;
                            // the listener learns it before permissions are requested.
                            dialogListener.setCount(index);
                        }
                        CheckPermiss(index);
                    }
                });
        builder.setOtherButtonTitles(mcontext.getString(R.string.takephoto), mcontext.getString(R.string.upload))
                .show();
    }

    /**
     * Index 0 asks for camera plus both storage permissions, and any other index asks for storage
     * only; the result arrives in the Activity's onRequestPermissionsResult under code 101.
     */
    public void CheckPermiss(int index){
        if(index == 0){
            PermissUtils.CheckPermiss(mcontext, android.Manifest.permission.CAMERA,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }else{
            PermissUtils.CheckPermiss(mcontext,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Host callbacks: DismissAddr on a cancelled sheet, getImageAddr on the button outside replace
     * mode, setCount with the chosen sheet index.
     */
    public interface DialogListener {
        void DismissAddr();

        void getImageAddr();

        void setCount(int index);
    }
}
