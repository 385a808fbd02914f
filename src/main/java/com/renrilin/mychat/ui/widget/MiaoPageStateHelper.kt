package com.renrilin.mychat.ui.widget

import android.view.View
import androidx.annotation.DrawableRes
import com.renrilin.mychat.databinding.LayoutMiaoEmptyViewBinding
import com.renrilin.mychat.databinding.LayoutMiaoErrorViewBinding

/**
 * 统一的加载 / 空 / 错误页：填充 layout_miao_empty_view 与 layout_miao_error_view，并按状态切换显示。
 */
object MiaoPageStateHelper {

    /**
     * The action button shows only when both a text and a callback are given.
     */
    fun configureEmpty(
        root: View,
        title: String,
        subtitle: String,
        actionText: String? = null,
        @DrawableRes illustration: Int? = null,
        onAction: (() -> Unit)? = null,
    ) {
        val empty = LayoutMiaoEmptyViewBinding.bind(root)
        empty.miaoEmptyTitle.text = title
        empty.miaoEmptySubtitle.text = subtitle
        empty.miaoEmptySubtitle.visibility = if (subtitle.isBlank()) View.GONE else View.VISIBLE
        illustration?.let { empty.miaoEmptyIcon.setImageResource(it) }
        if (actionText.isNullOrBlank() || onAction == null) {
            empty.miaoEmptyAction.visibility = View.GONE
            empty.miaoEmptyAction.setOnClickListener(null)
        } else {
            empty.miaoEmptyAction.text = actionText
            empty.miaoEmptyAction.visibility = View.VISIBLE
            empty.miaoEmptyAction.setOnClickListener { onAction() }
        }
    }

    /**
     * A blank message keeps the layout's own text. Without onRetry the retry button is hidden.
     */
    fun configureError(root: View, message: String, onRetry: (() -> Unit)? = null) {
        val error = LayoutMiaoErrorViewBinding.bind(root)
        if (message.isNotBlank()) error.miaoErrorMessage.text = message
        error.miaoErrorRetry.visibility = if (onRetry == null) View.GONE else View.VISIBLE
        error.miaoErrorRetry.setOnClickListener(onRetry?.let { retry -> View.OnClickListener { retry() } })
    }

    /** Shows exactly the view that matches [state] and hides the other three. */
    fun apply(state: MiaoPageState, content: View, loading: View, empty: View, error: View) {
        content.visibility = if (state == MiaoPageState.CONTENT) View.VISIBLE else View.GONE
        loading.visibility = if (state == MiaoPageState.LOADING) View.VISIBLE else View.GONE
        empty.visibility = if (state == MiaoPageState.EMPTY) View.VISIBLE else View.GONE
        error.visibility = if (state == MiaoPageState.ERROR) View.VISIBLE else View.GONE
    }
}
