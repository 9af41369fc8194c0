/*
 * Drives the lobby's menu dialogs and its footer under Robolectric, checking what each screen
 * shows and where it leads. A single lobby activity is built lazily per test by lobby(), and
 * open() clicks a menu button on it and takes the newest dialog. The other helpers read texts and
 * drawable ids, set the network state, press Back, swipe, and pull the next started VIEW intent
 * off the activity's shadow. setNetwork and nextViewedUrl use mLobby directly, so lobby() or
 * open() must run before them. Several tests change static state: the profile, SlotConstants,
 * SettingsManager, the Facebook token and the multiplayer singleton.
 */
package com.zenrarel.SlotMachine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.AccessToken;
import com.zenrarel.SlotMachine.lobby.mainlobby.MainLobbyActivity;
import com.zenrarel.SlotMachine.machine.SlotsMultiPlayerManager;
import com.zenrarel.SlotMachine.settings.SettingsManager;
import com.zenrarel.SlotMachine.util.FacebookManager;
import com.zenrarel.SlotMachine.util.LoadingScreenActivity;
import com.zenrarel.SlotMachine.util.SlotConstants;
import com.zenrarel.SlotMachine.util.UserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens a player opens from the lobby menu, and the lobby's footer. */
public class LobbyScreensTest extends AppTestSupport {
    /**
     * Expected data string of the VIEW intent started by the more-games button, both directly and
     * after confirming the quit dialog.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/developer?id=Zenrarel";
    /**
     * Null until lobby() first runs; helpers that read it directly depend on that call having
     * happened.
     */
    private MainLobbyActivity mLobby;

    /**
     * Caching the activity keeps every dialog of one test on the same lobby, so shadowOf(mLobby)
     * sees the intents and toasts those dialogs produce.
     */
    private MainLobbyActivity lobby() {
        if (mLobby == null) {
            mLobby = Robolectric.buildActivity(MainLobbyActivity.class).setup().get();
        }
        return mLobby;
    }

