// Replacement for the file-chooser library (not the real library): a local file that can travel in an Intent.
package group.pals.android.lib.ui.filechooser.io.localfile;

import android.os.Parcel;
import android.os.Parcelable;

import group.pals.android.lib.ui.filechooser.io.IFile;

import java.io.File;

public class LocalFile extends File implements IFile, Parcelable {
	public LocalFile(String path) {
		super(path);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getPath());
	}

	public static final Parcelable.Creator<LocalFile> CREATOR = new Parcelable.Creator<LocalFile>() {
		public LocalFile createFromParcel(Parcel in) {
			return new LocalFile(in.readString());
		}

		public LocalFile[] newArray(int size) {
			return new LocalFile[size];
		}
	};
}
