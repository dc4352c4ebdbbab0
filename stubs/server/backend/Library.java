// Part of the backend stand-in (see Backend): the document library: its tree of nodes and their files.
// Seed "library": {LibraryId, LibraryParentId (0 = the root), LibraryTitle, InsertTimeSolar}; a node's path and
// whether it has children are worked out from the tree. Seed "libraryFiles": attachments whose OwnerId is a node;
// one with an AttachmentUrl is served at that address (both bases the app builds) once its node's files are listed.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Library {
    private Library() {
    }

    static void register(Backend b) {
        b.on("CitizenService/LibraryRoot", body -> {
            JsonObject root = b.find("library", "LibraryParentId", "0");
            JsonObject answer = Backend.valid(root != null, root == null ? "کتابخانه خالی است" : "Succeed",
                    root == null ? null : node(b, root));
            answer.addProperty("ErrorCode", root == null ? 1 : 0);
            return answer;
        });
        // With an Id: the children of that node; without one (or 0): every node under the root whose title holds Query.
        b.on("CitizenService/LibraryList", body -> {
            String id = Backend.text(body, "Id");
            String query = Backend.text(body, "Query");
            JsonArray nodes = new JsonArray();
            for (JsonElement e : b.list("library")) {
                JsonObject o = e.getAsJsonObject();
                String parent = Backend.text(o, "LibraryParentId");
                if (id.isEmpty() || id.equals("0") ? !parent.equals("0") && Backend.text(o, "LibraryTitle").contains(query)
                        : parent.equals(id)) {
                    nodes.add(node(b, o));
                }
            }
            return Backend.valid(true, "Succeed", nodes);
        });
        b.on("CitizenService/AttachmentLibraryList", body -> {
            JsonArray files = new JsonArray();
            for (JsonElement e : b.list("libraryFiles")) {
                JsonObject file = e.getAsJsonObject().deepCopy();
                if (Backend.text(file, "OwnerId").equals(Backend.text(body, "OwnerId"))) {
                    String url = Backend.text(file, "AttachmentUrl");
                    if (!url.isEmpty()) {
                        b.serveFile(url, file);
                        file.remove("filebyte");
                    }
                    files.add(file);
                }
            }
            return Backend.valid(true, "Succeed", files);
        });
        b.on("CitizenService/AttachmentLibraryInfo", body -> {
            JsonObject file = b.find("libraryFiles", "AttachmentId", Backend.text(body, "AttachmentId"));
            return Backend.valid(file != null, file == null ? "پیوست پیدا نشد" : "Succeed", file);
        });
    }

    /** A node as the app reads it: its fields, its path from the root and whether it has children. */
    private static JsonObject node(Backend b, JsonObject o) {
        JsonObject node = o.deepCopy();
        String path = Backend.text(o, "LibraryTitle");
        for (JsonObject p = b.find("library", "LibraryId", Backend.text(o, "LibraryParentId")); p != null;
             p = b.find("library", "LibraryId", Backend.text(p, "LibraryParentId"))) {
            path = Backend.text(p, "LibraryTitle") + " / " + path;
        }
        node.addProperty("LibraryNodePath", path);
        node.addProperty("IsHaveChild", b.find("library", "LibraryParentId", Backend.text(o, "LibraryId")) != null);
        return node;
    }
}
