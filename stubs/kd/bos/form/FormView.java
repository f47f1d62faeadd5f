// Plain stand-in of the host platform: the form runtime; opens forms from the metadata and runs their plug-ins in the host's order.
package kd.bos.form;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.Audit;
import kd.bos.entity.operate.UnAudit;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.validate.ErrorLevel;
import kd.bos.entity.validate.ValidationErrorInfo;
import kd.bos.ext.form.control.Listbox;
import kd.bos.form.chart.HistogramChart;
import kd.bos.form.chart.PointLineChart;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.BeforeFieldPostBackEvent;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.TextEdit;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.BillList;
import kd.bos.list.IListView;
import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class FormView implements IListView, IDataModel {
    /** The open pages, the current one last. */
    public static final List<FormView> pages = new ArrayList<>();
    /** Forms closed since the host last printed. */
    public static final List<FormView> closedLog = new ArrayList<>();

    private final String formId;
    private final JSONObject meta;
    private final MainEntityType type;
    private final FormShowParameter parameter;
    private final List<AbstractFormPlugin> plugins = new ArrayList<>();
    private final Map<String, Control> controls = new LinkedHashMap<>();
    public final Map<String, Boolean> visible = new LinkedHashMap<>();
    public final Map<String, Boolean> enable = new LinkedHashMap<>();
    public final List<String> messages = new ArrayList<>();
    public final Map<String, FormView> children = new LinkedHashMap<>();
    private FormView parent;
    private DynamicObject data;
    private OperationStatus status = OperationStatus.EDIT;
    private boolean closed;

    private FormView(FormShowParameter parameter) {
        String id = parameter instanceof ListShowParameter ? listFormOf(((ListShowParameter) parameter).getBillFormId()) : parameter.getFormId();
        this.meta = EntityMetadataCache.getForm(id);
        if (meta == null) {
            throw new IllegalArgumentException("no form " + id);
        }
        this.formId = id;
        this.parameter = parameter;
        this.type = meta.containsKey("entity") ? EntityMetadataCache.getDataEntityType(meta.getString("entity")) : null;
    }

    private static String listFormOf(String billFormId) {
        JSONObject forms = EntityMetadataCache.getMetadata().getJSONObject("forms");
        for (String id : forms.keySet()) {
            JSONObject form = forms.getJSONObject(id);
            if ("list".equals(form.getString("kind")) && billFormId.equals(form.getString("entity"))) {
                return id;
            }
        }
        throw new IllegalArgumentException("no list of " + billFormId);
    }

    /** Opens a form for the user in a new page by its id; a bill by key when one is given. */
    public static FormView open(String formId, Object pk, Map<String, Object> customParams) {
        JSONObject form = EntityMetadataCache.getForm(formId);
        String kind = form == null ? null : form.getString("kind");
        FormShowParameter parameter = "bill".equals(kind) ? new BillShowParameter() : "list".equals(kind) ? new ListShowParameter() : new FormShowParameter();
        parameter.setFormId(formId);
        if (parameter instanceof ListShowParameter) {
            ((ListShowParameter) parameter).setBillFormId(form.getString("entity"));
        }
        if (pk != null) {
            ((BillShowParameter) parameter).setPkId(pk);
        }
        parameter.getCustomParams().putAll(customParams);
        FormView view = new FormView(parameter);
        pages.add(view);
        try {
            view.start();
        } catch (RuntimeException ex) {
            pages.remove(view);
            throw ex;
        }
        return view;
    }

    public static FormView current() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public String getFormId() {
        return formId;
    }

    private boolean isList() {
        return "list".equals(meta.getString("kind"));
    }

    private void fire(Consumer<AbstractFormPlugin> event) {
        for (AbstractFormPlugin plugin : plugins) {
            if (!closed) {
                event.accept(plugin);
            }
        }
    }

    private void start() {
        JSONArray classes = meta.getJSONArray("plugins");
        for (int i = 0; classes != null && i < classes.size(); i++) {
            AbstractFormPlugin plugin = (AbstractFormPlugin) newInstance(classes.getString(i));
            plugin.setView(this);
            plugins.add(plugin);
        }
        EventObject e = new EventObject(this);
        fire(p -> p.registerListener(e));
        Object pk = parameter instanceof BillShowParameter ? ((BillShowParameter) parameter).getPkId() : null;
        if (pk != null) {
            DynamicObject[] loaded = BusinessDataServiceHelper.load(new Object[]{toKey(pk)}, type);
            if (loaded.length == 0) {
                throw new IllegalArgumentException("no " + formId + " " + pk);
            }
            data = loaded[0];
        } else {
            data = type == null || isList() ? null : BusinessDataServiceHelper.newDynamicObject(type.getName());
            fire(p -> p.afterCreateNewData(e));
        }
        fire(p -> p.beforeBindData(e));
        if (isList() && !closed) {
            refresh();
        }
        fire(p -> p.afterBindData(e));
    }

    private static Object newInstance(String className) {
        try {
            return Class.forName(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static Object toKey(Object pk) {
        return pk instanceof String && ((String) pk).matches("-?\\d+") ? Long.valueOf((String) pk) : pk;
    }

    // ---- IFormView ----

    @Override
    public FormShowParameter getFormShowParameter() {
        return parameter;
    }

    @Override
    public IDataModel getModel() {
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        Control control = controls.get(key);
        if (control == null) {
            JSONObject declared = meta.getJSONObject("controls");
            String controlType = declared == null ? null : declared.getString(key);
            if (controlType != null) {
                control = switch (controlType) {
                    case "Label" -> new Label(key);
                    case "Listbox" -> new Listbox(key);
                    case "HistogramChart" -> new HistogramChart(key);
                    case "PointLineChart" -> new PointLineChart(key);
                    default -> new Control(key);
                };
            } else if (isList() && "billlistap".equals(key)) {
                control = new BillList(key, this);
            } else if (type != null && !isList() && type.getFieldType(key) != null) {
                control = "combo".equals(type.getFieldType(key)) ? new ComboEdit(property(key)) : new TextEdit(property(key));
            } else {
                return null;
            }
            controls.put(key, control);
        }
        return (T) control;
    }

    private FieldProp property(String key) {
        return new FieldProp(key, type.getCaption(key));
    }

    /**
     * Only records the flag for print to report, whereas the platform hides or shows the controls
     * on the client.
     */
    @Override
    public void setVisible(Boolean visible, String... keys) {
        for (String key : keys) {
            this.visible.put(key, visible);
        }
    }

    @Override
    public void setEnable(Boolean enable, String... keys) {
        for (String key : keys) {
            this.enable.put(key, enable);
        }
    }

    public OperationStatus getStatus() {
        return status;
    }

    @Override
    public void setStatus(OperationStatus status) {
        this.status = status;
    }

    /** Opens the target form: in a new page, in a container of this form, or in this form's place. */
    @Override
    public void showForm(FormShowParameter parameter) {
        FormView view = new FormView(parameter);
        ShowType showType = parameter.getOpenStyle().getShowType();
        if (showType == ShowType.InContainer) {
            view.parent = this;
            children.put(parameter.getOpenStyle().getTargetKey(), view);
        } else if (showType == ShowType.InCurrentForm && pages.contains(this)) {
            closed = true;
            pages.set(pages.indexOf(this), view);
        } else {
            pages.add(view);
        }
        view.start();
    }

    /**
     * Does nothing here, whereas the platform's updateView pushes the model's current values to
     * the client.
     */
    @Override
    public void updateView() {
    }

    @Override
    public void updateView(String key) {
    }

    /**
     * Closes at once without raising any closing event on the plug-ins, whereas the platform asks
     * them first and lets them cancel.
     */
    @Override
    public void close() {
        closed = true;
        pages.remove(this);
        closedLog.add(this);
        if (parent != null) {
            parent.children.values().remove(this);
        }
    }

    /**
     * Only queues the text, which print shows and then clears, whereas the platform displays it on
     * the client.
     */
    @Override
    public void showMessage(String message) {
        messages.add("message: " + message);
    }

    /**
     * Only records the text for print and never calls back into a plug-in, whereas the platform
     * later delivers the user's answer to the form's confirm callback.
     */
    @Override
    public void showConfirm(String message, MessageBoxOptions options) {
        messages.add("confirm(" + options + "): " + message);
    }

    @Override
    public void showTipNotification(String message) {
        messages.add("tip: " + message);
    }

    @Override
    public void showErrorNotification(String message) {
        messages.add("error: " + message);
    }

    @Override
    public void showSuccessNotification(String message) {
        messages.add("success: " + message);
    }

    /** Reloads the list's rows with the filters its plug-ins set. */
    @Override
    public void refresh() {
        SetFilterEvent filterEvent = new SetFilterEvent();
        fire(p -> {
            if (p instanceof AbstractListPlugin) {
                ((AbstractListPlugin) p).setFilter(filterEvent);
            }
        });
        List<String> columns = new ArrayList<>(List.of("id"));
        for (String field : type.getFieldKeys()) {
            if (type.isReference(field)) {
                MainEntityType target = EntityMetadataCache.getDataEntityType(type.getFieldType(field));
                columns.add(field + (target.getFieldType("name") != null ? ".name" : ".number"));
            } else {
                columns.add(field);
            }
        }
        BillList list = getControl("billlistap");
        list.setRows(ORM.query(type.getName(), String.join(",", columns), filterEvent.getQFilters().toArray(new QFilter[0]), "id"));
    }

    // ---- IDataModel ----

    @Override
    public Object getValue(String key) {
        return data == null ? null : data.get(key);
    }

    /** Sets a field; text is turned into the field's type (a reference takes a key or number). */
    @Override
    public void setValue(String key, Object value) {
        if (data == null || type.getFieldType(key) == null) {
            throw new IllegalArgumentException("no field " + key + " on " + formId);
        }
        if (value instanceof String) {
            value = convert(key, (String) value);
        }
        data.set(key, value);
        ChangeData[] changes = {new ChangeData(value)};
        fire(p -> p.propertyChanged(new PropertyChangedArgs(property(key), changes)));
    }

    private Object convert(String key, String text) {
        String fieldType = type.getFieldType(key);
        if (text.isEmpty()) {
            return null;
        }
        if (type.isReference(key)) {
            MainEntityType target = EntityMetadataCache.getDataEntityType(fieldType);
            Object pk = toKey(text);
            if (!(pk instanceof Long)) {
                DynamicObjectCollection found = ORM.query(fieldType, "id", new QFilter[]{new QFilter("number", "=", text)}, null);
                pk = found.isEmpty() ? null : found.get(0).getPkValue();
            }
            DynamicObject[] loaded = BusinessDataServiceHelper.load(new Object[]{pk}, target);
            if (loaded.length == 0) {
                throw new IllegalArgumentException("no " + fieldType + " " + text);
            }
            return loaded[0];
        }
        if ("long".equals(fieldType)) {
            return Long.valueOf(text);
        }
        if ("date".equals(fieldType)) {
            String pattern = "yyyy-MM-dd HH:mm:ss".substring(0, Math.min(text.length(), 19));
            try {
                return new SimpleDateFormat(pattern).parse(text);
            } catch (ParseException ex) {
                throw new IllegalArgumentException("not a date: " + text);
            }
        }
        return text;
    }

    // ---- user actions ----

    /** A value typed into a field: plug-ins may cancel it before it reaches the model. */
    public void post(String key, String text) {
        if (status == OperationStatus.VIEW) {
            throw new IllegalStateException(formId + " is only for viewing");
        }
        BeforeFieldPostBackEvent event = new BeforeFieldPostBackEvent(this, key, text);
        fire(p -> p.beforeFieldPostBack(event));
        if (!event.isCancel()) {
            setValue(key, text);
        }
    }

    public void click(String key) {
        Control control = getControl(key);
        if (control == null) {
            throw new IllegalArgumentException("no control " + key + " on " + formId);
        }
        control.click();
    }

    public void itemClick(String key) {
        if (meta.getJSONObject("controls") == null || !meta.getJSONObject("controls").containsKey(key)) {
            throw new IllegalArgumentException("no item " + key + " on " + formId);
        }
        fire(p -> p.itemClick(new ItemClickEvent(this, key)));
    }

    public void listboxClick(String itemId) {
        for (String key : meta.getJSONObject("controls").keySet()) {
            if (getControl(key) instanceof Listbox) {
                ((Listbox) getControl(key)).clickItem(itemId);
                return;
            }
        }
        throw new IllegalArgumentException("no listbox on " + formId);
    }

    /**
     * Runs an operation: beforeDoOperation (may cancel), the operation plug-ins of the metadata,
     * the host's own effect for save / submit / audit / unaudit / delete, then afterDoOperation.
     * On a list it applies to the selected rows.
     */
    @Override
    public OperationResult invokeOperation(String operateKey) {
        JSONObject ops = meta.getJSONObject("ops");
        JSONArray opPlugins = ops == null ? null : ops.getJSONArray(operateKey);
        if (opPlugins == null && !List.of("save", "submit", "audit", "unaudit", "delete").contains(operateKey)) {
            throw new IllegalArgumentException("no operation " + operateKey + " on " + formId);
        }
        FormOperate operate = "audit".equals(operateKey) ? new Audit() : "unaudit".equals(operateKey) ? new UnAudit() : new FormOperate(operateKey);
        BeforeDoOperationEventArgs before = new BeforeDoOperationEventArgs(operate);
        fire(p -> p.beforeDoOperation(before));
        OperationResult result = new OperationResult();
        if (before.isCancel() || closed) {
            result.addErrorInfo(new ValidationErrorInfo("", null, 0, 0, "cancel", "", operateKey + " cancelled", ErrorLevel.Error));
            return result;
        }
        DynamicObject[] entities = isList()
                ? BusinessDataServiceHelper.load(((BillList) getControl("billlistap")).getSelectedRows().getPrimaryKeyValues(), type)
                : new DynamicObject[]{data};
        try {
            // Of the operation plug-in events, only onPreparePropertys and
            // beginOperationTransaction are raised here; the platform also runs others, such as
            // onAddValidators and endOperationTransaction.
            for (int i = 0; opPlugins != null && i < opPlugins.size(); i++) {
                AbstractOperationServicePlugIn plugin = (AbstractOperationServicePlugIn) newInstance(opPlugins.getString(i));
                plugin.initialize(operate.getOption(), result);
                plugin.onPreparePropertys(new PreparePropertysEventArgs());
                BeginOperationTransactionArgs args = new BeginOperationTransactionArgs(entities);
                plugin.beginOperationTransaction(args);
                entities = args.getDataEntities();
            }
            String newStatus = Map.of("submit", "B", "audit", "C", "unaudit", "A").get(operateKey);
            for (DynamicObject entity : entities) {
                if ("delete".equals(operateKey)) {
                    ORM.delete(type.getName(), new QFilter[]{new QFilter("id", "=", entity.getPkValue())});
                    continue;
                }
                if (newStatus != null) {
                    entity.set("status", newStatus);
                }
                if (newStatus != null || "save".equals(operateKey)) {
                    SaveServiceHelper.save(new DynamicObject[]{entity});
                }
                result.getSuccessPkIds().add(entity.getPkValue());
            }
        } catch (RuntimeException ex) {
            result.addErrorInfo(new ValidationErrorInfo("", null, 0, 0, "error", "", String.valueOf(ex.getMessage()), ErrorLevel.Error));
        }
        messages.add("operation " + operateKey + (result.isSuccess() ? " succeeded" : " failed: " + result.getAllErrorInfo()));
        fire(p -> p.afterDoOperation(new AfterDoOperationEventArgs(operate, result)));
        if (isList() && !closed) {
            refresh();
        }
        return result;
    }

    public void select(List<Object> pks) {
        BillList list = getControl("billlistap");
        if (list == null) {
            throw new IllegalArgumentException(formId + " is no list");
        }
        list.select(pks);
    }

    /** The page as the user sees it; the messages shown are then cleared. */
    public String print() {
        StringBuilder out = new StringBuilder("== " + formId + " (" + meta.getString("kind") + (closed ? ", closed" : "")
                + (status != OperationStatus.EDIT ? ", " + status : "") + ")\n");
        visible.forEach((key, shown) -> out.append(shown ? "" : "  hidden: " + key + "\n"));
        enable.forEach((key, enabled) -> out.append(enabled ? "" : "  disabled: " + key + "\n"));
        if (data != null) {
            data.getValues().forEach((key, value) -> out.append(value == null ? "" : "  " + key + " = " + value + "\n"));
        }
        for (Control control : controls.values()) {
            String state = control.describe();
            if (!state.isEmpty()) {
                out.append("  [").append(control.getKey()).append("] ").append(state).append('\n');
            }
        }
        if (controls.get("billlistap") instanceof BillList) {
            BillList list = (BillList) controls.get("billlistap");
            for (DynamicObject row : list.getRows()) {
                out.append(list.getSelectedRows().contains(row.getPkValue()) ? "  * " : "  - ");
                row.getValues().forEach((key, value) -> {
                    if (value != null && visible.getOrDefault(key.replace('.', '_'), true)) {
                        out.append(key).append('=').append(value).append(' ');
                    }
                });
                out.append('\n');
            }
        }
        messages.forEach(message -> out.append("  > ").append(message).append('\n'));
        messages.clear();
        children.forEach((key, child) -> out.append("  in ").append(key).append(":\n").append(child.print().indent(4)));
        return out.toString();
    }
}
