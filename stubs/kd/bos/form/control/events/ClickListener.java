// Plain stand-in of the host platform: hears clicks on controls.
package kd.bos.form.control.events;

import java.util.EventObject;

public interface ClickListener {
    void click(EventObject evt);
}
