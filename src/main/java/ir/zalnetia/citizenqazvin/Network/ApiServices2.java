/*
 * Wraps calls to two remote JSON services, a portal service and a citizen service, behind one
 * lazily created instance that holds no other state. Each request method builds a HashMap body,
 * often with the stored user id from SpHandler, and hands it to sendRequest. sendRequest adds the
 * Key, posts the body with Volley and passes the response text to an inner listener. That listener
 * reads the resultvalue or Value part with Gson into model objects and calls one of the callback
 * interfaces declared near the end. A failed result arrives first as an empty string, which most
 * handlers here fail to parse and drop. Files are sent Base64-encoded by encodeFile.
 */
package ir.zalnetia.citizenqazvin.Network;

import android.content.Context;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import ir.zalnetia.citizenqazvin.InnerCache.SpHandler;
import ir.zalnetia.citizenqazvin.Model.AreaModel;
import ir.zalnetia.citizenqazvin.Model.AttachmentInfoModel;
import ir.zalnetia.citizenqazvin.Model.BasicResponseModel;
import ir.zalnetia.citizenqazvin.Model.CartableReportModel;
import ir.zalnetia.citizenqazvin.Model.CartbaleAttachmentModel;
import ir.zalnetia.citizenqazvin.Model.ChannelModel;
import ir.zalnetia.citizenqazvin.Model.ChatModel;
import ir.zalnetia.citizenqazvin.Model.CookieDetailModel;
import ir.zalnetia.citizenqazvin.Model.CookieFloaModel;
import ir.zalnetia.citizenqazvin.Model.CookieInsertResponseModel;
import ir.zalnetia.citizenqazvin.Model.CookieLinkedModel;
import ir.zalnetia.citizenqazvin.Model.CookieModel;
import ir.zalnetia.citizenqazvin.Model.CookieProfileModel;
import ir.zalnetia.citizenqazvin.Model.DepartmentModel;
import ir.zalnetia.citizenqazvin.Model.ErrorModel;
import ir.zalnetia.citizenqazvin.Model.GiftTyoeModel;
import ir.zalnetia.citizenqazvin.Model.InformerModel;
import ir.zalnetia.citizenqazvin.Model.NextCookieStatusResponseModel;
import ir.zalnetia.citizenqazvin.Model.NotificationModel;
import ir.zalnetia.citizenqazvin.Model.ReferUSerModel;
import ir.zalnetia.citizenqazvin.Model.SimpleRoleModel;
import ir.zalnetia.citizenqazvin.Model.StatusModel;
import ir.zalnetia.citizenqazvin.Model.SubjectModel;
import ir.zalnetia.citizenqazvin.Model.SubjectSuggestModel;
import ir.zalnetia.citizenqazvin.Model.UserModel;
import ir.zalnetia.citizenqazvin.Views.NotifDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.neshan.common.model.LatLng;

/**
 * Callers pass their own Context and RequestQueue on every call. sendRequest uses the Context for
 * SpHandler lookups and the server key, and builds NotifDialog error messages from it, so the
 * Context must be able to show a dialog when a request fails.
 */
public class ApiServices2 {

    /**
     * The single instance. getShared checks and assigns it without any locking.
     */
    private static ApiServices2 shared;

    /**
     * Private, so getShared is the only way to obtain an instance.
     */
    private ApiServices2() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards. No per-call
     * data is kept on it, because every method takes its Context, queue and listener as arguments.
     */
    public static ApiServices2 getShared() {
        if (shared == null) {
            shared = new ApiServices2();
        }
        return shared;
    }


