package kd.ai.aicc.core.domain.enuz;

/**
 * Vendors an LLM can come from.
 */
public enum LlmFactory {
    OPENAI, AZURE_OPENAI, AWS_BEDROCK, QIANFAN, TONGYI, ZHIPU
}
