// Stand-in for the e-book engine (not the real library): the reader application: the open book and its view, page turning, and the app state the reader keeps here (ads, session, media, pictures).
package org.geometerplus.fbreader.fbreader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import com.ixronia.apk.acts.bookAct;
import com.ixronia.apk.acts.payAct;
import com.ixronia.apk.api.UserInfo;
import com.ixronia.apk.lc_B3B58CDB65CC.R;
import com.ixronia.apk.reader.FBReaderLogic;
import com.ixronia.apk.utils.AppSettings;
import com.ixronia.apk.utils.Tools;

import org.geometerplus.android.fbreader.config.d;
import org.geometerplus.android.fbreader.libraryService.a_2;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.eduAnswer;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.VideoAudioRef;
import org.geometerplus.fbreader.fbreader.options.CancelMenuHelper;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.image.ZLImage;
import org.geometerplus.zlibrary.core.options.Config;
import org.geometerplus.zlibrary.text.view.ZLTextView;

public final class FBReaderApp extends ZLApplication {
	public static final class MiscOptionsHolder {
		public final Config.Option<String> TextSearchPattern = new Config.Option<String>("");
	}

	public static final class ViewOptionsHolder {
		public final Config.Option<String> autoScrollBoolean = new Config.Option<String>("false");
	}

	public static final class PageTurningOptionsHolder {
		// the auto scroll interval chosen in the reader settings
		public final Config.Option<Integer> interrupt = new Config.Option<Integer>(0) {
			@Override
			public Integer getValue() {
				return AppSettings.getScrolling();
			}

			@Override
			public void setValue(Integer value) {
				AppSettings.setScrolling(value);
			}
		};
	}

	// the base of the reader's actions: they work on the reader screen
	public static abstract class Action extends ZLAction {
		protected final bookAct BaseActivity;
		protected final FBReaderApp Reader;

		protected Action(bookAct baseActivity, FBReaderApp reader) {
			BaseActivity = baseActivity;
			Reader = reader;
		}
	}

	private final class TurnPageAction extends ZLAction {
		private final boolean myForward;

		TurnPageAction(boolean forward) {
			myForward = forward;
		}

		@Override
		protected void run(Object ... params) {
			if (BookTextView.turnPage(myForward)) {
				storePosition();
				repaint();
			}
		}
	}

	public final a_2 Collection;
	public volatile BookModel Model;
	public volatile Book ExternalBook;
	public final ZLTextView BookTextView = new ZLTextView();
	public final MiscOptionsHolder MiscOptions = new MiscOptionsHolder();
	public final ViewOptionsHolder ViewOptions = new ViewOptionsHolder();
	public final PageTurningOptionsHolder PageTurningOptions = new PageTurningOptionsHolder();

	public String showAds = "1";
	public String adsSplitTime = "";
	public int adsShowTime = 10;
	public int function_type = 0;
	public String jsession_id = "";
	public String josso_jsession_id = "";
	public String userProfile = "";
	public boolean isbookActCreateExecutor = false;

	private volatile boolean myForceStopPlayMedia;
	private final WindowManager.LayoutParams myPaseItParams = new WindowManager.LayoutParams();
	private volatile AlertDialog myQueryAdsDlg;

	public FBReaderApp(a_2 collection) {
		Collection = collection;
		addAction("nextPage", new TurnPageAction(true));
		addAction("previousPage", new TurnPageAction(false));
	}

	public void setContext(Context context) {
		d.Instance().setCtx(context);
	}

	// a null book: the most recent one, else the book the app ships
	public void openBook(Book book, final Bookmark bookmark, Runnable postAction, Object notifier, boolean force) {
		// FBReader falls back to its help file, not a bundled book, and it also does so when the
		// recent book's file is gone; here a recent book is used without checking its file.
		if (book == null) {
			book = Collection.getRecentBook(0);
		}
		if (book == null) {
			book = Collection.getBookByFile(bundledBook());
		}
		if (book == null) {
			return;
		}
		final Book target = book;
		final Runnable load = new Runnable() {
			public void run() {
				load(target, bookmark);
			}
		};
		if (myWindow != null) {
			myWindow.createExecutor("loadingBook").execute(load, postAction);
		} else {
			load.run();
			if (postAction != null) {
				postAction.run();
			}
		}
	}

	private synchronized void load(Book book, Bookmark bookmark) {
		if (Model == null || Model.Book != book) {
			storePosition();
			org.geometerplus.zlibrary.ui.android.view.a_2.a();
			Model = new BookModel(book);
			BookTextView.setModel(Model);
			BookTextView.gotoPosition(Collection.getStoredPosition(book), 0, 0);
			Collection.addToRecent(book);
		}
		if (bookmark != null) {
			BookTextView.gotoPosition(bookmark.ParagraphIndex, 0, 0);
		}
		repaint();
	}

	// the copy of the app's assets (Tools.copyAssetFile): converted as AppSettings.bookFileName, else as shipped
	private ZLFile bundledBook() {
		File file = new File(AppSettings.dataDir + "assets/" + AppSettings.bookFileName);
		if (!file.isFile()) {
			file = new File(AppSettings.dataDir + "assets/book.epub");
		}
		return ZLFile.createFileByPath(file.getPath());
	}

