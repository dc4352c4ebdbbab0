/*
 * Browses a tree of library nodes fetched through ApiServices and shows the attachments of the
 * node in view. onCreate starts two requests on one Volley queue. The first fetches the root node,
 * whose id then loads the first level; the second fetches a list that feeds the autocomplete
 * search box. Opening a node with children pushes it onto parentLibList and its title onto
 * parentTitleList, then reloads the list and the attachment button for that node, and back
 * navigation pops the same stacks and reloads the parent. Opening a node without children fetches
 * its attachments and shows them in a dialog at once.
 */
package ir.zalnetia.citizenqazvin.Activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import ir.zalnetia.citizenqazvin.Adapters.LibraryAdapter;
import ir.zalnetia.citizenqazvin.Adapters.LibrarySearchAdapter;
import ir.zalnetia.citizenqazvin.Model.CartbaleAttachmentModel;
import ir.zalnetia.citizenqazvin.Model.DialogCartableAttachmentList;
import ir.zalnetia.citizenqazvin.Model.ErrorModel;
import ir.zalnetia.citizenqazvin.Model.Library;
import ir.zalnetia.citizenqazvin.Network.ApiServices;
import ir.zalnetia.citizenqazvin.R;
import ir.zalnetia.citizenqazvin.Views.MyProgressDialog;
import ir.zalnetia.citizenqazvin.Views.NotifDialog;

import java.util.ArrayList;
import java.util.List;

public class LibraryActivity extends AppCompatActivity {

    private RecyclerView rv;
    private ProgressBar progressBar;
    private LibraryAdapter adapter;
    private LibraryAdapter libraryAdapter;
    private LinearLayoutManager layoutManager;
    private RelativeLayout rootLayout;
    /**
     * Stack of nodes the user has opened, with the current node last; back navigation pops from
     * the end, and an empty stack means the first level is on screen.
     */
    private List<Library> parentLibList = new ArrayList<>();
    /**
     * Titles pushed alongside parentLibList and shown in the toolbar; entries are removed by
     * value, so with duplicate titles in the path the first matching one is removed.
     */
    private List<String> parentTitleList = new ArrayList<>();
    private TextView txtLibraryNodePath;
    private ImageView imgBack;
    private LibrarySearchAdapter searchAdapter;
    private AutoCompleteTextView acTxtSearch;
    /**
     * Filled only from the first non-empty list response and never replaced afterwards.
     */
    private List<Library> libs = new ArrayList<>();
    private TextView txtToolbar;
    private Button btnAttachment;
    /**
     * Stays 0 until the root request succeeds; the search box's clear handler checks this, so it
     * never reloads before a root id is known.
     */
    private int libraryRootId;
    private ProgressBar attachProgressBar;
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        // Shared by every request of this screen and stopped in onDestroy.
        queue = Volley.newRequestQueue(this);

        initViews();

        ApiServices.getShared().getLibraryRoot(this, queue, new ApiServices.OnLibraryRootReceived() {
            @Override
            public void onRecieve(ErrorModel error, Library root) {
                if (error != null) {
                    new NotifDialog(LibraryActivity.this).
                            setMessage(error.getMessage()).
                            setType(NotifDialog.ERROR).
                            show();

                } else {
                    libraryRootId = root.getLibraryId();
                    // Loads the children of the root with no search value; the stacks start empty,
                    // so this is the first level.
                    getLibraryData(root.getLibraryId(), null);
                }
            }
        });

