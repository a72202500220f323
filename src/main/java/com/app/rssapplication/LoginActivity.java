/*
 * Drives a two-stage login against SOAP services. On start, Checklogin sends the phone's device ID
 * to CheckLogin. A "Failed" result opens registration; any other result is kept as the only user
 * ID allowed to sign in. A Login click checks the fields, compares the typed ID with that value,
 * then runs ChkUserId. ChkUserId sends the ID and password and reads back a role name. Only the
 * roles "Nagar" and "Shakha" go on to ChkMblCon, which asks a second endpoint whether this device
 * is linked to the user; "true" opens MainActivity. The typed text is saved to SharedPreferences
 * on pause and restored on resume.
 */
package com.app.rssapplication;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LoginActivity extends AppCompatActivity {

    /**
     * Namespace, preference file and key names. The SOAP action strings below are formed as
     * namespace plus method name.
     */
    private static final String NAMESPACE = "http://tempuri.org/",PREFS_NAME = "preferences",PREF_UNAME = "Username";
    private static final String METHOD_NAME_CHKLOGIN = "CheckLogin",SOAP_ACTION_CHKLOGIN = "http://tempuri.org/CheckLogin";
    /**
     * URL serves CheckLogin and CheckUserid; URL1 serves only ChkMblConnected in MblConChk.
     */
    private static final String URL1 = "https://soap-two.example/Service.asmx?wsdl",URL = "https://soap-one.example/Service.asmx";
    private static final int PERMISSION_CALLBACK_CONSTANT = 100,REQUEST_PERMISSION_SETTING = 101;
    private static final String METHOD_NAME_ChkUserID = "CheckUserid",METHOD_NAME_CHKMBLCONN = "ChkMblConnected";
    private static final String SOAP_ACTION_ChkUserID = "http://tempuri.org/CheckUserid";
    private static final String SOAP_ACTION_CHKMBLCONN = "http://tempuri.org/ChkMblConnected";
    private static final String PREF_PASSWORD = "Password";

    /**
     * Shared by the UI thread and the background tasks. Each task reads fields the previous step
     * wrote, so the steps must run in order.
     */
    EditText Luserid,Lpwd;
    String Userid,DeviceId,StrResult,LoginUserId,DvcName;
    String ChkResult;
    Button Login;
    private boolean sentToSettings = false;

    private SharedPreferences permissionStatus;

    private final String
            DefaultUnameValue = "",
            DefaultPasswordValue = "";
    String Pwd;
    private String
            UnameValue,
            PasswordValue;
    /**
     * Requested together in onCreate; only READ_PHONE_STATE is checked afterwards, before reading
     * the device ID.
     */
    String[] permissionsRequired = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Luserid=findViewById(R.id.log_userid);
        Lpwd=findViewById(R.id.log_pwd);
        Login=findViewById(R.id.login);
        // Upper-cases the ID as it is typed, so the exact-match comparison with LoginUserId sees
        // upper-case text.
        Luserid.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        // The request does not block. On a first run, Checklogin can start before READ_PHONE_STATE
        // is granted; it then gets an empty device ID and returns "Failed".
        ActivityCompat.requestPermissions(this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);


        // The device check runs once per creation; with no network it is skipped, and LoginUserId
        // stays null until the activity is created again.
        if (isNetworkAvailable()==true){
            new Checklogin().execute();
        }
        else {
            Toast t = Toast.makeText(LoginActivity.this, "Please Check Your Network Connection", Toast.LENGTH_LONG);

            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }

        // Stores the device model for other screens via Model.
        DvcName=Build.MODEL;
        Model.setDeviceModel(DvcName);

        Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()==true){
                    Userid=Luserid.getText().toString();
                    Pwd=Lpwd.getText().toString();

                    // Checks run in order: both fields empty, then the ID, then the password, and
                    // only then the ID match. While LoginUserId is null, equals returns false, so
                    // the user sees "Please Enter Your Login UserId" even when the ID is correct.
                    if (Userid.isEmpty() && Pwd.isEmpty()) {
                        Toast t = Toast.makeText(LoginActivity.this, "Enter User Name and Password", Toast.LENGTH_LONG);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                        Luserid.requestFocus();
                    }
                    else if (Userid.isEmpty()) {
                        Toast t = Toast.makeText(LoginActivity.this, "Enter User Name", Toast.LENGTH_LONG);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                        Luserid.requestFocus();
                    }
                    else if (Pwd.isEmpty()) {
                        Toast t = Toast.makeText(LoginActivity.this, "Enter Password", Toast.LENGTH_LONG);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                        Lpwd.requestFocus();
                    }
                    else if (Userid.equals(LoginUserId))
                    {
                        // Userid and Pwd were just copied from the fields; ChkUserId reads them
                        // from those fields on its worker thread.
                        new ChkUserId().execute();
                    }
                    else{
                        Toast.makeText(LoginActivity.this,"Please Enter Your Login UserId", Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Toast.makeText(LoginActivity.this, "Please Check Your Network Connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Saves both fields' current text, password included, under PREFS_NAME. commit writes
     * synchronously before onPause returns.
     */
    private void savePreferences() {
        SharedPreferences settings=getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
        SharedPreferences.Editor editor=settings.edit();

        UnameValue=Luserid.getText().toString();
        PasswordValue=Lpwd.getText().toString();


        editor.putString(PREF_UNAME,UnameValue);
        editor.putString(PREF_PASSWORD,PasswordValue);

        editor.commit();
    }


    /**
     * Fills both fields from storage, or with empty strings when nothing is saved. Because
     * onResume runs after onCreate, this overwrites any text present at creation.
     */
    private void loadPreferences(){
        SharedPreferences settings=getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
        UnameValue=settings.getString(PREF_UNAME, DefaultUnameValue);
        PasswordValue=settings.getString(PREF_PASSWORD, DefaultPasswordValue);

        Luserid.setText(UnameValue);
        Lpwd.setText(PasswordValue);
    }

    @Override
    public void onPause() {
        super.onPause();
        savePreferences();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPreferences();
    }

    /**
     * Returns false when there is no active network (getActiveNetworkInfo gives null) or when it
     * is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Resolves the device ID and asks the server which user ID this device belongs to. The result
     * goes into StrResult and, on success, LoginUserId.
     */
    private class Checklogin extends AsyncTask<Void,Void,String> {
        private final ProgressDialog pdLogin =new ProgressDialog(LoginActivity.this);
        @Override
        public void onPreExecute() {
           super.onPreExecute();
            // Only shows the spinner; the network call in doInBackground still runs even when
            // offline and then fails into "Failed".
            if (isNetworkAvailable()==false){
                Toast.makeText(LoginActivity.this, "Please check your Network Connection" ,Toast.LENGTH_LONG).show();

            }
            else {
              pdLogin.setMessage("Authenticating Device...");
                pdLogin.setCancelable(false);
                pdLogin.show();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Get Device ID
                TelephonyManager tMgr =(TelephonyManager)LoginActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
                // Without READ_PHONE_STATE the ID is forced empty, which the check below turns
                // into "Failed".
                if (ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    DeviceId="";

                } else {
                    DeviceId = tMgr.getDeviceId();
                    Model.setDeviceId(DeviceId);
                }

                // The device ID is sent as the DeviceId property in a SOAP 1.1 envelope in .NET
                // style; the reply is read as a single primitive string.
                SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_CHKLOGIN);
                Request.addProperty("DeviceId",DeviceId);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(Request);

                HttpTransportSE Transport = new HttpTransportSE(URL);
                Transport.call(SOAP_ACTION_CHKLOGIN, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                StrResult = response.toString();


            } catch (Exception e) {
                StrResult="Failed";
                e.printStackTrace();
            }

            // Overrides any server reply, so a device with no readable ID always goes to
            // registration.
            if (DeviceId == null || DeviceId.equals("")) {
                StrResult="Failed";
            }
            return StrResult;
        }

        @Override
        protected void onPostExecute(String strResult) {
            if(pdLogin.isShowing()){
               pdLogin.dismiss();
            }
            // Reads the field rather than the parameter; both hold the same value here.
            if (StrResult.equals("Failed"))
            {
                Intent intent=new Intent(LoginActivity.this,RegistrationActivity.class);
                startActivity(intent);
            }
            else
            {
                // Any reply other than "Failed" is taken as the expected user ID and checked by
                // the Login click.
                Model.setLoginUsername(StrResult);
                LoginUserId= Model.getLoginUsername();
            }
        }
    }

    /**
     * Sends the typed ID and password and maps the server's reply, a role name or an error text,
     * to the next step.
     */
    private class ChkUserId extends AsyncTask<Void,Void,String> {
        private final ProgressDialog pdLogin = new ProgressDialog(LoginActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLogin.setCancelable(false);
            pdLogin.show();
            // The message is set after show(); ProgressDialog updates the text it is already
            // showing.
            pdLogin.setMessage("Please Wait...");

        }

        @Override
        protected String doInBackground(Void... voids) {
            // Userid and Pwd are read here on the worker thread, as the click handler last set
            // them.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ChkUserID);
            request.addProperty("UserID",Userid);
            request.addProperty("Password",Pwd);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            try {
                transport.call(SOAP_ACTION_ChkUserID, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                ChkResult=response.toString();

            } catch (Exception e) {
                // On a transport error the exception message becomes the result, or the text
                // "null" when it has none, and the final else branch of onPostExecute shows it.
                e.printStackTrace();
                ChkResult=String.valueOf(e.getMessage());
            }
            return ChkResult;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pdLogin.isShowing()){
                pdLogin.dismiss();
            }
            // Recorded for every reply, including refusals and errors, before the role is checked.
            Model.setUserID(Userid);

            // Exact, case-sensitive matches. Only "Nagar" and "Shakha" go on to the device check,
            // each also storing the user ID under that role in Model. Every other listed role is
            // refused, and an unlisted reply is shown as a toast.
            if ( ChkResult.equals("Vibhag"))
            {
                Toast.makeText(LoginActivity.this, " You are not Allow for Login", Toast.LENGTH_LONG).show();
            }
            else if (ChkResult.equals("Mahanagar"))
            {
                Toast.makeText(LoginActivity.this, " You are not Allow for Login", Toast.LENGTH_LONG).show();
            }
            else if (ChkResult.equals("District"))
            {
                Toast.makeText(LoginActivity.this, " You are not Allow for Login", Toast.LENGTH_LONG).show();
            }
            else if (ChkResult.equals("Taluka"))
            {
                Toast.makeText(LoginActivity.this, " You are not Allow for Login", Toast.LENGTH_LONG).show();
            }
            else if (ChkResult.equals("Mandal"))
            {
                Toast.makeText(LoginActivity.this, " You are not Allow for Login", Toast.LENGTH_LONG).show();
            }
            else if (ChkResult.equals("Gam"))
            {
                Toast.makeText(LoginActivity.this, " You are not Allow for Login", Toast.LENGTH_LONG).show();
            }
            else if (ChkResult.equals("GamShakha"))
            {
                Toast.makeText(LoginActivity.this, " You are not Allow for Login", Toast.LENGTH_LONG).show();
            }
            else if (ChkResult.equals("GNNagar"))
            {
                Toast.makeText(LoginActivity.this, " You are not Allow for Login", Toast.LENGTH_LONG).show();
            }
            else if (ChkResult.equals("GNVasti"))
            {
                Toast.makeText(LoginActivity.this, " You are not Allow for Login", Toast.LENGTH_LONG).show();
            }
            else if (ChkResult.equals("GNShakha"))
            {
                Toast.makeText(LoginActivity.this, " You are not Allow for Login", Toast.LENGTH_LONG).show();
            }
            else if (ChkResult.equals("Bhag"))
            {
                Toast.makeText(LoginActivity.this, " You are not Allow for Login", Toast.LENGTH_LONG).show();
            }
            else if (ChkResult.equals("Nagar"))
            {
                Model.setNagar(Userid);
                new ChkMblCon().execute();
            }
            else if (ChkResult.equals("Vasti"))
            {
                Toast.makeText(LoginActivity.this, " You are not Allow for Login", Toast.LENGTH_LONG).show();
            }
            else if (ChkResult.equals("Shakha"))
            {
                Model.setShakha(Userid);
                new ChkMblCon().execute();
            }
            else if(result.equals("Please Enter Valid User ID")){
                // These two server texts also move the focus to the field they name.
                Toast t = Toast.makeText(LoginActivity.this,result,Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
               Luserid.requestFocus();
            }
            else if(result.equals("Please Enter Valid Password")){
                Toast t = Toast.makeText(LoginActivity.this,result,Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                Lpwd.requestFocus();
            }
            else {
                Toast t = Toast.makeText(LoginActivity.this, result, Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }

        }
    }

    /**
     * Runs the device-link check off the UI thread. The answer passes through the mResult field
     * rather than the task's return value.
     */
    private class ChkMblCon extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            // MblConChk blocks on the network call and fills mResult before it returns.
            MblConChk();
            return mResult;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Only the exact string "true" opens MainActivity; "false", other replies and error
            // messages all show the contact message.
            if (mResult.equals("true")) {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
            }
            else
            {
                Toast t = Toast.makeText(LoginActivity.this, "Plz Contact to Your Relivant Adhikari to Authenticat Your Device ", Toast.LENGTH_LONG);

                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }
        }
    }

    /**
     * Written by MblConChk on the worker thread and read in onPostExecute after doInBackground has
     * finished.
     */
    String mResult;
    /**
     * Sends the device ID from Checklogin and the typed user ID to ChkMblConnected on URL1. On
     * failure, mResult holds the exception message, or "null" when there is none.
     */
    private void MblConChk(){
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_CHKMBLCONN);
        request.addProperty("DeviceId",DeviceId);
        request.addProperty("Userid",Userid);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE ht = new HttpTransportSE(URL1);
        try {
            ht.call(SOAP_ACTION_CHKMBLCONN, envelope);
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            mResult = response.toString();
        }
        catch (Exception e) {
          mResult=String.valueOf(e.getMessage());
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // Closes this activity and every activity below it in the task, so Back leaves the app
        // instead of returning to an earlier screen.
        finishAffinity();
    }
}
