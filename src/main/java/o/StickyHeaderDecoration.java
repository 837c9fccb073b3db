/*
 * Draws group headers above RecyclerView items and keeps the current group's header pinned at the
 * top. The adapter maps each position to a header id, with -1 meaning no header. getItemOffsets
 * reserves space above the first item of each group, and onDrawOver paints each group's header
 * over that space. Both go through getHeader, which builds and caches one measured header per id.
 */
package o;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public final class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
   private StickyHeaderAdapter adapter;
   /**
    * Header holders keyed by header id; each is created, bound and measured once, then reused for
    * every position sharing that id.
    */
   public Map<Long, RecyclerView.ViewHolder> headerCache;
   private boolean overlayHeaders;

   public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
      this(adapter, (byte) 0);
   }

   private StickyHeaderDecoration(StickyHeaderAdapter adapter, byte unused) {
      this.adapter = adapter;
      this.headerCache = new HashMap<>();
      this.overlayHeaders = false;
   }

   @Override
   public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      int position = parent.getChildAdapterPosition(view);
      int headerHeight;
      // Only the first item of a header group reserves room for the header
      if (position != -1 && adapter.getHeaderId(position) != -1L
            && (position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position))) {
         headerHeight = getHeader(parent, position).itemView.getHeight();
      } else {
         headerHeight = 0;
      }
      // The header height becomes a top inset that pushes the item down; a 48px header gives
      // outRect (0, 48, 0, 0).
      outRect.set(0, headerHeight, 0, 0);
   }

   private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
      long headerId = adapter.getHeaderId(position);
      if (headerCache.containsKey(headerId)) {
         return headerCache.get(headerId);
      }
      RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(parent);
      View header = holder.itemView;
      adapter.onBindHeaderViewHolder(holder, position);
      // Width is forced to the list width and height left unspecified; getChildMeasureSpec then
      // removes padding and applies the header's own layout params.
      int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
      int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);
      header.measure(ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(),
                  header.getLayoutParams().width),
            ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(),
                  header.getLayoutParams().height));
      header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
      headerCache.put(headerId, holder);
      return holder;
   }

   @Override
   public final void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
      int childCount = parent.getChildCount();
      long previousHeaderId = -1L;
      for (int i = 0; i < childCount; i++) {
         View child = parent.getChildAt(i);
         int position = parent.getChildAdapterPosition(child);
         if (position == -1 || adapter.getHeaderId(position) == -1L) {
            continue;
         }
         long headerId = adapter.getHeaderId(position);
         // Children are visited in layout order, so only the first visible child of each group
         // draws that group's header.
         if (headerId == previousHeaderId) {
            continue;
         }
         View header = getHeader(parent, position).itemView;
         canvas.save();
         int left = child.getLeft();
         int headerHeight = header.getHeight();
         // By default the header sits just above its child: a child at y=100 with a 40px header
         // puts the header at 60.
         int childTop = (int) child.getY() - headerHeight;
         int top;
         stickyTop: {
            if (i == 0) {
               // The topmost header sticks to the top until the next group's header pushes it up
               int visibleCount = parent.getChildCount();
               long currentHeaderId = adapter.getHeaderId(position);
               // Scans down to the first child of a different group, skipping children with no
               // adapter position.
               for (int next = 1; next < visibleCount; next++) {
                  int nextPosition = parent.getChildAdapterPosition(parent.getChildAt(next));
                  if (nextPosition == -1 || adapter.getHeaderId(nextPosition) == currentHeaderId) {
                     continue;
                  }
                  // With a 40px header and the next group's child at y=70 whose header is 40px, 70
                  // - 80 = -10, so the pinned header slides 10px up off the top.
                  int pushedTop = (int) parent.getChildAt(next).getY()
                        - (headerHeight + getHeader(parent, nextPosition).itemView.getHeight());
                  if (pushedTop < 0) {
                     top = pushedTop;
                     break stickyTop;
                  }
                  // Only the first different group is checked; if it is not close enough yet, the
                  // scan stops.
                  break;
               }
               // Otherwise the top header is clamped to 0, so a group whose first item scrolled
               // away still shows its header.
               childTop = Math.max(0, childTop);
            }
            top = childTop;
         }
         float translateX = left;
         float translateY = top;
         canvas.translate(translateX, translateY);
         header.setTranslationX(translateX);
         header.setTranslationY(translateY);
         header.draw(canvas);
         canvas.restore();
         previousHeaderId = headerId;
      }
   }
}
