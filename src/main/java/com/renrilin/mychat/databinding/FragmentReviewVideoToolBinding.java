/*
 * Builds typed references to the views of the fragment_review_video_tool layout so callers can use
 * them without looking up ids themselves. Either inflate method creates the view tree and hands
 * its root to bind, which searches the root for seventeen required ids in a fixed order. bind then
 * either passes every view it found to the private constructor or throws if one is absent. All
 * fields are final and set once, so a binding never changes after it is built.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

/**
 * 视频工具Fragment的视图绑定类。
 * 此类通过ViewBinding机制为 {@code fragment_review_video_tool.xml} 布局中的所有视图
 * 提供安全、类型匹配的引用。
 * 它直接对应于布局文件中的视图ID。
 */
public final class FragmentReviewVideoToolBinding implements ViewBinding {
  /** 根视图，对应于布局中的ScrollView。 */
  @NonNull private final ScrollView rootView;

  /** “导入视频”按钮。 */
  @NonNull public final Button btnImportVideo;

  /** “处理视频”按钮。 */
  @NonNull public final Button btnProcessVideo;

  /** “视频合并”功能卡片按钮。 */
  @NonNull public final Button cardMerge;

  /** “静音视频”功能卡片按钮。 */
  @NonNull public final Button cardMute;

  /** “截取图片”功能卡片按钮。 */
  @NonNull public final Button cardScreenshot;

  /** “视频剪辑”功能卡片按钮。 */
  @NonNull public final Button cardTrim;

  /** 用于输入视频结束时间的 {@link EditText}。 */
  @NonNull public final EditText etEndSeconds;

  /** 用于输入视频开始时间的 {@link EditText}。 */
  @NonNull public final EditText etStartSeconds;

  /** 视频编辑器的容器布局。 */
  @NonNull public final LinearLayout layoutToolEditor;

  /** 静音选项的 {@link Switch}。 */
  @NonNull public final Switch switchMute;

  /** 显示工具额度的 {@link TextView}。 */
  @NonNull public final TextView tvToolCredits;

  /** 显示视频时长的 {@link TextView}。 */
  @NonNull public final TextView tvToolDuration;

  /** 编辑器提示信息的 {@link TextView}。 */
  @NonNull public final TextView tvToolEditorHint;

  /** 编辑器标题的 {@link TextView}。 */
  @NonNull public final TextView tvToolEditorTitle;

  /** 空状态 {@link TextView}。 */
  @NonNull public final TextView tvToolEmpty;

  /** 显示当前已选视频的 {@link TextView}。 */
  @NonNull public final TextView tvToolSelected;

  /** 显示当前状态的 {@link TextView}。 */
  @NonNull public final TextView tvToolStatus;

  /**
   * 私有构造函数，由静态 {@link #bind(View)} 方法调用。
   * 用于初始化所有视图引用。
   * @param rootView 根视图。
   * @param btnImportVideo “导入视频”按钮。
   * @param btnProcessVideo “处理视频”按钮。
   * @param cardMerge “合并视频”按钮。
   * @param cardMute “静音视频”按钮。
   * @param cardScreenshot “截图”按钮。
   * @param cardTrim “剪辑”按钮。
   * @param etEndSeconds 结束时间输入框。
   * @param etStartSeconds 开始时间输入框。
   * @param layoutToolEditor 编辑器容器。
   * @param switchMute 静音开关。
   * @param tvToolCredits 额度文本。
   * @param tvToolDuration 时长文本。
   * @param tvToolEditorHint 编辑器提示文本。
   * @param tvToolEditorTitle 编辑器标题。
   * @param tvToolEmpty 空状态文本。
   * @param tvToolSelected 已选视频文本。
   * @param tvToolStatus 状态文本。
   */
  private FragmentReviewVideoToolBinding(@NonNull ScrollView rootView,
      @NonNull Button btnImportVideo, @NonNull Button btnProcessVideo, @NonNull Button cardMerge,
      @NonNull Button cardMute, @NonNull Button cardScreenshot, @NonNull Button cardTrim,
      @NonNull EditText etEndSeconds, @NonNull EditText etStartSeconds,
      @NonNull LinearLayout layoutToolEditor, @NonNull Switch switchMute,
      @NonNull TextView tvToolCredits, @NonNull TextView tvToolDuration,
      @NonNull TextView tvToolEditorHint, @NonNull TextView tvToolEditorTitle,
      @NonNull TextView tvToolEmpty, @NonNull TextView tvToolSelected,
      @NonNull TextView tvToolStatus) {
    // The constructor only copies references and checks nothing, because bind calls it only after
    // every lookup has returned a non-null view.
    this.rootView = rootView;
    this.btnImportVideo = btnImportVideo;
    this.btnProcessVideo = btnProcessVideo;
    this.cardMerge = cardMerge;
    this.cardMute = cardMute;
    this.cardScreenshot = cardScreenshot;
    this.cardTrim = cardTrim;
    this.etEndSeconds = etEndSeconds;
    this.etStartSeconds = etStartSeconds;
    this.layoutToolEditor = layoutToolEditor;
    this.switchMute = switchMute;
    this.tvToolCredits = tvToolCredits;
    this.tvToolDuration = tvToolDuration;
    this.tvToolEditorHint = tvToolEditorHint;
    this.tvToolEditorTitle = tvToolEditorTitle;
    this.tvToolEmpty = tvToolEmpty;
    this.tvToolSelected = tvToolSelected;
    this.tvToolStatus = tvToolStatus;
  }

