/*
 * Caches the query results for each entity in one shared map keyed by entity name: getInstances
 * loads the aicc_instance rows on first use, and serviceInstanceDataChanged or tenantDataChanged
 * drop an entry so that the next read queries again. All access goes through synchronized methods
 * of the single instance.
 */
package kd.ai.aicc.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * One per process: caches rows read from the data layer (service instances) until their data is
 * marked changed.
 */
public class DataManager {
    private static final String INSTANCE_FIELDS = "id,number,name,service.id,service.number,service.name,contexturl,status,enable";
    private static final DataManager INSTANCE = new DataManager();

    /**
     * A missing key means the next read queries the data layer. Callers receive the cached list
     * itself, not a copy.
     */
    private final Map<String, List<Map<String, Object>>> cache = new HashMap<>();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void serviceInstanceDataChanged() {
        cache.remove("aicc_instance");
    }

    public synchronized void tenantDataChanged() {
        cache.remove("aicc_tenant");
    }

    public synchronized List<Map<String, Object>> getInstances() {
        // The query runs only when the key is absent. Between invalidations, every caller sees the
        // same rows, even if new rows have been saved in the meantime.
        return cache.computeIfAbsent("aicc_instance", entity -> load(entity, INSTANCE_FIELDS));
    }

    private static List<Map<String, Object>> load(String entity, String fields) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (DynamicObject obj : QueryServiceHelper.query(entity, fields, null)) {
            Map<String, Object> row = new HashMap<>();
            // Each comma-separated field path, such as service.number, becomes a map key exactly
            // as written.
            for (String field : fields.split(",")) {
                row.put(field, obj.get(field));
            }
            rows.add(row);
        }
        return rows;
    }
}
