/*
 * Checks MainActivity after a real login through LoginActivity: the toolbar and home fragment, the
 * drawer's items and the screens they open, the profile's contents, the chosen screen surviving
 * recreation while its load fails, back-button handling, and the logout dialog. Phone.runFrames
 * drives the drawer's animations, and Phone.waitUntil runs the main looper while loads answer.
 */
package com.app.rssapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsHomeAndTheDrawerOpensTheChosenScreen() throws Exception {
        MainActivity main = Phone.login(Phone.NAGAR_DEVICE, "NAGAR1", "nagar123");
        assertNotNull(((Toolbar) main.findViewById(R.id.toolbar)).getNavigationIcon());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof HomeFragment);
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // The first four drawer items must appear in exactly this order, so an item added above
        // them shifts these indexes.
        String[] titles = {"Shakha Vrut", "Masik Vrut", "Profile", "Logout"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], menu.getItem(i).getTitle().toString());
        }
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer opens with animation off, so it is fully open at once. Closing after a choice
        // animates, and runFrames lets that finish before the check.
        drawer.openDrawer(GravityCompat.START, false);
        ProfileFragment profile = (ProfileFragment) Phone.choose(main, R.id.nav_profile);
        Phone.runFrames(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // A load fills the profile's user id, so the test waits for it rather than reading it at
        // once.
        Phone.waitUntil(() -> profile.userid.getText().length() > 0);
    }

    @Test
    public void profileShowsWhatTheIdRegistered() throws Exception {
        MainActivity main = Phone.login(Phone.SHAKHA_DEVICE, "SHAKHA1", "shakha123");
        ProfileFragment profile = (ProfileFragment) Phone.choose(main, R.id.nav_profile);
        Phone.waitUntil(() -> profile.userid.getText().length() > 0);
        assertEquals("Suresh Shah", profile.name.getText().toString());
        // The email is expected empty for this id, while the name, phone and user id carry what it
        // registered.
        assertEquals("", profile.email.getText().toString());
        assertEquals("9123456780", profile.phone.getText().toString());
        assertEquals("SHAKHA1", profile.userid.getText().toString());
    }

    @Test
    public void theChosenScreenStaysWhenThePhoneTurnsWhileItsLoadFails() throws Exception {
        int[] items = {R.id.nav_sVrut, R.id.nav_profile, R.id.nav_mVrut};
        // Each failure toast pairs with the item at the same index. Shakha Vrut and Masik Vrut
        // report a failed list load, and Profile reports plain no data.
        String[] failures = {"No Data Found, Plz Try Later ", "No Data Found", "No Data Found, Plz Try Later "};
        for (int i = 0; i < items.length; i++) {
            ActivityController<MainActivity> main = Phone.mainScreen(Phone.NAGAR_DEVICE, "NAGAR1", "nagar123");
            // cutOff comes after login, so only the chosen screen's own load is refused. The
            // activity is then recreated, as when the phone turns.
            Phone.cutOff();
            Class<?> screen = Phone.choose(main.get(), items[i]).getClass();
            main.recreate();
            // Recreation must put the same fragment class back in the frame.
            assertEquals(screen, main.get().getSupportFragmentManager().findFragmentById(R.id.frame).getClass());
            Phone.waitForToast(failures[i]);
        }
    }

    @Test
    public void backClosesTheDrawerAndOtherwiseAsksForLogout() throws Exception {
        MainActivity main = Phone.login(Phone.NAGAR_DEVICE, "NAGAR1", "nagar123");
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back closes it, and runFrames lets the closing animation end
        // before the drawer's state is checked.
        main.onBackPressed();
        Phone.runFrames(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer closed, back shows a toast pointing to logout, and the activity keeps
        // running.
        main.onBackPressed();
        Phone.waitForToast("Please Logout For Exit");
        assertFalse(main.isFinishing());
    }

    @Test
    public void logoutAsksThenClosesTheApp() throws Exception {
        MainActivity main = Phone.login(Phone.NAGAR_DEVICE, "NAGAR1", "nagar123");
        Phone.choose(main, R.id.nav_logout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title and message keep their leading spaces, so these strings must match the dialog
        // text exactly.
        assertEquals("    Logout", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("      Do You Want To Logout?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(R.drawable.ic_log_out_warning,
                shadowOf(((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable()).getCreatedFromResId());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the click's dismissal run before the dialog's state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        Phone.choose(main, R.id.nav_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
