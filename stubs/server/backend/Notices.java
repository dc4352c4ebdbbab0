// Part of the backend stand-in (see Backend): notices on requests near the citizen (agree or disagree, comments), and requests near a point on the map.
// A notice is a request with a NotificationText. A citizen is known by AgentId, a guest by the device Key with no AgentId;
// each may vote once on a request. The app guide page (HelpCitizen.html beside seed.json) is served as it is.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;

final class Notices {
    private static final double NEAR_KM = 1;

    private Notices() {
    }

    static void register(Backend b) {
        try (InputStream page = Notices.class.getResourceAsStream("/HelpCitizen.html")) {
            b.serve("/Citizen/HelpCitizen.html", new Backend.StaticFile("text/html; charset=utf-8", page.readAllBytes()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }

        // The notices the asking citizen has not voted on yet (both clients read the same rows).
        b.on("CookieService/CookieNotificationList", body -> {
            JsonArray notices = new JsonArray();
            for (JsonElement e : b.list("cookies")) {
                JsonObject cookie = e.getAsJsonObject();
                if (!Backend.text(cookie, "NotificationText").isEmpty() && vote(cookie, body) == null) {
                    notices.add(linked(b, cookie, body));
                }
            }
            return Backend.valid(true, "Succeed", notices);
        });

        // A vote with an optional comment; IsCommentAgree comes as a bool or as the text "true"/"false".
        b.on("CookieService/SubmitCommentCookieLinked", body -> {
            JsonObject cookie = b.find("cookies", "CookieId", Backend.text(body, "CookieId"));
            if (cookie == null) {
                return Backend.valid(false, "درخواست پیدا نشد", null);
            }
            if (vote(cookie, body) != null) {
                return Backend.valid(false, "شما قبلا نظر خود را ثبت کرده اید", null);
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("AgentId", Backend.text(body, "AgentId"));
            comment.addProperty("Key", Backend.text(body, "Key"));
            comment.addProperty("IsCommentAgree", body.has("IsCommentAgree") && body.get("IsCommentAgree").getAsBoolean());
            comment.addProperty("Comment", Backend.text(body, "Comment"));
            comments(cookie).add(comment);
            JsonObject result = new JsonObject();
            result.add("CookieText", cookie.get("CookieText"));
            result.addProperty("CookieTrackingNo", Long.parseLong(Backend.text(cookie, "CookieTrackingNo")));
            return Backend.valid(true, "نظر شما ثبت شد", result);
        });

        b.on("CookieService/CookieComments", body -> {
            JsonObject cookie = b.find("cookies", "CookieId", Backend.text(body, "CookieId"));
            if (cookie == null) {
                return Backend.valid(false, "درخواست پیدا نشد", null);
            }
            JsonArray texts = new JsonArray();
            for (JsonElement c : comments(cookie)) {
                if (!Backend.text(c.getAsJsonObject(), "Comment").isEmpty()) {
                    texts.add(c.getAsJsonObject().get("Comment"));
                }
            }
            return Backend.valid(true, "Succeed", texts);
        });

        // The requests of the subject (of any, when none is given) within NEAR_KM of the point.
        b.on("CookieService/CookieLinkedList", body -> {
            double lat = body.get("Latitude").getAsDouble(), lng = body.get("Longitude").getAsDouble();
            String subjectId = Backend.text(body, "SubjectId");
            JsonArray near = new JsonArray();
            for (JsonElement e : b.list("cookies")) {
                JsonObject cookie = e.getAsJsonObject();
                double dLat = Math.toRadians(Double.parseDouble(Backend.text(cookie, "Latitude")) - lat);
                double dLng = Math.toRadians(Double.parseDouble(Backend.text(cookie, "Longitude")) - lng) * Math.cos(Math.toRadians(lat));
                if ((subjectId.isEmpty() || subjectId.equals(Backend.text(cookie, "SubjectId"))) && 6371 * Math.hypot(dLat, dLng) <= NEAR_KM) {
                    near.add(linked(b, cookie, body));
                }
            }
            return Backend.valid(true, "Succeed", near);
        });

        b.on("CookieService/CookieLinkedMoreInfo", body -> {
            JsonObject cookie = b.find("cookies", "CookieId", Backend.text(body, "CookieId"));
            return cookie == null ? Backend.valid(false, "درخواست پیدا نشد", null) : Backend.valid(true, "Succeed", linked(b, cookie, body));
        });
    }

    private static JsonArray comments(JsonObject cookie) {
        if (!cookie.has("comments")) {
            cookie.add("comments", new JsonArray());
        }
        return cookie.getAsJsonArray("comments");
    }

    /** The vote of the asking citizen (AgentId; a guest: the device Key) on the request, or null. */
    private static JsonObject vote(JsonObject cookie, JsonObject body) {
        for (JsonElement e : comments(cookie)) {
            if (Requests.asker(e.getAsJsonObject(), body)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A request as the notice and map lists show it to the asking citizen, with its vote counts. */
    private static JsonObject linked(Backend b, JsonObject cookie, JsonObject body) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"CookieId", "CookieTrackingNo", "SubjectGroupName", "SubjectName", "CookieText",
                "Latitude", "Longitude", "CookieSubmitTimeSolar", "CookieStatusName", "NotificationText"}) {
            row.addProperty(field, Backend.text(cookie, field));
        }
        row.addProperty("Address", Backend.text(cookie, "InformAddress"));
        row.addProperty("CookieCaption", Backend.text(cookie, "CookieText"));
        row.addProperty("DepartmentName", b.data.get("department").getAsString());
        JsonObject images = b.data.getAsJsonObject("groupImages");
        row.addProperty("SubjectGroupImage", Backend.text(images, Backend.text(cookie, "SubjectGroupId")));
        int agree = 0, disagree = 0;
        for (JsonElement c : comments(cookie)) {
            if (c.getAsJsonObject().get("IsCommentAgree").getAsBoolean()) {
                agree++;
            } else {
                disagree++;
            }
        }
        row.addProperty("CommentAgreeCount", agree);
        row.addProperty("CommentDisAgreeCount", disagree);
        row.addProperty("CookieLinkedCount", String.valueOf(agree + disagree));
        row.addProperty("IsCommentSubmit", vote(cookie, body) != null);
        return row;
    }
}
