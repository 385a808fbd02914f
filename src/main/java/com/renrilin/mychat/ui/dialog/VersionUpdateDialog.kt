/*
 * Shows an update prompt with a version title and up to three change lines, using three built-in
 * lines when no changelog is given. newInstance stores the version, changelog and force flag in
 * the arguments, and the two callbacks as fields. onCreateView inflates the binding and wraps it
 * with enabled = false, and onViewCreated fills the title and change rows and wires the update
 * button. onCreateDialog sets cancelability from the force flag, and onStart applies the matching
 * width. Cancelling reaches onCancel, which runs onLater; the update button runs onUpdate and then
 * dismisses.
 */
package com.renrilin.mychat.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.DialogVersionUpdateBinding

/**
 * 新版本更新弹窗：展示版本号与最多三条更新内容，强制更新时不可取消。
 * [changelog] 为空时使用默认更新内容。
 */
class VersionUpdateDialog : DialogFragment() {

    private var _binding: DialogVersionUpdateBinding? = null
    private val binding get() = _binding!!

    /**
     * The version, changes and force flag are kept in arguments, so a recreated dialog keeps them.
     * The callbacks are not, so after recreation the buttons only dismiss.
     */
    private val versionName: String get() = arguments?.getString(ARG_VERSION_NAME) ?: "V2.0.0"
    /**
     * A missing list becomes empty through orEmpty, which onViewCreated treats as a request for
     * the default lines.
     */
    private val changelog: List<String> get() = arguments?.getStringArrayList(ARG_CHANGELOG).orEmpty()
    /**
     * With null arguments the comparison is null == true, which is false, and getBoolean returns
     * false for a missing key, so an absent flag means not forced.
     */
    private val forceUpdate: Boolean get() = arguments?.getBoolean(ARG_FORCE_UPDATE) == true
    private var onUpdate: (() -> Unit)? = null
    private var onLater: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogVersionUpdateBinding.inflate(inflater, container, false)
        // enabled = false matches the width passed in onStart.
        return DialogFeedAdHelper.wrap(
            requireContext(),
            binding.root,
            enabled = false,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvTitle.text = getString(R.string.version_update_title_format, versionName)

        // A non-empty caller list replaces all three built-in lines; the two are not merged.
        val list = if (changelog.isNotEmpty()) changelog else listOf(
            getString(R.string.version_update_change_ui),
            getString(R.string.version_update_change_spin),
            getString(R.string.version_update_change_fixes)
        )
        val changeViews = listOf(binding.tvChange1, binding.tvChange2, binding.tvChange3)
        // Items after the third are dropped; a 5-item list fills the three rows and ignores the
        // rest.
        list.forEachIndexed { index, item ->
            if (index < changeViews.size) {
                changeViews[index].text = getString(R.string.version_update_change_item_format, item)
                changeViews[index].visibility = View.VISIBLE
            }
        }
        // Hides the rows left unused, so a 1-item list hides rows 2 and 3; with 3 or more items
        // the range is empty.
        for (i in list.size until changeViews.size) {
            changeViews[i].visibility = View.GONE
        }

        // Only the update button is wired here, so onLater can run only through cancellation.
        binding.btnUpdate.setOnClickListener {
            onUpdate?.invoke()
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setGravity(Gravity.CENTER)
        // Read here, so forceUpdate must be set before the dialog is created, as newInstance does.
        // Outside touches never cancel; when not forced, the back key does. Set on the fragment,
        // which applies it to the dialog after this returns (a value set on the dialog is overwritten).
        isCancelable = !forceUpdate
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Runs on cancellation such as the back key, never on dismiss(), so the update button does not
     * trigger onLater; when forceUpdate is true the dialog cannot be cancelled and this does not
     * run.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onLater?.invoke()
    }

    override fun onStart() {
        super.onStart()
        // 高度用 WRAP_CONTENT，让内容按自身大小 measure
        dialog?.window?.setLayout(
            DialogFeedAdHelper.dialogWindowWidth(requireContext(), enabled = false),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any later binding access throws until onCreateView runs again.
        _binding = null
    }

    companion object {
        private const val ARG_VERSION_NAME = "version_name"
        private const val ARG_CHANGELOG = "changelog"
        private const val ARG_FORCE_UPDATE = "force_update"

        /**
         * changelog is copied into an ArrayList because putStringArrayList accepts only an
         * ArrayList.
         */
        fun newInstance(
            versionName: String = "V2.0.0",
            changelog: List<String> = emptyList(),
            forceUpdate: Boolean = false,
            onUpdate: (() -> Unit)? = null,
            onLater: (() -> Unit)? = null
        ): VersionUpdateDialog {
            return VersionUpdateDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_VERSION_NAME, versionName)
                    putStringArrayList(ARG_CHANGELOG, ArrayList(changelog))
                    putBoolean(ARG_FORCE_UPDATE, forceUpdate)
                }
                // The callbacks live only on this instance; they are not written to the arguments.
                this.onUpdate = onUpdate
                this.onLater = onLater
            }
        }
    }
}
