/*
 * Builds a swipeable carousel: a ViewPager whose adapter creates one CarouselPageFragment per
 * entry in pageData, filling each page's title, three captions and image from the nav document's
 * Mustache templates rendered against that entry. A circle indicator follows the pager, and each
 * page selection calls showPage. showPage stores the position on the owning fragment, hides data
 * on every tracked page fragment and shows it on the selected one. The adapter tracks fragments by
 * position, adding them in getItem and dropping them in destroyItem, and showPage reads that map.
 * The last page's fragment gets a tap handler that navigates up, and colors, backgrounds and image
 * width come from the theme entry for the document's nav type.
 */
package o;

import app.MustacheHelper;
import common.NavView;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.fragments.CarouselNavFragment;
import com.prirero.android.fragments.CarouselPageFragment;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.utils.RenderValues;
import app.DeviceUtils;
import app.MustacheHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CarouselNavPresenter extends NavView<NavDoc, CarouselNavFragment> {
  private CarouselNavViews viewHolder;
  public CarouselPagerAdapter pagerAdapter;

  public CarouselNavPresenter(CarouselNavFragment fragment, NavDoc doc, View view) {
    super(fragment, doc, view);
    this.viewHolder = new CarouselNavViews(view);
    this.pagerAdapter = new CarouselPagerAdapter(getFragment().getChildFragmentManager());
    // The pager keeps no saved view state of its own; the selected position is stored on the
    // fragment by showPage instead.
    this.viewHolder.pager.setSaveEnabled(false);
    this.viewHolder.pager.setClipToPadding(false);
    this.viewHolder.pager.setAdapter(this.pagerAdapter);
    // This 15 px margin does not last: applyTheme at the end of the constructor sets 20 dp
    // converted to pixels.
    this.viewHolder.pager.setPageMargin(15);
    // With padding and child clipping both off, pages can draw beyond the pager's padding and
    // bounds.
    this.viewHolder.pager.setClipChildren(false);
    this.viewHolder.indicator.setViewPager(this.viewHolder.pager);
    this.viewHolder.indicator.setRadius(DeviceUtils.dpToPx(5.0F));
    // The listener is set on the indicator, which receives the pager's page changes after
    // setViewPager and passes them on; only page selections are acted on.
    this.viewHolder.indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
          public final void onPageScrollStateChanged(int state) {}
          
          public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
          
          public final void onPageSelected(int position) {
            CarouselNavPresenter.this.showPage(position);
          }
        });
    // Has to come after the setup above, since applyTheme works on the pager and the indicator.
    applyTheme();
  }
  
  @Override
  public final NavView.ViewHolder getViewHolder() {
    return this.viewHolder;
  }
  
  @Override
  public final void applyTheme() {
    super.applyTheme();
    JsonNode jsonNode = ThemeHelper.getInstance().requireTheme().getNav(this.navDoc.getNavtype());
    prepareView();
    Themer.applyBackground("view", getRootView(), jsonNode, null);
    this.viewHolder.pager.setPageMargin((int)DeviceUtils.dpToPx(20.0F));
    int screenWidth = DeviceUtils.getScreenWidth(getFragment().getActivity());
    // The image width is derived from the full screen width in pixels.
    Themer.applyImageWidth("image_view", this.viewHolder.pager, jsonNode, screenWidth);
    Themer.applyIndicatorColors("page_control", this.viewHolder.indicator, jsonNode);
  }
  
  public final void showPage(int position) {
    ((CarouselNavFragment)getFragment()).setPosition(position);
    // When called from onPageSelected, the pager is already on this item.
    this.viewHolder.pager.setCurrentItem(position);
    CarouselPagerAdapter adapter = (CarouselPagerAdapter)this.viewHolder.pager.getAdapter();
    // Every tracked page is hidden first; a failure on one page is reported and the remaining
    // pages are still hidden.
    for (Map.Entry<Integer, CarouselPageFragment> entry : adapter.pageFragments.entrySet()) {
      try {
        ((CarouselPageFragment)entry.getValue()).hideData();
      } catch (java.lang.Exception exception) {
        ErrorReporter.report(exception);
      } 
    } 
    // A position with no tracked fragment, one not yet made by getItem or already removed by
    // destroyItem, is left without shown data.
    if (adapter.pageFragments == null || adapter.pageFragments.get(Integer.valueOf(position)) == null)
      return; 
    ((CarouselPageFragment)adapter.pageFragments.get(Integer.valueOf(position))).showData();
    // Last-page test: with 4 pages only position 3 passes, since 3 + 1 == 4. adapter.presenter is
    // this presenter, so the handler closes this carousel.
    if (position + 1 == adapter.presenter.pagerAdapter.getCount())
      ((CarouselPageFragment)adapter.pageFragments.get(Integer.valueOf(position))).addOnTapAction(adapter.presenter.getTapActionHandler(), adapter.presenter.navDoc); 
  }
  
  /** A tap on the last slide closes the carousel, back to the screen that opened it. */
  public final Function1<NavDoc, Unit> getTapActionHandler() {
    // The doc argument is ignored; navigation goes up from this presenter's fragment.
    return doc -> {
      NavHostFragment.findNavController(getFragment()).navigateUp();
      return Unit.INSTANCE;
    };
  }

  public final class CarouselNavViews extends NavView.ViewHolder {
    protected final ViewPager pager;
    
    protected final CirclePageIndicator indicator;
    
    public CarouselNavViews(View view) {
      super(view);
      this.pager = (ViewPager)view.findViewById(com.prirero.reraa17.R.id.pager);
      view.findViewById(com.prirero.reraa17.R.id.toolbar);
      view.findViewById(com.prirero.reraa17.R.id.button_container);
      this.indicator = (CirclePageIndicator)view.findViewById(com.prirero.reraa17.R.id.circles_indicator);
    }
  }
  
  /** The carousel's toolbar, where its layout has one, in the screen's toolbar background. */
  private void prepareView() {
    View toolbar = getRootView().findViewById(com.prirero.reraa17.R.id.toolbar);
    if (toolbar != null) {
      Themer.applyBackground("tool_bar", toolbar, ThemeHelper.getInstance().requireTheme().getNav(this.navDoc.getNavtype()), ContrastModeColor.Background3);
    }
  }

  /**
   * Fragment-state adapter whose page count is the size of pageData; after pageData changes, a
   * PagerAdapter needs notifyDataSetChanged before the pager sees the new count.
   */
  public final class CarouselPagerAdapter extends FragmentStatePagerAdapter {
    CarouselNavPresenter presenter;
    
    public List<Map<String, Object>> pageData = new ArrayList<Map<String,Object>>();
    
    /**
     * Fragments created by getItem, keyed by position; showPage uses this map to reach pages that
     * currently exist.
     */
    Map<Integer, CarouselPageFragment> pageFragments = new HashMap<Integer, CarouselPageFragment>();
    
    public CarouselPagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
      this.presenter = CarouselNavPresenter.this;
    }
    
    public final void destroyItem(ViewGroup container, int position, Object object) {
      // The entry is dropped first so showPage no longer reaches a fragment that is being
      // destroyed.
      this.pageFragments.remove(Integer.valueOf(position));
      super.destroyItem(container, position, object);
    }
    
    public final int getCount() {
      return this.pageData.size();
    }
    
    public final Fragment getItem(int position) {
      Bundle bundle = new Bundle();
      // A position outside pageData throws IndexOutOfBoundsException here.
      Map<String, Object> map = this.pageData.get(position);
      RenderValues renderValues = new RenderValues(map);
      // Each of the five arguments is the doc's template for that key rendered against this page's
      // map, so all pages share templates but differ in data.
      bundle.putString("title", MustacheHelper.render(this.presenter.navDoc.getMustacheTemplate("title"), renderValues));
      bundle.putString("caption_top", MustacheHelper.render(this.presenter.navDoc.getMustacheTemplate("caption_top"), renderValues));
      bundle.putString("caption_golden", MustacheHelper.render(this.presenter.navDoc.getMustacheTemplate("caption_golden"), renderValues));
      bundle.putString("caption_bottom", MustacheHelper.render(this.presenter.navDoc.getMustacheTemplate("caption_bottom"), renderValues));
      bundle.putString("img", MustacheHelper.render(this.presenter.navDoc.getMustacheTemplate("img"), renderValues));
      CarouselPageFragment carouselPageFragment = new CarouselPageFragment();
      carouselPageFragment.setArguments(bundle);
      NavView owner = this.presenter;
      // Each page receives the same theme entry that applyTheme uses for the nav type.
      carouselPageFragment.setDirectives(ThemeHelper.getInstance().requireTheme().getNav(((NavDoc) owner.navDoc).getNavtype()));
      // Replaces any fragment stored earlier for this position.
      this.pageFragments.put(position, carouselPageFragment);
      return (Fragment)carouselPageFragment;
    }
  }
}
