// Plain stand-in of the host platform: a listbox of items, one active.
package kd.bos.ext.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.ListboxItem;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.ListboxClickListener;
import kd.bos.form.control.events.ListboxEvent;

public class Listbox extends Control {
    private final List<ListboxItem> items = new ArrayList<>();
    private final List<ListboxClickListener> listeners = new ArrayList<>();

    public Listbox(String key) {
        super(key);
    }

    public void addItems(List<ListboxItem> newItems) {
        items.addAll(newItems);
        state.put("items", items);
    }

    public void activeItem(String itemId) {
        state.put("active", itemId);
    }

    public void addListboxClickListener(ListboxClickListener listener) {
        listeners.add(listener);
    }

    /** A user click on an item: it becomes active and the listeners hear it. */
    public void clickItem(String itemId) {
        if (items.stream().noneMatch(item -> item.getId().equals(itemId))) {
            throw new IllegalArgumentException("no item " + itemId + " in " + getKey());
        }
        activeItem(itemId);
        for (ListboxClickListener listener : listeners) {
            listener.listboxClick(new ListboxEvent(this, itemId));
        }
    }
}
