/*
 * Exercises RegistrationActivity on a new device, with the service freshly started before each
 * test. The tests cover the field checks in form order, refusals by the service, a registration
 * that leads back to login with the new id, and failures that must not appear as the device limit
 * or as a completed registration.
 */
package com.app.rssapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {
    private RegistrationActivity registration;

    @Before
    public void openOnANewPhone() throws Exception {
        Phone.start(Phone.NEW_DEVICE);
        registration = Robolectric.setupActivity(RegistrationActivity.class);
    }

    @Test
    public void eachFieldIsChecked() throws Exception {
        Phone.register(registration, "", "", "", "", "");
        assertEquals("Enter your name", registration.personname.getError().toString());
        Phone.waitForToast("Please Fill Required Data");
        Phone.register(registration, "Mohan Joshi", "", "", "", "");
        assertEquals("Enter your email id", registration.email.getError().toString());
        Phone.register(registration, "Mohan Joshi", "mohan@example", "", "", "");
        // An email with no dot after the @ puts its error on the input layout, while an empty
        // email puts it on the field itself.
        assertEquals("Enter valid Email ID", registration.inputLayoutemail.getError().toString());
        Phone.register(registration, "Mohan Joshi", "mohan@example.com", "", "", "");
        assertEquals("Enter Mobile No.", registration.mobile.getError().toString());
        // Nine digits are refused, and the ten-digit number below passes.
        Phone.register(registration, "Mohan Joshi", "mohan@example.com", "998877665", "", "");
        assertEquals("Enter Proper Number", registration.mobile.getError().toString());
        Phone.register(registration, "Mohan Joshi", "mohan@example.com", "9988776655", "", "");
        assertEquals("Enter User Id", registration.userid.getError().toString());
        Phone.register(registration, "Mohan Joshi", "mohan@example.com", "9988776655", "NAGAR2", "");
        assertEquals("Enter Password", registration.pwd.getError().toString());
    }

    @Test
    public void aLevelAboveNagarAWrongPasswordAndAnIdAtItsDeviceLimitAreRefused() throws Exception {
        Phone.register(registration, "Mohan Joshi", "mohan@example.com", "9988776655", "VIBHAG1", "vibhag123");
        Phone.waitForToast(" You are not Allow for Registration");
        Phone.register(registration, "Mohan Joshi", "mohan@example.com", "9988776655", "NAGAR2", "wrong");
        Phone.waitForToast("Invalid User Name or Password");
        // NAGAR1 is already registered to NAGAR_DEVICE in the starting data, and the service
        // allows it no further device.
        Phone.register(registration, "Mohan Joshi", "mohan@example.com", "9988776655", "NAGAR1", "nagar123");
        Phone.waitForToast("No More Devices Allow for this UserId");
    }

    @Test
    public void aGoodFormRegistersTheDeviceAndReturnsToLogin() throws Exception {
        Phone.register(registration, "Mohan Joshi", "mohan@example.com", "9988776655", "NAGAR2", "nagar456");
        Phone.waitForToast("Your Registration has been Done");
        Phone.started(registration, LoginActivity.class);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // A fresh login screen on the same device now finds NAGAR2 as its registered id.
        Phone.waitUntil(() -> login.LoginUserId != null);
        assertEquals("NAGAR2", login.LoginUserId);
    }

    @Test
    public void aFailedDeviceLimitCheckIsNotShownAsTheLimit() throws Exception {
        Phone.register(registration, "Mohan Joshi", "mohan@example.com", "9988776655", "NAGAR2", "nagar456");
        // Waits for ChkResult without running the looper, then cuts off the service so the calls
        // after the first check fail. The retry toast must then appear instead of the limit
        // message.
        while (registration.ChkResult == null) {
            Thread.sleep(10);
        }
        Phone.cutOff();
        Phone.waitForToast("Please Try Again Later");
    }

    @Test
    public void aRegistrationTheServiceRefusesIsNotShownAsDone() throws Exception {
        // With the phone-state permission withdrawn after the screen opened, registration fails,
        // and no screen may start afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Phone.register(registration, "Mohan Joshi", "mohan@example.com", "9988776655", "NAGAR2", "nagar456");
        Phone.waitForToast("Please Try Again Later");
        assertNull(shadowOf(registration).getNextStartedActivity());
    }
}
