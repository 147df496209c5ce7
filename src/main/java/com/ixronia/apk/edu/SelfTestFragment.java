package com.ixronia.apk.edu;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronia.apk.acts.bookAct;
import com.ixronia.apk.api.OrderInfo;
import com.ixronia.apk.api.UserInfo;
import com.ixronia.apk.lc_B3B58CDB65CC.R;
import com.ixronia.apk.net.CommonNet;
import com.ixronia.apk.net.HttpRequester;
import com.ixronia.apk.player.AudioItem;
import com.ixronia.apk.player.MusicService;
import com.ixronia.apk.player.TestWord;
import com.ixronia.apk.player.WordListParser;
import com.ixronia.apk.utils.AppSettings;
import com.ixronia.apk.utils.EpubUtils;
import com.ixronia.apk.utils.TestType;
import com.ixronia.apk.utils.Tools;
import com.ixronia.apk.utils.jsUtil;

import com.sdk.android.callback.MessageSender;
import com.sdk.android.util.DebugLog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.book.BooksDatabase;
import org.geometerplus.fbreader.book.eduAnswer;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.resources.ZLResource;
import org.json.JSONObject;

public class SelfTestFragment extends Fragment implements View.OnClickListener,MessageSender {
	public TestWord currentWord;
	public TestWord currentAudioWord;
	private StudyMode questionType;
	public ViewGroup rootView = null;
	private WebView webView = null;
	private View headerView;
	String defaultPage = "choose.htm";
	private String currentPage = "choose.htm";
	public boolean isPaid = false;
	boolean pointsPending = false;
	boolean audioLoadPending = false;
	private int trialLimit = 15;
	private String defaultPoints = "50";
	private String answerText = "";
	HashMap scores = new HashMap();
	private String eduAmount = "0";
	private String eduTimeText = "";
	private boolean pendingSubmit = false;
	private boolean allWordsDone = false;
	public Handler uiHandler = new RestartHandler(this);
	boolean submitted = false;
	public boolean pageLoaded = false;
	public boolean answerPending = false;
	private Handler messageHandler = new MessageHandler(this);
	ArrayList wrongWords = null;
	HashMap wordLists = null;
	int remainingCount;
	Random random = null;
	private List audioItems = new ArrayList();
	TestType testMode = TestType.MIX_TEST;
	public ArrayList currentChoices = null;
	Handler timerHandler = null;
	HashMap timeBases = new HashMap();
	HashMap startTimes = new HashMap();
	int pendingCount = 0;
	final String[] modeNames = { "混合模式", "词意测试", "读音测试" };
	boolean modeHasWords[] = { false, false, false };
	int defaultMode = 0;
	Handler audioHandler = null;

	
	private int countWords(TestType type, boolean isWrong) {
		int size = 0;
		Button button = (Button) rootView
				.findViewById(R.id.test_mode);
		if (button.getText().toString().contains("错题")) {
			size = wrongWords.size();
		} else {
			FBReaderApp Reader = (FBReaderApp) ZLApplication.Instance();
			org.geometerplus.android.fbreader.libraryService.f libraryService = Reader.Collection.b();
			BooksDatabase database = libraryService != null ? libraryService.k() : null;
			size = database.loadSelftestCount(isWrong, type);
		}
		return size;
	}

	private StudyMode buildOptions(TestWord current, List choices,
			TestType testMode) {
		int optionCount = 0;
		int answerIndex = 0;
		
		List optionWords = new ArrayList();

		if (current != null) {
			optionWords.add(current);
		}
		// pick up to three other distinct words as distractors
		if (remainingCount > 0) {
			int index = 0;
			String pickedIndexes = ":";
			while (true) {
				index = random.nextInt(remainingCount);
				if (remainingCount == 1) {
					optionWords.add(fetchWord(this.testMode, 0, false));
					break;
				}
				if (pickedIndexes.indexOf(":" + index + ":") < 0) {
					optionWords.add(fetchWord(this.testMode, index, false));
					if (optionWords.size() == 4
							|| optionWords.size() == remainingCount + 1) {
						break;
					}
					pickedIndexes += index + ":";
				}
			}
		}

		int left = optionWords.size();
		optionCount = optionWords.size();
		String answer = current.getWord();
		answerIndex = 0;
		int picked = 0;

		// shuffle the options and remember where the correct word lands
		while (true) {

			if (left > 1) {
				picked = random.nextInt(left);
			} else {
				picked = 0;
			}
			choices.add(optionWords.get(picked));
			if (((TestWord) optionWords.get(picked)).getWord().equals(answer)) {
				answerIndex = choices.size() - 1;
			}
			optionWords.remove(picked);
			if (optionWords.size() == 1) {
				choices.add(optionWords.get(0));
				if (((TestWord) optionWords.get(0)).getWord().equals(answer)) {
					answerIndex = choices.size() - 1;
				}
				optionWords.remove(0);
				break;
			}
			if (choices.size() == optionCount) {
				break;
			}

			if ((left > 1)) {
				left--;
			}

		}

		StudyMode type = StudyMode.ENGLISH_CHINESE;

		int modeCount = 2;
		int offset = 0;
		if (testMode == TestType.MIX_TEST) {
			modeCount = 4;
		} else if (testMode == TestType.AUDIO_TEST) {
			offset = 2;
		}
		int pick = random.nextInt(modeCount);
		type = StudyMode.values()[pick + offset];

		current.index = answerIndex;
		return type;
	}

	private TestWord fetchWord(TestType type, int wordIndex, boolean shouldRemove) {
		TestWord out = null;
		Button button = (Button) rootView
				.findViewById(R.id.test_mode);
		if (button.getText().toString().contains("错题")) {
			out = ((TestWord) wrongWords.get(wordIndex));
			if (shouldRemove) {
				wrongWords.remove(wordIndex);
			}
		} else {
			FBReaderApp Reader = (FBReaderApp) ZLApplication.Instance();
			org.geometerplus.android.fbreader.libraryService.f libraryService = Reader.Collection.b();
			BooksDatabase database = libraryService != null ? libraryService.k() : null;
			out = database.loadSelftestWord(wordIndex, shouldRemove, type);
		}
		return out;
	}

