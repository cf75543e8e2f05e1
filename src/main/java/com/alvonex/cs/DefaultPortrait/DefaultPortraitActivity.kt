/*
 * A screen that shows default portraits in a three-column grid, lets the user pick one to upload
 * as the profile picture (a null pick switches to delete mode), and closes when the action
 * succeeds. onCreate inflates the binding, registers the band view and requests the portraits, and
 * the success callback sorts and binds them. Each grid pick sets the mode and selected bitmap,
 * redraws the affected cells and re-enables the middle bar, whose tap runs uploadOrDelete. Uploads
 * write the bitmap as a PNG into the cache profile folder, which is emptied after a successful
 * upload and on destroy.
 */
package com.alvonex.cs.DefaultPortrait

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.GenericAdapter
import app.binding.DetailScreenBinding
import app.data.NextStepCallback
import app.data.ProfilePicListener
import com.alvonex.cs.R
import general.GeneralActivity
import general.base.view.BaseBandViewImpl
import general.disableChangeAnimations
import general.retrofit.GetDefaultPortrait
import general.utils.DefaultPortraitListener
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class DefaultPortraitActivity : GeneralActivity() {

	private var binding: DetailScreenBinding? = null
	/**
	 * Starts as MODE_NONE, so the middle bar stays dimmed and unclickable until a grid pick.
	 */
	private var mode = MODE_NONE
	private var selectedBitmap: Bitmap? = null
	/**
	 * Its getters read the binding on each call, so they return null until onCreate has inflated
	 * it.
	 */
	private val bandView: BandView by lazy { BandView(this) }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = DetailScreenBinding.inflate(layoutInflater)
		setContentView(binding?.root)
		mBaseBandView = bandView

		setupCSLStyle(
				TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE,
				resources.getString(R.string.cs_change_profile_picture),
				"SERVICE_VIEW_PADDING_WITH_ANIMATION",
				0
		)

		setupListeners()

		// The failure branch is empty, so the grid simply stays without an adapter.
		getDefaultPortrait(true, object : DefaultPortraitListener {
			override fun onSuccess(data: GetDefaultPortrait) {
				showPortraits(data)
			}

			override fun onFailure() {
			}
		})
	}

	override fun onDestroy() {
		// Removes the PNG files that saveBitmap left in the cache profile folder.
		clearProfileCache()
		super.onDestroy()
	}

	private fun showPortraits(portrait: GetDefaultPortrait) {
		bindPortraits(portrait)
	}

	private fun setupListeners() {
		binding?.run {
			updateUploadButton()
			topBar.setOnClickListener { onBackClick(it) }
		}
	}

	private fun onBackClick(view: View?) {
		onBackPressed()
	}

	private fun onUploadClick(view: View?) {
		uploadOrDelete()
	}

	private fun updateUploadButton() {
		binding?.run {
			// Upload and delete modes make the middle bar clickable. With nothing picked yet it is
			// dimmed and turns off clicks.
			if (mode == MODE_UPLOAD || mode == MODE_DELETE) {
				middleBar.alpha = 1.0f
				middleBar.isClickable = true
				middleBar.setOnClickListener { onUploadClick(it) }
			} else {
				middleBar.alpha = 0.7f
				middleBar.isClickable = false
			}
		}
	}

	private val bottomView get() = binding?.bottomBar
	private val toolbar get() = binding?.footerSection
	private val banner get() = binding?.headerSection
	private val scrollView get() = binding?.scrollView

	private class SequenceComparator : Comparator<GetDefaultPortrait.Item> {
		override fun compare(a: GetDefaultPortrait.Item, b: GetDefaultPortrait.Item): Int {
			// A missing sequence counts as 0, so sequences 2, null, 1 are ordered null, 1, 2.
			return (a.sequence?.toInt() ?: 0).compareTo(b.sequence?.toInt() ?: 0)
		}
	}

	private fun bindPortraits(portrait: GetDefaultPortrait) {
		// With no item list the grid gets no adapter and the middle bar stays dimmed.
		val itemList = portrait.profileDefaultList?.itemList ?: return

		val sortedItems = itemList.sortedWith(SequenceComparator())
		binding?.portraitRecyclerView?.layoutManager = GridLayoutManager(this, 3)
		// A zero change duration, along with disableChangeAnimations below, makes the refreshed
		// cells redraw without a fade.
		binding?.portraitRecyclerView?.itemAnimator?.changeDuration = 0
		// Receives the picked bitmap (null when none is picked) and the previous and current positions
		binding?.portraitRecyclerView?.adapter = GenericAdapter(sortedItems, { holder, prevPosition, position ->
			if (holder != null) {
				setMode(MODE_UPLOAD)
				setSelectedBitmap(holder)
			} else {
				setMode(MODE_DELETE)
				setSelectedBitmap(null)
			}

			// A prevPosition of -1 means no earlier pick; re-tapping the same cell also needs only
			// one refresh. Otherwise both cells redraw so the old highlight clears, e.g. prev 2
			// and new 5 refresh 2 and 5.
			if (prevPosition == -1 || position == prevPosition) {
				binding?.portraitRecyclerView?.adapter?.notifyItemChanged(position)
			} else {
				binding?.portraitRecyclerView?.adapter?.notifyItemChanged(prevPosition)
				binding?.portraitRecyclerView?.adapter?.notifyItemChanged(position)
			}

			refreshUploadState()
		})
		binding?.portraitRecyclerView?.disableChangeAnimations()
	}

	private fun setMode(newMode: Int) {
		mode = newMode
	}

	private fun setSelectedBitmap(bitmap: Bitmap?) {
		selectedBitmap = bitmap
	}

	private fun refreshUploadState() {
		updateUploadButton()
	}

	private fun uploadOrDelete() {
		when (mode) {
			MODE_UPLOAD -> {
				// Without a bitmap, nothing happens.
				val bitmap = selectedBitmap ?: return
				// The name is fixed for each brand, so each upload replaces the previous file.
				val fileName = "profile_setting_image_${getBrandName()}"
				val imageUri = saveBitmap(fileName, bitmap)
				uploadProfileImage(imageUri, object : ProfilePicListener {
					override fun onSuccess() {
						// On success the cached file is removed and the screen closes; on failure
						// the screen stays open.
						clearCacheOf()
						onBackPressed()
					}

					override fun onFailure() {
					}
				})
			}

			MODE_DELETE -> {
				// The callback is set before deletePhoto runs, so it is in place when the deletion
				// finishes and it closes the screen.
				deleteProfilePicCallBack = object : NextStepCallback {
					override fun next() {
						onBackPressed()
					}
				}
				deletePhoto()
			}

			else -> Unit
		}
	}

	private fun clearCacheOf() {
		clearProfileCache()
	}

	private fun saveBitmap(name: String, bitmap: Bitmap): Uri {
		val file = createProfileFile(name)
		val stream = ByteArrayOutputStream()
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
		val byteArray = stream.toByteArray()

		var outputStream: FileOutputStream? = null
		// If the file cannot be opened, the stream stays null and the write is skipped, but the
		// Uri of the empty file is still returned.
		try {
			outputStream = FileOutputStream(file)
		} catch (e: FileNotFoundException) {
			e.printStackTrace()
		}

		try {
			// use closes the stream even when the write throws.
			outputStream?.use {
				it.write(byteArray)
				it.flush()
			}
		} catch (e: IOException) {
			e.printStackTrace()
		}

		return Uri.fromFile(file)
	}

	private fun createProfileFile(name: String): File {
		val direcPath = cacheDir.absolutePath + "/profile/"
		val file = File(direcPath)

		// Old files are removed first, so the folder holds only the newest image.
		if (file.exists()) {
			clearDirectory(file)
		}

		file.mkdirs()

		val newFile = File(direcPath + name)
		if (newFile.exists()) {
			newFile.delete()
		}
		newFile.createNewFile()
		return newFile
	}

	private fun clearDirectory(directory: File) {
		for (file in directory.listFiles()) {
			// Only plain files are deleted; subdirectories are left in place.
			if (!file.isDirectory) {
				file.delete()
			}
		}
	}

	private fun clearProfileCache() {
		val profileDirectoryPath = cacheDir.absolutePath + "/profile/"
		val directory = File(profileDirectoryPath)
		if (directory.exists()) {
			clearDirectory(directory)
		}
	}

	private class BandView(
			private val activity: DefaultPortraitActivity
	) : BaseBandViewImpl() {
		override fun getToolbar() = activity.toolbar
		override fun getScrollView() = activity.scrollView
		override fun getBanner() = activity.banner
		override fun getBottomView() = activity.bottomView
	}

	companion object {
		private const val MODE_NONE = 0
		private const val MODE_UPLOAD = 1
		private const val MODE_DELETE = 2
	}

}
