/*
 * Wraps writing a component in a group on the tree writer, passing restore the depth recorded
 * before the write.
 */
package o;

/**
 * Writes a {@link Component}
 *
 */
public final class ComponentWriter implements TreeWriter.Callback<Component> {
    @Override
    public void write(TreeWriter logger, Component data) {
        logger.beginGroup();
        int depth = logger.depth();
        logger.write(data);
        logger.restore(data, depth);
        logger.endGroup(data);
    }
}
