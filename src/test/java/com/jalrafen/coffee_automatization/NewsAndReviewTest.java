/*
 * Tests of the two dialogs MainActivity opens on its own at start. The news dialog, tagged
 * share-dialog-fragment-tag, lists each news item as title and text lines with a blank line
 * between items. Its news come from the backend's "news" list, from rows written straight into
 * NewsDatabase, or from a push intent with push_type 4. A push with push_type 3 opens the review
 * dialog. Its answer is posted to the BackendServer, and getReviews() shows whether it arrived. A
 * failed call shows the internetFailed toast.
 */
package com.jalrafen.coffee_automatization;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.jalrafen.coffee_automatization.activity.MainActivity;
import com.jalrafen.coffee_automatization.cache.UserData;
import com.jalrafen.coffee_automatization.database.NewsDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

import static com.jalrafen.coffee_automatization.AppTestSupport.app;
import static com.jalrafen.coffee_automatization.AppTestSupport.find;
import static com.jalrafen.coffee_automatization.AppTestSupport.idleUntil;
import static com.jalrafen.coffee_automatization.AppTestSupport.prefs;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NewsAndReviewTest {

    /**
     * No idling here: each caller waits with idleUntil for the dialog or toast it expects. A null
     * intent gives a plain launch.
     */
    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String newsShown(final MainActivity activity) throws Exception {
        // The news dialog appears only after the news are loaded, so the test waits for the
        // fragment before reading its message view.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("share-dialog-fragment-tag") != null);
        DialogFragment news = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share-dialog-fragment-tag");
        return ((TextView) news.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Writes a news row with its display counters directly, so the test decides which rows are due
     * without the backend. venues is a comma-separated id list, and "" means no venue limit.
     */
    private static void storeNews(String title, String venues, int repeatEvery, int startCount, int repeatCount,
                                  int showedTimes, int showedInSession) {
        SQLiteDatabase db = new NewsDatabase(app()).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put(NewsDatabase.TITLE, title);
        row.put(NewsDatabase.TEXT, title + " text");
        row.put(NewsDatabase.VENUES, venues);
        row.put(NewsDatabase.REPEAT_EVERY, repeatEvery);
        row.put(NewsDatabase.START_COUNT, startCount);
        row.put(NewsDatabase.REPEAT_COUNT, repeatCount);
        row.put(NewsDatabase.SHOWED_TIMES, showedTimes);
        row.put(NewsDatabase.SHOWED_IN_SESSION, showedInSession);
        db.insert(NewsDatabase.TABLE, null, row);
        db.close();
    }

    @Test
    public void backendNewsForTheStoredShopAreShownNewestFirst() throws Exception {
        AppTestSupport.backend("{\"news\":[{\"title\":\"A\",\"text\":\"a\",\"venues\":[\"1\"]},"
                + "{\"title\":\"B\",\"text\":\"b\",\"venues\":[\"1\"]},{\"title\":\"C\",\"text\":\"c\",\"venues\":[]},"
                + "{\"title\":\"D\",\"text\":\"d\",\"venues\":[\"3\",\"2\"]}]}");
        // With shop "2", A and B (venue 1 only) are left out, C (empty venue list) and D (lists
        // "2") are shown, and D comes first, the reverse of the backend order.
        prefs(UserData.PREFS).putString(UserData.SHOP_ID, "2").commit();
        assertEquals("D\nd\n\nC\nc", newsShown(start(null)));

        // An empty shop id shows all four, from D down to A.
        prefs(UserData.PREFS).putString(UserData.SHOP_ID, "").commit();
        assertEquals("D\nd\n\nC\nc\n\nB\nb\n\nA\na", newsShown(start(null)));
    }

    @Test
    public void badNewsAnswerShowsTheConnectionToast() throws Exception {
        // "news" is an object instead of a list, which must end in the internetFailed toast
        // instead of a dialog.
        AppTestSupport.backend("{\"news\":{\"title\":\"not a list\"}}");
        start(null);
        idleUntil(() -> app().getString(R.string.internetFailed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void storedNewsThatAreDueAreShown() throws Exception {
        AppTestSupport.backend("{\"news\":[]}");
        prefs(UserData.PREFS).putString(UserData.SHOP_ID, "2").commit();
        // Only the first two rows are due. Each of the last five differs from the first row in one
        // field: venue list "1" without shop 2, start count 7 instead of 6, shown times 2 equal to
        // repeat count 2, already shown once this session, and repeat-every 0.
        storeNews("due", "", 3, 6, 2, 1, 0);
        storeNews("due here", "1,2", 1, 5, 1, 0, 0);
        storeNews("other shop", "1", 3, 6, 2, 1, 0);
        storeNews("off the cycle", "", 3, 7, 2, 1, 0);
        storeNews("shown enough", "", 3, 6, 2, 2, 0);
        storeNews("shown this session", "", 3, 6, 2, 1, 1);
        storeNews("no repeat", "", 0, 6, 2, 1, 0);
        assertEquals("due\ndue text\n\ndue here\ndue here text", newsShown(start(null)));
    }

    @Test
    public void newsPushShowsThePushedNews() throws Exception {
        AppTestSupport.backend("{\"news\":[]}");
        // push_head becomes the title line and extra_data the text line of the news dialog.
        Intent push = new Intent().putExtra("push_type", 4).putExtra("extra_data", "Free cookie today")
                .putExtra("push_head", "Hello");
        assertEquals("Hello\nFree cookie today", newsShown(start(push)));
    }

    private static void sendReview(Intent push) throws Exception {
        final MainActivity activity = start(push);
        // The review dialog also appears only after start-up work runs, so the test waits for its
        // tag.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("REVIEW_DIALOG_FRAGMENT") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("REVIEW_DIALOG_FRAGMENT")).getDialog();
        List<RatingBar> ratings = find(dialog.getWindow().getDecorView(), RatingBar.class);
        // The first RatingBar is the meal rating and the second the service rating, as the
        // rate_meal 4 and rate_service 5 checks below expect.
        ratings.get(0).setRating(4);
        ratings.get(1).setRating(5);
        find(dialog.getWindow().getDecorView(), EditText.class).get(0).setText("Tasty");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void reviewPushPostsTheReviewAndThanks() throws Exception {
        final BackendServer backend = AppTestSupport.backend("{\"news\":[]}");
        // The count from before the test is noted so that only the review this test posts is read.
        final int before = backend.getReviews().size();
        sendReview(new Intent().putExtra("push_type", 3).putExtra("extra_data", "order-42"));
        idleUntil(() -> app().getString(R.string.thank_you_for_review).equals(ShadowToast.getTextOfLatestToast()));

        JsonNode review = backend.getReviews().get(before);
        // The push's extra_data is sent as the review's order_id.
        assertEquals("order-42", review.get("order_id").asText());
        assertEquals(4.0, review.get("rate_meal").asDouble(), 0);
        assertEquals(5.0, review.get("rate_service").asDouble(), 0);
        assertEquals("Tasty", review.get("comment").asText());
    }

    @Test
    public void refusedReviewShowsTheConnectionToast() throws Exception {
        BackendServer backend = AppTestSupport.backend("{\"news\":[]}");
        int before = backend.getReviews().size();
        // Without extra_data the push carries no order id. The backend stores a review only when
        // order_id is text and answers 400 otherwise, so the count stays the same and the app
        // shows internetFailed.
        sendReview(new Intent().putExtra("push_type", 3));
        idleUntil(() -> app().getString(R.string.internetFailed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, backend.getReviews().size());
    }
}
