/*
 * Builds the app's start screen, with a right-hand navigation drawer, shortcut cards and a
 * horizontal list of special user places loaded from the server. onCreate creates one Volley
 * request queue and binds every view in init() before it requests the places, because the request
 * callback fills views that init() looks up. Every request on the screen goes through that queue.
 * Clicks on the drawer and the cards come to one onClick switch, which starts other activities or
 * system intents. The isGuest flag, taken from the stored user, decides which drawer entries show
 * and which ones show a warning instead of opening a screen. In the places list, each card can
 * send an agree or disagree vote with a comment, or fetch and show the comments for that item.
 */
package ir.zalnetia.citizenqazvin.Activities;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;
import com.wang.avi.AVLoadingIndicatorView;

import ir.zalnetia.citizenqazvin.Adapters.CookieCommentsAdapter;
import ir.zalnetia.citizenqazvin.InnerCache.SpHandler;
import ir.zalnetia.citizenqazvin.Model.CookieInsertResponseModel;
import ir.zalnetia.citizenqazvin.Model.CookieLinkedModel;
import ir.zalnetia.citizenqazvin.Model.CookiePointModel;
import ir.zalnetia.citizenqazvin.Model.ErrorModel;
import ir.zalnetia.citizenqazvin.Model.InternalFileModel;
import ir.zalnetia.citizenqazvin.Model.SubjectModel;
import ir.zalnetia.citizenqazvin.Network.ApiServices;
import ir.zalnetia.citizenqazvin.Network.ApiServices2;
import ir.zalnetia.citizenqazvin.Network.NetErrorModel;
import ir.zalnetia.citizenqazvin.R;
import ir.zalnetia.citizenqazvin.Utils.NumberHelper;
import ir.zalnetia.citizenqazvin.Views.DialoAddAttachType;
import ir.zalnetia.citizenqazvin.Views.DialoAddCookie;
import ir.zalnetia.citizenqazvin.Views.DialogSubjectList;
import ir.zalnetia.citizenqazvin.Views.MyProgressDialog;
import ir.zalnetia.citizenqazvin.Views.NotifDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity handles its own view clicks and implements LocationListener, so it can be passed
 * wherever a location listener is expected.
 */
public class StartPageActivity extends AppCompatActivity implements View.OnClickListener, LocationListener {
    // One request queue for the screen, stopped when it is destroyed.
    private RequestQueue queue;


    private ImageView icDrawer;
    private ImageView imgLocation;
    private DrawerLayout drawerLayout;
    private CardView cardRubika, cardInsta, cardEmail, cardSoroush, cardEitaa;
    private ProgressBar navPbExit;
    /**
     * The login and register rows and the user-info and exit rows are shown or hidden together in
     * onCreate, depending on whether the stored user has an agent id.
     */
    private LinearLayout navUserInfo, navReport, navMessagesOfSystem, specialPointsActivity, navAbout, navInfo, navExit, navregister, navlogin;
    private LinearLayout navLibrary, navOutOfRangeDepartment;
    private TextView txtAppVersion;
    private AVLoadingIndicatorView progressBar;
    private LatLng karajLatLang = new LatLng(35.840019, 50.939091);
    TextView textViewlink;
    private CardView cardview6, cardview7, cardview8, cardview9, cardview10, cardview11, cardview12, cardview13, cardview14, cardview15, cardview16, cardview17, cardview18, cardview19, cardview20;
    private CardView hcardview1, hcardview2, hcardview3, hcardview4, hcardview5;
    private RelativeLayout relNotifs;
    private int screenHeight;

    private RecyclerView markers;
    /**
     * Holds the same list object that the adapter shows, so items the adapter removes after a vote
     * also disappear from here.
     */
    private List<CookieLinkedModel> models;
    private TextView markerNotExists;
    private Button selectSubjectBtn, btnConfirm;

    boolean gps_enabled = false;
    boolean network_enabled = false;

    private ArrayList<SubjectModel> subjectList = new ArrayList<>();
    private LatLng selectedLatLng = null;
    private SubjectModel selectedSubject = null;
    private SubjectModel selectedSubjectGroup = null;
    /**
     * isGuest is false until onCreate sets it from the stored user's agent id. The drawer click
     * handler reads it each time a restricted row is pressed.
     */
    private boolean isFirstTimeGetCenterOfMap = true, isGuest = false;
    private int preSelectedSubject = -1;
    private List<CookiePointModel> points = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The queue must exist and init() must have bound the views before getSpecialUserPlaces
        // runs, because the request is sent on the queue and its callback sets the visibility of
        // relNotifs and markers.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);
        queue = Volley.newRequestQueue(this);
        init();

