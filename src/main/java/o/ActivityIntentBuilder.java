/*
 * Builds an Intent that starts a PDF activity, taking its document source from superclass fields
 * checked in this order: a URI list, a data provider list, a single URI, then a single data
 * provider. The setters delegate to the superclass write methods and cast the result back to this
 * type so calls can be chained. createIntent fills in defaults, validates the source, and attaches
 * the superclass read() result as an extra.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.pspdfkit.configuration.activity.PdfActivityConfiguration;
import com.pspdfkit.exceptions.PSPDFKitException;

import java.util.List;

public final class ActivityIntentBuilder extends getPrivacy {
    /**
     * Left null, it defaults to HostsSanitizer when createIntent runs.
     */
    public Class<? extends HostsSanitizer> activityClass;

    public final ActivityIntentBuilder withStrings(String... values) {
        return (ActivityIntentBuilder) super.write(values);
    }

    @Override
    protected final getPrivacy IconCompatParcelizer() {
        return this;
    }

    @Override
    public final getPrivacy write(String[] values) {
        return (ActivityIntentBuilder) super.write(values);
    }

    @Override
    public final getPrivacy write(PdfActivityConfiguration pdfActivityConfiguration) {
        return (ActivityIntentBuilder) super.write(pdfActivityConfiguration);
    }

    /**
     * Has the same effect as write(PdfActivityConfiguration), but is typed to return the builder
     * for chaining.
     */
    public final ActivityIntentBuilder setConfiguration(PdfActivityConfiguration pdfActivityConfiguration) {
        return (ActivityIntentBuilder) super.write(pdfActivityConfiguration);
    }

    ActivityIntentBuilder(Context context, Uri uri, setEncryption dataProvider) {
        super(context, uri, dataProvider);
    }

    public ActivityIntentBuilder(Context context, List uris, List dataProviders) {
        super(context, uris, dataProviders);
    }

    public final Intent createIntent() {
        if (this.activityClass == null) {
            this.activityClass = HostsSanitizer.class;
        }
        // Without a configuration, a default one is built from the stored context before the
        // Intent is created.
        if (IconCompatParcelizer == null) {
            IconCompatParcelizer = new PdfActivityConfiguration.read(AudioAttributesCompatParcelizer).read();
        }
        Intent intent = new Intent(AudioAttributesCompatParcelizer, this.activityClass);
        // Sources are checked only while write is null; otherwise no data URI is set and no
        // Parcelable check runs.
        if (write == null) {
            List<Uri> list = RemoteActionCompatParcelizer;
            if (list != null) {
                // Only the first URI becomes the Intent data; an empty list leaves the data unset.
                if (!list.isEmpty()) {
                    intent.setData(RemoteActionCompatParcelizer.get(0));
                }
            } else {
                List<setEncryption> dataProviders = read;
                if (dataProviders != null) {
                    for (setEncryption provider : dataProviders) {
                        // Every provider in the list must be Parcelable, or the build fails with
                        // PSPDFKitException; providers are never set as Intent data here.
                        if (!(provider instanceof Parcelable)) {
                            throw new PSPDFKitException("The DataProvider must implement Parcelable when used with the PdfActivity.");
                        }
                    }
                } else {
                    Uri uri = AudioAttributesImplBaseParcelizer;
                    if (uri != null) {
                        intent.setData(uri);
                    } else {
                        setEncryption dataProvider = AudioAttributesImplApi26Parcelizer;
                        // A null single provider passes, leaving the Intent without data.
                        if (dataProvider != null && !(dataProvider instanceof Parcelable)) {
                            throw new PSPDFKitException("The ImageDocument data provider must implement Parcelable when used with the PdfActivity.");
                        }
                    }
                }
            }
        }
        intent.putExtra("PSPDF.InternalExtras", read());
        return intent;
    }
}
