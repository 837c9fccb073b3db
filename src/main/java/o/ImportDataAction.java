/*
 * Action of type IMPORT_DATA that carries only the follow-up actions handed to the Action base.
 */
package o;

import com.pspdfkit.annotations.actions.ActionType;

import java.util.List;

public final class ImportDataAction extends Action {
    public ImportDataAction(List<Action> list) {
        super(list);
    }

    @Override
    public final ActionType getType() {
        return ActionType.IMPORT_DATA;
    }
}
