package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the school's web services, which can't be had here. A small HTTP server that the
 * app reaches through the JVM's http.proxyHost/http.proxyPort settings: it answers each operation
 * by the last segment of the URL's path, whatever the host. It starts from stubs/seed.json and
 * keeps what the app saves in memory; summaries and counts are computed from that data. Wrong
 * input gets an error status.
 *
 * Run on its own: main with a port. In a test: start(0), then proxy(server).
 */
public class StandInServer {

    static final long DAY = 24L * 60 * 60 * 1000;

    public final JsonObject data;
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    HttpServer server;
    int nextId = 1000;

    public StandInServer(JsonObject seed) {
        data = seed;
        long now = System.currentTimeMillis();
        for (JsonElement topic : data.getAsJsonArray("Topics")) {
            JsonObject t = topic.getAsJsonObject();
            t.addProperty("EnterDate", now - t.remove("DaysAgo").getAsLong() * DAY);
        }
    }

    public static StandInServer start(int port) throws Exception {
        try (Reader reader = new FileReader("stubs/seed.json")) {
            StandInServer standIn = new StandInServer(JsonParser.parseReader(reader).getAsJsonObject());
            standIn.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            standIn.server.createContext("/", standIn::handle);
            standIn.server.setExecutor(Executors.newCachedThreadPool());
            standIn.server.start();
            return standIn;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Points the JVM's plain-http proxy at this server, so the app's fixed URLs reach it. */
    public void proxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port());
        System.setProperty("http.nonProxyHosts", "");
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StandInServer standIn = start(Integer.parseInt(args[0]));
        System.out.println("stand-in services on 127.0.0.1:" + standIn.port());
    }

