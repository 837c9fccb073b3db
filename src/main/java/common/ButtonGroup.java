/*
 * A LinearLayout that holds selectable Items. Each Item inflates a layout containing a button,
 * shows its label on that button, and forwards the button's clicks to the Item itself. The group
 * keeps the Items in a list that callers fill. select and setTextDescription work through that
 * list to keep exactly one item selected, or exactly one item showing a description.
 */
package common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ButtonGroup extends LinearLayout {
    /**
     * Callers must add Items to this list themselves, because adding an Item as a view does not
     * add it here. Both select and setTextDescription iterate this list, not the view's children.
     */
    public List<Item> items = new ArrayList();

    public static final class Item extends LinearLayout implements OnClickListener {
        private final String label;
        public final Button button;

        public Item(Context context, String label) {
            super(context);
            this.label = label;
            // The layout is inflated without a parent, then attached to this Item by the addView
            // call at the end of the constructor.
            View inflate = LayoutInflater.from(getContext()).inflate(2131624012, null);
            this.button = (Button) inflate.findViewById(com.prirero.reraa17.R.id.button);
            inflate.findViewById(com.prirero.reraa17.R.id.container);
            this.button.setText(label);
            this.button.setVisibility(View.VISIBLE);
            // The Item listens to its own button so that onClick can re-dispatch the click as a
            // click on the Item.
            this.button.setOnClickListener(this);
            addView(inflate);
        }

        public final void setPadding(int left, int top, int right, int bottom) {
            super.setPadding(left, top, right, bottom);
            this.button.setPadding(this.button.getPaddingLeft() - left, this.button.getPaddingTop() - top, this.button.getPaddingRight() - right, this.button.getPaddingBottom() - bottom);
        }

        public final void setSelected(boolean selected) {
            super.setSelected(selected);
            this.button.setSelected(selected);
        }

        public final void setDefaultText() {
            this.button.setText(this.label);
        }

        /**
         * The Item's parent must be a ButtonGroup, or the cast throws ClassCastException. Every
         * item in that group first goes back to its bare label, so only this one shows a
         * description, for example "Size: Large".
         */
        public final void setTextDescription(String description) {
            for (Item item : ((ButtonGroup) getParent()).items) {
                item.setDefaultText();
            }
            this.button.setText(this.label + ": " + description);
        }

        /**
         * performClick runs any OnClickListener set on the Item, so callers attach listeners to
         * the Item rather than to its button.
         */
        public final void onClick(View view) {
            performClick();
        }
    }

    public ButtonGroup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * The given item is selected even if it is not in the list. Every other listed item is then
     * deselected; views use identity for equals unless they override it.
     */
    public final void select(Item item) {
        item.setSelected(true);
        for (Item other : this.items) {
            if (!other.equals(item)) {
                other.setSelected(false);
            }
        }
    }
}
