/*
 * Log sink that forwards to a sink supplied later by a Provider. The constructor registers a
 * DelegateSetter, which fills the delegate reference once the provider yields. isEnabled and
 * getFileProvider read that reference and answer false or a file-less provider while it is empty.
 * log and remove skip the reference and each register their own callback with the provider.
 */
package o;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class DelegatingLogSink implements LogSink {
    /**
     * Null until DelegateSetter sets it; written from the provider callback and read by the query
     * methods, with AtomicReference giving visibility between them.
     */
    final AtomicReference<LogSink> delegate = new AtomicReference<>(null);
    /**
     * One shared instance serves every caller that asks before a delegate exists; each of its
     * getters returns null.
     */
    private static final FileProvider NO_OP = new NoOpFileProvider();
    private final Provider<LogSink> deferred;

    @Override
    public final boolean isEnabled() {
        LogSink delegate = this.delegate.get();
        return delegate != null && delegate.isEnabled();
    }

    @Override
    public final boolean isEnabled(String sessionId) {
        LogSink delegate = this.delegate.get();
        return delegate != null && delegate.isEnabled(sessionId);
    }

    @Override
    public final void log(String sessionId, String component, long timestamp, LogDetails details) {
        Logger.getInstance();
        // The lambda captures all four arguments so the call can be replayed on whichever sink the
        // provider hands over.
        this.deferred.whenAvailable(available -> available.get().log(sessionId, component, timestamp, details));
    }

    public DelegatingLogSink(Provider<LogSink> deferred) {
        this.deferred = deferred;
        deferred.whenAvailable(new DelegateSetter(this));
    }

    @Override
    public final void remove(String sessionId) {
        this.deferred.whenAvailable(available -> available.get().remove(sessionId));
    }

    static final class NoOpFileProvider implements FileProvider {
        private NoOpFileProvider() {
        }

        @Override
        public final File getMinidumpFile() {
            return null;
        }

        @Override
        public final File getSessionFile() {
            return null;
        }

        @Override
        public final File getAppFile() {
            return null;
        }

        @Override
        public final File getDeviceFile() {
            return null;
        }

        @Override
        public final File getMetadataFile() {
            return null;
        }

        @Override
        public final File getBinaryImagesFile() {
            return null;
        }
    }

    // Falls back to a provider without files while no delegate is available.
    @Override
    public final FileProvider getFileProvider(String identifier) {
        LogSink logSink = this.delegate.get();
        return logSink == null ? NO_OP : logSink.getFileProvider(identifier);
    }
}
