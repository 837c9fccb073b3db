/*
 * Builds an inspector picker with one item per supported line end type. Each item is previewed by
 * a 2dp line in the theme colour, with the type drawn at only the start or only the end. Picking
 * an item passes the chosen type and this view to the listener.
 */
package o;

import android.content.Context;
import android.util.TypedValue;

import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.internal.ne;
import com.pspdfkit.internal.pk;
import com.pspdfkit.internal.views.inspector.views.a;

import java.util.ArrayList;
import java.util.List;

public class LineEndTypeView extends a {

  /**
   * May be null, and then picks are ignored.
   */
  private Listener listener;

  public LineEndTypeView(Context context, String title, List<LineEndType> lineEndTypes,
      final LineEndType lineEndType, final boolean isStart, Listener listener) {
    super(context, title, createItems(context, lineEndTypes, isStart), lineEndType);
    this.listener = listener;
  }

  private static List<a.b<LineEndType>> createItems(Context context,
      List<LineEndType> supportedLineEnds, boolean isStart) {
    List<a.b<LineEndType>> items = new ArrayList<>();

    final pk pdfTheme = pk.a(context);
    // 2dp in pixels, truncated by the cast; for example, a density of 3 gives 6.
    final int thickness =
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.getResources().getDisplayMetrics());
    final int lineColor = pdfTheme.a();

    for (LineEndType lineEndType : supportedLineEnds) {
      // Since we're only drawing the given line end type at start or end, we have to set
      // the other to NONE.
      final LineEndType startLineEndType = isStart ? lineEndType : LineEndType.NONE;
      final LineEndType endLineEndType = !isStart ? lineEndType : LineEndType.NONE;

      final ne drawable = new ne(context, lineColor, (float) thickness, LineStyles.DEFAULT, startLineEndType, endLineEndType);
      // Pairs the preview with its type value, which onItemPicked later receives.
      items.add(new a.b<>(drawable, lineEndType));
    }
    return items;
  }

  @Override public void onItemPicked(Object item) {
    // The cast holds because createItems stores only LineEndType values.
    LineEndType lineEndType = (LineEndType) item;
    Listener listener = this.listener;
    if (listener != null) listener.onLineEndTypePicked(this, lineEndType);
  }

  public interface Listener {
    void onLineEndTypePicked(LineEndTypeView lineEndTypeView, LineEndType lineEndType);
  }
}
