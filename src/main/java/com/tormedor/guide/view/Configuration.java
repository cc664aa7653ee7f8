/*
 * Holds the settings for a mask-and-highlight overlay: margins, padding, colors, alpha, corner
 * radius, shape, flags, layout size and a target view. Part of it can survive a round trip through
 * a Parcel, where writeToParcel and CREATOR must handle the fields in exactly the same order. Only
 * eleven ints and two booleans are written, so keepLayout, layoutWidth, layoutHeight, targetView
 * and ready come back at their declared defaults after restoring.
 */
package com.tormedor.guide.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Deal with all configuration, and makes the config persist
 */
class Configuration implements Parcelable{
     int marginLeft = 0;
     int marginTop = 0;
     int marginRight = 0;
     int marginBottom = 0;
     int padding = 0;
     int maskAlpha = 0xFF;//default alpha is 255, which mean opaque
     int highlightColor = 0xFFFFFFFF;// default color is opaque white
     int textColor = 0xFFFFFFFF;// default color is opaque white
     int cornerRadius = 0;//default radius is 0
     int shape = 0;
     /**
      * Unlike highlightColor and textColor, this default is a color resource id, not an ARGB
      * value.
      */
     int maskColor = android.R.color.black;
     boolean cancelable = true;
     boolean fullScreenMode = false;
     boolean keepLayout = false;
     int layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
     int layoutHeight = ViewGroup.LayoutParams.MATCH_PARENT;
     /**
      * Not written to the Parcel, so a restored instance always has null here.
      */
     View targetView = null;
     /**
      * Starts false and is not parceled, so restoring always resets it.
      */
     boolean ready;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.maskAlpha);
        dest.writeInt(this.highlightColor);
        dest.writeInt(this.textColor);
        dest.writeInt(this.maskColor);
        dest.writeInt(this.cornerRadius);
        dest.writeInt(this.marginLeft);
        dest.writeInt(this.marginTop);
        dest.writeInt(this.marginRight);
        dest.writeInt(this.marginBottom);
        dest.writeInt(this.padding);
        dest.writeInt(this.shape);
        // Each boolean takes one byte, 1 for true and 0 for false, and is read back by comparing
        // with 1.
        dest.writeByte(cancelable ? (byte) 1 : (byte) 0);
        dest.writeByte(fullScreenMode ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<Configuration> CREATOR = new Parcelable.Creator<Configuration>() {
        @Override
        public Configuration createFromParcel(Parcel source) {
            // Starts from a fresh instance, so every field that is not read keeps its declared
            // default.
            Configuration configuration = new Configuration();
            // Reads must mirror the write order one for one; moving a single read would shift
            // every later value into the wrong field.
            configuration.maskAlpha = source.readInt();
            configuration.highlightColor = source.readInt();
            configuration.textColor = source.readInt();
            configuration.maskColor = source.readInt();
            configuration.cornerRadius = source.readInt();
            configuration.marginLeft = source.readInt();
            configuration.marginTop = source.readInt();
            configuration.marginRight = source.readInt();
            configuration.marginBottom = source.readInt();
            configuration.padding = source.readInt();
            configuration.shape = source.readInt();
            configuration.cancelable = source.readByte() == 1;
            configuration.fullScreenMode = source.readByte() == 1;
            return configuration;
        }

        @Override
        public Configuration[] newArray(int size) {
            return new Configuration[size];
        }
    };
}
