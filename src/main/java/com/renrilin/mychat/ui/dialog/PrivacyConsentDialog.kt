/*
 * Shows a modal consent dialog whose message embeds the user agreement and privacy policy labels
 * as tappable links that open policy pages. The message is built as a SpannableString, and addLink
 * attaches a styled click span to the first occurrence of each label. The agree button dismisses
 * the dialog, records consent through MiaoPrefs and then runs onAgreed. The reject button
 * dismisses the dialog and finishes the task affinity when the context is an Activity.
 */
package com.renrilin.mychat.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.DialogPrivacyConsentBinding
import com.renrilin.mychat.ui.page.PageViewerActivity
import com.renrilin.mychat.util.MiaoPrefs

object PrivacyConsentDialog {
    fun show(context: Context, onAgreed: () -> Unit) {
        val userAgreement = context.getString(R.string.user_agreement)
        val privacyPolicy = context.getString(R.string.privacy_policy)
        // The labels are passed in as format arguments, so they appear verbatim in the message,
        // which addLink relies on to find them by text.
        val fullText = context.getString(R.string.privacy_consent_message, userAgreement, privacyPolicy)
        val binding = DialogPrivacyConsentBinding.inflate(LayoutInflater.from(context))

        binding.tvPrivacyMessage.text = SpannableString(fullText).apply {
            addLink(this, userAgreement, context) {
                PageViewerActivity.openPolicy(context, "user_agreement", userAgreement)
            }
            addLink(this, privacyPolicy, context) {
                PageViewerActivity.openPolicy(context, "privacy", privacyPolicy)
            }
        }
        // Without LinkMovementMethod the spans are drawn but taps never reach onClick; the
        // transparent highlight hides the pressed background.
        binding.tvPrivacyMessage.movementMethod = LinkMovementMethod.getInstance()
        binding.tvPrivacyMessage.highlightColor = android.graphics.Color.TRANSPARENT

        val dialog = Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(binding.root)
            setCanceledOnTouchOutside(false)
            // Both cancel paths are off, so only the two buttons can close the dialog.
            setCancelable(false)
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                attributes = attributes.apply { dimAmount = 0.58f }
            }
        }

        // If the context is not an Activity, reject only closes the dialog, and onAgreed is never
        // called.
        binding.btnPrivacyReject.setOnClickListener {
            dialog.dismiss()
            (context as? Activity)?.finishAffinity()
        }
        binding.btnPrivacyAgree.setOnClickListener {
            dialog.dismiss()
            // The preference is written before onAgreed runs.
            MiaoPrefs.setPrivacyAgreed(context)
            onAgreed()
        }

        dialog.setOnShowListener {
            // Example: a 1080 px wide display gives 928.8, truncated to 928 px; the height wraps
            // the content.
            val width = (context.resources.displayMetrics.widthPixels * 0.86f).toInt()
            dialog.window?.setLayout(width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.show()
        // Applies the same 86% width immediately after show(), as well as in the show listener.
        dialog.window?.setLayout((context.resources.displayMetrics.widthPixels * 0.86f).toInt(), android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun addLink(text: SpannableString, label: String, context: Context, onClick: () -> Unit) {
        val start = text.indexOf(label)
        // If the label is not found, no span is added and the text stays plain.
        if (start < 0) return
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()
            // Draws the link in miao_orange, bold and without underline, replacing ClickableSpan's
            // default link style.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.miao_orange)
                ds.isUnderlineText = false
                ds.isFakeBoldText = true
            }
        }, start, start + label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
