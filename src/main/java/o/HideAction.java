/*
 * PDF action of type HIDE whose targets are resolved against a document into annotations. Unnamed
 * targets go through the annotation provider by number, and named ones are matched against form
 * elements by name; both are merged without duplicates. A list stored with setCachedAnnotations
 * short-circuits the lookup, and loadAnnotations is its unchecked entry point.
 */
package o;

import android.text.TextUtils;

import com.pspdfkit.annotations.actions.ActionType;
import com.pspdfkit.internal.uf;
import com.pspdfkit.internal.v;
import com.pspdfkit.internal.v1;

import io.reactivex.Observable;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public final class HideAction extends PdfAction {
    public final boolean shouldHide;
    public final List<v1> targets;
    private List<PdfAnnotation> cachedAnnotations;

    /**
     * Returns the cached list when one is set; otherwise it rebuilds the result on every call
     * without storing it.
     */
    private ReactiveSource resolveAnnotations(DocumentProviders document) throws Exception {
        synchronized (this) {
            List<PdfAnnotation> cached = this.cachedAnnotations;
            if (cached != null) {
                return Observable.just(cached);
            }
        }
        // A set, so an annotation hit by several targets appears only once.
        HashSet annotations = new HashSet(this.targets.size());
        boolean canUseForms = uf.j().i();
        AbstractCollection<Integer> unnamedTargets = new HashSet<>(this.targets.size());
        // Unnamed targets are looked up by number, named ones are matched against form elements.
        for (v1 target : this.targets) {
            String targetName = target.a();
            // TextUtils.isEmpty treats null and empty names alike, sending both to the by-number
            // lookup.
            if (TextUtils.isEmpty(targetName)) {
                unnamedTargets.add(Integer.valueOf(target.c()));
            } else if (canUseForms) {
                for (PdfFormElement formElement : document.getFormProvider().getFormElements()) {
                    // A form element matches if its field name, field qualified name, own name or
                    // own qualified name equals the target ignoring case; every match is added,
                    // not just the first.
                    if (formElement.getFormField().name.equalsIgnoreCase(targetName) || formElement.getFormField().qualifiedName.equalsIgnoreCase(targetName) || formElement.getName().equalsIgnoreCase(targetName) || formElement.getQualifiedName().equalsIgnoreCase(targetName)) {
                        annotations.add(formElement.annotation);
                    }
                }
            }
        }
        // All numbers go to the provider in one call, and the call is skipped when no target was
        // unnamed.
        if (!unnamedTargets.isEmpty()) {
            annotations.addAll(document.getAnnotationProvider().getAnnotations(unnamedTargets));
        }
        // Copied out of the set, so the order need not follow the target list.
        return Observable.just(new ArrayList(annotations));
    }

    @Override
    public final ActionType getType() {
        return ActionType.HIDE;
    }

    public HideAction(List<v1> targets, boolean shouldHide, List<PdfAction> subActions) {
        super(subActions);
        this.shouldHide = shouldHide;
        this.targets = targets;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HideAction)) {
            return false;
        }
        HideAction hideAction = (HideAction) other;
        if (this.shouldHide != hideAction.shouldHide || !Objects.equals(this.targets, hideAction.targets)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(new Object[]{Boolean.valueOf(this.shouldHide), this.targets});
    }

    @Override
    public final String toString() {
        StringBuilder builder = v.a("HideAction{shouldHide=");
        builder.append(this.shouldHide);
        builder.append(", targets=");
        builder.append(this.targets);
        builder.append('}');
        return builder.toString();
    }

    public static void setCachedAnnotations(HideAction action, List annotations) {
        action.cachedAnnotations = annotations;
    }

    public static ReactiveSource loadAnnotations(HideAction action, DocumentProviders document) {
        try {
            return action.resolveAnnotations(document);
        } catch (Throwable thrown) {
            // rethrow never returns normally; writing throw tells the compiler this path ends, and
            // the original exception passes up unwrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
