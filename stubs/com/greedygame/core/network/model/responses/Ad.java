// Stand-in for the GreedyGame SDK (not served): one ad of a bid response.
package com.greedygame.core.network.model.responses;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.greedygame.core.models.NativeMediatedAsset;

public class Ad implements Parcelable {
    /** The empty ad, used where a parcel holds none. */
    public static final Ad p = new Ad();

    public String campaignId;
    public String sessionId;
    public Partner partner;
    public NativeMediatedAsset nativeMediatedAsset = new NativeMediatedAsset();
    public Object assetInfo;
    public boolean extraFlag;
    public TemplateMeta i;
    public int refreshCount;

    public Ad() {
    }

    protected Ad(Parcel in) {
        campaignId = in.readString();
        sessionId = in.readString();
        extraFlag = in.readByte() != 0;
        refreshCount = in.readInt();
    }

    /** Counts a refresh of the ad on screen. */
    public void c(boolean refreshed, Context context) {
        if (refreshed) refreshCount++;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(campaignId);
        dest.writeString(sessionId);
        dest.writeByte((byte) (extraFlag ? 1 : 0));
        dest.writeInt(refreshCount);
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
