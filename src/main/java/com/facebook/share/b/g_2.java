/*
 * Concrete share content that adds an open graph action and a string after the shared fields of a;
 * CREATOR rebuilds instances from a Parcel.
 */
package com.facebook.share.b;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.share.model.ShareOpenGraphAction;

public final class g_2 extends a<g_2, Object> {
    public static final Parcelable.Creator<g_2> CREATOR = new Parcelable.Creator<g_2>() {
        public g_2 createFromParcel(Parcel parcel) {
            return new g_2(parcel);
        }

        public g_2[] newArray(int i) {
            return new g_2[i];
        }
    };
    private final ShareOpenGraphAction g;
    private final String h;

    g_2(Parcel parcel) {
        // super must read first, because writeToParcel writes the shared fields before g and h.
        super(parcel);
        // The action is copied through its builder, so g is not the parcelled instance.
        this.g = new ShareOpenGraphAction.Builder().readFrom((ShareOpenGraphAction) parcel.readParcelable(ShareOpenGraphAction.class.getClassLoader())).build();
        this.h = parcel.readString();
    }

    public ShareOpenGraphAction c() {
        return this.g;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(this.g, 0);
        parcel.writeString(this.h);
    }
}
