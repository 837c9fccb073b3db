package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Block data of the older block types, whose actions are a plain list run in order on a tap.
 */
public class ActionListBlockData<C extends BlockContent> extends BlockData<C, List<Action>> {
    @JsonProperty("actions") private List<Action> actions;

    @Override
    public List<Action> getActions() {
        return actions;
    }
}
