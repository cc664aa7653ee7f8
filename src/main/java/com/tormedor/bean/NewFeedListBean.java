/*
 * Holds a list of feed items. Each item is a flat record of seven strings, one long and seven
 * ints, and it can serve both as a multi-type list row and as a Parcel payload. writeToParcel and
 * the CREATOR walk the same fifteen fields in the same order, and the parcel carries no field
 * names, so position alone decides which value lands where. An item read back from a parcel is a
 * new object filled field by field. The outer list class is not Parcelable, so items travel one at
 * a time or in a list of items.
 */
package com.tormedor.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * Feed videos. Items travel between screens as Parcelables; createTime is in milliseconds,
 * duration in seconds, favored is 1 when the user liked the video.
 */
public class NewFeedListBean {

    private List<DatabodyBean> databody;

    public List<DatabodyBean> getDatabody() {
        return databody;
    }

    public void setDatabody(List<DatabodyBean> databody) {
        this.databody = databody;
    }

    /**
     * Implements both interfaces, so one object can feed a multi-type adapter and also be written
     * into a Parcel without converting it.
     */
    public static class DatabodyBean implements Parcelable, MultiItemEntity {
        private String id;
        private String title;
        private String des;
        private String cover;
        private String avatar;
        private String nickname;
        private String endPoint;
        private long createTime;
        private int type;
        private int duration;
        private int width;
        private int height;
        private int countOfPlay;
        private int countOfFavor;
        private int favored;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDes() {
            return des;
        }

        public String getCover() {
            return cover;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getEndPoint() {
            return endPoint;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getType() {
            return type;
        }

        public int getDuration() {
            return duration;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getCountOfPlay() {
            return countOfPlay;
        }

        public int getCountOfFavor() {
            return countOfFavor;
        }

        public int getFavored() {
            return favored;
        }

        /** The adapter picks the card layout by type (1, 2 or 99). */
        @Override
        public int getItemType() {
            return type;
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is the only format the parcel has: the strings come first, then
            // createTime, then the seven ints. Adding, removing or reordering a field here needs
            // the same change in createFromParcel, or every later value is read into the wrong
            // field.
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(des);
            dest.writeString(cover);
            dest.writeString(avatar);
            dest.writeString(nickname);
            dest.writeString(endPoint);
            // Written with writeLong to match readLong in the CREATOR. If one side used an int,
            // the value would be read at the wrong width and all following ints would shift.
            dest.writeLong(createTime);
            dest.writeInt(type);
            dest.writeInt(duration);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeInt(countOfPlay);
            dest.writeInt(countOfFavor);
            dest.writeInt(favored);
        }

        /**
         * Rebuilds an item by reading the values back in exactly the order writeToParcel wrote
         * them. It assigns the private fields directly, since the class has no setters.
         */
        public static final Creator<DatabodyBean> CREATOR = new Creator<DatabodyBean>() {
            @Override
            public DatabodyBean createFromParcel(Parcel in) {
                DatabodyBean b = new DatabodyBean();
                b.id = in.readString();
                b.title = in.readString();
                b.des = in.readString();
                b.cover = in.readString();
                b.avatar = in.readString();
                b.nickname = in.readString();
                b.endPoint = in.readString();
                b.createTime = in.readLong();
                b.type = in.readInt();
                b.duration = in.readInt();
                b.width = in.readInt();
                b.height = in.readInt();
                b.countOfPlay = in.readInt();
                b.countOfFavor = in.readInt();
                b.favored = in.readInt();
                return b;
            }

            // The platform calls this when it needs an array for a parcelled list of items. Every
            // slot starts out null.
            @Override
            public DatabodyBean[] newArray(int size) {
                return new DatabodyBean[size];
            }
        };
    }
}
