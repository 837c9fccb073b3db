package com.prirero.android.models.block.common;

import android.view.ViewGroup;
import android.widget.EditText;

import com.prirero.android.models.block.BlockContent;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.NewBlockCreator;
import com.prirero.reraa17.R;

import java.io.Serializable;

import app.DeviceUtils;

/**
 * Shows an edit-text block; its text is the block's input value. {@link com.prirero.android.models.block.BlockType}
 * names its view holder, and a blocks page focuses it when it is the page's only one.
 */
public class HintEditTextBlockCreator extends NewBlockCreator<BlockContent, HintEditTextBlockCreator.HintEditTextViewHolder> {

    /** Focuses the block's field and opens the soft keyboard on it. */
    public void focusEditTextAndShowSoftKeyboard() {
        viewHolder.editText.requestFocus();
        DeviceUtils.showKeyboard(viewHolder.editText.getContext(), viewHolder.editText);
    }

    /** Suggestions kept for a field between pages (see {@link o.SuggestionCache}). */
    public static class SuggestionData implements Serializable {
    }

    public static class HintEditTextViewHolder extends BlockCreator.BlockViewHolder {
        final EditText editText;

        public HintEditTextViewHolder(ViewGroup blockView) {
            super(blockView);
            editText = blockView.findViewById(R.id.editText);
        }

        @Override
        public Object getInputValue() {
            return editText.getText().toString();
        }
    }
}
