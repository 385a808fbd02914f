/*
 * Shows a chat list with timestamps, incoming and outgoing text, red packet cards and native feed
 * ad rows, choosing a holder and layout per message kind. One cooldown deadline, held by the
 * adapter, is shared by every red packet row: it is seeded from the first red packet that carries
 * a cooldown, or raised later by setRedpacketCooldown. On each bind it is turned into whole
 * seconds, which the row's holder counts down on its own timer. Feed ad rows load their ad once
 * they are bound and attached, hide themselves until the ad fills, and retry on a timer after a
 * failure. Recycling stops timers and releases ads so a reused holder starts clean.
 */
package com.renrilin.mychat.ui.main

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renrilin.mychat.R
import com.renrilin.mychat.ad.AdDisplayHandle
import com.renrilin.mychat.ad.AdManager
import com.renrilin.mychat.ad.AdOverlayCoordinator
import com.renrilin.mychat.util.ChatAvatarHelper

import kotlin.math.max

class ChatMessageAdapter(
    private val messages: List<ChatMessage>,
    private val onRedPacketClick: (ChatMessage.RedPacketMessage) -> Unit,
    private val onFeedAdShow: (ChatMessage.FeedAdMessage) -> Unit,
    private val onFeedAdUnavailable: (ChatMessage.FeedAdMessage) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Wall-clock deadline in milliseconds that all red packet rows count down to; a value in the
     * past means no cooldown.
     */
    private var redpacketCooldownUntilMs = 0L
    /**
     * Set once any cooldown has been applied, so later binds never re-seed the deadline from a
     * message's own cooldownSeconds.
     */
    private var serverCooldownInitialized = false

    /**
     * Zero or negative seconds are ignored, and max means a shorter value can only extend the
     * deadline, never shorten it: with 30 s already left, a call with 10 keeps the 30 s deadline.
     * Every row is then rebound so visible red packets restart their countdown from the new
     * deadline.
     */
    fun setRedpacketCooldown(seconds: Int) {
        if (seconds <= 0) return
        redpacketCooldownUntilMs = max(redpacketCooldownUntilMs, System.currentTimeMillis() + seconds * 1000L)
        serverCooldownInitialized = true
        notifyItemRangeChanged(0, itemCount)
    }

    companion object {
        private const val TYPE_TIMESTAMP = 0
        private const val TYPE_TEXT = 1
        private const val TYPE_REDPACKET = 2
        private const val TYPE_FEED_AD = 3
        private const val TYPE_USER_TEXT = 4
    }

    /**
     * Text messages split into two view types by isMine, so outgoing and incoming text never share
     * a recycled holder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (messages[position]) {
            is ChatMessage.TimeStamp -> TYPE_TIMESTAMP
            is ChatMessage.TextMessage -> if ((messages[position] as ChatMessage.TextMessage).isMine) TYPE_USER_TEXT else TYPE_TEXT
            is ChatMessage.RedPacketMessage -> TYPE_REDPACKET
            is ChatMessage.FeedAdMessage -> TYPE_FEED_AD
        }
    }

    /**
     * Each view type maps to its own layout; TYPE_TEXT and TYPE_TIMESTAMP both fall to the else
     * branch and share TextViewHolder, which restyles itself for either kind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_REDPACKET -> {
                val view = inflater.inflate(R.layout.item_chat_redpacket, parent, false)
                RedPacketViewHolder(view, onRedPacketClick)
            }
            TYPE_FEED_AD -> {
                val view = inflater.inflate(R.layout.item_redpacket_message, parent, false)
                FeedAdViewHolder(view, onFeedAdShow, onFeedAdUnavailable)
            }
            TYPE_USER_TEXT -> {
                val view = inflater.inflate(R.layout.item_chat_user_message, parent, false)
                UserTextViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_chat_system_message, parent, false)
                TextViewHolder(view)
            }
        }
    }

    /**
     * The casts depend on getItemViewType and onCreateViewHolder pairing each message kind with
     * the matching holder class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val msg = messages[position]) {
            is ChatMessage.TimeStamp -> (holder as TextViewHolder).bindTimeStamp(msg)
            is ChatMessage.TextMessage -> {
                if (msg.isMine) {
                    (holder as UserTextViewHolder).bind(msg)
                } else {
                    (holder as TextViewHolder).bind(msg)
                }
            }
            is ChatMessage.RedPacketMessage -> {
                // The first red packet bound with a positive cooldown seeds the shared deadline,
                // but only while nothing has set it yet.
                if (!serverCooldownInitialized && msg.cooldownSeconds > 0) {
                    redpacketCooldownUntilMs = System.currentTimeMillis() + msg.cooldownSeconds * 1000L
                    serverCooldownInitialized = true
                }
                // Remaining time is rounded up to whole seconds and clamped at zero: 1500 ms left
                // gives (1500 + 999) / 1000 = 2, and a deadline 5000 ms past gives -4, which
                // becomes 0.
                val liveSeconds = ((redpacketCooldownUntilMs - System.currentTimeMillis() + 999L) / 1000L)
                    .toInt()
                    .coerceAtLeast(0)
                (holder as RedPacketViewHolder).bind(msg, liveSeconds)
            }
            is ChatMessage.FeedAdMessage -> (holder as FeedAdViewHolder).bind(msg)
        }
    }

    override fun getItemCount(): Int = messages.size

    /**
     * A feed ad row that was bound while detached gets its load request here once it reaches the
     * window.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is FeedAdViewHolder) holder.loadIfVisible()
    }

    /**
     * Stops countdown timers and destroys loaded ads before the holder goes back to the pool.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is RedPacketViewHolder) holder.recycle()
        if (holder is FeedAdViewHolder) holder.recycle()
        super.onViewRecycled(holder)
    }

    /**
     * Because timestamps and incoming text share this holder, each bind method sets every property
     * the other one changes: visibility, text size, color, background, padding, gravity and
     * margins.
     */
    class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivAvatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        /**
         * Hides the avatar's grandparent view, falling back to the avatar itself when either
         * parent is not a View.
         */
        private val avatarContainer: View = (ivAvatar.parent as? View)?.parent as? View ?: ivAvatar
        private val tvNickname: TextView = itemView.findViewById(R.id.tv_nickname)
        private val tvContent: TextView = itemView.findViewById(R.id.tv_content)

        fun bind(msg: ChatMessage.TextMessage) {
            avatarContainer.visibility = View.VISIBLE
            tvNickname.visibility = View.VISIBLE
            tvNickname.text = msg.senderName
            tvContent.text = msg.content
            tvContent.textSize = 16f
            tvContent.setTextColor(itemView.context.getColor(R.color.miao_text_primary))
            tvContent.setBackgroundResource(R.drawable.bg_chat_bubble_incoming)
            tvContent.setPadding(dp(14), dp(9), dp(14), dp(9))
            tvContent.gravity = Gravity.START
            (tvContent.layoutParams as? LinearLayout.LayoutParams)?.apply {
                gravity = Gravity.START
                topMargin = dp(4)
                bottomMargin = 0
            }
            // The last argument is true only when the sender name equals the system sender string
            // resource.
            ChatAvatarHelper.bind(
                ivAvatar,
                msg.senderName,
                null,
                msg.senderName == itemView.context.getString(R.string.system_message_sender)
            )
        }

        fun bindTimeStamp(msg: ChatMessage.TimeStamp) {
            avatarContainer.visibility = View.GONE
            tvNickname.visibility = View.GONE
            tvContent.text = msg.time
            tvContent.textSize = 12f
            tvContent.setTextColor(itemView.context.getColor(R.color.miao_text_hint))
            tvContent.setBackgroundResource(R.drawable.bg_miao_btn_ghost)
            tvContent.setPadding(dp(24), dp(8), dp(24), dp(8))
            tvContent.gravity = Gravity.CENTER
            (tvContent.layoutParams as? LinearLayout.LayoutParams)?.apply {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dp(8)
                bottomMargin = dp(4)
            }
        }

        /**
         * Converts dp to pixels, adding 0.5 to round: at density 2.75, dp(14) is 38.5 + 0.5,
         * giving 39.
         */
        private fun dp(value: Int): Int = (value * itemView.resources.displayMetrics.density + 0.5f).toInt()
    }

    class UserTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvNickname: TextView = itemView.findViewById(R.id.tv_nickname)
        private val tvContent: TextView = itemView.findViewById(R.id.tv_content)

        fun bind(msg: ChatMessage.TextMessage) {
            tvNickname.text = msg.senderName
            tvContent.text = msg.content
        }
    }

    /**
     * Tracks one ad per holder. bind records the message, loadIfVisible requests the ad, the load
     * callback shows or hides the row, and recycle releases everything.
     */
    class FeedAdViewHolder(
        itemView: View,
        private val onFeedAdShow: (ChatMessage.FeedAdMessage) -> Unit,
        private val onFeedAdUnavailable: (ChatMessage.FeedAdMessage) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        private val cardRedpacket: View = itemView.findViewById(R.id.card_redpacket)
        private val cardAd: ViewGroup = itemView.findViewById(R.id.card_ad)
        private val nativeAdContainer: FrameLayout = itemView.findViewById(R.id.layout_native_ad)
        private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        private val ivAvatar: ImageView = itemView.findViewById(R.id.iv_avatar)

        /**
         * Handle returned by AdManager for the current request; it is destroyed in recycle.
         */
        private var adHandle: AdDisplayHandle? = null
        private var loading = false
        private var loaded = false
        /**
         * Long.MIN_VALUE marks that no ad id is bound, so the next bind always counts as a new ad.
         */
        private var boundAdId: Long = Long.MIN_VALUE
        private var boundMessage: ChatMessage.FeedAdMessage? = null
        /**
         * Until this time, load attempts are skipped after a failed fill.
         */
        private var retryAfterMs: Long = 0L
        private val retryHandler = Handler(Looper.getMainLooper())
        /**
         * The retry only loads if the row is still on screen; otherwise the next attach triggers
         * the load.
         */
        private val retryRunnable = Runnable {
            if (itemView.isAttachedToWindow) loadIfVisible()
        }

        fun bind(msg: ChatMessage.FeedAdMessage) {
            boundMessage = msg
            cardRedpacket.visibility = View.GONE
            cardAd.isClickable = false
            cardAd.isFocusable = false
            tvTime.text = itemView.context.getString(R.string.chat_ad_label)
            ivAvatar.setImageResource(R.drawable.ic_app_logo_round)

            // For a new ad id, all earlier ad state is dropped first. For the same id with an ad
            // already loaded, the row is shown again and the method returns without requesting a
            // new ad.
            if (boundAdId != msg.adId) {
                recycle()
                boundAdId = msg.adId
                hideUntilLoaded()
            } else if (loaded) {
                nativeAdContainer.visibility = View.VISIBLE
                cardAd.visibility = View.VISIBLE
                setItemExpanded(true)
                return
            } else {
                hideUntilLoaded()
            }

            cardAd.setOnClickListener(null)
            // A detached holder waits for onViewAttachedToWindow to request the ad.
            if (itemView.isAttachedToWindow) {
                loadIfVisible()
            }
        }

        fun loadIfVisible() {
            val msg = boundMessage ?: return
            val ctx = itemView.context
            val activity = findActivity(ctx)
            // No request is made while the ad overlay is showing on this activity.
            if (activity != null && AdOverlayCoordinator.isVisible(activity)) return
            // Stops duplicate requests while one is in flight, after a fill, or inside the 120 s
            // retry window.
            if (loading || loaded || retryAfterMs > System.currentTimeMillis()) {
                Log.d("HongbaoChatFeedAd", "skip load: loading=$loading loaded=$loaded adId=${msg.adId}")
                return
            }
            if (activity == null) {
                Log.w("HongbaoChatFeedAd", "skip load: activity not found adId=${msg.adId}")
                return
            }
            loading = true
            Log.d("HongbaoChatFeedAd", "request native feed: scene=chat adId=${msg.adId}")
            // The callback can arrive after the holder has been rebound, so both branches check
            // that boundMessage still carries the same adId before changing the row.
            adHandle = AdManager.loadNativeAdInto(activity, "feed", "chat", nativeAdContainer, null) { result ->
                loading = false
                Log.d("HongbaoChatFeedAd", "native feed result: success=${result.success} adId=${msg.adId} message=${result.message}")
                // Counts as a fill only if the container actually received views, the row is still
                // attached and no overlay has appeared during the load.
                if (result.success && nativeAdContainer.childCount > 0 && itemView.isAttachedToWindow && !AdOverlayCoordinator.isVisible(activity)) {
                    if (boundMessage?.adId == msg.adId) {
                        loaded = true
                        retryAfterMs = 0L
                        retryHandler.removeCallbacks(retryRunnable)
                        nativeAdContainer.visibility = View.VISIBLE
                        cardAd.visibility = View.VISIBLE
                        setItemExpanded(true)
                        onFeedAdShow(msg)
                    }
                } else if (boundMessage?.adId == msg.adId) {
                    loaded = false
                    retryAfterMs = System.currentTimeMillis() + 120_000L
                    hideUntilLoaded()
                    retryHandler.removeCallbacks(retryRunnable)
                    retryHandler.postDelayed(retryRunnable, 120_000L)
                    onFeedAdUnavailable(msg)
                }
            }
        }

        /**
         * Called both from the adapter and from bind when the ad id changes; resetting boundAdId
         * makes the next bind treat any ad as new.
         */
        fun recycle() {
            retryHandler.removeCallbacks(retryRunnable)
            adHandle?.destroy()
            adHandle = null
            loading = false
            loaded = false
            retryAfterMs = 0L
            nativeAdContainer.removeAllViews()
            nativeAdContainer.visibility = View.GONE
            cardAd.visibility = View.GONE
            boundAdId = Long.MIN_VALUE
            setItemExpanded(false)
        }

        /**
         * Unlike recycle, this keeps the handle, the flags and the bound id, and only empties and
         * collapses the row.
         */
        private fun hideUntilLoaded() {
            nativeAdContainer.removeAllViews()
            nativeAdContainer.visibility = View.GONE
            cardAd.visibility = View.GONE
            setItemExpanded(false)
        }

        /**
         * A collapsed row is made GONE with zero height, so an unfilled ad leaves no gap in the
         * list. Layout params are reassigned only when the height really changes; with no params
         * yet, only visibility is set.
         */
        private fun setItemExpanded(expanded: Boolean) {
            itemView.visibility = if (expanded) View.VISIBLE else View.GONE
            val params = itemView.layoutParams ?: return
            val wantHeight = if (expanded) ViewGroup.LayoutParams.WRAP_CONTENT else 0
            if (params.height != wantHeight) {
                params.height = wantHeight
                itemView.layoutParams = params
            }
        }

        /**
         * Same rounding as TextViewHolder.dp: value times density plus 0.5.
         */
        private fun dp(value: Int): Int =
            (value * itemView.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Renders one red packet in one of three states: opened, cooling down, or openable with a
     * click handler and animation.
     */
    class RedPacketViewHolder(
        itemView: View,
        private val onRedPacketClick: (ChatMessage.RedPacketMessage) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        private val cardRedpacket: View = itemView.findViewById(R.id.card_redpacket)
        private val layoutInner: View = itemView.findViewById(R.id.layout_redpacket_inner)
        private val btnOpen: View = itemView.findViewById(R.id.btn_open)
        private val tvOpenLabel: TextView = itemView.findViewById(R.id.tv_open_label)
        private val tvSenderName: TextView = itemView.findViewById(R.id.tv_redpacket_sender_name)
        private val ivAvatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_redpacket_title)
        private val tvAmount: TextView = itemView.findViewById(R.id.tv_redpacket_amount)
        private val tvMask: TextView = itemView.findViewById(R.id.tv_redpacket_mask)
        /**
         * The countdown posts to the main looper, so its view updates run on the UI thread.
         */
        private val cooldownHandler = Handler(Looper.getMainLooper())
        private var cooldownRunnable: Runnable? = null
        private var cooldownUntilMs: Long = 0L

        /**
         * Any countdown from an earlier bind is stopped first so a reused holder never ticks an
         * old message's timer.
         */
        fun bind(msg: ChatMessage.RedPacketMessage, cooldownSeconds: Int = 0) {
            stopCooldown()
            tvSenderName.text = msg.senderName
            ChatAvatarHelper.bind(ivAvatar, msg.senderName, msg.senderAvatar)
            tvAmount.text = itemView.context.getString(R.string.hongbao_type_video)

            when {
                msg.isOpened -> {
                    layoutInner.setBackgroundResource(R.drawable.bg_redpacket_card_premium)
                    btnOpen.visibility = View.GONE
                    tvMask.visibility = View.VISIBLE
                    tvMask.text = msg.statusLabel(itemView.context)
                    tvTitle.text = msg.statusLabel(itemView.context)
                    tvTitle.textSize = 15f
                    cardRedpacket.isClickable = false
                    cardRedpacket.setOnClickListener(null)
                    cardRedpacket.alpha = 1f
                    cardRedpacket.clearAnimation()
                }
                // The opened state takes precedence over a cooldown; during a cooldown the card is
                // dimmed to 0.78 alpha and cannot be clicked.
                cooldownSeconds > 0 -> {
                    layoutInner.setBackgroundResource(R.drawable.bg_redpacket_card_premium)
                    btnOpen.visibility = View.VISIBLE
                    tvMask.visibility = View.VISIBLE
                    tvMask.text = itemView.context.getString(R.string.hongbao_cooldown_format, cooldownSeconds)
                    tvTitle.text = itemView.context.getString(R.string.hongbao_title_default)
                    tvTitle.textSize = 16f
                    cardRedpacket.alpha = 0.78f
                    cardRedpacket.isClickable = false
                    cardRedpacket.setOnClickListener(null)
                    cardRedpacket.clearAnimation()
                    // Ticks once per second from this holder's own deadline, rounding up; when no
                    // time is left it rebinds the same message with zero seconds, which moves the
                    // card into the openable state.
                    val runnable = object : Runnable {
                        override fun run() {
                            val remaining = ((cooldownUntilMs - System.currentTimeMillis() + 999L) / 1000L).toInt()
                            if (remaining > 0) {
                                tvMask.text = itemView.context.getString(R.string.hongbao_cooldown_format, remaining)
                                cooldownHandler.postDelayed(this, 1000L)
                            } else {
                                stopCooldown()
                                bind(msg, 0)
                            }
                        }
                    }
                    // The runnable reads this field when it runs, so setting it after the runnable
                    // is created is fine. For 5 seconds the mask shows 5, then 4, 3, 2, 1, and at
                    // about 5 s the card becomes openable.
                    cooldownUntilMs = System.currentTimeMillis() + cooldownSeconds * 1000L
                    cooldownRunnable = runnable
                    cooldownHandler.postDelayed(runnable, 1000L)
                }
                else -> {
                    layoutInner.setBackgroundResource(R.drawable.bg_redpacket_card_premium)
                    btnOpen.visibility = View.VISIBLE
                    tvMask.visibility = View.GONE
                    tvOpenLabel.text = itemView.context.getString(R.string.hongbao_open)
                    tvTitle.text = itemView.context.getString(R.string.hongbao_title_default)
                    tvTitle.textSize = 16f
                    cardRedpacket.alpha = 1f
                    cardRedpacket.isClickable = true
                    // A click is wired up only in this state, so an opened or cooling-down card
                    // never reports a click.
                    cardRedpacket.setOnClickListener { onRedPacketClick(msg) }

                    // 呼吸灯效果
                    val breathing = AnimationUtils.loadAnimation(
                        itemView.context, R.anim.breathing_redpacket
                    )
                    cardRedpacket.startAnimation(breathing)
                }
            }
        }

        /**
         * Only the countdown needs releasing; the card's click listener and animation are reset by
         * the next bind.
         */
        fun recycle() {
            stopCooldown()
        }

        /**
         * Clearing the runnable and deadline makes a repeat call harmless, since bind and recycle
         * can both reach this.
         */
        private fun stopCooldown() {
            cooldownRunnable?.let { cooldownHandler.removeCallbacks(it) }
            cooldownRunnable = null
            cooldownUntilMs = 0L
        }
    }
}
