/*
 * Gives typed access to the fragment_review_toolbox layout: a scroll view root that holds two
 * buttons, a status text and six tool cards. inflate builds the tree and passes it to bind. bind
 * finds each id, wraps each card's view in an ItemReviewToolCardBinding, and hands everything to
 * the private constructor. A missing id makes bind throw instead of returning.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class FragmentReviewToolboxBinding implements ViewBinding {
  /**
   * The root is a ScrollView; bind casts the view it is given to this type, so a layout whose root
   * has another type fails with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnOpenToolboxResult;

  @NonNull
  public final Button btnShareToolboxResult;

  /**
   * All six tool fields share one card binding type, so each card exposes the same inner views.
   * Which card is which depends only on the id matched for it in bind.
   */
  @NonNull
  public final ItemReviewToolCardBinding toolImageCompress;

  @NonNull
  public final ItemReviewToolCardBinding toolImagePdf;

  @NonNull
  public final ItemReviewToolCardBinding toolImageResize;

  @NonNull
  public final ItemReviewToolCardBinding toolPdfImage;

  @NonNull
  public final ItemReviewToolCardBinding toolPdfMerge;

  @NonNull
  public final ItemReviewToolCardBinding toolPdfSplit;

  @NonNull
  public final TextView tvToolboxStatus;

  /**
   * Private, so instances come only from bind; the six card arguments share a type, so their
   * positional order in bind's call decides which card each field holds.
   */
  private FragmentReviewToolboxBinding(@NonNull ScrollView rootView,
      @NonNull Button btnOpenToolboxResult, @NonNull Button btnShareToolboxResult,
      @NonNull ItemReviewToolCardBinding toolImageCompress,
      @NonNull ItemReviewToolCardBinding toolImagePdf,
      @NonNull ItemReviewToolCardBinding toolImageResize,
      @NonNull ItemReviewToolCardBinding toolPdfImage,
      @NonNull ItemReviewToolCardBinding toolPdfMerge,
      @NonNull ItemReviewToolCardBinding toolPdfSplit, @NonNull TextView tvToolboxStatus) {
    this.rootView = rootView;
    this.btnOpenToolboxResult = btnOpenToolboxResult;
    this.btnShareToolboxResult = btnShareToolboxResult;
    this.toolImageCompress = toolImageCompress;
    this.toolImagePdf = toolImagePdf;
    this.toolImageResize = toolImageResize;
    this.toolPdfImage = toolPdfImage;
    this.toolPdfMerge = toolPdfMerge;
    this.toolPdfSplit = toolPdfSplit;
    this.tvToolboxStatus = tvToolboxStatus;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReviewToolboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewToolboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so layout params can be built for that container; the attach flag is
    // fixed to false so the layout's own root is returned for bind.
    View root = inflater.inflate(R.layout.fragment_review_toolbox, parent, false);
    // parent must be non-null when attachToParent is true; the view is added before bind, so it
    // stays attached even if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviewToolboxBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of this block; id then names the missing view.
    int id;
    missingId: {
      id = R.id.btn_open_toolbox_result;
      Button btnOpenToolboxResult = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenToolboxResult == null) {
        break missingId;
      }

      id = R.id.btn_share_toolbox_result;
      Button btnShareToolboxResult = ViewBindings.findChildViewById(rootView, id);
      if (btnShareToolboxResult == null) {
        break missingId;
      }

      // Looked up as a plain View; its typed children are reached through the card binding built
      // from it on the next step.
      id = R.id.tool_image_compress;
      View toolImageCompress = ViewBindings.findChildViewById(rootView, id);
      if (toolImageCompress == null) {
        break missingId;
      }
      // Each card is bound as soon as its view is found, so a failure inside a card's bind
      // surfaces before later ids are checked.
      ItemReviewToolCardBinding binding_toolImageCompress = ItemReviewToolCardBinding.bind(toolImageCompress);

      id = R.id.tool_image_pdf;
      View toolImagePdf = ViewBindings.findChildViewById(rootView, id);
      if (toolImagePdf == null) {
        break missingId;
      }
      ItemReviewToolCardBinding binding_toolImagePdf = ItemReviewToolCardBinding.bind(toolImagePdf);

      id = R.id.tool_image_resize;
      View toolImageResize = ViewBindings.findChildViewById(rootView, id);
      if (toolImageResize == null) {
        break missingId;
      }
      ItemReviewToolCardBinding binding_toolImageResize = ItemReviewToolCardBinding.bind(toolImageResize);

      id = R.id.tool_pdf_image;
      View toolPdfImage = ViewBindings.findChildViewById(rootView, id);
      if (toolPdfImage == null) {
        break missingId;
      }
      ItemReviewToolCardBinding binding_toolPdfImage = ItemReviewToolCardBinding.bind(toolPdfImage);

      id = R.id.tool_pdf_merge;
      View toolPdfMerge = ViewBindings.findChildViewById(rootView, id);
      if (toolPdfMerge == null) {
        break missingId;
      }
      ItemReviewToolCardBinding binding_toolPdfMerge = ItemReviewToolCardBinding.bind(toolPdfMerge);

      id = R.id.tool_pdf_split;
      View toolPdfSplit = ViewBindings.findChildViewById(rootView, id);
      if (toolPdfSplit == null) {
        break missingId;
      }
      ItemReviewToolCardBinding binding_toolPdfSplit = ItemReviewToolCardBinding.bind(toolPdfSplit);

      id = R.id.tv_toolbox_status;
      TextView tvToolboxStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvToolboxStatus == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast assumes the layout's root element is a
      // ScrollView.
      return new FragmentReviewToolboxBinding((ScrollView) rootView, btnOpenToolboxResult,
          btnShareToolboxResult, binding_toolImageCompress, binding_toolImagePdf,
          binding_toolImageResize, binding_toolPdfImage, binding_toolPdfMerge, binding_toolPdfSplit,
          tvToolboxStatus);
    }
    // Reached only through a break, with id still holding the last id tried, which is the one that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
