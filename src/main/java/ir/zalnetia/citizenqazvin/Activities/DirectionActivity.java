/*
 * Shows departments outside the city's range in two matching views, a name list and map markers,
 * both filled from the same search reply. search runs once at start and again on the search icon,
 * sending the box's text to ApiServices. The add button opens AddNewDepartmentFragment at the
 * map's centre and keeps a reference to it. onActivityResult and attach need that reference,
 * because files picked afterwards are passed into that open fragment.
 */
package ir.zalnetia.citizenqazvin.Activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.Volley;
import com.carto.styles.MarkerStyleBuilder;

import ir.zalnetia.citizenqazvin.Activities.picker.VideoPicker;
import ir.zalnetia.citizenqazvin.Entity.MyMediaType;
import ir.zalnetia.citizenqazvin.Fragment.AddNewDepartmentFragment;
import ir.zalnetia.citizenqazvin.Fragment.PlaceDetailDialogFragment;
import ir.zalnetia.citizenqazvin.InnerCache.SpHandler;
import ir.zalnetia.citizenqazvin.Model.CookieInsertResponseModel;
import ir.zalnetia.citizenqazvin.Model.InternalFileModel;
import ir.zalnetia.citizenqazvin.Model.OutOfRangeDepartment;
import ir.zalnetia.citizenqazvin.Network.ApiServices;
import ir.zalnetia.citizenqazvin.R;
import ir.zalnetia.citizenqazvin.Utils.CompressMediaAsync;
import ir.zalnetia.citizenqazvin.Utils.FileHandler;
import ir.zalnetia.citizenqazvin.Views.DialoAddAttachType;
import ir.zalnetia.citizenqazvin.Views.DialoAddCookie;
import ir.zalnetia.citizenqazvin.Views.MyProgressDialog;
import ir.zalnetia.citizenqazvin.Views.NotifDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.neshan.common.model.LatLng;
import org.neshan.mapsdk.MapView;
import org.neshan.mapsdk.internal.utils.BitmapUtils;
import org.neshan.mapsdk.model.Marker;

/**
 * The departments out of the city's range: found by name, listed and marked on the map; a tapped one opens
 * PlaceDetailDialogFragment, and a new place is proposed at the map's centre in AddNewDepartmentFragment.
 */
