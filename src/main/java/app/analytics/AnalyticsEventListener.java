/*
 * Forwards measurement events to a message listener in one of two modes, chosen by the integer
 * given at construction, and casts the stored target to a different holder type for each mode. In
 * mode 0 the target is a FilteredEventHandle: only names in its set are reported, as message code
 * 2 with a bundle holding the possibly translated name. Any other mode treats the target as an
 * AnalyticsScreen and sends message code 3 with the name, timestamp and original params. That mode
 * skips events with no sequence name or an excluded name.
 */
package app.analytics;

import app.collect.ImmutableNameSet;
import app.connector.FilteredEventHandle;
import app.connector.MessageListener;
import app.measurement.EventListener;
import app.measurement.EventNames;

import app.ui.threads.AnalyticsScreen;

import android.os.Bundle;

import java.util.HashSet;

public final class AnalyticsEventListener implements EventListener {
  /**
   * Picks the branch in onEvent: 0 is the filtered-name mode and any other value is the screen
   * mode. The target must be of the matching type, or the cast fails with ClassCastException.
   */
  public final int kind;

  public final Object target;

  public AnalyticsEventListener(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override
  public final void onEvent(String eventSequenceName, String eventName, Bundle params, long timestampInMillis) {
    Object obj = this.target;
    switch (this.kind) {
      case 0:
        FilteredEventHandle handle = (FilteredEventHandle) obj;
        // Names outside the handle's set are dropped without any message.
        if (((HashSet) handle.eventNames).contains(eventName)) {
          Bundle bundle = new Bundle();
          ImmutableNameSet excluded = EventNameRules.excludedEventNames;
          // Report the mapped name when one exists, else the original one.
          String translated = EventNames.translate(eventName, EventNames.sourceNames, EventNames.targetNames);
          if (translated != null) {
            eventName = translated;
          }
          bundle.putString("events", eventName);
          MessageListener listener = (MessageListener) handle.listener;
          listener.onMessage(2, bundle);
          return;
        }
        return;
      default:
        // A null sequence name drops the event before the exclusion list is checked.
        if (eventSequenceName == null || EventNameRules.excludedEventNames.contains(eventName)) {
          return;
        }
        Bundle params2 = new Bundle();
        params2.putString("name", eventName);
        params2.putLong("timestampInMillis", timestampInMillis);
        // The caller's params bundle is nested as-is under "params".
        params2.putBundle("params", params);
        MessageListener screenListener = (MessageListener) ((AnalyticsScreen) obj).listener;
        screenListener.onMessage(3, params2);
        return;
    }
  }
}
