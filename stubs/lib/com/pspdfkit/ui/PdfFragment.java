/*
 * Stand-in for the PDF SDK's PdfFragment (the SDK is not served by any registry here); only the members the
 * app calls. The viewer: it opens its document source, shows one page at a time (drawn by the framework's PdfRenderer, with the annotations and the drawable providers over it), tells its document listeners, and runs the annotation creation, annotation editing and text selection modes (a tap with a tool adds a note or highlights the text under it; a tap on an annotation selects it; a long press selects the text under it).
 */
package com.pspdfkit.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.pdf.content.PdfPageTextContent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.HighlightAnnotation;
import com.pspdfkit.annotations.NoteAnnotation;
import com.pspdfkit.document.DocumentSource;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.listeners.DocumentListener;
import com.pspdfkit.preferences.PSPDFKitPreferences;
import com.pspdfkit.ui.drawable.PdfDrawableProvider;
import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController;
import com.pspdfkit.ui.special_mode.controller.AnnotationEditingController;
import com.pspdfkit.ui.special_mode.controller.TextSelectionController;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager;
import com.pspdfkit.ui.special_mode.manager.TextSelectionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows one page at a time as a bitmap. The document opens only after the view is posted; page 0
 * is then drawn and document listeners are told. drawPage repaints the page, its annotations and
 * the drawable providers after page changes, annotation changes and the end of editing. Taps and
 * long presses turn screen points into PDF points (origin lower left) using the scale and
 * pageHeight from the last draw. A tap or long press then adds a note or highlight, selects an
 * annotation for editing, or selects text. Entering any of these modes first ends the active one.
 * Unlike the SDK's viewer, this one neither scrolls between pages nor zooms, so onDocumentZoomed
 * is never called.
 */
public class PdfFragment extends Fragment {
    private DocumentSource source;
    private PdfDocument document;
    private int pageIndex;
    private float scale = 1f;
    private float pageHeight;
    private ImageView pageView;
    private final List<DocumentListener> documentListeners = new ArrayList<>();
    private final List<PdfDrawableProvider> drawableProviders = new ArrayList<>();
    private final List<AnnotationManager.OnAnnotationCreationModeChangeListener> creationListeners = new ArrayList<>();
    private final List<AnnotationManager.OnAnnotationEditingModeChangeListener> editingListeners = new ArrayList<>();
    private final List<TextSelectionManager.OnTextSelectionModeChangeListener> selectionListeners = new ArrayList<>();
    private Creation creation;
    private Editing editing;
    private Selection selection;

    public void setCustomPdfSource(DocumentSource source) {
        this.source = source;
    }

    public PdfDocument getDocument() {
        return document;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        pageView = new ImageView(inflater.getContext());
        pageView.setScaleType(ImageView.ScaleType.FIT_START);
        GestureDetector gestures = new GestureDetector(inflater.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onDown(MotionEvent e) { return true; }

            @Override public boolean onSingleTapUp(MotionEvent e) {
                onTap(e);
                return true;
            }

            @Override public void onLongPress(MotionEvent e) {
                selectTextAt(toPage(e));
            }
        });
        pageView.setOnTouchListener((v, e) -> gestures.onTouchEvent(e));
        root.addView(pageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    /** The document opens once the view and its owner's views and listeners are in place. */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.post(this::openDocument);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        if (document != null) document.close();
        document = null;
    }

    private void openDocument() {
        if (document != null || source == null || getContext() == null) return;
        try {
            // Unlike the SDK, which loads documents in the background, this stub opens and parses
            // the file on the main thread inside the posted runnable.
            document = new PdfDocument(source.getDataProvider().open(requireContext()));
        } catch (Exception e) {
            for (DocumentListener l : listeners()) l.onDocumentLoadFailed(e);
            return;
        }
        for (DocumentListener l : listeners()) l.onDocumentLoaded(document);
        setPageIndex(0);
    }

    public void setPageIndex(int index) {
        if (document == null || index < 0 || index >= document.getPageCount()) return;
        pageIndex = index;
        drawPage();
        for (DocumentListener l : listeners()) l.onPageChanged(document, index);
    }

    /** Moves to the page; the stand-in shows whole pages, so the rectangle is on screen with it. */
    public void scrollTo(RectF rect, int index, long duration, boolean zoom) {
        // Unlike the SDK, which scrolls to the rectangle and can zoom onto it with an animation of
        // the given duration, this stub ignores rect, duration and zoom and only switches the
        // page. An out-of-range index does nothing.
        setPageIndex(index);
    }

