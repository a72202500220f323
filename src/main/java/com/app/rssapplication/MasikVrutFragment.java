/*
 * Loads shakha names and per-date counts (Tarun, Baal, Yog, Shishu, Abhyagat) from a SOAP service,
 * shows the rows in a RecyclerView and then fills in the averages. onCreateView reads the user's
 * ids from Model and starts GetSpinnerData, which calls selectShakha on a background thread to
 * fill ValAllShakha for the shakha spinner. The week spinner is built once from the Wednesdays of
 * the current month. The show button checks the selections, turns the week label into a yyyy-MM-dd
 * string and starts ShowData, which sends that string and the chosen shakha and builds mVrutList.
 * Fields such as Ngrshakha, WeekFormatedDate, ValAllShakha, mVrutList and strResult carry values
 * between the UI thread and these tasks.
 */
package com.app.rssapplication;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MasikVrutFragment extends Fragment {

    /**
     * Filled from Model in onCreateView; which of Nagar or Shakha equals UserId decides which
     * shakha list selectShakha fetches and which checks the show button applies.
     */
    String UserId, Nagar, Shakha;

    Spinner spinshakha, spinweek;
    private Adapter mAdapter;
    private RecyclerView recyclerView;
    private ArrayList<ViewModel> mVrutList;
    Button show, monthbtn;
    TextView shiavg, abyavg, taavg, baavg, yoavg, avg;
    TextView tv1, tv2, tv3, tv4, tv5, tv6;

    /**
     * Written on the background thread by selectShakha and read on the UI thread in
     * GetSpinnerData.onPostExecute; it stays null when the request fails or returns no names, and
     * that leads to the "No Data Found" toast.
     */
    private String[] ValAllShakha;
    private String selecteddate,selectedweekdate;
    private static final String SOAP_ACTION_NSHAKHA = "http://tempuri.org/GetNagarShakha";
    private static final String METHOD_NAME_NSHAKHA = "GetNagarShakha";
    private static final String SOAP_ACTION_SHAKHA = "http://tempuri.org/GetShakha";
    private static final String METHOD_NAME_SHAKHA = "GetShakha";
    private static final String SOAP_ACTION_VIEWVRUT = "http://tempuri.org/ViewVrut";
    private static final String METHOD_NAME_VIEWVRUT = "ViewVrut";
    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String URL = "https://admin.portal.example/Service.asmx?wsdl";
    /**
     * Milliseconds ShowData.onPostExecute waits after setting the adapter before it reads the
     * averages from ViewModel.
     */
    private static int average_delay = 4000;
    /**
     * strResult is shared by both tasks: ShowData returns it, and selectShakha stores an exception
     * message in it.
     */
    private String strResult, strError;
    /**
     * Set from the shakha spinner when show is clicked and sent as "nshakhaname" by ShowData.
     */
    private String Ngrshakha;

    /**
     * Changed in place by the month picker, so each later read of it sees the last date the user
     * picked.
     */
    Calendar mcurrentDate = Calendar.getInstance();
    /**
     * Always formats with English month abbreviations, unlike the default-locale formatter used
     * for the button's first label.
     */
    SimpleDateFormat dtFormat = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH);
    String mCurrDate;
    private int day;
    private int month;
    private int year;

    public MasikVrutFragment() {
        // Required empty public constructor
    }

    /**
     * The picked Wednesday as yyyy-MM-dd; ShowData sends it as "startdate".
     */
    String WeekFormatedDate;
    private String[] daysofweek;
    String outputDateStr,stringdate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_masik_vrut, container, false);

        monthbtn = view.findViewById(R.id.btnmonth);

        spinshakha = view.findViewById(R.id.spinshakha);
        spinweek = view.findViewById(R.id.sweek);
        shiavg = view.findViewById(R.id.avgshi);
        abyavg = view.findViewById(R.id.avgabhy);
        taavg = view.findViewById(R.id.avgta);
        baavg = view.findViewById(R.id.avgba);
        yoavg = view.findViewById(R.id.avgyo);

        tv1 = view.findViewById(R.id.tv1);
        tv2 = view.findViewById(R.id.tv2);
        tv3 = view.findViewById(R.id.tv3);
        tv4 = view.findViewById(R.id.tv4);
        tv5 = view.findViewById(R.id.tv5);
        tv6 = view.findViewById(R.id.tv6);


        avg = view.findViewById(R.id.avg);

        recyclerView = view.findViewById(R.id.recycler_view);
        show = view.findViewById(R.id.btnshow);


        UserId = Model.getUserID();
        Nagar = Model.getNUser();
        Shakha = Model.getSUser();

        //Code for Shakha spinner
        new GetSpinnerData().execute();


        //Code For Month Button
        year = mcurrentDate.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), which the week-spinner code below has to
        // adjust for.
        month = mcurrentDate.get(Calendar.MONTH);
        day = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        // Uses the device's default locale, so outside English locales the first label can differ
        // from later labels made with dtFormat.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy");
        String strDate = sdf.format(mcurrentDate.getTime());
        monthbtn.setText(strDate);

        monthbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens at the year, month and day taken in onCreateView, not at
                // the last date picked.
                DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                        mcurrentDate.set(Calendar.YEAR, selectedyear);
                        mcurrentDate.set(Calendar.MONTH, selectedmonth);
                        mcurrentDate.set(Calendar.DAY_OF_MONTH, selectedday);
                        // The chosen month only changes the button text; the week spinner is not
                        // rebuilt, and ShowData sends only the week date and the shakha.
                        mCurrDate = dtFormat.format(mcurrentDate.getTime());
                        monthbtn.setText(mCurrDate);
                    }
                }, year, month, day);
                mDatePicker.setTitle("Select date");
                mDatePicker.show();
            }

        });

        //Fill the week spinner with the Wednesdays of the current month
        int Month = month + 1;
        //get total day count for the given month

        try {
            // Month was made one-based for the string built below, so it is shifted back for the
            // zero-based GregorianCalendar constructor.
            Calendar calendar = new GregorianCalendar(year, Month - 1, 1);
            int totalDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            // Index 0 holds the prompt and indexes 1 to 5 hold Wednesdays; a month has at most
            // five Wednesdays, so six slots are enough.
            daysofweek = new String[6];
            int start = 1;
            //loop through the total days, get the days and find corresponding dates of current month
            for (int i = 1; i <= totalDay; i++) {
                // Builds a day-month-year string for parsing; for i = 8 and Month = 3 the text is
                // "8-3-" followed by the year, and the "dd-MM-yyyy" pattern still accepts the
                // one-digit day and month.
                String d = String.format("%d-%d-%d", i, Month, year);
                Date date = new SimpleDateFormat("dd-MM-yyyy").parse(d);
                Format formatter = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                String s = formatter.format(date);

                // The day name is formatted with Locale.ENGLISH, so this English comparison does
                // not depend on the device language.
                if (s.equals("Wednesday")) {

                    // The label starts with a space, and the show button later parses this same
                    // text back into a date.
                    stringdate = new SimpleDateFormat(" dd-MMM-yyyy").format(date);
                    daysofweek[0] = "Select Week";
                    daysofweek[start] = stringdate;
                    start++;
                }
            }
            // Cuts the array to the prompt plus the Wednesdays found; with four Wednesdays, start
            // ends at 5 and the array has 5 entries.
            daysofweek = Arrays.copyOf(daysofweek, start);

            ArrayAdapter<String> weekAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, daysofweek); //selected item will look like a spinner set from XML
            weekAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinweek.setAdapter(weekAdapter);
        } catch (Exception e ) {
            // A parse or adapter failure is only logged, and the week spinner is then left without
            // entries.
            e.printStackTrace();
        }

        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf turns a missing selection into the text "null" instead of
                // throwing.
                Ngrshakha = String.valueOf(spinshakha.getSelectedItem());

                // Nagar users get a list that starts with a "--- Select Shakha ---" prompt, so
                // position 0 means nothing has been chosen yet.
                if (UserId.equals(Nagar)) {
                    if (spinshakha.getSelectedItemPosition() == 0) {
                        Toast toast = Toast.makeText(getActivity(), "Please Select Shakha", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else if (monthbtn.getText().toString().equals("")) {
                        Toast toast = Toast.makeText(getActivity(), "Please Select Month", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else if (spinweek.getSelectedItemPosition() == 0) {
                        Toast toast = Toast.makeText(getActivity(), "Please Select Week", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {

                        //get selected Date from spinner:-
                        selectedweekdate = spinweek.getSelectedItem().toString();

                        //Date Conversion
                        SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                        SimpleDateFormat OutputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date date= null;
                        try {
                            // Turns the spinner label back into a Date so it can be sent in the
                            // yyyy-MM-dd form the request uses.
                            date = inputDateFormat.parse(selectedweekdate);

                             outputDateStr = OutputDateFormat.format(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // ShowData reads this field on its background thread, so it must be set
                        // before execute is called.
                        WeekFormatedDate = outputDateStr.toString();

                        new ShowData().execute();

                    }
                } else {

                    // Shakha users get a list with no prompt entry, so this branch skips the
                    // shakha position check.
                    if (monthbtn.getText().toString().equals("")) {
                        Toast toast = Toast.makeText(getActivity(), "Please Select Month", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else if (spinweek.getSelectedItemPosition() == 0) {
                        Toast toast = Toast.makeText(getActivity(), "Please Select Week", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {

                        //get selected Date from spinner:-
                        selectedweekdate = spinweek.getSelectedItem().toString();

                        //Date Conversion
                        SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                        SimpleDateFormat OutputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date date= null;
                        try {
                            date = inputDateFormat.parse(selectedweekdate);

                            outputDateStr = OutputDateFormat.format(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        WeekFormatedDate = outputDateStr.toString();

                        new ShowData().execute();

                    }
                }
            }
        });

        return view;

    }

    /**
     * Returns true only when there is an active network and it reports itself connected; otherwise
     * it returns false.
     */
    private boolean isNetworkAvailable() {


        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected())

            return true;

        else

            return false;

    }

    /**
     * Calls ViewVrut for the chosen shakha and week, turns each returned row into a ViewModel,
     * then shows the list and, after a delay, the averages.
     */
    private class ShowData extends AsyncTask<Void, Void, String> {

        private ProgressDialog dialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Without a network this only shows a toast; the task is not cancelled, so
            // doInBackground still runs and its call then fails.
            if (!isNetworkAvailable()) {
                Toast.makeText(getActivity(), "Please check your Network Connection", Toast.LENGTH_LONG).show();
            } else {
                dialog.setMessage("Please wait");
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            strResult = "";

            // A new list is made on each run, so rows from an earlier request are not carried
            // over.
            mVrutList = new ArrayList<>();


            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_VIEWVRUT);
            request.addProperty("nshakhaname", Ngrshakha);
            request.addProperty("startdate", WeekFormatedDate);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_VIEWVRUT, envelope);
                SoapObject response = (SoapObject) envelope.getResponse();
                // Expects the rows as the children of the first child of property 1 of the
                // response; each row has the named fields read below.
                SoapObject InnerObj = (SoapObject) response.getProperty(1);

                // When there are no rows, strResult stays "" and onPostExecute shows "No Data
                // Found".
                if (InnerObj.getPropertyCount() > 0) {
                    SoapObject obj = (SoapObject) InnerObj.getProperty(0);

                    int propertyCount = obj.getPropertyCount();

                    for (int i = 0; i < propertyCount; i++) {
                        SoapObject row = (SoapObject) obj.getProperty(i);
                        ViewModel modelvt = new ViewModel();
                        modelvt.setVdate(row.getProperty("CurrentDate").toString());
                        modelvt.setVtarun(row.getProperty("Tarun").toString());
                        modelvt.setVbal(row.getProperty("Baal").toString());
                        modelvt.setVyog(row.getProperty("Yog").toString());
                        modelvt.setVshishu(row.getProperty("Shishu").toString());
                        modelvt.setVabhyagat(row.getProperty("Abhyagat").toString());
                        mVrutList.add(modelvt);
                    }
                    strResult = "success";
                }
            } catch (Exception e) {
                e.printStackTrace();
                // String.valueOf gives "null" for an exception without a message; either way the
                // result is not "success", so the toast is shown.
                strResult = String.valueOf(e.getMessage());
                Log.i("Result", strResult);
            }
            return strResult;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the isAdded check, so it is closed even when the
            // fragment is no longer attached.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (!isAdded()) {
                return;
            }

            if (result.equals("success")) {
                mAdapter = new Adapter(mVrutList);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());

                recyclerView.setAdapter(mAdapter);
                // The averages come from static getters on ViewModel and are read only after
                // average_delay ms (4000), together with the column headings.
                new Handler().postDelayed(new Runnable()

                {

                    @Override
                    public void run() {

                        shiavg.setText(ViewModel.getAvgs());
                        abyavg.setText(ViewModel.getAvga());
                        taavg.setText(ViewModel.getAvgt());
                        baavg.setText(ViewModel.getAvgb());
                        yoavg.setText(ViewModel.getAvgy());

                        tv1.setText("Date");
                        tv2.setText("Tarun");
                        tv3.setText("Baal");
                        tv4.setText("Yog");
                        tv5.setText("Shishu");
                        tv6.setText("Abhyagat");
                        avg.setText("Average");


                    }
                }, average_delay);
            } else {
                Toast.makeText(getActivity().getApplicationContext(), "No Data Found", Toast.LENGTH_LONG).show();
            }
        }
    }

    //This class is Fetching Spinner Data From Server Shakha
    public class GetSpinnerData extends AsyncTask<Void, Void, String> {

        /**
         * Fetches the shakha names for the user's role and fills spinshakha with them.
         */
        private ProgressDialog dialog = new ProgressDialog(getActivity());
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!isNetworkAvailable()) {
                Toast.makeText(getActivity(), "Please check your Network Connection", Toast.LENGTH_LONG).show();
            } else {
                dialog.setMessage("Please Wait");
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(Void... params) {


            // Does all the network work here; the result is passed through the ValAllShakha field,
            // not through the return value.
            selectShakha();

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(dialog.isShowing())
                dialog.dismiss();
            if (!isAdded()) {
                return;
            }

            // A null array means the request failed or returned no names; the spinner then keeps
            // whatever adapter it already had.
            if (ValAllShakha != null) {
                ArrayAdapter<String> shakhaAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ValAllShakha); //selected item will look like a spinner set from XML
                shakhaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinshakha.setAdapter(shakhaAdapter);
            } else {
                Toast.makeText(getActivity(), "No Data Found, Plz Try Later ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs on the background thread of GetSpinnerData. The branch is chosen by comparing UserId
     * with Nagar first and then with Shakha.
     */
    private void selectShakha() {

        if (UserId.equals(Nagar)) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_NSHAKHA);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_NSHAKHA, envelope);
                SoapObject response = (SoapObject) envelope.getResponse();
                int sizeReq = response.getPropertyCount();
                if (sizeReq > 0) {
                    // One extra slot holds the prompt; for 3 names the array has length 4, with
                    // the names at indexes 1 to 3.
                    ValAllShakha = new String[sizeReq + 1];
                    for (int i = 0; i < sizeReq; i++) {
                        ValAllShakha[i + 1] = response.getProperty(i).toString();
                    }
                    ValAllShakha[0] = "--- Select Shakha ---";
                } else {
                    Toast.makeText(getActivity(), "No Data Found Plz Try Later", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                strResult = e.getMessage();
            }
        } else if (UserId.equals(Shakha)) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SHAKHA);
            request.addProperty("shkuser", UserId);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_SHAKHA, envelope);
                SoapObject response = (SoapObject) envelope.getResponse();
                int sizeReq = response.getPropertyCount();
                if (sizeReq > 0) {
                    // Shakha users get only the returned names with no prompt, which matches the
                    // missing position check in the show button.
                    ValAllShakha = new String[sizeReq];
                    for (int i = 0; i < sizeReq; i++) {
                        ValAllShakha[i] = response.getProperty(i).toString();
                    }
                } else {
                    Toast.makeText(getActivity(), "No Data Found Plz Try Later", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                strResult = e.getMessage();
            }
        } else {
            // This method runs off the UI thread, so this toast is posted to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "You are not a Valid Person", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }
}
