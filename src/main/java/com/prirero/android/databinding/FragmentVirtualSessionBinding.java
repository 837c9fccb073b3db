/*
 * Wraps an inflated fragment_virtual_session layout and exposes fifteen of its descendant views as
 * typed final fields, beside a ContainerView root. Callers either use inflate, which builds the
 * view tree and hands it to bind, or call bind on a tree they already hold. bind looks up each
 * required id in a fixed order and either returns a binding with every field set or throws on the
 * first id it cannot find, so no instance holds a null field.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.prirero.reraa17.R;

import ui.ClappingView;
import ui.ContainerView;
import ui.CheckBoxView;
import ui.CountdownTimerView;
import ui.LivePlayerView;
import ui.QuestionCardView;
import ui.TabLayoutView;
import ui.TopOfView;
import ui.ViewFinder;

public final class FragmentVirtualSessionBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and reached only through getRoot, which returns it typed as
   * ContainerView.
   */
  @NonNull
  private final ContainerView rootView;

  /**
   * Each public view field is set once in the constructor and points at a view inside rootView's
   * tree; the binding only holds these references.
   */
  @NonNull
  public final ContainerView bottomBar;

  @NonNull
  public final Button buttonSendQuestion;

  @NonNull
  public final CheckBoxView checkBoxAnonymous;

  @NonNull
  public final ClappingView clappingView;

  @NonNull
  public final CountdownTimerView countdownTimerView;

  @NonNull
  public final QuestionCardView highlightedQuestionCard;

  @NonNull
  public final ContainerView interactiveContainer;

  @NonNull
  public final LivePlayerView livePlayerView;

  @NonNull
  public final TabLayoutView tabLayout;

  @NonNull
  public final Button tapToUnmute;

  @NonNull
  public final EditText textInput;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TopOfView topOfView;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final TextView whoIsWatchingTv;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private FragmentVirtualSessionBinding(@NonNull ContainerView rootView,
      @NonNull ContainerView bottomBar, @NonNull Button buttonSendQuestion,
      @NonNull CheckBoxView checkBoxAnonymous, @NonNull ClappingView clappingView,
      @NonNull CountdownTimerView countdownTimerView,
      @NonNull QuestionCardView highlightedQuestionCard,
      @NonNull ContainerView interactiveContainer, @NonNull LivePlayerView livePlayerView,
      @NonNull TabLayoutView tabLayout, @NonNull Button tapToUnmute, @NonNull EditText textInput,
      @NonNull Toolbar toolbar, @NonNull TopOfView topOfView, @NonNull ViewPager viewPager,
      @NonNull TextView whoIsWatchingTv) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.buttonSendQuestion = buttonSendQuestion;
    this.checkBoxAnonymous = checkBoxAnonymous;
    this.clappingView = clappingView;
    this.countdownTimerView = countdownTimerView;
    this.highlightedQuestionCard = highlightedQuestionCard;
    this.interactiveContainer = interactiveContainer;
    this.livePlayerView = livePlayerView;
    this.tabLayout = tabLayout;
    this.tapToUnmute = tapToUnmute;
    this.textInput = textInput;
    this.toolbar = toolbar;
    this.topOfView = topOfView;
    this.viewPager = viewPager;
    this.whoIsWatchingTv = whoIsWatchingTv;
  }

  /**
   * Returns the same root view that was passed to bind, typed as ContainerView rather than plain
   * View.
   */
  @Override
  @NonNull
  public ContainerView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds getRoot() to a hierarchy.
   */
  @NonNull
  public static FragmentVirtualSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentVirtualSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout
    // root rather than the parent; passing parent still lets the inflater build layout params that
    // fit it.
    View root = inflater.inflate(R.layout.fragment_virtual_session, parent, false);
    // Adding the root by hand after inflating means bind below always receives the layout root,
    // not the container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in field order. For example, if bottom_bar through live_player_view are all found
   * but tab_layout is absent, id holds R.id.tab_layout when the block is left, and that is the
   * name reported. Each found view is cast to its field type, so a view of another class under one
   * of these ids throws ClassCastException instead.
   */
  @NonNull
  public static FragmentVirtualSessionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.bottom_bar;
      ContainerView bottomBar = (ContainerView) ViewFinder.findChildView(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.button_send_question;
      Button buttonSendQuestion = (Button) ViewFinder.findChildView(rootView, id);
      if (buttonSendQuestion == null) {
        break missingId;
      }

      id = R.id.check_box_anonymous;
      CheckBoxView checkBoxAnonymous = (CheckBoxView) ViewFinder.findChildView(rootView, id);
      if (checkBoxAnonymous == null) {
        break missingId;
      }

      id = R.id.clapping_view;
      ClappingView clappingView = (ClappingView) ViewFinder.findChildView(rootView, id);
      if (clappingView == null) {
        break missingId;
      }

      id = R.id.countdown_timer_view;
      CountdownTimerView countdownTimerView = (CountdownTimerView) ViewFinder.findChildView(rootView, id);
      if (countdownTimerView == null) {
        break missingId;
      }

      id = R.id.highlighted_question_card;
      QuestionCardView highlightedQuestionCard = (QuestionCardView) ViewFinder.findChildView(rootView, id);
      if (highlightedQuestionCard == null) {
        break missingId;
      }

      id = R.id.interactive_container;
      ContainerView interactiveContainer = (ContainerView) ViewFinder.findChildView(rootView, id);
      if (interactiveContainer == null) {
        break missingId;
      }

      id = R.id.live_player_view;
      LivePlayerView livePlayerView = (LivePlayerView) ViewFinder.findChildView(rootView, id);
      if (livePlayerView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayoutView tabLayout = (TabLayoutView) ViewFinder.findChildView(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tap_to_unmute;
      Button tapToUnmute = (Button) ViewFinder.findChildView(rootView, id);
      if (tapToUnmute == null) {
        break missingId;
      }

      id = R.id.text_input;
      EditText textInput = (EditText) ViewFinder.findChildView(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewFinder.findChildView(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_of_view;
      TopOfView topOfView = (TopOfView) ViewFinder.findChildView(rootView, id);
      if (topOfView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = (ViewPager) ViewFinder.findChildView(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.who_is_watching_tv;
      TextView whoIsWatchingTv = (TextView) ViewFinder.findChildView(rootView, id);
      if (whoIsWatchingTv == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups returned non-null; the root is cast to
      // ContainerView and throws ClassCastException if the layout root is another class.
      return new FragmentVirtualSessionBinding((ContainerView) rootView, bottomBar,
          buttonSendQuestion, checkBoxAnonymous, clappingView, countdownTimerView,
          highlightedQuestionCard, interactiveContainer, livePlayerView, tabLayout, tapToUnmute,
          textInput, toolbar, topOfView, viewPager, whoIsWatchingTv);
    }
    // Reached only through a break, so id is the first id whose lookup returned null;
    // getResourceName turns it into the package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
