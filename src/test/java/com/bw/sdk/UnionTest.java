/*
 * Tests the Pangle ad wrapper against the stub SDK through the ads_ret messages it sends with sdk
 * code 7. A load holds one ad until it is shown, and a second load while one is held sends
 * nothing. A failed load frees the slot for a retry, and a show with nothing held stays silent.
 */
package com.bw.sdk;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

public class UnionTest extends AppTest {

    @Before
    public void startApp() {
        startWithConsent();
    }

    static void run(Runnable call) {
        // Drains the main looper after the call so that posted callbacks reach Unity before the
        // asserts.
        call.run();
        idle();
    }

    @Test
    public void interstitialLoadsPlaysAndCloses() {
        run(() -> union.unionLoadInter("901"));
        run(union::unionShowInter);
        // Clicked (5) carries "complete", while loaded and closed carry an empty argument.
        assertEquals(List.of("ads_ret;7;1;1;", "ads_ret;7;1;5;complete", "ads_ret;7;1;4;"), unity());
    }

    @Test
    public void rewardedVideoLoadsRewardsAndCloses() {
        run(() -> union.unionLoadVideo("902"));
        run(union::unionShowVideo);
        assertEquals(List.of("ads_ret;7;2;1;", "ads_ret;7;2;6;", "ads_ret;7;2;4;"), unity());
    }

    @Test
    public void unverifiedRewardSendsNoReward() throws Exception {
        run(() -> union.unionLoadVideo("902"));
        // Takes the listener the wrapper registered on the loaded ad and calls it directly, as a
        // failed verification would.
        Field listener = TTRewardVideoAd.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((TTRewardVideoAd.RewardAdInteractionListener) listener.get(union.getInstance().mttRewardVideoAd))
                .onRewardVerify(false, 0, "", 1, "verify failed");
        // An unverified reward emits no Rewarded event, only the earlier Loaded one.
        assertEquals(List.of("ads_ret;7;2;1;"), unity());
    }

    @Test
    public void secondLoadWhileHeldSendsNothing() {
        run(() -> union.unionLoadInter("901"));
        run(() -> union.unionLoadInter("901"));
        run(() -> union.unionLoadVideo("902"));
        run(() -> union.unionLoadVideo("902"));
        assertEquals(List.of("ads_ret;7;1;1;", "ads_ret;7;2;1;"), unity());
    }

    @Test
    public void failedLoadReportsAndAllowsRetry() {
        run(() -> union.unionLoadVideo(""));
        run(() -> union.unionLoadVideo("902"));
        // An empty code id fails with 40001, and the next load still goes through.
        assertEquals(List.of("ads_ret;7;2;2;40001;empty code id", "ads_ret;7;2;1;"), unity());
    }

    @Test
    public void showWithNothingLoadedSendsNothing() {
        run(union::unionShowInter);
        run(union::unionShowVideo);
        assertEquals(Collections.emptyList(), unity());
    }
}
