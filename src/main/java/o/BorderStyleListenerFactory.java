/*
 * Marker interface over the raw tool configuration builder type; it adds no members.
 */
package o;

public interface BorderStyleListenerFactory extends ToolConfiguration.Builder {
}