public class DirectionActivity extends AppCompatActivity {
    private MapView map;
    private EditText edtSearch;
    private List<OutOfRangeDepartment> departments = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private AddNewDepartmentFragment addNewDepartmentFragment;
    /**
     * One attachment-type chooser is shared by every add form; attach closes it once a file has
     * been handed over.
     */
    private DialoAddAttachType dialoAddAttachType = new DialoAddAttachType(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direction);
        map = findViewById(R.id.map);
        // The camera starts at a fixed point and zoom; what the user is looking at becomes the
        // place proposed by showAddDepartment.
        map.moveCamera(new LatLng(36.269363, 50.003201), 0);
        map.setZoom(9f, 0);
        edtSearch = findViewById(R.id.edtSearch);
        findViewById(R.id.imgSearch).setOnClickListener(v -> search());
        findViewById(R.id.btnAddPlace).setOnClickListener(v -> showAddDepartment());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView lstDepartments = findViewById(R.id.lstDepartments);
        lstDepartments.setAdapter(adapter);
        lstDepartments.setOnItemClickListener((parent, view, position, id) -> {
            Bundle args = new Bundle();
            // The list position indexes departments directly, because the list entries and
            // departments are filled in the same order in the same loop.
            args.putSerializable("depObj", departments.get(position));
            PlaceDetailDialogFragment detail = new PlaceDetailDialogFragment();
            detail.setArguments(args);
            detail.show(getSupportFragmentManager(), "placeDetail");
        });
        // The first search sends the box's current text, which is normally empty at this point.
        search();
    }

    private void search() {
        ApiServices.getShared().getOutOfRangeDepartment(this, Volley.newRequestQueue(this), (error, result) -> {
            // A failed search leaves an empty list, so the old names and markers are cleared
            // before the error notice appears.
            departments = error == null ? result : new ArrayList<>();
            adapter.clear();
            map.clearMarkers();
            // One style builder is set up per reply, and each marker gets its own built style with
            // the same icon and size.
            MarkerStyleBuilder markStCr = new MarkerStyleBuilder();
            markStCr.setSize(30f);
            markStCr.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_marker)));
            for (OutOfRangeDepartment department : departments) {
                adapter.add(department.getDepartmentName());
                // Latitude and longitude arrive as strings and are parsed into a marker position.
                map.addMarker(new Marker(new LatLng(Double.parseDouble(department.getLatitude()), Double.parseDouble(department.getLongitude())), markStCr.buildStyle()));
            }
            if (error != null)
                new NotifDialog(this).setMessage(error.getMessage()).setType(NotifDialog.ERROR).show();
        }, edtSearch.getText().toString());
    }

    private void showAddDepartment() {
        // The proposal is sent under the citizen's AgentId, which a guest does not have.
        if (SpHandler.get(this).getUser().getAgentId().equals("")) {
            new NotifDialog(this).setMessage("ابتدا باید ثبت نام کنید").setType(NotifDialog.WARNING).show();
            return;
        }
        // The proposal uses the camera target, which is the centre of the visible map, and not a
        // tapped point.
        LatLng point = map.getCameraTargetPosition();
        addNewDepartmentFragment = AddNewDepartmentFragment.newInstance(point.getLatitude(), point.getLongitude());
        addNewDepartmentFragment.setListener(new DialoAddCookie.DialofAddAttachmentCallback() {
            @Override
            public void onAddAttachmentClicked() {
                // Paths delivered straight through this listener are attached as sound. Picked
                // documents, photos and videos come back later through onActivityResult instead.
                dialoAddAttachType.setListener(filePath -> attach(new File(filePath), InternalFileModel.FileType.sound));
                dialoAddAttachType.show();
            }

            @Override
            public void onAddCookiePricessEnded(CookieInsertResponseModel cookieInsertResponseModel) {
            }
        });
        addNewDepartmentFragment.show(getSupportFragmentManager(), "addNewDepartment");
    }

    /** Picked images and videos are compressed first, as on the request map; documents are attached as they are. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, or results arriving before any add form was opened, are ignored, since
        // there is no form to attach the file to.
        if (resultCode != RESULT_OK || addNewDepartmentFragment == null)
            return;
        try {
            if (requestCode == DialoAddAttachType.DOC_REQUEST)
                attach(FileHandler.from(this, data.getData()), InternalFileModel.FileType.document);
            if (requestCode == DialoAddAttachType.CAMERA_REQUEST || requestCode == VideoPicker.REQUEST_CODE) {
                boolean image = requestCode == DialoAddAttachType.CAMERA_REQUEST;
                // The camera result carries its Uri directly, while the video picker returns a
                // list of paths and only the first one is used.
                Uri uri = image ? data.getData() : Uri.fromFile(new File(data.getStringArrayListExtra("EXTRA_VIDEO_PATH").get(0)));
                // The progress dialog stays up until compression reports back; the listener or the
                // catch block cancels it.
                MyProgressDialog.show(this, "لطفا صبر کنید ...");
                CompressMediaAsync compressMediaAsync = new CompressMediaAsync(this, uri, image ? MyMediaType.IMAGE : MyMediaType.VIDEO);
                compressMediaAsync.setListener(result -> {
                    MyProgressDialog.cancel();
                    // The compressed output file, not the original, is attached, typed as image or
                    // video according to the request code.
                    attach(new File(result.getOutputPath()), image ? InternalFileModel.FileType.image : InternalFileModel.FileType.video);
                });
                compressMediaAsync.compress();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyProgressDialog.cancel();
        }
    }

    /**
     * Requires addNewDepartmentFragment to be set, which onActivityResult checks and
     * showAddDepartment guarantees. After handing the file over, it closes the chooser.
     */
    private void attach(File file, InternalFileModel.FileType type) {
        addNewDepartmentFragment.addFile(new InternalFileModel(file, type));
        dialoAddAttachType.dialog.cancel();
    }
}
