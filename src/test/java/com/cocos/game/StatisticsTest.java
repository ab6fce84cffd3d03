/*
 * Checks that the Statistics facade forwards script calls to analytics, whose calls are recorded
 * as TDAnalytics messages. Super properties merge into every tracked event. User-set wins over
 * later set-once values for the same key, and user-add sums. Ad events are built from the level,
 * max level and per-type situations set beforehand. Malformed JSON arguments are dropped without
 * logging anything.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class StatisticsTest extends GameTestBase {

    @Before
    public void startAnalytics() {
        start(true);
        Statistics.init();
    }

    static String lastAnalytics() {
        List<String> logged = messages("TDAnalytics");
        // Throws on an empty log; it is only called after a call that logs.
        return logged.get(logged.size() - 1);
    }

    @Test
    public void scriptCallsReachAnalytics() {
        Statistics.setSuperProperties("{\"channel\":\"huawei\"}");
        Statistics.track("level_up", "{\"level\":3}");
        // The merged object puts the super property channel before the event's own level key.
        assertEquals("track level_up {\"channel\":\"huawei\",\"level\":3}", lastAnalytics());

        Statistics.userSet("{\"name\":\"ann\"}");
        Statistics.userSetOnce("{\"name\":\"bob\",\"first_day\":\"mon\"}");
        Statistics.userAdd("{\"coins\":5}");
        Statistics.userAdd("{\"coins\":2}");
        // name stays ann because set-once does not override a set value, first_day is added, and
        // coins sums 5 + 2 = 7.
        assertEquals("user {\"name\":\"ann\",\"first_day\":\"mon\",\"coins\":7}", lastAnalytics());

        Statistics.login("union-7");
        assertEquals("login union-7", lastAnalytics());
        assertNotNull(Statistics.getDeviceId());
        // The device id must be non-null and stable across calls.
        assertEquals(Statistics.getDeviceId(), Statistics.getDeviceId());
    }

    @Test
    public void adEventsCarryTheSituationsAndLevelsSetBefore() throws Exception {
        Statistics.setLevelId(4);
        Statistics.setMaxLevel(9);
        Statistics.setSplashSituation("launch");
        Statistics.setInterstitialSituation("level_end");
        Statistics.setVideoSituation("revive");

        Statistics.ad_event("splash");
        assertEquals("track ad_show_successed {\"ad_situation\":\"launch\",\"ad_type\":\"splash\","
                + "\"ad_reward\":\"no_reward\",\"level_id\":4,\"max_level\":9}", lastAnalytics());
        Statistics.ad_event("interstitial");
        assertEquals("track ad_show_successed {\"ad_situation\":\"level_end\",\"ad_type\":\"interstitial\","
                + "\"ad_reward\":\"no_reward\",\"level_id\":4,\"max_level\":9}", lastAnalytics());
        // A video ad logs two entries: the event with ad_type rewarded_video, then a user entry
        // with total_video_amount, so the track line is second to last.
        Statistics.ad_event("video");
        List<String> logged = messages("TDAnalytics");
        assertEquals("track ad_show_successed {\"ad_situation\":\"revive\",\"ad_type\":\"rewarded_video\","
                + "\"ad_reward\":\"no_reward\",\"level_id\":4,\"max_level\":9}", logged.get(logged.size() - 2));
        assertEquals("user {\"total_video_amount\":1}", lastAnalytics());

        int count = messages("TDAnalytics").size();
        // banner is not a handled ad type, so the log size stays unchanged.
        Statistics.ad_event("banner");
        assertEquals(count, messages("TDAnalytics").size());
    }

    @Test
    public void malformedJsonIsDropped() {
        int count = messages("TDAnalytics").size();
        Statistics.track("level_up", "{level");
        Statistics.userSet("");
        Statistics.userAdd("[1]");
        Statistics.setSuperProperties("nope");
        assertEquals(count, messages("TDAnalytics").size());
        // count > 0 shows init already logged something, so an unchanged count means the calls
        // were dropped rather than nothing ever logging.
        assertTrue(count > 0);
    }
}
