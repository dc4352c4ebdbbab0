/*
 * Client for the citizen reporting web services. Each public method turns its arguments into a
 * JSON body and posts it through sendRequest on the caller's Volley queue. It then parses the
 * reply with org.json and Gson and hands a typed result to a callback. Replies come in two
 * envelopes: one is read through IsValidResult, resultvalue, ErrorCode and Description, the other
 * through BasicResponseModel's success flag and a Value array. Many calls read the agent id from
 * the user stored in SpHandler, and sendRequest adds the server key from NetHandler. Most
 * callbacks take an ErrorModel, null on success, together with a result.
 */
package ir.zalnetia.citizenqazvin.Network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import ir.zalnetia.citizenqazvin.InnerCache.SpHandler;
import ir.zalnetia.citizenqazvin.Model.AgentProfile;
import ir.zalnetia.citizenqazvin.Model.AppVersionModel;
import ir.zalnetia.citizenqazvin.Model.AttachmentInfoModel;
import ir.zalnetia.citizenqazvin.Model.AttachmentType;
import ir.zalnetia.citizenqazvin.Model.BasicResponseModel;
import ir.zalnetia.citizenqazvin.Model.CartbaleAttachmentModel;
import ir.zalnetia.citizenqazvin.Model.ChatMessage;
import ir.zalnetia.citizenqazvin.Model.ChatRoom;
import ir.zalnetia.citizenqazvin.Model.CookieDetailModel;
import ir.zalnetia.citizenqazvin.Model.CookieFloaModel;
import ir.zalnetia.citizenqazvin.Model.CookieInsertModel;
import ir.zalnetia.citizenqazvin.Model.CookieInsertResponseModel;
import ir.zalnetia.citizenqazvin.Model.CookieModel;
import ir.zalnetia.citizenqazvin.Model.CookiePointModel;
import ir.zalnetia.citizenqazvin.Model.EducationType;
import ir.zalnetia.citizenqazvin.Model.ErrorModel;
import ir.zalnetia.citizenqazvin.Model.Gender;
import ir.zalnetia.citizenqazvin.Model.GeneralConfigModel;
import ir.zalnetia.citizenqazvin.Model.Library;
import ir.zalnetia.citizenqazvin.Model.NeshanReverseGeoModel;
import ir.zalnetia.citizenqazvin.Model.NewDepartmentInput;
import ir.zalnetia.citizenqazvin.Model.OutOfRangeDepartment;
import ir.zalnetia.citizenqazvin.Model.SearchMapModel;
import ir.zalnetia.citizenqazvin.Model.SignUpInput;
import ir.zalnetia.citizenqazvin.Model.SubjectModel;
import ir.zalnetia.citizenqazvin.Model.UserModel;
import ir.zalnetia.citizenqazvin.Utils.Base64Helper;
import ir.zalnetia.citizenqazvin.Utils.BaseUtils;
import ir.zalnetia.citizenqazvin.Views.NotifDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiServices {
    /**
     * The single shared instance, built on the first getShared call. The class keeps no other
     * state, so every request depends only on the arguments passed in.
     */
    private static ApiServices shared = null;

    /**
     * Private so that getShared is the only way to obtain an instance.
     */
    private ApiServices() {
    }

    /**
     * Returns the shared instance and creates it on the first call.
     */
    public static ApiServices getShared() {
        if (shared == null)
            shared = new ApiServices();
        return shared;
    }

    /**
     * Posts the five sign-up fields to SignUpCitizen, and sendRequest adds Key. The callback gets
     * either the first user in the reply's Value array plus the Description text, or an
     * ErrorModel.
     */
    public void signUpCitizen(Context context, RequestQueue reqQueue, OnSignUpResponseRecieved callback, SignUpInput input) {

        HashMap<String, Object> body = new HashMap<>();

        body.put("FirstName", input.getFirstName());
        body.put("LastName", input.getLastName());
        body.put("NationalCode", input.getNationalCode());
        body.put("CellPhone", input.getCellPhone());
        body.put("Gender", input.getGender());

        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CitizenService/SignUpCitizen";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            JSONObject val = new JSONObject(response);
                            Gson gson = new Gson();

                            // Both the envelope and the first Value entry are parsed before the
                            // success flag is checked. A reply whose Value is missing or empty
                            // therefore lands in the catch and is reported as jsonParseError,
                            // whatever the flag says.
                            BasicResponseModel model = gson.fromJson(response, BasicResponseModel.class);

                            UserModel model1 = gson.fromJson(val.getJSONArray("Value").getJSONObject(0).toString(), UserModel.class);

                            // On failure, code 101 is paired with whatever the parsed user holds
                            // as its last name, not with the reply's Description.
                            if (model.isSuccess())
                                callback.onSignUpResponseRecieved(null, model1, val.getString("Description"));
                            else
                                callback.onSignUpResponseRecieved(new ErrorModel("101", model1.getLastName()), null, null);
                        } catch (Exception e) {
                            // Any exception in parsing or inside the callback ends up here. A
                            // callback that throws after a success is therefore called a second
                            // time, now with jsonParseError.
                            Log.d("heyhey", "error parsing json:" + e.toString());
                            callback.onSignUpResponseRecieved(new ErrorModel().setType(ErrorModel.ErrorType.jsonParseError), null, null);
                        }
                    }

                    @Override
                    public void OnFail(Exception error) {
                        // Network and HTTP failures from sendRequest arrive here. Their detail is
                        // only logged, and the caller gets a bare ErrorModel.
                        Log.d("heyhey", "OnFail: " + error.getMessage());
                        callback.onSignUpResponseRecieved(new ErrorModel(), null, null);

                    }
                });

    }

    /**
     * Creates a department owned by the current agent from the input's name, description, address,
     * phone, coordinates and attachment ids.
     */
    public void addNewDepartment(Context context, RequestQueue reqQueue, OnAddNewDepartmentReceived callback, NewDepartmentInput input) {

        HashMap<String, Object> body = new HashMap<>();

        body.put("DepartmentName", input.getName());
        body.put("DepartmentDesc", input.getDesc());
        body.put("DepartmentAddress", input.getAddress());
        body.put("DepartmentPhone", input.getPhone());
        body.put("Latitude", input.getLatitude());
        body.put("Longitude", input.getLongitude());
        // The stored agent id is parsed to an int before any try block. An empty or non-numeric id
        // throws NumberFormatException to the caller, and no request is sent.
        body.put("AgentId", Integer.parseInt(SpHandler.get(context).getUser().getAgentId()));
        body.put("AttachmentIds", input.getAttachmentIds());


        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CitizenService/AddNewDepartment";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            Gson gson = new Gson();

                            JSONObject val = new JSONObject(response);
                            // getBoolean throws when IsValidResult is absent or not boolean-like,
                            // and the catch turns that into a bare ErrorModel. On success the
                            // caller gets the fixed text Done!, not any server data.
                            if (val.getBoolean("IsValidResult")) {
                                callback.onRecieve(null, "Done!");
                            } else {
                                // The numeric ErrorCode becomes the ErrorModel's code string. If
                                // ErrorCode is missing, getInt throws and the catch reports a bare
                                // ErrorModel instead.
                                callback.onRecieve(new ErrorModel(String.valueOf(val.getInt("ErrorCode")), val.getString("Description")), null);
                            }
                        } catch (Exception ignored) {
                            // Also reached when the callback itself throws, which calls it a
                            // second time.
                            callback.onRecieve(new ErrorModel(), null);
                        }
                    }

                    @Override
                    public void OnFail(Exception error) {
                        Log.d("heyhey", "OnFail: " + error.getMessage());
                        callback.onRecieve(new ErrorModel(), null);


                    }
                });

    }

    /**
     * Uploads a file as Base64 for a department together with the device coordinates. The reply is
     * passed through as raw text, so the caller parses it; callback may be null.
     */
    public void attachmentDepartmentSubmit(Context context, RequestQueue reqQueue, BasicOnResponseListener callback, File file, String latitude, String longitude) {

        String ext = "";
        // The extension is the text after the last dot. For example, photo.site.jpg splits into
        // photo, site and jpg, giving jpg, which is sent as .jpg. A name without a dot leaves ext
        // empty, and the extension field becomes just a dot.
        if (file.getName().contains(".")) {
            try {
                // split drops trailing empty parts, so file.jpg. still yields jpg. A name made
                // only of dots splits to an empty array, so index -1 throws; the catch absorbs
                // that and leaves ext empty.
                ext = file.getName().split("\\.")[file.getName().split("\\.").length - 1];
            } catch (Exception ignored) {
            }
        }

        String byteString = Base64Helper.encodeToBase64(context, file);
        Log.d("heyhey", "attachmentDepartmentSubmit: filebyte: \n" + byteString);

        HashMap<String, Object> body = new HashMap<>();
        // AgentId is sent here as the stored string, whereas addNewDepartment parses it to an int
        // first.
        body.put("AgentId", SpHandler.get(context).getUser().getAgentId());
        body.put("AttachmentExtention", "." + ext);
        body.put("AttachmentFileName", file.getName());
        body.put("AttachmentLatitudeDevice", latitude);
        body.put("AttachmentLongitudeDevice", longitude);
        body.put("filebyte", byteString);

        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CitizenService/AttachmentDepartmentSubmit";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        // Exceptions thrown by the caller's OnResponse are swallowed, so a failure
                        // inside the caller's own parsing is not reported back.
                        try {
                            if (callback != null) {
                                callback.OnResponse(response);
                            }


                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void OnFail(Exception error) {
                        Log.d("heyhey", "OnFail: " + error.getMessage());
                        // Unlike the success path, a failure reaches the caller as the original
                        // VolleyError.
                        if (callback != null)
                            callback.OnFail(error);
                    }
                });

    }

    /**
     * Deletes a department attachment by its numeric id and relays either the raw reply or the
     * VolleyError. With a null callback the result is simply dropped.
     */
    public void attachmentDeleteDepartment(Context context, RequestQueue reqQueue, BasicOnResponseListener callback, int id) {

        HashMap<String, Object> body = new HashMap<>();

        body.put("AttachmentId", id);


        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CitizenService/AttachmentDeleteDepartment";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            if (callback != null) {
                                callback.OnResponse(response);

                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void OnFail(Exception error) {
                        Log.d("heyhey", "OnFail: " + error.getMessage());
                        if (callback != null)
                            callback.OnFail(error);
                    }
                });

    }

    /**
     * Searches the map by free text on the cookie service. The resultvalue array becomes a list of
     * SearchMapModel entries.
     */
    public void searchMap(Context context, RequestQueue reqQueue, OnSearchMapReceived callback, String query) {

        HashMap<String, Object> body = new HashMap<>();

        body.put("Query", query);

        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CookieService/SearchMap";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            Gson gson = new Gson();

                            JSONObject val = new JSONObject(response);
                            if (val.getBoolean("IsValidResult")) {
                                // If IsValidResult is true but resultvalue is not an array,
                                // getJSONArray throws and the caller sees a bare ErrorModel rather
                                // than an empty list.
                                SearchMapModel[] models = gson.fromJson(val.getJSONArray("resultvalue").toString(), SearchMapModel[].class);

                                // Arrays.asList gives a fixed-size list backed by the parsed
                                // array, so callers that need to add or remove entries must copy
                                // it first.
                                callback.onRecieve(null, Arrays.asList(models));
                            } else {
                                callback.onRecieve(new ErrorModel(String.valueOf(val.getInt("ErrorCode")), val.getString("Description")), null);
                            }
                        } catch (Exception ignored) {
                            callback.onRecieve(new ErrorModel(), null);
                        }
                    }

                    @Override
                    public void OnFail(Exception error) {
                        Log.d("heyhey", "OnFail: " + error.getMessage());
                        callback.onRecieve(new ErrorModel(), null);
                    }
                });

    }

    /**
     * Fetches a cookie's comments as plain strings. Gson reads string, number and boolean elements
     * as text, but an object element makes parsing fail and the caller gets a bare ErrorModel.
     */
    public void getCookieComments(Context context, RequestQueue reqQueue, OnCookieCommentsReceived callback, String id) {

        HashMap<String, Object> body = new HashMap<>();

        body.put("CookieId", id);

        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CookieService/CookieComments";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            Gson gson = new Gson();

                            JSONObject val = new JSONObject(response);
                            if (val.getBoolean("IsValidResult")) {
                                String[] models = gson.fromJson(val.getJSONArray("resultvalue").toString(), String[].class);

                                callback.onRecieve(null, Arrays.asList(models));
                            } else {
                                callback.onRecieve(new ErrorModel(String.valueOf(val.getInt("ErrorCode")), val.getString("Description")), null);
                            }
                        } catch (Exception ignored) {
                            callback.onRecieve(new ErrorModel(), null);
                        }
                    }

                    @Override
                    public void OnFail(Exception error) {
                        // The failure detail is dropped without being logged.
                        callback.onRecieve(new ErrorModel(), null);
                    }
                });

    }

    /**
     * Lists the images attached to a department, identified by numeric id, as AttachmentInfoModel
     * entries.
     */
    public void getDepartmentImages(Context context, RequestQueue reqQueue, OnDepartmentImagesReceived callback, int id) {

        HashMap<String, Object> body = new HashMap<>();

        body.put("DepartmentId", id);


        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CitizenService/AttachmentDepartmentImages";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            Gson gson = new Gson();

                            JSONObject val = new JSONObject(response);
                            if (val.getBoolean("IsValidResult")) {
                                AttachmentInfoModel[] models = gson.fromJson(val.getJSONArray("resultvalue").toString(), AttachmentInfoModel[].class);

                                callback.onRecieve(null, Arrays.asList(models));
                            } else {
                                callback.onRecieve(new ErrorModel(String.valueOf(val.getInt("ErrorCode")), val.getString("Description")), null);
                            }
                        } catch (Exception ignored) {
                            callback.onRecieve(new ErrorModel(), null);
                        }
                    }

                    @Override
                    public void OnFail(Exception error) {
                        callback.onRecieve(new ErrorModel(), null);
                    }
                });

    }

    /**
     * Posts with a null body, so sendRequest sends a body holding only Key. The resultvalue array
     * becomes EducationType entries.
     */
    public void getEducationTypes(Context context, RequestQueue reqQueue, OnEducationTypeReceived callback) {

        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CitizenService/GetEducationType";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, null, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            Gson gson = new Gson();

                            JSONObject val = new JSONObject(response);
                            if (val.getBoolean("IsValidResult")) {
                                EducationType[] models = gson.fromJson(val.getJSONArray("resultvalue").toString(), EducationType[].class);

                                callback.onRecieve(null, Arrays.asList(models));
                            } else {
                                callback.onRecieve(new ErrorModel(String.valueOf(val.getInt("ErrorCode")), val.getString("Description")), null);
                            }
                        } catch (Exception ignored) {
                            callback.onRecieve(new ErrorModel(), null);
                        }
                    }

                    @Override
                    public void OnFail(Exception error) {

                    }
                });

    }

    /**
     * Same request and parsing flow as getEducationTypes, for the GetGender list.
     */
    public void getGenders(Context context, RequestQueue reqQueue, OnGendersReceived callback) {

        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CitizenService/GetGender";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, null, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            Gson gson = new Gson();

                            JSONObject val = new JSONObject(response);
                            if (val.getBoolean("IsValidResult")) {
                                Gender[] models = gson.fromJson(val.getJSONArray("resultvalue").toString(), Gender[].class);

                                callback.onRecieve(null, Arrays.asList(models));
                            } else {
                                callback.onRecieve(new ErrorModel(String.valueOf(val.getInt("ErrorCode")), val.getString("Description")), null);
                            }
                        } catch (Exception ignored) {
                            callback.onRecieve(new ErrorModel(), null);
                        }
                    }

                    @Override
                    public void OnFail(Exception error) {

                    }
                });

    }

    /**
     * Sends the current agent's profile edits. Optional fields are left out of the body when empty
     * or zero, while AgentId and GenderId are always present.
     */
    public void editAgentProfile(Context context, RequestQueue reqQueue, OnEditAgentProfileDone callback, AgentProfile agentProfile) {

        HashMap<String, Object> body = new HashMap<>();

        body.put("AgentId", Integer.parseInt(SpHandler.get(context).getUser().getAgentId()));
        if (!TextUtils.isEmpty(agentProfile.getAgentFirstName()))
            body.put("AgentFirstName", agentProfile.getAgentFirstName());
        if (!TextUtils.isEmpty(agentProfile.getAgentLastName()))
            body.put("AgentLastName", agentProfile.getAgentLastName());
        if (!TextUtils.isEmpty(agentProfile.getAgentAddress()))
            body.put("AgentAddress", agentProfile.getAgentAddress());
        // A coordinate equal to 0 is treated as unset and is not sent. The same zero rule applies
        // to the longitude below.
        if (agentProfile.getAgentAddressLatitude() != 0f)
            body.put("AgentAddressLatitude", agentProfile.getAgentAddressLatitude());
        if (agentProfile.getAgentAddressLongitude() != 0f)
            body.put("AgentAddressLongitude", agentProfile.getAgentAddressLongitude());
        // GenderId is sent even when it is zero, unlike RegionId, AreaId, EducationTypeId and
        // AgentAge, which are skipped at 0.
        body.put("GenderId", agentProfile.getGenderId());
        if (agentProfile.getRegionId() != 0)
            body.put("RegionId", agentProfile.getRegionId());
        if (agentProfile.getAreaId() != 0)
            body.put("AreaId", agentProfile.getAreaId());
        if (agentProfile.getEducationTypeId() != 0)
            body.put("EducationTypeId", agentProfile.getEducationTypeId());
        if (agentProfile.getAgentAge() != 0)
            body.put("AgentAge", agentProfile.getAgentAge());


        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CitizenService/EditAgentProfile";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            Gson gson = new Gson();

                            JSONObject val = new JSONObject(response);
                            if (val.getBoolean("IsValidResult")) {

                                // On success, resultvalue is read as a string and handed over as
                                // the result text. A numeric or boolean resultvalue is turned into
                                // its text form by getString.
                                callback.onDone(null, val.getString("resultvalue"));
                            } else {
                                callback.onDone(new ErrorModel(String.valueOf(val.getInt("ErrorCode")), val.getString("Description")), null);
                            }
                        } catch (Exception ignored) {
                            callback.onDone(new ErrorModel(), null);

                        }
                    }

                    @Override
                    public void OnFail(Exception error) {
                        callback.onDone(new ErrorModel(), null);
                    }
                });

    }

    /**
     * Loads the current agent's profile. resultvalue must be a single object, which Gson maps onto
     * AgentProfile.
     */
    public void getAgentProfile(Context context, RequestQueue reqQueue, OnAgentProfileReceived callback) {

        HashMap<String, Object> body = new HashMap<>();

        body.put("AgentId", Integer.parseInt(SpHandler.get(context).getUser().getAgentId()));


        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CitizenService/GetAgentProfile";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            Gson gson = new Gson();

                            JSONObject val = new JSONObject(response);
                            if (val.getBoolean("IsValidResult")) {
                                AgentProfile model = gson.fromJson(val.getJSONObject("resultvalue").toString(),
                                        AgentProfile.class);

                                callback.onRecieve(null, model);
                            } else {
                                callback.onRecieve(new ErrorModel(String.valueOf(val.getInt("ErrorCode")), val.getString("Description")), null);
                            }
                        } catch (Exception ignored) {
                            // The callback runs before the log line. If the callback throws here,
                            // the log is skipped and the exception leaves the listener.
                            callback.onRecieve(new ErrorModel(), null);
                            Log.d("ApiSD", "OnResponse: " + ignored.getMessage());

                        }
                    }

                    @Override
                    public void OnFail(Exception error) {
                        callback.onRecieve(new ErrorModel(), null);
                    }
                });

    }

    /**
     * Fetches the messages of one chat room as seen by the current agent, with both ids sent as
     * ints.
     */
    public void getChatRoomMessages(Context context, RequestQueue reqQueue, OnChatMessagesReceived callback, int roomId) {

        HashMap<String, Object> body = new HashMap<>();

        body.put("AgentId", Integer.parseInt(SpHandler.get(context).getUser().getAgentId()));
        body.put("RoomId", roomId);


        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CitizenService/GetChatRoomMessages";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            Gson gson = new Gson();

                            JSONObject val = new JSONObject(response);
                            if (val.getBoolean("IsValidResult")) {
                                ChatMessage[] models = gson.fromJson(val.getJSONArray("resultvalue").toString(), ChatMessage[].class);

                                callback.onRecieve(null, Arrays.asList(models));
                            } else {
                                callback.onRecieve(new ErrorModel(String.valueOf(val.getInt("ErrorCode")), val.getString("Description")), null);
                            }
                        } catch (Exception ignored) {
                            callback.onRecieve(new ErrorModel(), null);
                        }
                    }

                    @Override
                    public void OnFail(Exception error) {

                    }
                });

    }

    /**
     * Looks up the current agent's existing chat room without creating one.
     */
    public void getChatRoom(Context context, RequestQueue reqQueue, OnSupportChatCreated callback) {

        HashMap<String, Object> body = new HashMap<>();

        body.put("AgentId", Integer.parseInt(SpHandler.get(context).getUser().getAgentId()));

        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CitizenService/GetChatRoom";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            Gson gson = new Gson();

                            JSONObject val = new JSONObject(response);
                            if (val.getBoolean("IsValidResult")) {
                                // optJSONObject returns null when resultvalue is missing, JSON
                                // null or not an object. That case reports success with a null
                                // room, so the callback receives two nulls.
                                if (val.optJSONObject("resultvalue") != null) {

                                    ChatRoom model = gson.fromJson(val.getJSONObject("resultvalue").toString(), ChatRoom.class);

                                    callback.onCreated(null, model);
                                } else {
                                    callback.onCreated(null, null);
                                }
                            } else {
                                callback.onCreated(new ErrorModel(String.valueOf(val.getInt("ErrorCode")), val.getString("Description")), null);
                            }
                        } catch (Exception ignored) {
                            callback.onCreated(new ErrorModel(), null);
                        }
                    }

                    @Override
                    public void OnFail(Exception error) {
                        callback.onCreated(new ErrorModel(), null);
                    }
                });

    }

    /**
     * Creates a support chat room for the current agent. Unlike getChatRoom, a missing or
     * non-object resultvalue is an error here, because getJSONObject throws.
     */
    public void createSupportChat(Context context, RequestQueue reqQueue, OnSupportChatCreated callback) {

        HashMap<String, Object> body = new HashMap<>();

        body.put("AgentId", Integer.parseInt(SpHandler.get(context).getUser().getAgentId()));

        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CitizenService/CreateSupportChat";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            Gson gson = new Gson();

                            JSONObject val = new JSONObject(response);
                            if (val.getBoolean("IsValidResult")) {
                                ChatRoom model = gson.fromJson(val.getJSONObject("resultvalue").toString(), ChatRoom.class);

                                callback.onCreated(null, model);
                            } else {
                                callback.onCreated(new ErrorModel(String.valueOf(val.getInt("ErrorCode")), val.getString("Description")), null);
                            }
                        } catch (Exception ignored) {
                            callback.onCreated(new ErrorModel(), null);
                        }
                    }

                    @Override
                    public void OnFail(Exception error) {
                        callback.onCreated(new ErrorModel(), null);
                    }
                });

    }

    /**
     * Fetches the root library node, with resultvalue parsed as one Library object.
     */
    public void getLibraryRoot(Context context, RequestQueue reqQueue, OnLibraryRootReceived callback) {

        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CitizenService/LibraryRoot";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, null, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            Gson gson = new Gson();

                            JSONObject val = new JSONObject(response);
                            if (val.getBoolean("IsValidResult")) {
                                Library model = gson.fromJson(val.getJSONObject("resultvalue").toString(), Library.class);

                                callback.onRecieve(null, model);
                            } else {
                                callback.onRecieve(new ErrorModel(String.valueOf(val.getInt("ErrorCode")), val.getString("Description")), null);
                            }
                        } catch (Exception ignored) {
                            callback.onRecieve(new ErrorModel(), null);
                        }
                    }

                    @Override
                    public void OnFail(Exception error) {
                        callback.onRecieve(new ErrorModel(), null);
                    }
                });

    }

    /**
     * Fetches details of one library attachment. The callback comes after the id in this method's
     * parameter list.
     */
    public void getAttachmentLibraryInfo(Context context, RequestQueue reqQueue, int id, OnLibraryAttachmentInfoReceived callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AttachmentId", id);
        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CitizenService/AttachmentLibraryInfo";
        sendRequest(context, reqQueue, url, Request.Method.POST, params, null, new BasicOnResponseListener() {
            @Override
            public void OnResponse(String response) {
                try {
                    // Logs the full reply text under its own tag before parsing.
                    Log.d("heyhey_attachResponse", response);
                    JSONObject object = new JSONObject(response);
                    Gson gson = new Gson();
                    BasicResponseModel model = gson.fromJson(response, BasicResponseModel.class);

                    // Validity comes from BasicResponseModel's getIsValidResult rather than the
                    // raw JSON, so the field mapping in that model decides which branch runs.
                    if (model.getIsValidResult()) {
                        CartbaleAttachmentModel model1 = gson.fromJson(object.getJSONObject("resultvalue").toString(),
                                CartbaleAttachmentModel.class);
                        callback.onRecieve(null, model1);
                    } else {
                        // Server failures carry an empty code with Description, and parse errors
                        // carry an empty code with the exception message. Callers therefore can't
                        // tell the two apart by code.
                        callback.onRecieve(new ErrorModel("", object.getString("Description")), null);
                    }

                } catch (Exception e) {
                    Log.d("heyhey", "error parsing json:" + e.toString());
                    callback.onRecieve(new ErrorModel("", e.getMessage()), null);
                }
            }

            @Override
            public void OnFail(Exception e) {
                callback.onRecieve(new ErrorModel(), null);
            }
        });
    }

    /**
     * Lists library attachments whose OwnerId is the given id. The parsing follows
     * getAttachmentLibraryInfo but reads an array.
     */
    public void getAttachmentLibraryList(Context context, RequestQueue reqQueue, OnLibraryAttachmentListReceived callback, int id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("OwnerId", id);
        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CitizenService/AttachmentLibraryList";
        sendRequest(context, reqQueue, url, Request.Method.POST, params, null, new BasicOnResponseListener() {
            @Override
            public void OnResponse(String response) {
                try {
                    Log.d("heyhey_attachResponse", response);
                    JSONObject object = new JSONObject(response);
                    Gson gson = new Gson();
                    BasicResponseModel model = gson.fromJson(response, BasicResponseModel.class);

                    if (model.getIsValidResult()) {
                        CartbaleAttachmentModel[] models = gson.fromJson(object.getJSONArray("resultvalue").toString(),
                                CartbaleAttachmentModel[].class);
                        callback.onRecieve(null, Arrays.asList(models));
                    } else {
                        callback.onRecieve(new ErrorModel("", object.getString("Description")), null);
                    }

                } catch (Exception e) {
                    Log.d("heyhey", "error parsing json:" + e.toString());
                    callback.onRecieve(new ErrorModel("", e.getMessage()), null);
                }
            }

            @Override
            public void OnFail(Exception e) {
                callback.onRecieve(new ErrorModel(), null);
            }
        });
    }

    /**
     * Lists library entries matching Query. For example, id 0 with q "tax" sends only Query and
     * Key, while id 12 also adds Id 12.
     */
    public void getLibraryList(Context context, RequestQueue reqQueue, OnLibraryListReceived callback, int id, String q) {

        HashMap<String, Object> body = new HashMap<>();

        if (id != 0)
            body.put("Id", id);
        body.put("Query", q);

        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CitizenService/LibraryList";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            Gson gson = new Gson();

                            JSONObject val = new JSONObject(response);
                            if (val.getBoolean("IsValidResult")) {
                                Library[] models = gson.fromJson(val.getJSONArray("resultvalue").toString(), Library[].class);

                                callback.onRecieve(null, Arrays.asList(models));
                            } else {
                                callback.onRecieve(new ErrorModel(String.valueOf(val.getInt("ErrorCode")), val.getString("Description")), null);
                            }
                        } catch (Exception ignored) {
                            callback.onRecieve(new ErrorModel(), null);
                        }
                    }

                    @Override
                    public void OnFail(Exception error) {
                        callback.onRecieve(new ErrorModel(), null);
                    }
                });

    }

    /**
     * Looks up out-of-range departments by name. A failed result always carries code 1 with the
     * server's Description, whatever ErrorCode the reply holds.
     */
    public void getOutOfRangeDepartment(Context context, RequestQueue reqQueue, OnOutOfRangeDepartmentReceived callback, String name) {

        HashMap<String, Object> body = new HashMap<>();

        body.put("DepartmentName", name);


        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CitizenService/OutOfRangeDepartmentList";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            Gson gson = new Gson();

                            JSONObject val = new JSONObject(response);
                            if (val.getBoolean("IsValidResult")) {
                                OutOfRangeDepartment[] models = gson.fromJson(val.getJSONArray("resultvalue").toString(), OutOfRangeDepartment[].class);

                                callback.onRecieve(null, Arrays.asList(models));
                            } else {
                                callback.onRecieve(new ErrorModel("1", val.getString("Description")), null);
                            }
                        } catch (Exception ignored) {
                            // Parse errors are logged with their message before the bare
                            // ErrorModel is sent.
                            Log.i("ExcpApi", "OnResponse: " + ignored.getMessage());
                            callback.onRecieve(new ErrorModel(), null);
                        }
                    }

                    @Override
                    public void OnFail(Exception error) {
                        callback.onRecieve(new ErrorModel(), null);
                    }
                });

    }

    /**
     * Fetches the attachment types for a table name. The callback takes only a list, so an invalid
     * result is signalled by passing null.
     */
    public void getAttachmentTypeList(Context context, RequestQueue reqQueue, String tableName, OnAttachmentTypeListReceived callback) {
        // A single Gson instance is made up front and captured by the listener, since Gson can be
        // reused across parses.
        Gson gson = new Gson();
        HashMap<String, Object> params = new HashMap<>();
        params.put("TableName", tableName);
        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CitizenService/AttachmentTypeList";
        sendRequest(context, reqQueue, url, Request.Method.POST, params, null, new BasicOnResponseListener() {
            @Override
            public void OnResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("IsValidResult")) {
                        AttachmentType[] types = gson.fromJson(object.getJSONArray("resultvalue").toString(), AttachmentType[].class);
                        callback.onReceive(Arrays.asList(types));
                    } else callback.onReceive(null);

                } catch (Exception e) {
                    // Parse errors are only logged, and network failures do nothing. The callback
                    // is not called in either case.
                    Log.i("attachment_type_debug", "onResponse catch: " + e.getMessage());
                }
            }

            @Override
            public void OnFail(Exception e) {

            }
        });
    }

    /**
     * Asks for the app version entries, sending this device's ANDROID_ID as the key.
     */
    public void getLatestAppVersion(Context context, RequestQueue reqQueue, OnAppVersionReceived callback) {
        Gson gson = new Gson();
        String key = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        Log.d("heyhey", "getLatestAppVersion: key : " + key);

        HashMap<String, Object> params = new HashMap<>();
        // Because the body already holds Key, sendRequest leaves it alone, and the server key is
        // not sent with this request.
        params.put("Key", key);
        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CitizenService/AppVersionList";
        sendRequest(context, reqQueue, url, Request.Method.POST, params, null, new BasicOnResponseListener() {
            @Override
            public void OnResponse(String response) {
                try {

                    JSONObject object = new JSONObject(response);
                    // The callback fires only for a valid result and a non-null callback. Every
                    // other outcome, including a network failure, ends in a log line only.
                    if (object.getBoolean("IsValidResult") && callback != null) {
                        AppVersionModel[] models = gson.fromJson(object.getJSONArray("resultvalue").toString(), AppVersionModel[].class);
                        callback.onReceive(Arrays.asList(models));
                    }
                } catch (Exception e) {
                    Log.d("heyhey", "error parsing json:" + e.toString());
                }
            }

            @Override
            public void OnFail(Exception e) {
                Log.d("heyhey", "OnFail" + e.toString());
            }
        });
    }

    /**
     * Logs in with a username and password. The reply is parsed the same way as signUpCitizen's,
     * with the first Value entry taken as the user.
     */
    public void login(Context context, RequestQueue reqQueue, OnLoginResponseRecieved callback, String username, String password) {

        HashMap<String, Object> body = new HashMap<>();

        body.put("Username", username);
        body.put("Password", password);

        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CitizenService/LoginCitizen";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            JSONObject res = new JSONObject(response);
                            Gson gson = new Gson();

                            BasicResponseModel model = gson.fromJson(response, BasicResponseModel.class);

                            UserModel model1 = gson.fromJson(res.getJSONArray("Value").getJSONObject(0).toString(), UserModel.class);

                            // On failure, code 101 is paired with the parsed user's last-name
                            // field, the same convention as signUpCitizen.
                            if (model.isSuccess())
                                callback.onLoginResponseRecieved(null, model1);
                            else
                                callback.onLoginResponseRecieved(new ErrorModel("101", model1.getLastName()), null);

                        } catch (Exception e) {
                            Log.d("heyhey", "error parsing json:" + e.toString());
                            callback.onLoginResponseRecieved(new ErrorModel().setType(ErrorModel.ErrorType.jsonParseError), null);
                        }
                    }

                    @Override
                    public void OnFail(Exception e) {
                        // When the VolleyError has a message, it becomes the ErrorModel's message
                        // with an empty code; otherwise a bare ErrorModel is sent.
                        if (e != null && e.getMessage() != null)
                            callback.onLoginResponseRecieved(new ErrorModel("", e.getMessage()), null);
                        else callback.onLoginResponseRecieved(new ErrorModel(), null);

                    }
                });

    }

    /**
     * Registers this device as a guest using the caller's Key, device model and Android version.
     * Because a Key is supplied, sendRequest does not add the server key.
     */
    public void RegisterGuest(Context context, RequestQueue reqQueue, OnNewPasswordResponseRecieved callback, String key, String deviceModel, String androidVersion) {

        HashMap body = new HashMap();

        body.put("Key", key);
        body.put("DeviceModel", deviceModel);
        body.put("AndroidVersion", "" + androidVersion);

        // The logged body includes the caller's Key.
        Log.d("heyhey", "register guest json: " + body.toString());

        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CitizenService/RegisterCitizen";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            JSONObject res = new JSONObject(response);
                            Gson gson = new Gson();

                            BasicResponseModel model = gson.fromJson(response, BasicResponseModel.class);
                            // Value must be a JSON array of subject-shaped objects, even though
                            // only ErrorCode decides the outcome. A missing Value makes the call
                            // report jsonParseError.
                            SubjectModel[] models = gson.fromJson(res.getJSONArray("Value").toString(), SubjectModel[].class);
                            ArrayList<SubjectModel> list = new ArrayList<>();
                            list.addAll(Arrays.asList(models));
                            // ErrorCode "1" becomes an error with a fixed Persian message; any
                            // other code, or no code at all, counts as success and the callback
                            // gets null. A numeric 1 also matches, since getString returns it as
                            // "1".
                            if (res.has("ErrorCode")) {
                                if (res.getString("ErrorCode").equals("1"))
                                    callback.onNewPasswordResponseRecieved(new ErrorModel("1", "نام کاربری شما پیدا نشد"));
                                else
                                    callback.onNewPasswordResponseRecieved(null);
                            } else {
                                callback.onNewPasswordResponseRecieved(null);
                            }

                        } catch (Exception e) {
                            Log.d("heyhey", "error parsing json:" + e.toString());
                            callback.onNewPasswordResponseRecieved(new ErrorModel().setType(ErrorModel.ErrorType.jsonParseError));
                        }
                    }

                    @Override
                    public void OnFail(Exception e) {
                        if (e != null && e.getMessage() != null)
                            callback.onNewPasswordResponseRecieved(new ErrorModel("", e.getMessage()));
                        else callback.onNewPasswordResponseRecieved(new ErrorModel());

                    }
                });

    }

    /**
     * Submits the full personal details of a new user. GenderId is sent as a decimal string, so 2
     * becomes "2".
     */
    public void RegisterUser(Context context, RequestQueue reqQueue, OnNewPasswordResponseRecieved callback, String fName, String lName, String cellPhone, String nationalCode, String agentUserName, String email, String password, int genderID) {

        HashMap body = new HashMap();

        body.put("FirstName", fName);
        body.put("LastName", lName);
        body.put("CellPhone", cellPhone);
        body.put("NationalCode", nationalCode);
        body.put("AgentUsername", agentUserName);
        body.put("Email", email);
        body.put("Password", password);
        body.put("GenderId", String.valueOf(genderID));

        // only the field names are logged, the body holds the password
        Log.d("heyhey", "register guest json: " + body.keySet());

        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CitizenService/SetPersonInfo";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            JSONObject res = new JSONObject(response);
                            Gson gson = new Gson();

                            BasicResponseModel model = gson.fromJson(response, BasicResponseModel.class);
                            SubjectModel[] models = gson.fromJson(res.getJSONArray("Value").toString(), SubjectModel[].class);
                            ArrayList<SubjectModel> list = new ArrayList<>();
                            list.addAll(Arrays.asList(models));
                            // IsSuccess is checked only after Value is parsed. A failed reply
                            // without a Value array therefore shows up as jsonParseError instead
                            // of its Description.
                            if (!res.getBoolean("IsSuccess")) {
                                callback.onNewPasswordResponseRecieved(new ErrorModel("1", res.getString("Description")));
                                return;
                            }
                            // After the success check, ErrorCode 1 still turns into an error with
                            // the fixed Persian message, and anything else is success.
                            if (res.has("ErrorCode")) {
                                if (res.getString("ErrorCode").equals("1"))
                                    callback.onNewPasswordResponseRecieved(new ErrorModel("1", "نام کاربری شما پیدا نشد"));
                                else
                                    callback.onNewPasswordResponseRecieved(null);
                            } else {
                                callback.onNewPasswordResponseRecieved(null);
                            }

                        } catch (Exception e) {
                            Log.d("heyhey", "error parsing json:" + e.toString());
                            callback.onNewPasswordResponseRecieved(new ErrorModel().setType(ErrorModel.ErrorType.jsonParseError));
                        }
                    }

                    @Override
                    public void OnFail(Exception e) {
                        if (e != null && e.getMessage() != null)
                            callback.onNewPasswordResponseRecieved(new ErrorModel("", e.getMessage()));
                        else callback.onNewPasswordResponseRecieved(new ErrorModel());

                    }
                });

    }

    /**
     * Asks the server to recover the password for a username and phone number. Only IsValidResult
     * and Description are read from the reply.
     */
    public void getNewPassword(Context context, RequestQueue reqQueue, OnNewPasswordResponseRecieved callback, String username, String cellphone) {

        HashMap<String, Object> body = new HashMap<>();

        body.put("Username", username);
        body.put("CellPhone", cellphone);

        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CitizenService/RecoverPassword";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            JSONObject val = new JSONObject(response);
                            BasicResponseModel model = new Gson().fromJson(response, BasicResponseModel.class);

                            // A missing IsValidResult throws and is reported as jsonParseError.
                            if (val.getBoolean("IsValidResult"))
                                callback.onNewPasswordResponseRecieved(null);
                            else
                                callback.onNewPasswordResponseRecieved(new ErrorModel("1", val.getString("Description")));
                        } catch (Exception e) {
                            Log.d("heyhey", "error parsing json:" + e.toString());
                            callback.onNewPasswordResponseRecieved(new ErrorModel().setType(ErrorModel.ErrorType.jsonParseError));
                        }
                    }

                    @Override
                    public void OnFail(Exception e) {
                        if (e != null && e.getMessage() != null)
                            callback.onNewPasswordResponseRecieved(new ErrorModel("", e.getMessage()));
                        else callback.onNewPasswordResponseRecieved(new ErrorModel());

                    }
                });

    }

    /**
     * Loads the subject list with an empty map as the body. sendRequest then adds Key only when
     * the server key is non-empty, whereas a null body gets Key even when it is empty.
     */
    public void getSubject(Context context, RequestQueue reqQueue, OnGetSubjectResponseRecieved callback) {

        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CitizenService/GetSubject";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, new HashMap<>(), null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            JSONObject val = new JSONObject(response);
                            Gson gson = new Gson();
                            BasicResponseModel model = gson.fromJson(response, BasicResponseModel.class);
                            // There is no success check. Any reply with a Value array is delivered
                            // as the list, and a reply without one reports jsonParseError.
                            SubjectModel[] models = gson.fromJson(val.getJSONArray("Value").toString(), SubjectModel[].class);
                            ArrayList<SubjectModel> list = new ArrayList<>();
                            list.addAll(Arrays.asList(models));
                            callback.onGetSubjectResponseRecieved(null, list);

                        } catch (Exception e) {
                            Log.d("heyhey", "error parsing json:" + e.toString());
                            callback.onGetSubjectResponseRecieved(new ErrorModel().setType(ErrorModel.ErrorType.jsonParseError), null);
                        }
                    }

                    @Override
                    public void OnFail(Exception e) {
                        if (e != null && e.getMessage() != null)
                            callback.onGetSubjectResponseRecieved(new ErrorModel("", e.getMessage()), null);
                        else callback.onGetSubjectResponseRecieved(new ErrorModel(), null);
                    }
                });
    }

    /**
     * Looks up a cookie by tracking number through CookiePursuit. The Value array is copied into
     * an ArrayList of CookieDetailModel, with no success check.
     */
    public void getCookieDetails(Context context, RequestQueue reqQueue, OnCookieDetailsResponseRecieved callback, String trackingNo) {

        HashMap<String, Object> body = new HashMap<>();
        body.put("CookieTrackingNo", trackingNo);

        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CookieService/CookiePursuit";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            JSONObject val = new JSONObject(response);
                            Gson gson = new Gson();

                            BasicResponseModel model = gson.fromJson(response, BasicResponseModel.class);
                            CookieDetailModel[] models = gson.fromJson(val.getJSONArray("Value").toString(), CookieDetailModel[].class);
                            ArrayList<CookieDetailModel> list = new ArrayList<>();
                            list.addAll(Arrays.asList(models));
                            callback.onCookieDetailsResponseRecieved(null, list);

                        } catch (Exception e) {
                            Log.d("heyhey", "error parsing json:" + e.toString());
                            callback.onCookieDetailsResponseRecieved(new ErrorModel().setType(ErrorModel.ErrorType.jsonParseError), null);
                        }
                    }

                    @Override
                    public void OnFail(Exception e) {
                        if (e != null && e.getMessage() != null)
                            callback.onCookieDetailsResponseRecieved(new ErrorModel("", e.getMessage()), null);
                        else callback.onCookieDetailsResponseRecieved(new ErrorModel(), null);
                    }
                });
    }

    /**
     * Same flow as getCookieDetails, sent to CookieFlow and parsed into CookieFloaModel entries.
     */
    public void getCookieFlow(Context context, RequestQueue reqQueue, OnCookieFlowResponseRecieved callback, String trackingNo) {

        HashMap<String, Object> body = new HashMap<>();
        body.put("CookieTrackingNo", trackingNo);

        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CookieService/CookieFlow";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            JSONObject val = new JSONObject(response);
                            Gson gson = new Gson();

                            BasicResponseModel model = gson.fromJson(response, BasicResponseModel.class);
                            CookieFloaModel[] models = gson.fromJson(val.getJSONArray("Value").toString(), CookieFloaModel[].class);
                            ArrayList<CookieFloaModel> list = new ArrayList<>();
                            list.addAll(Arrays.asList(models));
                            callback.onCookieFlowResponseRecieved(null, list);

                        } catch (Exception e) {
                            Log.d("heyhey", "error parsing json:" + e.toString());
                            callback.onCookieFlowResponseRecieved(new ErrorModel().setType(ErrorModel.ErrorType.jsonParseError), null);
                        }
                    }

                    @Override
                    public void OnFail(Exception e) {
                        if (e != null && e.getMessage() != null)
                            callback.onCookieFlowResponseRecieved(new ErrorModel("", e.getMessage()), null);
                        else callback.onCookieFlowResponseRecieved(new ErrorModel(), null);
                    }
                });
    }

    /**
     * Lists the cookies submitted by the current agent from the cartable service. The stored user
     * is read again on each use of getUser.
     */
    public void getSentCookiesList(Context context, RequestQueue reqQueue, OnSentCookiesResponseRecieved callback) {

        HashMap<String, Object> body = new HashMap<>();
        Log.i("==>", "getSentCookiesList: " + SpHandler.get(context).getUser().getAgentId());

        // AgentId is left out when the stored id is empty, so the request then carries at most
        // Key.
        if (!SpHandler.get(context).getUser().getAgentId().equals("")) {
            body.put("AgentId", SpHandler.get(context).getUser().getAgentId());
        }
        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CartableService/CartableCitizenSubmitList";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            JSONObject val = new JSONObject(response);
                            Gson gson = new Gson();

                            BasicResponseModel model = gson.fromJson(response, BasicResponseModel.class);
                            CookieModel[] models = gson.fromJson(val.getJSONArray("Value").toString(), CookieModel[].class);
                            ArrayList<CookieModel> list = new ArrayList<>();
                            list.addAll(Arrays.asList(models));
                            callback.onSentCookiestResponseRecieved(null, list);

                        } catch (Exception e) {
                            Log.d("heyhey", "error parsing json:" + e.toString());
                            callback.onSentCookiestResponseRecieved(new ErrorModel().setType(ErrorModel.ErrorType.jsonParseError), null);
                        }
                    }

                    @Override
                    public void OnFail(Exception e) {
                        if (e != null && e.getMessage() != null)
                            callback.onSentCookiestResponseRecieved(new ErrorModel("", e.getMessage()), null);
                        else callback.onSentCookiestResponseRecieved(new ErrorModel(), null);
                    }
                });
    }

    /**
     * Submits a new cookie built from the model. The model supplies Key, so sendRequest does not
     * replace it with the server key.
     */
    public void sendCookie(Context context, RequestQueue reqQueue, OnCookieInsertedListener callback, CookieInsertModel model) {

        HashMap<String, Object> body = new HashMap<>();
        body.put("Key", model.getKey());
        body.put("SubjectGroupId", model.getSubjectGroupId());
        body.put("SubjectId", model.getSubjectId());
        body.put("RegionId", model.getRegionId());
        body.put("DistrictId", model.getDistrictId());
        body.put("AreaId", model.getAreaId());
        body.put("CookieText", model.getCookieText());
        body.put("InformAddress", model.getInformAddress());
        body.put("CookieUserIP", model.getCookieUserIP());
        body.put("CellPhone", model.getCellPhone());
        // AgentId is added only when it is non-null and non-empty.
        if (model.getAgentId() != null && model.getAgentId().length() > 0)
            body.put("AgentId", model.getAgentId());
        body.put("FirstName", model.getFirstName());
        body.put("LastName", model.getLastName());
        body.put("Phone", model.getPhone());
        // InformerPhone is filled from the same cell phone getter as CellPhone, so both fields
        // carry one value.
        body.put("InformerPhone", model.getCellPhone());
        body.put("InformLatitude", model.getInformLatitude());
        body.put("InformLongitude", model.getInformLongitude());
        body.put("AttachmentIds", model.getAttachmentIds());


        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CookieService/CookieInsert";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            JSONObject res = new JSONObject(response);
                            Gson gson = new Gson();
                            BasicResponseModel model = gson.fromJson(response, BasicResponseModel.class);
                            // On success, the first Value entry becomes the insert result; on
                            // failure, code 404 is paired with the envelope's description. An
                            // empty Value on success throws and is reported as jsonParseError.
                            if (model.isSuccess()) {

                                CookieInsertResponseModel model1 = gson.fromJson(res.getJSONArray("Value").getJSONObject(0).toString(), CookieInsertResponseModel.class);
                                callback.onCookieInserted(null, model1);
                            } else callback.onCookieInserted(new ErrorModel("404", model.getDescription()), null);


                        } catch (Exception e) {
                            Log.d("heyhey", "error parsing json:" + e.toString());
                            callback.onCookieInserted(new ErrorModel().setType(ErrorModel.ErrorType.jsonParseError), null);
                        }
                    }

                    @Override
                    public void OnFail(Exception e) {
                        if (e != null && e.getMessage() != null)
                            callback.onCookieInserted(new ErrorModel("", e.getMessage()), null);
                        else callback.onCookieInserted(new ErrorModel(), null);
                    }
                });
    }

    /**
     * Fetches cookie points near a location, optionally filtered by subject. subjectId "0" is left
     * out of the body, and any other value is parsed to an int, so a non-numeric id throws
     * NumberFormatException before anything is sent.
     */
    public void getPointsOnMap(Context context, RequestQueue reqQueue, LatLng location, String subjectId, OnPointsReceived callback) {

        HashMap<String, Object> body = new HashMap<>();
        body.put("Latitude", location.latitude);
        body.put("Longitude", location.longitude);
        if (!subjectId.equals("0"))
            body.put("SubjectId", Integer.parseInt(subjectId));

        // The Gson instance is built once here and captured by the listener.
        Gson gson = new Gson();


        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CookieService/CookieLinkedList";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            JSONObject val = new JSONObject(response);
                            CookiePointModel[] models = gson.fromJson(val.getJSONArray("resultvalue").toString(),
                                    CookiePointModel[].class);

                            // callback is checked only at this point, after parsing, so null is
                            // accepted and the request still runs.
                            if (callback != null)
                                callback.onReceived(Arrays.asList(models));

                        } catch (JSONException e) {
                            // Only JSONException is caught, so a Gson parse error escapes the
                            // listener. In both that case and a network failure the callback is
                            // not called.
                            Log.d("heyhey", "error parsing json:" + e.toString());
                        }
                    }

                    @Override
                    public void OnFail(Exception e) {
                    }
                });
    }

    /**
     * Fetches more information about one cookie point for the current agent. String.valueOf leaves
     * a String id unchanged but turns a null id into the text "null".
     */
    public void getPointInfo(Context context, RequestQueue reqQueue, String cookieId, OnPointInfoReceived callback) {

        HashMap<String, Object> body = new HashMap<>();
        body.put("AgentId", String.valueOf(SpHandler.get(context).getUser().getAgentId()));
        body.put("CookieId", cookieId);

        Gson gson = new Gson();


        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CookieService/CookieLinkedMoreInfo";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            JSONObject val = new JSONObject(response);
                            // resultvalue must be an object. There is no validity flag check, so a
                            // failed reply without it only produces a log line.
                            CookiePointModel model = gson.fromJson(val.getJSONObject("resultvalue").toString(),
                                    CookiePointModel.class);

                            if (callback != null)
                                callback.onReceived(model);

                        } catch (JSONException e) {
                            Log.d("heyhey", "error parsing json:" + e.toString());
                        }
                    }

                    @Override
                    public void OnFail(Exception e) {
                    }
                });
    }

    /**
     * Fetches the general configuration, sending ANDROID_ID as Key, which keeps sendRequest from
     * adding the server key. Only the resultvalue object is read.
     */
    public void getgeneralconfig(Context context, RequestQueue reqQueue, OnGeneralConfigReceived callback) {

        String key = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        HashMap<String, Object> body = new HashMap<>();
        body.put("Key", key);
        Gson gson = new Gson();


        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CitizenService/GetGeneralConfig";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            JSONObject val = new JSONObject(response);
                            GeneralConfigModel model = gson.fromJson(val.getJSONObject("resultvalue").toString(),
                                    GeneralConfigModel.class);

                            if (callback != null)
                                callback.onReceived(model);

                        } catch (JSONException e) {
                            Log.d("heyhey", "error parsing json:" + e.toString());
                        }
                    }

                    @Override
                    public void OnFail(Exception e) {
                        Log.d("heyhey", "error parsing json:" + e.toString());
                    }
                });
    }

    /**
     * Changes a cartable item's status with a description, an optional cause and a satisfaction
     * score. The device's local IP from BaseUtils is sent as CartableUserIP.
     */
    public void sendFeedbackCartable(Context context, RequestQueue reqQueue,
                                     String desc, String nextStatusId, String cartableId,
                                     String causeId, String rate, OnFeedbackResponseReceived callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("AgentId", SpHandler.get(context).getUser().getAgentId());
        body.put("CartableUserIP", BaseUtils.getLocalIpAddress());
        body.put("CookieFlowDesc", desc);
        body.put("NextCookieStatusId", nextStatusId);
        body.put("CartableId", cartableId);
        // CookieCauseId is sent only when it is given and non-empty.
        if (causeId != null && causeId.length() > 0)
            body.put("CookieCauseId", causeId);
        body.put("SatisfactionScore", rate);
        Gson gson = new Gson();


        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CartableService/CartableChangeStatus";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            JSONObject val = new JSONObject(response);
                            // A false IsSuccess yields code 113 with the Description and stops
                            // there.
                            if (!val.getBoolean("IsSuccess")) {
                                callback.onReceived(new ErrorModel("113", val.getString("Description")), null);
                                return;
                            }
                            // The fixed-size Arrays.asList view is copied into an ArrayList
                            // because the callback type asks for ArrayList.
                            CookieInsertResponseModel[] models = gson.fromJson(val.getJSONArray("Value").toString(), CookieInsertResponseModel[].class);
                            if (callback != null)
                                callback.onReceived(null, new ArrayList<>(Arrays.asList(models)));

                        } catch (JSONException e) {
                            // Only JSONException is caught, so a Gson parse error escapes the
                            // listener, and in that case no callback is made.
                            Log.d("heyhey", "error parsing json:" + e.toString());
                        }
                    }

                    @Override
                    public void OnFail(Exception e) {
                        Log.d("heyhey", "OnFail:" + e.getMessage());
                        callback.onReceived(new ErrorModel(), null);

                    }
                });
    }

    /**
     * Uploads a file as Base64 and attaches it to the owner given by ownerId, with its type id and
     * the device coordinates. The raw reply is passed to the callback.
     */
    public void sendAttachmentIntoCookie(Context context, RequestQueue reqQueue, int attachTypeId, File file, String ownerId,
                                         String lat, String lng, BasicOnResponseListener callback) {
        // The extension is extracted the same way as in attachmentDepartmentSubmit, so a name with
        // no dot sends just a dot.
        String ext = "";
        if (file.getName().contains(".")) {
            try {
                ext = file.getName().split("\\.")[file.getName().split("\\.").length - 1];
            } catch (Exception ignored) {
            }
        }

        String byteString = Base64Helper.encodeToBase64(context, file);
        HashMap<String, Object> body = new HashMap<>();

        // AgentId and OwnerId are sent only when non-empty. ownerId must not be null, since equals
        // is called on it.
        if (!SpHandler.get(context).getUser().getAgentId().equals(""))
            body.put("AgentId", SpHandler.get(context).getUser().getAgentId());

        if (!ownerId.equals(""))
            body.put("OwnerId", ownerId);
        body.put("AttachmentExtention", "." + ext);
        body.put("AttachmentFileName", file.getName());
        body.put("AttachmentTypeId", attachTypeId);
        body.put("AttachmentLatitudeDevice", lat);
        body.put("AttachmentLongitudeDevice", lng);
        body.put("filebyte", byteString);

        // Logs the Base64 length modulo 4, which is 0 for padded Base64 text.
        Log.i("==>", "Base64 length: " + (byteString.length() % 4));
        Log.i("==>", "sendAttachmentIntoChangeStatus: \n\n\n" + byteString);

        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CookieService/AttachmentUserSubmit";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            if (callback != null) {
                                Log.i("==>", "onResponse: listener should call! " + response);
                                callback.OnResponse(response);
                            }


                        } catch (Exception ignored) {
                            Log.i("==>", "onResponse: " + ignored.getMessage());
                        }
                    }

                    @Override
                    public void OnFail(Exception error) {
                        // The error is handed to the callback before it is logged.
                        callback.OnFail(error);
                        Log.i("==>", "OnFail: " + error.getMessage());

                    }
                });
    }

    /**
     * Deletes a cookie attachment by id, sent as the given string, and relays the raw reply or the
     * VolleyError.
     */
    public void attachmentDeleteFromCookie(Context context, RequestQueue reqQueue, String attachId, BasicOnResponseListener callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("AttachmentId", attachId);
        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CookieService/AttachmentDeleteCookie";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            if (callback != null) {
                                Log.i("==>", "onResponse: listener should call! " + response);
                                callback.OnResponse(response);
                            }


                        } catch (Exception ignored) {
                            Log.i("==>", "onResponse: " + ignored.getMessage());
                        }
                    }

                    @Override
                    public void OnFail(Exception error) {
                        Log.i("==>", "OnFail: " + error.getMessage());
                        if (callback != null)
                            callback.OnFail(error);

                    }
                });
    }

    /**
     * Deletes an attachment from a feedback on the separate portal service host. userId is sent as
     * OwnerId together with the status id and the current agent.
     */
    public void attachmentDeleteFromFeedback(Context context, RequestQueue reqQueue, String userId, String statusId, String attachId, BasicOnResponseListener callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("OwnerId", userId);
        body.put("AgentId", SpHandler.get(context).getUser().getAgentId());
        body.put("StatusId", statusId);
        body.put("AttachmentId", attachId);


        // This is the only call in the file aimed at the portal host, yet it still goes through
        // sendRequest and gets the same key handling.
        String url = "http://portal.example:8020/PortalServices/Portable/PortalService.svc/BaseInfoService/AttachmentDeleteFeedback";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            if (callback != null) {
                                callback.OnResponse(response);
                            }


                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void OnFail(Exception error) {
                        if (callback != null)
                            callback.OnFail(error);
                    }
                });
    }

    /**
     * Records the current agent's agree or disagree vote on a cookie point. IsCommentAgree is sent
     * as the text true or false.
     */
    public void setVoteOnPoint(Context context, RequestQueue reqQueue, String
            cookieId, boolean isAgree, OnFeedbackReceived callback) {
        HashMap<String, Object> body = new HashMap<>();

        // Key is set here from the server key even when that key is empty. Once Key is present,
        // sendRequest does not overwrite it.
        body.put("Key", NetHandler.getServerKey(context));
        body.put("AgentId", SpHandler.get(context).getUser().getAgentId());
        body.put("CookieId", cookieId);
        // UserIP is always the loopback text, not the device address that sendFeedbackCartable
        // sends.
        body.put("UserIP", "127.0.0.1");
        body.put("IsCommentAgree", String.valueOf(isAgree));
        Gson gson = new Gson();

        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CookieService/SubmitCommentCookieLinked";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            JSONObject val = new JSONObject(response);
                            // An invalid result gives an ErrorModel with an empty code and the
                            // Description, then returns.
                            if (!val.getBoolean("IsValidResult")) {
                                callback.onReceived(new ErrorModel("", val.getString("Description")), null);
                                return;
                            }

                            CookieInsertResponseModel model = gson.fromJson(val.getJSONObject("resultvalue").toString(),
                                    CookieInsertResponseModel.class);

                            if (callback != null)
                                callback.onReceived(null, model);

                        } catch (JSONException e) {
                            Log.d("heyhey", "error parsing json:" + e.toString());
                        }
                    }

                    @Override
                    public void OnFail(Exception e) {
                        callback.onReceived(new ErrorModel(), null);
                    }
                });

    }

    /**
     * Fetches the notification point list for the current agent. Parsing and failure handling are
     * the same as in getPointsOnMap.
     */
    public void getPointsForSpecialUser(Context context, RequestQueue reqQueue, OnPointsReceived callback) {
        HashMap<String, Object> body = new HashMap<>();

        body.put("Key", NetHandler.getServerKey(context));
        body.put("AgentId", SpHandler.get(context).getUser().getAgentId());
        Gson gson = new Gson();


        String url = "http://api.example:8035/Citizen/CitizenMobileService.svc/CookieService/CookieNotificationList";
        sendRequest(context, reqQueue, url,
                Request.Method.POST, body, null, new BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            JSONObject val = new JSONObject(response);
                            CookiePointModel[] models = gson.fromJson(val.getJSONArray("resultvalue").toString(),
                                    CookiePointModel[].class);

                            if (callback != null)
                                callback.onReceived(Arrays.asList(models));

                        } catch (JSONException e) {
                            Log.d("heyhey", "error parsing json:" + e.toString());
                        }
                    }

                    @Override
                    public void OnFail(Exception e) {
                    }
                });

    }

    /**
     * Builds and queues one JSON request. It adds the server key to the body, wraps either the
     * reply or the VolleyError for the listener, and replaces Volley's retry policy. The caller's
     * body map is changed in place when Key is added.
     */
    private void sendRequest
            (Context activityContext, RequestQueue reqQueue, String url, int method, HashMap<String, Object> body, HashMap<String, String> headers, BasicOnResponseListener listener) {

        try {
            HashMap<String, String> head = new HashMap<>();
            if (body != null) {
                // Key is added only when the body has neither Key nor key and the server key is
                // non-empty. For example, {Query: "a"} with server key k becomes {Query: "a", Key:
                // k}, while a body already holding Key, such as an ANDROID_ID, keeps its own
                // value.
                if (!body.containsKey("Key") && !body.containsKey("key") && !NetHandler.getServerKey(activityContext).equals("")) {
                    body.put("Key", NetHandler.getServerKey(activityContext));
                }
            } else {
                // A null body becomes a map holding only Key, and in this branch Key is put even
                // when the server key is empty.
                body = new HashMap<>();
                body.put("Key", NetHandler.getServerKey(activityContext));
            }

            // only the field names are logged, values may hold passwords and the server key
            Log.i("request_body", "sendRequest: body: " + body.keySet() + " || url: " + url);
            // The reply must be a JSON object. JsonObjectRequest fails any reply that isn't one,
            // and that failure goes to the error listener as a VolleyError.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method, url,
                    new JSONObject(body),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // only the field names are logged, values may hold the user's details
                            Log.d("heyhey", "the server response has: " + response.names());
                            if (listener != null)
                                listener.OnResponse(response.toString());
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("heyhey", "the error is: " + (error.networkResponse != null ? error.networkResponse.statusCode : null));
                    // Every Volley failure reaches the listener's OnFail as the VolleyError,
                    // whether it is an HTTP error status, a timeout or an unparseable reply.
                    listener.OnFail(error);

                }
            }) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    Log.d("heyhey", "the response code is: " + response.statusCode);
                    // Only adds a status-code log before Volley's normal JSON parsing.
                    return super.parseNetworkResponse(response);
                }
            };

            // Custom retry policy. Each attempt may take up to 60 seconds, and retry always
            // rethrows, so no attempt is repeated.
            jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    // Volley uses this as the timeout of each attempt: 60000 ms, which is 60
                    // seconds.
                    return 60000;
                }

                @Override
                public int getCurrentRetryCount() {
                    // This count is only reported, because retry never returns normally and a
                    // second attempt never happens.
                    return 3;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    // The dialog is shown only when the failed attempt carries an HTTP response. A
                    // timeout carries none, so it fails without the dialog.
                    if (error != null && error.networkResponse != null) {
                        Log.i("RetryPolicyTimedOut", "onErrorResponse: " + error.networkResponse.statusCode);
                        // this runs on a network thread; the dialog is shown on the main one
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog shows a fixed Persian error message.
                                new NotifDialog(activityContext).setType(NotifDialog.ERROR).setMessage("خطایی رخ داده است، لطفا مجددا امتحان کنید!").show();
                            }
                        });
                    }
                    // not retried: the error goes on to the error listener
                    throw error;
                }
            });

            // Adding the request to the queue starts it asynchronously. The listeners run later,
            // on the queue's delivery thread.
            reqQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            // Exceptions while building or queuing the request are only logged, and no listener
            // method is called.
            Log.d("FETCH:ERROR", e.toString());
        }
    }

    /**
     * Raw-text listener used internally for every request and passed through to callers of the
     * upload and delete methods. OnFail receives the VolleyError from sendRequest.
     */
    public interface BasicOnResponseListener {
        void OnResponse(String response);

        void OnFail(Exception e);
    }

    /**
     * On success, result is the fixed text Done!.
     */
    public interface OnAddNewDepartmentReceived {
        void onRecieve(ErrorModel error, String result);
    }

    public interface OnSearchMapReceived {
        void onRecieve(ErrorModel error, List<SearchMapModel> result);
    }

    public interface OnReversGeoReceived {
        void onRecieve(ErrorModel error, NeshanReverseGeoModel result);
    }

    public interface OnCookieCommentsReceived {
        void onRecieve(ErrorModel error, List<String> result);
    }

    public interface OnDepartmentImagesReceived {
        void onRecieve(ErrorModel error, List<AttachmentInfoModel> result);
    }

    public interface OnEducationTypeReceived {
        void onRecieve(ErrorModel error, List<EducationType> result);
    }

    public interface OnGendersReceived {
        void onRecieve(ErrorModel error, List<Gender> result);
    }

    /**
     * On success, result is resultvalue read as a string.
     */
    public interface OnEditAgentProfileDone {
        void onDone(ErrorModel error, String result);
    }

    public interface OnAgentProfileReceived {
        void onRecieve(ErrorModel error, AgentProfile result);
    }

    public interface OnChatMessagesReceived {
        void onRecieve(ErrorModel error, List<ChatMessage> result);
    }

    /**
     * Shared by getChatRoom and createSupportChat. getChatRoom calls it with both arguments null
     * when resultvalue is not an object.
     */
    public interface OnSupportChatCreated {
        void onCreated(ErrorModel error, ChatRoom result);
    }

    public interface OnLibraryRootReceived {
        void onRecieve(ErrorModel error, Library result);
    }

    public interface OnLibraryAttachmentInfoReceived {
        void onRecieve(ErrorModel error, CartbaleAttachmentModel result);
    }

    public interface OnLibraryAttachmentListReceived {
        void onRecieve(ErrorModel error, List<CartbaleAttachmentModel> result);
    }

    public interface OnLibraryListReceived {
        void onRecieve(ErrorModel error, List<Library> result);
    }

    public interface OnOutOfRangeDepartmentReceived {
        void onRecieve(ErrorModel error, List<OutOfRangeDepartment> result);
    }

    /**
     * Receives null when the server marks the result invalid.
     */
    public interface OnAttachmentTypeListReceived {
        void onReceive(List<AttachmentType> result);
    }

    /**
     * Called only for a valid result, and failures are not reported through it.
     */
    public interface OnAppVersionReceived {
        void onReceive(List<AppVersionModel> result);
    }

    /**
     * result is an ArrayList copy of the Value array, and a failed IsSuccess brings code 113.
     */
    public interface OnFeedbackResponseReceived {
        void onReceived(ErrorModel error, List<CookieInsertResponseModel> result);
    }

    public interface OnFeedbackReceived {
        void onReceived(ErrorModel error, CookieInsertResponseModel result);
    }

    /**
     * These callbacks carry no error argument, so the methods using them call back only after a
     * successful parse.
     */
    public interface OnGeneralConfigReceived {
        void onReceived(GeneralConfigModel result);
    }

    public interface OnPointsReceived {
        void onReceived(List<CookiePointModel> result);
    }

    public interface OnPointInfoReceived {
        void onReceived(CookiePointModel result);
    }

    public interface OnCookieInsertedListener {
        void onCookieInserted(ErrorModel error, CookieInsertResponseModel result);
    }

    /**
     * list is an ArrayList copy of every Value entry, delivered with no success check.
     */
    public interface OnSentCookiesResponseRecieved {
        void onSentCookiestResponseRecieved(ErrorModel error, ArrayList<CookieModel> list);

    }

    /**
     * A null error means success. Guest registration, user registration and password recovery all
     * report through this callback.
     */
    public interface OnNewPasswordResponseRecieved {
        void onNewPasswordResponseRecieved(ErrorModel error);
    }

    public interface OnCookieDetailsResponseRecieved {
        void onCookieDetailsResponseRecieved(ErrorModel error, ArrayList<CookieDetailModel> list);
    }

    public interface OnCookieFlowResponseRecieved {
        void onCookieFlowResponseRecieved(ErrorModel error, ArrayList<CookieFloaModel> list);
    }

    /**
     * list holds every Value entry, because getSubject calls back without any success check.
     */
    public interface OnGetSubjectResponseRecieved {
        void onGetSubjectResponseRecieved(ErrorModel error, ArrayList<SubjectModel> list);
    }

    /**
     * description is the reply's Description text and is set only on success.
     */
    public interface OnSignUpResponseRecieved {
        void onSignUpResponseRecieved(ErrorModel error, UserModel user, String description);
    }

    /**
     * user is the first Value entry, and on failure the error pairs code 101 with that entry's
     * last-name field.
     */
    public interface OnLoginResponseRecieved {
        void onLoginResponseRecieved(ErrorModel error, UserModel user);
    }

}
