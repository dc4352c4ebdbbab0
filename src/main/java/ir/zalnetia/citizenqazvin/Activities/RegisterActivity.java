/*
 * Collects a new user's name, national code, mobile number, email, password and gender, checks
 * them on the device, and sends them through ApiServices.RegisterUser on this screen's Volley
 * queue. onCreate binds the views, fills the gender spinner and reads the stored config. The
 * config's agent user name decides which field gets the username hint, and at submit time which
 * value is sent as the username. The spinner listener writes the static Gender field, which
 * registerUser checks and sends. On success the user is taken to LoginActivity after a short
 * delay; on a server error its message is shown and the form stays.
 */
package ir.zalnetia.citizenqazvin.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import ir.zalnetia.citizenqazvin.InnerCache.SpHandler;
import ir.zalnetia.citizenqazvin.Model.ErrorModel;
import ir.zalnetia.citizenqazvin.Model.GeneralConfigModel;
import ir.zalnetia.citizenqazvin.Network.ApiServices;
import ir.zalnetia.citizenqazvin.R;
import ir.zalnetia.citizenqazvin.Views.MyProgressDialog;
import ir.zalnetia.citizenqazvin.Views.NotifDialog;

public class RegisterActivity extends AppCompatActivity {
    // One request queue for the screen, stopped when it is destroyed.
    private RequestQueue queue;

    Button btnregister;
    EditText edtUserName;

    EditText edtPassword;
    EditText edtConfirmPassword;
    EditText edtEmail;

    EditText edtname;
    EditText edtlastname;
    EditText edtnationalcode;
    EditText edtmobile;

    // 100 marks an unselected gender
    public static int Gender;

    /**
     * Filled in onCreate from the user key stored by SpHandler. Because the field is static, it
     * keeps its last value after this screen closes.
     */
    public static String DEVICE_KEY = "";

    /**
     * Read in onCreate and read again in registerUser for the username choice, so the click
     * handler relies on onCreate having set it.
     */
    private GeneralConfigModel config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Created before the click listener is attached, so registerUser always finds a queue.
        queue = Volley.newRequestQueue(this);

        edtConfirmPassword=findViewById(R.id.edtConfirmPassword);
        edtPassword=findViewById(R.id.edtPassword);
        edtEmail=findViewById(R.id.edtEmail);
        edtname = findViewById(R.id.edit_name);
        edtlastname = findViewById(R.id.edit_lastname);
        edtmobile = findViewById(R.id.edit_mobile);
        edtnationalcode = findViewById(R.id.edit_national_code);
        btnregister = findViewById(R.id.btnRegister);
        DEVICE_KEY = SpHandler.get(this)
                .getUserKey();

        // Spinner positions 0, 1 and 2 map to Gender values 100, 0 and 1 in the listener below.
        // Reordering these labels changes which value is sent.
        String[] items = new String[]{"نامشخص", "خانم", "آقا"};
        Spinner spn = (Spinner) findViewById(R.id.spnGender);
        ArrayAdapter< String > adapter = new ArrayAdapter< >(this,android.R.layout.simple_spinner_item,items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn.setAdapter(adapter);

        btnregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            registerUser();
            }
        });

        Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

        spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, picking the third entry (position 2) sets Gender to 1, while
                // position 0 sets 100, which registerUser rejects. Any other position leaves
                // Gender as it was.
                if (position == 0){
                    Gender = 100;
                }
                if (position == 1){
                    Gender = 0;
                }
                if (position == 2){
                    Gender = 1;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // initing other settings
        config = SpHandler.get(this).getConfig();
        config.getShowMap();
        String agentUserName =  config.getAgentUserName();
        config.getAgentRegisterUrl();
        config.getSendLog();
        // This is an exact, case-sensitive match on "nationalcode". Any other value puts the
        // username hint on the mobile field instead.
        if(agentUserName.equals("nationalcode")){
            edtnationalcode.setHint("نام کاربری ( کد ملی )");
        }else{
            edtmobile.setHint("نام کاربری ( شماره موبایل )");
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers before the activity goes away, so queued requests are not
        // processed for a destroyed screen.
        queue.stop();
        super.onDestroy();
    }



    /**
     * Reads every field and then runs three checks in a fixed order: personal fields, password
     * length, password match. The first failing check shows one error dialog and ends the method.
     * Only when all three pass does the request go out.
     */
    private void registerUser() {

        String firstName = edtname.getText().toString();
        String lastname = edtlastname.getText().toString();
        String nationalcode = edtnationalcode.getText().toString();
        String mobile = edtmobile.getText().toString();

        String email = edtEmail.getText().toString();
        String password = edtPassword.getText().toString();
        String confirmPassword = edtConfirmPassword.getText().toString();

        // The lengths are only lower bounds. For example, a 10-digit mobile number or a
        // 9-character national code fails here even when every field is filled, while longer
        // values and non-digit characters pass. Email is not checked.
        if (firstName.isEmpty() || lastname.isEmpty() || nationalcode.isEmpty()||  mobile.isEmpty()|| mobile.length() < 11 || nationalcode.length()<10
                    || Gender == 100) {
            new NotifDialog(this)
                    .setMessage("لطفا تمامی اطلاعات خواسته شده را به دقت تکمیل نمایید!")
                    .setType(NotifDialog.ERROR)
                    .show();
        } else {
            // This check is reached only after the personal fields pass, so a short password is
            // reported only once they are complete.
            if (password.length() < 8) {
                new NotifDialog(this)
                        .setMessage("طول مجاز برای گذرواژه حداقل 8 کاراکتر میباشد!")
                        .setType(NotifDialog.ERROR)
                        .show();
            } else {
                // The comparison is exact and case-sensitive, with no trimming.
                if (!password.equals(confirmPassword)) {
                    new NotifDialog(this)
                            .setMessage("تکرار گذرواژه با گذرواژه یکسان نیست!")
                            .setType(NotifDialog.ERROR)
                            .show();
                } else {
                    // The progress dialog is shown before sending and is cancelled first thing in
                    // the callback, whichever way the request ends.
                    MyProgressDialog.show(this, "در حال ارسال اطلاعات ...");
                    // The username argument is the national code when the config's agent user name
                    // is "nationalcode", and the mobile number otherwise, matching the hint set in
                    // onCreate. Both values are also passed in their own positions.
                    ApiServices.getShared()
                            .RegisterUser(this, queue, new ApiServices.OnNewPasswordResponseRecieved() {
                                @Override
                                public void onNewPasswordResponseRecieved(ErrorModel result) {
                                    MyProgressDialog.cancel();
                                    // A non-null ErrorModel means the server refused the
                                    // registration; null means success.
                                    if (result != null) {
                                        new NotifDialog(RegisterActivity.this)
                                                .setMessage(result.getMessage())
                                                .setType(NotifDialog.ERROR)
                                                .show();
                                    } else {
                                        new NotifDialog(RegisterActivity.this)
                                                .setMessage("ثبت نام شما با موفقیت انجام شد، لطفا وارد شوید!")
                                                .setType(NotifDialog.SUCCESS)
                                                .show();
                                        // The 2000 ms delay keeps the success dialog visible
                                        // before LoginActivity starts. finish removes this form
                                        // from the back stack.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }, 2000);
                                    }
                                }
                            }, firstName, lastname, mobile, nationalcode, config.getAgentUserName().equals("nationalcode") ? nationalcode : mobile ,email, password, Gender);
                }
            }
        }
    }

}
