/*
 * Wraps an Ad with playback, display and refresh flags so it can travel in a Parcel. writeToParcel
 * stores the Ad and the four flags, and CREATOR reads them back in the same order. loader,
 * loadedAt and claimed are not written, so a recreated wrapper gets a null loader, a fresh load
 * time and an unclaimed flag.
 */
package app.ad.holder

import android.os.Parcel
import android.os.Parcelable
import app.ad.display.AdLoader
import com.greedygame.core.network.model.responses.Ad
import java.util.concurrent.atomic.AtomicBoolean

class AdWrapper(
    @JvmField var ad: Ad,
    var isSentToPlayback: Boolean,
    var shown: Boolean,
    var renderedAdType: Boolean,
    @JvmField var isRefreshableAd: Boolean
) : Parcelable {
    var loader: AdLoader? = null

    /**
     * 5 × 60 × 1000 = 300000 milliseconds, which is five minutes.
     */
    val timeoutMillis = 5 * 60 * 1000
    var loadedAt = System.currentTimeMillis()
    /**
     * The AtomicBoolean allows an atomic compare-and-set on this flag across threads.
     */
    var claimed = AtomicBoolean(false)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(ad, 0)
        // The flags are written as boxed values, and createFromParcel must read them in exactly
        // this order.
        parcel.writeValue(isSentToPlayback)
        parcel.writeValue(shown)
        parcel.writeValue(renderedAdType)
        parcel.writeValue(isRefreshableAd)
    }

    companion object CREATOR : Parcelable.Creator<AdWrapper> {
        override fun createFromParcel(parcel: Parcel): AdWrapper {
            // Each readValue result is cast to Boolean, so a parcel whose fields are in another
            // order or of another type fails with a cast error.
            return AdWrapper(
                ad = parcel.readParcelable(Ad::class.java.classLoader) ?: Ad.p,
                isSentToPlayback = parcel.readValue(null) as Boolean,
                shown = parcel.readValue(null) as Boolean,
                renderedAdType = parcel.readValue(null) as Boolean,
                isRefreshableAd = parcel.readValue(null) as Boolean
            )
        }

        override fun newArray(size: Int): Array<AdWrapper?> {
            return arrayOfNulls(size)
        }
    }

}
