/*
 * Runs the public-cloud client jobs against an HTTP server that starts on a free port for each
 * test. The server checks the keys sk and usk and answers from a catalog file. Each test fills the
 * config bill with the server URL and keys, then checks what the client stores (config status,
 * services, service types) and what the server records, including refused keys and an unreachable
 * server.
 */
package kd.ai.aicc.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.ai.aicc.core.DeployMethod;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.list.BillList;
import saas.SaasServer;

class ServerJobsTest extends HostTest {
    private static final List<String> CATALOG = List.of("AWS_ANTHROPIC_CLAUDE_MESSAGES", "GENERAL_OCR");
    private SaasServer server;
    private String url;

    /**
     * Port 0 lets start pick a free port and return it. Every test begins as a client.
     */
    @BeforeEach
    void startServer() throws Exception {
        server = new SaasServer("sk", "usk", JSON.parseObject(Files.readString(Path.of("stubs/saas/catalog.json"))));
        url = "http://127.0.0.1:" + server.start(0);
        deploy(DeployMethod.PUBLIC_CLOUND_CLIENT);
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    /**
     * Runs initialize with the correct keys and returns the tenant id that the config bill
     * receives.
     */
    private long initialize() {
        run("open aicc_config", "set publiccloudserverurl " + url, "set secretkey sk", "set usersecretkey usk", "op initialize");
        return (Long) page().getModel().getValue("tenantid");
    }

    @Test
    void initializeStoresTheCatalogAndTheTenantOrReportsTheServersRefusal() {
        run("open aicc_config", "set publiccloudserverurl " + url, "set secretkey bad", "set usersecretkey usk");
        // With a wrong secret key, the server's refusal is shown and nothing is stored: no tenant
        // id and no config row.
        assertTrue(run("op initialize").contains("operation initialize failed: [[401] wrong secret key (0)]"));
        assertNull(page().getModel().getValue("tenantid"));
        assertEquals(List.of(), column("aicc_config", "id"));
        long tenantId = initialize();
        // The server now holds exactly that one tenant. The config is audited, with status C, and
        // the catalog's services and service types are stored.
        assertEquals(List.of(tenantId), List.copyOf(server.tenants.keySet()));
        assertEquals(List.of("C"), column("aicc_config", "status"));
        assertEquals(CATALOG, column("aicc_service", "number"));
        assertEquals(List.of("TEXT", "OCR"), column("aicc_servicetype", "number"));
    }

    @Test
    void syncServicesReplacesTheServicesOrReportsWhyNot() {
        run("open aicc_service_list");
        // Syncing before any config exists asks the user to initialize first.
        assertTrue(run("item syncservice").contains("error: 请先到首页进行初始化信息。"));
        long config = bill("aicc_config", "publiccloudserverurl " + url, "secretkey sk", "usersecretkey usk");
        run("op audit");
        deploy(DeployMethod.PRIVATE_CLOUND);
        // LOCAL is created under private cloud, where service editing is allowed. The successful
        // sync then replaces it with the catalog.
        bill("aicc_service", "number LOCAL");
        deploy(DeployMethod.PUBLIC_CLOUND_CLIENT);
        run("open aicc_service_list");
        assertTrue(run("item syncservice").contains("success: 同步数据成功"));
        List<DynamicObject> rows = ((BillList) page().getControl("billlistap")).getRows();
        assertEquals(CATALOG, rows.stream().map(row -> row.getString("number")).toList());

        // A wrong key and then a stopped server each give an error with the reason. The stored
        // catalog survives both failures.
        run("open aicc_config " + config, "set secretkey bad", "op save", "open aicc_service_list");
        assertTrue(run("item syncservice").contains("error: 同步数据失败，失败原因:wrong secret key"));
        server.stop();
        assertTrue(run("item syncservice").contains("error: 同步数据失败，失败原因:SaaS server not reachable"));
        assertEquals(CATALOG, column("aicc_service", "number"));
    }

    @Test
    void tenantStatusTaskReportsTheRefusedLicenceOnlyFromAClient() {
        long tenantId = initialize();
        String task = "task kd.ai.aicc.plugin.common.DispatchUpdateTenatStatus";
        // Run under server deployment, the task leaves the tenant's enable at 1. Only the client
        // run turns it to 0.
        deploy(DeployMethod.PUBLIC_CLOUND_SERVER);
        run(task);
        assertEquals(1, server.tenants.get(tenantId).getIntValue("enable"));
        deploy(DeployMethod.PUBLIC_CLOUND_CLIENT);
        run(task);
        assertEquals(0, server.tenants.get(tenantId).getIntValue("enable"));
    }
}