        getSpecialUserPlaces();

        // The version label is built from a fixed version string, which is passed through
        // NumberHelper.toPersian before it is shown.
        txtAppVersion.setText(NumberHelper.toPersian(String.format("نسخه: %s", "1.0.3")));
        Log.i("==>", "onCreate: AgentId: " + SpHandler.get(StartPageActivity.this).getUser().getAgentId());
        // A user counts as a guest when the stored agent id equals the empty string. A null agent
        // id would throw here, because equals is called on it.
        isGuest = SpHandler.get(StartPageActivity.this).getUser().getAgentId().equals("");
        // Guests see the login and register rows. Signed-in users see the user-info and exit rows.
        // The two pairs never show at the same time.
        if (isGuest) {
            navlogin.setVisibility(View.VISIBLE);
            navregister.setVisibility(View.VISIBLE);

            navUserInfo.setVisibility(View.GONE);
            navExit.setVisibility(View.GONE);
        } else {
            navlogin.setVisibility(View.GONE);
            navregister.setVisibility(View.GONE);

            navUserInfo.setVisibility(View.VISIBLE);
            navExit.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue before the activity is torn down, so its dispatchers no longer
        // deliver callbacks to an adapter or views that are being destroyed.
        queue.stop();
        super.onDestroy();
    }

