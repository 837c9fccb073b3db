/*
 * Outline entry with a title, color, style, bold flag, optional action, description and child
 * entries, all held in final fields. Elements are made through the public constructor, which
 * forwards to the private one; the nested Builder shown here only holds defaults and the title.
 * Equality and hashing look at color, style, action and title alone. Elements that differ only in
 * bold, description or children are therefore equal and share a hash.
 */
package app;

import com.pspdfkit.internal.ik;
import com.pspdfkit.internal.v;
import com.pspdfkit.internal.va;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public  class OutlineElement {


    public final String title;


    public final int color;


    public final int style;


    /**
     * Left out of equals, hashCode and toString.
     */
    public final List<OutlineElement> children;


    public final OutlineAction action;


    public final String description;


    public final boolean bold;


    /**
     * Mutable holder with these defaults: opaque black color in ARGB, style 0, not bold, no action
     * or description, and an empty child list.
     */
    public static final class Builder {

        public String title;
        public int color = 0xff000000;
        public int style = 0;
        public boolean bold = false;
        public OutlineAction action = null;
        public String description = null;
        public List<OutlineElement> children = Collections.emptyList();


        public Builder(String title) {
            ik.a((Object) title, "title");
            this.title = title;
        }


    }

    // Delegates to the private constructor; the trailing byte is only a marker.
    public OutlineElement(String title, int color, int style, boolean bold, OutlineAction action, String description, List children, byte marker) {
        this(title, color, style, bold, action, description, children);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test also rejects null, so equals(null) is false. Because it is not an
        // exact class check, a subclass instance can equal a base element.
        if (!(obj instanceof OutlineElement)) {
            return false;
        }

        OutlineElement child = (OutlineElement) obj;

        if (this.color != child.color) {
            return false;
        }
        if (this.style != child.style) {
            return false;
        }
        if (!Objects.equals(this.action, child.action)) {
            return false;
        }
        // Title comparison accepts null titles, while hashCode would throw on one.
        return Objects.equals(this.title, child.title);
    }

    @Override
    public int hashCode() {
        // The title must be non-null here. Children are left out, as in equals. Example: title
        // "A", color 0, style 0 and no action give 65*31*31*31*31 = 60028865.
        int result = this.title.hashCode();
        result = 31 * result + this.color;
        result = 31 * result + this.style;
        result = 31 * result + (this.action != null ? this.action.hashCode() : 0);
        result = 31 * result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = va.a(v.a("OutlineElement{action=")
                .append(this.action)
                .append(", title='"), this.title, '\'', ", color=")
                .append(this.color)
                .append(", style=").append(this.style)
                .append('}');
        return sb.toString();
    }

    /**
     * The children list is kept as passed, not copied, so later changes to the caller's list show
     * in this element.
     */
    private OutlineElement(String title, int color, int style, boolean bold, OutlineAction action, String description, List<OutlineElement> children) {
        this.title = title;
        this.color = color;
        this.style = style;
        this.children = children;
        this.action = action;
        this.description = description;
        this.bold = bold;
    }
}
