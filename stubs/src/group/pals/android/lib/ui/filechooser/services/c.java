// Replacement for the file-chooser library (not the real library): what the chooser lists.
package group.pals.android.lib.ui.filechooser.services;

public enum c {
	FilesOnly
}
