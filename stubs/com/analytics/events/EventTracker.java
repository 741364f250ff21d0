/*
 * Stand-in for the analytics SDK (outside code, not served by any registry): it logs each event's name.
 */
package com.analytics.events;

import android.content.Context;
import android.util.Log;

public final class EventTracker
{
  public static void trackEvent(Context context, String event)
  {
    Log.i("EventTracker", event);
  }
}
