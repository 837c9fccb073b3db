/*
 * Describes a page to create (blank, tiled with a pattern, or taken from a page of another
 * document) and turns that description into a NativeNewPageConfiguration. Callers start from one
 * of the three static factories, set rotation, background color and margins on the Builder, and
 * call build. toNativeConfiguration then picks the page kind and attaches at most one item: an
 * image, an item configuration or an item spec, in that order of precedence.
 */
package o;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Pair;

import com.pspdfkit.document.processor.PdfProcessorException;
import com.pspdfkit.internal.b6;
import com.pspdfkit.internal.ik;
import com.pspdfkit.internal.jni.NativeDataDescriptor;
import com.pspdfkit.internal.jni.NativeDocument;
import com.pspdfkit.internal.jni.NativeImage;
import com.pspdfkit.internal.jni.NativeImageFactory;
import com.pspdfkit.internal.jni.NativeItemConfiguration;
import com.pspdfkit.internal.jni.NativeItemRelativePosition;
import com.pspdfkit.internal.jni.NativeItemZPosition;
import com.pspdfkit.internal.jni.NativeNewPageConfiguration;
import com.pspdfkit.internal.ld;
import com.pspdfkit.utils.EdgeInsets;
import com.pspdfkit.utils.Size;

import java.io.IOException;

public final class NewPage {
    static {
        new Size(2384.0f, 3370.0f);
    }

    public static final Size PAGE_SIZE_A4 = new Size(595.0f, 842.0f);
    public static final Size PAGE_SIZE_A5 = new Size(420.0f, 595.0f);
    public static final Size PAGE_SIZE_US_LEGAL = new Size(612.0f, 1008.0f);
    public static final Size PAGE_SIZE_US_LETTER = new Size(612.0f, 792.0f);

    static {
        new Size(709.0f, 1001.0f);
        new Size(499.0f, 709.0f);
    }

    private Size pageSize;
    private EdgeInsets margins;
    private int rotation;
    private int thumbnailBarBackgroundColor;
    private ld documentSource;
    private final int pageIndex;
    private final Pattern pattern;
    private final ItemConfig item;
    private final ImageSource image;
    private final PageItems.ItemSpec itemSpec;

    /**
     * Package-visible entry used by Builder.build. It forwards every argument except the trailing
     * byte to the private constructor.
     */
    NewPage(Size size, EdgeInsets edgeInsets, int rotation,
            int thumbnailBarBackgroundColor, DocumentSource documentSource,
            int pageIndex, Pattern pattern, ImageSource image, ItemConfig item,
            PageItems.ItemSpec itemSpec, byte b) {
        this(size, edgeInsets, rotation, thumbnailBarBackgroundColor, documentSource, pageIndex, pattern, image, item, itemSpec);
    }

    private NewPage(Size size, EdgeInsets edgeInsets, int rotation,
            int thumbnailBarBackgroundColor, DocumentSource documentSource,
            int pageIndex, Pattern pattern, ImageSource image, ItemConfig item,
            PageItems.ItemSpec itemSpec) {
        this.pageSize = size;
        this.margins = edgeInsets;
        this.rotation = rotation;
        this.thumbnailBarBackgroundColor = thumbnailBarBackgroundColor;
        // The cast means a non-null source must be an ld, or it throws ClassCastException. A null
        // source stays null and makes toNativeConfiguration build a pattern or empty page.
        this.documentSource = (ld) documentSource;
        this.pageIndex = pageIndex;
        this.pattern = pattern;
        this.item = item;
        this.image = image;
        this.itemSpec = itemSpec;
    }

    public static Builder forPattern(Size size, Pattern pattern) {
        ik.a(size, "pageSize");
        ik.a(pattern, "pattern");
        return new Builder(size, pattern, (byte) 0);
    }

    public static Builder forPageSize(Size size) {
        ik.a(size, "pageSize");
        return new Builder(size, Pattern.DEFAULT, (byte) 0);
    }

    /**
     * The page size is not passed in. The Builder reads it from
     * documentSource.getPageSize(pageIndex).
     */
    public static Builder forDocument(DocumentSource documentSource, int pageIndex) {
        ik.a(documentSource, "sourceDocument");
        return new Builder(documentSource, pageIndex, (byte) 0);
    }

