/*
 * A form fragment that records one day's entry of counts, checkbox activities and spinner choices,
 * sends it to a SOAP web service, and can load a saved entry for a chosen date back into the same
 * widgets. onCreateView reads the user's identifiers from Model, starts GetSpinnerData to fill the
 * three spinners in the background, and wires the date picker, the Save and View buttons, and
 * listeners that keep eYog equal to the sum of eTarun and eBal. Both buttons branch on whether
 * UserId equals Nagar: that user must pick a shakha from a list whose index 0 is a prompt. Widget
 * values and server values move between the UI thread and the AsyncTask background methods through
 * shared fields, so each handler must fill those fields before it starts a task. DateView fills
 * the fields from the service and writes them back into the widgets, then starts GetUtsavOnly and
 * GetDailyOnly to restore the two spinner selections by index.
 */
package com.app.rssapplication;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import dmax.dialog.SpotsDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShakhaVrutFragment extends Fragment {
    EditText eTarun, eBal, eYog, eShishu, eAbhyagat, eVishesh;
    CheckBox chkGeet, chkSubhasit, chkAmrut, chkBodh, chkPrahar, chkAchar, chkSurya, chkSanchalan, chkDirgh, chkUtsav;
    Spinner sUtsav, sDainik, sShakha;
    Button Save, date, viewdate;
    /**
     * Formats the date button's text after a pick; the fixed English locale keeps the day, month
     * and year digits in the form that the dd-MM-yyyy parsers in the button handlers expect.
     */
    SimpleDateFormat dtFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    /**
     * Identifiers read from Model in onCreateView; UserId is compared with Nagar and with Shakha
     * to choose which shakha list is loaded and which checks Save and View apply.
     */
    String Nagar, UserId, GamShakha, Gamshakha, Taluko, GNShakha, Gngrshakha, Shakha, Shishu;
    /**
     * The date currently picked; onDateSet mutates this one Calendar rather than making a new one.
     */
    Calendar mcurrentDate = Calendar.getInstance();
    /**
     * A snapshot of today taken once in onCreateView; onDateSet's parameters shadow these names,
     * so the picker opens on this snapshot on every click.
     */
    int day, month, year;
    /**
     * selectdate holds the year-month-day text that DateView sends as SelectDate.
     */
    String mCurrDate, selectdate;
    /**
     * Spinner item arrays filled on background threads; the daily and utsav arrays, and the shakha
     * array for the Nagar user, hold a prompt at index 0 and the server rows from index 1.
     */
    private String[] ValDaily, ValUtsav, ValAllShakha;
    /**
     * Each SOAP action below is NAMESPACE followed by its method name, so renaming a method means
     * changing both constants in step.
     */
    final private static String NAMESPACE = "http://tempuri.org/";
    final private static String URL = "https://service.example/Service.asmx?wsdl";
    final private static String METHOD_NAME_SHAKHA = "GetShakha", METHOD_NAME_UTSAV = "GetUtsav", METHOD_NAME_DAILY = "GetDailyKar";
    final private static String SOAP_ACTION_SHAKHA = "http://tempuri.org/GetShakha";
    final private static String METHOD_NAME_NSHAKHA = "GetNagarShakha", METHOD_NAME_VIEWDATEENTRY = "ViewSakhaVrut";
    final private static String METHOD_NAME_ENTRY = "SaveEntry", SOAP_ACTION_ENTRY = "http://tempuri.org/SaveEntry";
    final private static String SOAP_ACTION_NSHAKHA = "http://tempuri.org/GetNagarShakha", SOAP_ACTION_DAILY = "http://tempuri.org/GetDailyKar";
    final private static String SOAP_ACTION_UTSAV = "http://tempuri.org/GetUtsav";
    final private static String SOAP_ACTION_VIEWDATEENTRY = "http://tempuri.org/ViewSakhaVrut";

    /**
     * Shared result slot: saveentry stores the service reply here and onPostExecute compares it
     * with "Save", while the list loaders also write exception messages into it.
     */
    private String strResult;
    /**
     * strError carries "Success" from DateView's background work to its onPostExecute;
     * SelectedDate is the year-month-day date that saveentry sends.
     */
    String strError, SelectedDate, outputDateStr, Ngrshakha;
    String deviceip, devicemodel, Utsavspin, Dainikspin;
    /**
     * Boxed flags filled from the checkboxes before a save, or parsed from the service during a
     * view, and read by the other side afterwards.
     */
    Boolean Geet, Bodh, Prahar, Achar, Surya, Sanchalan, Dirgh, utsavchk, Subhasit, Amrut;
    public SpotsDialog dialog;
    /**
     * Form text copied out of the EditTexts before a save, or parsed from a loaded entry before
     * being written back into them.
     */
    String Tarun, Bal, Yog, Abhyagat, Vishesh;
    /**
     * Values from a loaded entry that GetUtsavOnly and GetDailyOnly apply directly as spinner
     * positions, so 0 selects the prompt entry.
     */
    int utsavid,dailyid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shakha_vrut, container, false);

        eTarun = view.findViewById(R.id.edt_tarun);
        eBal = view.findViewById(R.id.edt_baal);
        eYog = view.findViewById(R.id.edt_yog);
        eShishu = view.findViewById(R.id.edt_shishu);
        eAbhyagat = view.findViewById(R.id.edt_abhyagat);
        eVishesh = view.findViewById(R.id.edt_vishesh);

        chkGeet = view.findViewById(R.id.cb_geet);
        chkSubhasit = view.findViewById(R.id.cb_subhasit);
        chkAmrut = view.findViewById(R.id.cb_amrut);
        chkBodh = view.findViewById(R.id.cb_bodhkatha);
        chkPrahar = view.findViewById(R.id.cb_prahar);
        chkAchar = view.findViewById(R.id.cb_achar);
        chkSurya = view.findViewById(R.id.cb_surya);
        chkSanchalan = view.findViewById(R.id.cb_sanch);
        chkDirgh = view.findViewById(R.id.cb_dirgh);
        chkUtsav = view.findViewById(R.id.cb_utsav);

        sUtsav = view.findViewById(R.id.sutsav);
        sDainik = view.findViewById(R.id.sdainik);
        sShakha = view.findViewById(R.id.sShakha);

        Save = view.findViewById(R.id.btn_save);
        date = view.findViewById(R.id.date);
        viewdate = view.findViewById(R.id.btnview);

        // These must be read before GetSpinnerData starts, because selectShakha compares UserId
        // with Nagar and Shakha on the background thread.
        UserId = Model.getUserID();
        Taluko = Model.getTUser();
        GamShakha = Model.getGSUser();
        GNShakha = Model.getGNSUser();
        Nagar = Model.getNUser();
        Shakha = Model.getSUser();
        new GetSpinnerData().execute();

        // Inner tasks declare their own dialog fields, which shadow this one inside their bodies.
        dialog = new SpotsDialog(getActivity(), R.style.Custom);

        // Seeds the picker's initial year, month and day; Calendar months are zero-based, which is
        // what DatePickerDialog also expects.
        year = mcurrentDate.get(Calendar.YEAR);
        month = mcurrentDate.get(Calendar.MONTH);
        day = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        // The button starts out showing today's date in the same dd-MM-yyyy shape that the
        // handlers parse back.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = df.format(mcurrentDate.getTime());

        date.setText(formattedDate);
        date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The listener writes the picked day into mcurrentDate and shows it on the button;
                // the button text is the only place the handlers read the date from.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        mcurrentDate.set(Calendar.YEAR, year);
                        mcurrentDate.set(Calendar.MONTH, monthOfYear);
                        mcurrentDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        mCurrDate = dtFormat.format(mcurrentDate.getTime());
                        date.setText(mCurrDate);
                    }
                }, year, month, day);

                // Capping the picker at the current time stops a future date from being chosen.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });

        // Loads the entry saved for the shown date and shakha; the Nagar user must first pick a
        // shakha, while other users send whatever is selected.
        viewdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Converts the button text from day-month-year to the year-month-day order sent to
                // the service, keeping the hyphens.
                java.text.DateFormat receivedFormat = new SimpleDateFormat("dd-MM-yyyy");
                java.text.DateFormat senttoDB = new SimpleDateFormat("yyyy-MM-dd");
                String strDate = date.getText().toString();
                java.util.Date d = null;
                try {
                    d = receivedFormat.parse(strDate);
                    outputDateStr = senttoDB.format(d);
                } catch (ParseException e) {
                    e.printStackTrace();

                }
                // Takes the converted text left in outputDateStr by the parse above.
                selectdate = outputDateStr.toString();

                // For the Nagar user the shakha list starts with the "--- Select Shakha ---"
                // prompt, so position 0 means no shakha was chosen.
                if (UserId.equals(Nagar)) {
                    if (selectdate.isEmpty()) {
                        Toast.makeText(getActivity(), "Select Date First", Toast.LENGTH_LONG).show();
                    } else {
                        if (sShakha.getSelectedItemPosition() == 0) {
                            Toast toast = Toast.makeText(getActivity(), "Please Select Shakha", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            // The shown shakha text is sent as nshakhaname, so the service matches
                            // by name, not by position.
                            Ngrshakha = sShakha.getSelectedItem().toString();
                            new DateView().execute();
                        }
                    }
                } else {
                    if (selectdate.isEmpty()) {
                        Toast.makeText(getActivity(), "Select Date First", Toast.LENGTH_LONG).show();
                    } else {
                        // For a Shakha user selectShakha builds the list without a prompt, so
                        // index 0 is a real shakha and no position check is made.
                        Ngrshakha = sShakha.getSelectedItem().toString();
                        new DateView().execute();
                    }
                }
            }
        });

        // Keeps eYog equal to Tarun plus Bal while either field is typed in; an empty eTarun is
        // skipped, so eYog keeps its last sum until a digit is entered again.
        eTarun.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    try {
                        String TSBal = eBal.getText().toString();
                        // Resetting IBall first makes an empty Bal count as zero: Tarun "12" with
                        // Bal "" gives 12, and then Bal "8" gives 20.
                        IBall = 0;
                        // Non-numeric text or a number beyond int range throws here and is
                        // reported by the catch block, leaving eYog unchanged.
                        ITarun = Integer.parseInt(eTarun.getText().toString());
                        if (!TSBal.equals("")) {
                            IBall = Integer.parseInt(eBal.getText().toString());
                        }
                        IYog = ITarun + IBall;
                        // eYog has no watcher of its own, so writing it here does not re-enter
                        // these callbacks.
                        eYog.setText("" + IYog);
                    } catch (Exception ex) {
                        Toast.makeText(getActivity(), "Invalid Value Please Provide Proper Value", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Repeats the onTextChanged computation with the same inputs, so each edit sets eYog
            // twice to the same value.
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    try {
                        String TSBal = eBal.getText().toString();
                        IBall = 0;
                        ITarun = Integer.parseInt(eTarun.getText().toString());
                        if (!TSBal.equals("")) {
                            IBall = Integer.parseInt(eBal.getText().toString());
                        }
                        IYog = ITarun + IBall;
                        eYog.setText("" + IYog);
                    } catch (Exception ex) {
                        Toast.makeText(getActivity(), "Invalid Value Please Provide Proper Value", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The mirror of the Tarun watcher: Bal is required to parse and an empty eTarun counts as
        // zero, so Bal "5" with Tarun "" gives eYog 5.
        eBal.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {

                    try {
                    String TSTarun = eTarun.getText().toString();
                    ITarun = 0;

                        IBall = Integer.parseInt(eBal.getText().toString());
                    if (!TSTarun.equals("")) {
                        ITarun = Integer.parseInt(eTarun.getText().toString());
                    }
                    IYog = ITarun + IBall;

                    eYog.setText("" + IYog);
                    }
                    catch (Exception ex) {
                        Toast.makeText(getActivity(), "Invalid Value Please Provide Proper Value", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {

               if (s.length() > 0) {

                   try {
                       String TSTarun = eTarun.getText().toString();
                       ITarun = 0;

                       IBall = Integer.parseInt(eBal.getText().toString());
                       if (!TSTarun.equals("")) {
                           ITarun = Integer.parseInt(eTarun.getText().toString());
                       }
                       IYog = ITarun + IBall;

                       eYog.setText("" + IYog);
                   }
                   catch (Exception ex){
                       Toast.makeText(getActivity(), "Invalid Value Please Provide Proper Value", Toast.LENGTH_SHORT).show();
                   }

                }
            }
        });


        // Subhasit and Amrut exclude each other when the user taps them; these are click
        // listeners, so setChecked calls from DateView do not clear the other box.
        chkSubhasit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chkAmrut.setChecked(false);
            }
        });
        chkAmrut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chkSubhasit.setChecked(false);
            }
        });
        // Unlike the click listeners above, this one also fires on programmatic setChecked, so
        // DateView and saveentry clearing the box disable sUtsav through it.
        chkUtsav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checking the box downloads all three lists again and rebinds the daily and
                    // shakha adapters, which resets their selections to position 0.
                    new GetSpinnerData().execute();
                    sUtsav.setEnabled(true);

                } else {
                    sUtsav.setEnabled(false);
                }
            }
        });

        // Save runs its checks in a fixed order: network, shakha position (Nagar user only), date
        // text, the zero-total rule in validateAll, then each required field.
        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserId.equals(Nagar)) {
                    if (!isNetworkAvailable()) {
                        Toast toast = Toast.makeText(getActivity(), "Plz Check Your Network Connection", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {

                        if (sShakha.getSelectedItemPosition() == 0) {
                            Toast toast = Toast.makeText(getActivity(), "Please Select Shakha", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else if (date.getText().toString().isEmpty()) {
                            Toast toast = Toast.makeText(getActivity(), "Please Select Date", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            // validateAll returns true to block the save; it has already shown its
                            // own toast.
                            if (validateAll()) {
                                Toast.makeText(getActivity(), "Plz Do As per Msg Show", Toast.LENGTH_SHORT).show();
                            } else {
                                // The || chain stops at the first failing validator, which sets
                                // the error and focus on its field, so the empty branch needs no
                                // message of its own.
                                if (!validateTarun() || !validateBal() || !validateYog() || !validateShishu() || !validateAbhyagat() || !validateUtsav()) {
                                } else {

                                    // Same day-month-year to year-month-day conversion as in the
                                    // View handler, stored in SelectedDate for the request.
                                    java.text.DateFormat receivedFormat = new SimpleDateFormat("dd-MM-yyyy");
                                    java.text.DateFormat senttoDB = new SimpleDateFormat("yyyy-MM-dd");
                                    String strDate = date.getText().toString();
                                    java.util.Date d = null;
                                    try {
                                        d = receivedFormat.parse(strDate);
                                        outputDateStr = senttoDB.format(d);
                                    } catch (ParseException e) {
                                        e.printStackTrace();

                                    }
                                    SelectedDate = outputDateStr.toString();

                                    // All form values are copied into fields here, on the UI
                                    // thread, because saveentry's doInBackground reads only the
                                    // fields and never the widgets.
                                    Tarun = eTarun.getText().toString();
                                    Bal = eBal.getText().toString();
                                    Yog = eYog.getText().toString();
                                    Shishu = eShishu.getText().toString();
                                    Abhyagat = eAbhyagat.getText().toString();
                                    Vishesh = eVishesh.getText().toString();
                                    Ngrshakha = sShakha.getSelectedItem().toString();
                                    Dainikspin = sDainik.getSelectedItem().toString();

                                    Geet = chkGeet.isChecked();
                                    Bodh = chkBodh.isChecked();
                                    Prahar = chkPrahar.isChecked();
                                    Achar = chkAchar.isChecked();
                                    Surya = chkSurya.isChecked();
                                    Sanchalan = chkSanchalan.isChecked();
                                    Dirgh = chkDirgh.isChecked();
                                    utsavchk = chkUtsav.isChecked();

                                    // When the box is unchecked an empty utsavname is sent,
                                    // whatever sUtsav shows.
                                    if (chkUtsav.isChecked()) {
                                        Utsavspin = sUtsav.getSelectedItem().toString();

                                    } else {
                                        Utsavspin = "";
                                    }

                                    deviceip = Model.getDeviceId();
                                    devicemodel = Model.getDeviceModel();

                                    Subhasit = chkSubhasit.isChecked();
                                    Amrut = chkAmrut.isChecked();


                                    // A new task instance each time, since an AsyncTask can be
                                    // executed only once.
                                    new saveentry().execute();
                                }
                            }
                        }
                    }
                } else {
                    // The same sequence as the Nagar branch without the shakha position check,
                    // because this user's list has no prompt entry.
                    if (!isNetworkAvailable()) {
                        Toast toast = Toast.makeText(getActivity(), "Plz Check Your Network Connection", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {

                        if (date.getText().toString().isEmpty()) {
                            Toast toast = Toast.makeText(getActivity(), "Please Select Date", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            if (validateAll()) {
                                Toast.makeText(getActivity(), "Plz Do As per Msg Show", Toast.LENGTH_SHORT).show();
                            } else {
                                if (!validateTarun() || !validateBal() || !validateYog() || !validateShishu() || !validateAbhyagat() || !validateUtsav()) {
                                } else {

                                    java.text.DateFormat receivedFormat = new SimpleDateFormat("dd-MM-yyyy");
                                    java.text.DateFormat senttoDB = new SimpleDateFormat("yyyy-MM-dd");
                                    String strDate = date.getText().toString();
                                    java.util.Date d = null;
                                    try {
                                        d = receivedFormat.parse(strDate);
                                        outputDateStr = senttoDB.format(d);
                                    } catch (ParseException e) {
                                        e.printStackTrace();

                                    }
                                    SelectedDate = outputDateStr.toString();

                                    Tarun = eTarun.getText().toString();
                                    Bal = eBal.getText().toString();
                                    Yog = eYog.getText().toString();
                                    Shishu = eShishu.getText().toString();
                                    Abhyagat = eAbhyagat.getText().toString();
                                    Vishesh = eVishesh.getText().toString();
                                    Ngrshakha = sShakha.getSelectedItem().toString();
                                    Dainikspin = sDainik.getSelectedItem().toString();

                                    Geet = chkGeet.isChecked();
                                    Bodh = chkBodh.isChecked();
                                    Prahar = chkPrahar.isChecked();
                                    Achar = chkAchar.isChecked();
                                    Surya = chkSurya.isChecked();
                                    Sanchalan = chkSanchalan.isChecked();
                                    Dirgh = chkDirgh.isChecked();
                                    utsavchk = chkUtsav.isChecked();

                                    if (chkUtsav.isChecked()) {
                                        Utsavspin = sUtsav.getSelectedItem().toString();

                                    } else {
                                        Utsavspin = "";
                                    }

                                    deviceip = Model.getDeviceId();
                                    devicemodel = Model.getDeviceModel();

                                    Subhasit = chkSubhasit.isChecked();
                                    Amrut = chkAmrut.isChecked();


                                    new saveentry().execute();
                                }
                            }
                        }
                    }


                }
            }
        });


        return view;
    }

    /**
     * Reports a connection only when the active network exists and is connected; a null
     * NetworkInfo, as with no network, counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Working values shared by the Tarun and Bal watchers; they are recomputed from the text on
     * each change rather than updated incrementally.
     */
    private int IBall = 0, ITarun = 0, IYog = 0;
    int sum, balvalue, tarunvalue;

    /**
     * Requires an utsav choice only when the checkbox is set; position 0 is the "--- Select Utsav
     * ---" prompt, so it is rejected.
     */
    private boolean validateUtsav() {
        if(chkUtsav.isChecked()){
            if(sUtsav.getSelectedItemPosition() == 0){
                Toast toast = Toast.makeText(getActivity(), "Please Select Utsav", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return false;
            }
            return true;
        }
        return true;
    }


    /**
     * Trimming makes whitespace-only input count as empty, while "0" passes, matching the "Or
     * Zero" message.
     */
    private boolean validateTarun() {
        if (eTarun.getText().toString().trim().isEmpty()) {
            eTarun.setError("Enter Tarun Entry Or Zero");
            eTarun.requestFocus();
            return false;
        }
        return true;
    }

    private boolean validateBal() {
        if (eBal.getText().toString().trim().isEmpty()) {
            eBal.setError("Enter Baal Entry Or Zero");
            eBal.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * No requestFocus here, because eYog is filled by the watchers rather than typed by the user.
     */
    private boolean validateYog() {
        if (eYog.getText().toString().trim().isEmpty()) {
            eYog.setError(" Yog isn't Empty So Set Zero");
            return false;
        }
        return true;
    }

    private boolean validateShishu() {
        if (eShishu.getText().toString().trim().isEmpty()) {
            eShishu.setError("Enter Shishu Entry Or Zero");
            eShishu.requestFocus();
            return false;
        }
        return true;
    }

    private boolean validateAbhyagat() {
        if (eAbhyagat.getText().toString().trim().isEmpty()) {
            eAbhyagat.setError("Enter Abhyagat Entry Or Zero");
            eAbhyagat.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Blocks a save whose eYog text is exactly "0" when any activity is still marked. Example:
     * Tarun 0 and Bal 0 give "0", and with chkGeet checked the toast shows and true is returned.
     * Any other eYog text, including "" or "00", returns false and leaves the field validators to
     * run.
     */
    private boolean validateAll() {

        String Yog = eYog.getText().toString();
        String Vishesh = eVishesh.getText().toString();

        if (Yog.equals("0")) {
            if (chkGeet.isChecked() || chkSubhasit.isChecked() || chkAmrut.isChecked() ||
                    chkBodh.isChecked() || chkPrahar.isChecked() || chkAchar.isChecked() ||
                    chkSurya.isChecked() || chkSanchalan.isChecked() || chkDirgh.isChecked() ||
                    chkUtsav.isChecked() || !Vishesh.isEmpty() || sDainik.getSelectedItemPosition() != 0) {
                Toast.makeText(getActivity(), "Plz UnCheck All Value", Toast.LENGTH_SHORT).show();
                return true;
            }
        } else {
            return false;
        }

        return false;
    }

    /**
     * Runs on GetSpinnerData's background thread and leaves its result in ValUtsav for
     * onPostExecute to bind.
     */
    private void selectUtsav() {
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UTSAV);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidhttpTransport = new HttpTransportSE(URL);
        androidhttpTransport.debug = true;
        try {
            androidhttpTransport.call(SOAP_ACTION_UTSAV, envelope);
            SoapObject responseobject = (SoapObject) envelope.getResponse();
            int NumProperties = responseobject.getPropertyCount();
            if (NumProperties > 0) {
                // index 0 is reserved for the prompt entry
                ValUtsav = new String[(NumProperties + 1)];
                for (int j = 0; j < NumProperties; j++) {
                    ValUtsav[j + 1] = responseobject.getProperty(j).toString();
                }
                ValUtsav[0] = "--- Select Utsav ---";
            } else {
                Toast.makeText(getActivity(), "No Data Found Plz Try Later", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            strResult = exception.getMessage();
        }
    }

    /**
     * Same pattern as selectUtsav, filling ValDaily with the prompt at index 0 and the rows after
     * it.
     */
    private void selectDaily() {
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_DAILY);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidhttpTransport = new HttpTransportSE(URL);
        androidhttpTransport.debug = true;
        try {
            androidhttpTransport.call(SOAP_ACTION_DAILY, envelope);
            SoapObject responseobject = (SoapObject) envelope.getResponse();
            int NumProperties = responseobject.getPropertyCount();
            if (NumProperties > 0) {
                ValDaily = new String[(NumProperties + 1)];
                for (int j = 0; j < NumProperties; j++) {
                    ValDaily[j + 1] = responseobject.getProperty(j).toString();
                }
                ValDaily[0] = "--- Select Karyakram ---";
            } else {
                Toast.makeText(getActivity(), "No Data Found Plz Try Later", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            strResult = exception.getMessage();
        }
    }

    /**
     * Chooses the shakha list by role. For the Nagar user GetNagarShakha is called without
     * parameters and a prompt is put at index 0. For the Shakha user GetShakha receives the user
     * id and the rows fill the array from index 0 with no prompt. Any other user gets only a
     * toast, and ValAllShakha keeps whatever it held.
     */
    private void selectShakha() {
        if (UserId.equals(Nagar)) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_NSHAKHA);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidhttpTransport = new HttpTransportSE(URL);
            androidhttpTransport.debug = true;
            try {
                androidhttpTransport.call(SOAP_ACTION_NSHAKHA, envelope);
                SoapObject responseobject = (SoapObject) envelope.getResponse();
                int NumProperties = responseobject.getPropertyCount();
                if (NumProperties > 0) {
                    ValAllShakha = new String[(NumProperties + 1)];
                    for (int j = 0; j < NumProperties; j++) {
                        ValAllShakha[j + 1] = responseobject.getProperty(j).toString();
                    }
                    ValAllShakha[0] = "--- Select Shakha ---";
                } else {
                    Toast.makeText(getActivity(), "No Data Found Plz Try Later", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                strResult = exception.getMessage();
            }
        }
        else if(UserId.equals(Shakha)){
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SHAKHA);
            request.addProperty("shkuser", UserId);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidhttpTransport = new HttpTransportSE(URL);
            androidhttpTransport.debug = true;
            try {
                androidhttpTransport.call(SOAP_ACTION_SHAKHA, envelope);
                SoapObject responseobject = (SoapObject) envelope.getResponse();
                int NumProperties = responseobject.getPropertyCount();
                if (NumProperties > 0) {
                    // Length equals the row count here, so three rows give indexes 0 to 2 and the
                    // first row is selected by default.
                    ValAllShakha = new String[(NumProperties)];
                    for (int j = 0; j < NumProperties; j++) {
                        ValAllShakha[j] = responseobject.getProperty(j).toString();
                    }
                } else {
                    Toast.makeText(getActivity(), "No Data Found Plz Try Later", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                strResult = exception.getMessage();
            }
        }else{
            // Toasts must be shown on the main thread, and this method runs inside doInBackground.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(),"You are not a Valid Person",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Fetches the entry saved for selectdate and Ngrshakha and, when one row is found, writes its
     * values into the form and starts the two spinner-restoring tasks.
     */
    private class DateView extends AsyncTask<Void, Void, String> {
        /**
         * Created with the task, on the UI thread where the View handler constructs it.
         */
        ProgressDialog datedialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            eTarun.setText("");
            eBal.setText("");
            eYog.setText("");
            eAbhyagat.setText("");
            eShishu.setText("");
            eVishesh.setText("");
            chkGeet.setChecked(false);
            chkBodh.setChecked(false);
            chkPrahar.setChecked(false);
            chkAchar.setChecked(false);
            chkSurya.setChecked(false);
            chkSanchalan.setChecked(false);
            chkDirgh.setChecked(false);
            // This fires chkUtsav's checked-change listener, which disables sUtsav until a loaded
            // entry sets the box again.
            chkUtsav.setChecked(false);
            chkSubhasit.setChecked(false);
            chkAmrut.setChecked(false);
            sShakha.setSelection(0);
            sDainik.setSelection(0);
            sUtsav.setSelection(0);


            datedialog.setMessage("Please Wait");
            datedialog.setCancelable(false);
            datedialog.show();

        }

        @Override
        protected String doInBackground(Void... voids) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_VIEWDATEENTRY);
            request.addProperty("SelectDate", selectdate);
            request.addProperty("nshakhaname", Ngrshakha);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidhttpTransport = new HttpTransportSE(URL);
            androidhttpTransport.debug = true;
            try {
                androidhttpTransport.call(SOAP_ACTION_VIEWDATEENTRY, envelope);
                SoapObject response = (SoapObject) envelope.getResponse();
                SoapObject meetingdata = (SoapObject) response.getProperty(1);
                if (meetingdata.getPropertyCount() > 0) {
                    SoapObject entrydata = (SoapObject) meetingdata.getProperty(0);
                    SoapObject c = (SoapObject) entrydata.getProperty(0);

                    Tarun = c.getProperty(1).toString();
                    // ksoap2 renders an empty element as the text anyType{}, so such values are
                    // turned into empty strings before reaching the EditTexts.
                    if (Tarun.equals("anyType{}")) {
                        Tarun = "";
                    }
                    Bal = c.getProperty(2).toString();
                    if (Bal.equals("anyType{}")) {
                        Bal = "";
                    }

                    Yog = c.getProperty(3).toString();
                    if (Yog.equals("anyType{}")) {
                        Yog = "";
                    }

                    Shishu = c.getProperty(4).toString();
                    if (Shishu.equals("anyType{}")) {
                        Shishu = "";
                    }

                    Abhyagat = c.getProperty(5).toString();
                    if (Abhyagat.equals("anyType{}")) {
                        Abhyagat = "";
                    }

                    // Boolean.valueOf yields true only for the text "true" in any letter case; any
                    // other text gives false.
                    Geet = Boolean.valueOf(c.getProperty(6).toString());
                    Bodh = Boolean.valueOf(c.getProperty(7).toString());
                    Prahar = Boolean.valueOf(c.getProperty(8).toString());
                    Achar = Boolean.valueOf(c.getProperty(9).toString());
                    Surya = Boolean.valueOf(c.getProperty(10).toString());
                    Sanchalan = Boolean.valueOf(c.getProperty(11).toString());
                    Dirgh = Boolean.valueOf(c.getProperty(12).toString());
                    utsavchk = Boolean.valueOf(c.getProperty(13).toString());
                    // A non-numeric value throws here; the catch stores its message in strError,
                    // so onPostExecute shows "No Data Found".
                    utsavid = Integer.parseInt(c.getProperty(14).toString());
                    Vishesh = c.getProperty(15).toString();
                    if (Vishesh.equals("anyType{}")) {
                        Vishesh = "";
                    }

                    dailyid = Integer.parseInt(c.getProperty(16).toString());

                    Subhasit = Boolean.valueOf(c.getProperty(17).toString());
                    Amrut = Boolean.valueOf(c.getProperty(18).toString());

                    // The only place "Success" is stored, and that is the value onPostExecute
                    // checks before filling the form.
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

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (datedialog.isShowing()) {
                datedialog.dismiss();
            }
            if (!isAdded()) {
                return;
            }
            if (strError.equals("Success")) {
                eTarun.setText(Tarun);
                eBal.setText(Bal);
                eYog.setText(Yog);
                eShishu.setText(Shishu);
                eAbhyagat.setText(Abhyagat);
                chkGeet.setChecked(Geet);
                chkBodh.setChecked(Bodh);
                chkPrahar.setChecked(Prahar);
                chkAchar.setChecked(Achar);
                chkSurya.setChecked(Surya);
                chkSanchalan.setChecked(Sanchalan);
                chkDirgh.setChecked(Dirgh);
                // Setting the box to true fires its checked-change listener, which starts
                // GetSpinnerData and enables sUtsav, alongside the GetUtsavOnly started below.
                chkUtsav.setChecked(utsavchk);

                if (chkUtsav.isChecked()) {
                    // GetUtsavOnly reloads the utsav list and then selects utsavid, since a
                    // selection can be applied only after the adapter is bound.
                    new GetUtsavOnly().execute();
                } else {
                    sUtsav.setEnabled(false);
                }


                eVishesh.setText(Vishesh);
                // The daily list is always reloaded so that dailyid can be applied after its
                // adapter is set.
                new GetDailyOnly().execute();

                // setChecked does not pass through the click listeners, so both boxes can show the
                // saved states even when both are true.
                chkSubhasit.setChecked(Subhasit);
                chkAmrut.setChecked(Amrut);

            } else {
                Toast toast = Toast.makeText(getActivity().getApplicationContext(), "No Data Found", Toast.LENGTH_LONG);
                toast.show();
            }

        }
    }

    /**
     * Sends the values copied by the Save handler; the service replying with the text "Save"
     * counts as success and clears the form.
     */
    private class saveentry extends AsyncTask<String, String, String> {
        ProgressDialog dialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog.setMessage("Saving data...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ENTRY);
            // snshakha carries the Model value in Shakha, while nshakhaname carries the text shown
            // in the shakha spinner.
            request.addProperty("suser", UserId);
            request.addProperty("snagar", Nagar);
            request.addProperty("snshakha", Shakha);
            request.addProperty("SelectedDate", SelectedDate);
            request.addProperty("Tarun", Tarun);
            request.addProperty("Baal", Bal);
            request.addProperty("Yog", Yog);
            request.addProperty("Shishu", Shishu);
            request.addProperty("Abhyagat", Abhyagat);
            request.addProperty("vishesh", Vishesh);
            request.addProperty("geet", Geet);
            request.addProperty("Subhasit", Subhasit);
            request.addProperty("Amrut", Amrut);
            request.addProperty("bodhkatha", Bodh);
            request.addProperty("prahar", Prahar);
            request.addProperty("acharpaddhati", Achar);
            request.addProperty("suryanamaskar", Surya);
            request.addProperty("sanchalan", Sanchalan);
            request.addProperty("dirghswasan", Dirgh);
            request.addProperty("utsav", utsavchk);
            // Utsavspin and Dainikspin are the displayed spinner texts, so the prompt text is sent
            // when position 0 is selected on the daily spinner.
            request.addProperty("utsavname", Utsavspin);
            request.addProperty("daily", Dainikspin);
            request.addProperty("nshakhaname", Ngrshakha);
            request.addProperty("deviceip", deviceip);
            request.addProperty("devicemodel", devicemodel);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
            HttpTransportSE androidhttpTransport = new HttpTransportSE(URL);
            androidhttpTransport.debug = true;
            try {
                androidhttpTransport.call(SOAP_ACTION_ENTRY, envelope);
                // A reply that is not a primitive throws ClassCastException, which the catch turns
                // into a message in strResult.
                SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
                strResult = result.toString();

            } catch (Exception exception) {
                exception.printStackTrace();
                // String.valueOf turns a null message into "null", so the equals check in
                // onPostExecute cannot throw on a null result.
                strResult = String.valueOf(exception.getMessage());
            }
            return strResult;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (!isAdded()) {
                return;
            }

            // On success the text fields, checkboxes and the shakha and daily spinners are reset;
            // clearing chkUtsav disables sUtsav through its listener.
            if (strResult.equals("Save")) {
                Toast.makeText(getActivity(), "Successfully Save Data", Toast.LENGTH_SHORT).show();
                eTarun.setText("");
                eBal.setText("");
                eYog.setText("");
                eAbhyagat.setText("");
                eShishu.setText("");
                eVishesh.setText("");
                chkGeet.setChecked(false);
                chkBodh.setChecked(false);
                chkPrahar.setChecked(false);
                chkAchar.setChecked(false);
                chkSurya.setChecked(false);
                chkSanchalan.setChecked(false);
                chkDirgh.setChecked(false);
                chkUtsav.setChecked(false);
                chkSubhasit.setChecked(false);
                chkAmrut.setChecked(false);
                sShakha.setSelection(0);
                sDainik.setSelection(0);

            } else {
                Toast.makeText(getActivity(), "Plz Try Agian Later", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Downloads the daily, shakha and utsav lists in a single background run and binds them to the
     * spinners; it runs when the view is created and each time chkUtsav is checked.
     */
    public class GetSpinnerData extends AsyncTask<Void, Void, String> {

        private ProgressDialog dialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Offline, only a toast is shown and the task still runs; its calls then fail, and the
            // arrays keep any earlier contents.
            if (!isNetworkAvailable()) {
                Toast.makeText(getActivity(), "Please check your Network Connection", Toast.LENGTH_LONG).show();
            } else {
                dialog.setMessage("Please Wait");
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {

            // Called one after another on the same thread; each catches its own exceptions, so one
            // failure does not skip the others.
            selectDaily();
            selectShakha();
            selectUtsav();

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (!isAdded()) {
                return;
            }

            // The utsav adapter is bound only while the box is checked; at creation it is
            // unchecked, so sUtsav stays disabled with no adapter until the user checks it.
            if (!chkUtsav.isChecked()) {
                sUtsav.setEnabled(false);
            }
            else if(ValUtsav != null) {
                final ArrayAdapter<String> ba3 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ValUtsav);
                ba3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sUtsav.setAdapter(ba3);
            }
            else {
                Toast.makeText(getActivity(), "No Data Found, Plz Try Later ", Toast.LENGTH_SHORT).show();
            }
            if (ValDaily != null) {
                final ArrayAdapter<String> ba1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ValDaily);
                ba1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sDainik.setAdapter(ba1);
            }
            else {
                Toast.makeText(getActivity(), "No Data Found, Plz Try Later ", Toast.LENGTH_SHORT).show();
            }

            // Setting a new adapter resets the selection to position 0, which for the Nagar user
            // is the prompt.
            if (ValAllShakha != null) {
                final ArrayAdapter<String> ba2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ValAllShakha);
                ba2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sShakha.setAdapter(ba2);
            }
            else {
                Toast.makeText(getActivity(), "No Data Found, Plz Try Later ", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Reloads only the daily list and then selects dailyid, so a loaded entry's daily choice can
     * be shown after the adapter is rebuilt.
     */
    public class GetDailyOnly extends AsyncTask<Void, Void, String> {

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
        protected String doInBackground(Void... voids) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_DAILY);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidhttpTransport = new HttpTransportSE(URL);
            androidhttpTransport.debug = true;
            try {
                androidhttpTransport.call(SOAP_ACTION_DAILY, envelope);
                SoapObject responseobject = (SoapObject) envelope.getResponse();
                int NumProperties = responseobject.getPropertyCount();
                if (NumProperties > 0) {
                    ValDaily = new String[(NumProperties + 1)];
                    for (int j = 0; j < NumProperties; j++) {
                        ValDaily[j + 1] = responseobject.getProperty(j).toString();
                    }
                    ValDaily[0] = "--- Select Karyakram ---";
                } else {
                    Toast.makeText(getActivity(), "No Data Found Plz Try Later", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                strResult = exception.getMessage();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (!isAdded()) {
                return;
            }

            if (ValDaily != null) {

                final ArrayAdapter<String> ba1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ValDaily);
                ba1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sDainik.setAdapter(ba1);
                // dailyid is used directly as a position in the array, where index 0 is the prompt
                // and server rows start at 1.
                sDainik.setSelection(dailyid);
            }
            else{
                Toast.makeText(getActivity(), "No Data Found, Plz Try Later ", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Reloads only the utsav list and selects utsavid once it is bound, mirroring GetDailyOnly for
     * the utsav spinner.
     */
    public class GetUtsavOnly extends AsyncTask<Void, Void, String> {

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
        protected String doInBackground(Void... voids) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UTSAV);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidhttpTransport = new HttpTransportSE(URL);
            androidhttpTransport.debug = true;
            try {
                androidhttpTransport.call(SOAP_ACTION_UTSAV, envelope);
                SoapObject responseobject = (SoapObject) envelope.getResponse();
                int NumProperties = responseobject.getPropertyCount();
                if (NumProperties > 0) {
                    ValUtsav = new String[(NumProperties + 1)];
                    for (int j = 0; j < NumProperties; j++) {
                        ValUtsav[j + 1] = responseobject.getProperty(j).toString();
                    }
                    ValUtsav[0] = "--- Select Utsav ---";
                } else {
                    Toast.makeText(getActivity(), "No Data Found Plz Try Later", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                strResult = exception.getMessage();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (!isAdded()) {
                return;
            }

            if (ValUtsav != null) {

                final ArrayAdapter<String> ba1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ValUtsav);
                ba1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sUtsav.setAdapter(ba1);
                // utsavid is applied as a position in ValUtsav, whose index 0 is the "--- Select
                // Utsav ---" prompt.
                sUtsav.setSelection(utsavid);
            }
            else{
                Toast.makeText(getActivity(), "No Data Found, Plz Try Later ", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
