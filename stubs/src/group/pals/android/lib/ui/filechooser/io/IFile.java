// Replacement for the file-chooser library (not the real library): a chosen file.
package group.pals.android.lib.ui.filechooser.io;

public interface IFile {
	String getAbsolutePath();
}