    private void drawPage() {
        if (pageView == null || document == null) return;
        int width = Math.max(pageView.getWidth(), 320);
        Bitmap bitmap = document.renderPage(pageIndex, width).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        scale = width / (float) document.getPageWidth(pageIndex);
        pageHeight = bitmap.getHeight() / scale;
        Paint paint = new Paint();
        for (Annotation a : document.getAnnotationProvider().getAnnotations(pageIndex)) {
            paint.setColor(a.getColor() != 0 ? (a.getColor() & 0x00FFFFFF) | 0x80000000 : 0x80FFFF00);
            if (editing != null && a == editing.selected) paint.setColor(0x800000FF);
            RectF box = a.getBoundingBox(null);
            canvas.drawRect(box.left * scale, (pageHeight - box.top) * scale, box.right * scale, (pageHeight - box.bottom) * scale, paint);
        }
        for (PdfDrawableProvider p : new ArrayList<>(drawableProviders)) p.draw(canvas, pageIndex, scale, pageHeight);
        pageView.setImageBitmap(bitmap);
    }

    public void notifyAnnotationHasChanged(Annotation annotation) {
        if (annotation == null || annotation.getPageIndex() == pageIndex) drawPage();
        if (document != null && annotation != null) {
            for (DocumentListener l : listeners()) l.onPageUpdated(document, annotation.getPageIndex());
        }
    }

    /** A point of the page in PDF coordinates (origin at the lower left). */
    private PointF toPage(MotionEvent e) {
        return new PointF(e.getX() / scale, pageHeight - e.getY() / scale);
    }

    private void onTap(MotionEvent e) {
        if (document == null) return;
        PointF point = toPage(e);
        if (creation != null && creation.tool != null) {
            addAnnotationAt(creation.tool, point);
            return;
        }
        Annotation hit = null;
        for (Annotation a : document.getAnnotationProvider().getAnnotations(pageIndex)) {
            RectF box = a.getBoundingBox(null);
            if (point.x >= box.left && point.x <= box.right && point.y >= box.bottom && point.y <= box.top) hit = a;
        }
        for (DocumentListener l : listeners()) {
            if (l.onPageClick(document, pageIndex, e, point, hit)) return;
        }
        if (hit != null && creation == null) {
            exitCurrentlyActiveMode();
            editing = new Editing(hit);
            for (AnnotationManager.OnAnnotationEditingModeChangeListener l : new ArrayList<>(editingListeners)) l.onEnterAnnotationEditingMode(editing);
            drawPage();
        }
    }

    private void addAnnotationAt(AnnotationType tool, PointF point) {
        Annotation annotation;
        if (tool == AnnotationType.NOTE) {
            annotation = new NoteAnnotation(pageIndex, new RectF(point.x, point.y + 30f, point.x + 30f, point.y), "", "Note");
        } else {
            List<RectF> rects = textRectsAt(point);
            if (rects.isEmpty()) return;
            annotation = new HighlightAnnotation(pageIndex, rects);
        }
        add(annotation);
    }

    private void add(Annotation annotation) {
        annotation.setCreator(PSPDFKitPreferences.get(requireContext()).getAnnotationCreator(null));
        annotation.setColor(Color.YELLOW);
        document.getAnnotationProvider().addAnnotationToPage(annotation);
        notifyAnnotationHasChanged(annotation);
    }

    /** The rectangles (in PDF coordinates) of the text run under the point. */
    private List<RectF> textRectsAt(PointF point) {
        for (PdfPageTextContent text : document.getTextContents(pageIndex)) {
            List<RectF> rects = new ArrayList<>();
            boolean under = false;
            for (RectF r : text.getBounds()) {
                RectF pdf = new RectF(r.left, pageHeight - r.top, r.right, pageHeight - r.bottom);
                rects.add(pdf);
                under |= point.x >= pdf.left && point.x <= pdf.right && point.y <= pdf.top && point.y >= pdf.bottom;
            }
            if (under) return rects;
        }
        return Collections.emptyList();
    }

    private void selectTextAt(PointF point) {
        if (document == null || creation != null) return;
        for (PdfPageTextContent text : document.getTextContents(pageIndex)) {
            List<RectF> rects = new ArrayList<>();
            for (RectF r : text.getBounds()) rects.add(new RectF(r.left, pageHeight - r.top, r.right, pageHeight - r.bottom));
            for (RectF r : rects) {
                if (point.x >= r.left && point.x <= r.right && point.y <= r.top && point.y >= r.bottom) {
                    exitCurrentlyActiveMode();
                    selection = new Selection(text.getText(), rects);
                    for (TextSelectionManager.OnTextSelectionModeChangeListener l : new ArrayList<>(selectionListeners)) l.onEnterTextSelectionMode(selection);
                    return;
                }
            }
        }
    }

