// Plain stand-in of the host platform: a label.
package kd.bos.form.control;

public class Label extends Control {
    public Label(String key) {
        super(key);
    }

    public void setText(String text) {
        state.put("text", text);
    }
}
