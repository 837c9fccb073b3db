/*
 * Base for block creators whose actions are a plain list: tapping the block view runs, in list
 * order, the app script of every action that has params.
 */
package com.prirero.android.models.block;

import java.util.List;

import o.DatadogUserInfoProvider;

abstract class OldBlockCreator<C extends BlockContent, H extends BlockCreator.BlockViewHolder> extends BlockCreator<C, List<Action>, H> {
    @Override
    protected BlockCreator setupActions() {
        // Read once here, so the listener keeps using this list even if getActions later returns a
        // different one.
        List<Action> actions = getActions();
        viewHolder.getBlockView().setOnClickListener(view -> {
            if (actions != null) {
                for (Action action : actions) {
                    if (action.params != null) {
                        DatadogUserInfoProvider.INSTANCE.getAppScriptsExecutor().executeAppScript(((Action) action).params);
                    }
                }
            }
        });
        return this;
    }
}
