package com.tormedor.friends.data;

import android.text.TextUtils;

import com.tormedor.bean.FriendsApplyBean;
import com.tormedor.friends.model.NewFriendApplyModel;

/**
 * Server apply entry to NewFriendApplyModel, in the fields the apply screens read: applyMessage the
 * applicant's user id, applicantId the avatar URL, sourceType the sex, applyStatus the age, remark
 * the message, handleStatus the status.
 */
public class FriendApplyConverter {

    /**
     * Null for a null entry or one without a user id.
     */
    public static NewFriendApplyModel toApplyInfo(FriendsApplyBean.DatabodyBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getUserId())) {
            return null;
        }
        NewFriendApplyModel model = new NewFriendApplyModel();
        model.setApplyMessage(bean.getUserId());
        model.setApplicantName(bean.getName());
        model.setApplicantId(bean.getAvatarUrl());
        model.setSourceType(bean.getSex());
        model.setApplyStatus(bean.getAge());
        model.setRemark(bean.getMessage());
        model.setHandleStatus(bean.getStatus());
        return model;
    }
}
