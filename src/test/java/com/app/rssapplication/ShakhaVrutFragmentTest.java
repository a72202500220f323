/*
 * Covers the daily report screen: the shakha, karyakram and utsav lists by id level, today's date
 * with no later day allowed, how ticks and counts react to each other, the checks on Save, and
 * saving a report and reading it back for its day. The helpers open the screen once both main
 * lists have adapters, read a spinner's items as strings, fill the four typed counts, and tick
 * Utsav until its list is ready.
 */
package com.app.rssapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShakhaVrutFragmentTest {

    /** Logs in and opens Shakha Vrut from the drawer, once its lists have loaded. */
    static ShakhaVrutFragment open(MainActivity main) throws Exception {
        ShakhaVrutFragment vrut = (ShakhaVrutFragment) Phone.choose(main, R.id.nav_sVrut);
        // The screen counts as open only once both spinners have adapters, since their lists
        // arrive from loads.
        Phone.waitUntil(() -> vrut.sShakha.getAdapter() != null && vrut.sDainik.getAdapter() != null);
        return vrut;
    }

    static ShakhaVrutFragment openAsNagar() throws Exception {
        return open(Phone.login(Phone.NAGAR_DEVICE, "NAGAR1", "nagar123"));
    }

    static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Items are compared through toString, so any adapter item type works.
            items.add(spinner.getAdapter().getItem(i).toString());
        }
        return items;
    }

    /**
     * Yog is not filled here, because the screen computes it from tarun and baal.
     */
    static void fill(ShakhaVrutFragment vrut, String tarun, String baal, String shishu, String abhyagat) {
        vrut.eTarun.setText(tarun);
        vrut.eBal.setText(baal);
        vrut.eShishu.setText(shishu);
        vrut.eAbhyagat.setText(abhyagat);
    }

    static void tickUtsav(ShakhaVrutFragment vrut) throws InterruptedException {
        vrut.chkUtsav.performClick();
        // Ticking Utsav loads its list and enables the spinner, and both must hold before a test
        // selects an utsav.
        Phone.waitUntil(() -> vrut.sUtsav.getAdapter() != null && vrut.sUtsav.isEnabled());
    }

    @Test
    public void aNagarIdGetsEveryShakhaTheKaryakramsAndToday() throws Exception {
        ShakhaVrutFragment vrut = openAsNagar();
        assertEquals(Arrays.asList("--- Select Shakha ---", "Ganesh Shakha", "Shivaji Shakha", "Vivekanand Shakha"),
                items(vrut.sShakha));
        assertEquals(Arrays.asList("--- Select Karyakram ---", "Khel", "Bauddhik", "Charcha", "Katha"),
                items(vrut.sDainik));
        assertFalse(vrut.sUtsav.isEnabled());
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), vrut.date.getText().toString());
        vrut.date.performClick();
        // The picker's latest day must lie within the last minute, so a future date cannot be
        // chosen.
        long latest = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMaxDate();
        assertTrue(latest <= System.currentTimeMillis() && latest > System.currentTimeMillis() - 60000);
    }

    @Test
    public void aShakhaIdGetsItsOwnShakhaAndSavesAndReadsBackItsReport() throws Exception {
        ShakhaVrutFragment vrut = open(Phone.login(Phone.SHAKHA_DEVICE, "SHAKHA1", "shakha123"));
        // A shakha id sees only its own shakha, so Save goes through without a selection being
        // made.
        assertEquals(Arrays.asList("Ganesh Shakha"), items(vrut.sShakha));
        fill(vrut, "20", "10", "4", "2");
        vrut.Save.performClick();
        Phone.waitForToast("Successfully Save Data");
        vrut.viewdate.performClick();
        // Reading back fills yog as tarun plus baal, 20 + 10 = 30, so waiting for that value marks
        // the load as done.
        Phone.waitUntil(() -> vrut.eYog.getText().toString().equals("30"));
        assertEquals("20", vrut.eTarun.getText().toString());
    }

    @Test
    public void utsavSubhasitAmrutAndYogFollowTheForm() throws Exception {
        ShakhaVrutFragment vrut = openAsNagar();
        tickUtsav(vrut);
        assertEquals("--- Select Utsav ---", vrut.sUtsav.getAdapter().getItem(0));
        // Unticking Utsav disables its spinner again.
        vrut.chkUtsav.performClick();
        assertFalse(vrut.sUtsav.isEnabled());
        vrut.chkSubhasit.performClick();
        // Subhasit and Amrut exclude each other: ticking one unticks the other, in both
        // directions.
        vrut.chkAmrut.performClick();
        assertFalse(vrut.chkSubhasit.isChecked());
        vrut.chkSubhasit.performClick();
        assertFalse(vrut.chkAmrut.isChecked());
        vrut.eTarun.setText("12");
        vrut.eBal.setText("5");
        // 12 + 5 = 17 is written to yog as soon as both counts change.
        assertEquals("17", vrut.eYog.getText().toString());
        // An eleven-digit count is refused with a toast.
        vrut.eTarun.setText("99999999999");
        Phone.waitForToast("Invalid Value Please Provide Proper Value");
    }

    @Test
    public void saveChecksTheShakhaEachCountAndTheUtsav() throws Exception {
        ShakhaVrutFragment vrut = openAsNagar();
        // Save checks the shakha first, then tarun, baal, shishu and abhyagat in that order, and
        // last the utsav when Utsav is ticked. Each empty count gets an error asking for a number
        // or zero.
        vrut.Save.performClick();
        Phone.waitForToast("Please Select Shakha");
        vrut.sShakha.setSelection(1);
        vrut.Save.performClick();
        assertEquals("Enter Tarun Entry Or Zero", vrut.eTarun.getError().toString());
        fill(vrut, "12", "", "", "");
        vrut.Save.performClick();
        assertEquals("Enter Baal Entry Or Zero", vrut.eBal.getError().toString());
        fill(vrut, "12", "5", "", "");
        vrut.Save.performClick();
        assertEquals("Enter Shishu Entry Or Zero", vrut.eShishu.getError().toString());
        fill(vrut, "12", "5", "3", "");
        vrut.Save.performClick();
        assertEquals("Enter Abhyagat Entry Or Zero", vrut.eAbhyagat.getError().toString());
        tickUtsav(vrut);
        vrut.sShakha.setSelection(1);
        fill(vrut, "12", "5", "3", "1");
        vrut.Save.performClick();
        Phone.waitForToast("Please Select Utsav");
    }

    @Test
    public void aReportWithNoOnePresentAndAnActivityTickedIsNotSaved() throws Exception {
        ShakhaVrutFragment vrut = openAsNagar();
        vrut.sShakha.setSelection(1);
        fill(vrut, "0", "0", "0", "0");
        // With every count zero and Geet ticked, Save is refused and nothing is stored, which the
        // read-back below confirms with no data.
        vrut.chkGeet.performClick();
        vrut.Save.performClick();
        Phone.waitForToast("Plz Do As per Msg Show");
        vrut.sShakha.setSelection(1);
        vrut.viewdate.performClick();
        Phone.waitForToast("No Data Found");
    }

    @Test
    public void aSavedReportIsReadBackForItsDay() throws Exception {
        ShakhaVrutFragment vrut = openAsNagar();
        // Month 0 is January, so the date field shows 01-01-2020.
        Phone.pickDate(vrut.date, 2020, 0, 1);
        assertEquals("01-01-2020", vrut.date.getText().toString());
        tickUtsav(vrut);
        vrut.sShakha.setSelection(2);
        vrut.sDainik.setSelection(2);
        vrut.sUtsav.setSelection(3);
        fill(vrut, "12", "5", "3", "1");
        vrut.chkGeet.performClick();
        vrut.chkPrahar.performClick();
        vrut.chkAmrut.performClick();
        vrut.eVishesh.setText("Guru Dakshina");
        vrut.Save.performClick();
        Phone.waitForToast("Successfully Save Data");
        // A successful save clears the counts and the ticks.
        assertEquals("", vrut.eTarun.getText().toString());
        assertFalse(vrut.chkGeet.isChecked());

        vrut.sShakha.setSelection(2);
        vrut.viewdate.performClick();
        // The read-back fills the form asynchronously, so waiting on both spinner positions makes
        // sure it has arrived.
        Phone.waitUntil(() -> vrut.sUtsav.getSelectedItemPosition() == 3 && vrut.sDainik.getSelectedItemPosition() == 2);
        assertEquals("Bauddhik", vrut.sDainik.getSelectedItem());
        // Position 3 of the utsav list and position 2 of the karyakram list are the saved choices,
        // read back here by name.
        assertEquals("Guru Purnima", vrut.sUtsav.getSelectedItem());
        assertEquals(Arrays.asList("12", "5", "17", "3", "1", "Guru Dakshina"), Arrays.asList(
                vrut.eTarun.getText().toString(), vrut.eBal.getText().toString(), vrut.eYog.getText().toString(),
                vrut.eShishu.getText().toString(), vrut.eAbhyagat.getText().toString(),
                vrut.eVishesh.getText().toString()));
        assertTrue(vrut.chkGeet.isChecked() && vrut.chkPrahar.isChecked() && vrut.chkAmrut.isChecked()
                && vrut.chkUtsav.isChecked());
        // Ticks that were not saved must stay clear after the read-back.
        assertFalse(vrut.chkBodh.isChecked() || vrut.chkSubhasit.isChecked() || vrut.chkDirgh.isChecked());
    }
}