    /**
     * Looks up every view the rest of the class uses and sets this activity as the click listener.
     * It must run after setContentView, and before anything touches these fields.
     */
    private void init() {
        TextView agentName = findViewById(R.id.txtAgentName);
        // The drawer header shows the stored user's first and last name, joined by a space. For a
        // guest this shows whatever the stored user object holds.
        agentName.setText(String.format("%s %s", SpHandler.get(this).getUser().getFirstName(), SpHandler.get(this).getUser().getLastName()));

        txtAppVersion = findViewById(R.id.txtAppVersion);

        relNotifs = findViewById(R.id.relNotifs);

        icDrawer = findViewById(R.id.btnNavDrawer);
        icDrawer.setOnClickListener(this);

        drawerLayout = findViewById(R.id.sdrawerLayout);

        navUserInfo = findViewById(R.id.nav_user);
        navReport = findViewById(R.id.nav_report);
        navMessagesOfSystem = findViewById(R.id.nav_messages_of_system);
        specialPointsActivity = findViewById(R.id.nav_follow_report);
        navAbout = findViewById(R.id.nav_about);
        navInfo = findViewById(R.id.nav_info);
        navInfo.setOnClickListener(this);
        navExit = findViewById(R.id.nav_exit);

        navregister = findViewById(R.id.nav_register);
        navlogin = findViewById(R.id.nav_login);
        navUserInfo.setOnClickListener(this);
        navReport.setOnClickListener(this);
        navMessagesOfSystem.setOnClickListener(this);
        specialPointsActivity.setOnClickListener(this);
        navAbout.setOnClickListener(this);
        navExit.setOnClickListener(this);
        navregister.setOnClickListener(this);
        navlogin.setOnClickListener(this);
        navOutOfRangeDepartment = findViewById(R.id.nav_out_of_range_department);
        navOutOfRangeDepartment.setOnClickListener(this);
        // The support-chat row is not kept in a field, because nothing else changes it. Only its
        // click is routed to onClick.
        findViewById(R.id.nav_support_chat).setOnClickListener(this);
        navLibrary = findViewById(R.id.nav_library);
        navLibrary.setOnClickListener(this);

        navPbExit = findViewById(R.id.pbExit);
        // The exit progress bar starts hidden. Nothing else in this class shows it.
        navPbExit.setVisibility(View.GONE);

        markers = findViewById(R.id.rv_markers_main_activity);
        markerNotExists = findViewById(R.id.tv_markers_not_exists_main_activity);

        // Only these five cards get click listeners. The other card fields are declared but never
        // bound, so only these cards react to taps.
        hcardview3 = findViewById(R.id.hcardview3);
        hcardview3.setOnClickListener(this);
        hcardview5 = findViewById(R.id.hcardview5);
        hcardview5.setOnClickListener(this);
        cardview9 = findViewById(R.id.cardview9);
        cardview9.setOnClickListener(this);
        hcardview2 = findViewById(R.id.hcardview2);
        hcardview2.setOnClickListener(this);
        hcardview4 = findViewById(R.id.hcardview4);
        hcardview4.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Each case matches the id of one bound view. Most drawer rows also close the drawer, so
        // the user comes back to a closed drawer.
        switch (view.getId()) {
            case R.id.btnNavDrawer:
                // The navigation drawer sits on the right side
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;

            case R.id.cardview9:
                // Opens the external web page through ACTION_VIEW, so whichever browser handles
                // the URI shows it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://137.qazvin.ir/")));
                break;
            case R.id.hcardview3:
                // ACTION_DIAL only fills the dialer with the number. The user must still press
                // call, so no call permission is needed.
                Intent dialIntent = new Intent();
                dialIntent.setAction(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel: " + "137"));
                startActivity(dialIntent);
                break;
            case R.id.hcardview5:
                // ACTION_SENDTO with an sms: URI opens a messaging app addressed to that number.
                // Intent.setData clears the type set just before it, so the URI scheme alone picks
                // the app.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
                sendIntent.setType("vnd.android-dir/mms-sms");
                sendIntent.setData(Uri.parse("sms:100010000137"));
                startActivity(sendIntent);
                break;

            case R.id.hcardview2:
                startActivity(new Intent(StartPageActivity.this, CookieListActivity.class));
                break;

            case R.id.hcardview4:
                startActivity(new Intent(StartPageActivity.this, CookieNeshanMapActivity.class));
                break;

            case R.id.nav_user:
                // Guests get a warning dialog in place of the profile screen. The drawer closes in
                // both branches.
                if (isGuest) {
                    new NotifDialog(this)
                            .setMessage("ابتدا باید ثبت نام کنید")
                            .setType(NotifDialog.WARNING).show();
                    drawerLayout.closeDrawers();
                } else {
                    startActivity(new Intent(StartPageActivity.this, UserInfoActivity.class));
                    drawerLayout.closeDrawers();
                }
                break;

            // For guests the system-messages row shows the same warning as the profile row. For
            // signed-in users it opens the same list screen as hcardview2.
            case R.id.nav_messages_of_system:
                if (isGuest) {
                    new NotifDialog(this)
                            .setMessage("ابتدا باید ثبت نام کنید")
                            .setType(NotifDialog.WARNING).show();
                } else {
                    startActivity(new Intent(StartPageActivity.this, CookieListActivity.class));
                }
                // This closes the drawer after either branch, so the warning shows over a closed
                // drawer.
                drawerLayout.closeDrawers();
                break;

            case R.id.nav_follow_report:
                startActivity(new Intent(StartPageActivity.this, SpecialPointsActivity.class));
                drawerLayout.closeDrawers();
                break;

            case R.id.nav_about:
                startActivity(new Intent(StartPageActivity.this, AboutUsActivity.class));
                drawerLayout.closeDrawers();
                break;

            case R.id.nav_info:
                startActivity(new Intent(StartPageActivity.this, AppGuideActivity.class));
                drawerLayout.closeDrawers();
                break;


            case R.id.nav_report:
                startActivity(new Intent(StartPageActivity.this, CookieNeshanMapActivity.class));
                drawerLayout.closeDrawers();
                break;

            case R.id.nav_exit:
                // Clears everything SpHandler has stored, including the user, and then opens the
                // splash screen. The next start sees an empty user and goes through the guest
                // path.
                SpHandler.get(this).removeAll();
                startActivity(new Intent(StartPageActivity.this, SplashScreenActivity.class));
                // Finishing here removes the start page from the back stack, so Back from the
                // splash screen cannot return to the signed-out session.
                finish();
                drawerLayout.closeDrawers();
                break;

            case R.id.nav_register:
                startActivity(new Intent(StartPageActivity.this, RegisterActivity.class));
                drawerLayout.closeDrawers();
                break;

            case R.id.nav_login:
                startActivity(new Intent(StartPageActivity.this, LoginActivity.class));
                drawerLayout.closeDrawers();
                break;

            case R.id.nav_out_of_range_department:
                startActivity(new Intent(StartPageActivity.this, DirectionActivity.class));
                drawerLayout.closeDrawers();
                break;

            case R.id.nav_support_chat:
                // Support chat is limited to signed-in users, the same way as the profile and
                // messages rows.
                if (isGuest) {
                    new NotifDialog(this).setMessage("ابتدا باید ثبت نام کنید").setType(NotifDialog.WARNING).show();
                } else {
                    startActivity(new Intent(StartPageActivity.this, SupportChatActivity.class));
                }
                drawerLayout.closeDrawers();
                break;

            case R.id.nav_library:
                startActivity(new Intent(StartPageActivity.this, LibraryActivity.class));
                drawerLayout.closeDrawers();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. It leaves the activity only when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
            drawerLayout.closeDrawer(Gravity.RIGHT);
        else
            super.onBackPressed();
    }


    private void showSubjectDialog() {
        if (subjectList.size() == 0) {
            return;
        }
        DialogSubjectList subjectDialog = new DialogSubjectList(StartPageActivity.this, subjectList, screenHeight);
        subjectDialog.setListener(new DialogSubjectList.OnsubjectSelectedListener() {
            @Override
            public void onSubjectSelected(SubjectModel subjectGroup, SubjectModel subject) {
                selectedSubjectGroup = subjectGroup;
                selectedSubject = subject;
                btnConfirm.setAlpha(1);
                subjectDialog.cancel();
            }
        });
        subjectDialog.show();
    }

    DialoAddCookie dialoAddCookie = null;
    DialoAddAttachType dialoAddAttachType = new DialoAddAttachType(this);

    private void showCookieTrackingDialog(CookieInsertResponseModel cRespModel) {
        View dialoglayout = LayoutInflater.from(this).inflate(R.layout.dialog_cookie_insert_successfully, null);
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        Button btnCancel = dialoglayout.findViewById(R.id.btn_cancel),
                btnCopy = dialoglayout.findViewById(R.id.btn_copy);
        TextView tvContent = dialoglayout.findViewById(R.id.tvContent);
        alertDialog.setView(dialoglayout);

        alertDialog.show();
        tvContent.setText("پیام شما با موفقت ثبت شد\n کد پیگیری: " + cRespModel.getCookieTrackingNo());

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("کد پیگیری", "" + cRespModel.getCookieTrackingNo());
                clipboardManager.setPrimaryClip(clip);
                new NotifDialog(StartPageActivity.this)
                        .setMessage("کد پیگیری کپی شد")
                        .setType(NotifDialog.SUCCESS).show();
                alertDialog.cancel();
            }
        });

    }


    private void showAddAttachDialog() {
        dialoAddAttachType.setListener(new DialoAddAttachType.DialofAddAttachmentCallback() {
            @Override
            public void onRecordFinished(String filePath) {
                dialoAddCookie.addFile(new InternalFileModel(new File(filePath), InternalFileModel.FileType.sound));
                dialoAddAttachType.dialog.cancel();
            }
        });
        dialoAddAttachType.show();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * A new adapter is built on each call, over the list object it is given, so later changes to
     * that list appear after notifyDataSetChanged.
     */
    private void setupMarkersList(List<CookieLinkedModel> list) {
        // The cards scroll sideways. With false, the list is not reversed and the first item is at
        // the start edge.
        markers.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        markers.setAdapter(new MarkerListAdapter(this, list));
    }


    /**
     * Binds each place to a card with agree and disagree vote buttons and a link to the item's
     * comments. It sends requests through the activity's queue and shows dialogs in the activity.
     */
    public class MarkerListAdapter extends RecyclerView.Adapter<MarkerListAdapter.MarkerHolder> {

        /**
         * One flag is shared by all rows. The like or dislike handler sets it just before showing
         * a dialog, and the confirm handler reads it when its request is sent.
         */
        private boolean isAgreed;
        private Context context;
        private List<CookieLinkedModel> list;

        public MarkerListAdapter(Context context, List<CookieLinkedModel> list) {
            this.context = context;
            // The list is stored by reference, not copied. Removals made here change the caller's
            // list as well.
            this.list = list;
        }

        @NonNull
        @Override
        public MarkerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent, so the card's own root layout params are not applied.
            // onBindViewHolder sets the size itself.
            return new MarkerHolder(
                    LayoutInflater.from(context).inflate(R.layout.card_marker_recycler_main_activity, null));
        }

        @Override
        public void onBindViewHolder(@NonNull MarkerHolder holder, int position) {
            // Any exception while binding is printed and the rest of this block is skipped. The
            // sizing block below still runs, so the row still gets its size.
            try {
                final CookieLinkedModel model = list.get(position);
                holder.subjectName.setText(model.getSubjectName());
                holder.subjectGroupName.setText(model.getSubjectGroupName());
                holder.address.setText(model.getAddress());
                holder.message.setText(model.getCookieCaption());
                // Every state is reset on each bind, because holders are reused and may still show
                // what their last item left behind.
                holder.confirmed.setVisibility(View.GONE);
                holder.cardView.setVisibility(View.VISIBLE);
                // A recycled row may still show the spinner of a vote on the item it showed before.
                holder.btnHolder.setVisibility(View.VISIBLE);
                holder.progressbar.setVisibility(View.GONE);

                // The notice line shows only for a non-empty text. A null text throws
                // NullPointerException, which is caught below and leaves the rest of this row
                // unbound.
                if (!model.getNotificationText().equals("")) {
                    holder.txtNotificationText.setText(model.getNotificationText());
                    holder.txtNotificationText.setVisibility(View.VISIBLE);
                } else {
                    holder.txtNotificationText.setVisibility(View.GONE);
                }

                // Each bind inflates a new confirm dialog and comment box, so the comment typed on
                // one card never shows up on another.
                View confirmView = LayoutInflater.from(context).inflate(R.layout.comment_confirm_dialog, null);
                final AlertDialog dialog = new AlertDialog.Builder(context)
                        .setView(confirmView)
                        .create();
                final EditText edtComment = confirmView.findViewById(R.id.edtComment);
                Button btnConfirm = confirmView.findViewById(R.id.btnSubmit);
                // The buttons are hidden and the spinner is shown before the request, so the same
                // card cannot send a second vote while one is pending.
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is closed first. The comment is still read from edtComment,
                        // which exists after dismissal because it belongs to the inflated view.
                        dialog.dismiss();
                        holder.btnHolder.setVisibility(View.GONE);
                        holder.progressbar.setVisibility(View.VISIBLE);
                        // The screen's request queue sends it. isAgreed is read when the confirm
                        // button is pressed, not when the dialog opened.
                        ApiServices2.getShared().confirmCookie(StartPageActivity.this, queue, isAgreed, model.getCookieId(), edtComment.getText().toString(), new ApiServices2.OnConfirmResponseReceived() {
                            @Override
                            public void onReceived(String message, NetErrorModel error) {
                                // On error the buttons come back so the user can vote again.
                                if (error != null) {
                                    holder.progressbar.setVisibility(View.GONE);
                                    holder.btnHolder.setVisibility(View.VISIBLE);
                                    new NotifDialog(StartPageActivity.this)
                                            .setMessage(error.getMessage())
                                            .setType(NotifDialog.INFO).show();
                                    return;
                                }

                                new NotifDialog(StartPageActivity.this)
                                        .setMessage(message)
                                        .setType(NotifDialog.SUCCESS).show();

                                // The item is removed after a 1000 ms delay, so the success notice
                                // is seen first. It is removed by identity, not by the position
                                // captured at bind time, which earlier removals may have shifted.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The list is the same object stored in the activity's
                                        // models field, so that field loses the item too. Calling
                                        // notifyDataSetChanged makes every visible card bind
                                        // again.
                                        list.remove(model);
                                        notifyDataSetChanged();
                                    }
                                }, 1000);
                            }
                        });
                    }
                });

                // Each button label carries the current count for that side. The count is turned
                // into a string and passed through NumberHelper.toPersian before formatting.
                holder.like.setText(String.format("موافقم (%s)", NumberHelper.toPersian(String.valueOf(model.getCommentAgreeCount()))));
                holder.like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pressing agree sets the shared flag to true and opens this row's dialog.
                        // The vote is sent only when the user confirms inside that dialog.
                        isAgreed = true;
                        dialog.show();
                    }
                });

                holder.disLike.setText(String.format("مخالفم (%s)", NumberHelper.toPersian(String.valueOf(model.getCommentDisAgreeCount()))));
                holder.disLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pressing disagree sets the same flag to false, so whichever button was
                        // pressed last decides the vote that is sent.
                        isAgreed = false;
                        dialog.show();
                    }
                });

                holder.txtSeeOtherComments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blocking progress dialog shows while the comments load. The callback
                        // cancels it before it looks at the result, so it closes on both error and
                        // success.
                        MyProgressDialog.show(context, "لطفا صبر کنید ...");
                        View commentsView = LayoutInflater.from(context).inflate(R.layout.cookie_comment_dialog, null);
                        AlertDialog alertDialog = new AlertDialog.Builder(context)
                                .setView(commentsView)
                                .create();
                        final RecyclerView rvComments = commentsView.findViewById(R.id.rvComments);
                        rvComments.setLayoutManager(new LinearLayoutManager(context));

                        // The request is sent on the activity's queue with this row's cookie id.
                        // The comments dialog is built beforehand but only shown once the result
                        // arrives.
                        ApiServices.getShared().getCookieComments(context, queue, new ApiServices.OnCookieCommentsReceived() {
                            @Override
                            public void onRecieve(ErrorModel error, List<String> comments) {
                                MyProgressDialog.cancel();
                                // On error the callback returns with no message to the user,
                                // because the progress dialog was already cancelled.
                                if (error != null) {
                                    return;
                                }
                                // A non-empty list fills the dialog and shows it. An empty list
                                // shows only an error notice, and the comments dialog never
                                // appears.
                                if (!comments.isEmpty()) {
                                    rvComments.setAdapter(new CookieCommentsAdapter(context, comments));
                                    alertDialog.show();
                                } else {
                                    new NotifDialog(context)
                                            .setMessage("نظری ثبت نشده است")
                                            .setType(NotifDialog.ERROR).show();
                                }
                            }
                        }, model.getCookieId());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The card size is taken from the full display. For example, a 1080 x 2160 display
                // gives 1080 − 1080/4 = 810 px wide and 2160/3 = 720 px tall, using integer
                // division.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                int width = displayMetrics.widthPixels;
                // RelativeLayout.LayoutParams is set on rootLayout directly. This replaces
                // whatever params the inflated layout had, which were lost anyway because it was
                // inflated with no parent.
                holder.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(width - (width / 4), height / 3));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the live list, so it drops by one after each removal that follows
            // a vote.
            return list.size();
        }

        /**
         * Looks up all of a card's views once, when the holder is created, so each bind only sets
         * their values.
         */
        public class MarkerHolder extends RecyclerView.ViewHolder {
            private RelativeLayout rootLayout;
            private TextView subjectName, subjectGroupName, address, message, txtSeeOtherComments, txtNotificationText;
            private RelativeLayout confirmed;
            private Button like, disLike;
            private ProgressBar progressbar;
            private LinearLayout btnHolder;
            private CardView cardView;

            public MarkerHolder(@NonNull View itemView) {
                super(itemView);
                rootLayout = itemView.findViewById(R.id.rootLayout);
                txtSeeOtherComments = itemView.findViewById(R.id.txtSeeOtherComments);
                txtNotificationText = itemView.findViewById(R.id.txtNotificationText);
                subjectName = itemView.findViewById(R.id.tv_subject_marker_recycler);
                subjectGroupName = itemView.findViewById(R.id.tv_subject_group_marker_recycler);
                address = itemView.findViewById(R.id.tv_address_marker_recycler);
                message = itemView.findViewById(R.id.tv_message_content_marker_recycler);
                like = itemView.findViewById(R.id.btn_agree_marker_recycler);
                disLike = itemView.findViewById(R.id.btn_decline_marker_recycler);
                cardView = itemView.findViewById(R.id.cv_marker_recycler);
                confirmed = itemView.findViewById(R.id.layout_confirmed_marker_recycler);
                progressbar = itemView.findViewById(R.id.progressBar);
                btnHolder = itemView.findViewById(R.id.layout_btn_marker_recycler);
            }
        }
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {

    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    /**
     * Requests the special user places on the shared queue. The callback either fills and shows
     * the list section or hides it.
     */
    private void getSpecialUserPlaces() {
        ApiServices2.getShared().getSpecialUserPlaces(this, queue, new ApiServices2.OnSpecialUserPlacesReceived() {
            @Override
            public void onReceived(List<CookieLinkedModel> cookieList) {
                // The notice section and the list are shown only when at least one place comes
                // back. An empty list hides both, and no adapter is set.
                if (cookieList.size() > 0) {
                    relNotifs.setVisibility(View.VISIBLE);
                    markers.setVisibility(View.VISIBLE);
                    // models and the adapter share this one list object, so removals after votes
                    // stay in step between them.
                    models = cookieList;
                    setupMarkersList(cookieList);
                } else {
                    relNotifs.setVisibility(View.GONE);
                    markers.setVisibility(View.GONE);
                }
            }
        });
    }

}
