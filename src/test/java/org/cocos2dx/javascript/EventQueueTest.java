/*
 * Checks that the shell holds analytics calls made before the protocol is accepted and the player
 * id exists, sends them once both are in place, and then sends new calls at once. The user
 * properties sent combine the script's values with the pid and max level set earlier. A timed
 * level event adds a duration to the next level event only.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventQueueTest extends ShellTestBase {

    /** Names of the tracked events, in order, leaving out the ad loads the start reports. */
    static List<String> trackedNames() {
        List<String> names = new ArrayList<>();
        for (String event : tracked("track ")) {
            // Entries read "track name {json}", so the second space-separated word is the event
            // name.
            String name = event.split(" ")[1];
            if (!name.startsWith("ad_load_")) {
                names.add(name);
            }
        }
        return names;
    }

    static String lastUser() {
        List<String> users = tracked("user ");
        return users.get(users.size() - 1);
    }

    @Test
    public void eventsWaitForThePidAndThenGoStraightToAnalytics() throws Exception {
        AppActivity activity = start(false);
        AppActivity.iapEvent("{\"eventName\":\"iap_buy\",\"id\":\"iap_revive\"}");
        AppActivity.levelEvent("{\"eventName\":\"level_end\",\"level\":3}");
        AppActivity.userEvent("{\"eventName\":\"coins\",\"value\":10}");
        AppActivity.otherEvent("{\"eventName\":\"share\"}");
        activity.timeEvent("{\"eventName\":\"ad_time\",\"seconds\":4}");
        AppActivity.goldEvent("{\"eventName\":\"gold_get\",\"value\":5}");
        AppActivity.goldEvent("{\"eventName\":\"gold_lost\",\"value\":5}");
        AppActivity.goldEvent("{\"eventName\":\"shop_buy\",\"item\":\"hammer\"}");
        AppActivity.sendAdEvent("ad_show", "splash", "open");
        AppActivity.setPid("42");
        AppActivity.setMaxLevel(2);
        // Even with a pid and max level set, nothing is tracked before the protocol is accepted.
        assertTrue(trackedNames().isEmpty());

        AppActivity.setProtocolStatus();
        waitForThePid();
        // The queued events arrive in this exact order, which differs from the calling order, and
        // gold_lost is absent from it.
        assertEquals(List.of("ad_show", "gold_get", "shop_buy", "ad_time", "share", "level_end", "iap_buy"), trackedNames());
        // The user entry combines the coins value with player_id 42 from setPid and max_level 2,
        // both as numbers.
        assertEquals("user {\"coins\":10,\"player_id\":42,\"max_level\":2}", lastUser());

        AppActivity.goldEvent("{\"eventName\":\"gold_consume\",\"value\":1}");
        AppActivity.userEvent("{\"eventName\":\"coins\",\"value\":9}");
        // Once the pid exists, a new event is tracked immediately, without idling.
        assertEquals("gold_consume", trackedNames().get(trackedNames().size() - 1));
        assertEquals("user {\"coins\":9,\"player_id\":42,\"max_level\":2}", lastUser());
    }

    @Test
    public void timedLevelEventCarriesItsDuration() throws Exception {
        start(true);
        waitForThePid();
        // sLevelEventTime times only the next level event: the first level_end carries #duration,
        // while the second ends right after its level.
        AppActivity.sLevelEventTime();
        AppActivity.levelEvent("{\"eventName\":\"level_end\",\"level\":3}");
        AppActivity.levelEvent("{\"eventName\":\"level_end\",\"level\":4}");
        List<String> levels = tracked("track level_end");
        assertTrue(levels.get(0).contains("\"level\":3,\"#duration\":"));
        assertTrue(levels.get(1).endsWith("\"level\":4}"));
    }
}