    /** Thrown for wrong input: becomes the reply's status. */
    static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    void handle(HttpExchange exchange) {
        int status = 200;
        String reply;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            String path = exchange.getRequestURI().getPath();
            String op = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null)
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            synchronized (this) {
                reply = answer(op, query, body.toByteArray(), exchange.getRequestHeaders().getFirst("filename")).toString();
            }
        } catch (Refused e) {
            status = e.status;
            reply = "{\"Message\":" + new Gson().toJson(e.getMessage()) + "}";
        } catch (Exception e) {
            status = 400;
            reply = "{\"Message\":" + new Gson().toJson("" + e) + "}";
        }
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            out.write(bytes);
        } catch (Exception ignored) {
        }
    }

    JsonElement answer(String op, Map<String, String> q, byte[] body, String filename) {
        if (q.containsKey("InstituteId") && num(q, "InstituteId") != data.get("InstituteId").getAsInt())
            throw new Refused(404, "unknown institute");
        JsonObject in = body.length > 0 && !op.equalsIgnoreCase("uploadfile")
                ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        if (in.has("InstituteId") && in.get("InstituteId").getAsInt() != data.get("InstituteId").getAsInt())
            throw new Refused(404, "unknown institute");
        switch (op) {
            case "GetStreamStdSemDivDetail": {
                JsonObject detail = new JsonObject();
                for (String key : new String[]{"Streams", "Stds", "SubjectList"})
                    detail.add(key, data.get(key));
                return detail;
            }
            case "GetGetLearningResourceSummaryForTeacher":
                return chapterSummary(0);
            case "GetTeacherwiseChapterSummaryForTeacher":
                return chapterSummary(num(q, "EmployeeMainId"));
            case "GetDataForChapters_StreamStdWise":
                return resourcesForClass(num(q, "SubjectId"), num(q, "StreamId"), num(q, "StandardId"), q.get("DivisionName"));
            case "GetDivisionFrmDivisionMaster":
                return data.get("Divisions");
            case "SaveEveroneDetails":
            case "SaveAssignedDetails":
                return saveResource(in);
            case "GetLearningDetails":
                return learningDetails(resource(num(q, "ResId")));
            case "DeleteResourceMasterRecord":
                return deleteResource(resource(num(q, "ResId")));
            case "SaveLearningResourceDetails":
                return saveTopic(in);
            case "GetLearningDetailsByTopicId":
                return topicDetails(num(q, "TopicId"));
            case "uploadfile":
            case "UploadFile": {
                if (filename == null || filename.isEmpty())
                    throw new Refused(400, "filename header missing");
                uploads.put(filename, body);
                JsonObject reply = new JsonObject();
                reply.addProperty("serverpath", "~/Uploads/" + filename);
                return reply;
            }
            case "GetLearningResourceSummaryByStudentMainId":
                return studentSummary(student(num(q, "StudentMainId")));
            case "GetStudentDetailsRecordByForStudentMainId":
                return studentResources(student(num(q, "StudentMainId")), num(q, "SubjectId"));
            case "SaveVirtualClass":
                return saveVirtualClass(in);
            case "GetVirtualClassForTeacher":
                return virtualClasses(num(q, "EmpId"));
            case "GetProfilesForVerification":
                return data.get("Profiles");
            default:
                throw new Refused(404, "no operation " + op);
        }
    }

    static int num(Map<String, String> q, String key) {
        try {
            return Integer.parseInt(q.get(key));
        } catch (Exception e) {
            throw new Refused(400, key + " missing");
        }
    }

    static int getInt(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    static String getStr(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    JsonObject find(String list, String key, int id, String what) {
        for (JsonElement e : data.getAsJsonArray(list))
            if (getInt(e.getAsJsonObject(), key) == id)
                return e.getAsJsonObject();
        throw new Refused(404, what + " " + id + " does not exist");
    }

    JsonObject resource(int resId) {
        return find("Resources", "ResId", resId, "resource");
    }

    JsonObject student(int studentMainId) {
        return find("Students", "StudentMainId", studentMainId, "student");
    }

    String name(String list, String key, int id, String nameKey) {
        for (JsonElement e : data.getAsJsonArray(list))
            if (getInt(e.getAsJsonObject(), key) == id)
                return getStr(e.getAsJsonObject(), nameKey);
        return "";
    }

    /** A resource is seen by a class when it is assigned to everyone or to that class. */
    static boolean visible(JsonObject resource, int subjectId, int streamId, int standardId, String division) {
        if (getInt(resource, "SubjectId") != subjectId)
            return false;
        if (getStr(resource, "AssignTo").equals("everyone"))
            return true;
        for (JsonElement c : resource.getAsJsonArray("Classes")) {
            JsonObject cls = c.getAsJsonObject();
            if (getInt(cls, "StreamId") == streamId && getInt(cls, "StandardId") == standardId && getStr(cls, "Division").equals(division))
                return true;
        }
        return false;
    }

    JsonArray topicsOf(int resId) {
        JsonArray topics = new JsonArray();
        for (JsonElement t : data.getAsJsonArray("Topics"))
            if (getInt(t.getAsJsonObject(), "ResId") == resId)
                topics.add(t);
        return topics;
    }

    JsonArray chapterSummary(int employeeMainId) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("ClassSubjects")) {
            JsonObject cs = e.getAsJsonObject();
            if (employeeMainId != 0 && getInt(cs, "EmployeeMainId") != employeeMainId)
                continue;
            int chapters = 0, topics = 0;
            for (JsonElement r : data.getAsJsonArray("Resources"))
                if (visible(r.getAsJsonObject(), getInt(cs, "SubjectId"), getInt(cs, "StreamId"), getInt(cs, "StandardId"), getStr(cs, "DivisionName"))) {
                    chapters++;
                    topics += topicsOf(getInt(r.getAsJsonObject(), "ResId")).size();
                }
            JsonObject row = cs.deepCopy();
            row.addProperty("SubjectName", name("SubjectList", "SubjectId", getInt(cs, "SubjectId"), "SubjectName"));
            row.addProperty("StreamName", name("Streams", "StreamId", getInt(cs, "StreamId"), "StreamName"));
            row.addProperty("StandardName", name("Stds", "StandardId", getInt(cs, "StandardId"), "StandardName"));
            row.addProperty("Chapters", chapters);
            row.addProperty("Topics", topics);
            rows.add(row);
        }
        return rows;
    }

    JsonArray resourcesForClass(int subjectId, int streamId, int standardId, String division) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("Resources")) {
            JsonObject r = e.getAsJsonObject();
            if (!visible(r, subjectId, streamId, standardId, division))
                continue;
            JsonObject row = new JsonObject();
            row.add("ResId", r.get("ResId"));
            row.add("ResName", r.get("ResName"));
            row.addProperty("TopicCnt", topicsOf(getInt(r, "ResId")).size());
            row.add("SequenceNo", r.get("SequenceNo"));
            row.add("EnterById", r.get("EnterById"));
            row.addProperty("EnterBy", name("Employees", "EmployeeMainId", getInt(r, "EnterById"), "Name"));
            rows.add(row);
        }
        return rows;
    }

    JsonObject saveResource(JsonObject in) {
        if (getStr(in, "ResName").isEmpty())
            throw new Refused(400, "ResName missing");
        JsonObject r = new JsonObject();
        r.addProperty("ResId", ++nextId);
        r.addProperty("ResName", getStr(in, "ResName"));
        r.addProperty("SequenceNo", Integer.parseInt(getStr(in, "SequenceNo")));
        r.addProperty("SubjectId", getInt(in, "SubjectId"));
        r.addProperty("SubSubjectId", getStr(in, "SubSubjectId"));
        r.addProperty("AssignTo", getStr(in, "AssignTo"));
        r.addProperty("EnterById", getInt(in, "EnterById"));
        JsonArray classes = new JsonArray();
        if (in.has("composit")) {
            JsonObject composit = in.getAsJsonObject("composit");
            JsonObject cls = new JsonObject();
            cls.addProperty("StreamId", getInt(composit, "StreamId"));
            cls.addProperty("StandardId", getInt(composit, "StandardId"));
            cls.addProperty("Division", getStr(composit, "DivisionId"));
            classes.add(cls);
        }
        r.add("Classes", classes);
        data.getAsJsonArray("Resources").add(r);
        JsonObject reply = new JsonObject();
        reply.add("ResId", r.get("ResId"));
        return reply;
    }

    JsonObject learningDetails(JsonObject r) {
        JsonObject master = new JsonObject();
        master.add("AssignTo", r.get("AssignTo"));
        master.add("ResName", r.get("ResName"));
        master.add("SequenceNo", r.get("SequenceNo"));
        master.add("SubjectID", r.get("SubjectId"));
        master.add("SubjectName", r.get("SubSubjectId"));
        JsonArray assigned = new JsonArray();
        for (JsonElement c : r.getAsJsonArray("Classes")) {
            JsonObject cls = c.getAsJsonObject().deepCopy();
            cls.add("SubSubject", r.get("SubSubjectId"));
            assigned.add(cls);
        }
        JsonArray topics = new JsonArray();
        for (JsonElement t : topicsOf(getInt(r, "ResId"))) {
            JsonObject topic = new JsonObject();
            topic.add("TopicId", t.getAsJsonObject().get("TopicId"));
            topic.add("Topic", t.getAsJsonObject().get("Topic"));
            topic.add("TopicDetails", t.getAsJsonObject().get("TopicDetails"));
            topic.addProperty("EnterBy", "" + getInt(r, "EnterById"));
            topics.add(topic);
        }
        JsonObject reply = new JsonObject();
        reply.add("ModelResourceMasterRecord", master);
        reply.add("ModelResourceAssignToDetailsRecord", assigned);
        reply.add("ModelLearningResourceDetailsRecord", topics);
        return reply;
    }

    JsonArray deleteResource(JsonObject r) {
        data.getAsJsonArray("Resources").remove(r);
        data.getAsJsonArray("Topics").asList().removeIf(t -> getInt(t.getAsJsonObject(), "ResId") == getInt(r, "ResId"));
        JsonArray reply = new JsonArray();
        reply.add(r.get("ResId"));
        return reply;
    }

    /** Adds a topic to an existing resource, or updates the topic whose TopicId is given. */
    JsonObject saveTopic(JsonObject in) {
        JsonObject r = resource(getInt(in, "ResId"));
        if (getStr(in, "Topic").isEmpty())
            throw new Refused(400, "Topic missing");
        JsonObject t;
        boolean update = in.has("TopicId");
        if (update) {
            t = find("Topics", "TopicId", getInt(in, "TopicId"), "topic");
        } else {
            t = new JsonObject();
            t.addProperty("TopicId", ++nextId);
            t.addProperty("EnterDate", System.currentTimeMillis());
            data.getAsJsonArray("Topics").add(t);
        }
        t.add("ResId", r.get("ResId"));
        // an update leaves a field that the body does not carry as it was
        for (String key : new String[]{"Topic", "TopicDetails", "Instruction", "UrlLink", "UploadFile"})
            if (in.has(key) || !update)
                t.addProperty(key, getStr(in, key));
        for (String key : new String[]{"LessonNo", "AllowDownload", "Status"})
            if (in.has(key) || !update)
                t.addProperty(key, in.has(key) ? getInt(in, key) : 0);
        JsonObject reply = new JsonObject();
        reply.add("TopicId", t.get("TopicId"));
        return reply;
    }

    JsonArray topicDetails(int topicId) {
        JsonObject t = find("Topics", "TopicId", topicId, "topic");
        JsonObject row = new JsonObject();
        row.add("TopicId", t.get("TopicId"));
        row.add("ResId", t.get("ResId"));
        row.add("Topic", t.get("Topic"));
        row.add("TopicDetails", t.get("TopicDetails"));
        row.add("LessonNumber", t.get("LessonNo"));
        row.add("Instruction", t.get("Instruction"));
        row.addProperty("Status", getInt(t, "Status") == 1 ? "true" : "Inactive");
        row.add("UploadFile", t.get("UploadFile"));
        row.addProperty("AllowDownload", getInt(t, "AllowDownload") == 1);
        row.add("Link", t.get("UrlLink"));
        JsonArray reply = new JsonArray();
        reply.add(row);
        return reply;
    }

    JsonArray studentSummary(JsonObject s) {
        Calendar now = Calendar.getInstance();
        Calendar today = (Calendar) now.clone();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long yesterday = today.getTimeInMillis() - DAY;
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("ClassSubjects")) {
            JsonObject cs = e.getAsJsonObject();
            if (getInt(cs, "StreamId") != getInt(s, "StreamId") || getInt(cs, "StandardId") != getInt(s, "StandardId")
                    || !getStr(cs, "DivisionName").equals(getStr(s, "DivisionName")))
                continue;
            int subjectId = getInt(cs, "SubjectId");
            int yearly = 0, monthly = 0, yest = 0, all = 0;
            for (JsonElement t : data.getAsJsonArray("Topics")) {
                JsonObject topic = t.getAsJsonObject();
                JsonObject r = resource(getInt(topic, "ResId"));
                if (!visible(r, subjectId, getInt(s, "StreamId"), getInt(s, "StandardId"), getStr(s, "DivisionName")))
                    continue;
                Calendar entered = Calendar.getInstance();
                entered.setTimeInMillis(topic.get("EnterDate").getAsLong());
                boolean thisYear = entered.get(Calendar.YEAR) == now.get(Calendar.YEAR);
                all++;
                if (thisYear)
                    yearly++;
                if (thisYear && entered.get(Calendar.MONTH) == now.get(Calendar.MONTH))
                    monthly++;
                if (entered.getTimeInMillis() >= yesterday && entered.getTimeInMillis() < today.getTimeInMillis())
                    yest++;
            }
            JsonObject row = new JsonObject();
            row.addProperty("sub_id", subjectId);
            String name = name("SubjectList", "SubjectId", subjectId, "SubjectName");
            if (!name.isEmpty())
                row.addProperty("sub_name", name);
            row.addProperty("yearly_cnt", yearly);
            row.addProperty("monthly_cnt", monthly);
            row.addProperty("yest_cnt", yest);
            // nothing marks a topic read, so every topic counts as unread
            row.addProperty("unread_cnt", all);
            rows.add(row);
        }
        return rows;
    }

    JsonObject studentResources(JsonObject s, int subjectId) {
        JsonArray master = new JsonArray(), details = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("Resources")) {
            JsonObject r = e.getAsJsonObject();
            if (!visible(r, subjectId, getInt(s, "StreamId"), getInt(s, "StandardId"), getStr(s, "DivisionName")))
                continue;
            JsonArray topics = topicsOf(getInt(r, "ResId"));
            JsonObject row = new JsonObject();
            row.add("ResId", r.get("ResId"));
            row.add("ResName", r.get("ResName"));
            row.addProperty("TopicCnt", topics.size());
            master.add(row);
            for (JsonElement t : topics) {
                JsonObject topic = new JsonObject();
                for (String key : new String[]{"ResId", "TopicId", "Topic", "TopicDetails"})
                    topic.add(key, t.getAsJsonObject().get(key));
                details.add(topic);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("MasterRecordObj", master);
        reply.add("DetailsRecordObj", details);
        return reply;
    }

    JsonObject saveVirtualClass(JsonObject in) {
        String link = getStr(in, "Link");
        if (getStr(in, "Topic").isEmpty() || !link.startsWith("http") || link.contains(" "))
            throw new Refused(400, "Topic or Link invalid");
        if (in.getAsJsonArray("assigntoList").isEmpty())
            throw new Refused(400, "assigned to nobody");
        JsonObject v = in.deepCopy();
        v.addProperty("VirtualClassId", ++nextId);
        data.getAsJsonArray("VirtualClasses").add(v);
        JsonObject reply = new JsonObject();
        reply.add("VirtualClassId", v.get("VirtualClassId"));
        return reply;
    }

    JsonArray virtualClasses(int empId) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("VirtualClasses")) {
            JsonObject v = e.getAsJsonObject();
            if (getInt(v, "EnterByEmpId") != empId)
                continue;
            JsonObject row = new JsonObject();
            row.add("Topic", v.get("Topic"));
            row.add("SubjectId", v.get("SubjectId"));
            row.addProperty("ScheduleTime", "/Date(" + v.get("ScheduleTime").getAsLong() + ")/");
            row.add("Duration", v.get("Duration"));
            boolean over = v.get("ScheduleTime").getAsLong() + getInt(v, "Duration") * 60000L < System.currentTimeMillis();
            row.addProperty("IsSuccessfullComplete", over ? "True" : "False");
            rows.add(row);
        }
        return rows;
    }
}
