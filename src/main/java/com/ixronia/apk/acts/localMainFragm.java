/*
 * Builds the local-files screen, a fragment whose cached view holds a nested RecentFragment, a
 * LocalBrowseFragm and two buttons. The browse button opens an external file chooser at the
 * external storage root with a book-file filter under request code 2. When exactly one path comes
 * back with RESULT_OK, onActivityResult opens it in bookAct. The refresh button refreshes a
 * LocalBrowseFragm if one is found. onCreateView builds the view only once, and onDestroyView
 * detaches it so the same view can be returned again.
 */
package com.ixronia.apk.acts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronia.apk.app.R;
import com.ixronia.apk.reader.LocalBrowseFragm;
import com.sdk.android.activity.BaseFragm;
import com.sdk.android.fragment.ChildFragm;
import com.sdk.android.log.Logger;

import group.pals.android.lib.ui.filechooser.FileChooserActivity;
import group.pals.android.lib.ui.filechooser.io.IFile;
import group.pals.android.lib.ui.filechooser.io.localfile.LocalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.geometerplus.zlibrary.core.resources.ZLResource;

public class localMainFragm extends  BaseFragm implements  View.OnClickListener{
	
	/**
	 * Null until the first onCreateView; from then on the same view is reused for the fragment's
	 * lifetime.
	 */
	private ViewGroup contentView=null;
	
	private View moreView;
	
	
	/**
	 * Gathers localized strings from the "dialog" resource tree into one raw HashMap, which
	 * openFileChooser passes to the chooser as a single extra: the caller's title, the ok and
	 * cancel buttons, and fileChooser entries for the root, new folder, menu, sorting and
	 * permission-denied texts.
	 */
	private static HashMap buildChooserTexts(String title) {
		HashMap texts = new HashMap();
		texts.put("title", title);

		// resource: language (cancel)
		ZLResource dialogRs = ZLResource.resource("dialog");
		ZLResource buttonRs = dialogRs.getResource("button");
		String btnOk =buttonRs.getResource("ok").getValue();
		String btnCancel = buttonRs.getResource("cancel").getValue();
		texts.put("ok",btnOk);		
		texts.put("cancel",btnCancel);

		// resource: language (fileChooser.*)
		
		ZLResource fileChooserRs = dialogRs.getResource("fileChooser");
		String _Root=fileChooserRs.getResource("root").getValue();
		String _NewFolder=fileChooserRs.getResource("newFolder").getValue();
		String _NewFolderHintText=fileChooserRs.getResource("folderNameHint").getValue();

		texts.put("root",_Root);
		texts.put("newFolder", _NewFolder);
		texts.put("folderNameHint",_NewFolderHintText);

		// resource: language (menu)
		ZLResource fileChooserMenuRs = fileChooserRs.getResource("menu");

		String menuOrigin = fileChooserMenuRs.getResource("origin").getValue();
		String menuReload = fileChooserMenuRs.getResource("reload").getValue();
		texts.put("menuOrigin",menuOrigin);
		texts.put("menuReload", menuReload);
		

		// resource: language (sortBy.*)
		ZLResource sortByRs = fileChooserRs.getResource("sortBy");
		
		// "sortBy" stores the value of the sortBy node itself, while the next three entries store
		// its name, size and date children.
		texts.put(
				"sortBy",sortByRs.getValue());
		texts.put(
				"sortByName", 
				sortByRs.getResource("name").getValue());
		texts.put(
				"sortBySize", 
				sortByRs.getResource("size").getValue());
		texts.put(
				"sortByDate", 
				sortByRs.getResource("date").getValue());

		// language (permissionDenied)
		texts.put(
				"permissionDenied", 
				fileChooserRs.getResource("permissionDenied").getValue());

		return texts;
	}
	/**
	 * Reads the chooser's parcelable list, casts each item to IFile and returns the absolute paths
	 * in the same order; the intent must carry that list extra, because its size is read
	 * unchecked.
	 */
	public static List getSelectedPaths(Intent aData) {
		List chosenFilesList = aData.getParcelableArrayListExtra(FileChooserActivity.r);
		List chosenFiles = new ArrayList(chosenFilesList.size());
		for (Object item : chosenFilesList)
			chosenFiles.add(((IFile)item).getAbsolutePath());
		return chosenFiles;
	}
	/**
	 * Builds an explicit chooser intent with the localized texts, the start directory as a
	 * LocalFile, three boolean flags, the caller's filter regex and the FilesOnly mode, then
	 * starts it for a result.
	 */
	public static void openFileChooser(Activity act,int reqCode,String title,String path,String filter){
		Intent i = new Intent(act,FileChooserActivity.class);
		
		i.putExtra(FileChooserActivity.l, buildChooserTexts(title));
		// The cast selects the Parcelable overload of putExtra.
		i.putExtra(FileChooserActivity.c_3, (Parcelable) new LocalFile(path));
		i.putExtra(FileChooserActivity.p, true);
		i.putExtra(FileChooserActivity.u, false);
		i.putExtra(FileChooserActivity.i, false);
		i.putExtra(FileChooserActivity.m, false);
		i.putExtra(FileChooserActivity.n, filter);
		i.putExtra(FileChooserActivity.e, group.pals.android.lib.ui.filechooser.services.c.FilesOnly);

		// Started from the given Activity rather than from the fragment, so the result is
		// delivered to that activity's onActivityResult with reqCode unchanged.
		act.startActivityForResult(i, reqCode);
	}
	
