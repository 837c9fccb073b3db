/*
 * Merges six configuration views into one Interceptor type; its nested Builder merges six builder
 * interfaces, each parameterised with Interceptor.Builder, and build() produces the finished
 * Interceptor.
 */
package app;

public interface Interceptor extends CoreConfig, ChainConfig, RequestConfig, ResponseConfig, OutputConfig, ExtraConfig
{
    public interface Builder extends CoreConfig.Builder<Interceptor.Builder>, ChainConfig.Builder<Interceptor.Builder>, RequestConfig.Builder<Interceptor.Builder>, ConfigBuilder<Interceptor.Builder>, OptionsBuilder<Interceptor.Builder>, ExtrasBuilder<Interceptor.Builder>
    {
        Interceptor build();
    }
}
