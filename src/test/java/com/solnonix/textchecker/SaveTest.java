/*
 * Robolectric tests for the Save history screen. Each test seeds preferences through launch, which
 * writes each row under its own mainKey/subKey pair and the row total under indexKey, then starts
 * Save from the app's launcher intent. The tests then drive the list, the buttons and the menu.
 * They check the views, the toasts, the clipboard, and the preferences the activity writes back,
 * read through row and storedCount.
 */
package com.solnonix.textchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    /** Stores the rows as the app keeps them, then starts Save as the launcher does. */
    private static Save launch(String... rows) {
        // Rows go into the application context's preferences before the activity is built, so Save
        // reads them during setup.
        Context context = RuntimeEnvironment.getApplication();
        for (int i = 0; i < rows.length; i++) {
            // Row i is kept in a preference file named mainKey plus i, under the key subKey plus
            // i. For example, "beta" at index 1 is stored under mainKey1/subKey1.
            context.getSharedPreferences("mainKey" + i, 0).edit().putString("subKey" + i, rows[i]).commit();
        }
        // The stored index is the number of rows, so launch("alpha", "beta") stores 2.
        context.getSharedPreferences("indexKey", 0).edit().putInt("index", rows.length).commit();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the manifest's launcher activity is not Save, so every test starts Save
        // the same way a user would.
        assertEquals(Save.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, resume and layout, so list children exist when tap calls
        // getChildAt.
        return Robolectric.buildActivity(Save.class, intent).setup().get();
    }

    private static ListView list(Save save) {
        return save.findViewById(R.id.lsv1b);
    }

    private static String countText(Save save) {
        return ((Button) save.findViewById(R.id.button103)).getText().toString();
    }

    private static String row(int i) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mainKey" + i, 0).getString("subKey" + i, null);
    }

    private static int storedCount() {
        // A missing count reads as -1, so a test can tell a count of 0 that was written from one
        // that never was.
        return RuntimeEnvironment.getApplication().getSharedPreferences("indexKey", 0).getInt("index", -1);
    }

    private static void tap(Save save, int position) {
        ListView list = list(save);
        // The position is passed as both the position and the row id. getChildAt only returns rows
        // that have been laid out, which the short lists used here satisfy.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void opensHistoryScreen() {
        Save save = launch("alpha", "beta");
        ActionBar bar = save.getSupportActionBar();
        Spanned title = (Spanned) bar.getTitle();
        assertEquals("Spell Check", title.toString());
        // The title must carry an opaque white ForegroundColorSpan, and the first span found is
        // checked.
        assertEquals(0xFFFFFFFF, title.getSpans(0, title.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        Toolbar toolbar = save.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertEquals(R.drawable.backarrow, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
        ListView list = list(save);
        assertEquals(2, list.getCount());
        assertEquals("beta", list.getItemAtPosition(1));
        // Row text colour is read from the first row view, which must be a TextView.
        assertEquals(0xFFFC4F13, ((TextView) list.getChildAt(0)).getCurrentTextColor());
        assertEquals("2", countText(save));
    }

    @Test
    public void countButtonShowsNinePlusFromNine() {
        // From nine stored rows upward, the count button shows "9+" rather than the number.
        assertEquals("9+", countText(launch("1", "2", "3", "4", "5", "6", "7", "8", "9")));
    }

    @Test
    public void tapSelectsRowAndCopiesIt() {
        Save save = launch("alpha", "beta");
        tap(save, 1);
        // selectedRow is read directly, so the test relies on that field being visible to the
        // package.
        assertEquals(1, save.selectedRow);
        ClipboardManager clipboard = (ClipboardManager) save.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("beta", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text copied to clipboard!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesSelectedRowAndRestoresKeys() {
        Save save = launch("alpha", "beta", "gamma");
        tap(save, 0);
        Button delete = save.findViewById(R.id.deleterowBtn);
        delete.performClick();
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list(save).getCount());
        // After row 0 is deleted, the remaining rows move down one key each, so "beta" moves from
        // mainKey1 to mainKey0.
        assertEquals("beta", row(0));
        assertEquals("gamma", row(1));
        assertEquals(2, storedCount());
        assertEquals("2", countText(save));
        // Deleting also changes the delete button's background to an opaque ColorDrawable of this
        // colour.
        assertEquals(0xFFFFB74D, ((ColorDrawable) delete.getBackground()).getColor());
    }

    @Test
    public void deleteWithoutValidSelectionRemovesNothing() {
        Save save = launch("alpha", "beta");
        Button delete = save.findViewById(R.id.deleterowBtn);
        delete.performClick();
        // The single "!" message is for a delete pressed with nothing selected.
        assertEquals("No Row Selected!", ShadowToast.getTextOfLatestToast());
        tap(save, 1);
        // This press removes "beta" and leaves "alpha".
        delete.performClick();
        // The selection stays on row 1, now past the end of the one-row list.
        delete.performClick();
        assertEquals("No Row Selected!!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list(save).getCount());
        assertEquals(1, storedCount());
    }

    @Test
    public void clearAllEmptiesList() {
        Save save = launch("alpha", "beta");
        ((android.view.ViewGroup) save.findViewById(R.id.deleterowBtn).getParent()).getChildAt(2).performClick();
        assertEquals("Cleared", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(save).getCount());
        assertEquals(0, storedCount());
        assertEquals("0", countText(save));
    }

    @Test
    public void homeArrowClosesScreen() {
        Save save = launch("alpha");
        // Selecting android.R.id.home should finish the activity.
        shadowOf(save).clickMenuItem(android.R.id.home);
        assertTrue(save.isFinishing());
    }

    @Test
    public void copyRowSaysCopiedThenCopiesSelectedRow() {
        Save save = launch("alpha", "beta");
        tap(save, 0);
        ClipboardManager clipboard = (ClipboardManager) save.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is preset so the following check proves that copyRow wrote "alpha" itself.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("other", "other"));
        save.copyRow(0);
        assertTrue(ShadowToast.showedToast("Copied"));
        assertEquals("alpha", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // copyRow only copies, so the list and the stored rows stay unchanged.
        assertEquals(2, list(save).getCount());
        assertEquals("alpha", row(0));
        assertEquals(2, storedCount());
    }
}
