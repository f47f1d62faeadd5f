package kd.ai.aicc.core.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.ai.aicc.core.DataManager;

public class AiccService {
    /**
     * The cached service instances, as maps keyed by field path (service.number among them). Each
     * argument filters on its field; null matches all.
     */
    public static List<Map<String, Object>> queryInstance(String serviceNumber, String status, String enable) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> row : DataManager.getInstance().getInstances()) {
            if (matches(serviceNumber, row.get("service.number")) && matches(status, row.get("status"))
                    && matches(enable, row.get("enable"))) {
                result.add(row);
            }
        }
        return result;
    }

    private static boolean matches(String filter, Object value) {
        return filter == null || filter.equals(value);
    }
}
