// Part of the backend stand-in (see Backend): devices, the general config, the app's versions and citizens' accounts.
package backend;

import com.google.gson.JsonObject;

final class Accounts {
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
        b.on("CitizenService/AppVersionList", body -> Backend.valid(true, "Succeed", b.list("appVersions")));
    }
}
