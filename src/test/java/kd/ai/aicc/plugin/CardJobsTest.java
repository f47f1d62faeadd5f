/*
 * Drives the home-page chart cards and the service list's set-center-model item through shell
 * commands, then reads the rendered charts, list box and counters back from the current page.
 * Tasks are created with chosen create times and statuses so that each card's period bounds and
 * ranking can be checked against known counts.
 */
package kd.ai.aicc.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.form.chart.Chart;
import kd.bos.servicehelper.DispatchServiceHelper;

class CardJobsTest extends HostTest {
    /**
     * Stores createtime in the yyyy-MM-dd HH:mm:ss form, so a test can place a task exactly on a
     * period boundary.
     */
    private static void task(String service, LocalDateTime createtime, String status) {
        bill("aicc_task", "service " + service, "createtime " + createtime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "status " + status);
    }

    /**
     * Joins the first x-axis categories and the first series' data, for example "[Beta, Alpha]
     * [2.0, 1.0]".
     */
    private static String chart(String key) {
        Chart chart = page().getControl(key);
        return chart.getXAxes().get(0).getCategorys() + " " + Arrays.toString(chart.getSeries().get(0).getData());
    }

    @Test
    void serviceRankCardCountsThisYearsTasksPerService() {
        bill("aicc_service", "number S1", "name Alpha");
        bill("aicc_service", "number S2", "name Beta");
        LocalDateTime now = LocalDateTime.now();
        task("S1", now, "ok");
        task("S2", now, "ok");
        task("S2", now, "failed");
        // Dated the last day of the previous year, so it is left out. This year S1 has one task
        // and S2 has two, because the failed task still counts, which ranks Beta first.
        task("S1", now.withDayOfYear(1).minusDays(1), "ok");
        run("open aicc_home_rank");
        assertEquals("[Beta, Alpha] [2.0, 1.0]", chart("histogramchartap"));
        task("S1", now, "ok");
        task("S1", now, "ok");
        // The two added S1 tasks appear only after refresh re-queries: S1 then has 3 tasks against
        // Beta's 2, so Alpha moves to the top.
        run("close", "close", "click refresh");
        assertEquals("[Alpha, Beta] [3.0, 2.0]", chart("histogramchartap"));
        // Adds nine services with one task each, making eleven services in total. The expected
        // data has exactly ten values (3, 2 and eight 1.0s), so the card shows only the top ten.
        // Which of the tied N services appear is not checked.
        for (int i = 3; i <= 11; i++) {
            bill("aicc_service", "number S" + i, "name N" + i);
            task("S" + i, now, "ok");
        }
        run("open aicc_home_rank");
        String shown = chart("histogramchartap");
        assertTrue(shown.startsWith("[Alpha, Beta, N") && shown.endsWith("[3.0, 2.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0]"), shown);
    }

    @Test
    void callCountCardShowsTheLast30Days() {
        bill("aicc_service", "number S1");
        LocalDateTime now = LocalDateTime.now();
        task("S1", now.minusDays(3), "ok");
        // Thirty days back falls just outside the 30-day axis, whose index 29 is today. The task
        // from three days ago lands at index 29 − 3 = 26.
        task("S1", now.minusDays(30), "ok");
        run("open aicc_home_count");
        task("S1", now, "ok");
        // The task added today is counted only after refresh. That gives today 1, index 26 a value
        // of 1, and a total of 2.
        run("close", "click refresh");
        Chart chart = page().getControl("pointlinechartap");
        List<String> days = chart.getXAxes().get(0).getCategorys();
        assertEquals(30, days.size());
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MM.dd")), days.get(29));
        Number[] counts = chart.getSeries().get(0).getData();
        assertEquals(List.of(1.0, 1.0, 2.0), List.of(counts[26], counts[29], Arrays.stream(counts).mapToDouble(Number::doubleValue).sum()));
    }

