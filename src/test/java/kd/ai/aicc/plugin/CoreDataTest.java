/*
 * Calls the core data helpers directly: replacing the stored service catalog from a server-style
 * payload, reading service instances through the invalidation-driven cache, and computing period
 * start and end dates from today. Each test checks stored columns or returned values, not pages.
 */
package kd.ai.aicc.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alibaba.fastjson.JSON;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.ai.aicc.core.DataManager;
import kd.ai.aicc.core.service.AiccService;
import kd.ai.aicc.plugin.common.AiccServiceDataHelper;
import kd.ai.aicc.plugin.common.DateUtil;

class CoreDataTest extends HostTest {
    /**
     * Wraps the given services with one service type, T1, in the payload shape that
     * SaveAiccService reads.
     */
    private static Map<String, Object> catalog(String services) {
        return JSON.parseObject("""
                {"data": {"serviceTypes": [{"id": 7, "number": "T1", "name": "Text"}], "services": [%s]}}""".formatted(services));
    }

    private static String service(String id, String number) {
        return """
                {"id": %s, "number": "%s", "name": "n", "createtime": "2026-01-02 03:04:05", "status": "C"}""".formatted(id, number);
    }

    @Test
    void saveAiccServiceReplacesStoredServicesAndKeepsThemWhenASaveFails() {
        bill("aicc_service", "number OLD");
        AiccServiceDataHelper.SaveAiccService(catalog(service("11", "S1") + "," + service("12", "S2")));
        assertEquals(List.of("S1", "S2"), column("aicc_service", "number"));
        assertEquals(List.of("T1"), column("aicc_servicetype", "number"));

        // The string id makes the second save throw. S1 and S2 stay stored and S3 does not, so a
        // failed save changes nothing.
        Map<String, Object> broken = catalog(service("13", "S3") + "," + service("\"not a key\"", "S4"));
        assertThrows(RuntimeException.class, () -> AiccServiceDataHelper.SaveAiccService(broken));
        assertEquals(List.of("S1", "S2"), column("aicc_service", "number"));
    }

    @Test
    void queryInstanceSeesANewInstanceOnlyAfterTheDataChanged() {
        bill("aicc_service", "number S1");
        bill("aicc_instance", "number I1", "service S1");
        assertEquals("S1", AiccService.queryInstance(null, null, null).get(0).get("service.number"));
        // Saving a bill does not invalidate the cache, so the second instance stays invisible
        // until serviceInstanceDataChanged drops the cached rows.
        bill("aicc_instance", "number I2", "service S1");
        assertEquals(1, AiccService.queryInstance(null, null, null).size());
        DataManager.getInstance().serviceInstanceDataChanged();
        assertEquals(2, AiccService.queryInstance("S1", null, null).size());
        assertEquals(0, AiccService.queryInstance("S2", null, null).size());
    }

    /**
     * Local-zone midnight of the day, as a Date.
     */
    private static Date midnight(LocalDate day) {
        return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    @Test
    void dateBoundsFollowToday() {
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        LocalDate quarter = month.withMonth((month.getMonthValue() - 1) / 3 * 3 + 1).minusMonths(3);
        assertEquals(midnight(quarter), DateUtil.getLastQuarteFirstDay());
        // Last quarter ends one millisecond before this quarter's first midnight, while last month
        // ends exactly at this month's midnight.
        assertEquals(midnight(quarter.plusMonths(3)).getTime() - 1, DateUtil.getLastQuarteEndDay().getTime());
        assertEquals(midnight(month.minusMonths(1)), DateUtil.getLastMonthStartDate());
        assertEquals(midnight(month), DateUtil.getLastMonthEndDate());
        assertEquals(midnight(month.withMonth(1)), DateUtil.getYearFirstDay());
    }
}
