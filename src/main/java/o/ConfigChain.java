package o;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A {@link ConfigBase} in mode 1 that adds a step with mode 2, a state change and a step with
 * mode 1, in that order.
 */
public final class ConfigChain extends ConfigBase {

    /**
     * Both constructors run the same configure, so the chain is identical either way.
     */
    public ConfigChain() {
        configure();
    }

    public ConfigChain(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    private void configure() {

        setMode(1);

        // Each add is made on what the previous add returned, nesting step 2, the state change and
        // step 1 in that order.
        ConfigBase step2D = add(new Step(2));
        ConfigBase stateChange = step2D.add(new StateChange());
        stateChange.add(new Step(1));

    }

}
