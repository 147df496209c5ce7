/*
 * Supplies zoomable image views to a gallery: one per PicPosition entry in picList or, when no
 * list is loaded, one for the image at imagePath. getView returns a cached view or decodes one,
 * then has a lazily started worker thread run queueAround for that position. The worker decodes
 * missing neighbours and posts them to uiHandler, whose thread wraps them in views, caches them
 * and drops views two positions away. While dataLoaded is false, getView keeps postponing a list
 * reload, after which the gallery reselects the last entry whose info was shown.
 */
package com.ixronia.apk.pic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.ixronia.apk.acts.bookAct;
import com.ixronia.apk.book.R;
import com.ixronia.apk.api.PicPosition;
import com.ixronia.apk.utils.AppSettings;
import com.ixronia.apk.utils.Tools;
import com.sdk.android.util.DebugLog;
import com.sdk.android.io.ByteReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.geometerplus.zlibrary.core.image.ZLFileImage;
import org.geometerplus.zlibrary.core.image.ZLImageManager;

public class PicGalleryAdapter extends BaseAdapter implements ItemClickListener {
  private Context context;
  
  private int selectedPosition;
  
  /**
   * Maps the position as a decimal string (position 3 is "3") to its ZoomImageView. It is
   * synchronized because queueAround reads it on the worker thread while uiHandler's thread writes
   * it. Only list mode stores views, so in single-image mode getView decodes anew on every call.
   */
  private Map bitmapCache = null;
  
  /**
   * Volatile because reloadList and setCurrentPosition replace it while the worker reads it. Null
   * means single-image mode, which getCount, getView, decodeBitmap and showInfo each test.
   */
  private volatile List picList = null;
  
  public static String currentPath = null;
  
  /**
   * While false, getView schedules reloadList; reloadList sets it to true only when no new list is
   * returned.
   */
  public boolean dataLoaded = true;
  
  public String imagePath = "";
  
  public void setImagePath(String path) {
    this.imagePath = path;
  }
  
  public String getCurrentPath() {
    String strRet = "";
    if (this.picList != null && this.selectedPosition < this.picList.size())
      strRet = ((PicPosition)this.picList.get(this.selectedPosition)).picName; 
    return strRet;
  }
  
  ZoomImageView pendingView = null;
  
  ZoomImageView lastView = null;
  
  /**
   * Holds the index of the entry last shown by showInfo; reloadList reselects the first entry
   * whose index is at least this.
   */
  long position = 0L;
  
  public PicGalleryAdapter(Context context) {
    this.bitmapCache = Collections.synchronizedMap(new HashMap<Object, Object>());
    this.context = context;
  }
  
  @Override
  public int getCount() {
    DebugLog.log("picGalleryAdapter", "getCount() mList:" + this.picList);
    int nRet = 0;
    // In single-image mode the count is 1 only for a non-blank imagePath that does not contain
    // null.gif; for example, an empty path gives 0.
    if (this.picList != null) {
      DebugLog.log("picGalleryAdapter", "getCount() size:" + this.picList.size());
      nRet = this.picList.size();
    } else {
      DebugLog.log("picGalleryAdapter", "getCount() size2 path:" + this.imagePath);
      if (this.imagePath != null && this.imagePath.trim().length() > 0 && this.imagePath.indexOf("null.gif") < 0)
        nRet = 1; 
    } 
    return nRet;
  }
  
  @Override
  public Object getItem(int position) {
    return null;
  }
  
  @Override
  public long getItemId(int position) {
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    DebugLog.log("picGalleryAdapter", "getView() view:" + convertView + ",pos:" + position + ",count:" + getCount());
    if (!this.dataLoaded)
      scheduleAutoLoad(); 
    ZoomImageView obj = (ZoomImageView)this.bitmapCache.get("" + position);
    DebugLog.log("picGalleryAdapter", "getView() pos:" + position + ",obj:" + obj);
    if (obj == null) {
      obj = createView(position);
      if (this.picList != null)
        this.bitmapCache.put("" + position, obj); 
    } 
    // Runs even for cached views so that neighbours are prepared; selectedPosition then tracks the
    // last requested position.
    requestLoad(position);
    this.selectedPosition = position;
    DebugLog.log("picGalleryAdapter", "getView() end");
    return obj;
  }
  
