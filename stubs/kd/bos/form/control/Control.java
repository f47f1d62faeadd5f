// Plain stand-in of the host platform: a control of a form; keeps its click listeners and the state it shows.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.form.control.events.ClickListener;

public class Control {
    private final String key;
    private final List<ClickListener> clickListeners = new ArrayList<>();
    protected final Map<String, Object> state = new LinkedHashMap<>();

    public Control(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void addClickListener(ClickListener listener) {
        clickListeners.add(listener);
    }

    /** A user click; only the listeners added to this control hear it. */
    public void click() {
        for (ClickListener listener : new ArrayList<>(clickListeners)) {
            listener.click(new EventObject(this));
        }
    }

    /** What the control shows, for printing; empty when nothing was set. */
    public String describe() {
        return state.isEmpty() ? "" : state.toString();
    }
}
