/*
 * Runs startup work when the platform creates this provider: it looks up its own manifest entry,
 * reads that entry's metadata bundle and hands it to the shared StartupInitializer, inside a trace
 * section. Every content operation of the provider contract is refused with an
 * IllegalStateException.
 */
package o;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

/**
 * A {@link ContentProvider} that runs the startup initializers listed in its manifest metadata.
 */
public class InitializationProvider extends ContentProvider {

    @Override
    public final boolean onCreate() {
        Context context = getContext();
        // Without a context the package manager lookup is impossible, so creation fails instead of
        // skipping initialization.
        if (context == null) {
            throw new androidx.startup.StartupException("Context cannot be null");
        }
        Context applicationContext = context.getApplicationContext();
        // With no application context, initialization is skipped yet onCreate still reports
        // success.
        if (applicationContext != null) {
            StartupInitializer initializer = StartupInitializer.getInstance(context);
            try {
                // Trace sections need API level 18, so the begin here and the end in the finally
                // block use the same check to stay paired.
                if (Build.VERSION.SDK_INT >= 18) {
                    TraceSections.beginSection("Startup");
                }
                // This provider's own component name is built so its manifest entry, with its
                // metadata, can be fetched.
                ComponentName provider =
                        new ComponentName(initializer.context.getPackageName(),
                                InitializationProvider.class.getName());
                ProviderInfo providerInfo =
                        initializer.context.getPackageManager()
                                .getProviderInfo(provider, PackageManager.GET_META_DATA);
                Bundle metadata = providerInfo.metaData;
                initializer.discoverAndInitialize(metadata);
            } catch (PackageManager.NameNotFoundException exception) {
                throw new androidx.startup.StartupException(exception);
            } finally {
                if (Build.VERSION.SDK_INT >= 18) {
                    TraceSections.endSection();
                }
            }
        }

        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // The provider serves only its creation side effect, so queries and other content
        // operations are refused.
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public final String getType(Uri uri) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        throw new IllegalStateException("Not allowed.");
    }
}
