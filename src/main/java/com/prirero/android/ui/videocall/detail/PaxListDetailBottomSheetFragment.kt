/*
 * Lists the participants of a video call in a bottom sheet, fed by a view model. onCreateView
 * inflates the binding. onViewCreated attaches the adapter, adds a divider and sets the translated
 * title. Observers tied to the view lifecycle do two things. Each new participant list goes to the
 * adapter's differ. Any navigation event dismisses the sheet and asks the session activity to
 * enter picture-in-picture. Close navigates up.
 */
package com.prirero.android.ui.videocall.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prirero.android.databinding.DialogVideoCallPaxListBinding
import com.prirero.reraa17.R
import androidx.core.content.ContextCompat as ResourceLoader
import androidx.recyclerview.widget.DividerItemDecoration as DividerDecoration
import common.VideoCallCoordinator as SessionCoroutineScope
import o.DatadogUserInfoProvider
import o.PaxAdapter as PaxListAdapter
import o.ParticipantActionsController as PaxListViewModel
import o.TrHelper
import shared.VideoCallActivity as SessionActivity

/**
 * List of pax in a video call.
 */
class PaxListDetailBottomSheetFragment(
    private val coordinator: SessionCoroutineScope = DatadogUserInfoProvider.videoCallCoordinator
) : BottomSheetDialogFragment() {

    /**
     * Outlives the view, so it is created at most once per fragment instance.
     */
    private lateinit var adapter: PaxListAdapter

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!
    private var _binding: DialogVideoCallPaxListBinding? = null

    private val viewModel: PaxListViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = DialogVideoCallPaxListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the view is recreated, the existing adapter is reused instead of being rebuilt.
        if (!::adapter.isInitialized) {
            adapter = PaxListAdapter(viewModel)
        }

        binding.list.adapter = adapter

        // Keeps a second divider from being added to a list that already has decorations.
        if (binding.list.itemDecorationCount == 0) {
            // 1 is the vertical orientation, so a divider is drawn between rows.
            val divider = DividerDecoration(requireContext(), 1)
            // If the drawable cannot be loaded, the divider keeps its default drawable.
            ResourceLoader.getDrawable(requireContext(), R.drawable.divider_line_pax_list)
                ?.let {
                    divider.setDrawable(it)
                }
            binding.list.addItemDecoration(divider)
        }

        binding.title.text = TrHelper.getInstance().translate("video_calls.labels.participants")

        binding.close.setOnClickListener {
            findNavController().navigateUp()
        }

        viewModel.participants.observe(viewLifecycleOwner) { participants ->
            adapter.differ.submitList(participants, null)
        }

        viewModel.navigationEvent.observe(viewLifecycleOwner, object : Observer<Any?> {
            // Reacts to any value, including null; the payload itself is ignored.
            override fun onChanged(value: Any?) {
                dismiss()
                enterPictureInPicture()
            }
        })
    }

    /**
     * Does nothing when the host activity is not the session activity.
     */
    private fun enterPictureInPicture() {
        (activity as? SessionActivity)?.let { activity ->
            activity.enterPictureInPicture()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding.close.setOnClickListener(null)
        // Set to null after the listener is cleared, because the binding getter throws once this
        // is null.
        _binding = null
    }
}
