/*
 * Describes a page taken from a PDF source, with its page index, placement matrix and z-order,
 * which is FOREGROUND unless changed. toNativeDataDescriptor turns the source into a
 * NativeDataDescriptor, choosing a file path, a content-resolver stream, or the data provider.
 */
package o;

import android.content.Context;
import android.graphics.Matrix;
import android.net.Uri;

import com.pspdfkit.document.processor.PagePosition;
import com.pspdfkit.document.processor.PageZOrder;
import com.pspdfkit.document.providers.ContentResolverDataProvider;
import com.pspdfkit.internal.b6;
import com.pspdfkit.internal.ik;
import com.pspdfkit.internal.jni.NativeDataDescriptor;
import com.pspdfkit.internal.l9;

public final class PageSource {
    private final Context context;

    final int pageIndex;

    public final PagePosition pagePosition;

    final Matrix matrix;

    private final DocumentDataProvider dataProvider;

    PageZOrder zOrder = PageZOrder.FOREGROUND;

    private String password;

    private final Uri pdfUri;

    final NativeDataDescriptor toNativeDataDescriptor() {
        final NativeDataDescriptor descriptor;
        // With no URI, the descriptor comes from dataProvider.
        if (pdfUri == null) {
            descriptor = b6.createNativeDataDescriptor(dataProvider, password);
        } else {
            // If l9.a returns a non-null path for the URI, the descriptor is built from that path;
            // otherwise the URI is read through a ContentResolverDataProvider.
            String path = l9.a(context, pdfUri);
            if (path != null) {
                // The password goes into every branch; the constructor shown leaves it null.
                descriptor = new NativeDataDescriptor(path, null, password, null, null);
            } else {
                descriptor = b6.createNativeDataDescriptor(new ContentResolverDataProvider(pdfUri), password);
            }
        }
        return descriptor;
    }

    public PageSource(Context context, Uri pdfFile, int pageIndex, Matrix matrix) {
        // Every argument except pageIndex is checked by name before any field is assigned.
        ik.a(context, "context");
        ik.a(pdfFile, "pdfFile");
        ik.a(matrix, "matrix");

        this.context = context;
        this.pdfUri = pdfFile;
        this.pageIndex = pageIndex;
        // This constructor leaves pagePosition and dataProvider null and pdfUri set, so
        // toNativeDataDescriptor always takes the URI branch.
        this.pagePosition = null;
        this.matrix = matrix;
        this.dataProvider = null;
    }
}
