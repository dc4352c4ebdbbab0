// Part of the backend stand-in (see Backend): the departments out of the city's range and the places citizens propose.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Departments {
    private Departments() {
    }

    static void register(Backend b) {
        // Confirmed departments whose name holds the term; a proposed place waits for review (IsConfirmed false).
        b.on("CitizenService/OutOfRangeDepartmentList", body -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : b.list("outOfRangeDepartments")) {
                JsonObject department = e.getAsJsonObject();
                if (department.get("IsConfirmed").getAsBoolean()
                        && Backend.text(department, "DepartmentName").contains(Backend.text(body, "DepartmentName").trim())) {
                    found.add(department);
                }
            }
            return found.size() == 0 ? Backend.valid(false, "اداره‌ای با این نام پیدا نشد", null) : Backend.valid(true, "Succeed", found);
        });
        b.on("CitizenService/AttachmentDepartmentImages", body -> {
            String id = Backend.text(body, "DepartmentId");
            if (b.find("outOfRangeDepartments", "DepartmentId", id) == null) {
                return refused("اداره پیدا نشد");
            }
            JsonArray images = new JsonArray();
            for (JsonElement e : b.list("departmentAttachments")) {
                JsonObject attachment = e.getAsJsonObject();
                if (Backend.text(attachment, "OwnerId").equals(id)
                        && Backend.text(attachment, "AttachmentExtention").toLowerCase().matches("\\.(png|jpe?g)")) {
                    images.add(attachment);
                }
            }
            return Backend.valid(true, "Succeed", images);
        });

        // An upload waits without an owner until a proposed place names it.
        b.on("CitizenService/AttachmentDepartmentSubmit", body -> {
            if (Backend.text(body, "filebyte").isEmpty()) {
                return Backend.valid(false, "فایل خالی است", null);
            }
            JsonObject attachment = body.deepCopy();
            attachment.remove("K");
            attachment.addProperty("AttachmentId", String.valueOf(b.next("attachment")));
            attachment.addProperty("OwnerId", "");
            attachment.addProperty("AttachmentTime", Backend.solarNow());
            b.list("departmentAttachments").add(attachment);
            JsonObject id = new JsonObject();
            id.add("AttachmentId", attachment.get("AttachmentId"));
            return Backend.valid(true, "Succeed", id);
        });
        b.on("CitizenService/AttachmentDeleteDepartment", body -> {
            JsonObject attachment = b.find("departmentAttachments", "AttachmentId", Backend.text(body, "AttachmentId"));
            if (attachment == null || !Backend.text(attachment, "OwnerId").isEmpty()) {
                return Backend.valid(false, "پیوست پیدا نشد", null);
            }
            b.list("departmentAttachments").remove(attachment);
            return Backend.valid(true, "پیوست حذف شد", null);
        });

        b.on("CitizenService/AddNewDepartment", body -> {
            if (Backend.text(body, "DepartmentName").trim().isEmpty()) {
                return refused("نام مکان را وارد کنید");
            }
            JsonArray departments = b.list("outOfRangeDepartments");
            int id = departments.size() + 1;
            JsonObject place = new JsonObject();
            place.addProperty("DepartmentId", id);
            place.addProperty("DepartmentName", Backend.text(body, "DepartmentName"));
            place.addProperty("DepartmentAddress", Backend.text(body, "DepartmentAddress"));
            place.addProperty("DepartmentPhoneNumber1", Backend.text(body, "DepartmentPhone"));
            place.addProperty("DepartmentDesc", Backend.text(body, "DepartmentDesc"));
            place.addProperty("Latitude", Backend.text(body, "Latitude"));
            place.addProperty("Longitude", Backend.text(body, "Longitude"));
            place.addProperty("AgentId", Backend.text(body, "AgentId"));
            place.addProperty("IsConfirmed", false);
            for (JsonElement attachmentId : body.getAsJsonArray("AttachmentIds")) {
                JsonObject attachment = b.find("departmentAttachments", "AttachmentId", attachmentId.getAsString());
                if (attachment != null) {
                    attachment.addProperty("OwnerId", String.valueOf(id));
                }
            }
            departments.add(place);
            return Backend.valid(true, "Succeed", null);
        });
    }

    /** A refusal as these services give it: with the ErrorCode the app reads. */
    private static JsonObject refused(String description) {
        JsonObject answer = Backend.valid(false, description, null);
        answer.addProperty("ErrorCode", 1);
        return answer;
    }
}
