/*
 * Builds a LevelSpan from the render theme and an Integer read from the render properties under a
 * core property key. When that value is absent, it throws a NullPointerException whose message is
 * the key's name.
 */
package o;

import io.noties.markwon.core.CoreProps;

/**
 * Creates a {@link LevelSpan} from the integer value stored in the render properties.
 */
public final class LevelSpanFactory implements SpanFactory {

    @Override
    public final Object createSpan(
            RumEventContainer rumEventContainer,
            RenderProperties messageMap
    ) {
        MarkdownTheme rumMonitor = rumEventContainer.theme;
        Object obj = messageMap.get(CoreProps.RemoteActionCompatParcelizer);

        if (obj != null) {
            int messageId = ((Integer) obj).intValue();

            return new LevelSpan(
                    rumMonitor,
                    messageId
            );
        } else {
            String str = CoreProps.RemoteActionCompatParcelizer.name;
            throw new NullPointerException(str);
        }
    }
}