	public Book getCurrentBook() {
		final BookModel model = Model;
		return model != null ? model.Book : null;
	}

	// a book opened on a sync server: the stand-in has none
	public Book getCurrentServerBook(Object notifier) {
		return null;
	}

	public void onBookUpdated(Book book) {
		repaint();
	}

	public ZLTextView getTextView() {
		return BookTextView;
	}

	public ZLTextView.PagePosition getProgress() {
		return BookTextView.pagePosition();
	}

	public void gotoParagraph(int paragraph) {
		BookTextView.gotoPosition(paragraph, 0, 0);
		storePosition();
		repaint();
	}

	// the place to come back to
	public void addInvisibleBookmark() {
		final Book book = getCurrentBook();
		if (book != null) {
			// The bookmark keeps only the paragraph and an empty text, while FBReader's invisible
			// bookmark records the exact position and a piece of the text around it.
			Collection.saveBookmark(new Bookmark(book.getId(), BookTextView.getParagraphIndex(), "", false));
		}
	}

	// the book text is the only view of the stand-in
	public void showBookTextView() {
		repaint();
	}

	public void storePosition() {
		final Book book = getCurrentBook();
		if (book != null) {
			// Only the paragraph index is stored, so a reopened book starts at the top of that
			// paragraph, while FBReader stores the exact element and character position.
			Collection.storePosition(book, BookTextView.getParagraphIndex());
		}
	}

	public void runCancelAction(CancelMenuHelper.ActionType type, Bookmark bookmark) {
		// Only returnTo exists here and the bookmark stays in the collection, while FBReader
		// handles more cases and deletes the bookmark it goes back to.
		if (type == CancelMenuHelper.ActionType.returnTo && bookmark != null) {
			gotoParagraph(bookmark.ParagraphIndex);
		}
	}

	// the stand-in runs no timers of its own
	public void stopTimer() {
	}

	public void onWindowClosing() {
		storePosition();
	}

	// back from the picture panel: the text goes to the page of the picture shown last
	public void savePicPos(String picture) {
		final BookModel model = Model;
		if (model == null || picture == null || picture.length() == 0) {
			return;
		}
		for (ZLImage image : model.Images.values()) {
			if (image.getURI().endsWith(picture)) {
				gotoParagraph(image.getSequenceId());
				return;
			}
		}
	}

	// shows the text to the user; the offer about ads (R.string.msg_order_ads) is the query dialog with its two ways to pay
	public void sendMessage(int what, final String text, int arg1, int arg2) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				final bookAct activity = (bookAct) bookAct.getInstance();
				if (activity != null && text.startsWith(activity.getString(R.string.msg_order_ads).split("\\{")[0])) {
					myQueryAdsDlg = new AlertDialog.Builder(activity)
						.setMessage(text)
						.setPositiveButton(R.string.show_bt_jifen, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								((FBReaderLogic) activity.getComponent(FBReaderLogic.class)).requestPointsPayment(0);
							}
						})
						.setNegativeButton(R.string.title_pay_str, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								final UserInfo user = d.Instance().getLoginData();
								activity.startActivityForResult(new Intent(activity, payAct.class)
									.putExtra("pay_type", 7)
									.putExtra("pay_name", user.adsReduceRmb + "元去广告")
									.putExtra("pay_desc", "购买后，在此设备阅读时不再显示广告")
									.putExtra("pay_price", user.adsReduceRmb), 308);
							}
						})
						.show();
					return;
				}
				Toast.makeText(d.Instance().getCtx(), text, Toast.LENGTH_LONG).show();
			}
		});
	}

	public void closeQueryAdsDlg() {
		final AlertDialog dialog = myQueryAdsDlg;
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public WindowManager.LayoutParams getPaseItParams() {
		return myPaseItParams;
	}

	public boolean getForceStopPlayMedia() {
		return myForceStopPlayMedia;
	}

	public void setForceStopPlayMedia(boolean stop) {
		myForceStopPlayMedia = stop;
	}

	public List<VideoAudioRef> getMediaList() {
		final BookModel model = Model;
		return model != null ? model.Media : null;
	}

	public HashMap getMediaMap() {
		final BookModel model = Model;
		return model != null ? model.MediaMap : null;
	}

	public HashMap getImageMap() {
		final BookModel model = Model;
		return model != null ? model.Images : null;
	}

	// the exercise scores of the open book
	public void showMyScore() {
		final Book book = getCurrentBook();
		if (book == null) {
			return;
		}
		final eduAnswer sum = new eduAnswer();
		final int count = Collection.b().k().getEduAnswerCount_Score((int) book.getId(), book.getTitle(), sum);
		sendMessage(279, book.getTitle() + "\n已做练习：" + count + "，得分：" + sum.Score + "/" + sum.Total, 0, 0);
	}

	// the stand-in packs no books
	public void toStep2PackEpk() {
	}

	public static void showUpdateDialog(String status, final String updateUrl, String versionName, final bookAct activity, int type) {
		new AlertDialog.Builder(activity)
			.setTitle("发现新版本 " + versionName)
			.setMessage(status)
			.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
				}
			})
			.setNeutralButton("不再提示", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Tools.saveKey("autoupdate_dont_query", true, activity);
				}
			})
			.setNegativeButton("以后再说", null)
			.show();
	}
}
