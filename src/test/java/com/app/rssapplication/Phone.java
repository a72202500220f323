package com.app.rssapplication;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.tempuri.Service;

/** Test helper: the phone the app runs on (Robolectric's), with the service replacement started. */
final class Phone {
    /**
     * In the service's starting data, these phones belong to NAGAR1, SHAKHA1 and VIBHAG1.
     * NEW_DEVICE belongs to no one.
     */
    static final String NAGAR_DEVICE = "356938035643809", SHAKHA_DEVICE = "356938035643817",
            VIBHAG_DEVICE = "356938035643825", NEW_DEVICE = "356938035643833";

    private Phone() {
    }

    /** Starts the service with its starting data; the phone's id is deviceId and READ_PHONE_STATE is granted. */
    static void start(String deviceId) throws Exception {
        // Each start restores the starting data and ends any cutOff.
        Service.start();
        Application app = RuntimeEnvironment.getApplication();
        // This is granted before any activity starts, since the id is read at startup.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
    }

    /** Runs the main looper, as the phone does, until the condition holds (the app's AsyncTasks run meanwhile). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The timeout uses wall-clock time, because the AsyncTasks run on real background threads
        // while the looper is idled.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // idle runs the results the tasks have posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Lets a second pass on the phone, drawing the screen's frames as it goes (animations run as they are drawn). */
    static void runFrames(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws when the width or height is 0, so the activity must already
        // be laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Ten steps of 100 ms make one second of looper time.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            screen.draw(new Canvas(bitmap));
        }
        // This runs anything posted by the last draw.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitForToast(String text) throws InterruptedException {
        // Only the latest toast counts. If the expected text is already the latest, this returns
        // at once.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the activity starts the given screen, and returns the intent that starts it. */
    static Intent started(Activity activity, Class<? extends Activity> screen) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            // getNextStartedActivity consumes the intent. Intents for other screens are skipped
            // and lost.
            started[0] = shadowOf(activity).getNextStartedActivity();
            return started[0] != null && started[0].getComponent() != null
                    && started[0].getComponent().getClassName().equals(screen.getName());
        });
        return started[0];
    }

    /** LoginActivity once its device check has answered. */
    static LoginActivity loginScreen(String deviceId) throws Exception {
        start(deviceId);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        waitUntil(() -> login.LoginUserId != null);
        return login;
    }

    static void typeAndLogin(LoginActivity login, String userId, String password) {
        login.Luserid.setText(userId);
        login.Lpwd.setText(password);
        login.Login.performClick();
    }

    /** Logs in through LoginActivity and opens the MainActivity it starts. */
    static MainActivity login(String deviceId, String userId, String password) throws Exception {
        return mainScreen(deviceId, userId, password).get();
    }

    /** The same, with the controller that recreates MainActivity as turning the phone does. */
    static ActivityController<MainActivity> mainScreen(String deviceId, String userId, String password) throws Exception {
        LoginActivity login = loginScreen(deviceId);
        typeAndLogin(login, userId, password);
        // MainActivity is built from LoginActivity's own intent, so its extras carry over.
        Intent main = started(login, MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /** Cuts the phone off from the service: its calls are refused until the service starts again. */
    static void cutOff() throws IOException {
        // The ephemeral loopback port is closed at once, so connections to it are refused. HTTPS
        // calls through that proxy port fail.
        try (ServerSocket closed = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /** Chooses a drawer item, as a tap on it does, and returns the screen then shown in the frame. */
    static Fragment choose(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // This runs the fragment transaction now, so the frame holds the new screen when it is
        // read.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Picks a day in the date picker that the button opens. */
    static void pickDate(View button, int year, int month, int day) {
        button.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month counts from 0.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle delivers the date-set callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the registration form (name, email, mobile, user id, password) and sends it. */
    static void register(RegistrationActivity registration, String... form) {
        // The form values go in the order name, email, mobile, user id, password.
        registration.personname.setText(form[0]);
        registration.email.setText(form[1]);
        registration.mobile.setText(form[2]);
        registration.userid.setText(form[3]);
        registration.pwd.setText(form[4]);
        registration.reg.performClick();
    }
}