    @Test
    void taskCountCardCountsTotalAndFailedPerPeriod() {
        bill("aicc_service", "number S1");
        // For example, on a date in May, month is 1 May. (5 − 1) / 3 * 3 + 1 = 4 gives 1 April,
        // and subtracting three months gives 1 January, the start of last quarter.
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        LocalDate quarter = month.withMonth((month.getMonthValue() - 1) / 3 * 3 + 1).minusMonths(3);
        // Times at hour 0 are stored as failed. The list holds last month's first midnight, last
        // quarter's first midnight, the last second of last quarter, now, and 31 December of last
        // year at 09:00, which no period includes.
        List<LocalDateTime> times = List.of(month.minusMonths(1).atTime(0, 0), quarter.atTime(0, 0),
                quarter.plusMonths(3).atStartOfDay().minusSeconds(1), LocalDateTime.now(), month.withMonth(1).minusDays(1).atTime(9, 0));
        for (LocalDateTime time : times) {
            task("S1", time, time.getHour() == 0 ? "failed" : "ok");
        }
        run("open aicc_home_task");
        assertEquals("{items=[thisyear=本年度, lastQuarter=上季度, lastMonth=上月], active=thisyear}", page().getControl("listboxap").describe());
        String[] periods = {"lastQuarter", "lastMonth", "thisyear"};
        // Each bound is half-open, from inclusive to exclusive. Last month's end is one second
        // past this month's midnight, so that midnight instant counts as last month. In the May
        // example, the expected totals/failed are lastQuarter 2/1, lastMonth 1/1 and thisyear 4/2.
        LocalDateTime[][] bounds = {{quarter.atStartOfDay(), quarter.plusMonths(3).atStartOfDay()},
                {month.minusMonths(1).atStartOfDay(), month.atStartOfDay().plusSeconds(1)},
                {month.withMonth(1).atStartOfDay(), LocalDateTime.MAX}};
        for (int i = 0; i < periods.length; i++) {
            LocalDateTime from = bounds[i][0];
            LocalDateTime to = bounds[i][1];
            List<LocalDateTime> in = times.stream().filter(t -> !t.isBefore(from) && t.isBefore(to)).toList();
            // The third period is reached by refresh rather than by the list box, which proves
            // that refresh switches the card back to this year.
            run(i < 2 ? "listbox " + periods[i] : "click refresh");
            // Removes every non-digit from the control descriptions, leaving only the displayed
            // numbers.
            assertEquals(in.size() + "/" + in.stream().filter(t -> t.getHour() == 0).count(),
                    page().getControl("num_invoketotal").describe().replaceAll("\\D", "") + "/"
                            + page().getControl("num_fail_executed").describe().replaceAll("\\D", ""), periods[i]);
        }
        assertTrue(page().getControl("listboxap").describe().endsWith("active=thisyear}"));
    }

    @Test
    void setCenterModelNeedsOneAuditedEnabledLlmServiceWithAnInstance() {
        long ocr = bill("aicc_service", "number OCR1", "modeltype OCR");
        long llm = bill("aicc_service", "number LLM1", "modeltype LLM", "enable 0");
        // Audits the LLM1 bill, which is still open from bill(). Its enable stays 0, so the first
        // check on LLM1 is refused.
        run("op audit");
        run("open aicc_service_list");
        assertTrue(run("item setcentermodel").contains("tip: 请选择一条数据进行设置。"));
        assertTrue(run("select " + ocr + " " + llm, "item setcentermodel").contains("tip: 请选择一条数据进行设置。"));
        assertTrue(run("select " + ocr, "item setcentermodel").contains("tip: 只能选择模型类型为“LLM”的算法服务。"));
        assertTrue(run("select " + llm, "item setcentermodel").contains("tip: 只能选择”可用“或”已审核“的算法服务。"));
        // Enabled but no longer audited is still refused, so the service needs both states.
        run("open aicc_service " + llm, "set enable 1", "op unaudit");
        assertTrue(run("open aicc_service_list", "select " + llm, "item setcentermodel").contains("tip: 只能选择”可用“或”已审核“的算法服务。"));
        run("op audit");
        assertTrue(run("item setcentermodel").contains("message: 该算法服务未配置服务实例或服务实例不可用"));
        bill("aicc_instance", "number I1", "service LLM1");
        // The instance exists but is unaudited, so it does not yet qualify.
        assertTrue(run("open aicc_service_list", "select " + llm, "item setcentermodel").contains("message: 该算法服务未配置服务实例"));
        run("open aicc_instance " + column("aicc_instance", "id").get(0), "op audit");
        assertTrue(run("open aicc_service_list", "select " + llm, "item setcentermodel").contains("success: 设置成功。"));
        // A successful setting passes the service number to the dispatch helper.
        assertEquals("LLM1", DispatchServiceHelper.centerService);
    }
}
