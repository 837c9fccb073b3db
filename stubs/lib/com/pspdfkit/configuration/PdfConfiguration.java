/*
 * Stand-in for the PDF SDK's PdfConfiguration (the SDK is not served by any registry here); only the members the
 * app calls. The viewer's settings, handed to the viewer fragment in its arguments. The app fills the builder's fields by the names below.
 */
package com.pspdfkit.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.configuration.page.PageScrollDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * Viewer settings are held as final fields, filled from the builder's public fields, with its
 * three booleans packed into one array in a fixed order. The parcel carries enums by ordinal and
 * annotation types by name, and reads them back in the order written. Unlike the SDK's builder,
 * which uses chained setter methods, settings here are plain fields.
 */
public class PdfConfiguration implements Parcelable {
    public final PageScrollDirection scrollDirection;
    public final PageLayoutMode layoutMode;
    public final PageFitMode fitMode;
    public final List<AnnotationType> editableAnnotationTypes;
    private final boolean[] flags;

    PdfConfiguration(PageScrollDirection scrollDirection, PageLayoutMode layoutMode, PageFitMode fitMode,
            List<AnnotationType> editableAnnotationTypes, boolean[] flags) {
        this.scrollDirection = scrollDirection;
        this.layoutMode = layoutMode;
        this.fitMode = fitMode;
        this.editableAnnotationTypes = editableAnnotationTypes;
        this.flags = flags;
    }

    public static class Builder {
        public PageScrollDirection scrollDirection = PageScrollDirection.HORIZONTAL;
        public PageLayoutMode layoutMode = PageLayoutMode.AUTO;
        public PageFitMode fitMode = PageFitMode.FIT_TO_WIDTH;
        public List<AnnotationType> editableAnnotationTypes = new ArrayList<>();
        public boolean read = true;
        public boolean RatingCompat = false;
        public boolean RemoteActionCompatParcelizer = true;

        public PdfConfiguration build() {
            return new PdfConfiguration(scrollDirection, layoutMode,
                    fitMode, new ArrayList<>(editableAnnotationTypes),
                    new boolean[]{read, RatingCompat, RemoteActionCompatParcelizer});
        }
    }

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel out, int flags) {
        out.writeInt(scrollDirection.ordinal());
        out.writeInt(layoutMode.ordinal());
        out.writeInt(fitMode.ordinal());
        List<String> types = new ArrayList<>();
        for (AnnotationType t : editableAnnotationTypes) types.add(t.name());
        out.writeStringList(types);
        out.writeBooleanArray(this.flags);
    }

    public static final Creator<PdfConfiguration> CREATOR = new Creator<PdfConfiguration>() {
        @Override public PdfConfiguration createFromParcel(Parcel in) {
            PageScrollDirection scroll = PageScrollDirection.values()[in.readInt()];
            PageLayoutMode layout = PageLayoutMode.values()[in.readInt()];
            PageFitMode fit = PageFitMode.values()[in.readInt()];
            List<AnnotationType> types = new ArrayList<>();
            for (String name : in.createStringArrayList()) types.add(AnnotationType.valueOf(name));
            return new PdfConfiguration(scroll, layout, fit, types, in.createBooleanArray());
        }

        @Override public PdfConfiguration[] newArray(int size) { return new PdfConfiguration[size]; }
    };
}
