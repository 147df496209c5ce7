/*
 * Looks up MotionEvent and KeyEvent methods and MotionEvent action constants by reflection once,
 * when the class initializes, and keeps them in static fields for callers to invoke.
 * reflectionAvailable records whether every method was found, and getPointerCount uses it to fall
 * back to one pointer.
 */
package com.ixronia.apk.pic;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reflective access to the multi-touch and key tracking APIs. */
public class MultiTouchCompat {
  public static Method getPointerCountMethod = null;
  
  public static Method isTrackingMethod = null;
  
  public static Method isCanceledMethod = null;
  
  public static Method startTrackingMethod = null;
  
  public static Method getPointerIdMethod = null;
  
  public static Method getPressureMethod = null;
  
  public static Method getHistoricalXMethod = null;
  
  public static Method getHistoricalYMethod = null;
  
  public static Method getHistoricalPressureMethod = null;
  
  public static Method getXMethod = null;
  
  public static Method getYMethod = null;
  
  /**
   * These are fallback values, replaced by the platform's MotionEvent constants only when every
   * method lookup succeeded and the field reads do not fail.
   */
  public static int actionPointerUp = 6;
  
  public static int actionPointerIndexShift = 8;
  
  public static int actionPointerDown = 5;
  
  public static int actionMask = 255;
  
  /**
   * Declared after the fields that init assigns, because static initializers run in textual order;
   * placed earlier, the later initializers would overwrite what init stored.
   */
  public static final boolean reflectionAvailable = init();
  
  private static boolean init() {
    boolean methodsFound = true;
    // Lookups stop at the first missing method, which leaves that field and all later ones null
    // and makes the result false.
    try {
      getPointerCountMethod = MotionEvent.class.getMethod("getPointerCount", new Class[0]);
      isTrackingMethod = KeyEvent.class.getMethod("isTracking", new Class[0]);
      isCanceledMethod = KeyEvent.class.getMethod("isCanceled", new Class[0]);
      startTrackingMethod = KeyEvent.class.getMethod("startTracking", new Class[0]);
      getPointerIdMethod = MotionEvent.class.getMethod("getPointerId", new Class[] { int.class });
      getPressureMethod = MotionEvent.class.getMethod("getPressure", new Class[] { int.class });
      getHistoricalXMethod = MotionEvent.class.getMethod("getHistoricalX", new Class[] { int.class, int.class });
      getHistoricalYMethod = MotionEvent.class.getMethod("getHistoricalY", new Class[] { int.class, int.class });
      getHistoricalPressureMethod = MotionEvent.class.getMethod("getHistoricalPressure", new Class[] { int.class, int.class });
      getXMethod = MotionEvent.class.getMethod("getX", new Class[] { int.class });
      getYMethod = MotionEvent.class.getMethod("getY", new Class[] { int.class });
    } catch (Exception e) {
      e.printStackTrace();
      methodsFound = false;
    } 
    // the action constants are only read when the multi-touch methods exist
    if (methodsFound)
      try {
        // A failing field read keeps the values read so far and the defaults for the rest, and
        // does not change the result.
        Field f = MotionEvent.class.getField("ACTION_POINTER_UP");
        actionPointerUp = f.getInt((Object)null);
        f = MotionEvent.class.getField("ACTION_POINTER_INDEX_SHIFT");
        actionPointerIndexShift = f.getInt((Object)null);
        f = MotionEvent.class.getField("ACTION_POINTER_DOWN");
        actionPointerDown = f.getInt((Object)null);
        f = MotionEvent.class.getField("ACTION_MASK");
        actionMask = f.getInt((Object)null);
      } catch (Exception e) {
        e.printStackTrace();
      }  
    return methodsFound;
  }
  
  public static int getPointerCount(MotionEvent event) {
    // Returns 1 when reflection is unavailable or the invoke throws, so callers then see a single
    // pointer.
    int retval = 1;
    try {
      if (reflectionAvailable)
        retval = ((Integer)getPointerCountMethod.invoke(event, new Object[0])).intValue(); 
    } catch (Exception e) {
      e.printStackTrace();
    } 
    return retval;
  }
}
