/*
 * Maps the notification type strings sent by the server to push categories; each constant stores
 * one server string.
 */
package com.belmerex.podfreeca.component.fcm;

import java.util.ArrayList;
import java.util.Objects;

public enum PushType {
    NEW_EPISODE(1, "episode"),
    AJ_REPLY(2, "comment" ),
    AJ_AUDIO_REPLY(3, "episode_sponsor"),
    THANKS_DONATION_S(4, "aj_station_sponsor"),
    THANKS_DONATION_E(5, "aj_episode_sponsor"),
    USER_COMMENT(6, "aj_comment")
    ;

    public static final Companion Companion = new Companion();


    private String serverString;

    PushType(int i, String serverString) {
        this.serverString = serverString;
    }

    public String getServerString() {
        return this.serverString;
    }

    public static PushType from(String serverString) {
        return Companion.fromServerString(serverString);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Scans values() in declaration order using Objects.equals, so a null input matches
         * nothing. The first match is returned. When nothing matches, for example "live", get(0)
         * on the empty list throws IndexOutOfBoundsException.
         */
        public final PushType fromServerString(String serverString) {
            String notification_type = serverString;
            ArrayList typeArrayList = new ArrayList();
            for (PushType pushType : PushType.values()) {
                if (Objects.equals(pushType.getServerString(), notification_type)) {
                    typeArrayList.add(pushType);
                }
            }
            return (PushType)typeArrayList.get(0);
        }
    }


}
