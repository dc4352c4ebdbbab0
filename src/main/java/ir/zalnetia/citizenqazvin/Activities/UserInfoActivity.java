/*
 * Shows and edits the signed-in citizen's profile. onCreate starts three independent requests on
 * one shared queue: the profile, the gender list and the education-type list. The profile response
 * fills the text fields and records the gender and education ids. Each list response installs a
 * spinner adapter that keeps position 0 as a hint, then selects the profile's value after a delay.
 * Picking a point on the map screen returns latitude and longitude strings through
 * onActivityResult. The save button builds a new AgentProfile from the fields, the spinner ids and
 * any picked point, and sends it. profile, selGenderId, selEduTypeId and newLat/newLong are the
 * state these paths share.
 */
package ir.zalnetia.citizenqazvin.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;

import ir.zalnetia.citizenqazvin.InnerCache.SpHandler;
import ir.zalnetia.citizenqazvin.Model.AgentProfile;
import ir.zalnetia.citizenqazvin.Model.EducationType;
import ir.zalnetia.citizenqazvin.Model.ErrorModel;
import ir.zalnetia.citizenqazvin.Model.Gender;
import ir.zalnetia.citizenqazvin.Model.UserModel;
import ir.zalnetia.citizenqazvin.Network.ApiServices;
import ir.zalnetia.citizenqazvin.R;
import ir.zalnetia.citizenqazvin.Utils.NumberHelper;
import ir.zalnetia.citizenqazvin.Views.NotifDialog;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends AppCompatActivity implements View.OnClickListener {
    // One request queue for the screen, stopped when it is destroyed.
    private RequestQueue queue;
    EditText etName, editTell, editNationalCode, edtAge, edtAddress, editEmail;
    Button btnEditProfile;
    ImageView imgBack;
    private ProgressBar progressBar;
    private NestedScrollView nsvContent;
    private TextView txtSelectAddressOnMap;
    /**
     * Set only when the profile response carries data; the map link and the save button do nothing
     * while it is null.
     */
    private AgentProfile profile;
    /**
     * Strings returned by the map screen. They are used only when both are non-null, and are
     * parsed as float.
     */
    private String newLat, newLong;
    private Spinner spnrGender, spnrEducation;
    /**
     * Come from the spinners or from the loaded profile, whichever writes last. An education id of
     * 0 counts as none and is not sent; the gender id is always sent, even when 0.
     */
    private int selEduTypeId, selGenderId;


    private void findIds() {
        spnrGender = findViewById(R.id.spnrGender);
        spnrEducation = findViewById(R.id.spnrEducation);
        progressBar = findViewById(R.id.progressBar);
        nsvContent = findViewById(R.id.nsvContent);
        txtSelectAddressOnMap = findViewById(R.id.txtSelectAddressOnMap);
        etName = findViewById(R.id.etName);
        edtAge = findViewById(R.id.edtAge);
        edtAddress = findViewById(R.id.edtAddress);
        editTell = findViewById(R.id.edit_tell);
        editNationalCode = findViewById(R.id.edit_national_code);
        editEmail = findViewById(R.id.edit_email);
        btnEditProfile = findViewById(R.id.btnEditProfile);
        // The activity itself handles back and save clicks in onClick.
        btnEditProfile.setOnClickListener(this);
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        txtSelectAddressOnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profile != null) {
                    Intent intent = new Intent(UserInfoActivity.this, MapAddressActivity.class);
                    // Saved coordinates take precedence over a point picked in this session. If
                    // the profile has non-zero latitude and longitude, those are passed; if either
                    // is 0, newLat/newLong are used. With neither, the map opens with no starting
                    // point.
                    if (profile.getAgentAddressLatitude() != 0 && profile.getAgentAddressLongitude() != 0) {
                        LatLng latLng = new LatLng(profile.getAgentAddressLatitude(), profile.getAgentAddressLongitude());
                        intent.putExtra("addressLatLng", latLng);
                    } else {
                        if (newLat != null && newLong != null) {
                            intent.putExtra("addressLatLng", new LatLng(Float.parseFloat(newLat), Float.parseFloat(newLong)));
                        }
                    }
                    // Request code 100 is the one onActivityResult checks for.
                    startActivityForResult(intent, 100);
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // The queue must exist before bindData and the spinner loaders run, since they all send
        // requests on it.
        queue = Volley.newRequestQueue(this);
        findIds();
        // These three requests run at the same time, and their responses can arrive in any order.
        // The spinners' delayed preselection depends on profile having arrived by then.
        bindData();
        setGenderSpinnerData();
        setEducationSpinnerData();
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue's dispatchers when the screen is destroyed.
        queue.stop();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves the earlier newLat/newLong unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            newLat = data.getStringExtra("newLat");
            newLong = data.getStringExtra("newLong");
            new NotifDialog(UserInfoActivity.this).setMessage("آدرس با موفقیت انتخاب شد!")
                    .setType(NotifDialog.SUCCESS).show();
            txtSelectAddressOnMap.setText("تغییر آدرس روی نقشه");
            // The link's text and color change to show that a point has been chosen.
            txtSelectAddressOnMap.setTextColor(Color.parseColor("#FF66BB6A"));
        }
    }

    private void bindData() {
        ApiServices.getShared().getAgentProfile(this, queue, new ApiServices.OnAgentProfileReceived() {
            @Override
            public void onRecieve(ErrorModel errorModel, AgentProfile agentProfile) {
                // The loading state ends whether or not a profile came back. With a null profile,
                // the form is shown empty and save stays inactive.
                progressBar.setVisibility(View.GONE);
                nsvContent.setVisibility(View.VISIBLE);
                btnEditProfile.setVisibility(View.VISIBLE);
                if (agentProfile != null) {
                    profile = agentProfile;
                    etName.setText(agentProfile.getAgentFullName());
                    // A null value becomes empty text; a non-null value passes through
                    // NumberHelper.toPersian before display.
                    editTell.setText(agentProfile.getAgentCellPhone1() != null ? NumberHelper.toPersian(agentProfile.getAgentCellPhone1()) : "");
                    editNationalCode.setText(agentProfile.getAgentNationalCode() != null
                            ? NumberHelper.toPersian(agentProfile.getAgentNationalCode()) : "");
                    // An age of 0 is treated as unset and shown blank.
                    edtAge.setText(agentProfile.getAgentAge() != 0 ? NumberHelper.toPersian(String.valueOf(agentProfile.getAgentAge())) : "");
                    edtAddress.setText(agentProfile.getAgentAddress() != null ? NumberHelper.toPersian(agentProfile.getAgentAddress()) : "");
                    // The email comes from the stored user, not the profile, and the literal text
                    // "null" is treated as missing.
                    UserModel user = SpHandler.get(UserInfoActivity.this).getUser();
                    if (user.getEmail() != null && !user.getEmail().equals("null")) {
                        editEmail.setText(user.getEmail());
                    } else editEmail.setText("");
                    // The gender id is copied even when it is 0. The education id is copied only
                    // when non-zero, so a 0 keeps whatever the spinner may have set.
                    selGenderId = agentProfile.getGenderId();
                    if (agentProfile.getEducationTypeId() != 0) {
                        selEduTypeId = agentProfile.getEducationTypeId();
                    }

                }


            }
        });

    }

    @Override
    public void onClick(View v) {

        // The two checks are independent ifs; a view id matches at most one of them.
        if (v.getId() == R.id.img_back) {
            onBackPressed();
        }
        // Save is ignored until the profile has loaded.
        if (v.getId() == R.id.btnEditProfile && profile != null) {
            progressBar.setVisibility(View.VISIBLE);
            // A fresh object is filled with only the fields set below; the phone, national code
            // and email fields are not read into it.
            AgentProfile editProfile = new AgentProfile();
            if (etName.getText().length() > 0) {
                try {
                    String name = etName.getText().toString();
                    // The full name is split at its first space: "Ali Rezaei" gives first "Ali" and
                    // last "Rezaei", and any further words stay in the last name. A single word
                    // throws on names[1] after the first name is already set, and the exception is
                    // swallowed, so no last name is sent.
                    String[] names = name.split(" ", 2);
                    editProfile.setAgentFirstName(names[0]);
                    editProfile.setAgentLastName(names[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Sent as is, so a user who never touched the spinner sends the profile's gender id,
            // or 0.
            editProfile.setGenderId(selGenderId);
            if (selEduTypeId != 0) {
                editProfile.setEducationTypeId(selEduTypeId);
            }
            // Coordinates are sent only when a point was picked on the map in this session.
            if (newLat != null && newLong != null) {
                editProfile.setAgentAddressLatitude(Float.parseFloat(newLat));
                editProfile.setAgentAddressLongitude(Float.parseFloat(newLong));
            }

            if (edtAddress.getText().length() > 0)
                editProfile.setAgentAddress(edtAddress.getText().toString());
            // A blank age is left out; otherwise the text is parsed with Integer.parseInt.
            if (edtAge.getText().length() > 0)
                editProfile.setAgentAge(Integer.parseInt(edtAge.getText().toString()));

            // The result dialog uses the ERROR type for an error and SUCCESS for success, the same types
            // used elsewhere in this file.
            ApiServices.getShared().editAgentProfile(this, queue, new ApiServices.OnEditAgentProfileDone() {
                @Override
                public void onDone(ErrorModel errorModel, String result) {
                    // The progress bar is hidden for both outcomes before the dialog is shown.
                    progressBar.setVisibility(View.GONE);
                    if (errorModel != null) {
                        new NotifDialog(UserInfoActivity.this).setMessage(errorModel.getMessage()).setType(NotifDialog.ERROR).show();
                    } else
                        new NotifDialog(UserInfoActivity.this).setMessage(result).setType(NotifDialog.SUCCESS).show();
                }
            }, editProfile);

        }
    }


    /**
     * Spinner adapter that keeps position 0 as a hint row and maps any later position p to
     * data[p-1]. For example, with two genders getCount is 3 and position 2 shows the second
     * gender. The super constructor gets no list, so getCount and the two view methods read from
     * data.
     */
    public class GenderSpinnerAdapter extends ArrayAdapter {

        private ArrayList<Gender> data = new ArrayList<>();

        public GenderSpinnerAdapter(Context context, ArrayList<Gender> data) {
            super(context, R.layout.card_subjects);
            this.data = data;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(UserInfoActivity.this).inflate(R.layout.card_subjects, parent, false);
            TextView title = view.findViewById(R.id.tvTitle);
            if (position == 0) {
                title.setText("انتخاب کنید");
            } else {
                Gender rowItem = data.get(position - 1);
                title.setText(rowItem.getGenderName());
            }
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            View view = LayoutInflater.from(UserInfoActivity.this).inflate(R.layout.card_subjects, parent, false);
            TextView title = view.findViewById(R.id.tvTitle);
            if (position == 0) {
                title.setText("انتخاب کنید");
            } else {
                Gender rowItem = data.get(position - 1);
                title.setText(rowItem.getGenderName());

            }

            return view;
        }

        @Override
        public int getCount() {
            // One more than the list size, to make room for the hint row.
            return data.size() + 1;

        }

    }

    /**
     * The same hint-at-position-0 scheme as GenderSpinnerAdapter, applied to education types.
     */
    public class EducationSpinnerAdapter extends ArrayAdapter {

        private ArrayList<EducationType> data = new ArrayList<>();

        public EducationSpinnerAdapter(Context context, ArrayList<EducationType> data) {
            super(context, R.layout.card_subjects);
            this.data = data;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(UserInfoActivity.this).inflate(R.layout.card_subjects, parent, false);
            TextView title = view.findViewById(R.id.tvTitle);
            if (position == 0) {
                title.setText("انتخاب کنید");
            } else {
                EducationType rowItem = data.get(position - 1); //it is start the index with 1, because position = 0 using by hint.
                title.setText(rowItem.getEducationTypeName());
            }
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            View view = LayoutInflater.from(UserInfoActivity.this).inflate(R.layout.card_subjects, parent, false);
            TextView title = view.findViewById(R.id.tvTitle);
            if (position == 0) {
                title.setText("انتخاب کنید");
            } else {
                EducationType rowItem = data.get(position - 1);//it is start the index with 1, because position = 0 using by hint.
                title.setText(rowItem.getEducationTypeName());

            }

            return view;
        }

        @Override
        public int getCount() {
            // The extra 1 is the hint row at position 0.
            return data.size() + 1;

        }

    }

    /**
     * Loads the gender list, installs its adapter and selection listener, and schedules
     * preselection from the profile.
     */
    private void setGenderSpinnerData() {
        ApiServices.getShared().
                getGenders(this, queue, new ApiServices.OnGendersReceived() {
                    @Override
                    public void onRecieve(ErrorModel errorModel, List<Gender> genders) {
                        // The response list is copied into a new ArrayList for the adapter; the
                        // callbacks below keep indexing the original list.
                        spnrGender.setAdapter(new GenderSpinnerAdapter(UserInfoActivity.this, new ArrayList<>(genders)));
                        spnrGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Choosing the hint row changes nothing, so the previous
                                // selGenderId stays.
                                if (position != 0) {
                                    // Undoes the hint offset: spinner position 1 maps to
                                    // genders[0].
                                    selGenderId = genders.get(position - 1).getGenderId();

                                }
                            }
                        });
                        try {
                            // The preselection runs after a fixed 1000 ms delay, with the
                            // profile if it has loaded by then (before or after this response);
                            // without it, the spinner stays on the hint.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (profile == null)
                                        return;
                                    // Finds the profile's gender id in the list. indexOf returns
                                    // the first equal element, and +1 skips the hint, so a match
                                    // at index 1 selects spinner position 2. setSelection then
                                    // fires onItemSelected, which writes selGenderId again.
                                    for (Gender gender : genders) {
                                        if (gender.getGenderId() == profile.getGenderId()) {
                                            int position = genders.indexOf(gender);
                                            spnrGender.setSelection(position + 1);
                                        }
                                    }
                                }
                            }, 1000);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                });
    }


    /**
     * Loads the education types the same way setGenderSpinnerData loads genders: adapter,
     * selection listener, then delayed preselection.
     */
    private void setEducationSpinnerData() {
        ApiServices.getShared().
                getEducationTypes(this, queue, new ApiServices.OnEducationTypeReceived() {
                    @Override
                    public void onRecieve(ErrorModel errorModel, List<EducationType> educationTypes) {
                        spnrEducation.setAdapter(new EducationSpinnerAdapter(UserInfoActivity.this, new ArrayList<>(educationTypes)));
                        spnrEducation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Position 0 is the hint, so choosing it leaves selEduTypeId as it
                                // was.
                                if (position != 0) {
                                    selEduTypeId = educationTypes.get(position - 1).getEducationTypeId();
                                }
                            }
                        });
                        try {
                            // The same 1000 ms delayed preselection as for gender, with the
                            // profile if it has loaded by then.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (profile == null)
                                        return;
                                    // Matches the profile's education id and selects its index + 1
                                    // to skip the hint row. A profile id of 0 matches no item
                                    // unless a type has id 0, leaving the hint shown.
                                    for (EducationType type : educationTypes) {
                                        if (type.getEducationTypeId() == profile.getEducationTypeId()) {
                                            int pos = educationTypes.indexOf(type);
                                            spnrEducation.setSelection(pos + 1);
                                        }
                                    }
                                }
                            }, 1000);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }


}
