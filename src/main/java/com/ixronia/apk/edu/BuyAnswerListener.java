/*
 * Looks up FBReaderLogic through the running bookAct, so a bookAct instance must exist when the
 * button is clicked. It then asks FBReaderLogic for payment code 260, with sender as the callback.
 */
package com.ixronia.apk.edu;

import android.content.DialogInterface;

import com.ixronia.apk.acts.bookAct;
import com.ixronia.apk.reader.FBReaderLogic;
import com.sdk.android.callback.MessageSender;

/**
 * 用积分看答案: 扣分请求的结果(307)交给sender(EduFragment或SelfTestFragment)。
 */
public class BuyAnswerListener implements DialogInterface.OnClickListener {
	final MessageSender sender;

	public BuyAnswerListener(MessageSender sender) {
		this.sender = sender;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FBReaderLogic logic = (FBReaderLogic) ((bookAct) bookAct.getInstance()).getComponent(FBReaderLogic.class);
		logic.requestPaymentWithCallback(260, sender);
	}
}
