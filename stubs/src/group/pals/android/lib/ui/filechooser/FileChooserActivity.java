// Replacement for the file-chooser library (not the real library): lists the files under a root that match a pattern and returns the one picked.
package group.pals.android.lib.ui.filechooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import group.pals.android.lib.ui.filechooser.io.localfile.LocalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileChooserActivity extends Activity implements AdapterView.OnItemClickListener {
	// extras: r result list, l texts, c_3 root, n file-name pattern, e filter mode; p, u, i, m are accepted and not used
	public static final String r = "r";
	public static final String l = "l";
	public static final String c_3 = "c_3";
	public static final String p = "p";
	public static final String u = "u";
	public static final String i = "i";
	public static final String m = "m";
	public static final String n = "n";
	public static final String e = "e";

	private final List<String> paths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		HashMap texts = (HashMap) intent.getSerializableExtra(l);
		if (texts != null && texts.get("title") != null) setTitle((String) texts.get("title"));
		File root = (File) intent.getParcelableExtra(c_3);
		// a root that is no readable folder falls back to the external storage
		if (root == null || !root.isDirectory()) root = Environment.getExternalStorageDirectory();
		String regex = intent.getStringExtra(n);
		collect(root, regex == null ? ".*" : regex);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, paths));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	// files only: folders are walked, not listed
	private void collect(File dir, String regex) {
		File[] files = dir.listFiles();
		if (files == null) return;
		for (File f : files) {
			if (f.isDirectory()) {
				collect(f, regex);
			} else if (f.getName().matches(regex)) {
				paths.add(f.getAbsolutePath());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList<LocalFile> result = new ArrayList<LocalFile>();
		result.add(new LocalFile(paths.get(position)));
		setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(r, result));
		finish();
	}
}
