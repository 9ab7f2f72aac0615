/*
 * Robolectric tests that drive the auction detail screen against the fake backend in
 * testutil.Backend. Each test seeds an auction row with addAuction, which it shares with the list
 * test, and usually signs in a user first. It then clicks views and checks the dialogs, toasts and
 * started intents that follow, along with the server rows the screen changed. A bid takes two
 * steps: a click on the bid container, then a press on the newest dialog's confirm button. Timed
 * behaviour, such as the status refresh and the start countdown, is moved forward by idling the
 * main looper one second at a time.
 */
package com.alnevex.base.act;

import static com.alnevex.base.act.ActAuctionListTest.addAuction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Ui.text;
import static testutil.Ui.user;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import api.CachedRequestDispatcher;

import app.util.GoldUtils;

import com.alnevex.base.R;
import com.alnevex.base.view.ZeroSecKillResultDialog;
import com.loopj.android.http.AsyncHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class ActAuctionDetailTest {

    /** The detail screen as the lists open it, once the server's answer is shown. */
    private static ActAuctionDetail open(long aucid) {
        // setup() runs the whole create-to-resume sequence. The title is filled in later from the
        // server's reply, so the await on a non-empty title is what tells the caller that the
        // screen has loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActAuctionDetail.class);
        intent.putExtras(ActAuctionDetail.buildArguments(aucid));
        final ActAuctionDetail act = Robolectric.buildActivity(ActAuctionDetail.class, intent).setup().get();
        assertTrue(Backend.await(() -> text(act, R.id.tv_title).length() > 0));
        return act;
    }

    /**
     * Presses confirm on whichever dialog Robolectric saw shown last, so callers must make sure
     * the intended dialog is the newest one. It then drains the main looper so that work posted by
     * the click, such as the next dialog, has run before the caller goes on.
     */
    private static void confirmLatestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bidWinsAtTheShownPriceAndPaysInGold() {
        long uid = Backend.login("13900009201");
        // Prices and balances are kept in hundredths. The server's "vm" and the app's cached gold
        // both start at 50000, so the payment can be checked on both sides afterwards.
        user(uid).put("vm", 50000L);
        GoldUtils.setGold(50000);
        // The second argument places the start relative to now in seconds. At -60 the auction is
        // already running, whereas the countdown test below passes 90 to start it in the future.
        Map<String, Object> auction = addAuction(9201, -60, "竞拍测试");
        auction.put("freshinterval", 600L); // one status refresh, at the start
        ActAuctionDetail act = open(9201);
        // A refresh answer sets the bid price to the server's until the next tick shows it, so wait for it first.
        AsyncHttpClient http = ReflectionHelpers.getField(CachedRequestDispatcher.getInstance(), "httpClient");
        // With no active threads, no reply is still in flight. Idling the main looper afterwards
        // delivers the result that the reply posted.
        assertTrue(Backend.await(() -> ((ThreadPoolExecutor) http.getThreadPool()).getActiveCount() == 0));
        ShadowLooper.idleMainLooper();
        // Ticks one second at a time until the shown price has non-zero hundredths, so the
        // rounding check below is exact: a shown "12.34" gives Math.round(1234.0) = 1234.
        while (text(act, R.id.tv_currentGold).endsWith(".00")) { // a price with hundredths
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        String shown = text(act, R.id.tv_currentGold);

        // The click only opens the confirmation dialog; confirmLatestDialog sends the bid.
        act.findViewById(R.id.fl_optBtnContainer).performClick();
        confirmLatestDialog();
        // The result dialog comes from the server's answer, so the test waits for it instead of
        // checking at once.
        assertTrue(Backend.await(() -> ShadowDialog.getLatestDialog() instanceof ZeroSecKillResultDialog));
        // The server stores the winning bid in hundredths, which is why it is compared with the
        // shown price times 100.
        long paid = ((Number) auction.get("bid")).longValue();
        assertEquals(uid, ((Number) auction.get("buyerid")).longValue());
        assertEquals(Math.round(Double.parseDouble(shown) * 100), paid);
        // The cached gold and the server balance must both drop by the same paid amount.
        assertEquals(50000 - paid, GoldUtils.getUserGold());
        assertEquals(50000 - paid, ((Number) user(uid).get("vm")).longValue());
        assertEquals("获奖者：" + user(uid).get("nickname"), text(act, R.id.tv_buyName));
    }

    @Test
    public void detailWithoutAnAuctionCloses() {
        // Built with no intent, so there is no auction id; create() is enough because the screen
        // finishes during creation.
        ActAuctionDetail act = Robolectric.buildActivity(ActAuctionDetail.class).create().get();
        assertTrue(act.isFinishing());
        assertTrue(ReflectionHelpers.<Boolean>getField(act, "mCalled")); // else the platform throws SuperNotCalledException
    }

    @Test
    public void bidAboveTheGoldBalanceOffersPay() {
        long uid = Backend.login("13900009202");
        // A cached balance of 100 hundredths keeps the bid above what the user holds.
        GoldUtils.setGold(100);
        Map<String, Object> auction = addAuction(9202, -60, "余额不足");
        ActAuctionDetail act = open(9202);
        act.findViewById(R.id.fl_optBtnContainer).performClick();
        // The first confirm sends the bid. The second confirms the offer to pay that follows.
        confirmLatestDialog();
        confirmLatestDialog();
        Intent pay = shadowOf(act).getNextStartedActivity();
        assertEquals(ActPay.class.getName(), pay.getComponent().getClassName());
        // The pay screen gets type 1 and the user's own id as its business id.
        assertEquals(1, pay.getIntExtra("_type", 0));
        assertEquals(uid, pay.getLongExtra("business_id", 0));
        // No buyer was written to the row, so the bid was not accepted.
        assertEquals(null, auction.get("buyerid"));
    }

    @Test
    public void loggedOutUserIsSentToLoginAndALoginShowsTheBidButton() {
        addAuction(9203, -60, "未登录");
        ActAuctionDetail act = open(9203);
        // While logged out, the login tip replaces the bid button.
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_unLoginTips).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.fl_optBtnContainer).getVisibility());
        TextView tips = (TextView) act.findViewById(R.id.tv_unLoginTips);
        // The tip's link is a ClickableSpan inside the text, not a separate view, so the test
        // calls the first span's onClick directly.
        ClickableSpan[] spans = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        spans[0].onClick(tips);
        assertEquals(ActLogin.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        // Signing in on the backend alone changes nothing on screen. The login broadcast is what
        // the screen reacts to, and idling the looper delivers it.
        Backend.login("13900009203");
        act.sendBroadcast(new Intent("com.alnevex.base.action.user.login"));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, act.findViewById(R.id.fl_optBtnContainer).getVisibility());
    }

    @Test
    public void startCountdownReachingZeroOpensTheBidding() {
        Backend.login("13900009204");
        addAuction(9204, 90, "即将开拍");
        ActAuctionDetail act = open(9204);
        act.findViewById(R.id.fl_optBtnContainer).performClick();
        // Before the start, a click only shows the not-started toast.
        assertEquals("活动暂未开始，请耐心等待", ShadowToast.getTextOfLatestToast());

        // 95 one-second ticks carry the clock past the 90-second start with some margin; each tick
        // runs the timers that fall due in that second.
        for (int i = 0; i < 95; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(View.GONE, act.findViewById(R.id.cv_countdownView).getVisibility());
        assertEquals("竞拍", text(act, R.id.tv_time));
        assertEquals(View.VISIBLE, act.findViewById(R.id.pb_progress).getVisibility());
    }

    @Test
    public void refreshTimerShowsAnotherBuyersWin() {
        Backend.login("13900009205");
        Map<String, Object> auction = addAuction(9205, -60, "别人拍走");
        final ActAuctionDetail act = open(9205);
        // Another user is created straight on the server, and the live auction row is edited in
        // place, as if that user had bought while the screen was open.
        long other = ((Number) Backend.server().addUser("13900009206").get("uid")).longValue();
        auction.put("buyerid", other);
        auction.put("buyername", "小李");
        // buytime is stored in seconds.
        auction.put("buytime", System.currentTimeMillis() / 1000);
        // Six seconds of looper time is enough for the screen's refresh timer to run here and
        // fetch the changed row.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(Backend.await(() -> act.findViewById(R.id.ll_buyInfoContainer).getVisibility() == View.VISIBLE));
        assertEquals("竞拍已结束", ShadowToast.getTextOfLatestToast());
        assertEquals("获奖者：小李", text(act, R.id.tv_buyName));

        act.findViewById(R.id.tv_buyName).performClick();
        // A click on the winner's name opens that user's page, identified by "_uid".
        assertEquals(other, shadowOf(act).getNextStartedActivity().getLongExtra("_uid", 0));
    }

    @Test
    public void mapDetailAndShopPagesOpenFromTheDetail() {
        Map<String, Object> auction = addAuction(9206, -60, "链接");
        auction.put("detailurl", "http://www.site.example/auc.html");
        auction.put("eeurl", "http://www.shop.example/item.html");
        ActAuctionDetail act = open(9206);
        act.findViewById(R.id.tv_location).performClick();
        Intent map = shadowOf(act).getNextStartedActivity();
        assertEquals(ActLocationMap.class.getName(), map.getComponent().getClassName());
        // The map is opened for display only, at the auction's coordinates.
        assertEquals(30.2752, map.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(120.1563, map.getDoubleExtra("longitude", 0), 1e-9);
        assertTrue(map.getBooleanExtra("only_show", false));

        act.findViewById(R.id.rl_imgAndTxtDetailContainer).performClick();
        // The detail page is checked only by prefix, while the shop link below must match exactly.
        assertTrue(shadowOf(act).getNextStartedActivity().getStringExtra("_obj").startsWith("http://www.site.example/auc.html"));
        act.findViewById(R.id.tv_goShop).performClick();
        assertEquals("http://www.shop.example/item.html", shadowOf(act).getNextStartedActivity().getStringExtra("_obj"));
    }
}
