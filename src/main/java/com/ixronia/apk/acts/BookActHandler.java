/*
 * Drives an eight-frame wait animation for a bookAct and passes refresh requests on to it. Message
 * what=1 draws the next frame and schedules the next one, and what=-1 draws one last frame and
 * stops the loop. Message what=100 carries a Boolean for refreshState.
 */
package com.ixronia.apk.acts;

import android.os.Handler;
import android.os.Message;

import com.ixronia.apk.lc_B3B58CDB65CC.R;

class BookActHandler extends Handler {
   final bookAct activity;
   /**
    * Index into the activity's loadingIcons. It stays in 0..7 across messages.
    */
   int animFrame = 0;

   BookActHandler(bookAct activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message) {
      super.handleMessage(message);
      switch(message.what) {
      case -1:
      case 1:
         // Clears the old frame first, so the view is left blank if loadingIcons has already been
         // nulled.
         this.activity.rootLayout.findViewById(R.id.anim_wait).setBackgroundDrawable(null);
         ++this.animFrame;
         // Example: 7 becomes 8 and wraps to 0. loadingIcons therefore needs at least eight
         // entries.
         if(this.animFrame > 7) {
            this.animFrame = 0;
         }

         if(this.activity.loadingIcons != null) {
            this.activity.rootLayout.findViewById(R.id.anim_wait).setBackgroundResource(this.activity.loadingIcons[this.animFrame]);
         }

         // Posts to the activity's splashHandler 100 ms ahead, which gives about ten frames a
         // second while that field is non-null.
         if(message.what != -1 && this.activity.splashHandler != null) {
            this.activity.splashHandler.sendMessageDelayed(this.activity.splashHandler.obtainMessage(1), 100L);
         }

         if(message.what == -1) {
            // Nulling these ends the loop. A what=1 that is already queued still arrives, but it
            // can neither repost nor draw a frame.
            this.activity.splashHandler = null;
            this.activity.loadingIcons = null;
         }
         break;
      case 100:
         if(message.obj != null && message.obj instanceof Boolean) {
            this.activity.refreshState((Boolean)message.obj, false);
         }
      }

   }
}
