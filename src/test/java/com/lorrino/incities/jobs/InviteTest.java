/*
 * Drives the invite screens against a fake contacts provider and the test backend. Before each
 * test, Contacts is registered under the contacts authority and returns five fixed rows for any
 * query; the invite list then shows three of them, with numbers rewritten to a +country form.
 * Tests reach the list on either ViewPager page through contactList, read check boxes through
 * checks, and find started intents through Robolectric's shadows. The SMS path is checked end to
 * end by reading by reflection what the backend stored under invitations, and the WhatsApp path is
 * checked by the view intent it starts.
 */
package com.lorrino.incities.jobs;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.lorrino.incities.AppTest;
import com.lorrino.incities.R;
import com.lorrino.incities.backend.BackendServer;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.InviteActivity;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.fragment.InviteFragment;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: invite the phone's contacts by SMS through the backend, or one by one through WhatsApp. */
public class InviteTest extends AppTest {

    /** The device's contacts as the contacts provider gives them: sorted by name. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores projection, selection and sort and always returns the same five rows in name
         * order, with the three columns of the phone-number table. Amit and Anita carry numbers
         * that differ only by a leading 0 and a dash, Bob London has an international one and
         * Kiran a five-digit one.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER});
            cursor.addRow(new Object[]{1, "Amit", "98765 43210"});
            cursor.addRow(new Object[]{2, "Anita", "098765-43210"});
            cursor.addRow(new Object[]{3, "Bob London", "+44 20 7946 0958"});
            cursor.addRow(new Object[]{4, "Kiran", "12345"});
            cursor.addRow(new Object[]{5, "Meena", "09800000002"});
            return cursor;
        }

        /**
         * The remaining operations are not used by the tests: they report no type and change
         * nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void deviceContacts() {
        // Registers the provider under ContactsContract.AUTHORITY, so the app's contact queries in
        // every test reach the rows above.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
    }

    @Test
    public void drawerInviteSendsTheChosenContactsAfterContactsAreAllowed() throws Exception {
        // Signed in as RAVI_ID, the id the backend's invitation record must carry.
        signInRavi();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] contacts = {Manifest.permission.READ_CONTACTS};

        // Tapping Invite first asks for READ_CONTACTS instead of opening the invite screen.
        main.vNavigation.getMenu().performIdentifierAction(R.id.invite, 0);
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // A denial delivered with request code 302 must leave only a toast and start no
        // InviteActivity.
        main.onRequestPermissionsResult(302, contacts, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(context.getString(R.string.contacts_permission), ShadowToast.getTextOfLatestToast());
        assertNull(startedInvite(main));

        main.vNavigation.getMenu().performIdentifierAction(R.id.invite, 0);
        // The second attempt grants the permission on the application shadow before answering, so
        // any later permission check by the app also sees it granted.
        shadowOf(main.getApplication()).grantPermissions(contacts);
        main.onRequestPermissionsResult(302, contacts, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent next = startedInvite(main);

        // Built from the exact intent MainActivity produced, so its extras are the ones the app
        // really passes.
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, next).setup().get();
        RecyclerView list = contactList(invite, 0);
        // Waits for the three rows without asserting; the assertion that follows fails if they
        // never arrive.
        Screens.settle(2000, () -> list.getChildCount() == 3);
        // Only three of the five provider rows are listed, in provider order, and texts reads the
        // name and then the number of each row; the Anita and Kiran rows are not expected.
        assertEquals(Arrays.asList("Amit", "+919876543210", "Bob London", "+442079460958", "Meena", "+919800000002"),
                Screens.texts(list));

        // Rows 0 and 2 select the first and third listed contacts, whose normalised numbers appear
        // in that order in the sent record.
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        invite.findViewById(R.id.btnSend).performClick();
        // The screen finishes itself once the send succeeds.
        assertTrue(Screens.settle(10000, invite::isFinishing));
        assertEquals(context.getString(R.string.invitation_sent), ShadowToast.getTextOfLatestToast());
        List<JsonObject> sent = backendList("invitations");
        assertEquals(1, sent.size());
        assertEquals(RAVI_ID, sent.get(0).get("inviter").getAsString());
        // The numbers array is compared as its JSON text, so both order and format count.
        assertEquals("[\"+919876543210\",\"+919800000002\"]", sent.get(0).get("numbers").toString());
    }

    @Test
    public void searchNarrowsTheListSelectAllTakesTheShownRowsAndNoneChosenIsRefused() {
        InviteActivity invite = openInvite();
        RecyclerView list = contactList(invite, 0);
        Button selectAll = invite.findViewById(R.id.btnSelectAll);

        ((EditText) invite.findViewById(R.id.searchContacts)).setText("MEE");
        assertTrue(Screens.settle(3000, () -> list.getChildCount() == 1));
        assertEquals(Arrays.asList("Meena", "+919800000002"), Screens.texts(list));
        // Select all on the filtered list checks only the shown row and flips the button's label
        // to deselect.
        selectAll.performClick();
        assertEquals(context.getString(R.string.invitebtndeselectAll), selectAll.getText().toString());

        ((EditText) invite.findViewById(R.id.searchContacts)).setText("");
        assertTrue(Screens.settle(3000, () -> list.getChildCount() == 3));
        // With the filter cleared, only Meena, the third row, stays checked, so select all took
        // only the rows shown at the time.
        assertEquals(Arrays.asList(false, false, true), checks(list));

        selectAll.performClick();
        // The condition never holds, so this just lets 200 ms of queued work run before the label
        // and boxes are read.
        Screens.settle(200, () -> false);
        assertEquals(context.getString(R.string.invitebtnselectAll), selectAll.getText().toString());
        assertEquals(Arrays.asList(false, false, false), checks(list));
        // With nothing checked, send is refused with a toast and the screen stays open.
        invite.findViewById(R.id.btnSend).performClick();
        assertEquals(context.getString(R.string.no_contact_selected), ShadowToast.getTextOfLatestToast());
        assertFalse(invite.isFinishing());
    }

    @Test
    public void whatsAppTabOpensTheInviteLinkForOneContact() {
        // The invite link comes from the stored invite_url preference, and the expected message
        // ends with it.
        GlobalUtils.getPreferenceEditor(context)
                .putString("invite_url", "http://incities.example/invite?referralid=" + RAVI_ID).commit();
        InviteActivity invite = openInvite();
        ((ViewPager) invite.findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView list = contactList(invite, 1);
        Screens.settle(2000, () -> list.getChildCount() == 3);
        // The send and select-all bar is hidden on this page, where each row has its own invite
        // button.
        assertEquals(View.GONE, invite.findViewById(R.id.buttonView).getVisibility());

        // The second row is Bob London, so the link carries that number in +44 form.
        list.getChildAt(1).findViewById(R.id.btnInvite).performClick();
        Intent whatsApp = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        // The text is invite_message, then the usrName extra between spaces, then invite_message1
        // and the link.
        assertEquals("https://api.whatsapp.com/send?phone=+442079460958&text=" + context.getString(R.string.invite_message)
                        + " Ravi " + context.getString(R.string.invite_message1) + "http://incities.example/invite?referralid=" + RAVI_ID,
                whatsApp.getData().toString());
    }

    /** The InviteActivity intent among those the screen started (the others ask permissions). */
    private static Intent startedInvite(MainActivity main) {
        // Drains the started-activity queue in order, skipping the permission intents, and returns
        // null when no InviteActivity intent is queued; each call consumes what it reads.
        Intent next;
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && InviteActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** InviteActivity as MainActivity starts it once contacts are allowed. */
    private InviteActivity openInvite() {
        // The usrName extra is the name the WhatsApp message quotes.
        Intent intent = new Intent(context, InviteActivity.class).putExtra("invites", "invites").putExtra("usrName", "Ravi");
        return Robolectric.buildActivity(InviteActivity.class, intent).setup().get();
    }

    private static RecyclerView contactList(InviteActivity invite, int page) {
        for (androidx.fragment.app.Fragment fragment : invite.getSupportFragmentManager().getFragments()) {
            // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so
            // the tag tells the SMS page (0) from the WhatsApp page (1).
            if (fragment instanceof InviteFragment && ("android:switcher:" + R.id.viewPager + ":" + page).equals(fragment.getTag())) {
                return fragment.getView().findViewById(R.id.followRv);
            }
        }
        // Thrown when no fragment carries the tag for that page.
        throw new AssertionError("No contacts page " + page);
    }

    /**
     * Reads the check box of each laid-out child, so the list covers only the rows currently on
     * screen, from top to bottom.
     */
    private static List<Boolean> checks(RecyclerView list) {
        List<Boolean> checks = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            checks.add(((CheckBox) list.getChildAt(i).findViewById(R.id.btnCheck)).isChecked());
        }
        return checks;
    }

    /** What the backend recorded under one of its lists; it answers no request that reads them back. */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> backendList(String name) throws Exception {
        // Walks running, then store, then the named field by plain reflection, the same chain the
        // feed tests use.
        Field running = BackendServer.class.getDeclaredField("running");
        running.setAccessible(true);
        Object server = running.get(null);
        Field store = server.getClass().getDeclaredField("store");
        store.setAccessible(true);
        Object state = store.get(server);
        Field list = state.getClass().getDeclaredField(name);
        list.setAccessible(true);
        // The copy is taken while holding the store's monitor, so it cannot interleave with code
        // synchronizing on the same store, and callers get a snapshot they can read without
        // locking.
        synchronized (state) {
            return new ArrayList<>((List<JsonObject>) list.get(state));
        }
    }
}
