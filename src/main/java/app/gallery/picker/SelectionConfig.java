/*
 * Carries picker settings: selected items, folder and output names, title, maximum count,
 * selection mode, and the multi-select, folder and trim flags. It is Parcelable so all of them can
 * be written into a Parcel and restored from one.
 */
package app.gallery.picker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SelectionConfig implements Parcelable {

    public ArrayList<MediaItem> selectedItems;
    public boolean allowTrim;
    public String folderName;
    public int maxCount;
    public int selectionMode;
    public boolean multiSelect;
    public boolean showFolders;
    public String outputName;
    public String title;

    /**
     * Defaults are up to 20 items, mode 2, multi-select and trimming on and folders hidden, with
     * empty strings and an empty list, so no field is null before parceling.
     */
    public SelectionConfig(){
        this.selectionMode = 2;
        this.maxCount = 20;
        this.multiSelect = true;
        this.folderName = "";
        this.title = "";
        this.selectedItems =  new ArrayList<>();
        this.showFolders =false;
        this.outputName = "";
        this.allowTrim = true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the list, three strings, two ints, then three flag bytes, and the
        // Parcel constructor reads in exactly this order, so a new field must go in the same
        // position in both.
        dest.writeTypedList(selectedItems);
        dest.writeString(folderName);
        dest.writeString(title);
        dest.writeString(outputName);
        dest.writeInt(selectionMode);
        dest.writeInt(maxCount);

        dest.writeByte((byte) (showFolders ? 1 : 0));
        dest.writeByte((byte) (multiSelect ? 1 : 0));
        dest.writeByte((byte) (allowTrim ? 1 : 0));
    }

    public static final Creator<SelectionConfig> CREATOR = new Creator<SelectionConfig>() {
        @Override
        public SelectionConfig createFromParcel(Parcel in) {
            return new SelectionConfig(in);
        }

        @Override
        public SelectionConfig[] newArray(int size) {
            return new SelectionConfig[size];
        }
    };

    public SelectionConfig(Parcel in){
        // Each element is rebuilt through MediaItem.CREATOR, so the items come back without
        // thumbnails.
        this.selectedItems = in.createTypedArrayList(MediaItem.CREATOR);
        this.folderName = in.readString();
        this.title = in.readString();
        this.outputName = in.readString();
        this.selectionMode = in.readInt();
        this.maxCount = in.readInt();

        this.showFolders = in.readByte() != 0;
        this.multiSelect = in.readByte() != 0;
        this.allowTrim = in.readByte() != 0;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
