package com.prirero.android.models.block;

import com.prirero.android.models.AppScriptInfo;

import o.DatadogUserInfoProvider;

/**
 * Creator of the newer block types, whose data names its actions; a tap on the block runs its
 * "block" action.
 */
public abstract class NewBlockCreator<C extends BlockContent, H extends BlockCreator.BlockViewHolder>
        extends BlockCreator<C, MultipleActionBlockData<C>.Actions, H> {

    @Override
    protected BlockCreator setupActions() {
        MultipleActionBlockData<C>.Actions actions = getActions();
        AppScriptInfo blockAction = actions == null ? null : actions.getBlockAction();
        if (blockAction == null) {
            viewHolder.getBlockView().setOnClickListener(null);
            viewHolder.getBlockView().setClickable(false);
            return this;
        }
        viewHolder.getBlockView().setOnClickListener(view -> DatadogUserInfoProvider.INSTANCE.getAppScriptsExecutor().executeAppScript(blockAction));
        return this;
    }
}