    /**
     * Uploads one file as an attachment of a personal message. GiftId is sent as AttachmentTypeId,
     * and RoleId is put with a null value. The whole file is read and Base64-encoded in memory on
     * the calling thread before the request is queued. file must be non-null, because getName is
     * called on it directly. The listener gets every string sendRequest delivers, including the
     * empty string that marks a failed result.
     */
    public void sendAttachmentIntoPersonalMessage(Context context, RequestQueue queue, String GiftId, File file,
                                                  BasicOnResponseListener listener) {
        String extention = "";
        // Without a dot in the name this block is skipped, so the extension stays empty and "."
        // alone is sent as AttachmentExtention.
        if (file.getName().contains(".")) {
            try {
                // Keeps the text after the last dot: "scan.v2.pdf" splits into scan, v2 and pdf,
                // so ".pdf" is sent. A name made only of dots, such as "...", splits into an empty
                // array, so the index is -1 and the catch leaves the extension empty.
                extention = file.getName().split("\\.")[file.getName().split("\\.").length - 1];
            } catch (Exception e) {
            }
        }
        String encodedFileByte = encodeFile(file);
        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("UserId", SpHandler.get(context).getUserId());
        postParams.put("RoleId", null);
        postParams.put("AttachmentExtention", "." + extention);
        postParams.put("AttachmentFileName", file.getName());
        postParams.put("AttachmentTypeId", GiftId);
        postParams.put("filebyte", encodedFileByte);
        // Logs the whole body, including the encoded file text and the user id.
        Log.d("heyhey", "the full body is: " + postParams.toString());
        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/AttachmentPersonalMessage", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                // The wrapper forwards each delivered string unchanged. The catch only guards the
                // listener's own code and logs the exception message.
                try {
                    if (listener != null) {
                        listener.onResponse(s);
                    }

                } catch (Exception e) {

                    Log.d("heyheyhey2", e.getMessage());
                }
            }
        });

    }

    /**
     * Uploads a file tied to a cartable status change; the extension is found as in the
     * personal-message upload. The userId argument goes out as RoleId and CartableID as OwnerId,
     * which links the file to that cartable entry. Any exception thrown by the listener is
     * swallowed without a log.
     */
    public void sendAttachmentIntoChangeStatus(Context context, RequestQueue queue, String GiftId, String CartableID,
                                               File file, String userId,
                                               BasicOnResponseListener listener) {
        String extention = "";
        if (file.getName().contains(".")) {
            try {
                extention = file.getName().split("\\.")[file.getName().split("\\.").length - 1];
            } catch (Exception e) {
            }
        }
        String encodedFileByte = encodeFile(file);
        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("UserId", SpHandler.get(context).getUserId());
        postParams.put("RoleId", userId);
        postParams.put("AttachmentExtention", "." + extention);
        postParams.put("AttachmentFileName", file.getName());
        postParams.put("AttachmentTypeId", GiftId);
        postParams.put("filebyte", encodedFileByte);
        postParams.put("OwnerId", CartableID);

        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/AttachmentCartableSubmit", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    if (listener != null) {
                        listener.onResponse(s);
                    }

                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Fetches the informer of one cartable entry. cartableId is sent as RoleId and cookieId as
     * CookieId. The resultvalue object becomes an InformerModel. The empty string of a failed
     * result and any parse error are dropped, so the listener is called only with a parsed
     * informer and a null error.
     */
    public void getCartableInformer(Context context, RequestQueue queue, OnInformerInfoRecieved listener, String cartableId, String cookieId) {
        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("UserId", SpHandler.get(context).getUserId());
        postParams.put("RoleId", cartableId);
        postParams.put("CookieId", cookieId);
        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/InformerCartableInfo", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    InformerModel informer = new Gson().fromJson(jsonObject.getJSONObject("resultvalue").toString(), InformerModel.class);
                    listener.onInformerInfoRecieved(null, informer);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * type must be a decimal integer string, because it is sent as UserType and is also parsed
     * into each ChatModel's type field. For example, "2" marks every returned message with type 2.
     * A non-numeric type makes parseInt throw inside the try, so the listener is not called at
     * all.
     */
    public void getPersonalMessages(Context context, RequestQueue queue, OnMessagesRecieved listener, String type) {
        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("UserId", SpHandler.get(context).getUserId());
        postParams.put("UserType", type);
        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/PersonalMessageList", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    ChatModel[] chatModels = new Gson().fromJson(jsonObject.getJSONArray("resultvalue").toString(), ChatModel[].class);
                    for (int i = 0; i < chatModels.length; i++) {
                        chatModels[i].type = Integer.parseInt(type);
                    }
                    // Arrays.asList only wraps the array; copying it into an ArrayList gives the
                    // listener a list it can add to or remove from.
                    listener.onMessagesRecieved(null, new ArrayList<ChatModel>(Arrays.asList(chatModels)));
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * Left-pads a one-character string with a zero: "7" becomes "07". "12" and the empty string
     * come back unchanged, and longer strings such as "123" are not trimmed.
     */
    private String makeDigit2Count(String intString) {
        String output = intString;
        if (output.length() == 1) {
            output = "0" + output;
        }
        return output;

    }


    /**
     * Runs the fast cookie search for the stored user. Every string argument must be non-null,
     * because length() is called on each one. An empty string leaves that filter out of the body,
     * so passing all empty strings sends only UserId and Key. Results from resultvalue arrive as
     * CookieModel objects through the same callback that getSentCookiesList uses.
     */
    public void searchList(Context context, RequestQueue queue, OnSentCookiesResponseRecieved listener,
                           String roleId, String cookieTrackingNo, String cookieText,
                           String actionTimeSolarFrom, String actionTimeSolarTo,
                           String cartableTimeSolarFrom, String cartableTimeSolarTo,
                           String informerPhone, String informerLastName) {
        Gson gson = new Gson();
        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("UserId", SpHandler.get(context).getUserId());

        Log.d("heyhey", "the roleId in searchList() is: " + roleId);
        if (roleId.length() > 0) {
            postParams.put("RoleId", roleId);
        }
        if (cookieTrackingNo.length() > 0) {
            postParams.put("CookieTrackingNo", cookieTrackingNo);
        }
        if (cookieText.length() > 0) {
            postParams.put("CookieText", cookieText);
        }
        if (actionTimeSolarFrom.length() > 0) {
            postParams.put("ActionTimeSolarFrom", actionTimeSolarFrom);
        }
        if (actionTimeSolarTo.length() > 0) {
            postParams.put("ActionTimeSolarTo", actionTimeSolarTo);
        }
        if (cartableTimeSolarFrom.length() > 0) {
            postParams.put("CartableTimeSolarFrom", cartableTimeSolarFrom);
        }
        if (cartableTimeSolarTo.length() > 0) {
            postParams.put("CartableTimeSolarTo", cartableTimeSolarTo);
        }
        if (informerPhone.length() > 0) {
            postParams.put("InformerPhone", informerPhone);
        }
        if (informerLastName.length() > 0) {
            postParams.put("InformerLastName", informerLastName);
        }
        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/CookieFastSearch", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    CookieModel[] cookieModel = gson.fromJson(jsonObject.getJSONArray("resultvalue").toString(), CookieModel[].class);
                    ArrayList<CookieModel> cookieModels = new ArrayList<>();
                    cookieModels.addAll(Arrays.asList(cookieModel));
                    listener.onSentCookiestResponseRecieved(null, cookieModels);
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * Lists the cookies submitted by the stored user. The body holds only UserId, plus the Key
     * that sendRequest adds.
     */
    public void getSentCookiesList(Context context, RequestQueue queue, OnSentCookiesResponseRecieved listener) {
        Gson gson = new Gson();
        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("UserId", SpHandler.get(context).getUserId());
        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/CookieUserSubmitList ", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    CookieModel[] cookieModel = gson.fromJson(jsonObject.getJSONArray("resultvalue").toString(), CookieModel[].class);
                    ArrayList<CookieModel> cookieModels = new ArrayList<>();
                    cookieModels.addAll(Arrays.asList(cookieModel));
                    listener.onSentCookiestResponseRecieved(null, cookieModels);
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * Looks up a cookie's flow by its tracking number alone, with no user id in the body. This
     * endpoint returns its rows under Value rather than resultvalue, so the parse key differs from
     * most methods here. Each row becomes a CookieDetailModel.
     */
    public void getCookieDetails(Context context, RequestQueue queue, OnCookieDetailsResponseRecieved listener, String trackingNo) {
        HashMap<String, Object> getParams = new HashMap<>();
        getParams.put("CookieTrackingNo", trackingNo);
        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/CookieService/CookiePursuit", Request.Method.POST, getParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    CookieDetailModel[] cookieDetailModel = new Gson().fromJson(jsonObject.getJSONArray("Value").toString(), CookieDetailModel[].class);
                    ArrayList<CookieDetailModel> list = new ArrayList<>();
                    list.addAll(Arrays.asList(cookieDetailModel));
                    listener.onCookieDetailsResponseRecieved(null, list);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Fetches the stored user's roles and stores the raw response under the key getRoles. The save
     * runs after the listener call, so an exception thrown by the listener skips it. A transport
     * error delivers only the empty string, which fails to parse, so it stores nothing.
     */
    public void getRoles(Context context, RequestQueue queue, OnRolesRecieved listener) {
        Gson gson = new Gson();
        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("UserId", SpHandler.get(context).getUserId());
        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/RoleList", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    SimpleRoleModel[] simpleRoleModel = gson.fromJson(jsonObject.getJSONArray("resultvalue").toString(), SimpleRoleModel[].class);
                    listener.onRolesRecieved(null, new ArrayList<SimpleRoleModel>(Arrays.asList(simpleRoleModel)));
                    SpHandler.get(context).setData("getRoles", s);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Can deliver gift types twice: first from the response cached under getGiftTypes, then from
     * the network. The network response then replaces the cache. Only the cached path checks the
     * listener for null. On the network path the cache is written only after the listener call
     * returns normally.
     */
    public void getGiftTypes(Context context, RequestQueue queue, OnGiftTypesRecieved listener) {
        Gson gson = new Gson();

        //get from cache
        String cached = SpHandler.get(context).getData("getGiftTypes");
        // A cached string of ten characters or fewer counts as absent, so a first run gets only
        // the network answer. A longer but damaged cache entry is dropped by the catch, with no
        // callback.
        if (cached.length() > 10) {
            try {
                JSONObject jsonObject = new JSONObject(cached);
                if (listener != null) {
                    GiftTyoeModel[] giftTyoeModel = gson.fromJson(jsonObject.getJSONArray("resultvalue").toString(), GiftTyoeModel[].class);
                    listener.onGiftTypesRecieved(null, new ArrayList<GiftTyoeModel>(Arrays.asList(giftTyoeModel)));
                }
            } catch (Exception e) {

            }
        }

        // The body map starts empty, so sendRequest adds only Key.
        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/GetGiftList", Request.Method.POST, new HashMap<>(), null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    GiftTyoeModel[] giftTyoeModel = gson.fromJson(jsonObject.getJSONArray("resultvalue").toString(), GiftTyoeModel[].class);
                    listener.onGiftTypesRecieved(null, new ArrayList<GiftTyoeModel>(Arrays.asList(giftTyoeModel)));

                    //save to cache
                    SpHandler.get(context).setData("getGiftTypes", s);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Requests the users who can receive an SMS for a step, through the same endpoint that
     * getReferUsers uses. cartableId is sent as NextCookieStatusId, and a non-empty roleId as
     * SubjectClassId. roleId must be non-null here, unlike in getReferUsers, because length() is
     * called on it directly.
     */
    public void getSms(Context context, RequestQueue queue, OnReferUsersRecieved listener, String cartableId, String roleId) {

        HashMap<String, Object> getParams = new HashMap<>();
        getParams.put("NextCookieStatusId", cartableId);
        if (roleId.length() > 0) {
            getParams.put("SubjectClassId", roleId);
        }

        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/ReferUserIdList", Request.Method.POST, getParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {

                try {

                    JSONObject jsonObject = new JSONObject(s);
                    ReferUSerModel[] referUsers = new Gson().fromJson(jsonObject.getJSONArray("resultvalue").toString(), ReferUSerModel[].class);
                    listener.onReferUsersRecieeved(null, new ArrayList<ReferUSerModel>(Arrays.asList(referUsers)));

                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Builds the same request as getSms, except that roleId is sent as DepartmentId. roleId may be
     * null or empty, and then only NextCookieStatusId and Key are sent.
     */
    public void getReferUsers(Context context, RequestQueue queue, OnReferUsersRecieved listener, String cartableId, String roleId) {

        HashMap<String, Object> getParams = new HashMap<>();
        getParams.put("NextCookieStatusId", cartableId);
        if (roleId != null) {
            if (roleId.length() > 0) {
                getParams.put("DepartmentId", roleId);
            }


        }

        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/ReferUserIdList", Request.Method.POST, getParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {

                try {

                    JSONObject jsonObject = new JSONObject(s);
                    ReferUSerModel[] referUsers = new Gson().fromJson(jsonObject.getJSONArray("resultvalue").toString(), ReferUSerModel[].class);
                    listener.onReferUsersRecieeved(null, new ArrayList<ReferUSerModel>(Arrays.asList(referUsers)));

                } catch (Exception e) {
                }

            }
        });
    }


    /**
     * Follows the same cache-then-network pattern as getGiftTypes, with the key getAllArea. This
     * endpoint's rows sit under Value instead of resultvalue. The listener can be called twice,
     * cached data first, so a second and newer list can replace the first one it received.
     */
    public void getAllArea(Context context, RequestQueue queue, OnAreaRecieved listener) {
        Gson gson = new Gson();

        //get from cache
        String cached = SpHandler.get(context).getData("getAllArea");
        if (cached.length() > 10) {
            try {
                JSONObject jsonObject = new JSONObject(cached);
                if (listener != null) {
                    AreaModel[] areaModel = gson.fromJson(jsonObject.getJSONArray("Value").toString(), AreaModel[].class);
                    listener.onAreaRecieved(null, new ArrayList<AreaModel>(Arrays.asList(areaModel)));
                }
            } catch (Exception e) {

            }
        }

        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/GeographicArea", Request.Method.POST, new HashMap<>(), null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    AreaModel[] areaModel = gson.fromJson(jsonObject.getJSONArray("Value").toString(), AreaModel[].class);
                    listener.onAreaRecieved(null, new ArrayList<AreaModel>(Arrays.asList(areaModel)));

                    //save to cache
                    SpHandler.get(context).setData("getAllArea", s);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Signs in with a user name and password and builds a UserModel from the whole response. For a
     * result whose IsValidResult is false, sendRequest first passes the empty string, which fails
     * to parse and is only logged. The raw response that follows then produces one call with an
     * empty NetErrorModel. A transport error delivers only the empty string, so the listener is
     * not called at all in that case.
     */
    public void login(Context context, RequestQueue queue, OnLoginResponseListener listener, String userName, String userPassword) {

        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("UserName", userName);
        postParams.put("UserPassword", userPassword);
        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/login", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // only the field names are logged, the values are the user's details
                    Log.d("heyhey_serverResponse", String.valueOf(jsonObject.names()));
                    Gson gson = new Gson();
                    // IsValidResult is read through BasicResponseModel from the same text. The
                    // user fields are read from the top level of the response, not from
                    // resultvalue.
                    BasicResponseModel basicResponseModel = gson.fromJson(s, BasicResponseModel.class);
                    if (basicResponseModel.getIsValidResult()) {
                        UserModel user = gson.fromJson(jsonObject.toString(), UserModel.class);
                        listener.onLoginResponse(null, user);
                    } else {
                        listener.onLoginResponse(new NetErrorModel(""), null);
                    }

                } catch (Exception e) {
                    Log.d("heyhey", "error parsing json:" + e.toString());
                }

            }
        });
    }

    /**
     * Sends the old and new password with a fixed UserIP string. Every delivered string goes to
     * the listener unparsed, so the listener gets the empty string of a failed result before the
     * raw response. The listener must be non-null, because it is called without a check.
     */
    public void changePassword(Context context, RequestQueue queue, BasicOnResponseListener listener, String UserName, String oldPassword, String newPassword) {

        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("UserName", UserName);
        postParams.put("OldPassword", oldPassword);
        postParams.put("NewPassword", newPassword);
        postParams.put("UserIP", "127.1.1.0");
        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/ChangePassword", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                listener.onResponse(s);
            }
        });
    }


    /**
     * Fetches the stored user's profile image. RoleId is put with a null value. The filebyte field
     * of resultvalue is passed on exactly as received; nothing is decoded here.
     */
    public void getUserImage(Context context, RequestQueue queue, OnUserProfileImageRecieved listener) {

        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("RoleId", null);
        postParams.put("UserId", SpHandler.get(context).getUserId());
        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/AttachmentUserImage_Get", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String filebyte = jsonObject.getJSONObject("resultvalue").getString("filebyte");
                    listener.onUserProfileImageRecieved(null, filebyte);
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * Uploads a new profile image for the stored user and puts a fixed description text in
     * AttachmentDesc. The file is encoded before the extension is worked out. There is no dot
     * check here, unlike the attachment uploads above: a name without a dot, such as "avatar",
     * yields "avatar" itself, and ".avatar" is sent.
     */
    public void uploadProfileImage(Context context, RequestQueue queue, BasicOnResponseListener listener, String userId, File file) {
        // get file extention
        String extention = "";
        String encodedFileByte = encodeFile(file);
        try {
            extention = file.getName().split("\\.")[file.getName().split("\\.").length - 1];
        } catch (Exception e) {
            extention = ".jpg";
        }

        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("RoleId", null);
        postParams.put("UserId", SpHandler.get(context).getUserId());
        postParams.put("AttachmentExtention", "." + extention);
        postParams.put("AttachmentDesc", "توضیحات");
        postParams.put("AttachmentFileName", file.getName());
        postParams.put("filebyte", encodedFileByte);

        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/AttachmentUserImage", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                listener.onResponse(s);
            }
        });
    }


    /**
     * Submits a new cookie. The three subject ids are sent in every case. The location and text
     * pieces are sent only when non-empty, under keys that differ from the parameter names:
     * MahaleSodoor as RegionId, Alley as DistrictId, Street as AreaId and Tozihat as CookieText.
     * Every argument read with length() must be non-null, and attachmentIds must be non-null as
     * well.
     */
    public void insertCookie(Context context, RequestQueue queue, OnCookieInserted listener, String requestCatoryId
            , String Subject, String Detailcookie
            , String MahaleSodoor, String Street
            , String Alley
            , String Tozihat, String userAddress, String lattitude, String longitude, String lastCookieNumber, ArrayList<String> attachmentIds) {


        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("UserId", SpHandler.get(context).getUserId());

        postParams.put("SubjectClassId", requestCatoryId);
        postParams.put("SubjectGroupId", Subject);
        postParams.put("SubjectId", Detailcookie);

        //optionals
        if (MahaleSodoor.length() > 0) {
            postParams.put("RegionId", MahaleSodoor);
        }

        if (Alley.length() > 0) {
            postParams.put("DistrictId", Alley);
        }


        if (Street.length() > 0) {
            postParams.put("AreaId", Street);
        }

        if (Tozihat.length() > 0) {
            postParams.put("CookieText", Tozihat);
        }
        // InformAddress is present in every body; a blank address is sent as the empty string
        // rather than being left out.
        postParams.put("InformAddress", userAddress.length() > 0 ? userAddress : "");
        if (lattitude.length() > 0) {
            postParams.put("InformLatitude", lattitude);
        }
        if (longitude.length() > 0) {
            postParams.put("InformLongitude", longitude);
        }

        // CookieUserIP is a fixed string, not read from the device.
        postParams.put("CookieUserIP", "127.0.0.1");

        //attachments
        JSONArray attachmentIdsArray = new JSONArray();
        // Each attachment id is parsed to an int, so the server receives numbers: ids "12" and
        // "40" become [12,40]. A non-numeric id throws NumberFormatException here, before any
        // request is queued, and the exception reaches the caller.
        for (int i = 0; i < attachmentIds.size(); i++) {
            attachmentIdsArray.put(Integer.parseInt(attachmentIds.get(i)));
        }
        postParams.put("AttachmentIds", attachmentIdsArray);
        Log.d("heyheyhey", "the body is : " + postParams.toString());


        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/CookieInsert", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    if (listener != null) {
                        // Only a true IsSuccess counts as success, and the first element of the
                        // Value array becomes the result. An empty Value array throws at the index
                        // and is only logged, so the listener is not called. A false IsSuccess
                        // gives one call with an empty NetErrorModel, because the empty string
                        // that comes before it fails to parse.
                        if (jsonObject.has("IsSuccess") && jsonObject.getBoolean("IsSuccess")) {
                            Gson gson = new Gson();
                            CookieInsertResponseModel model = gson.fromJson(jsonObject.getJSONArray("Value").toString(), CookieInsertResponseModel[].class)[0];
                            listener.onCookieInserted(null, model);
                        } else {
                            listener.onCookieInserted(new NetErrorModel(""), null);
                        }
                    }


                } catch (Exception e) {
                    Log.d("heyhey", "error parsing json:" + e.toString());
                }
            }
        });
    }


    /**
     * Reads subject suggestions from the citizen service. The body holds only Key, and parse
     * failures are logged with no callback.
     */
    public void getSubjectsSuggestion(Context context, RequestQueue queue, OnGetSubjectSuggestionRecieved listener) {


        Gson gson = new Gson();

        sendRequest(context, queue, "http://citizen-service.example:8035/Citizen/CitizenMobileService.svc/CitizenService/GetSubjectSuggestion", Request.Method.POST, new HashMap<>(), null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (listener != null) {
                        SubjectSuggestModel[] subjectSuggestModels = gson.fromJson(jsonObject.getJSONArray("resultvalue").toString(), SubjectSuggestModel[].class);
                        ArrayList<SubjectSuggestModel> array = new ArrayList<>(Arrays.asList(subjectSuggestModels));
                        listener.onGetSubjectSuggestionRecieved(null, array);
                    }
                } catch (Exception e) {
                    Log.d("heyhey", "error parsing json:" + e.toString());
                }
            }
        });

    }


    /**
     * Delivers the subjects cached for one role, then refreshes them from the network. The cache
     * key joins a fixed prefix with roleId, for example getSubjectsAll_7 for role 7, so each role
     * keeps its own copy. roleId must be non-null, because equals is called on it.
     */
    public void getSubjectsAll(Context context, RequestQueue queue, OnGetAllSubjectsRecieved listener, String roleId) {


        Gson gson = new Gson();
        //get from cache
        String cached = SpHandler.get(context).getData("getSubjectsAll_" + roleId);
        if (cached.length() > 10) {
            try {
                JSONObject jsonObject = new JSONObject(cached);
                if (listener != null) {
                    SubjectModel[] subjectModels = gson.fromJson(jsonObject.getJSONArray("resultvalue").toString(), SubjectModel[].class);
                    ArrayList<SubjectModel> array = new ArrayList<>(Arrays.asList(subjectModels));
                    listener.onAllSubjectsRecieved(null, array);
                }
            } catch (Exception e) {

            }
        }


        HashMap<String, Object> postParams = new HashMap<>();
        // A roleId of "-1" sends no role filter and leaves out ForCartable; any other value sends
        // both keys.
        if (!roleId.equals("-1")) {
            postParams.put("RoleId", roleId);
            postParams.put("ForCartable", "true");
        }


        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/GetSubjectAndSubjectClassAll", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    //save to cache
                    SpHandler.get(context).setData("getSubjectsAll_" + roleId, s);

                    JSONObject jsonObject = new JSONObject(s);
                    if (listener != null) {
                        SubjectModel[] subjectModels = gson.fromJson(jsonObject.getJSONArray("resultvalue").toString(), SubjectModel[].class);
                        ArrayList<SubjectModel> array = new ArrayList<>(Arrays.asList(subjectModels));
                        listener.onAllSubjectsRecieved(null, array);
                    }
                } catch (Exception e) {
                    Log.d("heyhey", "error parsing json:" + e.toString());
                }
            }
        });
    }

    /**
     * Lists departments for the stored user. RoleId and ForCartable are added only when roleId is
     * non-empty, and roleId must be non-null. Each response is written under getDepartementList_
     * plus roleId, but this method does not read that entry back and waits for the network in
     * every case.
     */
    public void getDepartementList(Context context, RequestQueue queue, OnDepartementListRecieced listener, String roleId) {


        Gson gson = new Gson();
        HashMap<String, Object> postParams = new HashMap<>();

        if (roleId.length() > 0) {
            postParams.put("RoleId", roleId);
            postParams.put("ForCartable", "true");
        }

        postParams.put("UserId", SpHandler.get(context).getUserId());


        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/DepartmentList", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    //save to cache
                    SpHandler.get(context).setData("getDepartementList_" + roleId, s);

                    JSONObject jsonObject = new JSONObject(s);
                    if (listener != null) {
                        DepartmentModel[] departmentModels = gson.fromJson(jsonObject.getJSONArray("resultvalue").toString(), DepartmentModel[].class);
                        ArrayList<DepartmentModel> array = new ArrayList<>(Arrays.asList(departmentModels));
                        listener.onDepartementListRecieved(null, array);
                    }
                } catch (Exception e) {
                    Log.d("heyhey", "error parsing json:" + e.toString());
                }
            }
        });
    }


    /**
     * Fetches status counts for the cartable of one role. RoleId is sent even when it is empty. As
     * in getSubjectsAll, the response is stored under getStatusList_ plus roleId before parsing,
     * but there is no delivery from the cache first.
     */
    public void getStatusList(Context context, RequestQueue queue, OnStatusListRecieved listener, String roleId) {


        Gson gson = new Gson();
        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("RoleId", roleId);
        postParams.put("UserId", SpHandler.get(context).getUserId());


        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/CookieStatusCountCartable", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    SpHandler.get(context).setData("getStatusList_" + roleId, s);
                    JSONObject jsonObject = new JSONObject(s);
                    if (listener != null) {
                        StatusModel[] statusModels = gson.fromJson(jsonObject.getJSONArray("resultvalue").toString(), StatusModel[].class);
                        ArrayList<StatusModel> array = new ArrayList<>(Arrays.asList(statusModels));
                        listener.onStatusListRecieved(null, array);

                    }
                } catch (Exception e) {
                    Log.d("heyhey", "error parsing json:" + e.toString());
                }
            }
        });
    }


    /**
     * Asks which statuses a cartable entry can move to next, for the given role and the stored
     * user. The ids and the raw response are logged before parsing.
     */
    public void getNextCookieStatus(Context context, RequestQueue queue, OnNextCookieStatusRecieved listener, String roleId, String CartableId) {


        Gson gson = new Gson();


        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("RoleId", roleId);
        postParams.put("CartableId", CartableId);
        postParams.put("UserId", SpHandler.get(context).getUserId());


        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/NextCookieStatus", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    Log.d("heyhey", "this is not life 0: " + roleId + " " + CartableId);
                    Log.d("heyhey", "this is not life 1: " + s);
                    JSONObject jsonObject = new JSONObject(s);
                    if (listener != null) {
                        NextCookieStatusResponseModel[] nextStatuses = gson.fromJson(jsonObject.getJSONArray("resultvalue").toString(), NextCookieStatusResponseModel[].class);
                        ArrayList<NextCookieStatusResponseModel> array = new ArrayList<>(Arrays.asList(nextStatuses));
                        listener.onNextCookieStatusRecieved(null, array);

                    }
                } catch (Exception e) {
                    Log.d("heyhey", "error parsing json:" + e.toString());
                }
            }
        });
    }

    /**
     * Fetches the stored user's messages from the portal and maps the resultvalue array to
     * NotificationModel objects. Parse failures are logged with no callback.
     */
    public void getNotifications(Context context, RequestQueue queue, OnNotificationsRecieved listener) {


        Gson gson = new Gson();


        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("UserId", SpHandler.get(context).getUserId());

        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/Message", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    if (listener != null) {
                        NotificationModel[] notificationModels = gson.fromJson(jsonObject.getJSONArray("resultvalue").toString(), NotificationModel[].class);
                        ArrayList<NotificationModel> array = new ArrayList<>(Arrays.asList(notificationModels));
                        listener.onNotificationsRecieved(null, array);
                    }
                } catch (Exception e) {
                    Log.d("heyhey", "error parsing json:" + e.toString());
                }
            }
        });
    }


    /**
     * Fetches one cookie's profile; the cartableID argument is sent as CookieId. resultvalue must
     * be a single object, not an array, for the CookieProfileModel to be built.
     */
    public void getCookieProfile(Context context, RequestQueue queue, OnCookieProfileRecieved listener, String cartableID) {


        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("CookieId", cartableID);

        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/ProfileCartable", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {

                    Gson gson = new Gson();
                    if (listener != null) {
                        JSONObject jsonObject = new JSONObject(s).getJSONObject("resultvalue");
                        listener.onCookieProfileRecieved(null, gson.fromJson(jsonObject.toString(), CookieProfileModel.class));
                    }
                } catch (Exception e) {
                    Log.d("heyhey", "error parsing json:" + e.toString());
                }
            }
        });
    }


    /**
     * Moves a cartable entry to its next status and records the data entered with that step.
     * CartableId, UserId and IsFeedback are sent in every case; every other string goes in only
     * when it is non-null and non-empty. The body keys are fixed here and often differ from the
     * parameter names: specialTypeID is sent as Address and citizenComment as CookieFlowScore. The
     * raw response, or the empty string of a failed result, goes straight to the listener.
     */
    public void updateCookie(Context context, RequestQueue queue, BasicOnResponseListener listener,
                             String cartableId, String StatusId, String roleId
            , String recieverIp, String lastTime, String executer,
                             String coockieReasonCode, String AdminComment,
                             String coockieImpElserTrackingNo, String citizenName
            , String citizenLastName, String citizenCell,
                             String citizenPhone, String sherkatKarai
            , String reffredToUserId, String departmentId, String picturePlaceMojazId,
                             String regionId, String performerId
            , String extraMahalMohalla, String zoneId, String categoryId, String subjectId, String specialTypeID,
                             String citizenReply, String cookieCitizenAddress, String citizenComment, String akharinAdm,
                             String cookieProblemStatus, String scoreGift, String moneyGift,
                             String deviceLatitude, String deviceLongitude, ArrayList<ReferUSerModel> smsUserIds, String satisfactionScore, boolean isFeedback

    ) {


        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("CartableId", cartableId);
        postParams.put("UserId", SpHandler.get(context).getUserId());


        // IsFeedback is sent as the text true or false, not as a JSON boolean.
        if (isFeedback) {
            postParams.put("IsFeedback", "true");
        } else {
            postParams.put("IsFeedback", "false");
        }
        if (satisfactionScore != null) {
            if (satisfactionScore.length() > 0) {
                postParams.put("SatisfactionScore", satisfactionScore);
            }
        }


        if (roleId != null) {
            if (roleId.length() > 0) {
                postParams.put("RoleId", roleId);
            }
        }
        if (StatusId != null) {
            if (StatusId.length() > 0) {
                postParams.put("NextCookieStatusId", StatusId);
            }
        }
        if (recieverIp != null) {
            if (recieverIp.length() > 0) {
                postParams.put("CartableUserIP", recieverIp);
            }
        }
        if (lastTime != null) {
            if (lastTime.length() > 0) {
                postParams.put("CartableRequiredTime", lastTime);
            }
        }
        if (executer != null) {
            if (executer.length() > 0) {
                postParams.put("ResponsibleId", executer);
            }
        }
        if (coockieReasonCode != null) {
            if (coockieReasonCode.length() > 0) {
                postParams.put("CookieCauseId", coockieReasonCode);
            }
        }
        if (AdminComment != null) {
            if (AdminComment.length() > 0) {
                postParams.put("CookieFlowDesc", AdminComment);
            }
        }
        if (coockieImpElserTrackingNo != null) {
            if (coockieImpElserTrackingNo.length() > 0) {
                postParams.put("CookieDublicateTrackingNo", coockieImpElserTrackingNo);
            }
        }
        if (citizenName != null) {
            if (citizenName.length() > 0) {
                postParams.put("InformFirstName", citizenName);
            }
        }
        if (citizenLastName != null) {
            if (citizenLastName.length() > 0) {
                postParams.put("InformLastName", citizenLastName);
            }
        }
        if (citizenPhone != null) {
            if (citizenPhone.length() > 0) {
                postParams.put("InformPhone1", citizenPhone);
            }
        }
        if (citizenCell != null) {
            if (citizenCell.length() > 0) {
                postParams.put("InformCellPhone1", citizenCell);
            }
        }
        if (sherkatKarai != null) {
            if (sherkatKarai.length() > 0) {
                postParams.put("ExecuterId", sherkatKarai);
            }
        }
        if (reffredToUserId != null) {
            if (reffredToUserId.length() > 0) {
                postParams.put("ReferToUserId", reffredToUserId);
            }
        }
        if (departmentId != null) {
            if (departmentId.length() > 0) {
                postParams.put("DepartmentId", departmentId);
            }
        }
        if (regionId != null) {
            if (regionId.length() > 0) {
                postParams.put("RegionId", regionId);
            }
        }
        if (performerId != null) {
            if (performerId.length() > 0) {
                postParams.put("AreaId", performerId);
            }
        }
        if (picturePlaceMojazId != null) {
            if (picturePlaceMojazId.length() > 0) {
                postParams.put("ZoneId", picturePlaceMojazId);
            }
        }
        if (extraMahalMohalla != null) {
            if (extraMahalMohalla.length() > 0) {
                postParams.put("DistrictId", extraMahalMohalla);
            }
        }
        if (zoneId != null) {
            if (zoneId.length() > 0) {
                postParams.put("SubjectClassId", zoneId);
            }
        }
        if (categoryId != null) {
            if (categoryId.length() > 0) {
                postParams.put("SubjectGroupId", categoryId);
            }
        }
        if (subjectId != null) {
            if (subjectId.length() > 0) {
                postParams.put("SubjectId", subjectId);
            }
        }
        if (specialTypeID != null) {
            if (specialTypeID.length() > 0) {
                postParams.put("Address", specialTypeID);
            }
        }
        if (cookieCitizenAddress != null) {
            if (cookieCitizenAddress.length() > 0) {
                postParams.put("CookieText", cookieCitizenAddress);
            }
        }
        if (citizenComment != null) {
            if (citizenComment.length() > 0) {
                postParams.put("CookieFlowScore", citizenComment);
            }
        }
        if (akharinAdm != null) {
            if (akharinAdm.length() > 0) {
                postParams.put("CookieScoreFinal", akharinAdm);
            }
        }
        if (cookieProblemStatus != null) {
            if (cookieProblemStatus.length() > 0) {
                postParams.put("GiftTypeId", cookieProblemStatus);
            }
        }
        if (scoreGift != null) {
            if (scoreGift.length() > 0) {
                postParams.put("GiftId", scoreGift);
            }
        }
        if (moneyGift != null) {
            if (moneyGift.length() > 0) {
                postParams.put("CookieGiftPrice", moneyGift);
            }
        }
        if (citizenReply != null) {
            if (citizenReply.length() > 0) {
                postParams.put("CookieReplayCitizen", citizenReply);
            }
        }

        // The chosen SMS users are reduced to their UserId values and sent as the text of a JSON
        // array, for example "[5,9]" when UserId is numeric, rather than as a nested array. A null
        // or empty list leaves SmsUserIdList out of the body.
        if (smsUserIds != null) {
            if (smsUserIds.size() > 0) {
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (ReferUSerModel model : smsUserIds) {
                        jsonArray.put(model.UserId);
                    }

                    postParams.put("SmsUserIdList", jsonArray.toString());

                } catch (Exception e) {

                }


            }
        }

        // Each device coordinate fills two keys, the Device one and the Inform one, so the
        // informer position sent is the device position.
        if (deviceLatitude != null) {
            if (deviceLatitude.length() > 0) {
                postParams.put("DeviceLatitude", deviceLatitude);
                postParams.put("InformLatitude", deviceLatitude);
            }
        }
        if (deviceLongitude != null) {
            if (deviceLongitude.length() > 0) {
                postParams.put("DeviceLongitude", deviceLongitude);
                postParams.put("InformLongitude", deviceLongitude);
            }
        }


        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/CartableChangeStatus", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {

                    if (listener != null) {
                        listener.onResponse(s);
                    }


                } catch (Exception e) {
                    Log.d("heyhey", "error parsing json:" + e.toString());
                }
            }
        });
    }



    /**
     * Loads the channels for one role, cached under getRecieverChannelList_ plus roleId. The
     * cached copy is delivered first when it is longer than ten characters. The network answer is
     * then stored before it is parsed, and delivered. RoleId and ForCartable are sent in every
     * case.
     */
    public void getRecieverChannelList(Context context, RequestQueue queue, OnRecieveChannelsRecieved listener, String roleId) {


        Gson gson = new Gson();
        //get from cache
        String cached = SpHandler.get(context).getData("getRecieverChannelList_" + roleId);
        if (cached.length() > 10) {
            try {
                JSONObject jsonObject = new JSONObject(cached);
                if (listener != null) {
                    ChannelModel[] channelModels = gson.fromJson(jsonObject.getJSONArray("resultvalue").toString(), ChannelModel[].class);
                    ArrayList<ChannelModel> arrays = new ArrayList<>(Arrays.asList(channelModels));
                    listener.onRecieveChannelsRecieved(null, arrays);
                }
            } catch (Exception e) {

            }
        }

        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("RoleId", roleId);
        postParams.put("ForCartable", "true");
        postParams.put("UserId", SpHandler.get(context).getUserId());


        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/CookieChannelList", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {

                    //save to cache
                    SpHandler.get(context).setData("getRecieverChannelList_" + roleId, s);

                    JSONObject jsonObject = new JSONObject(s);
                    if (listener != null) {
                        ChannelModel[] channelModels = gson.fromJson(jsonObject.getJSONArray("resultvalue").toString(), ChannelModel[].class);
                        ArrayList<ChannelModel> arrays = new ArrayList<>(Arrays.asList(channelModels));
                        listener.onRecieveChannelsRecieved(null, arrays);
                    }
                } catch (Exception e) {
                    Log.d("heyhey", "error parsing json:" + e.toString());
                }
            }
        });


    }


    /**
     * Loads one page of the role's cartable, with pageNumber sent as a string. SubjectId is added
     * only when a category is also given, so a subject without a category is ignored. The listener
     * is called only for a valid result; an invalid result or a transport error produces no call.
     */
    public void getCartable(Context context, RequestQueue queue, OnCartableRecievedListener listener,
                            String roleId, int pageNumber, SubjectModel category, SubjectModel subjectModel,
                            DepartmentModel departmentModel, ChannelModel channelModel, String actionTimeSolarFrom, String actionTimeSolarTo,
                            String cartableTimeSolarFrom, String cartableTimeSolarTo, StatusModel statusModel, String IdentityCod) {


        HashMap<String, Object> postParams = new HashMap<>();

        postParams.put("RoleId", roleId);
        postParams.put("UserId", SpHandler.get(context).getUserId());

        postParams.put("PageNumber", "" + pageNumber);
        if (category != null) {
            postParams.put("SubjectGroupId", category.Id);
            if (subjectModel != null) {
                postParams.put("SubjectId", subjectModel.Id);
            }
        }
        if (departmentModel != null) {
            postParams.put("DepartmentId", "" + departmentModel.DepartmentId);
        }

        if (channelModel != null) {
            postParams.put("CookieChannelId", "" + channelModel.CookieChannelId);
        }
        // The date filters are crossed over. actionTimeSolarFrom and actionTimeSolarTo fill the
        // CartableTimeSolar keys, while cartableTimeSolarFrom and cartableTimeSolarTo fill the
        // ActionTimeSolar keys, which is the reverse of searchList.
        if (actionTimeSolarFrom != null) {
            if (actionTimeSolarFrom.length() > 0) {
                postParams.put("CartableTimeSolarFrom", actionTimeSolarFrom);
            }
        }
        if (actionTimeSolarTo != null) {
            if (actionTimeSolarTo.length() > 0) {
                postParams.put("CartableTimeSolarTo", actionTimeSolarTo);
            }
        }
        if (cartableTimeSolarFrom != null) {
            if (cartableTimeSolarFrom.length() > 0) {
                postParams.put("ActionTimeSolarFrom", cartableTimeSolarFrom);
            }
        }
        if (cartableTimeSolarTo != null) {
            if (cartableTimeSolarTo.length() > 0) {
                postParams.put("ActionTimeSolarTo", cartableTimeSolarTo);
            }
        }
        if (statusModel != null) {
            postParams.put("CookieStatusId", "" + statusModel.CookieStatusId);
        }
        // A tracking number is sent only when it is longer than four characters: "1234" is ignored
        // and "12345" is sent.
        if (IdentityCod != null) {
            if (IdentityCod.length() > 4) {
                postParams.put("CartableTrackingNo", "" + IdentityCod);
            }
        }

        Log.d("heyehy", "the body is :" + postParams.toString());
        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/CartableListPaging", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    Log.d("heyhey_serverResponse", s);
                    JSONObject jsonObject = new JSONObject(s);
                    Gson gson = new Gson();
                    BasicResponseModel basicResponseModel = gson.fromJson(s, BasicResponseModel.class);
                    // With IsValidResult false nothing is delivered, so a caller waiting for this
                    // page gets no error signal from here.
                    if (basicResponseModel.getIsValidResult()) {
                        if (listener != null) {

                            CartableReportModel[] cartableReportModel = gson.fromJson(jsonObject.getJSONArray("resultvalue").toString(), CartableReportModel[].class);
                            listener.onCartableRecieved(null, new ArrayList<CartableReportModel>(Arrays.asList(cartableReportModel)));
                        }
                    }

                } catch (Exception e) {
                    Log.d("heyhey", "error parsing json:" + e.toString());
                }

            }
        });

    }

    /**
     * Sends a message to the administrator with the ids of attachments uploaded earlier. The id
     * list goes into the body as it is. Android's JSONObject(Map) turns it into an array of
     * strings such as ["12","40"], whereas insertCookie sends numbers.
     */
    public void sendMessageToAdmin(Context context, RequestQueue queue, BasicOnResponseListener listener, String message, ArrayList<String> attachmentIds) {

        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("UserId", SpHandler.get(context).getUserId());
        postParams.put("MessageDesc", message);
        postParams.put("AttachmentIds", attachmentIds);
        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/MessageSendAdmin", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    if (listener != null) {
                        listener.onResponse(s);
                    }

                } catch (Exception e) {
                    Log.d("heyhey", "error parsing json:" + e.toString());
                }
            }
        });
    }

    /**
     * Lists the attachments of a cartable entry at one status. UserId, cartableId, statusId and a
     * non-empty roleId are parsed to ints before the request. A non-numeric value throws to the
     * caller, and nothing is sent.
     */
    public void getAttachmentsOfCartable(Context context, RequestQueue queue, OnCartableAttachmentListListener listener,
                                         String UserId, String roleId, String cartableId, String statusId) {


        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("AgentId", Integer.parseInt(UserId));
        if (roleId.length() > 0) {
            postParams.put("RoleId", Integer.parseInt(roleId));
        }
        postParams.put("CartableId", Integer.parseInt(cartableId));
        postParams.put("StatusId", Integer.parseInt(statusId));

        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/AttachmentList", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {

                    Log.d("heyhey_attachResponse", s);
                    JSONObject jsonObject = new JSONObject(s);
                    Gson gson = new Gson();
                    BasicResponseModel basicResponseModel = gson.fromJson(s, BasicResponseModel.class);
                    if (basicResponseModel.getIsValidResult()) {
                        CartbaleAttachmentModel[] files = gson.fromJson(jsonObject.getJSONArray("resultvalue").toString(), CartbaleAttachmentModel[].class);
                        listener.onAttachmentListResponse(null, new ArrayList<CartbaleAttachmentModel>(Arrays.asList(files)));
                    }

                } catch (Exception e) {
                    Log.d("heyhey", "error parsing json:" + e.toString());
                    // Any parse failure ends up here, including the empty string from sendRequest,
                    // which is not checked for first. Each such failure produces one call with a
                    // NetErrorModel that holds the exception message.
                    listener.onAttachmentListResponse(new NetErrorModel(e.getMessage()), null);
                }

            }
        });
    }


    /**
     * Lists the attachments of a personal message by OwnerId. The empty-string check reports a
     * failed result once, with an empty NetErrorModel. For a result whose IsValidResult is false,
     * the raw response that follows produces no second call.
     */
    public void getattachmentOfMessage(Context context, RequestQueue queue, OnCartableAttachmentListListener listener, String Id) {

        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("OwnerId", Id);

        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/AttachmentPersonalList", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {

                    Log.d("heyhey_attachResponse", s);
                    if (s.equals("")) {
                        listener.onAttachmentListResponse(new NetErrorModel(""), null);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(s);
                    Gson gson = new Gson();
                    BasicResponseModel basicResponseModel = gson.fromJson(s, BasicResponseModel.class);
                    if (basicResponseModel.getIsValidResult()) {
                        CartbaleAttachmentModel[] files = gson.fromJson(jsonObject.getJSONArray("resultvalue").toString(), CartbaleAttachmentModel[].class);
                        listener.onAttachmentListResponse(null, new ArrayList<CartbaleAttachmentModel>(Arrays.asList(files)));
                    }

                } catch (Exception e) {
                    Log.d("heyhey", "error parsing json:" + e.toString());
                    listener.onAttachmentListResponse(new NetErrorModel(e.getMessage()), null);
                }

            }
        });
    }

    /**
     * Lists the attachments of a cookie the user submitted, from the citizen service. AgentId is
     * added as an int only when the stored user's agent id is non-empty, so guests send only
     * OwnerId and Key. A non-numeric agent id throws to the caller.
     */
    public void getattachmentOfSentCookie(Context context, RequestQueue queue, OnCartableAttachmentListListener listener, String Id) {

        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("OwnerId", Id);
        Log.i("==>", "getattachmentOfSentCookie: ownerId: " + Id);

        String agentId = "";
        if (!SpHandler.get(context).getUser().getAgentId().equals(""))
            agentId = SpHandler.get(context).getUser().getAgentId();
        else
            agentId = "";
        if (!agentId.equals(""))
            postParams.put("AgentId", Integer.parseInt(SpHandler.get(context).getUser().getAgentId()));


        sendRequest(context, queue, "http://citizen-service.example:8035/Citizen/CitizenMobileService.svc/CookieService/AttachmentUserSubmitList", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {

                    Log.d("heyhey_attachResponse", s);
                    if (s.equals("")) {
                        listener.onAttachmentListResponse(new NetErrorModel(""), null);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(s);
                    Gson gson = new Gson();
                    BasicResponseModel basicResponseModel = gson.fromJson(s, BasicResponseModel.class);
                    if (basicResponseModel.getIsValidResult()) {
                        CartbaleAttachmentModel[] files = gson.fromJson(jsonObject.getJSONArray("resultvalue").toString(), CartbaleAttachmentModel[].class);
                        listener.onAttachmentListResponse(null, new ArrayList<CartbaleAttachmentModel>(Arrays.asList(files)));
                    }

                } catch (Exception e) {
                    Log.d("heyhey", "error parsing json:" + e.toString());
                    listener.onAttachmentListResponse(new NetErrorModel(e.getMessage()), null);
                }

            }
        });
    }

    /**
     * Lists the attachments of an entry found by fast search. Role, owner and stored user id are
     * sent as strings, and failures are reported the same way as in getattachmentOfMessage.
     */
    public void getattachmentOfSearch(Context context, RequestQueue queue, OnCartableAttachmentListListener listener, String Id, String RoleId) {

        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("RoleId", RoleId);
        postParams.put("OwnerId", Id);
        postParams.put("UserId", SpHandler.get(context).getUserId());

        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/AttachmentFastSearchList", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {

                    Log.d("heyhey_attachResponse", s);
                    if (s.equals("")) {
                        listener.onAttachmentListResponse(new NetErrorModel(""), null);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(s);
                    Gson gson = new Gson();
                    BasicResponseModel basicResponseModel = gson.fromJson(s, BasicResponseModel.class);
                    if (basicResponseModel.getIsValidResult()) {
                        CartbaleAttachmentModel[] files = gson.fromJson(jsonObject.getJSONArray("resultvalue").toString(), CartbaleAttachmentModel[].class);
                        listener.onAttachmentListResponse(null, new ArrayList<CartbaleAttachmentModel>(Arrays.asList(files)));
                    }

                } catch (Exception e) {
                    Log.d("heyhey", "error parsing json:" + e.toString());
                    listener.onAttachmentListResponse(new NetErrorModel(e.getMessage()), null);
                }

            }
        });
    }


    /**
     * Shared transport for every request. It adds the server key, posts the map as a JSON object
     * with Volley and turns the outcome into strings for the listener. Every caller here passes
     * POST. Any exception while the request is built or queued is only logged, and then the
     * listener gets nothing.
     */
    private void sendRequest(Context context, RequestQueue requestQueue, final String requestURL, int requestMethod, HashMap<String, Object> postParams, HashMap<String, Object> getParams, final BasicOnResponseListener listener) {
        try {
            if (postParams != null) {
                // A non-empty key is added to the caller's map and replaces any Key the caller put
                // there; an empty key leaves the map as it is. The map is changed in place, so the
                // caller's HashMap ends up holding Key too.
                if (!NetHandler.getServerKey(context).equals("")) {
                    postParams.put("Key", NetHandler.getServerKey(context));
                }
            } else {
                // With no map given, a new one is created that holds Key even when the key is
                // empty.
                postParams = new HashMap<>();
                postParams.put("Key", NetHandler.getServerKey(context));

            }

            JsonObjectRequest stringRequest = new JsonObjectRequest(requestMethod, requestURL, new JSONObject(postParams), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // failed results are reported with an empty string first; the raw response always follows
                    // (a failed request only with the empty string, below)
                    try {
                        // Handles two envelope styles, one marked by IsValidResult and one by
                        // IsSuccess. A false flag whose Description is Succeed or Success in any
                        // letter case is not reported as a failure: "SUCCESS" lowercases to
                        // "success" and matches.
                        if (response.has("IsValidResult")) {
                            if (!response.getBoolean("IsValidResult")) {
                                // In the IsValidResult branch, a Description that is not a success
                                // word sends the empty string but shows no dialog. Only a missing
                                // Description shows the generic error dialog.
                                if (response.has("Description")) {
                                    if (!response.getString("Description").toLowerCase().equals("Succeed".toLowerCase()) && !response.getString("Description").toLowerCase().equals("Success".toLowerCase())) {
                                        listener.onResponse("");
                                    }
                                } else {
                                    new NotifDialog(context).setMessage("خطایی پیش آمد").setType(NotifDialog.ERROR).show();
                                    listener.onResponse("");
                                }
                            }
                        } else if (response.has("IsSuccess")) {
                            if (!response.getBoolean("IsSuccess")) {
                                if (response.has("Description")) {
                                    if (!response.getString("Description").toLowerCase().equals("Succeed".toLowerCase()) && !response.getString("Description").toLowerCase().equals("Success".toLowerCase())) {
                                        // Only a Description longer than one character is shown in
                                        // a dialog. A one-letter or empty text still fails the
                                        // call, but with no message.
                                        if (response.getString("Description").length() > 1) {
                                            new NotifDialog(context).setMessage(response.getString("Description")).setType(NotifDialog.ERROR).show();
                                        }
                                        listener.onResponse("");
                                    }
                                } else if (response.has("Value")) {
                                    listener.onResponse("");
                                    new NotifDialog(context).setMessage(response.getString("Value")).setType(NotifDialog.ERROR).show();

                                } else {
                                    listener.onResponse("");
                                    new NotifDialog(context).setMessage("خطایی پیش آمد").setType(NotifDialog.ERROR).show();
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                    if (listener != null) {
                        // only the field names are logged, values may hold the user's details
                        Log.d("heyhey", "the server response has: " + response.names());
                        listener.onResponse(response.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // a failed request is reported as a failed result is: with an empty string
                    if (listener != null)
                        listener.onResponse("");
                }
            });
            // Each attempt waits up to 60,000 ms, one minute, before Volley treats it as timed
            // out.
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 1000 * 60;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 1000 * 60;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    // not retried: the error goes on to the error listener
                    throw error;
                }
            });
            // The request is only queued here; the callbacks run later, after this method has
            // returned.
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            Log.d("FETCH:ERROR", e.toString());
        }
    }


    /**
     * Lists the cookies linked to a position, from the citizen service. Latitude and Longitude go
     * out as numbers. The callback takes the list first and the error second, which is the reverse
     * of the NetErrorModel callbacks.
     */
    public void getPlacesFromServer(Context context, RequestQueue queue, LatLng userLocation,
                                    String subjectId, OnPlacesReceived listener) {
        Gson gson = new Gson();
        HashMap<String, Object> postParams = new HashMap<String, Object>();

        // agentId ends up as the stored agent id or the empty string. When it is empty, AgentId is
        // left out of the body; otherwise it must be numeric for parseInt.
        String agentId = "";
        if (!SpHandler.get(context).getUser().getAgentId().equals(""))
            agentId = SpHandler.get(context).getUser().getAgentId();
        else
            agentId = "";

        if (!agentId.equals(""))
            postParams.put("AgentId", Integer.parseInt(agentId));

        postParams.put("Latitude", userLocation.getLatitude());
        postParams.put("Longitude", userLocation.getLongitude());
        // A subjectId of "0" means no subject filter. Any other value is parsed to an int and must
        // be non-null and numeric.
        if (!subjectId.equals("0"))
            postParams.put("SubjectId", Integer.parseInt(subjectId));

        sendRequest(context, queue, "http://citizen-service.example:8035/Citizen/CitizenMobileService.svc/CookieService/CookieLinkedList", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (listener != null) {
                        CookieLinkedModel[] models = gson.fromJson(jsonObject.getJSONArray("resultvalue").toString(), CookieLinkedModel[].class);
                        listener.onPlacesReceived(new ArrayList<CookieLinkedModel>(Arrays.asList(models)), null);
                    }
                } catch (Exception e) {
                    Log.d("heyhey", "error parsing json:" + e.toString());
                    // Each delivered string produces one call, so a failed result can produce two
                    // calls. One is an ErrorModel for the empty string; the other is for the raw
                    // response, which is an ErrorModel too unless it parses into a list.
                    if (listener != null) {
                        listener.onPlacesReceived(null, new ErrorModel());
                    }

                }
            }
        });
    }


    /**
     * Fetches more details for one linked cookie; the informerId argument is sent as CookieId.
     * Only JSONException is caught here. That covers the empty string of a failed result and a
     * missing resultvalue object.
     */
    public void getDialogDetails(Context context, RequestQueue queue, String informerId, OnDialogDetailsReceived listener) {
        Gson gson = new Gson();
        HashMap<String, Object> postParams = new HashMap<String, Object>();
        postParams.put("UserId", SpHandler.get(context).getUserId());
        postParams.put("CookieId", informerId);

        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/CookieLinkedMoreInfo", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (listener != null) {
                        CookieLinkedModel model = gson.fromJson(jsonObject.getJSONObject("resultvalue").toString(), CookieLinkedModel.class);
                        listener.onReceived(model);
                    }

                } catch (JSONException e) {
                    Log.d("heyhey", "error parsing json:" + e.toString());
                }
            }
        });
    }

    /**
     * Sends the user's agreement or disagreement with a linked cookie, together with a comment and
     * a fixed UserIP string. The agent id goes out as a string here, while CookieId must be
     * numeric and is sent as an int. IsCommentAgree is a JSON boolean.
     */
    public void confirmCookie(Context context, RequestQueue queue, boolean reply, String cookieId, String comment, OnConfirmResponseReceived listener) {
        Gson gson = new Gson();
        HashMap<String, Object> postParams = new HashMap<>();

        String agentId = "";
        if (!SpHandler.get(context).getUser().getAgentId().equals(""))
            agentId = SpHandler.get(context).getUser().getAgentId();
        else
            agentId = "";
        if (!agentId.equals(""))
            postParams.put("AgentId", SpHandler.get(context).getUser().getAgentId());

        postParams.put("CookieId", Integer.parseInt(cookieId));
        postParams.put("UserIP", "127.0.0.1");
        postParams.put("IsCommentAgree", reply);
        postParams.put("Comment", comment);

        sendRequest(context, queue, "http://citizen-service.example:8035/Citizen/CitizenMobileService.svc/CookieService/SubmitCommentCookieLinked", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A valid result passes its Description as the message, and an invalid one
                    // wraps that Description in a NetErrorModel. The empty string that comes
                    // before a failure fails to parse and is only logged, so the listener hears
                    // about the failure once. A response with no IsValidResult throws, is logged,
                    // and produces no call.
                    boolean isValid = jsonObject.getBoolean("IsValidResult");
                    if (isValid) {
                        listener.onReceived(jsonObject.getString("Description"), null);
                    } else {
                        listener.onReceived(null, new NetErrorModel(jsonObject.getString("Description")));
                    }
                } catch (Exception e) {
                    Log.d("heyhey", "error parsing json:" + e.toString());
                }
            }
        });
    }

    /**
     * Reports the device position and IMEI for the stored user and only logs the reply; there is
     * no callback. The coordinates are sent as numbers.
     */
    public void sendUserLocation(Context context, RequestQueue queue, double lattitude, double longitude, String imei) {
        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("UserId", SpHandler.get(context).getUserId());
        postParams.put("LatitudeDevice", lattitude);
        postParams.put("LongitudeDevice", longitude);
        postParams.put("UserImei", imei);

        // Logs the full body, which includes the IMEI and the position.
        Log.i("heyhey", "onResponse: " + new JSONObject(postParams).toString());
        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/TrackUserApp", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                Log.i("heyhey", "onResponse: " + s);
            }
        });
    }

    /**
     * Lists linked cookies from the citizen service's notification list. The Key set here from
     * getServerTimeKey is replaced inside sendRequest whenever getServerKey is non-empty, because
     * this map is not null. Guests send no AgentId, and other users send it as text.
     */
    public void getSpecialUserPlaces(Context context, RequestQueue queue, OnSpecialUserPlacesReceived listener) {
        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("Key", NetHandler.getServerTimeKey());
        if (!isGuest(context))
            postParams.put("AgentId", SpHandler.get(context).getUser().getAgentId());
        Gson gson = new Gson();

        sendRequest(context, queue, "http://citizen-service.example:8035/Citizen/CitizenMobileService.svc/CookieService/CookieNotificationList", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (listener != null) {
                        CookieLinkedModel[] models = gson.fromJson(jsonObject.getJSONArray("resultvalue").toString(), CookieLinkedModel[].class);
                        listener.onReceived(new ArrayList<CookieLinkedModel>(Arrays.asList(models)));
                    }

                } catch (JSONException e) {
                    // Only JSONException is caught; the raw text is logged instead of the
                    // exception.
                    Log.i("heyhey", "onResponse: " + s);
                }
            }
        });
    }

    /**
     * Reads one attachment found by fast search. ownerId, roleId, attachmentId and, for a
     * non-guest, the agent id are parsed to ints before the request is made. Each must be numeric,
     * or the NumberFormatException reaches the caller.
     */
    public void getAttachmentFastSearchInfo(Context context, RequestQueue queue, String roleId, String ownerId, String attachmentId, OnFastSearchInfoReceived listener) {
        HashMap<String, Object> postParams = new HashMap<>();
        if (!isGuest(context))
            postParams.put("AgentId", Integer.parseInt(SpHandler.get(context).getUser().getAgentId()));
        postParams.put("OwnerId", Integer.parseInt(ownerId));
        postParams.put("RoleId", Integer.parseInt(roleId));
        postParams.put("AttachmentId", Integer.parseInt(attachmentId));
        Gson gson = new Gson();

        sendRequest(context, queue, "http://portal-service.example:8020/CityServices/Portable/PortalService.svc/BaseInfoService/AttachmentFastSearchInfo", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (listener != null) {
                        CartbaleAttachmentModel model = gson.fromJson(jsonObject.getJSONObject("resultvalue").toString(), CartbaleAttachmentModel.class);
                        listener.onReceived(model);
                    }

                } catch (JSONException e) {
                    Log.d("heyhey", "error parsing json:" + e.toString());
                }
            }
        });
    }

    /**
     * Reads one attachment of a user-submitted cookie. Here AgentId and AttachmentId go out as
     * strings, not as ints as in getAttachmentFastSearchInfo, and guests send only AttachmentId
     * and Key.
     */
    public void getAttachmentUserSubmitInfo(Context context, RequestQueue queue, String attachmentId, OnAttachmentInfoReceived listener) {
        HashMap<String, Object> postParams = new HashMap<>();
        if (!isGuest(context)) {
            postParams.put("AgentId", SpHandler.get(context).getUser().getAgentId());
        }
        postParams.put("AttachmentId", attachmentId);

        Gson gson = new Gson();

        sendRequest(context, queue, "http://citizen-service.example:8035/Citizen/CitizenMobileService.svc/CookieService/AttachmentInfo", Request.Method.POST, postParams, null, new BasicOnResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (listener != null) {
                        AttachmentInfoModel model = gson.fromJson(jsonObject.getJSONObject("resultvalue").toString(), AttachmentInfoModel.class);
                        listener.onReceived(model);
                    }

                } catch (JSONException e) {
                    Log.d("heyhey", "error parsing json:" + e.toString());
                }

            }
        });
    }


    /**
     * In the calls made here, one argument is filled and the other is null: a list with a null
     * error, or an error with a null list.
     */
    public interface OnCartableAttachmentListListener {
        void onAttachmentListResponse(NetErrorModel error, ArrayList<CartbaleAttachmentModel> attachment);
    }

    /**
     * Called with a UserModel and a null error on success. An invalid login gives an empty
     * NetErrorModel and a null user.
     */
    public interface OnLoginResponseListener {
        void onLoginResponse(NetErrorModel error, UserModel user);
    }

    /**
     * Raw-text callback used by sendRequest and by the upload, password, status-change and
     * admin-message methods. The string is the whole response as JSON text, or the empty string
     * for a failure.
     */
    public interface BasicOnResponseListener {
        void onResponse(String response);
    }

    public interface OnCartableRecievedListener {
        void onCartableRecieved(NetErrorModel error, ArrayList<CartableReportModel> cartableReportList);
    }

    public interface OnGetSubjectSuggestionRecieved {
        void onGetSubjectSuggestionRecieved(NetErrorModel error, ArrayList<SubjectSuggestModel> suggests);
    }

    public interface OnCookieInserted {
        void onCookieInserted(NetErrorModel error, CookieInsertResponseModel response);
    }

    public interface OnGetAllSubjectsRecieved {
        void onAllSubjectsRecieved(NetErrorModel error, ArrayList<SubjectModel> subjectList);
    }

    public interface OnDepartementListRecieced {
        void onDepartementListRecieved(NetErrorModel error, ArrayList<DepartmentModel> departementList);
    }

    public interface OnNotificationsRecieved {
        void onNotificationsRecieved(NetErrorModel error, ArrayList<NotificationModel> notifications);
    }

    public interface OnReferUsersRecieved {
        void onReferUsersRecieeved(NetErrorModel error, ArrayList<ReferUSerModel> referUsers);
    }

    public interface OnGiftTypesRecieved {
        void onGiftTypesRecieved(NetErrorModel error, ArrayList<GiftTyoeModel> giftTypes);
    }

    public interface OnStatusListRecieved {
        void onStatusListRecieved(NetErrorModel error, ArrayList<StatusModel> statusList);
    }

    public interface OnAreaRecieved {
        void onAreaRecieved(NetErrorModel error, ArrayList<AreaModel> areaModels);
    }

    public interface OnNextCookieStatusRecieved {
        void onNextCookieStatusRecieved(NetErrorModel error, ArrayList<NextCookieStatusResponseModel> nextCookieStatusModelList);
    }

    public interface OnRecieveChannelsRecieved {
        void onRecieveChannelsRecieved(NetErrorModel error, ArrayList<ChannelModel> channels);
    }

    public interface OnCookieDetailsResponseRecieved {
        void onCookieDetailsResponseRecieved(NetErrorModel error, ArrayList<CookieDetailModel> list);
    }

    public interface OnRolesRecieved {
        void onRolesRecieved(NetErrorModel error, ArrayList<SimpleRoleModel> roles);
    }


    /**
     * Shared by searchList and getSentCookiesList, so the callback itself does not show which of
     * the two requests a list answers.
     */
    public interface OnSentCookiesResponseRecieved {
        void onSentCookiestResponseRecieved(NetErrorModel error, ArrayList<CookieModel> cookies);
    }

    public interface OnCookieFlowResponseRecieved {
        void onCookieFlowResponseRecieved(NetErrorModel error, ArrayList<CookieFloaModel> list);
    }

    public interface OnMessagesRecieved {
        void onMessagesRecieved(NetErrorModel error, ArrayList<ChatModel> list);
    }

    public interface OnInformerInfoRecieved {
        void onInformerInfoRecieved(NetErrorModel error, InformerModel informer);
    }

    /**
     * The string is the filebyte text exactly as the server sent it.
     */
    public interface OnUserProfileImageRecieved {
        void onUserProfileImageRecieved(NetErrorModel error, String base64String);
    }

    public interface OnCookieProfileRecieved {
        void onCookieProfileRecieved(NetErrorModel error, CookieProfileModel profile);
    }

    /**
     * In each call from getPlacesFromServer exactly one of the two arguments is non-null.
     */
    public interface OnPlacesReceived {
        void onPlacesReceived(List<CookieLinkedModel> list, ErrorModel errorModel);
    }

    /**
     * Called only when resultvalue parses; failures produce no call.
     */
    public interface OnDialogDetailsReceived {
        void onReceived(CookieLinkedModel linkedModel);
    }

    public interface OnSpecialUserPlacesReceived {
        void onReceived(List<CookieLinkedModel> list);
    }

    /**
     * In each call from confirmCookie exactly one of description and errorModel is non-null.
     */
    public interface OnConfirmResponseReceived {
        void onReceived(String description, NetErrorModel errorModel);
    }

    public interface OnFastSearchInfoReceived {
        void onReceived(CartbaleAttachmentModel model);
    }

    public interface OnUserSubmitInfoReceived {
        void onReceived(CartbaleAttachmentModel model);
    }

    public interface OnAttachmentInfoReceived {
        void onReceived(AttachmentInfoModel model);
    }

    /**
     * Reads the file in 2048-byte chunks through a Base64 encoder and returns the encoded text; a
     * 6-byte file, for example, becomes 8 encoded characters. Base64.DEFAULT also inserts line
     * breaks into the output, one every 76 characters. A read failure prints the stack trace and
     * returns the empty string, which callers send as filebyte anyway.
     */
    private String encodeFile(File path) {
        String encoded = "";
        try {
            InputStream inputStream = new FileInputStream(path.getAbsolutePath());
            byte[] buffer = new byte[2048];
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            Base64OutputStream output64 = new Base64OutputStream(output, Base64.DEFAULT);

            int bytesRead;
            // read returns -1 at the end of the file. Only bytesRead bytes of each chunk are
            // encoded, so bytes left over in the buffer from the previous read are not.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output64.write(buffer, 0, bytesRead);
            }
            // closing flushes the last encoded block into the buffer
            output64.close();
            encoded = output.toString();

            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encoded;
    }

    /**
     * A user whose stored agent id is the empty string counts as a guest. getUser must return a
     * user whose agent id is non-null, or equals throws.
     */
    private boolean isGuest(Context context) {
        String agentId = SpHandler.get(context).getUser().getAgentId();
        return agentId.equals("");
    }
}