  /**
   * {@inheritDoc}
   * @return 根视图，即这个ScrollView容器。
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView that bind cast from the root it received, which is what a
    // fragment would hand back as its content view.
    return rootView;
  }

  /**
   * “视频工具”Fragment的布局膨胀方法
   * @param inflater 用于膨胀布局的 {@link LayoutInflater}
   * @return 新创建的 {@link FragmentReviewVideoToolBinding} 实例。
   */
  @NonNull
  public static FragmentReviewVideoToolBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root gets no layout params from a parent and is not added
    // to any view group.
    return inflate(inflater, null, false);
  }

  /**
   * 从一个新的布局文件膨胀并返回 {@link FragmentReviewVideoToolBinding} 实例。
   *
   * @param inflater 用于膨胀视图的 {@link LayoutInflater}。
   * @param parent 新视图的可选父视图。
   * @param attachToParent 是否将膨胀的视图附加到父视图。
   * @return 新创建的 {@link FragmentReviewVideoToolBinding} 实例。
   */
  @NonNull
  public static FragmentReviewVideoToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always asked not to attach, even when attachToParent is true, so it returns
    // the layout's own root rather than the parent. The parent still supplies layout params. When
    // attachToParent is true the parent must be non-null, or the addView call below fails.
    View root = inflater.inflate(R.layout.fragment_review_video_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout that lacks any required id makes this call throw, so no partly filled binding is
    // ever returned.
    return bind(root);
  }

  /**
   * 将根视图绑定到 {@link FragmentReviewVideoToolBinding}。
   *
   * @param rootView 要绑定的根视图。
   * @return 为指定的视图绑定的新 {@link FragmentReviewVideoToolBinding}。
   * @throws NullPointerException 如果给定视图中缺少必需的视图。
   */
  @NonNull
  public static FragmentReviewVideoToolBinding bind(@NonNull View rootView) {
    // 必需的视图 ID 查找。
    @SuppressWarnings("ConstantConditions")
      int id;
    // Each step sets id before its lookup, so when a lookup returns null and breaks out of this
    // labeled block, id still names the view that was missing. Only the first missing id in this
    // order is reported, even if several are absent.
    missingId:
    {
      id = R.id.btn_import_video;
      // findChildViewById returns null rather than throwing when no view under the root carries
      // the id, which is what each null check relies on.
      Button btnImportVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnImportVideo == null) {
        break missingId;
      }

      id = R.id.btn_process_video;
      Button btnProcessVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnProcessVideo == null) {
        break missingId;
      }

      id = R.id.card_merge;
      Button cardMerge = ViewBindings.findChildViewById(rootView, id);
      if (cardMerge == null) {
        break missingId;
      }

      id = R.id.card_mute;
      Button cardMute = ViewBindings.findChildViewById(rootView, id);
      if (cardMute == null) {
        break missingId;
      }

      id = R.id.card_screenshot;
      Button cardScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (cardScreenshot == null) {
        break missingId;
      }

      id = R.id.card_trim;
      Button cardTrim = ViewBindings.findChildViewById(rootView, id);
      if (cardTrim == null) {
        break missingId;
      }

      // End seconds is looked up before start seconds, so if both are missing the error names the
      // end field.
      id = R.id.et_end_seconds;
      EditText etEndSeconds = ViewBindings.findChildViewById(rootView, id);
      if (etEndSeconds == null) {
        break missingId;
      }

      id = R.id.et_start_seconds;
      EditText etStartSeconds = ViewBindings.findChildViewById(rootView, id);
      if (etStartSeconds == null) {
        break missingId;
      }

      id = R.id.layout_tool_editor;
      // The editor container is a LinearLayout, but it is found by id alone, so its own children
      // are not checked here.
      LinearLayout layoutToolEditor = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolEditor == null) {
        break missingId;
      }

      id = R.id.switch_mute;
      // The declared type only casts the result. A view with this id but a different class fails
      // with a ClassCastException, not the missing-view error.
      Switch switchMute = ViewBindings.findChildViewById(rootView, id);
      if (switchMute == null) {
        break missingId;
      }

      id = R.id.tv_tool_credits;
      TextView tvToolCredits = ViewBindings.findChildViewById(rootView, id);
      if (tvToolCredits == null) {
        break missingId;
      }

      id = R.id.tv_tool_duration;
      TextView tvToolDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvToolDuration == null) {
        break missingId;
      }

      id = R.id.tv_tool_editor_hint;
      TextView tvToolEditorHint = ViewBindings.findChildViewById(rootView, id);
      if (tvToolEditorHint == null) {
        break missingId;
      }

      id = R.id.tv_tool_editor_title;
      TextView tvToolEditorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolEditorTitle == null) {
        break missingId;
      }

      id = R.id.tv_tool_empty;
      TextView tvToolEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvToolEmpty == null) {
        break missingId;
      }

      id = R.id.tv_tool_selected;
      TextView tvToolSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvToolSelected == null) {
        break missingId;
      }

      id = R.id.tv_tool_status;
      TextView tvToolStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvToolStatus == null) {
        break missingId;
      }

      // This line is reached only after all seventeen lookups succeed. The cast assumes the
      // layout's top element is a ScrollView, and any other root fails here with a
      // ClassCastException.
      return new FragmentReviewVideoToolBinding((ScrollView) rootView, btnImportVideo,
          btnProcessVideo, cardMerge, cardMute, cardScreenshot, cardTrim, etEndSeconds,
          etStartSeconds, layoutToolEditor, switchMute, tvToolCredits, tvToolDuration,
          tvToolEditorHint, tvToolEditorTitle, tvToolEmpty, tvToolSelected, tvToolStatus);
    }
    // This line is reached only through a break, with id holding the last value assigned. For
    // example, if tv_tool_status is the only absent view, the sixteen earlier lookups pass and
    // getResourceName returns the full name "com.renrilin.mychat:id/tv_tool_status".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown, as the method documents, and the message joins the fixed
    // prefix with that resource name so the missing view can be found in the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
