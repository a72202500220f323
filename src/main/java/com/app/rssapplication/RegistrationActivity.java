/*
 * Registers a user and device through a chain of three SOAP calls, each in its own AsyncTask and
 * each started from the previous task's onPostExecute. A click validates the form and copies its
 * values into fields, which the background tasks read. ChkUserId sends the id and password to
 * CheckUserid and gets back a level name. Accepted levels start ChkMaxMblReg, which asks
 * isAllowedMblReg whether another device may register. On "true", Register sends the profile to
 * RegisterUser. On "Success", the values are stored in Model and LoginActivity opens. One
 * SpotsDialog is shared by the chain.
 */
package com.app.rssapplication;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import dmax.dialog.SpotsDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RegistrationActivity extends AppCompatActivity {
    Button reg;
    EditText userid, personname, email, mobile, pwd;
    TextInputLayout inputLayoutemail;

    private static final String URL = "https://admin.service-one.example/Service.asmx?wsdl";
    /**
     * Used only by ChkUserId; the other two calls go to URL.
     */
    private static final String URL1 = "https://gp.service-two.example/Service.asmx";

    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String SOAP_ACTION_RegUser = "http://tempuri.org/RegisterUser";
    private static final String METHOD_NAME_RegUser = "RegisterUser";


    private static final String SOAP_ACTION_CHK_MOB_CON = "http://tempuri.org/CheckMobileCon";
    private static final String METHOD_NAME_CHK_MOB_CON = "CheckMobileCon";

    private static final String SOAP_ACTION_MOB_REG = "http://tempuri.org/RegisterMobile";
    private static final String METHOD_NAME_MOB_REG = "RegisterMobile";


    private static final String SOAP_ACTION_CHK_MAX_MBL_REG = "http://tempuri.org/isAllowedMblReg";
    private static final String METHOD_NAME_CHK_MAX_MBL_REG = "isAllowedMblReg";


    private static final String SOAP_ACTION_ChkUserID = "http://tempuri.org/CheckUserid";
    private static final String METHOD_NAME_ChkUserID = "CheckUserid";

    /**
     * DeviceId is filled in Register. strResult, ChkResult and mResult hold the replies of
     * Register, ChkUserId and ChkMaxRegMbl respectively. Each holds the exception message when its
     * call fails.
     */
    String DeviceId, strResult, ChkResult, DvcName;
    String Name, Email, Mobile, UserID, Password;
    String mResult;
    /**
     * Shared by the tasks. ChkUserId shows it and dismisses it when done, ChkMaxMblReg dismisses
     * it if still showing, and Register shows it again.
     */
    public SpotsDialog dialog;
    int rachna;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        inputLayoutemail = findViewById(R.id.input_layout_email);


        userid = findViewById(R.id.edt_userid);
        personname = findViewById(R.id.edt_name);
        email = findViewById(R.id.edt_email);
        mobile = findViewById(R.id.edt_phone);
        pwd = findViewById(R.id.edt_pwd);
        reg = findViewById(R.id.btn_reg);
        // Letters typed into the user id are upper-cased as entered, so UserID is sent in upper
        // case.
        userid.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        dialog = new SpotsDialog(this, R.style.Custom);

        // The device model is stored in Model and later sent as Devicename.
        DvcName = Build.MODEL;
        Model.setDeviceModel(DvcName);

        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isNetworkAvailable()) {
                    Toast.makeText(RegistrationActivity.this, "Plz check your connection", Toast.LENGTH_SHORT).show();
                } else {
                    // && stops at the first failing check, in the order name, email, phone, user
                    // id, password. Only that field gets an error, and later fields are not
                    // checked.
                    if (validateName() && validateEmail() && validatePhone() && validateUserID() && validatePassword()) {
                        // Copied on the UI thread before the task starts, because the background
                        // code reads these fields rather than the EditTexts.
                        Name = personname.getText().toString();
                        Email = email.getText().toString();
                        Mobile = mobile.getText().toString();
                        UserID = userid.getText().toString();
                        Password = pwd.getText().toString();
                        new ChkUserId().execute();
                    } else {
                        Toast.makeText(RegistrationActivity.this, "Please Fill Required Data", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private boolean validateName() {
        if (personname.getText().toString().trim().isEmpty()) {
            personname.setError("Enter your name");
            personname.requestFocus();
            return false;
        }
        return true;
    }

    private boolean validatePhone() {
        if (mobile.getText().toString().trim().isEmpty()) {
            mobile.setError("Enter Mobile No.");
            mobile.requestFocus();
            return false;
        }
        // The length is counted on the untrimmed text with no upper bound. For example, "12345"
        // fails, while any ten or more characters pass.
        if (mobile.getText().toString().length() < 10) {
            mobile.setError("Enter Proper Number");
            mobile.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * An empty address puts the error on the EditText. A malformed one puts it on the
     * TextInputLayout, and a valid one clears the layout's error. Unlike the other validators,
     * this one does not request focus.
     */
    private boolean validateEmail() {
        String email1 = email.getText().toString().trim();
        if (email1.isEmpty()) {
            email.setError("Enter your email id");
            return false;
        } else if (isValidEmail(email1)) {
            inputLayoutemail.setErrorEnabled(false);
        } else {
            inputLayoutemail.setError("Enter valid Email ID");
            return false;
        }
        return true;

    }

    private static boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    private boolean validateUserID() {
        if (userid.getText().toString().trim().isEmpty()) {
            userid.setError("Enter User Id");
            userid.requestFocus();
            return false;
        }
        return true;
    }

    private boolean validatePassword() {
        if (pwd.getText().toString().trim().isEmpty()) {
            pwd.setError("Enter Password");
            pwd.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * Makes a blocking network call, so it must run off the main thread; here it is called from
     * ChkMaxMblReg.doInBackground. The result goes into mResult rather than being returned.
     */
    private void ChkMaxRegMbl() {

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_CHK_MAX_MBL_REG);
        request.addProperty("Userid", UserID);


        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(request);


        HttpTransportSE httpTransport = new HttpTransportSE(URL);

        try {
            httpTransport.call(SOAP_ACTION_CHK_MAX_MBL_REG, soapEnvelope);

            // The cast expects a simple value. Any other reply throws, and the catch stores that
            // exception's message in mResult.
            SoapPrimitive response1 = (SoapPrimitive) soapEnvelope.getResponse();

            mResult = response1.toString();

        } catch (Exception e) {

            mResult = String.valueOf(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // Finishes this activity and every activity below it in the task, so back leaves the app
        // instead of returning to an earlier screen.
        finishAffinity();

    }

    private class Register extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setCancelable(false);
            dialog.show();
            dialog.setMessage("Please Wait...");
        }


        @Override
        protected String doInBackground(String... strings) {
            try {

                TelephonyManager telephoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                // Without the phone state permission the device id is sent empty

                if (ActivityCompat.checkSelfPermission(RegistrationActivity.this, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    DeviceId = "";

                } else {
                    // getDeviceId needs READ_PHONE_STATE, which is why it is reached only in the
                    // granted branch.
                    DeviceId = telephoneManager.getDeviceId();
                }

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_RegUser);
                request.addProperty("Name", Name);
                request.addProperty("Email", Email);
                request.addProperty("Mobile", Mobile);
                request.addProperty("UserID", UserID);
                request.addProperty("DeviceId", DeviceId);
                request.addProperty("Devicename", DvcName);

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(request);


                HttpTransportSE httpTransport = new HttpTransportSE(URL);
                httpTransport.debug = true;
                httpTransport.call(SOAP_ACTION_RegUser, soapEnvelope);

                SoapPrimitive response1 = (SoapPrimitive) soapEnvelope.getResponse();

                strResult = response1.toString();


            } catch (Exception e) {

                e.printStackTrace();
                strResult = String.valueOf(e.getMessage());
            }

            return strResult;
        }

        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Model is updated and login opened only on the exact reply "Success". Any other
            // reply, including an exception message, ends with the retry toast.
            if (strResult.equals("Success")) {
                Toast.makeText(RegistrationActivity.this, "Your Registration has been Done", Toast.LENGTH_LONG).show();

                Model.setName(Name);
                Model.setEmail(Email);
                Model.setMobile(Mobile);
                Model.setUserID(UserID);

                // This activity is not finished, so LoginActivity opens on top of it.
                Intent i = new Intent(RegistrationActivity.this, LoginActivity.class);
                startActivity(i);
            } else {
                Toast.makeText(RegistrationActivity.this, "Please Try Again Later", Toast.LENGTH_LONG).show();
            }
        }
    }

    private class ChkMaxMblReg extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... s) {
            // ChkRegMbl writes mResult as a side effect, and that value is returned so
            // onPostExecute can read it.
            ChkMaxRegMbl();
            return mResult;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // There are three outcomes. "true" continues to Register, "false" shows a centred
            // limit message, and anything else, such as an exception message, asks the user to
            // retry.
            if (mResult.equals("true")) {
                new Register().execute();

            } else if (mResult.equals("false")) {
                Toast chk = Toast.makeText(RegistrationActivity.this, "No More Devices Allow for this UserId", Toast.LENGTH_LONG);
                chk.setGravity(Gravity.CENTER,0,0);
                chk.show();
            } else {
                Toast.makeText(RegistrationActivity.this, "Please Try Again Later", Toast.LENGTH_LONG).show();
            }
        }
    }

    private class ChkUserId extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setCancelable(false);
            dialog.show();
            dialog.setMessage("Please Wait...");
        }


        @Override
        protected String doInBackground(Void... voids) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ChkUserID);

            request.addProperty("UserID", UserID);
            request.addProperty("Password", Password);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);


            // Sent to the second service, unlike the other two calls.
            HttpTransportSE httpTransport = new HttpTransportSE(URL1);
            try {
                httpTransport.call(SOAP_ACTION_ChkUserID, soapEnvelope);

                SoapPrimitive response1 = (SoapPrimitive) soapEnvelope.getResponse();
                ChkResult = response1.toString();

            } catch (Exception e) {

                e.printStackTrace();
                ChkResult = String.valueOf(e.getMessage());
            }
            return ChkResult;
        }

        // Only "Nagar" and "Shakha" level ids may go on to register a device
        protected void onPostExecute(String s) {

            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // ChkResult is matched exactly against each level name. For example, "Nagar" stores
            // UserID with setRachna and "Shakha" stores it with setShakha, and both then start
            // ChkMaxMblReg. The other listed names show a refusal toast.
            if (ChkResult.equals("Vibhag")) {
                Toast.makeText(RegistrationActivity.this, " You are not Allow for Registration", Toast.LENGTH_LONG).show();

            } else if (ChkResult.equals("Mahanagar")) {
                Toast.makeText(RegistrationActivity.this, "You are not Allow for Registration", Toast.LENGTH_LONG).show();
            } else if (ChkResult.equals("District")) {
                Toast.makeText(RegistrationActivity.this, "You are not Allow for Registration", Toast.LENGTH_LONG).show();
            } else if (ChkResult.equals("Taluka")) {
                Toast.makeText(RegistrationActivity.this, "You are not Allow for Registration", Toast.LENGTH_LONG).show();
            } else if (ChkResult.equals("Mandal")) {
                Toast.makeText(RegistrationActivity.this, "You are not Allow for Registration", Toast.LENGTH_LONG).show();
            } else if (ChkResult.equals("Gam")) {
                Toast.makeText(RegistrationActivity.this, "You are not Allow for Registration", Toast.LENGTH_LONG).show();
            } else if (ChkResult.equals("GamShakha")) {
                Toast.makeText(RegistrationActivity.this, "You are not Allow for Registration", Toast.LENGTH_SHORT).show();
            } else if (ChkResult.equals("GNNagar")) {
                Toast.makeText(RegistrationActivity.this, "You are not Allow for Registration", Toast.LENGTH_LONG).show();
            } else if (ChkResult.equals("GNVasti")) {
                Toast.makeText(RegistrationActivity.this, "You are not Allow for Registration", Toast.LENGTH_LONG).show();
            } else if (ChkResult.equals("GNShakha")) {
                Toast.makeText(RegistrationActivity.this, "You are not Allow for Registration", Toast.LENGTH_LONG).show();
            } else if (ChkResult.equals("Bhag")) {
                Toast.makeText(RegistrationActivity.this, "You are not Allow for Registration", Toast.LENGTH_LONG).show();
            } else if (ChkResult.equals("Nagar")) {
                Model.setRachna(UserID);
                new ChkMaxMblReg().execute();
            } else if (ChkResult.equals("Vasti")) {
                Toast.makeText(RegistrationActivity.this, "You are not Allow for Registration", Toast.LENGTH_LONG).show();
            } else if (ChkResult.equals("Shakha")) {

                Model.setShakha(UserID);
                new ChkMaxMblReg().execute();
            } else {
                // Any unlisted reply, including an exception message, is treated as bad
                // credentials and returns focus to the user id field.
                userid.requestFocus();
                Toast.makeText(RegistrationActivity.this, "Invalid User Name or Password", Toast.LENGTH_LONG).show();
            }
        }
    }
}
