/*
 * Feeds page thumbnails of a document into a RecyclerView, one item per page. onCreateViewHolder
 * builds a fixed-size FrameLayout around an ImageView. onBindViewHolder sets margins and gravity,
 * shows a placeholder drawable, then starts an RxJava chain: render the page, draw borders in
 * ThumbnailMapper on a worker scheduler, wrap the result for a fade-in, and hand it to
 * ThumbnailBitmapConsumer on the main thread. Sizes and stroke ratios come from thumbnailStyle
 * through updatePaints. A page-index tag set during binding is what the holder's click handler
 * reports to PageSelectionListener.
 */
package o;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.PageBinding;
import com.pspdfkit.internal.am;
import com.pspdfkit.internal.b4;
import com.pspdfkit.internal.em;
import com.pspdfkit.internal.ge;
import com.pspdfkit.internal.km;
import com.pspdfkit.internal.l6;
import com.pspdfkit.internal.la;
import com.pspdfkit.internal.ld;
import com.pspdfkit.internal.n8;
import com.pspdfkit.internal.p5;
import com.pspdfkit.internal.t;
import com.pspdfkit.internal.ti;
import com.pspdfkit.internal.uf;
import com.pspdfkit.utils.PdfLog;
import com.pspdfkit.utils.Size;
import com.prirero.reraa17.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.operators.single.SingleObserveOn;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ThumbnailGridAdapter extends RecyclerView.Adapter {
    /**
     * Each provider is asked for annotations on every bind, and each non-empty list it returns
     * joins that page's render request.
     */
    public final List<BaseAnnotationTask> annotationProviders;
    private final ArrayList<AnnotationType> annotationTypes;
    /**
     * Stroke width of the highlight paint, truncated to int, added on each side of the item size
     * in onCreateViewHolder.
     */
    private final int borderWidth;
    private float cornerRatio;
    private final int defaultColor;
    public final ld document;
    private final boolean doublePage;
    private final PageRenderSettings layoutInfo;
    private final Context context;
    private final boolean invertColors;
    public boolean includeAnnotations;
    private final PageSelectionListener listener;
    private final Paint normalPaint;
    private final Paint highlightPaint;
    private final Paint maskPaint;
    private final int pageSpacing;
    /**
     * Read once from l6.a. When true, margins and gravity pair neighbouring pages, isSelected maps
     * positions onto pairs, and ThumbnailMapper crops its output.
     */
    private final boolean reverseOrder;
    final boolean rightBinding;
    /**
     * Compared against in isSelected at bind time, so a change shows only on holders bound
     * afterwards.
     */
    public int selectedPage;
    /**
     * Paint widths divided by thumbnail area in updatePaints. ThumbnailMapper multiplies them by
     * each rendered bitmap's area to get pixel sizes.
     */
    private float strokeRatio;
    private int thumbnailHeight;
    private int thumbnailWidth;
    private float highlightRatio;
    public final km thumbnailStyle;

    static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Handle of the render started by the last bind. It is passed to em.a when the holder is
         * bound again.
         */
        private Disposable disposable;
        private final FrameLayout container;
        private final ImageView imageView;
        private final PageSelectionListener listener;

        ThumbnailViewHolder(FrameLayout frameLayout, ImageView imageView, PageSelectionListener pageSelectionListener) {
            super(frameLayout);
            this.container = frameLayout;
            this.imageView = imageView;
            this.imageView.setOnClickListener(this);
            this.listener = pageSelectionListener;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            // The tag is null when binding started no render, so clicks on such items report
            // nothing.
            if (imageView.getTag(R.id.pspdf__tag_key_page_index) != null) {
                listener.onPageSelected(((Integer) imageView.getTag(R.id.pspdf__tag_key_page_index)).intValue());
            }
        }
    }

    public interface PageSelectionListener {
        void onPageSelected(int i);
    }

    static final class ThumbnailMapper implements KeySelector {
        private final Paint strokePaint;
        private final Paint highlightPaint;
        private final Paint maskPaint;
        private final Bitmap maskBitmap;
        private final PagedDocument document;
        private final int pageIndex;
        private final float strokeRatio;
        private final float highlightRatio;
        private final float cornerRatio;
        private final boolean cropped;
        private final boolean rounded;
        private final boolean doublePage;
        private final boolean rightBinding;

        ThumbnailMapper(Paint paint, Paint paint2, Paint paint3, boolean z, Bitmap bitmap, float f, float f2, float f3, int i, PagedDocument document, boolean z2, boolean z3, boolean z4) {
            this.strokePaint = paint;
            this.highlightPaint = paint2;
            this.maskPaint = paint3;
            this.rounded = z;
            this.maskBitmap = bitmap;
            this.strokeRatio = f;
            this.highlightRatio = f2;
            this.cornerRatio = f3;
            this.pageIndex = i;
            this.document = document;
            this.cropped = z2;
            this.doublePage = z3;
            this.rightBinding = z4;
        }

        @Override
        public final Object apply(Object obj) throws Exception {
            Bitmap bitmap = (Bitmap) obj;
            // This is pixel area, not height. The ratios were stored per unit of thumbnail area,
            // so multiplying scales them by rendered area. Example: thumbnail 100×150 (15000),
            // highlight stroke 4, rendered 80×150 (12000): i=(int)(4*12000/15000)=3, i2=1,
            // corner=(int)(15*12000/15000)=12.
            float h = (bitmap.getHeight() * bitmap.getWidth());
            int i = (int) (this.strokeRatio * h);
            // Half the outer stroke. The page is inset by this on every side, and it is also the
            // width cropped from one edge below.
            int i2 = (int) (i * 0.5d);
            int i3 = (int) (this.highlightRatio * h);
            int i4 = (int) (h * this.cornerRatio);
            // Drawing goes into the output bitmap requested in onBindViewHolder with the same
            // dimensions as the render bitmap.
            Canvas canvas = new Canvas(this.maskBitmap);
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            Rect rect2 = new Rect(i2, i2, bitmap.getWidth() - i2, bitmap.getHeight() - i2);
            RectF rectF2 = new RectF(rect2);
            // rounded receives isSelected(i) from onBindViewHolder, so only the selected page gets
            // the filled rounded backing and the highlight outline.
            if (this.rounded) {
                float f = i4;
                canvas.drawRoundRect(rectF, f, f, this.maskPaint);
            }
            // Scales the whole page into rect2, which is smaller by i2 per side, leaving room for
            // the outer outline.
            canvas.drawBitmap(bitmap, rect, rect2, this.maskPaint);
            // Copies the shared paints before setting widths, so the adapter's Paint objects keep
            // their own stroke widths for later binds.
            Paint paint = new Paint(this.strokePaint);
            paint.setStrokeWidth(i3);
            canvas.drawRect(rectF2, paint);
            if (this.rounded) {
                Paint paint2 = new Paint(this.highlightPaint);
                paint2.setStrokeWidth(i);
                float f2 = i4;
                canvas.drawRoundRect(rectF, f2, f2, paint2);
            }
            // Trim the inner border edge so that paired pages sit flush against each other
            if (this.cropped) {
                // No crop when ge.a with the page count holds, the same case onBindViewHolder
                // centres. With a null document ge.a is not consulted and the crop happens.
                if (this.document == null || !ge.a(this.pageIndex, this.doublePage, this.document.getPageCount())) {
                    // Matches the gravity chosen in onBindViewHolder. When ge.a with rightBinding
                    // holds, the image is end-aligned and the right i2 columns are dropped;
                    // otherwise the left i2 columns are dropped. Example: width 80 and i2=1 leave
                    // 79 columns.
                    return ge.a(this.pageIndex, this.doublePage, this.rightBinding) ? Bitmap.createBitmap(this.maskBitmap, 0, 0, this.maskBitmap.getWidth() - i2, this.maskBitmap.getHeight()) : Bitmap.createBitmap(this.maskBitmap, i2, 0, this.maskBitmap.getWidth() - i2, this.maskBitmap.getHeight());
                }
            }
            // Returned whole when cropping does not apply.
            return this.maskBitmap;
        }
    }

    /**
     * paint and paint2 are kept and recoloured by updatePaints, so the caller's objects are
     * mutated. paint2's stroke width also fixes borderWidth. num gives the initial selected page
     * (0 when null), and a null km is replaced by one built from the context.
     */
    public ThumbnailGridAdapter(Context context, ld ldVar, int i, Paint paint, Paint paint2, PdfConfiguration pdfConfiguration, PageSelectionListener pageSelectionListener, km kmVar, Integer num) {
        this.annotationProviders = new ArrayList();
        this.includeAnnotations = false;
        this.context = context;
        this.document = ldVar;
        this.pageSpacing = i;
        // Page colour and the inversion flag are copied from these settings once, here.
        this.layoutInfo = p5.c(pdfConfiguration, ldVar);
        this.defaultColor = this.layoutInfo.pageColor;
        this.invertColors = this.layoutInfo.invertColors;
        this.annotationTypes = new ArrayList<>(pdfConfiguration.MediaDescriptionCompat());
        this.normalPaint = paint;
        this.highlightPaint = paint2;
        this.maskPaint = new Paint();
        this.maskPaint.setStyle(Paint.Style.FILL);
        this.maskPaint.setFilterBitmap(true);
        this.listener = pageSelectionListener;
        this.borderWidth = (int) paint2.getStrokeWidth();
        this.reverseOrder = l6.a(context, ldVar, pdfConfiguration);
        this.doublePage = pdfConfiguration.getLifecycle();
        if (kmVar == null) {
            kmVar = new km(context);
        }
        this.thumbnailStyle = kmVar;
        this.selectedPage = num != null ? num.intValue() : 0;
        this.rightBinding = ldVar.getPageBinding() == PageBinding.RIGHT_EDGE;
        // Runs last because it reads thumbnailStyle and both paints assigned above.
        updatePaints();
    }

    private boolean isSelected(int i) {
        // Map the position to the first page of its spread before comparing
        if (this.reverseOrder) {
            // Example without doublePage: odd position 5 becomes 4, and position 1 becomes 0
            // through the else branch. With doublePage: 0 stays 0, even position 4 becomes 3, and
            // odd position 3 stays 3.
            if (i != 0 && (i != 1 || this.doublePage)) {
                if (!(this.doublePage ^ (i % 2 == 0))) {
                    i = i - 1;
                }
            } else {
                i = 0;
            }
        }
        return i == this.selectedPage;
    }

    public final void updatePaints() {
        this.normalPaint.setColor(this.thumbnailStyle.a);
        this.highlightPaint.setColor(this.thumbnailStyle.b);
        km kmVar = this.thumbnailStyle;
        this.thumbnailWidth = kmVar.c;
        this.thumbnailHeight = kmVar.d;
        // Dividing by area gives ratios that ThumbnailMapper rescales for each rendered bitmap. 15
        // is the same corner radius passed to the placeholder drawable in onBindViewHolder.
        int i = this.thumbnailWidth * this.thumbnailHeight;
        this.strokeRatio = this.highlightPaint.getStrokeWidth() / i;
        this.highlightRatio = this.normalPaint.getStrokeWidth() / i;
        this.cornerRatio = 15.0f / i;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // Positions and page indexes are the same number throughout the adapter.
        return this.document.getPageCount();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
        // Hands the previous render handle of this recycled holder to em.a before a new render
        // starts.
        em.a(viewHolder.disposable);
        // Margins are reset on every bind because a recycled holder keeps those of its last
        // position. In this mode each page gets spacing on at most one side, so the two pages of a
        // pair touch.
        if (this.reverseOrder) {
            if (i == 0) {
                if (!ge.a(i, this.doublePage, this.document.getPageCount())) {
                    ((RecyclerView.LayoutParams) viewHolder.container.getLayoutParams()).setMargins(0, 0, 0, 0);
                } else {
                    ((RecyclerView.LayoutParams) viewHolder.container.getLayoutParams()).setMargins(0, 0, this.pageSpacing, 0);
                }
            } else if (i == this.document.getPageCount() - 1) {
                if (ge.a(i, this.doublePage, this.document.getPageCount())) {
                    ((RecyclerView.LayoutParams) viewHolder.container.getLayoutParams()).setMargins(this.pageSpacing, 0, 0, 0);
                } else {
                    ((RecyclerView.LayoutParams) viewHolder.container.getLayoutParams()).setMargins(0, 0, 0, 0);
                }
            } else if (ge.a(i, this.doublePage, this.rightBinding)) {
                ((RecyclerView.LayoutParams) viewHolder.container.getLayoutParams()).setMargins(this.pageSpacing, 0, 0, 0);
            } else {
                ((RecyclerView.LayoutParams) viewHolder.container.getLayoutParams()).setMargins(0, 0, this.pageSpacing, 0);
            }
        } else if (this.document.getPageCount() == 1) {
            ((RecyclerView.LayoutParams) viewHolder.container.getLayoutParams()).setMargins(0, 0, 0, 0);
        } else if (i == 0) {
            ((RecyclerView.LayoutParams) viewHolder.container.getLayoutParams()).setMargins(0, 0, this.pageSpacing, 0);
        } else if (i == this.document.getPageCount() - 1) {
            ((RecyclerView.LayoutParams) viewHolder.container.getLayoutParams()).setMargins(this.pageSpacing, 0, 0, 0);
        } else {
            ((RecyclerView.LayoutParams) viewHolder.container.getLayoutParams()).setMargins(this.pageSpacing, 0, this.pageSpacing, 0);
        }
        Size pageSize = this.document.getPageSize(i);
        boolean isSelected = isSelected(i);
        boolean z = false;
        boolean z2 = false;
        // The gravities are Gravity.CENTER, END|CENTER_VERTICAL and START|CENTER_VERTICAL. z and
        // z2 record the chosen side and go to the placeholder drawable.
        if (this.reverseOrder) {
            if (ge.a(i, this.doublePage, this.document.getPageCount())) {
                ((FrameLayout.LayoutParams) viewHolder.imageView.getLayoutParams()).gravity = 17;
            } else if (ge.a(i, this.doublePage, this.rightBinding)) {
                ((FrameLayout.LayoutParams) viewHolder.imageView.getLayoutParams()).gravity = 8388629;
                z2 = true;
            } else {
                ((FrameLayout.LayoutParams) viewHolder.imageView.getLayoutParams()).gravity = 8388627;
                z = true;
            }
        }
        // With inverted colours the placeholder colour is passed through n8.a first.
        int i2 = this.defaultColor;
        if (this.invertColors) {
            i2 = n8.a(this.defaultColor);
        }
        // The placeholder takes the page's size and uses the highlight paint when selected. It is
        // later given to FadeInMapper as the previous drawable.
        viewHolder.imageView.setImageDrawable(new am(i2, (int) pageSize.width, (int) pageSize.height, isSelected ? this.highlightPaint : this.normalPaint, this.highlightPaint, 15.0f, isSelected, z, z2));
        // Uses the 1-based page number.
        viewHolder.imageView.setContentDescription(this.context.getResources().getString(2132017683, Integer.valueOf(i + 1)));
        ImageView imageView = viewHolder.imageView;
        ld ldVar = this.document;
        Disposable disposable;
        // With no document or a zero thumbnail height nothing renders. The page-index tag is
        // cleared, which makes clicks on this item report nothing.
        if (ldVar != null && this.thumbnailHeight != 0) {
            Size pageSize2 = ldVar.getPageSize(i);
            double aspectRatio = (double) pageSize2.width / pageSize2.height;
            // Width follows the page aspect ratio at the fixed thumbnail height, at least 1 pixel.
            // Example: a 612×792 page at height 150 gives (int)(150*0.7727)=115.
            int max = Math.max((int) (this.thumbnailHeight * aspectRatio), 1);
            final long uptimeMillis = SystemClock.uptimeMillis();
            Drawable drawable = imageView.getDrawable();
            // The bitmap stored by this view's previous bind goes to uf.h().d. Then two bitmaps of
            // the same size are requested: one to render into and one for ThumbnailMapper's
            // output.
            uf.h().d((Bitmap) imageView.getTag(R.id.pspdf__tag_key_bitmap));
            final Bitmap renderBitmap = uf.h().a(max, this.thumbnailHeight);
            Bitmap outputBitmap = uf.h().a(max, this.thumbnailHeight);
            imageView.setTag(R.id.pspdf__tag_key_bitmap, renderBitmap);
            // Read by the holder's onClick.
            imageView.setTag(R.id.pspdf__tag_key_page_index, Integer.valueOf(i));
            b4.a builder = (la.b) ((la.b) ((la.b) ((la.b) ((la.b) new la.b(this.document, i).c(3))
                    .b(this.layoutInfo).b(renderBitmap.getWidth())).a(renderBitmap.getHeight())).a(Integer.valueOf(0)))
                    .a(this.annotationTypes);
            // Provider results are gathered for this page; null or empty lists add nothing.
            ArrayList arrayList = new ArrayList();
            if (this.document != null) {
                for (BaseAnnotationTask baseAnnotationTask : this.annotationProviders) {
                    List annotations = baseAnnotationTask.provideAnnotations(this.document, i);
                    if (annotations != null && !annotations.isEmpty()) {
                        arrayList.addAll(annotations);
                    }
                }
            }
            final la renderOptions = ((la.b) ((la.b) builder.a((List) arrayList)).a(this.includeAnnotations)).b();
            // The chain holds the view only weakly, so a pending render does not keep the view
            // reachable on its own.
            final WeakReference weakReference = new WeakReference(imageView);
            BaseSingle rawUtilType = ti.a(renderOptions);
            DefaultScheduler scheduler = ((t) uf.u()).a(5);
            NullChecks.requireNonNull(scheduler, "scheduler is null");
            // Results move to the scheduler from uf.u().a(5), so ThumbnailMapper's drawing runs
            // there rather than on the main thread.
            BaseSingle renderedSingle = AssemblyHooks.onAssembly(new SingleObserveOn(rawUtilType, scheduler));
            // isSelected(i) becomes the mapper's rounded flag and reverseOrder its cropped flag.
            ThumbnailMapper thumbnailMapper = new ThumbnailMapper(this.normalPaint, this.highlightPaint, this.maskPaint, isSelected(i), outputBitmap, this.strokeRatio, this.highlightRatio, this.cornerRatio, i, this.document, this.reverseOrder, this.doublePage, this.rightBinding);
            NullChecks.requireNonNull(thumbnailMapper, "mapper is null");
            BaseSingle mappedSingle = AssemblyHooks.onAssembly(new MappedSingle(renderedSingle, thumbnailMapper));
            // Given the bind time and the placeholder drawable, so the fade-in can start from what
            // is currently shown.
            final DataConstraints.FadeInMapper fadeInMapper = new DataConstraints.FadeInMapper(imageView.getResources(), true, uptimeMillis, drawable);
            NullChecks.requireNonNull(fadeInMapper, "mapper is null");
            BaseSingle drawableSingle = AssemblyHooks.onAssembly(new MappedSingle(mappedSingle, fadeInMapper));
            DefaultScheduler mainScheduler = AndroidSchedulers.mainThread();
            NullChecks.requireNonNull(mainScheduler, "scheduler is null");
            // The result switches to the main thread before the consumer touches the view.
            // Failures are only logged.
            disposable = AssemblyHooks.onAssembly(new SingleObserveOn(drawableSingle, mainScheduler))
                    .subscribe(new ThumbnailBitmapConsumer(this, weakReference, i),
                            throwable -> PdfLog.e("PSPDFKit.ThumbnailGrid", throwable, "Failed to render thumbnail image!"));
        } else {
            imageView.setTag(R.id.pspdf__tag_key_page_index, null);
            disposable = EmptyDisposable.INSTANCE;
        }
        // Kept on the holder so the next bind can hand it to em.a.
        viewHolder.disposable = disposable;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        FrameLayout frameLayout = new FrameLayout(this.context);
        // Item size is the thumbnail plus borderWidth on each side; <<1 doubles it. Example:
        // 100×150 with border 4 gives 108×158. These values are read at creation, so existing
        // holders keep their size after a later updatePaints.
        RecyclerView.LayoutParams recyclerLayoutParams = new RecyclerView.LayoutParams(this.thumbnailWidth + (this.borderWidth << 1), this.thumbnailHeight + (this.borderWidth << 1));
        recyclerLayoutParams.setMargins(this.pageSpacing, 0, this.pageSpacing, 0);
        frameLayout.setLayoutParams(recyclerLayoutParams);
        ImageView imageView = new ImageView(this.context);
        // Wrap-content width, match-parent height, centred. onBindViewHolder may change the
        // gravity.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -1);
        layoutParams.gravity = 17;
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(null);
        imageView.setPadding(0, 0, 0, 0);
        imageView.setLayoutDirection(0);
        frameLayout.addView(imageView);
        return new ThumbnailViewHolder(frameLayout, imageView, this.listener);
    }
}
