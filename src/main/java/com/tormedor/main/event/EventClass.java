/*
 * Holds plain event classes, nested as static types, that carry a pushed invite message, whether
 * an invite was accepted, or a match for a live session. EventNull and EventInviteLiveFinished
 * carry no data, so only their type tells a receiver what happened.
 */
package com.tormedor.main.event;

import com.tormedor.bean.MatchBean;
import com.tormedor.bean.PushMessageEntity;

public class EventClass {
     public static class EventNull{

     }
    
    public static class EventPushInviteLive {
        public PushMessageEntity pushMessageEntity;

        public EventPushInviteLive(PushMessageEntity pushMessageEntity) {
            this.pushMessageEntity = pushMessageEntity;
        }
    }

    public static class EventInviteAgreeOrDisagree {
        public boolean isAgreeInvite;

        public EventInviteAgreeOrDisagree(boolean isAgreeInvite) {
            this.isAgreeInvite = isAgreeInvite;
        }
    }

    public static class EventInviteLiveFinished {
        
    }
    public static class EventLiveAction {
        public MatchBean matchBean;

        public EventLiveAction(MatchBean matchBean) {
            this.matchBean = matchBean;
        }
    }
    
}
