/*
 * Holds one video's display name, duration, size and file path as text, plus an optional nested
 * list of the same type, and carries them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor are a matched pair: one writes the fields in a fixed
 * order and the other reads them back in that same order.
 */
package com.talrivik.videoplayer.DTO;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Videos implements Parcelable {
    private String display_name;
    private String duration;
    private String size;
    private String path;
    public ArrayList<Videos> videosArrayList1;

    public Videos() {

    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    protected Videos(Parcel in) {
        display_name = in.readString();
        duration = in.readString();
        size = in.readString();
        path = in.readString();
        // The nested list is rebuilt through CREATOR, so each element passes through this same
        // constructor.
        videosArrayList1 = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<Videos> CREATOR = new Creator<Videos>() {
        @Override
        public Videos createFromParcel(Parcel in) {
            return new Videos(in);
        }

        @Override
        public Videos[] newArray(int size) {
            return new Videos[size];
        }
    };

    public String getPath() {
        return path;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getDuration() {
        return duration;
    }

    public String getSize() {
        return size;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ArrayList<Videos> getVideosArrayList1() {
        return videosArrayList1;
    }

    public void setVideosArrayList1(ArrayList<Videos> videosArrayList1) {
        this.videosArrayList1 = videosArrayList1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(display_name);
        parcel.writeString(duration);
        parcel.writeString(size);
        parcel.writeString(path);
        parcel.writeTypedList(videosArrayList1);
    }
}