        // Runs alongside the root request, so the two responses can arrive in either order.
        getAllLibrariesForSearch();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so requests still queued for this screen are
        // no longer processed.
        queue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While nodes are open, back goes up one level instead of leaving the screen.
        if (!parentLibList.isEmpty()) {
            try {
                Library library = parentLibList.get(parentLibList.size() - 1);
                // A node whose parent id is 0 is only popped: nothing is reloaded and the toolbar
                // is left as it was. Otherwise, with a stack of A then B, back pops B and reloads
                // the children and attachments of B's parent.
                if (library.getLibraryParentId() != 0) {
                    parentTitleList.remove(library.getLibraryTitle());
                    if (parentTitleList.size() > 0) {
                        // The toolbar shows the title that is now on top; with no titles left, the
                        // path line is hidden and the default title restored.
                        updateToolbarText(parentTitleList.get(parentTitleList.size() - 1));
                    } else {
                        txtLibraryNodePath.setVisibility(View.GONE);
                        updateToolbarText("کتابخانه");
                    }
                    getLibraryData(library.getLibraryParentId(), null);
                    getLibraryAttachments(library.getLibraryParentId(), false);
                }
                // Removed after the reload calls are issued; the path label then shows the node
                // path of the new top, and keeps its previous text if the stack is now empty.
                parentLibList.remove(library);
                if (!parentLibList.isEmpty())
                    txtLibraryNodePath.setText(parentLibList.get(parentLibList.size() - 1).getLibraryNodePath());

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Only reached at the first level, with nothing opened.
            super.onBackPressed();
        }
    }

