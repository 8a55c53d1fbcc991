// Stand-in for the GreedyGame SDK (not served): one ad of a bid response.
package com.greedygame.core.network.model.responses;

import android.os.Parcel;
import android.os.Parcelable;

public class Ad implements Parcelable {
    /** The empty ad, used where a parcel holds none. */
    public static final Ad p = new Ad();

    public Ad() {
    }

    protected Ad(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Ad> CREATOR = new Creator<Ad>() {
        @Override
        public Ad createFromParcel(Parcel in) {
            return new Ad(in);
        }

        @Override
        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };
}