	void initTestSession(TestType type)
	{
		remainingCount = countWords(testMode, false);
		if (remainingCount <= 0 && random != null) {
			currentWord = null;
		} else {
			if (random == null) {
				random = new Random();

				if (wordLists == null) {
					wordLists = new HashMap();
				}

				for (int index = 0; index < 3; index++) {
					if (wordLists.get(index) == null) {
						loadProgressFile(index, 1);
					}
				}
				if (remainingCount <= 0) {
					rootView.findViewById(R.id.wait_dlg_id)
							.setVisibility(View.VISIBLE);
					Message message = new Message();
					message.what = 12290;
					message.obj = "" + getActivity().getResources().getString(
							R.string.first_selftest_msg);
					messageHandler.sendMessage(message);
					startAudioThread();
					Message message2 = new Message();
					message2.what = 12289;
					message2.obj = type;
					audioHandler.sendMessage(message2);
				}
			}
		}
	}



	void downloadAudioWords(Object type2) {
		if (audioItems.size() <= 0) {
			loadAudioList();
		}
		int serverport = -1;
		bookAct context = ((bookAct) bookAct.getInstance());
		serverport = context.dataServiceConnection.getPort();

		if (serverport != -1) {
			TestType type = (TestType) type2;
			StringBuilder builder = new StringBuilder()
					.append("http://127.0.0.1:").append(serverport).append("/")
					.append("audio/mp3").append("/");
			int count = 0;
			FBReaderApp Reader = (FBReaderApp) ZLApplication.Instance();
			org.geometerplus.android.fbreader.libraryService.f libraryService = Reader.Collection
					.b();
			BooksDatabase database = libraryService != null ? libraryService
					.k() : null;
			for (AudioItem item : (List<AudioItem>) audioItems) {
				String netUrl = item.getUrl();
				String localfilepath = org.geometerplus.android.fbreader.httpd.i
						.b(netUrl.replaceAll(builder.toString(), ""));

				WordListParser parser = new WordListParser(localfilepath, "x-",
						netUrl);
				for (TestWord tw : (ArrayList<TestWord>) parser.parse().getWords()) {
					if (Reader.function_type == 2) {
						tw.setEndTime(tw.getEndTime() - 2500L);
					}
					if (database.saveSelftestWord(tw, type, false)) {
						count++;
					}
				}
			}
			audioLoadPending = false;
			scheduleMessage(1, 0);
			Message message = new Message();
			message.what = 12289;
			message.obj = type;
			messageHandler.sendMessage(message);
		}
	}

	private void loadQuestion(String type, String question, String option1,
			String option2, String option3, String option4, int index, String audio,
			String wordText, TestWord testWord, TestWord audioWord) {
		String checkedJson = "\"{\\\"radio-choice-1\\\":\\\"" + index + "\\\"}\"";
		String script = "javascript:setCheckVal(" + jsString(type) + ","
				+ jsString(question) + "," + jsString(option1) + "," + jsString(option2)
				+ "," + jsString(option3) + "," + jsString(option4) + "," + checkedJson
				+ "," + jsString(audio) + "," + jsString(wordText) + ");";
		try {
			webView.loadUrl(script);
			if ("2".equals(type) || "3".equals(type)) {
				playAudioClip(type, testWord, audio, audioWord, "0");
				webView.loadUrl("javascript:playBtText('1');");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String jsString(String value) {
		String quoted = JSONObject.quote(String.valueOf(value));
		return quoted.replace(String.valueOf((char) 0x2028), "\\u2028")
				.replace(String.valueOf((char) 0x2029), "\\u2029")
				.replace("'", "\\u0027").replace("%", "\\u0025");
	}

	private boolean showRetryDialog(String msg, int what) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.show_error_title);
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, new ActionClickListener(
				SelfTestFragment.this, what));
		builder.setNegativeButton(android.R.string.cancel,
				new DismissClickListener(SelfTestFragment.this));
		builder.show();
		return true;
	}

