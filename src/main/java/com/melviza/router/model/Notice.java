/*
 * Gson fills a cloud notice from its id, title, summary and time fields, and isValid requires a
 * non-empty id through StringUtils.isNotEmpty.
 */
package com.melviza.router.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import support.Validatable;
import util.StringUtils;

/** A notice from the cloud: shown in the notice list and opened as a page. */
public class Notice implements Parcelable, Validatable {
    @SerializedName("id") @Expose public String id;
    @SerializedName("title") @Expose public String title;
    @SerializedName("summary") @Expose public String summary;
    @SerializedName("time") @Expose public long time;

    public Notice() {}

    /**
     * Reads the fields in the order writeToParcel writes them (id, title, summary, time); if
     * either side is reordered, restored values land in the wrong fields.
     */
    protected Notice(Parcel in) {
        id = in.readString();
        title = in.readString();
        summary = in.readString();
        time = in.readLong();
    }

    @Override
    public boolean isValid() {
        return StringUtils.isNotEmpty(id);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Lets Android rebuild a Notice from a parcel, for example when it arrives as an Intent extra.
     */
    public static final Creator<Notice> CREATOR = new Creator<Notice>() {
        @Override
        public Notice createFromParcel(Parcel in) {
            return new Notice(in);
        }

        @Override
        public Notice[] newArray(int size) {
            return new Notice[size];
        }
    };
}
