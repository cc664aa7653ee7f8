package com.tormedor.friends.data;

import android.text.TextUtils;

import com.tormedor.bean.FriendsBean;
import com.tormedor.friends.model.FriendBuddyModel;
import com.tormedor.utils.PinyinUtils;

/**
 * Server friend entry to FriendBuddyModel. The sex goes into remarkName, where the friend rows read
 * it ("1" male).
 */
public class FriendBuddyConverter {

    /**
     * Null for a null entry or one without a user id.
     */
    public static FriendBuddyModel toBean(FriendsBean.DatabodyBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getUserId())) {
            return null;
        }
        FriendBuddyModel model = new FriendBuddyModel();
        model.setUserId(bean.getUserId());
        model.setName(bean.getName());
        model.setRemarkName(bean.getSex());
        model.setAge(bean.getAge());
        model.setAvatarUrl(bean.getAvatarUrl());
        model.setOnlineStatus(bean.getOnlineStatus());
        model.setRelationType(bean.getRelationType());
        model.setNicknamePinyin(PinyinUtils.getInstance().toPinyin(bean.getName()));
        return model;
    }
}
