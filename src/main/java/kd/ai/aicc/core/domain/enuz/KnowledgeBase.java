package kd.ai.aicc.core.domain.enuz;

/**
 * Knowledge bases an LLM can be paired with.
 */
public enum KnowledgeBase {
    NONE, ELASTICSEARCH, MILVUS, PGVECTOR
}
