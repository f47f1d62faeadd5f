package kd.ai.aicc.core.domain.enuz;

/**
 * Model type of an algorithm service; the value is what the service's modeltype field stores.
 */
public enum ModelType {
    LLM("大语言模型", "LLM"),
    OCR("文字识别", "OCR"),
    NLP("自然语言处理", "NLP"),
    OTHER("其他", "OTHER");

    private final String name;
    private final String value;

    ModelType(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
