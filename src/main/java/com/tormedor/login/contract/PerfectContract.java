/*
 * Presenter and view contract for completing a user profile. The presenter takes UI events:
 * nickname check, age picker, gender choice, dialogs, and image picking with permission and
 * activity results. The view is told each outcome, from a check passing or failing to the uploaded
 * image URL and path, the picked age text and a change to the submit button.
 */
package com.tormedor.login.contract;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.tormedor.bean.PerfectUserInfo;

public class PerfectContract {

    public interface PerfectPresenter {

        void DetermineMessage(String avatarUrl, String nickName);

        void CheckNikeName(String nickName);

        void ShowPakerpop(View view, String time);

        void ShowDialog(int index);

        void PickUpImage();

        /**
         * This and the permission callback below match the Activity callbacks with the same
         * signatures, so the hosting screen can pass them on unchanged.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                        @NonNull int[] grantResults);

        void GirlClicked();

        void BoyClicked();

        void ShowSexDialog();
    }

    public interface PerfectView {

        void OnCheckSuccess();

        void OnCheckFailed();

        void determineSuccess(PerfectUserInfo userInfo);

        /**
         * Carries both the remote image URL and the local file path.
         */
        void ComitImageSuccess(String imageUrl,String imagePath);

        void NikenameSuccess();

        void Nikenamefailed(String message);

        void CopyImageSuccess(String imagePath);

        void ComitSure();

        void SetAge(String time);

        void ChangeComitButton();
    }

}
