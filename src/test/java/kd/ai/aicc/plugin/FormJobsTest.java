/*
 * Opens the forms and lists through shell commands under each deployment and checks what the form
 * plugins change: captions, visible and enabled controls, combo items, closed pages with their
 * messages, and the enable, status and cache effects of audit and unaudit. The deployment is
 * switched between commands with deploy, so each check shows which deployment a page reads at that
 * moment.
 */
package kd.ai.aicc.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import kd.ai.aicc.core.DeployMethod;
import kd.ai.aicc.core.service.AiccService;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormView;
import kd.bos.list.BillList;

class FormJobsTest extends HostTest {
    /**
     * The control's description, such as "{items=[...], active=...}".
     */
    private static String state(String control) {
        return page().getControl(control).describe();
    }

    private static List<DynamicObject> rows() {
        return ((BillList) page().getControl("billlistap")).getRows();
    }

    @Test
    void instanceContextUrlCaptionFollowsTheService() {
        bill("aicc_service", "number AWS_ANTHROPIC_CLAUDE_MESSAGES");
        bill("aicc_service", "number OTHER");
        run("open aicc_instance");
        assertTrue(state("contexturl").contains("caption=上下文地址, tips=text:请填写上下文地址"));
        run("set service AWS_ANTHROPIC_CLAUDE_MESSAGES");
        assertTrue(state("contexturl").contains("caption=上下文地址(模型 ID), tips=text:支持的模型列表：https://docs.aws"));
        run("set service OTHER");
        assertTrue(state("contexturl").contains("caption=上下文地址, tips=text:请填写上下文地址"));
    }

    @Test
    void homePageCreatesThePrivateTenantOnce() {
        // Opening the home page twice still leaves a single private tenant.
        run("open aicc_home", "open aicc_home");
        assertEquals(List.of("900000001"), column("aicc_tenant", "number"));
        // reset() is called directly to empty the data mid-test. It also returns the deployment to
        // private cloud, so the server deployment must be set after it.
        reset();
        deploy(DeployMethod.PUBLIC_CLOUND_SERVER);
        run("open aicc_home");
        assertEquals(List.of(), column("aicc_tenant", "number"));
    }

    @Test
    void configBillIsClosedAndInitializeCancelledOffTheClient() {
        // Under private cloud, the config bill opens closed with a message that no initialization
        // is needed.
        String out = run("open aicc_config");
        assertTrue(out.contains("(bill, closed)") && out.contains("私有云租户无需初始化"));
        deploy(DeployMethod.PUBLIC_CLOUND_SERVER);
        assertTrue(run("open aicc_config").contains("sass服务端无需初始化"));
        deploy(DeployMethod.PUBLIC_CLOUND_CLIENT);
        run("open aicc_config", "set publiccloudserverurl http://127.0.0.1:9");
        // The switch back to server deployment happens after the form is open. Initialize still
        // refuses and saves nothing, so the deployment is read when the operation runs.
        deploy(DeployMethod.PUBLIC_CLOUND_SERVER);
        assertTrue(run("op initialize").contains("sass服务端无需初始化"));
        assertEquals(List.of(), column("aicc_config", "id"));
    }

    @Test
    void guideCardHidesPanelsByDeploymentAndOpensTheTiles() {
        run("open aicc_home_guide");
        // Private cloud hides panels 1 and 5, while a client hides panels 3 and 7.
        assertEquals("{flexpanelap1=false, flexpanelap5=false}", page().visible.toString());
        deploy(DeployMethod.PUBLIC_CLOUND_CLIENT);
        long config = bill("aicc_config", "secretkey k");
        run("open aicc_home_guide");
        assertEquals("{flexpanelap3=false, flexpanelap7=false}", page().visible.toString());
        // The config tile opens the config bill that already exists, not a new one.
        run("click aicc_config");
        assertEquals(config, page().getModel().getValue("id"));
        run("open aicc_home_guide", "click aicc_task");
        assertEquals("aicc_task_list", page().getFormId());
    }

    @Test
    void listAuditAndUnauditSetEnable() {
        long service = bill("aicc_service", "number S1", "enable 0");
        long instance = bill("aicc_instance", "number I1", "enable 0");
        // Auditing from the list sets enable to 1, and unaudit sets it back to 0. For instances,
        // status also moves between C and A.
        run("open aicc_service_list", "select " + service, "op audit");
        assertEquals("1", rows().get(0).getString("enable"));
        run("op unaudit");
        assertEquals("0", rows().get(0).getString("enable"));
        run("open aicc_instance_list", "select " + instance, "op audit");
        assertEquals("C1", rows().get(0).getString("status") + rows().get(0).getString("enable"));
        run("op unaudit");
        assertEquals("A0", rows().get(0).getString("status") + rows().get(0).getString("enable"));
        deploy(DeployMethod.PUBLIC_CLOUND_CLIENT);
        // A client cannot view service instances: the list closes with a message.
        assertTrue(run("open aicc_instance_list").contains("(list, closed)\n  > message: sass调用方无法查看服务实例。"));
    }

