// Part of the backend stand-in (see Backend): citizens' requests ("cookies") as the request map sends them:
// subjects, attachment types, uploaded attachments, the insert, the sender's list and each request's history.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Requests {
    private Requests() {
    }

    static void register(Backend b) {
        b.on("CitizenService/GetSubjectSuggestion", body -> Backend.valid(true, "Succeed", b.list("subjects")));
        b.on("CitizenService/AttachmentTypeList", body -> Backend.valid(true, "Succeed", b.list("attachmentTypes")));

        // An upload is kept with its bytes; it belongs to a request once the insert names it (or OwnerId does).
        b.on("CookieService/AttachmentUserSubmit", body -> {
            String bytes = Backend.text(body, "filebyte");
            if (bytes.isEmpty() || Backend.text(body, "AttachmentFileName").isEmpty()) {
                return Backend.valid(false, "فایل خالی است", null);
            }
            JsonObject attachment = new JsonObject();
            attachment.addProperty("AttachmentId", String.valueOf(b.next("attachment")));
            attachment.addProperty("OwnerId", Backend.text(body, "OwnerId"));
            attachment.addProperty("AgentId", Backend.text(body, "AgentId"));
            attachment.addProperty("AttachmentTypeId", Backend.text(body, "AttachmentTypeId"));
            attachment.addProperty("AttachmentExtention", Backend.text(body, "AttachmentExtention"));
            attachment.addProperty("AttachmentFileName", Backend.text(body, "AttachmentFileName"));
            attachment.addProperty("AttachmentDesc", Backend.text(body, "AttachmentFileName"));
            attachment.addProperty("AttachmentTime", Backend.solarNow());
            attachment.addProperty("filebyte", bytes);
            b.list("attachments").add(attachment);
            JsonObject id = new JsonObject();
            id.add("AttachmentId", attachment.get("AttachmentId"));
            return Backend.valid(true, "Succeed", id);
        });
        b.on("CookieService/AttachmentDeleteCookie", body -> {
            JsonObject attachment = b.find("attachments", "AttachmentId", Backend.text(body, "AttachmentId"));
            if (attachment == null) {
                return Backend.valid(false, "پیوست پیدا نشد", null);
            }
            b.list("attachments").remove(attachment);
            return Backend.valid(true, "پیوست حذف شد", null);
        });

        b.on("CookieService/CookieInsert", body -> {
            JsonObject subject = b.find("subjects", "SubjectId", Backend.text(body, "SubjectId"));
            String agentId = Backend.text(body, "AgentId");
            String text = Backend.text(body, "CookieText");
            if (subject == null || text.isEmpty() || (agentId.isEmpty() && Backend.text(body, "CellPhone").isEmpty())) {
                return Backend.success(false, subject == null ? "موضوع نامعتبر است" : "اطلاعات درخواست کامل نیست", null);
            }
            JsonObject status = b.find("statuses", "CookieStatusId", "1");
            JsonObject cookie = new JsonObject();
            int id = b.next("cookie");
            cookie.addProperty("CookieId", String.valueOf(id));
            cookie.addProperty("CartableId", String.valueOf(id));
            cookie.addProperty("CookieTrackingNo", String.valueOf(1400000 + id));
            cookie.addProperty("AgentId", agentId);
            cookie.addProperty("Key", Backend.text(body, "Key"));
            for (String field : new String[]{"SubjectClassId", "SubjectClassName", "SubjectId", "SubjectName"}) {
                cookie.add(field, subject.get(field));
            }
            // The request keeps the group the app sends, named as the subjects name it.
            JsonObject group = b.find("subjects", "SubjectGroupId", Backend.text(body, "SubjectGroupId"));
            cookie.addProperty("SubjectGroupId", Backend.text(body, "SubjectGroupId"));
            cookie.addProperty("SubjectGroupName", group == null ? "" : Backend.text(group, "SubjectGroupName"));
            cookie.addProperty("CookieText", text);
            cookie.addProperty("InformAddress", Backend.text(body, "InformAddress"));
            cookie.addProperty("Latitude", Backend.text(body, "InformLatitude"));
            cookie.addProperty("Longitude", Backend.text(body, "InformLongitude"));
            for (String field : new String[]{"FirstName", "LastName", "CellPhone", "Phone"}) {
                cookie.addProperty(field, Backend.text(body, field));
            }
            cookie.addProperty("CookieSubmitTimeSolar", Backend.solarNow());
            cookie.add("CookieStatusId", status.get("CookieStatusId"));
            cookie.add("CookieStatusName", status.get("CookieStatusName"));
            cookie.add("flow", new JsonArray());
            addFlow(b, cookie, "", status.get("CookieStatusName").getAsString());
            if (body.has("AttachmentIds")) {
                for (JsonElement attachmentId : body.getAsJsonArray("AttachmentIds")) {
                    JsonObject attachment = b.find("attachments", "AttachmentId", attachmentId.getAsString());
                    if (attachment != null) {
                        attachment.addProperty("OwnerId", cookie.get("CookieId").getAsString());
                    }
                }
            }
            b.list("cookies").add(cookie);
            JsonObject inserted = new JsonObject();
            inserted.addProperty("CookieText", text);
            inserted.addProperty("CookieTrackingNo", Long.parseLong(cookie.get("CookieTrackingNo").getAsString()));
            return Backend.success(true, "درخواست شما ثبت شد", Backend.array(inserted));
        });

        // A citizen's requests by AgentId; a guest's by the device key they were sent with.
        b.on("CartableService/CartableCitizenSubmitList", body -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : b.list("cookies")) {
                JsonObject cookie = e.getAsJsonObject();
                if (asker(cookie, body)) {
                    mine.add(listed(b, cookie));
                }
            }
            return Backend.success(true, "Succeed", mine);
        });
        b.on("CookieService/CookieFlow", body -> {
            JsonObject cookie = b.find("cookies", "CookieTrackingNo", Backend.text(body, "CookieTrackingNo"));
            return cookie == null ? Backend.success(false, "کد پیگیری پیدا نشد", null)
                    : Backend.success(true, "Succeed", cookie.getAsJsonArray("flow"));
        });
    }

    /** Whether the record (a request, a vote) is the asking citizen's: by AgentId, a guest's by the device Key. */
    static boolean asker(JsonObject record, JsonObject body) {
        String agentId = Backend.text(body, "AgentId");
        return agentId.isEmpty() ? Backend.text(record, "AgentId").isEmpty() && Backend.text(record, "Key").equals(Backend.text(body, "Key"))
                : Backend.text(record, "AgentId").equals(agentId);
    }

    /** A request as the lists show it: its fields, plus the statuses its sender may move it to. */
    static JsonObject listed(Backend b, JsonObject cookie) {
        JsonObject row = cookie.deepCopy();
        row.remove("flow");
        row.remove("comments");
        JsonObject status = b.find("statuses", "CookieStatusId", Backend.text(cookie, "CookieStatusId"));
        JsonArray next = status != null && status.has("Next") ? status.getAsJsonArray("Next") : new JsonArray();
        row.add("NextCookieStatus", next);
        row.addProperty("IsFeedback", next.size() > 0);
        return row;
    }

    /** Adds a step to the request's history. */
    static void addFlow(Backend b, JsonObject cookie, String previousStatus, String status) {
        JsonObject step = new JsonObject();
        step.addProperty("ActionTimeSolar", Backend.solarNow());
        step.addProperty("CookieFlowDepartment", b.data.get("department").getAsString());
        step.add("CookieFlowSubject", cookie.get("SubjectName"));
        step.add("CookieFlowTrackingNo", cookie.get("CookieTrackingNo"));
        step.addProperty("PreCookieStatusName", previousStatus);
        step.addProperty("CookieStatusName", status);
        cookie.getAsJsonArray("flow").add(step);
    }
}
