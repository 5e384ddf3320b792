/*
 * Binds the activity_chat_modal layout, exposing its root ConstraintLayout and twelve child views:
 * Stream channel list and search result list views, a content FrameLayout, ConstraintLayouts named
 * for loading and error, plus a spinner, an icon, two texts, a retry Button, a toolbar and a
 * divider. inflate builds the tree and bind resolves every child by ID in a fixed order, throwing
 * on the first one absent, so all twelve fields of a binding are non-null and final.
 */
package com.obbenix.stream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obbenix.stream.R;

import io.getstream.chat.android.ui.feature.channels.list.ChannelListView;
import io.getstream.chat.android.ui.feature.search.list.SearchResultListView;

public final class ActivityChatModalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChannelListView channelListView;

  @NonNull
  public final FrameLayout contentGroup;

  @NonNull
  public final ConstraintLayout errorGroup;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final Button errorRetryButton;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ConstraintLayout loadingGroup;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final SearchResultListView searchResultListView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed as a plain View, so only View methods are available; its resource ID is
   * R.id.toolbar_divider, spelled differently from the field.
   */
  @NonNull
  public final View toolbarDivider;

  private ActivityChatModalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChannelListView channelListView, @NonNull FrameLayout contentGroup,
      @NonNull ConstraintLayout errorGroup, @NonNull ImageView errorIcon,
      @NonNull Button errorRetryButton, @NonNull TextView errorText,
      @NonNull ConstraintLayout loadingGroup, @NonNull ProgressBar loadingSpinner,
      @NonNull TextView loadingText, @NonNull SearchResultListView searchResultListView,
      @NonNull Toolbar toolbar, @NonNull View toolbarDivider) {
    this.rootView = rootView;
    this.channelListView = channelListView;
    this.contentGroup = contentGroup;
    this.errorGroup = errorGroup;
    this.errorIcon = errorIcon;
    this.errorRetryButton = errorRetryButton;
    this.errorText = errorText;
    this.loadingGroup = loadingGroup;
    this.loadingSpinner = loadingSpinner;
    this.loadingText = loadingText;
    this.searchResultListView = searchResultListView;
    this.toolbar = toolbar;
    this.toolbarDivider = toolbarDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatModalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment; getRoot() must still be added to a hierarchy or
    // passed to setContentView before the views are shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root instead of parent, which bind needs; a non-null
    // parent still supplies layout params, and attachToParent with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.activity_chat_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatModalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step stores the ID before looking it up, so the break leaves id on the view that was
      // not found; a view found under an ID but of another type throws ClassCastException at the
      // assignment instead.
      id = R.id.channelListView;
      ChannelListView channelListView = ViewBindings.findChildViewById(rootView, id);
      if (channelListView == null) {
        break missingId;
      }

      id = R.id.contentGroup;
      FrameLayout contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.errorGroup;
      ConstraintLayout errorGroup = ViewBindings.findChildViewById(rootView, id);
      if (errorGroup == null) {
        break missingId;
      }

      id = R.id.errorIcon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.errorRetryButton;
      Button errorRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (errorRetryButton == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.loadingGroup;
      ConstraintLayout loadingGroup = ViewBindings.findChildViewById(rootView, id);
      if (loadingGroup == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.searchResultListView;
      SearchResultListView searchResultListView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultListView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This is the last lookup; a layout lacking only the divider still fails, with the message
      // naming R.id.toolbar_divider.
      id = R.id.toolbar_divider;
      View toolbarDivider = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDivider == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, so bind rejects a view whose root is some other type
      // with ClassCastException.
      return new ActivityChatModalBinding((ConstraintLayout) rootView, channelListView,
          contentGroup, errorGroup, errorIcon, errorRetryButton, errorText, loadingGroup,
          loadingSpinner, loadingText, searchResultListView, toolbar, toolbarDivider);
    }
    // Only the first missing ID in lookup order appears in the message; later ones are not
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