    @Test
    void publicCloudClientSeesNoServiceEditingAndNoTenantColumns() {
        deploy(DeployMethod.PUBLIC_CLOUND_CLIENT);
        // Under a client, the service bill opens read-only with its save, submit and audit buttons
        // hidden.
        run("open aicc_service");
        assertEquals(OperationStatus.VIEW, page().getStatus());
        assertEquals("{bar_submit=false, bar_audit=false, bar_save=false}", page().visible.toString());
        run("open aicc_service_list");
        assertEquals("{tblnew=false, tbldel=false, tblsubmit=false, tblaudit=false, tbldisable=false}", page().visible.toString());
        assertEquals("{btnnew=false, btnedit=false, btndel=false}", page().enable.toString());
        run("open aicc_task_list");
        assertEquals("{instance_name=false, tenant_name=false}", page().visible.toString());
        run("open aicc_task");
        assertEquals("{tenant=false, instance=false}", page().visible.toString());
        deploy(DeployMethod.PRIVATE_CLOUND);
        // Under private cloud, only the sync-service button is hidden.
        run("open aicc_service_list");
        assertEquals("{syncservice=false}", page().visible.toString());
    }

    @Test
    void taskBillShowsOnlyItsHistory() {
        long task = bill("aicc_task", "number T1");
        bill("aicc_task", "number T2");
        long history = bill("aicc_task_history", "task T1");
        bill("aicc_task_history", "task T2");
        run("open aicc_task " + task);
        FormView list = page().children.get("flexpanelap");
        assertEquals("{toolbarap=false}", list.visible.toString());
        List<DynamicObject> rows = ((BillList) list.getControl("billlistap")).getRows();
        assertEquals(List.of(history), rows.stream().map(DynamicObject::getPkValue).toList());
        run("open aicc_task");
        list = page().children.get("flexpanelap");
        assertEquals("{toolbarap=false}", list.visible.toString());
        assertEquals(List.of(), ((BillList) list.getControl("billlistap")).getRows());
    }

    @Test
    void auditOnInstanceAndServiceFormsRefreshesTheInstanceCache() {
        long service = bill("aicc_service", "number S1");
        bill("aicc_instance", "number I1", "service S1");
        assertEquals(List.of(), AiccService.queryInstance(null, "C", null));
        // Audits the instance bill, which is still open from bill(). The refreshed cache now
        // contains a row with status C.
        run("op audit");
        assertEquals(1, AiccService.queryInstance(null, "C", null).size());
        // Saving the service does not refresh the cache, so the old number S1 is still returned.
        // The unaudit on the service form does refresh it, and then S3 appears.
        run("open aicc_service " + service, "set number S3", "op save");
        assertEquals("S1", AiccService.queryInstance(null, null, null).get(0).get("service.number"));
        run("op unaudit");
        assertEquals("S3", AiccService.queryInstance(null, null, null).get(0).get("service.number"));
    }

    @Test
    void comboItemsAndLlmTypeVisibility() {
        run("open aicc_llm");
        assertTrue(state("llmfactory").startsWith("{items=[OPENAI=OPENAI, "));
        assertTrue(state("knowledgebase").startsWith("{items=[NONE=NONE, "));
        run("open aicc_service");
        // Model type items read as index:value=name.
        assertTrue(state("modeltype").startsWith("{items=[0:LLM=大语言模型, 1:OCR="));
        run("set modeltype OCR");
        // The LLM type field is visible only when the model type is LLM.
        assertFalse(page().visible.get("llmtype"));
        run("set modeltype LLM");
        assertTrue(page().visible.get("llmtype"));
    }

    @Test
    void tenantListOnAClientOpensTheConfigBill() {
        deploy(DeployMethod.PUBLIC_CLOUND_CLIENT);
        long config = bill("aicc_config", "secretkey k");
        // On a client, the tenant list closes and leaves the existing config bill open in its
        // place.
        assertTrue(run("open aicc_tenant_list").startsWith("== aicc_tenant_list (list, closed)"));
        assertEquals(config, page().getModel().getValue("id"));
    }

    @Test
    void agentServiceFormShowsTheBillAndAcceptsOnlyConfiguredModels() {
        bill("aicc_service", "number LLM1", "name Claude", "modeltype LLM");
        bill("aicc_service", "number LLM2", "name Other", "modeltype LLM");
        bill("aicc_instance", "number I1", "service LLM1");
        long agent = bill("aicc_agent_service", "number A1");
        // Opened by its id parameter, the agent service bill is the last and current page.
        run("open aicc_agent_service id=" + agent);
        assertEquals(List.of(page()), FormView.pages.subList(FormView.pages.size() - 1, FormView.pages.size()));
        assertEquals(agent, page().getModel().getValue("id"));
        assertEquals("{items=[LLM1=Claude, LLM2=Other]}", state("llm"));
        // LLM2 has no instance, so choosing it asks for confirmation and clears the field. LLM1
        // has one, so it is kept.
        assertTrue(run("set llm LLM2").contains("confirm(OK): 未配置语言模型"));
        assertEquals(null, page().getModel().getValue("llm"));
        run("set llm LLM1");
        assertEquals("LLM1", page().getModel().getValue("llm"));
    }
}
