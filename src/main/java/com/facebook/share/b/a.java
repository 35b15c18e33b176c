/*
 * Abstract Parcelable share content that holds a Uri, a string list, three strings and a
 * ShareHashtag, read from a Parcel in the order writeToParcel writes them. Subclasses such as g_2
 * read their own fields after this constructor and write them after super.writeToParcel, so these
 * shared fields come first.
 */
package com.facebook.share.b;

import android.net.Uri;
import android.os.Parcel;

import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class a<P extends a, E> implements ShareModel {
    private final Uri a;
    private final List<String> b;
    private final String c;
    private final String d;
    private final String e;
    private final ShareHashtag f;

    protected a(Parcel parcel) {
        // Reads must follow the write order a, b, c, d, e, f exactly, or later values are read as
        // the wrong types.
        this.a = (Uri) parcel.readParcelable(Uri.class.getClassLoader());
        this.b = a(parcel);
        this.c = parcel.readString();
        this.d = parcel.readString();
        this.e = parcel.readString();
        // f is a new ShareHashtag built from the parcelled one rather than that instance.
        ShareHashtag.Builder builder = new ShareHashtag.Builder();
        builder.readFrom((ShareHashtag) parcel.readParcelable(ShareHashtag.class.getClassLoader()));
        this.f = builder.build();
    }

    public Uri a() {
        return this.a;
    }

    @Override
    public int describeContents() {
        // Zero flags no file descriptors among the written values.
        return 0;
    }

    public ShareHashtag b() {
        return this.f;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.a, 0);
        parcel.writeStringList(this.b);
        parcel.writeString(this.c);
        parcel.writeString(this.d);
        parcel.writeString(this.e);
        parcel.writeParcelable(this.f, 0);
    }

    // An empty list is stored as null
    private List<String> a(Parcel parcel) {
        List<String> arrayList = new ArrayList<>();
        parcel.readStringList(arrayList);
        return arrayList.size() == 0 ? null : Collections.unmodifiableList(arrayList);
    }
}
