/*
 * Holds one picked photo or video: its path, display name, timestamp, video flag and an optional
 * thumbnail bitmap. It is Parcelable so items and lists of items can be written into and restored
 * from a Parcel.
 */
package app.gallery.picker;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class MediaItem implements Parcelable {
    public String path;
    public boolean isVideo;
    public String displayName;
    public Bitmap thumbnail;
    public long timestamp;

    public MediaItem(long timestamp, String displayName, String path,Bitmap thumbnail, boolean isVideo) {
        this.timestamp = timestamp;
        this.displayName = displayName;
        this.path = path;
        this.thumbnail = thumbnail;
        this.isVideo = isVideo;
    }

    /**
     * Writes timestamp, name, path and video flag in that order, and the Parcel constructor must
     * read them back in the same order; the thumbnail is not written, so a rebuilt item has a null
     * thumbnail.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeString(displayName);
        dest.writeString(path);
        dest.writeByte((byte) (isVideo ? 1 : 0)); // Convert boolean to byte
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    /**
     * Leaves thumbnail null.
     */
    public MediaItem(long timestamp, String displayName, String path,  boolean isVideo) {
        this.timestamp = timestamp;
        this.displayName = displayName;
        this.path = path;
        this.isVideo = isVideo;
    }

    public MediaItem(Parcel in) {
        this.timestamp = in.readLong();
        this.displayName = in.readString();
        this.path = in.readString();
        this.isVideo = in.readByte() != 0; // Convert byte to boolean
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents()
    {
        return 0;
    }
}
