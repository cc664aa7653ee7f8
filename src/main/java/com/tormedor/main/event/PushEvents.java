/*
 * Simple event payloads: a boolean flag, two marker events with no data, a push message and a
 * match result. Each value is set through its constructor into a public field.
 */
package com.tormedor.main.event;

import com.tormedor.bean.MatchBean;
import com.tormedor.bean.PushMessageEntity;

public class PushEvents {

  public static class BooleanEvent {

    public boolean enabled;

    public BooleanEvent(boolean enabled) {
      this.enabled = enabled;
    }
  }

  public static class RefreshEvent {

  }

  public static class DismissEvent {

  }

  public static class PushMessageEvent {

    public PushMessageEntity pushMessage;

    public PushMessageEvent(PushMessageEntity pushMessage) {
      this.pushMessage = pushMessage;
    }
  }

  public static class MatchEvent {

    public MatchBean match;

    public MatchEvent(MatchBean match) {
      this.match = match;
    }
  }

}
