/*
 * Gives every test one starting point and a small command vocabulary. Before each test, reset
 * empties every entity, clears the shell's pages, drops cached instances and selects private
 * cloud. The helpers then run shell lines, create bills field by field, and read back the current
 * page or a stored column.
 */
package kd.ai.aicc.plugin;

import org.junit.jupiter.api.BeforeEach;

import java.util.ArrayList;
import java.util.List;

import kd.ai.aicc.core.DataManager;
import kd.ai.aicc.core.DeployMethod;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.form.FormView;
import kd.bos.form.HostShell;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;

/** Runs the jobs as a user does: commands typed into the host shell, on an emptied database. */
abstract class HostTest {
    /**
     * The DataManager singleton outlives single tests, so without invalidation, instance rows
     * cached by an earlier test would still be served after the tables are emptied.
     */
    @BeforeEach
    void reset() {
        for (String entity : EntityMetadataCache.getMetadata().getJSONObject("entities").keySet()) {
            DeleteServiceHelper.delete(entity, null);
        }
        FormView.pages.clear();
        FormView.closedLog.clear();
        DataManager.getInstance().serviceInstanceDataChanged();
        deploy(DeployMethod.PRIVATE_CLOUND);
    }

    /**
     * Sets the same system property that Utils.checkLicenseType reads on each call, so a switch
     * takes effect for every later command.
     */
    static void deploy(DeployMethod deployMethod) {
        System.setProperty("aicc.deploymethod", deployMethod.name());
    }

    static String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            out.append(HostShell.exec(line));
        }
        return out.toString();
    }

    static FormView page() {
        return FormView.current();
    }

    /** Opens a new bill, sets "FIELD VALUE" pairs, saves it and returns its key. */
    static long bill(String formId, String... fieldValues) {
        // Each "FIELD VALUE" pair becomes a "set" command. The key is read from the page that is
        // current after the save, which bill() takes to be the saved bill.
        run("open " + formId);
        for (String fieldValue : fieldValues) {
            run("set " + fieldValue);
        }
        run("op save");
        return (Long) page().getModel().getValue("id");
    }

    /**
     * Values come back in query order, each converted with getString.
     */
    static List<String> column(String entity, String field) {
        List<String> values = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query(entity, field, null)) {
            values.add(row.getString(field));
        }
        return values;
    }
}
