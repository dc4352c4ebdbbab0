/*
 * Signs the user in and offers a dialog for requesting a new password. onCreate picks the
 * user-name hint from the stored config, and the login button calls ApiServices.login. On success
 * the user, guest flag and password are written through SpHandler before StartPageActivity starts
 * and the task's activities below it are finished. isSendingData blocks a second login while one
 * is in flight.
 */
package ir.zalnetia.citizenqazvin.Activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.wang.avi.AVLoadingIndicatorView;

import ir.zalnetia.citizenqazvin.InnerCache.SpHandler;
import ir.zalnetia.citizenqazvin.Model.ErrorModel;
import ir.zalnetia.citizenqazvin.Model.GeneralConfigModel;
import ir.zalnetia.citizenqazvin.Model.UserModel;
import ir.zalnetia.citizenqazvin.Network.ApiServices;
import ir.zalnetia.citizenqazvin.R;
import ir.zalnetia.citizenqazvin.Utils.NumberHelper;
import ir.zalnetia.citizenqazvin.Views.MyProgressDialog;
import ir.zalnetia.citizenqazvin.Views.NotifDialog;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    // One request queue for the screen, stopped when it is destroyed.
    private RequestQueue queue;
    private Button btnLogin;
    private EditText editUserName;
    private EditText editPassword;
    private AVLoadingIndicatorView progressBar;
    /**
     * True from the start of the login request until its response, so onClick ignores further
     * login taps meanwhile.
     */
    private boolean isSendingData = false;
    private TextView tvForgetPassword;
    private TextView txtstat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        queue = Volley.newRequestQueue(this);
        init();

        GeneralConfigModel config = SpHandler.get(this).getConfig();
        config.getShowMap();
        String userNameType = config.getAgentUserName();
        config.getAgentRegisterUrl();
        config.getSendLog();
        txtstat = findViewById(R.id.txtstat);

        // Only the exact value "nationalcode" selects the national-code hint and status text; any
        // other value falls back to the mobile-number wording.
        if (userNameType.equals("nationalcode")) {
            editUserName.setHint("نام کاربری ( کد ملی )");
            txtstat.setText("نام کاربری کد ملی شما می باشد");

        } else {
            editUserName.setHint("نام کاربری ( شماره موبایل )");
            txtstat.setText("نام کاربری شماره موبایل شما می باشد");

        }
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }

    private void init() {
        btnLogin = (Button) findViewById(R.id.btn_login);
        editUserName = (EditText) findViewById(R.id.edit_user_name);
        editPassword = (EditText) findViewById(R.id.edit_password);
        tvForgetPassword = (TextView) findViewById(R.id.tv_forget_pass);
        progressBar = (AVLoadingIndicatorView) findViewById(R.id.progress);

        btnLogin.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
    }

    /**
     * Builds the forgot-password dialog from its layout. Both fields are required, and the dialog
     * closes as soon as the server answers, with or without an error.
     */
    private void showDialogForgetPass() {
        View promptsView = LayoutInflater.from(this).inflate(R.layout.dialog_forget_pass, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();

        Button btnSubmit = (Button) promptsView.findViewById(R.id.btn_submit);
        EditText edtNationalCode = (EditText) promptsView.findViewById(R.id.edtNationalCode);
        EditText edtPhoneNumber = (EditText) promptsView.findViewById(R.id.edtPhoneNumber);
        AVLoadingIndicatorView progressBar2 = (AVLoadingIndicatorView) promptsView.findViewById(R.id.progressBar2);
        progressBar2.setVisibility(View.GONE);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nationalCode = edtNationalCode.getText().toString();
                String phoneNumber = edtPhoneNumber.getText().toString();
                // If either field is empty, an error notification is shown and no request is sent.
                if (!nationalCode.isEmpty() && !phoneNumber.isEmpty()) {

                    MyProgressDialog.show(LoginActivity.this,"چند لحظه صبر کنید ...");

                    ApiServices.getShared().getNewPassword(LoginActivity.this, queue,
                            new ApiServices.OnNewPasswordResponseRecieved() {
                                @Override
                                public void onNewPasswordResponseRecieved(ErrorModel error) {
                                    // Both the progress dialog and the input dialog close before
                                    // the result is shown, so after a failure the user has to
                                    // reopen the dialog.
                                    MyProgressDialog.cancel();
                                    dialog.cancel();
                                    if (error != null) {
                                        new NotifDialog(LoginActivity.this)
                                                .setMessage(error.getMessage())
                                                .setType(NotifDialog.ERROR)
                                                .show();
                                    } else {
                                        new NotifDialog(LoginActivity.this)
                                                .setMessage("گذرواژه جدید به زودی برای شما پیامک خواهد شد!")
                                                .setType(NotifDialog.SUCCESS)
                                                .setDuration(4000)
                                                .show();
                                    }
                                }
                            }, nationalCode, phoneNumber);
                } else {
                    new NotifDialog(LoginActivity.this)
                            .setType(NotifDialog.ERROR)
                            .setMessage("لطفا اطلاعات خواسته شده را تکمیل نمایید!")
                            .show();
                }
            }
        });

        dialog.setView(promptsView);
        dialog.show();
    }

    /**
     * Hides the button and shows the indicator while the request runs; both are restored on any
     * response, success or error.
     */
    private void login() {
        isSendingData = true;
        btnLogin.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The user name and password sent are the field texts after NumberHelper.toEnglish.
        ApiServices.getShared().login(this, queue, new ApiServices.OnLoginResponseRecieved() {
            @Override
            public void onLoginResponseRecieved(ErrorModel error, UserModel user) {
                isSendingData = false;
                btnLogin.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                if (error != null) {
                    new NotifDialog(LoginActivity.this)
                            .setType(NotifDialog.ERROR)
                            .setMessage(error.getMessage())
                            .show();
                } else {
                    // the user's details (national code, mobile, email) are not written to the log
                    Log.i("==>", "onLoginResponseRecieved: agent "+user.getAgentId());
                    // Guest mode is switched off and the returned user saved before leaving this
                    // screen.
                    SpHandler.get(LoginActivity.this).setGuest(false);
                    SpHandler.get(LoginActivity.this).setUser(user);
                    // Stores the password text as typed, while the login call received it after
                    // NumberHelper.toEnglish.
                    SpHandler.get(LoginActivity.this).setPassword(LoginActivity.this.editPassword.getText().toString());
                    Intent startPage = new Intent(LoginActivity.this, StartPageActivity.class);
                    startActivity(startPage);
                    // finishAffinity closes this activity and those below it in the task, so back
                    // from the start page does not return to login.
                    finishAffinity();
                }
            }
        }, NumberHelper.toEnglish(editUserName.getText().toString()),
                NumberHelper.toEnglish(editPassword.getText().toString()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            // A tap with an empty field, or while a request is in flight, is ignored without any
            // message.
            if (editUserName.getText().length() > 0
                    && editPassword.getText().length() > 0
                    && !isSendingData) {
                login();
            }
        }

        if (v.getId() == R.id.tv_forget_pass) {
            showDialogForgetPass();
        }
    }
}
