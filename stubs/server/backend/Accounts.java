// Part of the backend stand-in (see Backend): devices, the general config, the app's versions and citizens' accounts.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class Accounts {
    /** Profile fields EditAgentProfile may change, as the app names them and as the citizen record keeps them. */
    private static final String[][] PROFILE = {{"AgentFirstName", "FirstName"}, {"AgentLastName", "LastName"},
            {"AgentAddress", "AgentAddress"}, {"AgentAddressLatitude", "AgentAddressLatitude"},
            {"AgentAddressLongitude", "AgentAddressLongitude"}, {"GenderId", "GenderId"}, {"RegionId", "RegionId"},
            {"AreaId", "AreaId"}, {"EducationTypeId", "EducationTypeId"}, {"AgentAge", "AgentAge"}};
    private static final Random RANDOM = new Random();

    private Accounts() {
    }

    static void register(Backend b) {
        // A device registers itself as a guest under its key (ANDROID_ID); a device without a key is refused.
        b.on("CitizenService/RegisterCitizen", body -> {
            String key = Backend.text(body, "Key");
            JsonObject answer = Backend.success(!key.isEmpty(), key.isEmpty() ? "کلید دستگاه خالی است" : "Succeed", null);
            answer.addProperty("ErrorCode", key.isEmpty() ? "1" : "0");
            if (!key.isEmpty() && b.find("devices", "Key", key) == null) {
                b.list("devices").add(body);
            }
            return answer;
        });
        b.on("CitizenService/GetGeneralConfig", body -> Backend.valid(true, "Succeed", b.data.get("generalConfig")));
        // The newest version (highest VersionCode) first: the app reads the first one.
        b.on("CitizenService/AppVersionList", body -> {
            List<JsonElement> versions = new ArrayList<>();
            b.list("appVersions").forEach(versions::add);
            versions.sort((x, y) -> Integer.compare(code(y), code(x)));
            JsonArray answer = new JsonArray();
            versions.forEach(answer::add);
            return Backend.valid(true, "Succeed", answer);
        });

        // Sign-up: a citizen under the username the app chose (national code or mobile), unless it is taken.
        b.on("CitizenService/SetPersonInfo", body -> {
            String username = Backend.text(body, "AgentUsername");
            if (username.isEmpty() || b.find("citizens", "AgentUsername", username) != null) {
                JsonObject answer = Backend.success(false, username.isEmpty() ? "نام کاربری خالی است"
                        : "با این نام کاربری قبلا ثبت نام شده است", null);
                answer.addProperty("ErrorCode", "1");
                return answer;
            }
            JsonObject citizen = new JsonObject();
            citizen.addProperty("AgentId", String.valueOf(b.next("agent")));
            for (String field : new String[]{"AgentUsername", "Password", "FirstName", "LastName", "CellPhone",
                    "NationalCode", "Email", "GenderId"}) {
                citizen.addProperty(field, Backend.text(body, field));
            }
            citizen.addProperty("Key", Backend.text(body, "Key"));
            for (String field : new String[]{"AgentAge", "AgentAddressLatitude", "AgentAddressLongitude",
                    "EducationTypeId", "RegionId", "AreaId"}) {
                citizen.addProperty(field, 0);
            }
            citizen.addProperty("AgentAddress", "");
            citizen.addProperty("AgentPhone1", "");
            b.list("citizens").add(citizen);
            JsonObject answer = Backend.success(true, "Succeed", null);
            answer.addProperty("ErrorCode", "0");
            return answer;
        });

        // Log in with the username given at sign-up; a refusal carries its message as Value[0].LastName.
        b.on("CitizenService/LoginCitizen", body -> {
            JsonObject citizen = b.find("citizens", "AgentUsername", Backend.text(body, "Username"));
            JsonObject user = new JsonObject();
            boolean ok = citizen != null && Backend.text(citizen, "Password").equals(Backend.text(body, "Password"));
            if (!ok) {
                user.addProperty("AgentId", "");
                user.addProperty("LastName", "نام کاربری یا گذرواژه اشتباه است");
                return Backend.success(false, "نام کاربری یا گذرواژه اشتباه است", Backend.array(user));
            }
            for (String field : new String[]{"AgentId", "CellPhone", "Email", "FirstName", "LastName", "NationalCode"}) {
                user.addProperty(field, Backend.text(citizen, field));
            }
            JsonObject gender = b.find("genders", "GenderId", Backend.text(citizen, "GenderId"));
            user.addProperty("GenderName", gender == null ? "" : Backend.text(gender, "GenderName"));
            user.addProperty("AgentGroupName", "شهروند");
            return Backend.success(true, "Succeed", Backend.array(user));
        });

        // A new password for the citizen whose national code and mobile both match. It would go out by SMS;
        // the stand-in sends none and keeps it in the citizen's record.
        b.on("CitizenService/RecoverPassword", body -> {
            JsonObject citizen = b.find("citizens", "NationalCode", Backend.text(body, "Username"));
            if (citizen == null || !Backend.text(citizen, "CellPhone").equals(Backend.text(body, "CellPhone"))) {
                return refused("کد ملی و شماره همراه با هم مطابقت ندارند");
            }
            citizen.addProperty("Password", String.format("%08d", RANDOM.nextInt(100000000)));
            return Backend.valid(true, "Succeed", null);
        });

        b.on("CitizenService/GetAgentProfile", body -> {
            JsonObject citizen = b.find("citizens", "AgentId", Backend.text(body, "AgentId"));
            if (citizen == null) {
                return refused("کاربر پیدا نشد");
            }
            JsonObject profile = new JsonObject();
            profile.add("AgentId", new JsonPrimitive(Integer.parseInt(Backend.text(citizen, "AgentId"))));
            profile.addProperty("AgentFirstName", Backend.text(citizen, "FirstName"));
            profile.addProperty("AgentLastName", Backend.text(citizen, "LastName"));
            profile.addProperty("AgentFullName", Backend.text(citizen, "FirstName") + " " + Backend.text(citizen, "LastName"));
            profile.addProperty("AgentNationalCode", Backend.text(citizen, "NationalCode"));
            profile.addProperty("AgentCellPhone1", Backend.text(citizen, "CellPhone"));
            for (String field : new String[]{"AgentAge", "AgentAddress", "AgentAddressLatitude", "AgentAddressLongitude",
                    "EducationTypeId", "GenderId", "RegionId", "AreaId", "AgentPhone1"}) {
                if (citizen.has(field)) {
                    profile.add(field, citizen.get(field));
                }
            }
            return Backend.valid(true, "Succeed", profile);
        });
        b.on("CitizenService/GetGender", body -> Backend.valid(true, "Succeed", b.list("genders")));
        b.on("CitizenService/GetEducationType", body -> Backend.valid(true, "Succeed", b.list("educationTypes")));
        // Keeps each profile field the app sends; those it leaves out stay as they were.
        b.on("CitizenService/EditAgentProfile", body -> {
            JsonObject citizen = b.find("citizens", "AgentId", Backend.text(body, "AgentId"));
            if (citizen == null) {
                return refused("کاربر پیدا نشد");
            }
            for (String[] field : PROFILE) {
                if (body.has(field[0]) && !body.get(field[0]).isJsonNull()) {
                    citizen.add(field[1], body.get(field[0]));
                }
            }
            return Backend.valid(true, "Succeed", new JsonPrimitive("اطلاعات شما با موفقیت ویرایش شد"));
        });
    }

    /** A refusal as the app's error path reads it: IsValidResult false, Description and a numeric ErrorCode. */
    private static JsonObject refused(String description) {
        JsonObject answer = Backend.valid(false, description, null);
        answer.addProperty("ErrorCode", 1);
        return answer;
    }

    private static int code(JsonElement version) {
        String code = Backend.text(version.getAsJsonObject(), "VersionCode");
        return code.isEmpty() ? 0 : Integer.parseInt(code);
    }
}
