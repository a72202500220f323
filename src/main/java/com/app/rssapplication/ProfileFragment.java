/*
 * Shows the current user's profile. onCreateView binds four TextViews, reads the user id and
 * device id from Model, and starts a Detail task. Detail checks connectivity and shows a progress
 * dialog on the UI thread, then calls the ViewProfile SOAP method on a background thread. It
 * copies the nested reply into the fragment's Name, Email, Phone and user fields. onPostExecute
 * then writes those fields into the views when strError is "Success". The connectivity check only
 * chooses between a toast and the dialog; the task still goes on to doInBackground either way.
 */
package com.app.rssapplication;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ProfileFragment extends Fragment {
    private static final String URL = "https://admin.service-one.example/Service.asmx?wsdl";
    private static final String NAMESPACE = "http://tempuri.org/";

    private static final String SOAP_ACTION_VIEWPROFILE = "http://tempuri.org/ViewProfile";
    private static final String METHOD_NAME_VIEWPROFILE = "ViewProfile";

    /**
     * Bound in onCreateView. They are written only by Detail.onPostExecute, after the fragment has
     * been checked to still be added.
     */
    TextView name, email, phone, userid;
    String UserId;
    String Deviceid;
    String strError;
    /**
     * Written on the background thread by Detail.doInBackground and read back on the UI thread in
     * onPostExecute. They pass the parsed profile between the two steps.
     */
    String Name, Email, Phone, user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        name = rootView.findViewById(R.id.tv_name);
        email = rootView.findViewById(R.id.tv_email);
        phone = rootView.findViewById(R.id.tv_ph);
        userid = rootView.findViewById(R.id.tv_id);

        // Read each time the view is created and sent as the Userid and Deviceid request
        // properties.
        UserId = Model.getUserID();
        Deviceid = Model.getDeviceId();
        // A fresh task is needed for each view creation because an AsyncTask instance can be
        // executed only once.
        new Detail().execute();
        return  rootView;
    }
    /**
     * Returns false both when there is no active network (null info) and when one exists but is
     * not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    private class Detail extends AsyncTask<Void,Void,String>{
        /**
         * Built with the hosting activity when the task object is created in onCreateView, while
         * the fragment is still attached.
         */
        ProgressDialog dialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(!isNetworkAvailable()) {
                Toast.makeText(getActivity(), "Please check your Network Connection", Toast.LENGTH_SHORT).show();
            }
            else {
                dialog.setMessage("Loading Data...");
                dialog.setCancelable(false);
                dialog.show();
            }

        }

        @Override
        protected String doInBackground(Void... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_VIEWPROFILE);
            request.addProperty("Userid", UserId);
            request.addProperty("Deviceid", Deviceid);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 encode the request in the form ASP.NET ASMX services expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);


            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            httpTransport.debug = true;
            try {
                httpTransport.call(SOAP_ACTION_VIEWPROFILE, soapEnvelope);

                SoapObject response1 = (SoapObject) soapEnvelope.getResponse();
                // The profile is reached by position. The code takes property 1 of the result,
                // then property 0, then property 0 again. Fields inside that record are read as 0
                // = name, 1 = email, 2 = phone, 3 = user id.
                response1 = (SoapObject) response1.getProperty(1);

                int last = response1.getPropertyCount();

                // A count of zero means the reply has no record, so the index lookups below are
                // skipped.
                if (last > 0) {

                    SoapObject response2 = (SoapObject) response1.getProperty(0);
                    SoapObject r1 = (SoapObject) response2.getProperty(0);

                    Name = r1.getProperty(0).toString();
                    // ksoap2 renders an empty element as "anyType{}". Mapping it to "" makes the
                    // view show a blank instead of that text. The same applies to the three fields
                    // below.
                    if (Name.equals("anyType{}")) {
                        Name = "";
                    }

                    Email = r1.getProperty(1).toString();
                    if (Email.equals("anyType{}")) {
                        Email = "";
                    }

                    Phone = r1.getProperty(2).toString();
                    if (Phone.equals("anyType{}")) {
                        Phone = "";
                    }

                    user = r1.getProperty(3).toString();
                    if (user.equals("anyType{}")) {
                        user = "";
                    }


                    // This marker is what makes onPostExecute fill the views. On an exception,
                    // strError becomes the exception message instead; String.valueOf turns a null
                    // message into "null".
                    strError = "Success";
                } else {
                    Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {

                e.printStackTrace();
                strError = String.valueOf(e.getMessage());
            }
            return strError;
        }
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismissed before the isAdded check, so the dialog closes even when the fragment has
            // been detached.
            if(dialog.isShowing()) {
                dialog.dismiss();
            }
            // Once the fragment is detached, getActivity can return null, so the result is
            // dropped.
            if (!isAdded()) {
                return;
            }
            if (strError.equals("Success")) {

                name.setText(Name);
                email.setText(Email);
                phone.setText(Phone);
                userid.setText(user);



            } else {
                // Reached for every result other than "Success", including an exception message.
                Toast.makeText(getActivity().getApplicationContext(), "No Data Found",Toast.LENGTH_LONG).show();
            }
        }

    }
}