    /**
     * ShadowDialog.getLatestDialog returns the most recently shown dialog, so this works only
     * because the click shows its dialog synchronously; otherwise an earlier dialog would come
     * back.
     */
    private Dialog open(int menuButtonId) {
        lobby().findViewById(menuButtonId).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Passing false sets the active network info to null, which the app reads as no connection; a
     * connected Wi-Fi info is built for true.
     */
    private void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) mLobby.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * The dialog's decor view contains its inflated layout, so the lookup by id reaches the
     * dialog's own views.
     */
    private static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * getCreatedFromResId gives the resource id the drawable was loaded from, letting tests
     * compare images against R.drawable constants; the view must be an ImageView or the cast
     * fails.
     */
    private static int imageOf(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls walk the started
     * activities in order, and null means nothing was started.
     */
    private String nextViewedUrl() {
        Intent intent = shadowOf(mLobby).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /**
     * A dialog treats Back as pressed on the key-up that follows a tracked key-down, so both
     * events are dispatched.
     */
    private static void pressBack(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Down and up share y = 10 and time 0 and differ only in x, so the flipper sees a purely
     * horizontal gesture; 300 to 100 moves left and 100 to 300 moves right.
     */
    private static void swipe(View view, float fromX, float toX) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /** Each row of the stats list as "label=value". */
    private static String rows(ListView list) {
        // Each adapter item is a HashMap keyed "label" and "value", and every row ends with ';',
        // so one row reads as "Chips=5;".
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            HashMap<?, ?> row = (HashMap<?, ?>) list.getAdapter().getItem(i);
            rows.append(row.get("label")).append('=').append(row.get("value")).append(';');
        }
        return rows.toString();
    }

    @Test
    public void infoShowsFreeEditionAndOpensStoreAndPrivacyPages() {
        Dialog info = open(R.id.lobby_info_button);
        // The network is set after open() because setNetwork needs mLobby; the state is only read
        // when a link is clicked.
        setNetwork(true);
        assertEquals("v9.1.38", text(info, R.id.info_screen_version_textview));
        assertEquals(R.drawable.logo_slot_machine, imageOf(info.findViewById(R.id.info_screen_slot_machine_icon)));

        // Each click should start exactly one VIEW intent; nextViewedUrl consumes them in the
        // order they were started.
        info.findViewById(R.id.info_screen_more_games_button).performClick();
        assertEquals(STORE_PAGE, nextViewedUrl());
        info.findViewById(R.id.privacy_policy_link).performClick();
        assertEquals(SlotConstants.getPrivacyPolicyUrl(), nextViewedUrl());
        info.findViewById(R.id.info_screen_close_button_imageview).performClick();
        assertFalse(info.isShowing());
    }

    @Test
    public void statsListsScoresAndSpecialsWithBannerAndInterstitial() {
        // Set once the lobby runs: at its start a multiplier time left would set the power-up timer going.
        lobby();
        // The values 1 to 11 are all distinct, so each row's value shows which profile field fed
        // it.
        UserProfile.setDailyScore(1);
        UserProfile.setWeeklyScore(2);
        UserProfile.setMonthlyScore(3);
        UserProfile.setAllTimeScore(4);
        UserProfile.setChips(5);
        UserProfile.setCoins(6);
        UserProfile.setCashInHand(7);
        UserProfile.setNetWorthInCash(8);
        UserProfile.setPowerSpinLeftCounter(9);
        UserProfile.setNudgeHoldTotalCount(10);
        UserProfile.setTwoXMultiplierTimeLeft(11);
        Dialog stats = open(R.id.lobby_stats_button);
        // Opening stats switches the interstitial trigger to placement_22 and logs it as the
        // second AdLibrary entry; closing restores placement_11.
        assertEquals("placement_22", SlotConstants.interstitialTriggerId);
        assertTrue(ShadowLog.getLogsForTag("AdLibrary").get(1).msg.contains("placement_22"));
        RelativeLayout ad = (RelativeLayout) stats.findViewById(R.id.ad_relative_layout);
        // With ads shown, the banner slot receives a TextView child reading AD.
        assertEquals("AD", ((TextView) ad.getChildAt(0)).getText().toString());
        ListView list = (ListView) stats.findViewById(R.id.list_view);
        // The scores tab is shown first and lists these eight rows in this order.
        assertEquals("Daily Score=1;Weekly Score=2;Monthly Score=3;All Time Score=4;Chips=5;Coins=6;Cash In Hand=7;Net Worth=8;", rows(list));

        ImageView scores = (ImageView) stats.findViewById(R.id.scores_image_view);
        ImageView specials = (ImageView) stats.findViewById(R.id.specials_image_view);
        // The specials tab replaces the list with three rows and swaps the selectors: the selected
        // tab is orange, the other grey.
        specials.performClick();
        assertEquals("Power Spins=9;Nudge And Hold=10;2X Multiplier Seconds Left=11;", rows(list));
        assertEquals(R.drawable.orange_big_button_selector, imageOf(specials));
        assertEquals(R.drawable.grey_big_button_selector, imageOf(scores));
        scores.performClick();
        assertEquals(R.drawable.orange_big_button_selector, imageOf(scores));
        assertTrue(rows(list).startsWith("Daily Score=1;"));
        stats.findViewById(R.id.ImgInfoScreenCloseButton).performClick();
        assertFalse(stats.isShowing());
        assertEquals("placement_11", SlotConstants.interstitialTriggerId);

        // With ads unlocked: no banner and no interstitial; Back closes.
        UserProfile.setIsAdsUnlocked(true);
        // Logs are cleared so the emptiness check covers only the second opening.
        ShadowLog.clear();
        stats = open(R.id.lobby_stats_button);
        // Unlocked ads hide the banner layout entirely rather than leaving it empty.
        assertEquals(View.GONE, stats.findViewById(R.id.ad_relative_layout).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("AdLibrary").isEmpty());
        pressBack(stats);
        assertFalse(stats.isShowing());
    }

    @Test
    public void tutorialsShowEachTopicAndPageThroughIt() {
        Dialog tutorials = open(R.id.lobby_tutorials_button);
        // topics, titles and slides are parallel: the i-th button opens the i-th title with that
        // many slides in the flipper.
        int[] topics = {R.id.first_tutorial_button, R.id.second_tutorial_button, R.id.third_tutorial_button,
                R.id.fourth_tutorial_button, R.id.fifth_tutorial_button, R.id.sixth_tutorial_button, R.id.seventh_tutorial_button};
        String[] titles = {"THEMES", "LEADERBOARD", "MINI GAME", "FREE COINS", "TOURNAMENT", "EMPORIUM", "SYNC RECOVERY"};
        int[] slides = {4, 10, 4, 4, 6, 7, 7};
        ViewFlipper flipper = (ViewFlipper) tutorials.findViewById(R.id.view_flipper);
        View slidesLayout = tutorials.findViewById(R.id.view_flipper_relative_layout);
        for (int i = 0; i < topics.length; i++) {
            tutorials.findViewById(topics[i]).performClick();
            assertEquals(titles[i], text(tutorials, R.id.tutorials_info_title_text_view));
            assertEquals(slides[i], flipper.getChildCount());
            assertEquals(View.VISIBLE, slidesLayout.getVisibility());
            tutorials.findViewById(R.id.view_flipper_close_button_image_view).performClick();
            // Closing a topic empties the flipper and restores the TUTORIAL title, so each topic
            // refills it from scratch.
            assertEquals(0, flipper.getChildCount());
            assertEquals("TUTORIAL", text(tutorials, R.id.tutorials_info_title_text_view));
        }

        // Arrows and swipes page through the slides, wrapping round.
        tutorials.findViewById(R.id.first_tutorial_button).performClick();
        // The first topic has four slides: right goes 0 to 1, then left twice goes 1 to 0 to 3,
        // wrapping past the start.
        tutorials.findViewById(R.id.view_flipper_right_arrow_image_view).performClick();
        assertEquals(1, flipper.getDisplayedChild());
        tutorials.findViewById(R.id.view_flipper_left_arrow_image_view).performClick();
        tutorials.findViewById(R.id.view_flipper_left_arrow_image_view).performClick();
        assertEquals(3, flipper.getDisplayedChild());
        // From slide 3, a leftward swipe wraps forward to 0 and a rightward swipe wraps back to 3.
        swipe(flipper, 300, 100);
        assertEquals(0, flipper.getDisplayedChild());
        swipe(flipper, 100, 300);
        assertEquals(3, flipper.getDisplayedChild());

        // Back first leaves the topic, then closes; close from the menu closes too.
        pressBack(tutorials);
        // The first Back only hides the slides layout and leaves the dialog open; the second Back
        // closes it.
        assertEquals(View.GONE, slidesLayout.getVisibility());
        assertTrue(tutorials.isShowing());
        pressBack(tutorials);
        assertFalse(tutorials.isShowing());
        tutorials = open(R.id.lobby_tutorials_button);
        // With no topic open, the flipper's close button dismisses the whole dialog.
        tutorials.findViewById(R.id.view_flipper_close_button_image_view).performClick();
        assertFalse(tutorials.isShowing());
    }

    @Test
    public void helpShowsPageUnderLoadingScreenThatFinishedPageCloses() {
        Dialog help = open(R.id.lobby_help_button);
        assertEquals("SlotMachine", text(help, R.id.help_screen_title));
        WebView page = (WebView) help.findViewById(R.id.help_web_view);
        // Only the https scheme of the loaded page is checked, not its address.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://"));

        // The loading screen is started for result only after the clock moves on, so the test
        // advances it by a second before looking for it.
        idleFor(1000);
        Intent loading = shadowOf(mLobby).getNextStartedActivityForResult().intent;
        assertEquals(LoadingScreenActivity.class.getName(), loading.getComponent().getClassName());
        assertTrue(loading.getBooleanExtra("mCancellable", false));
        // The loading screen gets a cancellable flag and a 5000 ms limit through these extras.
        assertEquals(5000, loading.getIntExtra("mTimeInMilliToFinishLoadingScreen", 0));
        LoadingScreenActivity screen = Robolectric.buildActivity(LoadingScreenActivity.class, loading).setup().get();
        // Invoking the WebView client's page-finished callback by hand stands for the page
        // completing, and it ends the loading screen built from the same intent.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertTrue(screen.isFinishing());

        help.findViewById(R.id.close_help_dialog_button).performClick();
        assertFalse(help.isShowing());
    }

    @Test
    public void getOnlineShareAsksFacebookLoginWhichFailsAndCloses() {
        Dialog getOnline = open(R.id.lobby_get_online_button);
        getOnline.findViewById(R.id.get_online_facebook_image_view).performClick();
        // In the test environment the Facebook login attempt fails with this toast, and the share
        // dialog dismisses itself.
        assertEquals("INTERNET CONNECTION ERROR", ShadowToast.getTextOfLatestToast());
        assertFalse(getOnline.isShowing());

        getOnline = open(R.id.lobby_get_online_button);
        // Back and the close button each dismiss the dialog as well.
        pressBack(getOnline);
        assertFalse(getOnline.isShowing());
        getOnline = open(R.id.lobby_get_online_button);
        getOnline.findViewById(R.id.get_online_pop_up_close_button).performClick();
        assertFalse(getOnline.isShowing());
    }

    @Test
    public void facebookCallsAskToLogInAndLogOutNeedsAToken() throws Exception {
        lobby();
        // The manager is a shared instance, so its calls here act on the same object the lobby
        // uses.
        FacebookManager facebook = FacebookManager.getInstance();
        facebook.logInToFacebook(mLobby);
        assertEquals("INTERNET CONNECTION ERROR", ShadowToast.getTextOfLatestToast());
        facebook.postLinkOnFacebookWall(mLobby, "n", "c", "d", "http://i.example/a.png", "http://l.example", "", null);
        // Posting a link without a login shows a second toast after the login error.
        assertEquals(2, ShadowToast.shownToastCount());
        facebook.postImageOnWall(mLobby, "n", "c", "d", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // showedToast matches any toast shown so far, while the latest is again the connection
        // error, so posting an image shows both in that order.
        assertTrue(ShadowToast.showedToast("Login First"));
        assertEquals("INTERNET CONNECTION ERROR", ShadowToast.getTextOfLatestToast());
        facebook.logOutFromFacebook(mLobby);
        // With no current access token, log-out only reports NO LOG OUT.
        assertEquals("NO LOG OUT", ShadowToast.getTextOfLatestToast());

        // Signed in (a token the stand-in never gives is set by hand): log-out resets the button.
        Field token = AccessToken.class.getDeclaredField("sCurrentAccessToken");
        // The SDK keeps the current token in a private static field; SettingsManager's flag and
        // button are static too, so these values outlive this test unless something resets them.
        token.setAccessible(true);
        token.set(null, new AccessToken());
        SettingsManager.isLoggedInToFB = true;
        SettingsManager.mFBLoginButton = new TextView(mLobby);
        facebook.logOutFromFacebook(mLobby);
        assertEquals("LOG OUT", ShadowToast.getTextOfLatestToast());
        // Log-out puts the login text back on the button, clears the flag and removes the current
        // token.
        assertEquals(mLobby.getString(R.string.settings_fb_login), SettingsManager.mFBLoginButton.getText().toString());
        assertFalse(SettingsManager.isLoggedInToFB);
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void footerFlipsCoinsChipsCashAndRefreshesOnResume() {
        // Distinct values let the shown number tell which of coins, chips or cash has been flipped
        // in.
        UserProfile.setCoins(11);
        UserProfile.setChips(22);
        UserProfile.setCashInHand(33);
        // Frames come as the clock reaches them, so no flip ends before the first is watched.
        ShadowChoreographer.setPaused(true);
        // The pause must be in place before the activity is built so the first flip animation runs
        // under the paused frame clock.
        ActivityController<MainLobbyActivity> controller = Robolectric.buildActivity(MainLobbyActivity.class).setup();
        MainLobbyActivity lobby = controller.get();
        TextView winnings = (TextView) lobby.findViewById(R.id.lobby_winnings_text_view);
        View icon = lobby.findViewById(R.id.winning_image_view);
        // icons and values are parallel: after each flip the footer shows the i-th value with the
        // i-th icon, in the order chips, cash, coins.
        int[] icons = {R.drawable.chips, R.drawable.leaderboard_cash_icon, R.drawable.coins};
        String[] values = {"22", "33", "11"};
        for (int i = 0; i < icons.length; i++) {
            // Each flip's end changes the value; step until it does.
            String shown = winnings.getText().toString();
            // Polls in 50 ms steps for up to 2000 ms and stops as soon as the text differs from
            // the value before the flip; if nothing changes in time, the next assertion fails.
            for (int waited = 0; waited < 2000 && shown.equals(winnings.getText().toString()); waited += 50) {
                idleFor(50);
            }
            assertEquals(values[i], winnings.getText().toString());
            assertEquals(icons[i], imageOf(icon));
        }

        // Pausing and then resuming makes the lobby reread the user name and level from the
        // profile into its header.
        controller.pause();
        UserProfile.setUserName("Ace");
        UserProfile.setUserCurrentLevel(7);
        controller.resume();
        assertEquals("Ace", text(lobby.getWindow().getDecorView(), R.id.user_name_custom_text_view));
        assertEquals("7", text(lobby.getWindow().getDecorView(), R.id.xp_text_view));
    }

    @Test
    public void withoutNetworkPrivacyLinkOnlyToasts() {
        Dialog info = open(R.id.lobby_info_button);
        // The network is removed after the dialog opens, since the check happens when the link is
        // clicked.
        setNetwork(false);
        info.findViewById(R.id.privacy_policy_link).performClick();
        assertEquals(mLobby.getString(R.string.common_internet_connection_failure_message), ShadowToast.getTextOfLatestToast());
        // Null here means no activity was started at all.
        assertNull(nextViewedUrl());
    }

    @Test
    public void whileMultiplayerRunsInfoAsksToQuitAndStatsShowsNoBanner() throws Exception {
        Field running = SlotsMultiPlayerManager.class.getDeclaredField("mIsMultiPlayerCurrentlyRunning");
        running.setAccessible(true);
        // The multiplayer singleton's private running flag is forced on through reflection; it is
        // static shared state, like the Facebook token.
        running.set(SlotsMultiPlayerManager.getInstance(), true);

        Dialog info = open(R.id.lobby_info_button);
        // While multiplayer runs, the privacy link is hidden.
        assertEquals(View.GONE, info.findViewById(R.id.privacy_policy_link).getVisibility());
        info.findViewById(R.id.info_screen_more_games_button).performClick();
        // More-games now shows a quit confirmation instead of opening the store; only its positive
        // button starts the VIEW intent and dismisses it.
        Dialog quit = ShadowDialog.getLatestDialog();
        assertEquals("SlotMachine", text(quit, R.id.custom_alert_dialog_title));
        assertEquals(mLobby.getString(R.string.settings_dialog_quit_tournament_message), text(quit, R.id.custom_alert_dialog_message));
        assertNull(nextViewedUrl());
        quit.findViewById(R.id.custom_alert_dialog_positive_button).performClick();
        assertEquals(STORE_PAGE, nextViewedUrl());
        assertFalse(quit.isShowing());

        Dialog stats = open(R.id.lobby_stats_button);
        RelativeLayout ad = (RelativeLayout) stats.findViewById(R.id.ad_relative_layout);
        // The banner slot stays visible but gets no child, unlike the AD text shown when no game
        // is running.
        assertEquals(0, ad.getChildCount());
    }
}
