// Plain stand-in of the host platform: hears item clicks on a listbox.
package kd.bos.form.control.events;

public interface ListboxClickListener {
    void listboxClick(ListboxEvent evt);
}
