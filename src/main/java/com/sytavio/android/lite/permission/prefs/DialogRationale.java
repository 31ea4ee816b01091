/*
 * Parcelable holder for the texts of a permission rationale dialog, built from a mutable Builder.
 * writeToParcel and CREATOR move title, message, icon and button text through a Parcel in the same
 * order, while the cancel label is a fixed resource.
 */
package com.sytavio.android.lite.permission.prefs;

import android.os.Parcel;
import android.os.Parcelable;

import com.vvproduction.vpay.R;

/**
 * The dialog shown before a permission request: a message, a button that goes on to the request
 * and a cancel button. Title and icon are shown when the builder sets them (null and 0 mean none).
 */
public final class DialogRationale implements Parcelable {
    public static final Creator<DialogRationale> CREATOR = new Creator<DialogRationale>() {
        @Override
        public final DialogRationale createFromParcel(Parcel parcel) {
            // Restoring goes through a fresh Builder, so the single constructor serves both
            // building and unparceling.
            Builder builder = new Builder();
            // The reads must follow the write order in writeToParcel exactly, and a null title or
            // message comes back as null.
            builder.title = parcel.readString();
            builder.message = parcel.readString();
            builder.icon = parcel.readInt();
            builder.buttonText = parcel.readString();
            return new DialogRationale(builder);
        }

        @Override
        public final DialogRationale[] newArray(int size) {
            return new DialogRationale[size];
        }
    };

    private final String title;
    private final String message;
    private final int icon;
    public final String positiveButton;
    /**
     * This field is not written to the Parcel, so every instance, restored ones included, gets the
     * cancel string resource id.
     */
    public final int negativeButton = R.string.cancel;

    public DialogRationale(Builder builder) {
        this.title = builder.title;
        this.message = builder.message;
        this.icon = builder.icon;
        this.positiveButton = builder.buttonText;
    }

    public final String getTitle() {
        return title;
    }

    public final String getMessage() {
        return message;
    }

    public final int getIcon() {
        return icon;
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        parcel.writeString(message);
        parcel.writeInt(icon);
        parcel.writeString(positiveButton);
    }

    public static final class Builder {
        public String title;
        public String message;
        public int icon;
        public String buttonText;
    }
}