	private boolean showMessageDialog(String string, boolean stop) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.show_error_title);
		builder.setMessage(string);
		builder.setCancelable(false);
		builder.setNegativeButton(android.R.string.ok, new RefreshClickListener(
				SelfTestFragment.this, stop));
		builder.show();
		return true;
	}

	private void showFeedback(boolean showYes) {
		ViewGroup imageYes = (ViewGroup) rootView
				.findViewById(R.id.yesno_dlg_id);
		Animation slide = AnimationUtils.loadAnimation(getActivity(),
				R.anim.leftin);
		imageYes.startAnimation(slide);

		imageYes.findViewById(R.id.yes_id).setVisibility(View.GONE);
		imageYes.findViewById(R.id.no_id).setVisibility(View.GONE);
		if (showYes) {
			imageYes.findViewById(R.id.yes_id).setVisibility(View.VISIBLE);
		} else {
			imageYes.findViewById(R.id.no_id).setVisibility(View.VISIBLE);
		}
		imageYes.setVisibility(View.VISIBLE);

		scheduleMessage(2, 1500);
	}

	final void scheduleMessage(int what, int delay) {
		if (timerHandler == null) {
			initTimerHandler();
		}
		if (what == 0
				&& (Long) startTimes.get(testMode.ordinal()) == 0L) {
			Calendar cal = Calendar.getInstance();
			startTimes.put(testMode.ordinal(), cal.getTimeInMillis());
		}
		if (timerHandler != null) {
			Message message = new Message();
			message.what = what;
			timerHandler.sendMessageDelayed(message, delay);
		}
	}

	private void setAnswerIcon(boolean selected) {
		Drawable left = null;
		Button button = (Button) rootView.findViewById(R.id.answer_bt_id);
		if (!selected) {
			left = getResources().getDrawable(
					android.R.drawable.checkbox_off_background);
		} else {
			left = getResources().getDrawable(
					android.R.drawable.checkbox_on_background);
		}
		left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
		button.setCompoundDrawables(left, null, null, null);
	}

	final void showError(String msg) {
		rootView.findViewById(R.id.wait_dlg_id).setVisibility(View.GONE);
		rootView.findViewById(R.id.error_dlg_id).setVisibility(View.VISIBLE);
		ZLResource mainRes = ZLResource.resource("main_title");
		ZLResource errRes = mainRes.getResource("error_dlg_str");
		String out = MessageFormat.format(errRes.getValue(), msg);
		((TextView) rootView.findViewById(R.id.error_txtid))
				.setText(Html.fromHtml(out));
	}

	private void restoreAnswer() {
		String script = "";
		FBReaderApp Reader = (FBReaderApp) ZLApplication.Instance();
		org.geometerplus.android.fbreader.libraryService.f libraryService = Reader.Collection
				.b();
		if (libraryService != null && Reader != null) {
			BooksDatabase database = libraryService.k();
			if (database != null
					&& Reader.getCurrentBook() != null) {
				List list = null;
				list = database.loadEduAnswer(
						(int) Reader.getCurrentBook()
								.getId(), currentPage);
				if (list != null) {
					if (list.size() > 0) {
						eduAnswer answer = (eduAnswer) list.get(0);
						script = "javascript:setFromJson("
								+ jsString(answer.getAnswer())
								+ ")";
					}
				}
				if (script.trim().length() > 0) {
					try {
						webView.loadUrl(script);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		}
	}

	private void resetScores() {
		timeBases.put(testMode.ordinal(), 0L);
		Tools.saveKey("timeBase_" + testMode.ordinal(), 0L,
				getActivity());
		scores.put(testMode.ordinal(), 0);
		Tools.saveKey("myscore_" + testMode.ordinal(), 0,
				getActivity());
		startTimes.put(testMode.ordinal(), 0L);
		if (wordLists.get(testMode.ordinal()) != null) {
			((ArrayList) wordLists.get(testMode.ordinal())).clear();
		}
		if (timerHandler != null) {
			timerHandler.removeCallbacksAndMessages(null);
		}
		updateScoreViews();
		saveProgressAsync();
		this.initTestSession(this.testMode);
		nextQuestion();
	}

	/**
	 * 切到 mode 出下一题，测试按钮显示 label；newSession 时记下此模式并重新开始它的测试（没有剩下的词时载入此模式的词）
	 */
	void startMode(int mode, String label, boolean newSession) {
		testMode = TestType.values()[mode];
		((Button) rootView.findViewById(R.id.test_mode)).setText(label);
		if (newSession) {
			Tools.saveKey("testMode", mode, getActivity());
			random = null;
			initTestSession(testMode);
		}
		updateScoreViews();
		nextQuestion();
	}

	final void updateScoreViews() {
		((TextView) rootView.findViewById(R.id.my_ammount_id))
				.setText("得分:" + scores.get(testMode.ordinal()));

		((TextView) rootView.findViewById(R.id.my_time_id)).setText("耗时:"
				+ "");
		((TextView) rootView.findViewById(R.id.my_other_id)).setText("剩余:"
				+ countWords(testMode, false));
	}

	private void runAnswerScript() {
		String script = "";
		boolean seeAs = Tools.getKey("see_as", false,
				bookAct.getInstance());
		if (!isPaid && seeAs) {
			int cunt = Tools.getKey("tiyan_as_count", 0,
					bookAct.getInstance());
			cunt = cunt + 1;
			Tools.saveKey("tiyan_as_count", cunt,
					bookAct.getInstance());
			if (cunt >= trialLimit) {
				setAnswerIcon(false);
				Tools.saveKey("see_as", false,
						bookAct.getInstance());
				seeAs = false;
			}
		}
		script = "javascript:getSelftestAs(answer,'" + (seeAs ? 1 : 0) + "');";

		DebugLog.info("selfTestFragm", "onClick() sc:" + script);
		webView.loadUrl(script);
	}

	private boolean checkAnswerPermission() {
		if (!isPaid && !Tools.isNetWorkConnected(getActivity())) {
			Toast.makeText(
					getActivity(),
					getActivity().getString(R.string.network_error_as),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (isPaid) {
			answerPending = true;
			doSubmit(true);
			return true;
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.show_error_title);
			final UserInfo uinfo = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
			String msg = MessageFormat.format(
					getActivity().getString(R.string.show_query_insas), ""
							+ uinfo.answerReduceRmb);
			if (uinfo == null || !"0".equals(uinfo.wouldGetAdsPointValue)) {
				final String deductStr = "需要扣除积分:" + uinfo.answerReduce + ",您的当前积分为："
						+ uinfo.point
						+ "\n按\""
						+ bookAct.getInstance().getString(
								R.string.show_bt_jifen_answer) + "\"按钮，可以扣除(赚取更多)积分";

				msg += (MessageFormat.format(getActivity().getString(
						R.string.show_query_insas2), deductStr));
			}

			builder.setMessage(msg);
			builder.setPositiveButton(android.R.string.cancel,
					new DismissClickListener(SelfTestFragment.this));

			if (uinfo == null || !"0".equals(uinfo.wouldGetAdsPointValue)) {
				builder.setNegativeButton(R.string.show_bt_jifen_answer,
						new BuyAnswerListener(SelfTestFragment.this));
			}
			builder.setNeutralButton(R.string.show_bt_payas,
					new PayClickListener(SelfTestFragment.this));
			builder.show();
			return true;

		}

	}

	final void clearWrongWords() {
		FBReaderApp Reader = (FBReaderApp) ZLApplication.Instance();
		org.geometerplus.android.fbreader.libraryService.f libraryService = Reader.Collection.b();
		libraryService.k().emptySelftestWord(testMode);
		resetScores();
	}

	private void showModeDialog() {
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle("按\"确定\"后，测试按此模式重新(或接此模式继续）计得分计时")
				.setCancelable(false)
				.setPositiveButton("确定", new ModeConfirmListener(SelfTestFragment.this))
				.setSingleChoiceItems(modeNames, testMode.ordinal(),
						new ModeSelectListener(SelfTestFragment.this))
				.setNegativeButton("取消", new DismissClickListener(SelfTestFragment.this))
				.create();
		dialog.show();
	}

	private void showRetestDialog() {
		String items[] = new String[] { "混合模式", "词意测试", "读音测试" };
		if (wordLists.get(0) != null
				&& ((ArrayList) wordLists.get(0)).size() > 0) {
			items[0] = modeNames[0] + " "
					+ ((ArrayList) wordLists.get(0)).size();
			modeHasWords[0] = true;
		} else {
			modeHasWords[0] = false;
		}

		if (wordLists.get(1) != null
				&& ((ArrayList) wordLists.get(1)).size() > 0) {
			items[1] = modeNames[1] + " "
					+ ((ArrayList) wordLists.get(1)).size();
			modeHasWords[1] = true;
		} else {
			modeHasWords[1] = false;
		}

		if (wordLists.get(2) != null
				&& ((ArrayList) wordLists.get(2)).size() > 0) {
			items[2] = modeNames[2] + " "
					+ ((ArrayList) wordLists.get(2)).size();
			modeHasWords[2] = true;
		} else {
			modeHasWords[2] = false;
		}
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle("按\"确定\"后，此模式下错题重测(总耗时和总得分叠加)")
				.setCancelable(false)
				.setPositiveButton("确定", new RetestConfirmListener(SelfTestFragment.this))
				.setSingleChoiceItems(items, testMode.ordinal(),
						new ModeSelectListener(SelfTestFragment.this))
				.setNegativeButton("取消", new DismissClickListener(SelfTestFragment.this))
				.create();
		dialog.show();
	}

	private void loadAudioList() {
		FBReaderApp Reader = (FBReaderApp) ZLApplication.Instance();
		String names = "";
		if (Reader.function_type == 2) {
			names = "01.mp3 02.mp3 03.mp3 04.mp3 05.mp3 06.mp3 07.mp3 08.mp3 09.mp3 10.mp3 11.mp3 12.mp3 13.mp3 14.mp3 15.mp3 16.mp3 17.mp3 18.mp3 19.mp3 20.mp3 21.mp3 22.mp3 23.mp3 24.mp3 25.mp3 26.mp3 27.mp3 28.mp3 29.mp3";
		} else if (Reader.function_type == 1) {
			names = "t_01.mp3 t_02.mp3 t_03.mp3 t_04.mp3 t_05.mp3 t_06.mp3 t_07.mp3 t_08.mp3 t_09.mp3 t_10.mp3 t_11.mp3 t_12.mp3 t_13.mp3 t_14.mp3 t_15.mp3 t_16.mp3 t_17.mp3 t_18.mp3 t_19.mp3 t_20.mp3 t_21.mp3 t_22.mp3 t_23.mp3 t_24.mp3 t_25.mp3 t_26.mp3 t_27.mp3 t_28.mp3 t_29.mp3 t_30.mp3";
		}
		String[] files = names.split(" ");
		for (String file : files) {
			String fileName = file.replaceAll("/", "");
			String path = Reader != null ? Reader.getCurrentBook().getFilePath()
					+ ":OPS/audio/" + fileName : "";
			String localurl = org.geometerplus.android.fbreader.httpd.i.a(
					((bookAct) bookAct.getInstance()).dataServiceConnection,
					"audio/mp3", path);
			AudioItem item = new AudioItem();
			item.setUrl(localurl);
			item.setName(fileName);
			audioItems.add(item);
		}
	}

	private void submitAnswer() {
		runAnswerScript();
	}

	public void handleMessage(Message msg) {
		DebugLog.info("selfTestFragm", "onMessage() msg.what:" + msg.what);
		switch (msg.what) {
		case 290:
			if (msg.obj != null && msg.obj instanceof OrderInfo) {
				if (getActivity() != null) {
					OrderInfo rs = (OrderInfo) msg.obj;
					TextView tv = (TextView) getActivity().findViewById(
							R.id.e_points_id);
					if (rs.subject == null || "null".equals(rs.subject.trim())
							|| rs.subject.trim().length() == 0)
						rs.subject = "0";

					if (rs.orderNo != null && "1".equals(rs.orderNo.trim())) {
						this.isPaid = true;
					}
					defaultPoints = rs.pageSize == null
							|| "null".equals(rs.pageSize)
							|| rs.pageSize.trim().length() == 0 ? "50"
							: rs.pageSize;
					UserInfo uinfo = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
					uinfo.point = rs.subject;
					uinfo.levelPoint = rs.body;
					DebugLog.info("selfTestFragm",
							"onMessage() rs_point:" + uinfo.point
									+ ",rs_lev_point:" + uinfo.levelPoint);
					pointsPending = false;
				}
			}
			break;
		case 291:
			if (msg.obj != null && msg.obj instanceof String) {
				saveAnswer((String) msg.obj);
				if (!answerPending) {
					((TextView) rootView.findViewById(R.id.my_points_id))
							.setText("-");
					webView.loadUrl("");
				}
				answerPending = false;
			}
			break;
		case 306:
			if (msg.obj != null && msg.obj instanceof String) {
				if (remainingCount == 0)
					allWordsDone = true;
				String as = (String) msg.obj;
				DebugLog.info("selfTestFragm", "MSG_EDU_LOAD_AS as:" + as
						+ ",my_As:" + answerText);
				if (as != null && as.trim().length() > 0) {
					int score = Integer.parseInt(as);
					int myscore = (Integer) scores.get(testMode.ordinal());
					myscore += score;
					scores.put(testMode.ordinal(), myscore);
				}
				if ("0".equals(as)) {
					if (this.wordLists.get(testMode.ordinal()) == null) {
						ArrayList list = new ArrayList();
						this.wordLists.put(testMode.ordinal(), list);
					}
					((ArrayList) this.wordLists.get(testMode.ordinal()))
							.add(currentWord);
					showFeedback(false);
				} else {
					((TextView) rootView.findViewById(R.id.my_ammount_id))
							.setText("得分:" + scores.get(testMode.ordinal()));
					showFeedback(true);
				}
			}
			break;
		case 305:
			if (msg.obj != null && msg.obj instanceof String) {
				String data = (String) msg.obj;
				TextView tv = (TextView) rootView.findViewById(R.id.points_id);
				String[] arr = data.split("\\]\\[");
				if (arr != null && arr.length > 1) {
					eduAmount = arr[0];
					eduTimeText = arr[1].replace("\\", "");
				}
				DebugLog.info("selfTestFragm", "MSG_EDU_AMOUNT arr:" + arr
						+ ",data:" + data);
			}
			break;
		case 307:
			if (msg.obj != null && msg.obj instanceof OrderInfo) {
				if (getActivity() != null) {
					OrderInfo rs = (OrderInfo) msg.obj;
					if (rs.orderNo != null && "1".equals(rs.orderNo.trim())) {
						UserInfo uinfo = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
						uinfo.point = rs.subject;
						uinfo.levelPoint = rs.body;
						showMessageDialog(getActivity().getString(
								R.string.show_pay_ok_info), true);
					} else {
						showMessageDialog(getActivity().getString(
								R.string.show_pay_fail_info), false);
					}
					DebugLog.info("selfTestFragm", "MSG_PAYPOINTS rs_code:"
							+ rs.orderNo + ",rs_point:" + rs.subject
							+ ",rs_lev_point:" + rs.body);
				}
			}
			break;
		case 12289:
			if (msg.obj instanceof String) { // an error that ends the wait, such as uploadScore's network error
				Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
			}
			((TextView) this.rootView.findViewById(R.id.wait_dlg_id).findViewById(R.id.none_txtid))
					.setText(R.string.wait_dlg_str);
			this.rootView.findViewById(R.id.wait_dlg_id)
					.setVisibility(View.GONE);
			break;
		case 12290:
			((TextView) this.rootView.findViewById(R.id.wait_dlg_id).findViewById(R.id.none_txtid))
					.setText(R.string.wait_dlg_str);
			if (msg.obj != null && msg.obj instanceof String) {
				String s = (String) msg.obj;
				((TextView) this.rootView.findViewById(R.id.wait_dlg_id).findViewById(R.id.none_txtid))
						.setText("" + s);
			}
			this.rootView.findViewById(R.id.wait_dlg_id).setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	public void onPlaybackEnded(String selfTestType) {
		try {
			webView.loadUrl("javascript:playBtText('0');");
		} catch (Exception e) {
			e.printStackTrace();
			webView.reload();
		}
		if (questionType == StudyMode.CHINESE_AUDIO) {
			if (AppSettings.scrollModeE.equals(selfTestType)) {
				webView.loadUrl("javascript:play_test_sel('6','false');");
			} else if (AppSettings.scrollModeD.equals(selfTestType)) {
				int nexti = 0;
				boolean isOk = false;
				Iterator it = this.currentChoices.iterator();
				while (it.hasNext() && !isOk) {
					TestWord word = (TestWord) it.next();
					nexti++;
					if (currentAudioWord != null
							&& currentAudioWord.equals(word)) {
						isOk = true;
						if (currentChoices.size() > nexti) {
							currentAudioWord = (TestWord) currentChoices
									.get(nexti);
							this.playAudioClip("3", null,
									currentAudioWord.getAudio(),
									currentAudioWord, "0");
							String scr = "javascript:play_test_sel('" + (nexti + 1)
									+ "');";
							webView.loadUrl(scr);
						} else {
							webView.loadUrl("javascript:play_test_sel('5','false');");
						}
					}
				}
			}

		} else if (AppSettings.scrollModeC.equals(selfTestType)) {
		}
	}

	public void playAudioClip(String selfTestType, TestWord word,
			String exFileName, TestWord curWord, String buttonNum) {
		int num = 0;
		TestWord current = curWord;
		if (!AppSettings.scrollModeD.equals(selfTestType)) {
			if (AppSettings.scrollModeE.equals(selfTestType)) {
				num = Integer.parseInt(buttonNum);
				if ((num - 1) < currentChoices.size()) {
					current = (TestWord) currentChoices.get(num - 1);
				} else {
					current = null;
				}
			} else {
				current = word;
			}
		}
		if (current != null) {

			FBReaderApp reader = (FBReaderApp) ZLApplication.Instance();

			bookAct context = ((bookAct) bookAct.getInstance());
			MusicService musicService = (MusicService) context
					.getService(MusicService.class);
			if (musicService == null) {
				context.attachService(new MusicService(), null);
			}

			String path = reader.getCurrentBook().getFilePath() + ":" + "OPS"
					+ "/audio/" + current.getAudio();

			String localurl = org.geometerplus.android.fbreader.httpd.i
					.a(context.dataServiceConnection, "audio/mp3", path);
			Intent intent = new Intent();
			intent.setClass(context, MusicService.class);
			intent.putExtra("isShowUi", 0);
			intent.putExtra("url", localurl);
			intent.putExtra("position", 0);
			intent.putExtra("startPos", (int) current.getStartTime());
			intent.putExtra("endPos", (int) current.getEndTime());
			intent.putExtra("progress", (int) current.getStartTime());
			intent.putExtra("MSG", 7);
			intent.putExtra("showEndMsg", 1);
			intent.putExtra("selfTestType", selfTestType);
			((MusicService) context.getService(MusicService.class))
					.sendMessage(257, intent, 0, 0);
		}

	}

	public boolean loadProgressFile(
			int cookie, int type) {
		try {
			String path = Paths.TempDirectoryOption.getValue().trim();
			String fileName = "/mapSelfTestWord_" + cookie + ".dat";
			if (type != 0)
				fileName = "/mapSelfTestError_" + cookie + ".dat";
			try (FileInputStream in = new FileInputStream(path + fileName);
					ObjectInputStream obin = new ObjectInputStream(in)) {
				if (type == 1) {
					wordLists.put(cookie, (ArrayList) obin.readObject());
				}
			}
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	public boolean doSubmit(boolean force) {
		boolean res = false;
		if (!pageLoaded) {
			((bookAct) getActivity())
					.scheduleIndicator();
		} else {
			submitted = true;
			if (force) {
				Button button = (Button) getActivity().findViewById(
						R.id.answer_bt_id);
				button.setText("" + getActivity().getString(R.string.edu_answer));
			}
			if (pageLoaded) {
				try {
					String script = "javascript:Weibo.onData(returnJson());";
					DebugLog.info("selfTestFragm", "doSubmit() sc:" + script);

					webView.loadUrl(script);
					res = true;
				} catch (Exception e) {
					e.printStackTrace();
					webView.reload();

					res = false;
				}
			} else {
				res = true;
			}
		}
		return res;
	}

	public void saveProgressFile(int cookie, int type) {
		try {
			String path = Paths.TempDirectoryOption.getValue().trim();
			String fileName = "/mapSelfTestWord_" + cookie + ".dat";

			if (type != 0)
				fileName = "/mapSelfTestError_" + cookie + ".dat";
			try (FileOutputStream out = new FileOutputStream(path + fileName);
					ObjectOutputStream obout = new ObjectOutputStream(out)) {
				if (type == 1) {
					obout.writeObject(wordLists.get(cookie));
				}
			}
		} catch (Exception ex) {
			;
		}
	}

	public void loadPage(String url) {
		answerPending = false;
		if (webView == null)
			webView = (WebView) rootView.findViewById(R.id.webview);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
			webView.getSettings().setAllowFileAccessFromFileURLs(true);
		}
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		int width = metric.widthPixels;
		String mHtml = EpubUtils.readTextFile(url);
		if (mHtml == null || mHtml.trim().length() == 0) {
			this.pageLoaded = false;
			showError(getActivity().getString(R.string.show_error_unknown));
		} else {
			webView.loadDataWithBaseURL("file:///android_asset/", mHtml,
					"text/html", "utf-8", null);
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.addJavascriptInterface(new jsUtil(getActivity()), "Weibo");
		webView.setWebViewClient(new SelfTestWebViewClient(SelfTestFragment.this));
	}

	public boolean nextQuestion() {
		boolean isOk = false;
		remainingCount = this.countWords(this.testMode, false);
		if (remainingCount > 0 && random != null) {
			allWordsDone = false;
			int index = random.nextInt(remainingCount);
			TestWord word = this.fetchWord(this.testMode, index,
					true);
			remainingCount--;
			this.currentWord = word;
			((TextView) rootView.findViewById(R.id.my_other_id))
					.setText("剩余:" + remainingCount);
			DebugLog.info(
					"selfTestFragm",
					"playRamdom() curTestWordList.size():" + remainingCount
							+ "");

			// audio|word of each option
			String s01 = "", s02 = "", s03 = "", s04 = "";
			// word of each option
			String a01 = "", a02 = "", a03 = "", a04 = "";
			// meaning of each option
			String m01 = "", m02 = "", m03 = "", m04 = "";

			if (currentChoices == null)
				currentChoices = new ArrayList();
			currentChoices.clear();
			this.questionType = buildOptions(word, currentChoices, testMode);
			if (currentChoices.size() >= 1) {
				currentAudioWord = (TestWord) (currentChoices.get(0));
				a01 = ((TestWord) currentChoices.get(0)).getWord();
				m01 = ((TestWord) currentChoices.get(0)).getMeaning();
				s01 = ((TestWord) currentChoices.get(0)).getAudio() + "|"
						+ ((TestWord) currentChoices.get(0)).getWord();
			}
			if (currentChoices.size() >= 2) {
				a02 = ((TestWord) currentChoices.get(1)).getWord();
				m02 = ((TestWord) currentChoices.get(1)).getMeaning();
				s02 = ((TestWord) currentChoices.get(1)).getAudio() + "|"
						+ ((TestWord) currentChoices.get(1)).getWord();
			}
			if (currentChoices.size() >= 3) {
				a03 = ((TestWord) currentChoices.get(2)).getWord();
				m03 = ((TestWord) currentChoices.get(2)).getMeaning();
				s03 = ((TestWord) currentChoices.get(2)).getAudio() + "|"
						+ ((TestWord) currentChoices.get(2)).getWord();
			}
			if (currentChoices.size() >= 4) {
				a04 = ((TestWord) currentChoices.get(3)).getWord();
				m04 = ((TestWord) currentChoices.get(3)).getMeaning();
				s04 = ((TestWord) currentChoices.get(3)).getAudio() + "|"
						+ ((TestWord) currentChoices.get(3)).getWord();
			}
			switch (this.questionType) {
			case CHINESE_ENGLISH:
				this.loadQuestion("1", word.getMeaning(), a01, a02, a03, a04,
						word.index + 1, word.getAudio(),
						word.getWord(), word, this.currentAudioWord);
				break;
			case ENGLISH_CHINESE:
				this.loadQuestion("1", word.getWord(), m01, m02, m03, m04,
						word.index + 1, word.getAudio(),
						word.getWord(), word, this.currentAudioWord);
				break;
			case AUDIO_CHINESE:
				this.loadQuestion("2", "", m01, m02, m03, m04,
						word.index + 1, word.getAudio(),
						word.getWord(), word, this.currentAudioWord);
				break;
			case CHINESE_AUDIO:
				this.loadQuestion("3", word.getMeaning(), s01, s02, s03, s04,
						word.index + 1, word.getAudio(),
						word.getWord(), word, this.currentAudioWord);
				break;
			default:
				break;
			}
			isOk = true;
		} else {
			currentWord = null;
		}
		return isOk;
	}

	public void initTimerHandler() {
		timerHandler = new TimerHandler(SelfTestFragment.this);
	}

	public void saveAnswer(String data) {
		answerText = data;
		Button button = (Button) getActivity().findViewById(
				R.id.answer_bt_id);
		String showAnswer = "" + button.getText();
		boolean firstQuery = showAnswer.equals(getActivity().getString(R.string.edu_answer));

		if (firstQuery) {
			FBReaderApp Reader = (FBReaderApp) ZLApplication.Instance();
			org.geometerplus.android.fbreader.libraryService.f libraryService = Reader.Collection
					.b();
			if (libraryService != null) {
				if (eduAmount == null || eduAmount.trim().length() == 0)
					eduAmount = "0";
				BooksDatabase database = libraryService.k();
				int points = (Integer) scores.get(testMode.ordinal());
				eduAnswer answer = new eduAnswer(
						0,
						(int) Reader
								.getCurrentBook().getId(),
						answerText, Reader
								.getCurrentBook().getTitle(),
						currentPage, points, Integer.parseInt(eduAmount));
				database.saveEduAnswer(answer);
			}
		}
		if (answerPending) {
			button.setText("" + getActivity().getString(R.string.edu_myanswer));
			runAnswerScript();
		} else {
			((bookAct) getActivity()).scheduleIndicator();
			answerPending = false;
		}
	}

	public void loadPrefs() {
		testMode = TestType.values()[Tools.getKey("testMode",
				TestType.MIX_TEST.ordinal(), getActivity())];
		for (int i = 0; i < 3; i++) {
			long time = Tools.getKey("timeBase_" + i, 0L,
					getActivity());
			timeBases.put(i, time);
			int myscore = Tools.getKey("myscore_" + i, 0,
					getActivity());
			scores.put(i, myscore);
		}
		for (int i = 0; i < 3; i++) {
			startTimes.put(i, 0L);
		}
		scheduleMessage(3, 0);
	}

	public void saveState() {
		if (timerHandler != null) {
			timerHandler.removeCallbacksAndMessages(null);
		}
		long timeBase = 0;
		Calendar cal = Calendar.getInstance();
		long atime = cal.getTimeInMillis();
		for (int i = 0; i < 3; i++) {
			if (!(i != testMode.ordinal() || remainingCount != 0)
					|| (i != testMode.ordinal())) {
				timeBase = (Long) timeBases.get(i);
			} else {
				if ((Long) startTimes.get(i) != 0L) {
					timeBase = (Long) timeBases.get(i) + atime
							- (Long) startTimes.get(i);
				} else
					timeBase = 0;
			}
			if (timeBase != 0) {
				Tools.saveKey("timeBase_" + i, timeBase,
						getActivity());
				Tools.saveKey("myscore_" + i,
						(Integer) scores.get(i), getActivity());
				timeBases.put(i, timeBase);
			}
			startTimes.put(i, 0L);
		}
		Tools.saveKey("testMode", testMode.ordinal(),
				getActivity());
		if (wordLists != null) {
			for (int i = 0; i < 3; i++) {
				if (wordLists.get(i) != null) {
					saveProgressFile(i, 1);
				}
			}
		}
		saveProgressAsync();
		FBReaderApp mReader = (FBReaderApp) ZLApplication.Instance();
		mReader.runAction("playaudio", AppSettings.viewEffectB, "1", "-", "-");
	}

	void uploadScore() {
		try {
			if(!Tools.isNetWorkConnected(getActivity())){
				Message message = new Message();
				message.what = 12289;
				message.obj = "" + getActivity().getResources().getString(R.string.network_error_as);
				messageHandler.sendMessage(message);
				return;
			}
			UserInfo uinfo = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("service", uinfo.service);
			Calendar cal = Calendar.getInstance();
			jsonParam.put("imei", uinfo.imei + "-" + cal.getTimeInMillis());
			jsonParam.put("package_name", uinfo.packageName);
			jsonParam.put("version_code", uinfo.versionCode);

			long total = 0, timeBase = 0;
			long atime = cal.getTimeInMillis();
			for (int i = 0; i < 3; i++) {
				if ((Long) startTimes.get(i) != 0L) {
					timeBase = (Long) timeBases.get(i) + atime
							- (Long) startTimes.get(i);
				} else
					timeBase = (Long) timeBases.get(i);
				total = timeBase;
				jsonParam.put("testime_mode" + i, total);
				jsonParam.put("score_mode" + i, scores.get(i));
			}
			Tools.isSignOk(jsonParam, true);
			JSONObject params = new JSONObject();
			params.put("params", jsonParam);
			JSONObject obj = CommonNet
					.postJson(
							params,
							"http://www.reader.example/mobile/selftest_put_score.jsp");
			if (obj != null && !obj.has("retcode")) {
				if (!Tools.isSignOk(obj, false)) {
					DebugLog.error("selfTestFragm", "doPost() rs:" + obj.toString());
				}
				DebugLog.error("selfTestFragm", "doPost() rs:" + obj.toString());
				Message message = new Message();
				message.what = 12289;
				messageHandler.sendMessage(message);
			}
		} catch (Exception e) {
		}
	}

	private void saveProgressAsync() {
		
		new ScoreSaveThread(this).start();
		
	}

	public void setupData() {
		

		DebugLog.debug("selfTestFragm", "setupData() .....");
	}

	public void refresh() {
		if (rootView != null)
			loadPage(defaultPage);
	}
	public void startAudioThread(){
		if (audioHandler == null) {
			audioLoadPending=true;
			HandlerThread handlerThread = new HandlerThread("Rintail");
			handlerThread.start();
			audioHandler = new AudioHandler(this,handlerThread.getLooper());
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit_id:

			if (this.currentWord == null || allWordsDone) {
				Toast.makeText(getActivity(),"本模式测试完毕，您可以换其他模式测试!", Toast.LENGTH_LONG).show();
			} else {
				submitAnswer();
				if (timerHandler == null
						|| (Long) startTimes.get(testMode.ordinal()) == 0L) {
					this.scheduleMessage(0, 1000);
				}
			}
			break;
		case R.id.bt_clean_edu_id:
			this.showRetryDialog(this.getActivity().getString(R.string.query_clean_edu), 1);
			break;
		case R.id.bt_more_id:
			Button button = (Button) rootView
					.findViewById(R.id.bt_more_id);
			int mTag = 1;
			if (button.getTag() != null) {
				mTag = (Integer) (button.getTag());
			}
			if (mTag != 1) {
				rootView.findViewById(R.id.bt_more_id)
						.setBackgroundResource(R.drawable.ic_more_more);
				this.rootView.findViewById(R.id.bt_clean_edu_id)
						.setVisibility(View.GONE);
				this.rootView.findViewById(R.id.bt_paihang_id).setVisibility(View.GONE);

				button.setTag(1);
			} else {
				this.rootView.findViewById(R.id.bt_more_id)
						.setBackgroundResource(R.drawable.ic_less);
				this.rootView.findViewById(R.id.bt_clean_edu_id)
						.setVisibility(View.VISIBLE);
				this.rootView.findViewById(R.id.bt_paihang_id).setVisibility(View.VISIBLE);

				button.setTag(0);
			}
			break;

		case R.id.answer_bt_id:
			Button button2 = (Button) getActivity().findViewById(
					R.id.answer_bt_id);
			String showAnswer = "" + button2.getText();
			if (showAnswer.equals(getActivity().getString(R.string.edu_answer))) {
				boolean seeAs = Tools.getKey("see_as", false,
						bookAct.getInstance());
				if (isPaid) {
					setAnswerIcon(!seeAs);
					Tools.saveKey("see_as", seeAs ? false : true,
							bookAct.getInstance());
				} else {
					int cunt = Tools.getKey("tiyan_as_count", 0,
							bookAct.getInstance());
					cunt = cunt + 1;
					Tools.saveKey("tiyan_as_count", cunt,
							bookAct.getInstance());
					if (cunt < trialLimit) {
						setAnswerIcon(!seeAs);
						Tools.saveKey("see_as", seeAs ? false : true,
								bookAct.getInstance());
					} else {
						setAnswerIcon(false);
						Tools.saveKey("see_as", false,
								bookAct.getInstance());
						checkAnswerPermission();
					}
				}
			} else {
				button2.setText("" + getActivity().getString(R.string.edu_answer));
				restoreAnswer();
			}

			break;
		case R.id.paihang_bt_id:
		case R.id.bt_paihang_id:

			saveState();

			Intent intent = new Intent();
			intent.setClass(getActivity(), selfTestPaiHangAct.class);
			intent.putExtra("isShowModify", false);
			getActivity().startActivityForResult(intent, 320);

			break;
		
		case R.id.retest_id:			
			this.showRetestDialog();
			break;
		case R.id.test_mode:
			showModeDialog();
			break;
		case R.id.error_bt_id:
			rootView.findViewById(R.id.wait_dlg_id)
					.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.error_dlg_id)
					.setVisibility(View.GONE);
			uiHandler.sendEmptyMessage(0);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = (ViewGroup) getActivity().getLayoutInflater().inflate(
					R.layout.selftestfragm_layout, container, false);
			ViewGroup topView = (ViewGroup) getActivity().getLayoutInflater()
					.inflate(R.layout.discovery_type_item, container, false);
			ZLResource mainRes = ZLResource.resource("main_title");
			ZLResource csRes = mainRes.getResource("cloud");
			TextView textView = (TextView) topView.findViewById(R.id.item_text);
			textView.setText(csRes.getValue());
			this.headerView = topView;
			this.headerView = topView;
			rootView.findViewById(R.id.error_bt_id)
					.setOnClickListener(this);
			rootView.findViewById(R.id.paihang_bt_id)
					.setOnClickListener(this);
			rootView.findViewById(R.id.bt_submit_id)
					.setOnClickListener(this);
			((Button) rootView.findViewById(R.id.answer_bt_id))
					.setOnClickListener(this);
			setAnswerIcon(Tools.getKey("see_as", false,
					bookAct.getInstance()));
			rootView.findViewById(R.id.bt_clean_edu_id)
					.setOnClickListener(this);
			rootView.findViewById(R.id.bt_more_id)
					.setOnClickListener(this);
			Button b = (Button) rootView.findViewById(R.id.test_mode);
			b.setOnClickListener(this);
			b.setText(modeNames[testMode.ordinal()]);
			rootView.findViewById(R.id.retest_id)
					.setOnClickListener(this);
			rootView.findViewById(R.id.bt_paihang_id)
					.setOnClickListener(this);
			UserInfo uinfo = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
			
			setupData();
		}
		loadPage(defaultPage);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		DebugLog.info("selfTestFragm", "onDestroyView()");
		if (rootView != null) {
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
			webView.loadUrl("");
		}
		if (getActivity().findViewById(
				R.id.selftest_fragm_id).getVisibility() == View.VISIBLE) {
			saveState();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (audioHandler != null) {
			audioHandler.getLooper().quit();
		}
	}

	@Override
	public void onResume() {
		DebugLog.info("selfTestFragm", "onResume()");
		HttpRequester.get("http://www.reader.example/mobile/points.jsp",
				this, 290,
				0, false, null);
		
		super.onResume();
	}

	@Override
	public void sendMessage(int what, Object obj, int arg1, int arg2) {
		Message message = new Message();
		message.obj = obj;
		message.what = what;
		message.arg1 = arg1;
		message.arg2 = arg2;
		messageHandler.sendMessage(message);
	}
}
