// Part of the backend stand-in (see Backend): the requests a citizen sent, as the request list shows them: history, attachments, feedback and details.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MyRequests {
    private MyRequests() {
    }

    static void register(Backend b) {
        // A request's attachments; each file is served at /Attachments/<id><ext> under both file hosts' prefixes.
        b.on("CookieService/AttachmentUserSubmitList", body -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.list("attachments")) {
                JsonObject attachment = e.getAsJsonObject();
                if (!Backend.text(attachment, "OwnerId").equals(Backend.text(body, "OwnerId"))) {
                    continue;
                }
                String url = "/Attachments/" + Backend.text(attachment, "AttachmentId") + Backend.text(attachment, "AttachmentExtention");
                b.serveFile(url, attachment);
                JsonObject row = attachment.deepCopy();
                row.remove("filebyte");
                row.addProperty("AttachmentUrl", url);
                rows.add(row);
            }
            return Backend.valid(true, "Succeed", rows);
        });
        b.on("CookieService/AttachmentInfo", body -> {
            JsonObject attachment = b.find("attachments", "AttachmentId", Backend.text(body, "AttachmentId"));
            return Backend.valid(attachment != null, attachment != null ? "Succeed" : "پیوست پیدا نشد", attachment);
        });

        // Feedback: the sender moves the request to one of its next statuses; the step keeps the description and rating.
        b.on("CartableService/CartableChangeStatus", body -> {
            JsonObject cookie = b.find("cookies", "CartableId", Backend.text(body, "CartableId"));
            if (cookie == null || !Backend.text(cookie, "AgentId").equals(Backend.text(body, "AgentId"))) {
                return Backend.success(false, "درخواست پیدا نشد", null);
            }
            JsonObject next = null;
            for (JsonElement e : Requests.listed(b, cookie).getAsJsonArray("NextCookieStatus")) {
                if (Backend.text(e.getAsJsonObject(), "NextCookieStatusId").equals(Backend.text(body, "NextCookieStatusId"))) {
                    next = e.getAsJsonObject();
                }
            }
            if (next == null) {
                return Backend.success(false, "وضعیت بعدی را انتخاب کنید", null);
            }
            String previous = Backend.text(cookie, "CookieStatusName");
            cookie.addProperty("CookieStatusId", Backend.text(next, "NextCookieStatusId"));
            cookie.addProperty("CookieStatusName", Backend.text(next, "CookieStatusName"));
            Requests.addFlow(b, cookie, previous, Backend.text(next, "CookieStatusName"));
            JsonArray flow = cookie.getAsJsonArray("flow");
            JsonObject step = flow.get(flow.size() - 1).getAsJsonObject();
            for (String field : new String[]{"CookieFlowDesc", "CookieCauseId", "SatisfactionScore"}) {
                step.addProperty(field, Backend.text(body, field));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("CookieText", "بازخورد شما ثبت شد: " + Backend.text(next, "CookieStatusName"));
            answer.addProperty("CookieTrackingNo", Long.parseLong(Backend.text(cookie, "CookieTrackingNo")));
            return Backend.success(true, "Succeed", Backend.array(answer));
        });
        b.on("BaseInfoService/AttachmentDeleteFeedback", body -> {
            JsonObject attachment = b.find("attachments", "AttachmentId", Backend.text(body, "AttachmentId"));
            if (attachment == null || !Backend.text(attachment, "OwnerId").equals(Backend.text(body, "OwnerId"))) {
                return Backend.valid(false, "پیوست پیدا نشد", null);
            }
            b.list("attachments").remove(attachment);
            return Backend.valid(true, "پیوست حذف شد", null);
        });

        // Details of a request by its tracking number, one "caption : value" row per field.
        b.on("CookieService/CookiePursuit", body -> {
            JsonObject cookie = b.find("cookies", "CookieTrackingNo", Backend.text(body, "CookieTrackingNo"));
            if (cookie == null) {
                return Backend.success(false, "کد پیگیری پیدا نشد", null);
            }
            String[][] fields = {{"CookieTrackingNo", "کد پیگیری"}, {"SubjectGroupName", "گروه موضوع"}, {"SubjectName", "موضوع"},
                    {"CookieText", "متن درخواست"}, {"InformAddress", "نشانی"}, {"CookieSubmitTimeSolar", "تاریخ ثبت"},
                    {"CookieStatusName", "وضعیت"}};
            JsonArray rows = new JsonArray();
            for (String[] field : fields) {
                JsonObject row = new JsonObject();
                row.addProperty("key", field[0]);
                row.addProperty("caption", field[1]);
                row.addProperty("Value", Backend.text(cookie, field[0]));
                rows.add(row);
            }
            return Backend.success(true, "Succeed", rows);
        });
    }
}
