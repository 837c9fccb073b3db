package o;

import common.EventProperties;

/**
 * Property of a legal requirement event: the screen class that loaded the requirements.
 */
public class LegalRequirementProperty extends EventProperties {
    private String fromClass;

    public String getFromClass() {
        return fromClass;
    }

    public void setFromClass(String fromClass) {
        this.fromClass = fromClass;
    }
}
