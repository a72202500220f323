/*
 * Drives LoginActivity on Robolectric's phone through the Phone helpers, which start the service
 * with its starting data and set the device id before a screen opens. The tests cover reading the
 * id registered to the device, sending an unregistered device to registration, the order of the
 * form's refusals, refusal by level or because the device now belongs to another id, reaching
 * MainActivity, and keeping typed text across pause and resume.
 */
package com.app.rssapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void startsAndFindsTheIdRegisteredToTheDevice() throws Exception {
        // loginScreen returns once the device check has filled LoginUserId, so the id asserted
        // below is already set.
        LoginActivity login = Phone.loginScreen(Phone.NAGAR_DEVICE);
        assertNotNull(login.findViewById(R.id.log_userid));
        assertNotNull(login.findViewById(R.id.log_pwd));
        assertEquals("NAGAR1", login.LoginUserId);
        // The shadow records the last permission request, which must include READ_PHONE_STATE.
        assertTrue(Arrays.asList(shadowOf(login).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void anUnregisteredDeviceOpensRegistration() throws Exception {
        Phone.start(Phone.NEW_DEVICE);
        // No id is registered to NEW_DEVICE, so the device check starts RegistrationActivity,
        // which Phone.started waits for.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        Phone.started(login, RegistrationActivity.class);
    }

    @Test
    public void emptyFieldsAnotherIdAndAWrongPasswordAreRefused() throws Exception {
        LoginActivity login = Phone.loginScreen(Phone.NAGAR_DEVICE);
        // The checks come in this order: both fields empty, then the user id, then the password,
        // then an id other than the device's, then a wrong password for the device's own id. Each
        // case waits for its own toast before the next one starts.
        Phone.typeAndLogin(login, "", "");
        Phone.waitForToast("Enter User Name and Password");
        Phone.typeAndLogin(login, "", "nagar123");
        Phone.waitForToast("Enter User Name");
        Phone.typeAndLogin(login, "NAGAR1", "");
        Phone.waitForToast("Enter Password");
        Phone.typeAndLogin(login, "SHAKHA1", "shakha123");
        Phone.waitForToast("Please Enter Your Login UserId");
        Phone.typeAndLogin(login, "NAGAR1", "wrong");
        Phone.waitForToast("Please Enter Valid Password");
    }

    @Test
    public void aLevelAboveNagarMayNotLogIn() throws Exception {
        LoginActivity login = Phone.loginScreen(Phone.VIBHAG_DEVICE);
        Phone.typeAndLogin(login, "VIBHAG1", "vibhag123");
        Phone.waitForToast(" You are not Allow for Login");
    }

    @Test
    public void aDeviceRegisteredToAnotherIdMeanwhileIsRefused() throws Exception {
        LoginActivity login = Phone.loginScreen(Phone.NAGAR_DEVICE);
        // Registering NAGAR2 on the same device id after the login screen has read NAGAR1 hands
        // the device to another id, so logging in as NAGAR1 is refused afterwards.
        Phone.register(Robolectric.setupActivity(RegistrationActivity.class),
                "Mohan Joshi", "mohan@example.com", "9988776655", "NAGAR2", "nagar456");
        Phone.waitForToast("Your Registration has been Done");
        Phone.typeAndLogin(login, "NAGAR1", "nagar123");
        Phone.waitForToast("Plz Contact to Your Relivant Adhikari to Authenticat Your Device ");
    }

    @Test
    public void nagarAndShakhaIdsReachTheMainScreen() throws Exception {
        assertNotNull(Phone.login(Phone.NAGAR_DEVICE, "NAGAR1", "nagar123"));
        // A successful login stores the id in Model, read back here through getNagar and below
        // through getShakha.
        assertEquals("NAGAR1", Model.getNagar());
        assertNotNull(Phone.login(Phone.SHAKHA_DEVICE, "SHAKHA1", "shakha123"));
        assertEquals("SHAKHA1", Model.getShakha());
    }

    @Test
    public void theTypedIdAndPasswordAreKeptAcrossPauseAndResume() throws Exception {
        Phone.start(Phone.NAGAR_DEVICE);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.Luserid.setText("NAGAR1");
        login.Lpwd.setText("nagar123");
        // Walks the full pause, stop, restart, start and resume path without recreating the
        // activity, so the same EditText objects are read back.
        controller.pause().stop().restart().start().resume();
        assertEquals("NAGAR1", login.Luserid.getText().toString());
        assertEquals("nagar123", login.Lpwd.getText().toString());
    }
}