    public void enterAnnotationCreationMode() {
        exitCurrentlyActiveMode();
        creation = new Creation();
        for (AnnotationManager.OnAnnotationCreationModeChangeListener l : new ArrayList<>(creationListeners)) l.onEnterAnnotationCreationMode(creation);
    }

    public void exitCurrentlyActiveMode() {
        if (creation != null) {
            Creation ended = creation;
            creation = null;
            for (AnnotationManager.OnAnnotationCreationModeChangeListener l : new ArrayList<>(creationListeners)) l.onExitAnnotationCreationMode(ended);
        }
        if (editing != null) {
            Editing ended = editing;
            editing = null;
            for (AnnotationManager.OnAnnotationEditingModeChangeListener l : new ArrayList<>(editingListeners)) l.onExitAnnotationEditingMode(ended);
            drawPage();
        }
        if (selection != null) {
            Selection ended = selection;
            selection = null;
            for (TextSelectionManager.OnTextSelectionModeChangeListener l : new ArrayList<>(selectionListeners)) l.onExitTextSelectionMode(ended);
        }
    }

    private List<DocumentListener> listeners() {
        return new ArrayList<>(documentListeners);
    }

    public void addDocumentListener(DocumentListener listener) { documentListeners.add(listener); }

    public void removeDocumentListener(DocumentListener listener) { documentListeners.remove(listener); }

    public void addDrawableProvider(PdfDrawableProvider provider) { drawableProviders.add(provider); }

    public void removeDrawableProvider(PdfDrawableProvider provider) { drawableProviders.remove(provider); }

    public void addOnAnnotationCreationModeChangeListener(AnnotationManager.OnAnnotationCreationModeChangeListener l) { creationListeners.add(l); }

    public void removeOnAnnotationCreationModeChangeListener(AnnotationManager.OnAnnotationCreationModeChangeListener l) { creationListeners.remove(l); }

    public void addOnAnnotationEditingModeChangeListener(AnnotationManager.OnAnnotationEditingModeChangeListener l) { editingListeners.add(l); }

    public void removeOnAnnotationEditingModeChangeListener(AnnotationManager.OnAnnotationEditingModeChangeListener l) { editingListeners.remove(l); }

    public void addOnTextSelectionModeChangeListener(TextSelectionManager.OnTextSelectionModeChangeListener l) { selectionListeners.add(l); }

    public void removeOnTextSelectionModeChangeListener(TextSelectionManager.OnTextSelectionModeChangeListener l) { selectionListeners.remove(l); }

    private final class Creation implements AnnotationCreationController {
        AnnotationType tool;

        @Override public AnnotationType getActiveAnnotationTool() { return tool; }

        @Override public void changeAnnotationCreationMode(AnnotationType newTool) {
            tool = newTool;
            for (AnnotationManager.OnAnnotationCreationModeChangeListener l : new ArrayList<>(creationListeners)) l.onChangeAnnotationCreationMode(this);
        }

        @Override public void exit() { exitCurrentlyActiveMode(); }
    }

    private final class Editing implements AnnotationEditingController {
        Annotation selected;

        Editing(Annotation selected) { this.selected = selected; }

        @Override public Annotation getCurrentlySelectedAnnotation() { return selected; }

        @Override public void deleteCurrentlySelectedAnnotation() {
            if (selected == null) return;
            document.getAnnotationProvider().removeAnnotationFromPage(selected);
            Annotation removed = selected;
            selected = null;
            notifyAnnotationHasChanged(removed);
            for (AnnotationManager.OnAnnotationEditingModeChangeListener l : new ArrayList<>(editingListeners)) l.onChangeAnnotationEditingMode(this);
        }

        @Override public void exit() { exitCurrentlyActiveMode(); }
    }

    private final class Selection implements TextSelectionController {
        final String text;
        final List<RectF> rects;

        Selection(String text, List<RectF> rects) {
            this.text = text;
            this.rects = rects;
        }

        @Override public String getSelectedText() { return text; }

        @Override public void highlightSelectedText() {
            add(new HighlightAnnotation(pageIndex, rects));
            exitCurrentlyActiveMode();
        }

        @Override public void exit() { exitCurrentlyActiveMode(); }
    }
}
