/*
 * Turns the three WeChat Pay outcomes into messages for the payFragm's messageHandler, so the
 * result is handled on that handler's thread. Every message has what=4, with status text in obj.
 * arg1 is 1 for success, 0 for cancel and -1 for failure.
 */
package com.ixronia.apk.acts;

import android.os.Message;

import com.ixronia.apk.weixin.WxPayCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;

class PayResultListener implements WxPayCallback {
   final payFragm fragment;

   PayResultListener(payFragm fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onPaySuccess(BaseResp resp) {
      Message message = new Message();
      message.what = 4;
      message.arg1 = 1;
      message.obj = "支付成功";
      // A null messageHandler would make this call throw, so the fragment must set it before a
      // payment starts.
      this.fragment.messageHandler.sendMessage(message);
   }

   @Override
   public void onPayCancel(BaseResp resp) {
      Message message = new Message();
      message.what = 4;
      message.arg1 = 0;
      message.obj = "支付取消";
      this.fragment.messageHandler.sendMessage(message);
   }

   @Override
   public void onPayFailure(BaseResp resp) {
      Message message = new Message();
      message.what = 4;
      message.arg1 = -1;
      message.obj = "支付失败";
      this.fragment.messageHandler.sendMessage(message);
   }
}