    /**
     * The page kind is chosen in a fixed order: an external document page wins whenever a source
     * is set, then a tiled page if the pattern carries data, otherwise an empty page. For a
     * forPageSize builder, whether the page is tiled therefore depends on whether Pattern.DEFAULT
     * has data.
     */
    public final NativeNewPageConfiguration toNativeConfiguration() {
        NativeNewPageConfiguration nativeNewPageConfiguration;
        if (documentSource != null) {
            NativeDocument nativeDocument = documentSource.i();
            nativeNewPageConfiguration = NativeNewPageConfiguration.createExternalDocumentPage(nativeDocument, pageIndex, rotation, margins);
        } else if (pattern != null && pattern.data != null) {
            // A color of 0 is passed as null, meaning no background color. A value of 0 itself can
            // never be requested.
            nativeNewPageConfiguration = NativeNewPageConfiguration.createTiledPatternPage(pageSize, rotation, thumbnailBarBackgroundColor == 0 ? null : thumbnailBarBackgroundColor, margins, b6.createNativeDataDescriptor(pattern.data));
        } else {
            nativeNewPageConfiguration = NativeNewPageConfiguration.createEmptyPage(pageSize, rotation, thumbnailBarBackgroundColor == 0 ? null : thumbnailBarBackgroundColor, margins);
        }
        if (image != null) {
            try {
                Matrix matrix = new Matrix();
                Pair<NativeImage, Size> fromBitmap = null;
                NativeItemRelativePosition nativeRelativePosition = null;
                // A bitmap is preferred over a uri. If neither is set, or the factory returns
                // null, the IOException below is raised.
                if (image.bitmap != null) {
                    fromBitmap = NativeImageFactory.fromBitmap(image.bitmap, 0);
                } else if (image.uri != null) {
                    fromBitmap = NativeImageFactory.fromUri(image.context, image.uri);
                }
                if (fromBitmap == null) {
                    throw new IOException("Couldn't open passed image.");
                }
                if (image.targetRect != null) {
                    Size size = fromBitmap.second;
                    RectF rectF = new RectF(0.0f, 0.0f, size.width, size.height);
                    RectF rectF2 = image.targetRect;
                    // Target rectangle with top and bottom swapped, so the image is flipped vertically.
                    matrix.setRectToRect(rectF, new RectF(rectF2.left, rectF2.bottom, rectF2.right, rectF2.top), Matrix.ScaleToFit.FILL);
                } else {
                    // The image's position enum is mapped by ordinal, so both enums must list
                    // their constants in the same order. In this branch the matrix stays the
                    // identity it was created as.
                    nativeRelativePosition = NativeItemRelativePosition.values()[image.position.ordinal()];
                }
                // With a targetRect the relative position stays null, so the matrix alone places
                // the image. The z position is always mapped by ordinal.
                nativeNewPageConfiguration.setItem(new NativeItemConfiguration(fromBitmap.first, null, null, nativeRelativePosition, NativeItemZPosition.values()[image.zPosition.ordinal()], matrix));
            } catch (IOException e) {
                // Any IOException from opening the image is rethrown as PdfProcessorException
                // carrying only the message.
                throw new PdfProcessorException(e.getMessage());
            }
        } else if (item != null) {
            NativeDataDescriptor nativeCreateNativeDataDescriptor = item.createDescriptor();
            // A null position is passed through as null, letting the item's matrix decide
            // placement.
            NativeItemRelativePosition nativeRelativePosition2 = item.position == null ? null : NativeItemRelativePosition.values()[item.position.ordinal()];
            int i = item.index;
            nativeNewPageConfiguration.setItem(new NativeItemConfiguration(null, nativeCreateNativeDataDescriptor, i, nativeRelativePosition2, NativeItemZPosition.values()[item.zPosition.ordinal()], item.matrix));
        } else if (itemSpec != null) {
            // The item spec builds its own native item configuration.
            nativeNewPageConfiguration.setItem(itemSpec.toItem());
        }
        return nativeNewPageConfiguration;
    }

    @Override
    public final String toString() {
        // Only the page geometry and color appear here. The source, pattern and any attached item
        // are left out.
        return "NewPage{pageSize=" + pageSize + ", margins=" + margins + ", rotation=" + rotation + ", thumbnailBarBackgroundColor=" + this.thumbnailBarBackgroundColor + '}';
    }

    /**
     * Each build call creates a new NewPage from the builder's current values, so one builder can
     * produce several pages.
     */
    public static final class Builder {
        /**
         * Set directly by callers. Left at 0, it produces no background color in the native
         * configuration.
         */
        public int thumbnailBarBackgroundColor;
        public int rotation;
        private final int pageIndex;
        private PageItems.ItemSpec itemSpec;
        private ImageSource image;
        private ItemConfig item;
        private final DocumentSource documentSource;
        private final Pattern pattern;
        private final Size pageSize;
        private EdgeInsets margins;

        Builder(DocumentSource documentSource, int i, byte b) {
            this(documentSource, i);
        }

        Builder(Size size, Pattern pattern, byte b) {
            this(size, pattern);
        }

        private Builder(Size size, Pattern pattern) {
            // Margins start as a fresh EdgeInsets and rotation as 0 for both kinds of builder.
            this.margins = new EdgeInsets();
            this.rotation = 0;
            this.documentSource = null;
            this.pageIndex = 0;
            this.pageSize = size;
            this.pattern = pattern;
        }

        private Builder(DocumentSource documentSource, int i) {
            this.margins = new EdgeInsets();
            this.rotation = 0;
            this.documentSource = documentSource;
            this.pageIndex = i;
            // The page size is fixed by the source page at construction, so it cannot be changed
            // afterwards.
            this.pageSize = documentSource.getPageSize(i);
            this.pattern = null;
        }

        public final NewPage build() {
            return new NewPage(this.pageSize, this.margins, this.rotation, this.thumbnailBarBackgroundColor, this.documentSource, this.pageIndex, this.pattern, this.image, this.item, this.itemSpec, (byte) 0);
        }

    }
}
