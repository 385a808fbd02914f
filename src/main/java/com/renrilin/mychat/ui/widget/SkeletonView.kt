/*
 * Fills a RecyclerView with placeholder rows while real data loads, by swapping in an adapter that
 * inflates a skeleton layout for each item. Their alpha then pulses. attachTo stores the current
 * adapter in a view tag on the RecyclerView and detachFrom puts it back, so the two calls are
 * paired on the same RecyclerView. skeletonItems collects views as the placeholder adapter creates
 * them. The posted startShimmer animates whichever views exist by then.
 */
package com.renrilin.mychat.ui.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.renrilin.mychat.R

class SkeletonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var animatorSet: AnimatorSet? = null
    private val skeletonItems = mutableListOf<View>()

    /**
     * Calling detachFrom first restores any earlier real adapter and clears the tag. A repeated
     * attach therefore saves that real adapter, not the previous placeholder.
     */
    fun attachTo(recyclerView: RecyclerView, itemCount: Int = 5) {
        detachFrom(recyclerView)

        val originalAdapter = recyclerView.adapter
        skeletonItems.clear()

        // The rows are static, so binding does nothing. Every holder the RecyclerView creates adds
        // its view to skeletonItems.
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = createSkeletonItem()
                skeletonItems.add(view)
                return object : RecyclerView.ViewHolder(view) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

            override fun getItemCount() = itemCount
        }

        recyclerView.setTag(R.id.tag_skeleton_original_adapter, originalAdapter)
        // Posting defers the shimmer until after layout has created the holders; run immediately,
        // skeletonItems would still be empty.
        recyclerView.post { startShimmer() }
    }

    fun detachFrom(recyclerView: RecyclerView) {
        stopShimmer()
        val originalAdapter = recyclerView.getTag(R.id.tag_skeleton_original_adapter)
        if (originalAdapter is RecyclerView.Adapter<*>) {
            recyclerView.adapter = originalAdapter
        }
        recyclerView.setTag(R.id.tag_skeleton_original_adapter, null)
    }

    /**
     * This view is passed only to supply layout params. attachToRoot is false because the
     * RecyclerView attaches the item itself.
     */
    private fun createSkeletonItem(): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_skeleton_item, this, false)
    }

    private fun startShimmer() {
        stopShimmer()
        // Each view fades between 0.35 and 0.8 over 900 ms and back, forever. For example, index 3
        // starts at 240 ms.
        val animators = skeletonItems.mapIndexed { index, view ->
            ObjectAnimator.ofFloat(view, "alpha", 0.35f, 0.8f).apply {
                duration = 900L
                startDelay = index * 80L // 交错效果
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
            }
        }
        animatorSet = AnimatorSet().apply {
            playTogether(animators)
            start()
        }
    }

    /**
     * cancel stops the infinite animators, and the views keep whatever alpha they had reached.
     */
    private fun stopShimmer() {
        animatorSet?.cancel()
        animatorSet = null
    }

    /**
     * Infinite animators would keep running after this view leaves the window, so they are
     * cancelled here too.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopShimmer()
    }
}