  /**
   * Returns null when the image cannot be resolved or decoded or memory runs out; createView then
   * falls back to default dimensions.
   */
  private Bitmap decodeBitmap(int pos) {
    Bitmap bitmap = null;
    DebugLog.log("picGalleryAdapter", "getBmp()");
    if (this.picList == null) {
      bitmap = loadImageForPath();
    } else {
      try {
        PicPosition pp = (PicPosition)this.picList.get(pos);
        // entries without a description are completed from the description file
        if (pp.tag == null || pp.tag.trim().length() == 0) {
          PicPosition pPre = null;
          if (pos - 1 >= 0)
            pPre = (PicPosition)this.picList.get(pos - 1); 
          // readEntry rewrites pp and the previous entry in place and returns the record after pp.
          // That record replaces the next entry so it arrives already described; at the last
          // position it is dropped.
          PicPosition pTmp = readEntry(pp.picName, pp, pPre, true);
          if (pTmp != null && pos + 1 < this.picList.size())
            this.picList.set(pos + 1, pTmp); 
        } 
        pp.picName = pp.picName.replaceAll("imagefile://", "");
        ZLFileImage image = ZLFileImage.byUrlPath(pp.picName);
        if (image != null)
          try {
            bitmap = ZLImageManager.Instance().getImageData(image).a();
          } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
          }  
      } catch (OutOfMemoryError err) {
        err.printStackTrace();
      } 
    } 
    return bitmap;
  }
  
  /**
   * Builds a view sized to the bitmap, or to AppSettings.imageWidth and imageHeight when decoding
   * gave null, so a view exists even for an unreadable image. The decode runs on the calling
   * thread.
   */
  private ZoomImageView createView(final int pos) {
    Bitmap bmp = decodeBitmap(pos);
    int w = AppSettings.imageWidth;
    int h = AppSettings.imageHeight;
    if (bmp != null) {
      w = bmp.getWidth();
      h = bmp.getHeight();
    } 
    ZoomImageView iv = new ZoomImageView(this.context, w, h);
    iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    iv.setImageBitmap(null);
    iv.setBackgroundDrawable(null);
    iv.setImageBitmap(bmp);
    return iv;
  }
  
  /**
   * Runs on uiHandler's thread. A null bitmap does nothing. Otherwise the new view is cached only
   * in list mode and only if pos has no view yet; if pos already has one, the new view is
   * discarded.
   */
  final void onBitmapLoaded(Bitmap bmp, int pos) {
    if (bmp != null) {
      ZoomImageView iv = new ZoomImageView(this.context, bmp.getWidth(), bmp.getHeight());
      iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      iv.setImageBitmap(null);
      iv.setBackgroundDrawable(null);
      iv.setImageBitmap(bmp);
      if ((ZoomImageView)this.bitmapCache.get("" + pos) == null && this.picList != null)
        this.bitmapCache.put("" + pos, iv); 
    } 
  }
  
  /**
   * Reads two consecutive records, each a number and two strings, from the reader's position. The
   * first goes into pPre, or is skipped when pPre is null; the second goes into pCurrent. An
   * IOException stops reading and leaves the remaining fields as they were.
   */
  private void readEntryFields(ByteReader reader, PicPosition pCurrent, PicPosition pPre) {
    try {
      if (pPre == null) {
        reader.readNumber();
        reader.readString();
        reader.readString();
      } else {
        pPre.index = reader.readNumber();
        pPre.picName = reader.readString();
        pPre.tag = reader.readString();
      } 
      pCurrent.index = reader.readNumber();
      pCurrent.picName = reader.readString();
      pCurrent.tag = reader.readString();
    } catch (IOException e) {
      e.printStackTrace();
    } 
  }
  
  /**
   * Looks picName up in bookAct.picIndex and reads records from picdesc.dat at the stored offsets;
   * the context must be a bookAct. Returns the record after pCurrent, or the one before it in the
   * branch with neither pPre nor lBack. Returns null when the index or the name is missing.
   */
  private PicPosition readEntry(String picName, PicPosition pCurrent, PicPosition pPre, boolean lBack) {
    PicPosition entry = null;
    // keep only the part before the first NUL character
    int pos = picName.indexOf(0);
    if (pos >= 0) {
      picName = picName.split("\000")[0];
    } 
    pos = picName.indexOf("imagefile");
    if (pos == 0) {
      pos = picName.lastIndexOf("/");
      if (pos > 0)
        picName = picName.substring(pos + 1).trim(); 
    } 
    bookAct act = (bookAct)this.context;
    if (bookAct.picIndex != null) {
      PicPosition eFind = (PicPosition)bookAct.picIndex.get(picName);
      if (eFind != null)
        try {
          FileInputStream fr = new FileInputStream(AppSettings.dataDir + "assets/picdesc.dat");
          FileChannel channel = fr.getChannel();
          DebugLog.log("picGalleryAdapter", "fileSize:" + channel.size());
          // The whole file goes into one buffer sized by a cast to int. flip sets the limit to the
          // bytes read and rewinds to 0, so skip offsets count from the file's start.
          ByteBuffer temp = ByteBuffer.allocate((int)channel.size());
          channel.read(temp);
          ((Buffer)temp).flip();
          channel.close();
          if (temp != null) {
            ByteReader reader = new ByteReader(temp);
            entry = new PicPosition();
            if (pPre != null) {
              // Here pCurrent is passed as readEntryFields' pPre, so the three records from prePos
              // fill pPre, pCurrent and the new entry, in that order.
              long nSkip = reader.skip(eFind.prePos);
              DebugLog.log("picGalleryAdapter", "skip:" + nSkip);
              pPre.pos = eFind.prePos;
              pPre.index = reader.readNumber();
              pPre.picName = reader.readString();
              pPre.tag = reader.readString();
              readEntryFields(reader, entry, pCurrent);
            } else if (lBack) {
              // This branch is reached when there is no previous entry: pCurrent is read at its
              // own offset and the new entry right after it.
              reader.skip(eFind.pos);
              readEntryFields(reader, entry, pCurrent);
            } else {
              reader.skip(eFind.prePos);
              entry.pos = eFind.prePos;
              entry.index = reader.readNumber();
              entry.picName = reader.readString();
              entry.tag = reader.readString();
              if (pCurrent != null) {
                pCurrent.index = reader.readNumber();
                pCurrent.picName = reader.readString();
                pCurrent.tag = reader.readString();
              } 
            } 
            if (reader != null)
              reader.close(); 
          } 
        } catch (Exception e) {
          e.printStackTrace();
        }  
    } 
    return entry;
  }
  
  @Override
  public void onItemClick(View view, int position, long id) {
    showInfo(position);
  }
  
  private void showInfo(int position) {
    ViewGroup layout = (ViewGroup)((Activity)this.context).findViewById(R.id.info_ly_id);
    if (this.picList == null) {
      // hidden in single-image mode and for entries without a description.
      layout.setVisibility(View.GONE);
    } else {
      // Stored before the blank-tag test, so reloadList can return to this entry even when no info
      // is shown.
      this.position = ((PicPosition)this.picList.get(position)).index;
      if (this.picList.get(position) == null || ((PicPosition)this.picList.get(position)).tag == null || ((PicPosition)this.picList.get(position)).tag.trim().length() <= 0) {
        layout.setVisibility(View.GONE);
        return;
      } 
      TextView txt = (TextView)((Activity)this.context).findViewById(R.id.info_txtid);
      String strParam = ((PicPosition)this.picList.get(position)).tag;
      // Length is tested after trimming, but the cut is made on the untrimmed tag. For example, a
      // 1500-character tag shows as its first 999 characters plus "...", 1002 characters in all.
      if (strParam.trim().length() > 1000)
        strParam = strParam.substring(0, 999) + "..."; 
      txt.setText(strParam);
      layout.setVisibility(View.VISIBLE);
    } 
  }
  
  private picGallery gallery = null;
  
  public void setGallery(picGallery view) {
    this.gallery = view;
  }
  
  /**
   * Holds positions that PreloadRunnable and PreloadThread read from the head. Each is parsed from
   * its string form, so it must print as an int.
   */
  List loadQueue = new ArrayList();
  
  protected Handler uiHandler = new ImageLoadHandler(this);
  
  Runnable loadRunnable = new PreloadRunnable(this);
  
  Thread loadThread = new PreloadThread(this);
  
  private void requestLoad(int index) {
    if (this.workerHandler == null)
      startWorker(); 
    if (this.workerHandler != null) {
      Message msg = new Message();
      msg.what = 0;
      msg.arg1 = index;
      this.workerHandler.sendMessage(msg);
    } 
  }
  
  /**
   * Synchronous counterpart of queueAround: builds and caches missing views for pos - 1, pos and
   * pos + 1 on the calling thread, then releases views two away. It reads picList.size(), so it
   * needs list mode. For example, pos 4 fills 3 to 5 and releases 2 and 6.
   */
  final void loadAround(final int pos) {
    DebugLog.log("picGalleryAdapter", "dealData() 1,pos:" + pos + ",size:" + this.bitmapCache.size());
    if (pos - 1 >= 0) {
      ZoomImageView previous = (ZoomImageView)this.bitmapCache.get("" + (pos - 1));
      if (previous == null) {
        previous = createView(pos - 1);
        if (this.picList != null)
          this.bitmapCache.put("" + (pos - 1), previous); 
      } 
    } 
    if (pos >= 0 && pos < this.picList.size() && (ZoomImageView)this.bitmapCache.get("" + pos) == null) {
      ZoomImageView obj = createView(pos);
      if (this.picList != null)
        this.bitmapCache.put("" + pos, obj); 
    } 
    if (pos + 1 < this.picList.size()) {
      ZoomImageView next = (ZoomImageView)this.bitmapCache.get("" + (pos + 1));
      if (next == null) {
        next = createView(pos + 1);
        if (this.picList != null)
          this.bitmapCache.put("" + (pos + 1), next); 
      } 
    } 
    releaseDistant(pos);
    DebugLog.log("picGalleryAdapter", "dealData() 2,size:" + this.bitmapCache.size());
  }
  
  /**
   * Worker-thread counterpart of loadAround: decodes missing neighbours here and posts each bitmap
   * to uiHandler as what 0 with the position in arg1, then the release of distant views as what 1.
   * In single-image mode only position 0 is decoded.
   */
  final void queueAround(int pos) {
    DebugLog.log("picGalleryAdapter", "dealData() 1,pos:" + pos + ",size:" + this.bitmapCache.size());
    if (pos - 1 >= 0) {
      ZoomImageView previous = (ZoomImageView)this.bitmapCache.get("" + (pos - 1));
      if (previous == null) {
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = pos - 1;
        msg.obj = decodeBitmap(pos - 1);
        this.uiHandler.sendMessage(msg);
      } 
    } 
    if (pos == 0 && this.picList == null && (ZoomImageView)this.bitmapCache.get("" + pos) == null) {
      Message msg = new Message();
      msg.what = 0;
      msg.arg1 = pos;
      msg.obj = decodeBitmap(pos);
      this.uiHandler.sendMessage(msg);
    } 
    if (pos >= 0 && this.picList != null && pos < this.picList.size() && (ZoomImageView)this.bitmapCache.get("" + pos) == null) {
      Message msg = new Message();
      msg.what = 0;
      msg.arg1 = pos;
      msg.obj = decodeBitmap(pos);
      this.uiHandler.sendMessage(msg);
    } 
    if (this.picList != null && pos + 1 < this.picList.size()) {
      ZoomImageView next = (ZoomImageView)this.bitmapCache.get("" + (pos + 1));
      if (next == null) {
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = pos + 1;
        msg.obj = decodeBitmap(pos + 1);
        this.uiHandler.sendMessage(msg);
      } 
    } 
    // Posted after the bitmaps. One handler runs its messages in order, so the neighbours are
    // cached before pos - 2 and pos + 2 are dropped.
    this.uiHandler.sendMessage(this.uiHandler.obtainMessage(1, pos, 0));
    DebugLog.log("picGalleryAdapter", "dealData() 3,size:" + this.bitmapCache.size());
  }
  
  private Handler mainHandler = null;
  
  private void ensureHandler() {
    if (this.mainHandler == null)
      this.mainHandler = new Handler(); 
  }
  
  final void reloadList() {
    if (this.picList != null && !this.dataLoaded) {
      List tmpList = Tools.getPicListFromMap(this.context, this.picList.size());
      if (tmpList != null) {
        this.picList.clear();
        this.picList = null;
        this.picList = Collections.synchronizedList(tmpList);
      } else {
        // A null list ends auto reloading, because getView schedules a reload only while
        // dataLoaded is false.
        this.dataLoaded = true;
        return;
      } 
      // find the first entry at or after the last shown index
      int k = 0;
      // With no index at or above position, k ends at the list size. For example, indices 2, 4 and
      // 6 give k = 2 for position 5 and k = 3 for position 9.
      for (Object item : this.picList) {
        if (((PicPosition)item).index >= this.position)
          break; 
        k++;
      } 
      DebugLog.log("picGalleryAdapter", "doChangeList() loaded:" + this.dataLoaded + ",pos:" + k + ",count:" + this.picList.size());
      this.gallery.setSelection(k, false);
      notifyDataSetChanged();
    } 
  }
  
  private int autoDelayMs = 2000;
  
  private Runnable autoLoadRunnable = new ReloadRunnable(this);
  
  /**
   * removeCallbacksAndMessages(null) drops every pending post on mainHandler, so repeated calls
   * leave a single reload 2000 ms after the latest one.
   */
  public void scheduleAutoLoad() {
    ensureHandler();
    if (this.autoLoadRunnable != null) {
      this.mainHandler.removeCallbacksAndMessages(null);
      this.mainHandler.postDelayed(this.autoLoadRunnable, this.autoDelayMs);
    } 
  }
  
  /**
   * Drops and clears only the views exactly two positions away; for example, pos 5 removes "3" and
   * "7". A missing key changes nothing.
   */
  final void releaseDistant(int pos) {
    DebugLog.log("picGalleryAdapter", "releaseData() mMap.size:" + this.bitmapCache.size() + ",pos:" + pos);
    if (this.bitmapCache.containsKey("" + (pos - 2))) {
      ZoomImageView view = (ZoomImageView)this.bitmapCache.get("" + (pos - 2));
      if (view != null) {
        this.bitmapCache.remove("" + (pos - 2));
        view.setImageBitmap(null);
        view.setBackgroundDrawable(null);
        DebugLog.log("picGalleryAdapter", "releaseData() 1 mMap.size:" + this.bitmapCache.size());
      } 
    } 
    if (this.bitmapCache.containsKey("" + (pos + 2))) {
      ZoomImageView view = (ZoomImageView)this.bitmapCache.get("" + (pos + 2));
      if (view != null) {
        this.bitmapCache.remove("" + (pos + 2));
        view.setImageBitmap(null);
        view.setBackgroundDrawable(null);
        DebugLog.log("picGalleryAdapter", "releaseData() 2 mMap.size:" + this.bitmapCache.size());
      } 
    } 
  }
  
  Handler workerHandler = null;
  
  /**
   * Binds a LoaderHandler to a new HandlerThread's looper, so queueAround runs on that thread;
   * getLooper waits until the looper is ready.
   */
  public void startWorker() {
    HandlerThread worker = new HandlerThread("Rintail");
    worker.start();
    this.workerHandler = new LoaderHandler(this, worker.getLooper());
  }
  
  /**
   * Loads a list only when none is loaded yet, and a null result keeps single-image mode. The
   * position is stored either way.
   */
  public void setCurrentPosition(int position) {
    if (this.picList == null) {
      this.picList = null;
      List tmpList = Tools.getPicListFromMap(this.context, 0);
      this.picList = tmpList == null ? null : Collections.synchronizedList(tmpList);
    } 
    this.selectedPosition = position;
  }
  
  private Bitmap loadImageForPath() {
    Bitmap bitmap = null;
    ZLFileImage image = ZLFileImage.byUrlPath(this.imagePath);
    if (image != null)
      try {
        bitmap = ZLImageManager.Instance().getImageData(image).a();
      } catch (Exception e) {
        e.printStackTrace();
        bitmap = null;
      }  
    return bitmap;
  }
}
