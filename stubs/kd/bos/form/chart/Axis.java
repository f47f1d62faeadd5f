// Plain stand-in of the host platform: a chart axis; its categories are kept, its looks are not drawn.
package kd.bos.form.chart;

import java.util.ArrayList;
import java.util.List;

public class Axis {
    private final String name;
    private List<String> categorys = new ArrayList<>();

    Axis(String name) {
        this.name = name;
    }

    public List<String> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<String> categorys) {
        this.categorys = categorys;
    }

    public void setPosition(Position position) {
    }

    public void setPropValue(String key, Object value) {
    }

    @Override
    public String toString() {
        return name + (categorys.isEmpty() ? "" : " " + categorys);
    }
}
