/*
 * Robolectric tests drive the settings screen the way a user reaches it, through MainActivity's
 * settings button, while TestSupport runs the stub news server around each test. The helpers
 * scroll the settings RecyclerView until a row's view holder exists before they click it, and
 * TestSupport.follow turns each intent a click started into a real activity. The tests check which
 * screen each row and header button opens, that the two notification switches are stored through
 * Setting, that logout removes the stored User, and that the three information pages show their
 * string resources.
 */
package com.LanroDor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.models.Setting;
import com.LanroDor.models.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings, changing the country, and the about us, privacy and support us pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer();
    }

    /** Settings as the user reaches it: MainActivity's btnsetting, rows loaded. */
    private static SettingActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnsetting).performClick();
        SettingActivity s = TestSupport.follow(main, SettingActivity.class);
        // The rows arrive after the activity is set up, so open returns only once the adapter has
        // items and row() has positions to scroll to.
        TestSupport.waitFor(() -> s.mAdapter.getItemCount() > 0);
        return s;
    }

    private static View row(SettingActivity s, int i) {
        RecyclerView list = s.findViewById(R.id.settingsListRecyclerView);
        // scrollToPosition only asks for a layout, so a holder for an off-screen position is null
        // until waitFor has idled the main looper through a layout pass.
        list.scrollToPosition(i);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static SwitchCompat sw(SettingActivity s, int i) {
        return row(s, i).findViewById(R.id.setting_switch);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void eachRowAndButtonOpensItsScreen() {
        SettingActivity s = open();
        // The array is indexed by adapter position, and null means a tap there starts no activity:
        // position 0 is the ad row, and 4 and 5 are the switch rows.
        Class<?>[] go = {null, CountriesActivity.class, ListSourcesActivity.class, LocalACtivity.class, null, null,
                SupportusActivity.class, PrivacyActivity.class, AboutusActivity.class};
        assertEquals(go.length, s.mAdapter.getItemCount());
        assertEquals(1, s.mAdapter.getItemViewType(0)); // the ad row (GONE, never on screen)
        for (int i = 1; i < go.length; i++) {
            row(s, i).performClick();
            // getNextStartedActivity removes the intent it returns, so each row's check sees only
            // its own click, and a row that starts nothing gives null to match the null in go.
            Intent next = shadowOf(s).getNextStartedActivity();
            assertEquals("row " + i, go[i] == null ? null : go[i].getName(),
                    next == null ? null : next.getComponent().getClassName());
        }
        int[] buttons = {R.id.btnsources, R.id.btnsupportus, R.id.btnprivacy, R.id.btnaboutus};
        // Each button is paired with the row that opens the same screen; for example, btnsupportus
        // goes with row 6, so follow must find SupportusActivity and fails on any other class.
        int[] rowOfButton = {2, 6, 7, 8};
        for (int i = 0; i < buttons.length; i++) {
            s.findViewById(buttons[i]).performClick();
            TestSupport.follow(s, (Class<? extends android.app.Activity>) go[rowOfButton[i]]);
        }
    }

    @Test
    public void notificationSwitchesKeepTheirState() {
        SettingActivity s = open();
        assertTrue(sw(s, 4).isChecked());
        sw(s, 4).performClick();
        row(s, 5).performClick(); // a tap on the row flips its switch too
        // A second SettingActivity reads the switches back from storage, so unchecked switches
        // here show that both taps were saved and not only drawn.
        SettingActivity again = open();
        assertFalse(sw(again, 4).isChecked());
        assertFalse(sw(again, 5).isChecked());
        // Row 4 maps to setting id 5, as the last two lines show by turning row 4 back on and
        // finding checkSetting(5, ...) true, and row 5 maps to id 6.
        assertFalse(Setting.checkSetting(5, s, true));
        assertFalse(Setting.checkSetting(6, s, true));
        sw(again, 4).performClick();
        assertTrue(Setting.checkSetting(5, s, false));
    }

    @Test
    public void logoutRemovesUserAndOpensMain() {
        SettingActivity s = open();
        User u = new User();
        u.setId("7");
        u.setName("Sara");
        u.setEmail("sara@example.test");
        // A user is stored first so that the null after logout shows a removal.
        User.updateUserAccount(u, s);
        s.findViewById(R.id.btnlogout).performClick();
        assertNull(User.getUser(s));
        TestSupport.follow(s, MainActivity.class);
    }

    @Test
    public void infoRowsShowTheirPages() {
        SettingActivity s = open();
        row(s, 6).performClick();
        // follow builds each page from the intent that the row started, and text reads that page's
        // R.id.text view.
        assertEquals(s.getString(R.string.page_support_text), text(TestSupport.follow(s, SupportusActivity.class), R.id.text));
        row(s, 7).performClick();
        assertEquals(s.getString(R.string.page_privacy_text), text(TestSupport.follow(s, PrivacyActivity.class), R.id.text));
        row(s, 8).performClick();
        assertEquals(s.getString(R.string.page_about_text), text(TestSupport.follow(s, AboutusActivity.class), R.id.text));
    }
}
