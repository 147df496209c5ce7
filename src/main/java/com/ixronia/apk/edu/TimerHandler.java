/*
 * Runs on the main looper to tick the per-mode timer and step SelfTestFragment through its
 * questions; unknown codes are ignored.
 */
package com.ixronia.apk.edu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ixronia.apk.lc_B3B58CDB65CC.R;

import java.util.Calendar;

class TimerHandler extends Handler {
	final SelfTestFragment fragment;

	TimerHandler(SelfTestFragment fragment) {
		super(Looper.getMainLooper());
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // 计时
			int mode = fragment.testMode.ordinal();
			// Elapsed time is the stored base plus the running span when start isn't 0. A base of
			// 5000 ms with a start 10500 ms ago shows 耗时:15秒, because integer division drops the
			// remainder.
			long time = (Long) fragment.timeBases.get(mode);
			long start = (Long) fragment.startTimes.get(mode);
			if (start != 0L) {
				time += Calendar.getInstance().getTimeInMillis() - start;
			}
			((TextView) fragment.rootView.findViewById(R.id.my_time_id))
					.setText("耗时:" + time / 1000 + "秒");
			// Once no word is left, the running span is folded into the base and the tick stops
			// rescheduling itself.
			if (fragment.currentWord == null) {
				// 本模式测试完毕, 停止计时
				fragment.timeBases.put(mode, time);
				fragment.startTimes.put(mode, 0L);
			} else {
				fragment.scheduleMessage(0, 1000);
			}
			break;
		case 1: // 单词已下载: 只在没有正在问的单词时出题
			if (fragment.currentWord == null) {
				fragment.nextQuestion();
			}
			break;
		case 2: // 对错提示之后
			fragment.rootView.findViewById(R.id.yesno_dlg_id).setVisibility(View.GONE);
			fragment.nextQuestion();
			break;
		case 3:
			fragment.updateScoreViews();
			break;
		default:
			break;
		}
	}
}