	/**
	 * Wraps the content view in a new LocalBrowseFragm and shows it through BaseFragm.showFragment
	 * with a null second argument.
	 */
	private void showMoreFragment(){
		ZLResource rs = ZLResource.resource("main_title").getResource("more");
		LocalBrowseFragm browseFragment = new LocalBrowseFragm(  contentView);	
		
		 showFragment(browseFragment, null);
	}
	
	/**
	 * Roots the chooser at the external storage directory and uses request code 2; the regex must
	 * match the whole file name, so for example book.epub and notes.txt are offered while book.pdf
	 * is not.
	 */
	private void browseLocalFile(){
		String state = Environment.getExternalStorageState();
		 String path = Environment.getExternalStorageDirectory().getPath();
		String title = "选择文件打开";
		
		openFileChooser(this.getActivity(),2,title, path,".+\\.(doc|mobi|epub|txt|epk|prc|pdb|oeb|rtf|htm?l)");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		
		// Only RESULT_OK is acted on; a cancelled chooser or any other result code falls through
		// and does nothing.
		switch (resultCode) {
		case Activity.RESULT_OK:
			 List selectedPaths = getSelectedPaths(data);
			 
			 // Empty and multiple selections are both ignored, because only one book can be
			 // opened.
			 if( selectedPaths.size() != 1 ) return;
			 
			 {
			  final String path = (String)selectedPaths.get(0);
			  
			  Intent i = new Intent();
				final Activity activity  = getActivity();
				i.setClass(activity, bookAct.class);  
				i.putExtra("fromHome", "true" );		
				i.putExtra("posIndex",0);
				i.setAction("android.intent.action.VIEW").setData( Uri.fromFile( new File(path) ));   
				// NEW_TASK together with CLEAR_TOP clears any activities above an existing bookAct
				// in its task before the file is delivered.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |	Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity( i );  
			 }
			

			break;
		default:
			break;

		}
	}

	
	@Override
	public View getContentView() {
		return contentView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		switch(id){
		case R.id.local_browse_id:
			this.browseLocalFile();
			break;
		case R.id.local_refresh_id: {
			
			// findFragment can return null when no LocalBrowseFragm is registered; a refresh click
			// then does nothing.
			ChildFragm f =findFragment(LocalBrowseFragm.class);
			if( f!=null ){
				((LocalBrowseFragm)f).refresh();
			}
			break;
		}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Everything below runs only on the first call; later calls return the cached view, so the
		// child fragments and click listeners are never added twice.
		if( contentView ==  null ){

			contentView=(ViewGroup) this.getActivity().getLayoutInflater().inflate(R.layout.localmain_layout, null);
			
			
			// The "more" item is inflated and labelled from main_title/more, then kept in
			// moreView; this method does not attach it to contentView.
			ViewGroup more_group = (ViewGroup)this.getActivity().getLayoutInflater().inflate(R.layout.more_type_item, null,false);
			ZLResource rs = ZLResource.resource("main_title").getResource("more");
		
			TextView tv = (TextView) more_group.findViewById(R.id.item_text);
			final String leftButtonName = rs.getValue();
			tv.setText(leftButtonName);
			moreView = more_group;
			
			// The recent list goes into recent_ly_id through the child fragment manager, so it is
			// tied to this fragment, and the transaction is placed on that manager's back stack.
			RecentFragment rf = new RecentFragment();
			FragmentManager fm = this.getChildFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.recent_ly_id, rf);
			ft.addToBackStack(null);
			ft.commit();
			
			
			//add listener
			contentView.findViewById(R.id.local_browse_id).setOnClickListener(this);
			
			contentView.findViewById(R.id.local_refresh_id).setOnClickListener(this);
			
			// Runs last, after both buttons have their listeners, and hands the fully built
			// contentView to the browse fragment.
			showMoreFragment();
		}
		return contentView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.log("localMainAct","onDestroyView()");
		
		// Because onCreateView returns this same cached view again, it must first leave its old
		// parent; adding a view that still has a parent throws IllegalStateException.
		if (this.contentView != null) {
			ViewGroup parent = (ViewGroup) this.contentView.getParent();
			if (parent != null) {
				parent.removeView(this.contentView);
			}
		}
	}

}
