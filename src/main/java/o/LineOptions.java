/*
 * Holds the options for a line annotation and stores its two end points under property key 100 as
 * a one-element list that wraps a two-point list. The constructor and setPoints write that
 * structure. getPointPair reads it back as copies and falls back to zeroed points when the list is
 * missing or short. getPoints turns that pair into a two-element list.
 */
package o;

import android.graphics.PointF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.internal.ik;
import com.pspdfkit.internal.q1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineOptions extends BaseLineOptions {
    @Override
    public final AnnotationType getType() {
        return AnnotationType.LINE;
    }

    // Wraps the two points into the nested list stored under property key 100.
    static List<List<PointF>> toPointLists(PointF pointF, PointF pointF2) {
        // The outer list holds a single path, and the inner list holds point1 then point2, the
        // order getPointPair reads back.
        ArrayList arrayList = new ArrayList(1);
        ArrayList arrayList2 = new ArrayList(2);
        arrayList2.add(pointF);
        arrayList2.add(pointF2);
        arrayList.add(arrayList2);
        return arrayList;
    }

    public LineOptions(int i, PointF pointF, PointF pointF2) {
        super(i);
        ik.a(pointF, "point1");
        ik.a(pointF2, "point2");
        properties.a(100, toPointLists(pointF, pointF2));
    }

    public LineOptions(q1 annotationProperties, boolean z) {
        super(annotationProperties, z);
    }

    @Override
    final AnnotationOptions copy() {
        // The copy is built from this annotation's properties and flagged true, and prepareForCopy
        // then runs on the copy, not on this object.
        LineOptions lineOptions = new LineOptions(new q1(annotationInternal.getProperties()), true);
        lineOptions.annotationInternal.prepareForCopy();
        return lineOptions;
    }

    @Override
    public final Pair2<LineEndType, LineEndType> getLineEnds() {
        return super.getLineEnds();
    }

    public final void setPoints(PointF pointF, PointF pointF2) {
        ik.a(pointF, "point1", "Points may not be null.");
        ik.a(pointF2, "point2", "Points may not be null.");
        properties.a(100, toPointLists(pointF, pointF2));
        // Storing the points does not sync them by itself, so this call follows the property
        // write.
        annotationInternal.synchronizeToNativeObjectIfAttached(true, true);
    }

    public final Pair2<PointF, PointF> getPointPair() {
        List list = (List) properties.a(100, ArrayList.class);
        // A missing or empty list yields two (0,0) points instead of null, so callers always get a
        // pair.
        if (list == null || list.size() == 0) {
            return new Pair2<>(new PointF(), new PointF());
        }
        List list2 = (List) list.get(0);
        // An inner list with fewer than two points also falls back to (0,0), and points past the
        // second are ignored.
        if (list2.size() < 2) {
            return new Pair2<>(new PointF(), new PointF());
        }
        // New PointF objects are built from x and y, so callers can change the result without
        // altering the stored points.
        return new Pair2<>(new PointF(((PointF) list2.get(0)).x, ((PointF) list2.get(0)).y), new PointF(((PointF) list2.get(1)).x, ((PointF) list2.get(1)).y));
    }

    @Override
    final List<PointF> getPoints() {
        Pair2<PointF, PointF> pointPair = getPointPair();
        // Arrays.asList gives a fixed-size list in point1, point2 order.
        return Arrays.asList(pointPair.first, pointPair.second);
    }

    @Override
    public final void setLineEnds(LineEndType lineEndType, LineEndType lineEndType2) {
        super.setLineEnds(lineEndType, lineEndType2);
    }
}
