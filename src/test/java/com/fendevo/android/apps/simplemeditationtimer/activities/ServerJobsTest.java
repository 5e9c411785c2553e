/*
 * Runs the jobs that talk to the server against AppServer on loopback: the splash screen's session
 * upload, feedback, mailing list joins, and sign-in and sign-out. stored(path) returns each
 * request's parameters, with every name mapped to a list of values. setUp points each activity's
 * static URL field at that server and makes AsyncTasks run inline. A test therefore clicks first,
 * then idles the main looper so the results are delivered. Most screens are opened by their
 * buttons on ShareLikeActivity.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.fendevo.android.apps.simplemeditationtimer.R;
import com.fendevo.android.apps.simplemeditationtimer.database.SessionStore;

import appserver.AppServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The jobs that talk to the app's server, against its stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    private AppServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = new AppServer();
        // Each URL is a static field, so assigning it here redirects every later request from that
        // screen.
        SplashActivity.sessionUpdateUrl = server.url("json_update_sessions.php");
        UnlockFeaturesActivity.LOGIN_URL = server.url("json_unlock_features_login.php");
        FeedbackActivity.FEEDBACK_URL = server.url("json_submit_feedback.php");
        JoinMailingListActivity.JOIN_URL = server.url("json_join_mailing_list.php");
        // AsyncTasks run to the end where they are started; their results then wait on the looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every media data source reports a 200 ms length with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("VMTPrefsFile", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // Stops the server after each test; some tests have already stopped it themselves.
        server.stop();
    }

    /**
     * Runs every task queued on the main looper, which is where the inline AsyncTasks' results
     * wait.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T openFromShareScreen(int button, Class<T> screen) {
        return Screens.open(ShareLikeActivity.class, button, screen);
    }

    @Test
    public void splashSyncsTheSessionsAfterTheLastRecord() {
        // Adds three sessions to the store and reads their row ids back in order from column 0.
        SessionStore store = new SessionStore(RuntimeEnvironment.getApplication()).open();
        store.addSession(10, "20261201_070000");
        store.addSession(20, "20261202_070000");
        store.addSession(45, "20261203_070000");
        List<String> ids = new ArrayList<>();
        Cursor rows = store.getAllSessions();
        while (rows.moveToNext()) {
            ids.add(rows.getString(0));
        }
        rows.close();
        store.close();
        // lastrecord is set to the first row's id, so only the two later rows should be sent.
        prefs.edit().putString("googleuserid", "g-42").putInt("lastrecord", Integer.parseInt(ids.get(0))).commit();

        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        List<Map<String, List<String>>> posts = server.stored("json_update_sessions.php");
        assertEquals(1, posts.size());
        assertEquals(List.of("g-42"), posts.get(0).get("googleuserid"));
        // Each entry has the form "id:minutes:stamp", all under the repeated name "meditentries[]"
        // and in row order.
        assertEquals(List.of(ids.get(1) + ":20:20261202_070000", ids.get(2) + ":45:20261203_070000"),
                posts.get(0).get("meditentries[]"));
        // After a successful upload, lastrecord moves to the last row sent.
        assertEquals(Integer.parseInt(ids.get(2)), prefs.getInt("lastrecord", -1));

        // A second start finds no rows after lastrecord and posts nothing, so the count stays at
        // one.
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        assertEquals(1, server.stored("json_update_sessions.php").size());
    }

    @Test
    public void aFailedSyncIsSentAgainAtTheNextStart() throws Exception {
        SessionStore store = new SessionStore(RuntimeEnvironment.getApplication()).open();
        store.addSession(15, "20261204_070000");
        store.close();
        prefs.edit().putString("googleuserid", "g-42").commit();
        // With the server stopped the upload fails, and lastrecord stays unset, as the -1 default
        // shows.
        server.stop();
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        assertEquals(-1, prefs.getInt("lastrecord", -1));

        // A new server gets a new URL. The next start resends the same row, id 1 in this test's
        // database, and only then records it.
        server = new AppServer();
        SplashActivity.sessionUpdateUrl = server.url("json_update_sessions.php");
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        assertEquals(List.of("1:15:20261204_070000"),
                server.stored("json_update_sessions.php").get(0).get("meditentries[]"));
        assertEquals(1, prefs.getInt("lastrecord", -1));
    }

    @Test
    public void feedbackIsPostedWithItsEmailAndTheFieldsClear() {
        FeedbackActivity feedback = openFromShareScreen(R.id.btn_feedback, FeedbackActivity.class);
        feedback.feedbackText.setText("Lovely bells");
        feedback.emailText.setText("ann@example.org");
        feedback.findViewById(R.id.btn_send_feedback).performClick();
        idle();
        // The first success cleared both fields, so this second send goes out with an empty email.
        feedback.feedbackText.setText("Second thought");
        feedback.findViewById(R.id.btn_send_feedback).performClick();
        idle();

        List<Map<String, List<String>>> posts = server.stored("json_submit_feedback.php");
        assertEquals(2, posts.size());
        assertEquals(List.of("Lovely bells"), posts.get(0).get("userfeedback"));
        assertEquals(List.of("ann@example.org"), posts.get(0).get("useremail"));
        // With no googleuserid in preferences, the post carries a fixed default id.
        assertEquals(List.of("00000000000000"), posts.get(0).get("googleuserid"));
        assertEquals(List.of("Second thought"), posts.get(1).get("userfeedback"));
        // An empty email is sent as "none".
        assertEquals(List.of("none"), posts.get(1).get("useremail"));
        assertEquals(feedback.getString(R.string.eof_feedback_oper_succ), ShadowToast.getTextOfLatestToast());
        assertEquals("", feedback.feedbackText.getText().toString());
        assertEquals("", feedback.emailText.getText().toString());
    }

    @Test
    public void anUnreachableServerKeepsTheInputAndClaimsNoSuccess() {
        FeedbackActivity feedback = openFromShareScreen(R.id.btn_feedback, FeedbackActivity.class);
        JoinMailingListActivity join = openFromShareScreen(R.id.btn_mailing_list, JoinMailingListActivity.class);
        // Both screens are opened while the server runs, and the server is stopped before either
        // one sends.
        server.stop();
        feedback.feedbackText.setText("Anyone there?");
        feedback.findViewById(R.id.btn_send_feedback).performClick();
        join.nameText.setText("Ann");
        join.emailText.setText("ann@example.org");
        join.findViewById(R.id.btn_join_mailing_list).performClick();
        idle();
        // The client answers a failed request with an empty JSON object. Both dialogs still close,
        // the input stays in the fields, and no toast is shown at all.
        assertFalse(feedback.progressDialog.isShowing());
        assertFalse(join.progressDialog.isShowing());
        assertEquals("Anyone there?", feedback.feedbackText.getText().toString());
        assertEquals("Ann", join.nameText.getText().toString());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void invalidFeedbackIsRefusedOnTheScreen() {
        FeedbackActivity feedback = openFromShareScreen(R.id.btn_feedback, FeedbackActivity.class);
        feedback.emailText.setText("ann@example.org");
        feedback.findViewById(R.id.btn_send_feedback).performClick();
        // An empty message is refused even though the email is valid.
        assertNotNull(feedback.feedbackText.getError());
        feedback.feedbackText.setText("Hello");
        feedback.emailText.setText("not an email");
        feedback.findViewById(R.id.btn_send_feedback).performClick();
        // A message with a malformed email is refused too. Nothing reaches the server, and the
        // message text is kept.
        assertNotNull(feedback.emailText.getError());
        idle();
        assertTrue(server.stored("json_submit_feedback.php").isEmpty());
        assertEquals("Hello", feedback.feedbackText.getText().toString());
    }

    @Test
    public void mailingListJoinPostsNameEmailAndLanguage() {
        prefs.edit().putString("googleuserid", "g-7").commit();
        JoinMailingListActivity join = openFromShareScreen(R.id.btn_mailing_list, JoinMailingListActivity.class);
        join.nameText.setText("Ann");
        // "ann@example" fails the email pattern, so the field gets an error and nothing is posted.
        join.emailText.setText("ann@example");
        join.findViewById(R.id.btn_join_mailing_list).performClick();
        idle();
        assertNotNull(join.emailText.getError());
        assertTrue(server.stored("json_join_mailing_list.php").isEmpty());

        join.emailText.setText("ann@example.org");
        join.findViewById(R.id.btn_join_mailing_list).performClick();
        idle();
        List<Map<String, List<String>>> posts = server.stored("json_join_mailing_list.php");
        assertEquals(1, posts.size());
        assertEquals(List.of("Ann"), posts.get(0).get("username"));
        assertEquals(List.of("ann@example.org"), posts.get(0).get("useremail"));
        // The post carries "en" as the language, along with the stored user id.
        assertEquals(List.of("en"), posts.get(0).get("userlanguage"));
        assertEquals(List.of("g-7"), posts.get(0).get("googleuserid"));
        // Success shows the added-user toast and empties both fields.
        assertEquals(join.getString(R.string.eos_join_mailing_list_user_added), ShadowToast.getTextOfLatestToast());
        assertEquals("", join.nameText.getText().toString());
        assertEquals("", join.emailText.getText().toString());
    }

    @Test
    public void signInUnlocksPostsLoginAndSignOutLocksAgain() {
        UnlockFeaturesActivity unlock = openFromShareScreen(R.id.btn_advanced_features, UnlockFeaturesActivity.class);
        // Sign-in starts an activity for a result with the GOOGLE_SIGN_IN action.
        unlock.findViewById(R.id.btn_google_sign_in).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult signIn = shadowOf(unlock).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.intent.getAction());

        // The OK result carries the account as the "id" and "displayName" extras.
        shadowOf(unlock).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "g-99").putExtra("displayName", "Ann Lee"));
        idle();
        // A successful sign-in stores the login state, unlocks the features, saves the id and the
        // name, and posts a "login" record with both.
        assertTrue(prefs.getBoolean("googleuserloggedin", false));
        assertTrue(prefs.getBoolean("featuresunlocked", false));
        assertEquals("g-99", prefs.getString("googleuserid", null));
        assertEquals("Ann Lee", prefs.getString("googledisplayname", null));
        Map<String, List<String>> login = server.stored("json_unlock_features_login.php").get(0);
        assertEquals(List.of("g-99"), login.get("userid"));
        assertEquals(List.of("Ann Lee"), login.get("username"));
        assertEquals(List.of("login"), login.get("userstatus"));
        // The screen then finishes and starts a new copy of itself, which is read from the next
        // started activity.
        assertTrue(unlock.isFinishing());

        Intent restart = shadowOf(unlock).getNextStartedActivity();
        UnlockFeaturesActivity signedIn = Robolectric.buildActivity(UnlockFeaturesActivity.class, restart).setup().get();
        // The rebuilt screen shows the open lock and the signed-in text, and hides the sign-in
        // button.
        assertEquals(R.drawable.ico_lock_open,
                shadowOf(((ImageView) signedIn.findViewById(R.id.iv_little_lock3)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, signedIn.findViewById(R.id.orange_box_text_on).getVisibility());
        assertEquals(View.GONE, signedIn.findViewById(R.id.orange_box_text_off).getVisibility());
        assertEquals(View.GONE, signedIn.findViewById(R.id.btn_google_sign_in).getVisibility());

        // Lead and interval are set to nonzero values so the test can see sign-out reset them to
        // 0.
        prefs.edit().putInt("leadtimekey", 4).putInt("intervaltimekey", 6).commit();
        signedIn.findViewById(R.id.btn_google_sign_out).performClick();
        idle();
        // Sign-out clears both flags, zeroes lead and interval, and posts a "logout" record as the
        // second stored request.
        assertFalse(prefs.getBoolean("googleuserloggedin", true));
        assertFalse(prefs.getBoolean("featuresunlocked", true));
        assertEquals(0, prefs.getInt("leadtimekey", -1));
        assertEquals(0, prefs.getInt("intervaltimekey", -1));
        Map<String, List<String>> logout = server.stored("json_unlock_features_login.php").get(1);
        assertEquals(List.of("g-99"), logout.get("userid"));
        assertEquals(List.of("logout"), logout.get("userstatus"));
    }

    @Test
    public void signInWithoutAnAccountLeavesTheFeaturesLocked() {
        // This screen is built directly rather than from the share screen.
        UnlockFeaturesActivity unlock = Robolectric.buildActivity(UnlockFeaturesActivity.class).setup().get();
        unlock.findViewById(R.id.btn_google_sign_in).performClick();
        // A canceled result leaves everything locked, posts nothing and keeps the screen open.
        shadowOf(unlock).receiveResult(shadowOf(unlock).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(prefs.getBoolean("featuresunlocked", true));
        assertFalse(prefs.getBoolean("googleuserloggedin", true));
        assertTrue(server.stored("json_unlock_features_login.php").isEmpty());
        assertFalse(unlock.isFinishing());
    }
}
