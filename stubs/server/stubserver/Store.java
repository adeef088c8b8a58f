package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in backend: the in-memory store every endpoint works on. Tables of JSON rows by name;
 * each row gets an "id" when it is inserted without one. What one call inserts the next call
 * finds, changes or deletes. Rows are copied in and out, so callers can't change stored rows by
 * accident.
 */
public class Store {

    private final Map<String, List<JsonObject>> mTables = new LinkedHashMap<>();

    private final AtomicLong mIds = new AtomicLong(1000);

    private final Map<String, byte[]> mFiles = new LinkedHashMap<>();

    public String newId() {
        return String.valueOf(mIds.incrementAndGet());
    }

    private List<JsonObject> table(String name) {
        List<JsonObject> rows = mTables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            mTables.put(name, rows);
        }
        return rows;
    }

    /**
     * Stores the row; returns it with its id.
     */
    public synchronized JsonObject insert(String table, JsonObject row) {
        JsonObject copy = row.deepCopy();
        if (!copy.has("id")) {
            copy.addProperty("id", newId());
        }
        table(table).add(copy);
        return copy.deepCopy();
    }

    public synchronized List<JsonObject> list(String table) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject row : table(table)) {
            result.add(row.deepCopy());
        }
        return result;
    }

    /**
     * The rows whose field has the value (compared as text).
     */
    public synchronized List<JsonObject> find(String table, String field, String value) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (matches(row, field, value)) {
                result.add(row.deepCopy());
            }
        }
        return result;
    }

    /**
     * The first row whose field has the value, or null.
     */
    public synchronized JsonObject get(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (matches(row, field, value)) {
                return row.deepCopy();
            }
        }
        return null;
    }

    /**
     * Sets the given fields on the row with the id; returns the changed row, or null.
     */
    public synchronized JsonObject update(String table, String id, JsonObject changes) {
        for (JsonObject row : table(table)) {
            if (matches(row, "id", id)) {
                for (Map.Entry<String, JsonElement> entry : changes.entrySet()) {
                    if (!"id".equals(entry.getKey())) {
                        row.add(entry.getKey(), entry.getValue().deepCopy());
                    }
                }
                return row.deepCopy();
            }
        }
        return null;
    }

    /**
     * Deletes the rows whose field has the value; returns how many.
     */
    public synchronized int delete(String table, String field, String value) {
        int count = 0;
        List<JsonObject> rows = table(table);
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (matches(rows.get(i), field, value)) {
                rows.remove(i);
                count++;
            }
        }
        return count;
    }

    private static boolean matches(JsonObject row, String field, String value) {
        JsonElement element = row.get(field);
        if (element == null || element.isJsonNull()) {
            return value == null;
        }
        String text = element.isJsonPrimitive() ? element.getAsString() : element.toString();
        return text.equals(value);
    }

    /**
     * Keeps the bytes of an uploaded file; returns its id.
     */
    public synchronized String putFile(byte[] bytes) {
        String id = newId();
        mFiles.put(id, bytes.clone());
        return id;
    }

    /**
     * The bytes of the file with the id, or null.
     */
    public synchronized byte[] getFile(String id) {
        byte[] bytes = mFiles.get(id);
        return bytes == null ? null : bytes.clone();
    }
}