    private void initViews() {
        txtLibraryNodePath = findViewById(R.id.txtLibraryNodePath);
        imgBack = findViewById(R.id.imgBack);
        acTxtSearch = findViewById(R.id.acTxtSearch);
        attachProgressBar = findViewById(R.id.attachProgressBar);
        btnAttachment = findViewById(R.id.btnAttachment);
        txtToolbar = findViewById(R.id.txtToolbar);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        adapter = new LibraryAdapter(this, new ArrayList<>());
        rv.setAdapter(adapter);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same up-one-level steps as onBackPressed, except that with an empty stack the
                // toolbar arrow closes the activity.
                if (!parentLibList.isEmpty()) {
                    try {
                        Library library = parentLibList.get(parentLibList.size() - 1);
                        if (library.getLibraryParentId() != 0) {
                            parentTitleList.remove(library.getLibraryTitle());
                            if (parentTitleList.size() > 0) {
                                updateToolbarText(parentTitleList.get(parentTitleList.size() - 1));
                            } else {
                                txtLibraryNodePath.setVisibility(View.GONE);
                                updateToolbarText("کتابخانه");
                            }
                            getLibraryData(library.getLibraryParentId(), null);
                            getLibraryAttachments(library.getLibraryParentId(), false);
                        }
                        parentLibList.remove(library);
                        if (!parentLibList.isEmpty())
                            txtLibraryNodePath.setText(parentLibList.get(parentLibList.size() - 1).getLibraryNodePath());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    finish();
                }
            }
        });

        acTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Clearing the search text returns the list to the root's first level; typed text
                // is not used here, because suggestions come from the autocomplete adapter.
                if (s.length() == 0 && libraryRootId != 0)
                    getLibraryData(libraryRootId, null);
            }
        });
    }

    /**
     * Loads the children of itemId into the shared adapter, passing searchValue along (null at
     * every call here); the spinner replaces the list until the response arrives.
     */
    private void getLibraryData(int itemId, String searchValue) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
                rv.setVisibility(View.GONE);
            }
        });
        ApiServices.getShared().getLibraryList(this, queue, new ApiServices.OnLibraryListReceived() {
            @Override
            public void onRecieve(ErrorModel error, List<Library> libraries) {
                // Spinner and list visibility are restored whatever the outcome, before the error
                // check.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        rv.setVisibility(View.VISIBLE);
                    }
                });

                if (error != null) {
                    new NotifDialog(LibraryActivity.this).
                            setType(NotifDialog.ERROR).
                            setMessage(error.getMessage()).
                            show();
                } else {
                    // An empty response leaves the adapter's previous rows on screen.
                    if (!libraries.isEmpty()) {
                        rv.setVisibility(View.VISIBLE);
                        if (libs.isEmpty()) {
                            libs.addAll(libraries);
                        }
                        // The data is replaced and the row click listener re-attached on every
                        // successful load.
                        adapter.setNewData(libraries);
                        adapter.setOnItemClickListener(new LibraryAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(Library library) {
                                try {
                                    if (library.isHaveChild()) {
                                        // A node already on the stack is not pushed again, so a
                                        // repeated tap on the same row before the list changes
                                        // opens it only once.
                                        if (!parentLibList.contains(library)) {
                                            parentLibList.add(library);
                                            parentTitleList.add(library.getLibraryTitle());
                                            updateToolbarText(library.getLibraryTitle());
                                            getLibraryData(library.getLibraryId(), null);
                                            getLibraryAttachments(library.getLibraryId(), false);
                                            txtLibraryNodePath.setText(library.getLibraryNodePath());
                                            txtLibraryNodePath.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // Leaf node: the progress dialog opened here is cancelled
                                        // in getLibraryAttachments' callback, which then shows the
                                        // attachment dialog or a toast.
                                        MyProgressDialog.show(LibraryActivity.this, "درحال دریافت اطلاعات...");
                                        getLibraryAttachments(library.getLibraryId(), true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        }, itemId, searchValue);
    }

    /**
     * Requests item id 0 with no search value and uses the result only for autocomplete
     * suggestions; the adapter and its listener are created once, on the first non-empty response.
     */
    private void getAllLibrariesForSearch() {
        ApiServices.getShared().getLibraryList(this, queue, new ApiServices.OnLibraryListReceived() {
            @Override
            public void onRecieve(ErrorModel error, List<Library> libraries) {
                if (error == null && !libraries.isEmpty()) {
                    if (searchAdapter == null) {
                        searchAdapter = new LibrarySearchAdapter(LibraryActivity.this, libraries);
                        // Suggestions appear from the second typed character on.
                        acTxtSearch.setThreshold(2);
                        acTxtSearch.setAdapter(searchAdapter);
                        Log.i("==>", "onRecieve: " + libraries.size());

                        searchAdapter.setOnItemClickListener(new LibrarySearchAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(Library library) {
                                try {
                                    // Setting a non-empty text does not reach the clear branch in
                                    // afterTextChanged, so only the load below changes the list.
                                    acTxtSearch.setText(library.getLibraryNodePath());
                                    acTxtSearch.dismissDropDown();
                                    acTxtSearch.setSelection(acTxtSearch.getText().length());
                                    // Loads the selected node's parent, so the chosen node appears
                                    // among its siblings; the navigation stacks and toolbar are
                                    // not changed.
                                    getLibraryData(library.getLibraryParentId(), null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        }, 0, null);
    }

    /**
     * Fetches attachments for libraryId. With directShow true they open in a dialog at once (leaf
     * taps); otherwise the attachment button is shown and bound to them (moving into or back to a
     * node).
     */
    private void getLibraryAttachments(int libraryId, boolean directShow) {
        attachProgressBar.setVisibility(View.VISIBLE);
        btnAttachment.setVisibility(View.GONE);

        ApiServices.getShared().getAttachmentLibraryList(this, queue, new ApiServices.OnLibraryAttachmentListReceived() {
            @Override
            public void onRecieve(ErrorModel error, List<CartbaleAttachmentModel> attachments) {
                // The progress dialog is cancelled on every response, even when this request did
                // not open one.
                attachProgressBar.setVisibility(View.GONE);
                MyProgressDialog.cancel();
                if (error != null) {
                    new NotifDialog(LibraryActivity.this)
                            .setMessage(error.getMessage())
                            .setType(NotifDialog.ERROR)
                            .show();
                } else {
                    if (!attachments.isEmpty()) {
                        if (directShow) {
                            new DialogCartableAttachmentList(LibraryActivity.this,
                                    new ArrayList<>(attachments),
                                    DialogCartableAttachmentList.Type.library).show();
                        } else {
                            btnAttachment.setVisibility(View.VISIBLE);
                            // The listener captures this response's list and replaces any listener
                            // set for an earlier node.
                            btnAttachment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new DialogCartableAttachmentList(LibraryActivity.this,
                                            new ArrayList<>(attachments),
                                            DialogCartableAttachmentList.Type.library).show();
                                }
                            });
                        }
                    } else {
                        // With no attachments the button stays hidden, and only a direct request
                        // tells the user, via a toast.
                        btnAttachment.setVisibility(View.GONE);
                        if (directShow)
                            Toast.makeText(LibraryActivity.this, "در این مسیر پیوستی جهت نمایش وجود ندارد!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, libraryId);
    }

    private void updateToolbarText(String text) {
        txtToolbar.setText(text);
    }
}
