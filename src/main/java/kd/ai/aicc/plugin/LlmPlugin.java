/*
 * Fills two drop-down fields after the form binds. The llmfactory field gets one item per
 * LlmFactory constant and the knowledgebase field one per KnowledgeBase constant, in declaration
 * order. Each item uses the constant's name() as both caption and value, so the stored value is
 * the enum name. Renaming a constant changes the value new selections store, and records holding
 * the old name no longer match an item. The builders are public and static, so they need no form
 * instance.
 */
package kd.ai.aicc.plugin;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.ai.aicc.core.domain.enuz.KnowledgeBase;
import kd.ai.aicc.core.domain.enuz.LlmFactory;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;
import kd.bos.form.plugin.AbstractFormPlugin;

public class LlmPlugin extends AbstractFormPlugin {

    /**
     * These are the control keys looked up in afterBindData.
     */
    private String llmFactoryControl = "llmfactory";
    private String knowledgeBaseControl = "knowledgebase";


    @Override
    public void afterBindData(EventObject e) {
        // The items are set at runtime after binding, not taken from the form metadata.
        List<ComboItem> llmFactoryItems = createComboItem4LlmFactory();
        ComboEdit llmFactory = this.getView().getControl(llmFactoryControl);
        llmFactory.setComboItems(llmFactoryItems);

        List<ComboItem> knowledgeBaseItems = createComboItem4KnowledgeBase();
        ComboEdit knowledgeBase = this.getView().getControl(knowledgeBaseControl);
        knowledgeBase.setComboItems(knowledgeBaseItems);
    }

    public static List<ComboItem> createComboItem4LlmFactory(){

        // The capacity of 20 only sizes the list to start with. The list still grows if an enum
        // has more constants.
        final List<ComboItem> list = new ArrayList<ComboItem>(20);

        for (LlmFactory llmFactory : LlmFactory.values()){
            ComboItem comboItem = new ComboItem();
            // The caption is the raw constant name, not a localized resource, so every language
            // shows the same text.
            comboItem.setCaption(new LocaleString(llmFactory.name()));
            comboItem.setValue(llmFactory.name());
            list.add(comboItem);
        }
        return list;
    }

    /**
     * Built the same way as the factory list, but from KnowledgeBase constants.
     */
    public static List<ComboItem> createComboItem4KnowledgeBase(){

        final List<ComboItem> list = new ArrayList<ComboItem>(20);

        for (KnowledgeBase knowledgeBase : KnowledgeBase.values()){
            ComboItem comboItem = new ComboItem();
            comboItem.setCaption(new LocaleString(knowledgeBase.name()));
            comboItem.setValue(knowledgeBase.name());
            list.add(comboItem);
        }
        return list;
    }
}
