/*
 * Covers the monthly report screen reached from the drawer: the shakha and week lists a nagar or
 * shakha id gets, the month button, the checks on Show, and the table of days with its averages.
 * Reports are first saved through the Shakha Vrut screen. The expected weeks are rebuilt here from
 * the calendar as each Wednesday of the month, formatted the way the screen shows them.
 */
package com.app.rssapplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MasikVrutFragmentTest {

    /** Opens Masik Vrut from the drawer, once its shakha list has loaded. */
    static MasikVrutFragment open(MainActivity main) throws InterruptedException {
        MasikVrutFragment masik = (MasikVrutFragment) Phone.choose(main, R.id.nav_mVrut);
        // The shakha spinner's adapter marks that its load has answered, and the tests read the
        // lists only after that.
        Phone.waitUntil(() -> masik.spinshakha.getAdapter() != null);
        return masik;
    }

    static List<LocalDate> wednesdaysOfThisMonth() {
        List<LocalDate> wednesdays = new ArrayList<>();
        // Steps from the first of the current month one day at a time until the month changes. For
        // February 2021 this yields the 3rd, 10th, 17th and 24th.
        for (LocalDate day = LocalDate.now().withDayOfMonth(1); day.getMonth() == LocalDate.now().getMonth();
                day = day.plusDays(1)) {
            if (day.getDayOfWeek() == DayOfWeek.WEDNESDAY) {
                wednesdays.add(day);
            }
        }
        return wednesdays;
    }

    static String format(String pattern, LocalDate day) {
        // Converts the day at local midnight to a Date so SimpleDateFormat can format it. A
        // leading space in the pattern, as in " dd-MMM-yyyy", matches the week items.
        return new SimpleDateFormat(pattern).format(Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aNagarIdChoosesAShakhaAndAWednesdayOfThisMonth() throws Exception {
        MasikVrutFragment masik = open(Phone.login(Phone.NAGAR_DEVICE, "NAGAR1", "nagar123"));
        assertEquals(Arrays.asList("--- Select Shakha ---", "Ganesh Shakha", "Shivaji Shakha", "Vivekanand Shakha"),
                ShakhaVrutFragmentTest.items(masik.spinshakha));
        List<String> weeks = new ArrayList<>(Arrays.asList("Select Week"));
        for (LocalDate wednesday : wednesdaysOfThisMonth()) {
            weeks.add(format(" dd-MMM-yyyy", wednesday));
        }
        assertEquals(weeks, ShakhaVrutFragmentTest.items(masik.spinweek));
        assertEquals(format("MMM-yyyy", LocalDate.now()), masik.monthbtn.getText().toString());
        // DatePicker months start at zero, so 5 picks June and the button shows Jun-2020.
        Phone.pickDate(masik.monthbtn, 2020, 5, 1);
        assertEquals("Jun-2020", masik.monthbtn.getText().toString());

        // Show checks the shakha first and the week second, each with its own toast.
        masik.show.performClick();
        Phone.waitForToast("Please Select Shakha");
        masik.spinshakha.setSelection(1);
        masik.show.performClick();
        Phone.waitForToast("Please Select Week");
    }

    @Test
    public void aWeekShowsEachSavedDayAndTheAverages() throws Exception {
        MainActivity main = Phone.login(Phone.NAGAR_DEVICE, "NAGAR1", "nagar123");
        ShakhaVrutFragment vrut = ShakhaVrutFragmentTest.open(main);
        LocalDate wednesday = wednesdaysOfThisMonth().get(0);
        // Saves eight days starting at the month's first Wednesday. The eighth day is the next
        // Wednesday, which lies outside the chosen week, so the table below has seven rows.
        for (int i = 0; i <= 7; i++) {
            vrut.date.setText(format("dd-MM-yyyy", wednesday.plusDays(i)));
            vrut.sShakha.setSelection(2);
            // Day i saves tarun 10 + i, baal i, shishu i % 3 and abhyagat 0. Yog is not typed and
            // comes back as tarun plus baal, which is 10 + 2i.
            ShakhaVrutFragmentTest.fill(vrut, String.valueOf(10 + i), String.valueOf(i), String.valueOf(i % 3), "0");
            vrut.Save.performClick();
            // A save clears the tarun field, which marks it done before the next day is entered.
            Phone.waitUntil(() -> vrut.eTarun.getText().length() == 0);
        }

        MasikVrutFragment masik = open(main);
        masik.spinshakha.setSelection(2);
        masik.spinweek.setSelection(1);
        masik.show.performClick();
        RecyclerView table = masik.getView().findViewById(R.id.recycler_view);
        Phone.waitUntil(() -> table.getAdapter() != null);
        table.getAdapter().notifyDataSetChanged();
        // Four seconds of main looper time let the table lay out its rows after the change notice,
        // so getChildCount sees all of them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(7, table.getChildCount());
        for (int i = 0; i < 7; i++) {
            android.view.View row = table.getChildAt(i);
            assertEquals(Arrays.asList(format("dd-MMM", wednesday.plusDays(i)), String.valueOf(10 + i),
                    String.valueOf(i), String.valueOf(10 + 2 * i), String.valueOf(i % 3), "0"),
                    Arrays.asList(text(row, R.id.tvdate), text(row, R.id.tvtarun), text(row, R.id.tvbal),
                            text(row, R.id.tvyog), text(row, R.id.tvshishu), text(row, R.id.tvabhyagat)));
        }
        assertEquals(Arrays.asList("Date", "Tarun", "Baal", "Yog", "Shishu", "Abhyagat"), Arrays.asList(
                masik.tv1.getText().toString(), masik.tv2.getText().toString(), masik.tv3.getText().toString(),
                masik.tv4.getText().toString(), masik.tv5.getText().toString(), masik.tv6.getText().toString()));
        // Over the seven days, tarun is 91 / 7 = 13, baal 21 / 7 = 3 and yog 112 / 7 = 16. Shishu
        // is 6 / 7 ≈ 0.86, shown as 1, and abhyagat is 0.
        assertEquals(Arrays.asList("Average", "13", "3", "16", "1", "0"), Arrays.asList(
                masik.avg.getText().toString(), masik.taavg.getText().toString(), masik.baavg.getText().toString(),
                masik.yoavg.getText().toString(), masik.shiavg.getText().toString(), masik.abyavg.getText().toString()));
    }

    @Test
    public void aShakhaIdSeesItsOwnShakhaAndAWeekWithNoReportHasNoData() throws Exception {
        MasikVrutFragment masik = open(Phone.login(Phone.SHAKHA_DEVICE, "SHAKHA1", "shakha123"));
        // A shakha id gets only its own shakha with no placeholder, so it picks a week and presses
        // Show without a shakha step.
        assertEquals(Arrays.asList("Ganesh Shakha"), ShakhaVrutFragmentTest.items(masik.spinshakha));
        masik.spinweek.setSelection(1);
        masik.show.performClick();
        Phone.waitForToast("No Data Found");
    }

    @Test
    public void aMonthWithFourWednesdaysListsFourWeeks() throws Exception {
        MainActivity main = Phone.login(Phone.SHAKHA_DEVICE, "SHAKHA1", "shakha123");
        open(main);
        // The fragment's calendar is set before the fragment is attached, so its week list is
        // built for February 2021 rather than the current month. The open call above only puts a
        // screen in the frame for this one to replace.
        MasikVrutFragment masik = new MasikVrutFragment();
        masik.mcurrentDate.set(2021, Calendar.FEBRUARY, 1);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.frame, masik).commitNow();
        assertEquals(Arrays.asList("Select Week", " 03-Feb-2021", " 10-Feb-2021", " 17-Feb-2021", " 24-Feb-2021"),
                ShakhaVrutFragmentTest.items(masik.spinweek));
    }

    @Test
    public void withoutTheServiceShowFindsNoDataAlsoWhenThePhoneTurns() throws Exception {
        ActivityController<MainActivity> main = Phone.mainScreen(Phone.SHAKHA_DEVICE, "SHAKHA1", "shakha123");
        // The service is cut off before the screen opens, so its first load fails. Show then
        // answers with no data, and after recreation the load fails again.
        Phone.cutOff();
        MasikVrutFragment masik = (MasikVrutFragment) Phone.choose(main.get(), R.id.nav_mVrut);
        Phone.waitForToast("No Data Found, Plz Try Later ");
        masik.spinweek.setSelection(1);
        masik.show.performClick();
        Phone.waitForToast("No Data Found");
        masik.show.performClick();
        main.recreate();
        Phone.waitForToast("No Data Found, Plz Try Later ");
    }
}
