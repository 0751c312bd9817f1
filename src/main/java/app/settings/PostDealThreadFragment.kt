package app.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.seldera.apps.android.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pelnono.apps.android.api.content.RichContentHolder
import com.pelnono.apps.android.text.style.AppBoldSpan
import com.pelnono.apps.android.widget.EmptyView
import com.pelnono.presentation.model.ThreadSubmissionUserPreFilledFields
import com.pelnono.presentation.threadsubmission.SubmissionForm
import com.pelnono.presentation.threadsubmission.model.ThreadGalleryImage
import app.common.DescriptionClickListener
import app.startup.ErrorHandler
import app.startup.ThreadUris as ThreadsContract
import app.compose.PostFormFields
import app.data.SubmissionFormRepository
import app.di.InjectingViewModelFactory
import app.dialog.ConfirmationDialogFragment
import app.dialog.ConfirmationDialogListener
import app.form.InputSource
import app.groups.GroupHelper as GroupPicker
import app.link.LinkCheckViewModel
import app.loader.DataLoader
import app.loader.LoaderSupport
import app.loader.api.ApiResponse
import app.loader.api.UrlValidationLoader
import app.media.MediaPickerFactory
import app.media.model.AddMediaItem
import app.media.model.EmptyMediaItem
import app.media.model.UploadingMediaItem
import app.media.state.MediaError
import app.media.state.MediaLoaded
import app.media.state.MediaLoading
import app.dispatch2.Dispatcher
import app.screen.ThreadFormScreen
import app.submission.SubmissionFormViewModel
import app.submission.ThreadMediaViewModel
import app.thread.AttachmentObserver
import app.thread.CommentTextWatcher
import app.thread.ThreadBackPressedCallback
import app.thread.ThreadFormObserver
import app.ui.InputViews
import app.ui.LayoutUtils
import app.util.SnackbarHelper
import app.view.ViewUtils
import app.ui.threads.AnalyticsScreen
import app.util.AnalyticsScreens
import app.upload.FileUploaderHolder
import app.util.CommonUtils
import app.util.FragmentResultRouter
import app.util.FragmentUtils
import app.util.ListUtils
import app.common.BundleExtras as SupportUtils
import theme.ThemeAttrs
import app.util.WeakHandler

import java.util.TimeZone as DesugarTimeZone

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.lang.ref.WeakReference
import java.text.DateFormat
import java.util.Date

class PostDealThreadFragment : BaseThreadFormFragment(), ThreadFormScreen, ConfirmationDialogListener {
    companion object {
        @JvmStatic
        fun persistDates(f: PostDealThreadFragment) {
            val now = System.currentTimeMillis()
            if (f.isEditMode) {
                val start = if (f.startTimestamp > 0) f.startTimestamp else now
                val viewModel = f.viewModel
                viewModel.viewModelScope.launch(Dispatchers.Default) {
                    viewModel.requestStartDatePicker(start)
                }
            } else {
                val expiration = if (f.expirationTimestamp > 0) {
                    f.expirationTimestamp
                } else if (f.startTimestamp > 0) {
                    f.startTimestamp
                } else {
                    now
                }
                val viewModel = f.viewModel
                val startTimestamp = f.startTimestamp
                viewModel.viewModelScope.launch(Dispatchers.Default) {
                    viewModel.requestExpirationDatePicker(expiration, startTimestamp)
                }
            }
        }

        @JvmStatic
        fun formatDate(timeMillis: Long): String {
            val dateFormat = DateFormat.getDateInstance()
            dateFormat.timeZone = DesugarTimeZone.getTimeZone("Europe/Paris")
            return dateFormat.format(Date(timeMillis))
        }
    }

    var self: WeakHandler? = null
    var richContentHolder: RichContentHolder? = null
    var productUrl: String? = null
    var dateTextColor = 0
    var errorTextColor = 0
    var startDate: String? = null
    var startTimestamp: Long = 0
    var expirationDate: String? = null
    var expirationTimestamp: Long = 0
    var countryIso: String? = null
    var countryName: String? = null
    var locationIds: LongArray? = null
    var locationCount = 0
    var galleryContainer: ComposeView? = null

    lateinit var linkHeader: TextView
    lateinit var titleContainer: ComposeView
    lateinit var descriptionContainer: TextInputLayout
    lateinit var descriptionInput: EditText
    lateinit var dealLinkInput: EditText
    lateinit var priceRow: ComposeView
    var nextBestPriceRow: ComposeView? = null

    // Free shipping
    var freeShippingRow: View? = null
    lateinit var freeShippingSwitch: SwitchCompat
    var shippingCostsRow: View? = null
    var shippingCostsInput: EditText? = null
    lateinit var shippingCostsContainer: TextInputLayout
    lateinit var shippingCostsStub: ViewStub
    // Price reduction (off)
    lateinit var priceOffRow: View

    lateinit var percentageOffRow: View
    lateinit var percentageOffContainer: TextInputLayout
    lateinit var priceOffContainer: TextInputLayout
    lateinit var priceOffInput: EditText
    lateinit var percentageOffInput: EditText
    // Dates
    lateinit var startDateRow: View
    lateinit var startDateText: TextView
    lateinit var expirationDateText: TextView
    lateinit var voucherCodeRow: View
    lateinit var voucherCodeInput: EditText
    lateinit var voucherCodeContainer: TextInputLayout
    // Local/Nationwide deal switch
    lateinit var dispatchedFromRow: View
    lateinit var dispatchedFromText: TextView
    lateinit var localDealSwitch: SwitchCompat
    // Locations
    lateinit var locationRow: View
    lateinit var locationCountText: TextView
    lateinit var formController: GroupPicker
    var canBeSubmitted = true

    lateinit var loaderManager: LoaderSupport
    lateinit var appDependencies: SubmissionFormRepository
    lateinit var fileUploader: FileUploaderHolder
    lateinit var mediaPickerFactory: MediaPickerFactory
    lateinit var dealViewModel: ThreadMediaViewModel
    var shouldRestartUrlCheck = false
    var validateUrlText: String? = null
    var validateUrlDisplayType: String? = null
    lateinit var urlViewModel: LinkCheckViewModel
    lateinit var formStateViewModel: SubmissionFormViewModel
    lateinit var iconTint: ColorStateList
    lateinit var shippingFromBuilder: SpannableStringBuilder
    lateinit var adapter: Dispatcher
    var isEditMode = false

    // Date clear buttons
    lateinit var deleteStartDateButton: ImageButton
    lateinit var deleteExpirationDateButton: ImageButton
    var validateUrlTextView: TextView? = null
    var validateUrlIcon: ImageView? = null
    var validateUrlProgress: View? = null
    var hintColor = 0
    private var linkWatcher: CommentTextWatcher? = null

    lateinit var viewModelProvider: ViewModelProvider

    fun setPriceOffVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE

        priceOffRow.visibility = visibility
        percentageOffRow.visibility = visibility
    }

    fun setDispatchedFromVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        dispatchedFromRow.visibility = visibility
    }

    override fun onDialogResult(actionType: Int) {
        if (actionType == 5) {
            startPostThreadLoader()
        }
    }

    override fun getAnalyticsContext(): AnalyticsScreen = AnalyticsScreens.create("screen_name", "deal_post")

    override fun getLoaderIds(count: Int): IntArray {
        val loaderIds = super.getLoaderIds(1)
        loaderIds[0] = R.id.loader_post_thread_url_validate
        return loaderIds
    }

    override fun getContentUri(): Uri = ThreadsContract.CONTENT_URI

    override fun restartLoader(id: Int, loader: DataLoader<*>, itemCount: Int, data: Bundle?) {
        if (id == R.id.loader_post_thread_url_validate) {
            shouldRestartUrlCheck = false
            validateUrlDisplayType = data!!.getString("res:display_type")
            validateUrlText = data.getString("res:text")
            canBeSubmitted = data.getBoolean("res:can_be_submitted")
            activity!!.invalidateOptionsMenu()
            showUrlValidation(validateUrlText, validateUrlDisplayType)
            return
        }
        super.restartLoader(id, loader, itemCount, data)
    }

    override fun attachLoader(id: Int, loader: DataLoader<*>) {
        if (id == R.id.loader_post_thread_url_validate) return
        super.attachLoader(id, loader)
    }

    override fun createLoader(id: Int, data: Bundle?): DataLoader<*> {
        if (id == R.id.loader_post_thread_url_validate) {
            return UrlValidationLoader(requireContext(), data).apply {
                maxAge = -1
            }
        }
        return super.createLoader(id, data)
    }

    override fun onContentReady() {
        richContentHolder?.bindTo(descriptionInput, smileyManager)
        showContent()
    }

    override fun getEmptyViewType(): EmptyView.Type = EmptyView.Type.EMPTY_DEAL_THREAD_POSTED

    override fun bindThread(cursor: Cursor) {
        cursor.getLong(cursor.getColumnIndex("threads_type"))

        val titleColumnIndex = cursor.getColumnIndex("threads_title")
        if (!cursor.isNull(titleColumnIndex)) {
            viewModel.setTitle(cursor.getString(titleColumnIndex), InputSource.USER_INPUT)
        }
        if (!cursor.isNull(cursor.getColumnIndex("threads_product_url"))) {
            productUrl = cursor.getString(cursor.getColumnIndex("threads_product_url"))
            dealLinkInput.setText(productUrl)
        }
        richContentHolder = if (!cursor.isNull(cursor.getColumnIndex("rich_content_content"))) {
            RichContentHolder.fromCursor(requireContext(), cursor)
        } else {
            null
        }

        val isLocalColumnIndex = cursor.getColumnIndex("threads_local")
        localDealSwitch.isChecked = 1 == cursor.getInt(isLocalColumnIndex)
        var freeShipping = false

        val startDateColumnIndex = cursor.getColumnIndex("threads_start_date")
        if (!cursor.isNull(startDateColumnIndex)) {
            val timestamp = cursor.getLong(startDateColumnIndex)
            if (timestamp > 0) {
                startDate = formatDate(timestamp)
                startTimestamp = timestamp
                startDateText.text = startDate
                startDateText.setTextColor(dateTextColor)
                deleteStartDateButton.visibility = View.VISIBLE
            }
        }
        val expirationDateColumnIndex = cursor.getColumnIndex("threads_expiration_date")
        if (!cursor.isNull(expirationDateColumnIndex)) {
            val expDate = cursor.getLong(expirationDateColumnIndex)
            if (expDate > 0) {
                setExpirationDate(expDate, formatDate(expDate))
            }
        }
        val isLocationCursorIndex = cursor.getColumnIndex("thread_metadata_location_ids")
        if (!cursor.isNull(isLocationCursorIndex)) {
            val ids = cursor.getString(isLocationCursorIndex).split(",".toRegex()).dropLastWhile { it.isEmpty() }
            locationIds = LongArray(ids.size)
            for (i in ids.indices) {
                locationIds!![i] = ids[i].toLong()
            }
        }
        val locationCountCursorIndex = cursor.getColumnIndex("thread_metadata_locations_count")
        if (!cursor.isNull(locationCountCursorIndex)) {
            locationCount = cursor.getString(locationCountCursorIndex).toInt()
            updateLocationCount()
        }

        if (threadTypeId == 1L) { // BINDING DEAL CONTENT
            val dealPriceColumnIndex = cursor.getColumnIndex("threads_price")
            if (!cursor.isNull(dealPriceColumnIndex)) {
                val price = cursor.getString(dealPriceColumnIndex)
                if (!TextUtils.isEmpty(price) && !TextUtils.equals(price, "0")) {
                    viewModel.setPrice(price, InputSource.USER_INPUT)
                }
            }
            val regularPriceColumnIndex = cursor.getColumnIndex("threads_next_best_price")
            if (!cursor.isNull(regularPriceColumnIndex)) {
                val regularPrice = cursor.getString(regularPriceColumnIndex)
                if (!TextUtils.isEmpty(regularPrice) && !TextUtils.equals(regularPrice, "0")) {
                    viewModel.setNextBestPrice(regularPrice, InputSource.USER_INPUT)
                }
            }

            val isShippingFreeColumnIndex = cursor.getColumnIndex("threads_is_shipping_free")
            freeShipping = 1 == cursor.getInt(isShippingFreeColumnIndex)

            if (!freeShipping) {
                val shippingPriceColumnIndex = cursor.getColumnIndex("threads_shipping_price")
                if (!cursor.isNull(shippingPriceColumnIndex)) {
                    val shippingPrice = cursor.getString(shippingPriceColumnIndex)
                    if (!TextUtils.isEmpty(shippingPrice) && !TextUtils.equals(shippingPrice, "0")) {
                        shippingCostsInput!!.setText(shippingPrice)
                    }
                }
            }

            countryIso = cursor.getString(cursor.getColumnIndex("countries_iso"))
            countryName = cursor.getString(cursor.getColumnIndex("countries_name"))
            updateShippingFrom()

            val voucherCodeColumnIndex = cursor.getColumnIndex("threads_code")
            if (!cursor.isNull(voucherCodeColumnIndex)) {
                val voucherCode = cursor.getString(voucherCodeColumnIndex)
                voucherCodeInput.setText(voucherCode)
            }
        } else { //BINDING VOUCHER CONTENT
            val codeColumnIndex = cursor.getColumnIndex("threads_code")
            if (!cursor.isNull(codeColumnIndex)) {
                voucherCodeInput.setText(cursor.getString(codeColumnIndex))
            }

            val isFreeShippingVoucherColumnIndex =
                cursor.getColumnIndex("threads_is_free_shipping_voucher")
            freeShipping = 1 == cursor.getInt(isFreeShippingVoucherColumnIndex)

            if (!freeShipping) {
                // If it isn't free shipping, check for price reduction values and set if necessary
                val priceOffColumnIndex = cursor.getColumnIndex("threads_price_off")
                if (!cursor.isNull(priceOffColumnIndex)) {
                    val priceOff = cursor.getString(priceOffColumnIndex)
                    if (!TextUtils.isEmpty(priceOff) && !TextUtils.equals(priceOff, "0")) {
                        priceOffInput.setText(priceOff)
                    }
                }

                val percentageOffColumnIndex = cursor.getColumnIndex("threads_percentage_off")
                if (!cursor.isNull(percentageOffColumnIndex)) {
                    val percentageOff = cursor.getString(percentageOffColumnIndex)
                    if (!TextUtils.isEmpty(percentageOff) && !TextUtils.equals(percentageOff, "0")) {
                        percentageOffInput.setText(percentageOff)
                    }
                }
            }
        }

        if (freeShipping) {
            freeShippingSwitch.isChecked = true
        }

        val groupId: Long =
            cursor.getLong(cursor.getColumnIndex("threads_main_group_id"))
        val groupTitle: String? =
            cursor.getString(cursor.getColumnIndex("groups_title"))
        val formController = formController
        formController.groupId = groupId
        formController.groupTitle = groupTitle
        (formController.groupTitleView as TextView).text = groupTitle
    }

    override fun getSizesArgs(): Array<String> = arrayOf("__smiley_18dp")

    override fun getProjection(): Array<String> {
        return arrayOf(
            "threads_id",
            "threads_type",
            "threads_title",
            "threads_product_url",
            "threads_price",
            "threads_next_best_price",
            "threads_is_free_shipping_voucher",
            "threads_is_shipping_free",
            "threads_shipping_price",
            "threads_price_off",
            "threads_percentage_off",
            "threads_code",
            "threads_icon_detail_url",
            "threads_local",
            "threads_is_nsfw",
            "threads_start_date",
            "threads_expiration_date",
            "threads_main_group_id",
            "thread_metadata_location_ids",
            "thread_metadata_locations_count",
            "groups_title",
            "rich_content_object_id",
            "rich_content_object_type",
            "rich_content_content",
            "rich_content_tags_info",
            "countries_name",
            "countries_iso",
        )
    }

    override fun getPresenter(): Dispatcher = adapter

    override fun isThreadEditable(): Boolean {
        val titleEmpty =
            TextUtils.isEmpty(viewModel.title.value.text.trim().toString())

        val descriptionEmpty =
            richContentHolder == null || TextUtils.isEmpty(richContentHolder!!.content)

        // Title, description, group, media, link and dates are all empty
        var popUpToId = false
        if (titleEmpty && descriptionEmpty && !formController.isGroupSelected()) {
            val attachment = dealViewModel.attachmentState.value
            val isAttachmentEmpty = if (attachment == MediaLoading || attachment is MediaError) {
                false
            } else if (attachment is MediaLoaded) {
                attachment.items.all { it is EmptyMediaItem || it is AddMediaItem }
            } else {
                true
            }
            if (isAttachmentEmpty) {
                val linkEmpty: Boolean = TextUtils.isEmpty(dealLinkInput.text.toString().trim { it <= ' ' })
                val noDates = startTimestamp == 0L && expirationTimestamp == 0L
                popUpToId = linkEmpty && noDates
            }
        }

        if (threadTypeId == 1L) {
            return popUpToId &&
                TextUtils.isEmpty(viewModel.price.value.text.trim().toString()) &&
                TextUtils.isEmpty(viewModel.nextBestPrice.value.text.trim().toString()) &&
                TextUtils.isEmpty(shippingCostsInput?.let { CommonUtils.trimmedText(it) }) &&
                TextUtils.isEmpty(voucherCodeInput.text.toString().trim { it <= ' ' })
        } else if (threadTypeId == 2L) {
            return popUpToId &&
                TextUtils.isEmpty(priceOffInput.text.toString().trim { it <= ' ' }) &&
                TextUtils.isEmpty(percentageOffInput.text.toString().trim { it <= ' ' }) &&
                TextUtils.isEmpty(voucherCodeInput.text.toString().trim { it <= ' ' })
        }

        return popUpToId
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.menu_post) {
            FragmentUtils.hideKeyboard(this)

            val attachment = dealViewModel.attachmentState.value
            if (attachment == MediaLoading || attachment is MediaError) {
                startPostThreadLoader()
            } else if (attachment is MediaLoaded && attachment.items.none { it is UploadingMediaItem }) {
                startPostThreadLoader()
            } else {
                val threadDiscardDialog = ConfirmationDialogFragment.newInstance(5)
                threadDiscardDialog.show(childFragmentManager, "ConfirmationDialogFragment")
            }
            return true
        }
        return false
    }

    override fun populateLoaderArgs(data: Bundle): Boolean {
        var formattedValBool = false
        val title = viewModel.title.value.text.trim()
            .toString()
        if (TextUtils.isEmpty(title)) {
            viewModel.setTitle(getString(R.string.post_deal_thread_error_title), InputSource.ERROR)
            formattedValBool = true
        } else {
            data.putString("arg:title", title)
            viewModel.setTitle("", InputSource.ERROR)
        }
        if (richContentHolder == null || TextUtils.isEmpty(richContentHolder!!.content)) {
            descriptionContainer.error = getString(R.string.post_deal_thread_error_description)
            formattedValBool = true
        } else {
            data.putParcelable("arg:rich_content_holder", richContentHolder)
            descriptionContainer.error = null
        }
        val uri = dealLinkInput.text.toString().trim { it <= ' ' }
        data.putString("arg:uri", uri)
        TextUtils.isEmpty(uri)
        if (!formController.validate(data)) {
            formattedValBool = true
        }
        val medias = dealViewModel.gallery.images()
        val gallery = ListUtils.toArrayList(medias.map { it.image })

        data.putParcelableArrayList("arg:images", ArrayList(gallery))

        if (startTimestamp > 0) {
            data.putLong("arg:start_date", (startTimestamp / 1000))
        }
        if (expirationTimestamp > 0) {
            if (expirationTimestamp >= startTimestamp) {
                val epochSeconds = expirationTimestamp / 1000
                data.putLong("arg:expiration_date", epochSeconds)
            } else {
                expirationDateText.setTextColor(errorTextColor)
                SnackbarHelper.show(requireActivity(), 0, R.string.snackbar_error_end_date_before_start_date)
                formattedValBool = true
            }
        }
        val isLocal: Boolean = localDealSwitch.isChecked
        data.putBoolean("arg:is_local", isLocal)
        if (isLocal) {
            if (locationIds != null && (locationCount > 0 || locationIds!!.size == 1)) {
                data.putLongArray("arg:location_ids", locationIds)
            }
        }
        if (threadTypeId == 1L && !localDealSwitch.isChecked && !TextUtils.isEmpty(countryIso)) {
            data.putString("arg:dispatched_from", countryIso)
        }
        val freeShipping: Boolean = freeShippingSwitch.isChecked
        if (freeShipping) {
            data.putBoolean("arg:are_shipping_costs_free", true)
        }
        val onDeal = threadTypeId == 1L
        val voucherCode = CommonUtils.trimmedText(voucherCodeInput)
        if (!TextUtils.isEmpty(voucherCode)) {
            data.putString("arg:voucher_code", voucherCode)
        }
        if (onDeal) {
            val price = viewModel.price.value.text.trim().toString()
            if (!TextUtils.isEmpty(price)) {
                data.putString("arg:price", price)
            }
            val regularPrice = viewModel.nextBestPrice.value.text.trim().toString()
            if (!TextUtils.isEmpty(regularPrice)) {
                data.putString("arg:regular_price", regularPrice)
            }
            if (!freeShipping) {
                val shippingCosts = shippingCostsInput?.let { CommonUtils.trimmedText(it) }
                if (!TextUtils.isEmpty(shippingCosts)) {
                    var shippingCostsNotZero = true
                    try {
                        shippingCostsNotZero = 0.0 != shippingCosts!!.toDouble()
                    } catch (e: NumberFormatException) {
                        shippingCostsNotZero = true
                    }
                    if (shippingCostsNotZero) {
                        data.putString("arg:shipping_costs", shippingCosts)
                    } else {
                        data.putBoolean("arg:are_shipping_costs_free", true)
                    }
                }
            }
        } else if (!freeShipping) {
            val priceOff = CommonUtils.trimmedText(priceOffInput)
            if (!TextUtils.isEmpty(priceOff)) {
                data.putString("arg:price_off", priceOff)
            }
            val percentageOff = CommonUtils.trimmedText(percentageOffInput)
            if (!TextUtils.isEmpty(percentageOff)) {
                data.putString("arg:percentage_off", percentageOff)
            }
        }

        return !formattedValBool
    }

    override fun onLoaderError(response: ApiResponse, errorCode: Int, data: Bundle?) {
        if (errorCode == 61458) {
            showContent()
            validateUrlText = getString(R.string.post_deal_thread_error_deal_link_required)
            validateUrlDisplayType = "error"
            showUrlValidation(validateUrlText, "error")
        } else if (errorCode == 61541) {
            showContent()
            val text = getString(R.string.post_deal_thread_error_voucher_link_required)
            validateUrlDisplayType = "error"
            showUrlValidation(text, "error")
        } else if (errorCode == 61498) {
            ErrorHandler.handle(requireActivity(), errorCode, data, requireFragmentManager())
            startDateText.setTextColor(errorTextColor)
        } else if (errorCode == 61499) {
            ErrorHandler.handle(requireActivity(), errorCode, data, requireFragmentManager())
            expirationDateText.setTextColor(errorTextColor)
        } else {
            viewModel.setTitle("", InputSource.ERROR)
            descriptionContainer.error = null
            validateUrlTextView!!.text = null
            viewModel.setPrice("", InputSource.ERROR)
            priceOffContainer.error = null
            percentageOffContainer.error = null
            voucherCodeContainer.error = null
            super.onLoaderError(response, errorCode, data)
        }
    }

    override fun handleLoaderEvent(event: Int, data: Bundle?) {
        when (event) {
            40982 -> {
                viewModel.setPrice(
                    getString(R.string.post_deal_thread_error_price),
                    InputSource.ERROR
                )
            }

            40979 -> {
                viewModel.setNextBestPrice(
                    getString(R.string.post_deal_thread_error_next_best_price),
                    InputSource.ERROR
                )
            }

            40988 -> {
                shippingCostsContainer.error =
                    getString(R.string.post_deal_thread_error_shipping_costs)
            }

            40983 -> {
                priceOffContainer.error = getString(R.string.post_deal_thread_error_price_off)
            }

            40981 -> {
                percentageOffContainer.error =
                    getString(R.string.post_deal_thread_error_percentage_off)
            }

            40995 -> {
                voucherCodeContainer.error = getString(R.string.post_deal_thread_error_voucher_code)
            }

            40991 -> {
                viewModel.setTitle(
                    getString(R.string.post_deal_thread_error_title),
                    InputSource.ERROR
                )
                descriptionContainer.error =
                    getString(R.string.post_deal_thread_error_description)
            }

            40964 -> {
                descriptionContainer.error =
                    getString(R.string.post_deal_thread_error_description)
            }

            40993 -> {
                validateUrlText = getString(R.string.post_deal_thread_error_uri)
                validateUrlDisplayType = "error"
                showUrlValidation(validateUrlText, "error")
            }

            else -> {
                ErrorHandler.handle(
                    requireActivity(), event, data, requireFragmentManager()
                )
            }
        }
    }

    override fun getEmptyStateType(): EmptyView.Type = EmptyView.Type.EMPTY_DEAL_THREAD_POSTED

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        PostFormFields.bindField(
            view = this.titleContainer,
            state = viewModel.title,
            holder = PostDealTitleHolder(this, 1),
            hintText = R.string.post_deal_thread_hint_title,
            tipsText = R.string.post_deal_thread_tips_title,
            hintIcon = R.drawable.ic_deal_title_24dp,
            tipsIcon = R.drawable.ic_tips_title,
            isNumericKeyboard = false,
            isEditable = viewModel.isEditable
        )
        PostFormFields.bindField(
            view = priceRow,
            state = viewModel.price,
            holder = PostDealTitleHolder(this, 2),
            hintText = R.string.post_deal_thread_hint_price,
            tipsText = R.string.post_deal_thread_tips_price,
            hintIcon = R.drawable.ic_deal_price,
            tipsIcon = R.drawable.ic_tips_price,
            isNumericKeyboard = true,
            isEditable = viewModel.isEditable
        )
        val nextBestPriceRow = nextBestPriceRow
        if (nextBestPriceRow != null) {
            PostFormFields.bindField(
                view = nextBestPriceRow,
                state = viewModel.nextBestPrice,
                holder = PostDealTitleHolder(this, 3),
                hintText = R.string.post_deal_thread_hint_regular_price,
                tipsText = R.string.post_deal_thread_tips_regular_price,
                hintIcon = null,
                tipsIcon = R.drawable.ic_tips_next_best_price,
                isNumericKeyboard = true,
                isEditable = viewModel.isEditable
            )
        }

        val context = requireContext()
        dateTextColor = ContextCompat.getColor(context, R.color.post_thread_non_editable_field_text)
        hintColor = ContextCompat.getColor(context, R.color.post_deal_thread_item_hint)
        errorTextColor = ContextCompat.getColor(context, R.color.post_thread_error_text)

        var dealLink: String? = null
        if (savedInstanceState != null) {
            expirationDate = savedInstanceState.getString("state:expiration_date")
            expirationTimestamp = savedInstanceState.getLong("state:expiration_timestamp")
            richContentHolder =
                SupportUtils.getParcelable(savedInstanceState, "state:rich_content_holder", RichContentHolder::class.java)
            countryIso = savedInstanceState.getString("state:country_iso")
            countryName = savedInstanceState.getString("state:country_name")
            if (richContentHolder != null && !TextUtils.isEmpty(richContentHolder!!.content)) {
                descriptionInput.setText(richContentHolder!!.content)
            }
            startDate = savedInstanceState.getString("state:start_date")
            startTimestamp = savedInstanceState.getLong("state:start_timestamp")

            if (!TextUtils.isEmpty(startDate)) {
                startDateText.text = startDate
                startDateText.setTextColor(dateTextColor)
                deleteStartDateButton.visibility = View.VISIBLE
            }

            if (!TextUtils.isEmpty(expirationDate)) {
                expirationDateText.text = expirationDate
                expirationDateText.setTextColor(dateTextColor)
                deleteExpirationDateButton.visibility = View.VISIBLE
            }

            canBeSubmitted = savedInstanceState.getBoolean("state:can_be_submitted", true)
            shouldRestartUrlCheck =
                savedInstanceState.getBoolean("state:should_restart_url_check", false)
            dealLink = savedInstanceState.getString("state:deal_link")
            validateUrlText = savedInstanceState.getString("state:validate_url_text")
            validateUrlDisplayType = savedInstanceState.getString("state:validate_url_display_type")
            formController = GroupPicker(this, savedInstanceState)

            val viewModel = viewModel
            val title = savedInstanceState.getString("state:title")
            val price = savedInstanceState.getString("state:price")
            val regularPrice = savedInstanceState.getString("state:next_price")
            if (title != null) {
                val titleState = viewModel.titleState
                titleState.value = titleState.value.copy(title)
            }
            if (price != null) {
                val priceState = viewModel.priceState
                priceState.value = priceState.value.copy(price)
            }
            if (regularPrice != null) {
                val nextBestPriceState = viewModel.nextBestPriceState
                nextBestPriceState.value = nextBestPriceState.value.copy(regularPrice)
            }

            if (savedInstanceState.containsKey("submission_form_images")) {
                formStateViewModel.restoreImages(
                    SupportUtils.getParcelableArrayList(
                        savedInstanceState,
                        "submission_form_images",
                        ThreadGalleryImage::class.java
                    ),
                    PostDealImageHolder(this, 0)
                )
            }
        } else {
            formController = GroupPicker(this, -1L)
        }

        showUrlValidation(validateUrlText, validateUrlDisplayType)

        if (shouldRestartUrlCheck) {
            if (dealLink != null && dealLink.length > 1) {
                validateUrlTextView!!.setText(R.string.post_deal_thread_checking_url)
                validateUrlTextView!!.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.post_deal_thread_url_check_checking
                    )
                )

                validateUrlIcon!!.visibility = View.GONE
                validateUrlProgress!!.visibility = View.VISIBLE
                val bundle = Bundle(1)
                bundle.putString("arg:url_to_validate", dealLink)
                LoaderSupport.of(this).restartLoader(
                    R.id.loader_post_thread_url_validate,
                    bundle, loaderCallbacks
                )
            } else {
                LoaderSupport.of(this).destroyLoader(R.id.loader_post_thread_url_validate)
                validateUrlIcon!!.visibility = View.GONE
                validateUrlProgress!!.visibility = View.GONE
                validateUrlTextView!!.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.post_deal_thread_url_check_checking
                    )
                )
                validateUrlTextView!!.setText(R.string.post_deal_thread_checking_url_before)
            }
        }

        updateFieldsForDealType()
        updateLocationCount()

        val threadFormOptions = mediaPickerFactory.create(
            this,
            requireActivity(),
            view,
            fileUploader
        )
        viewModel.mediaRequests.observe(
            viewLifecycleOwner,
            ThreadFormObserver(2, this, threadFormOptions)
        )

        updateShippingFrom()
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateMenu(menu, menuInflater)

        val menuItem = menu.findItem(R.id.menu_post)
        if (menuItem != null) {
            val context = requireContext()
            val icon = menuItem.icon
            if (icon != null) {
                val iconTintStateList =
                    ContextCompat.getColorStateList(
                        context,
                        R.color.bg_validation_icon
                    )
                val mutated = icon.mutate()
                mutated.setTintList(iconTintStateList)
                menuItem.icon = icon
            }
            menuItem.isEnabled = canBeSubmitted
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 30770) {
            if (resultCode == Activity.RESULT_OK) {
                richContentHolder = SupportUtils.getParcelable(
                    data!!.extras, "com.seldera.apps.android.extra:rich_content_holder",
                    RichContentHolder::class.java
                )
                if (richContentHolder != null && !TextUtils.isEmpty(richContentHolder!!.content)) {
                    richContentHolder!!.bindTo(descriptionInput, smileyManager)
                } else {
                    descriptionInput.setText("")
                }
            }
        } else if (requestCode == 22148) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val extras = data.extras
                    if (extras != null) {
                        countryIso = extras.getString("com.seldera.apps.android.extra:selected_country_iso")
                        countryName = extras.getString("com.seldera.apps.android.extra:selected_country_name")
                    }
                }
                updateShippingFrom()
            }
        } else if (requestCode == 22149) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val extras = data.extras
                    if (extras != null) {
                        locationIds = extras.getLongArray("com.seldera.apps.android.extra:location_ids")
                        locationCount = extras.getInt("com.seldera.apps.android.extra:location_count")
                    }
                }
                updateLocationCount()
            }
        }
        formController.handleResult(requestCode, resultCode, data)
        saveSubmissionForm()
    }

    override fun onAttach(context: Context) {
        SupportUtils.inject(this)
        super.onAttach(context)
    }

    fun showUrlValidation(text: String?, displayType: String?) {
        validateUrlIcon!!.visibility = View.VISIBLE
        validateUrlProgress!!.visibility = View.GONE
        when (displayType ?: "") {
            "error" -> {
                validateUrlTextView!!.setText(text)
                validateUrlTextView!!.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.post_deal_thread_url_check_fail
                    )
                )
                validateUrlIcon!!.setImageResource(R.drawable.ic_error_24dp)
            }

            "warning" -> {
                validateUrlTextView!!.setText(text)
                validateUrlTextView!!.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.post_deal_thread_url_check_fail
                    )
                )
                validateUrlIcon!!.setImageResource(R.drawable.ic_warning_24dp)
            }

            "ok" -> {
                validateUrlTextView!!.setText(text)
                validateUrlTextView!!.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.post_deal_thread_url_check_ok
                    )
                )
                validateUrlIcon!!.setImageResource(R.drawable.ic_check_circle_24dp)
            }

            else -> {
                validateUrlIcon!!.visibility = View.GONE
                validateUrlTextView!!.setText(R.string.post_deal_thread_checking_url_before)
                validateUrlTextView!!.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.post_deal_thread_url_check_checking
                    )
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()
        val weakThis = WeakReference(this)
        self = WeakHandler(weakThis)
        iconTint =
            ContextCompat.getColorStateList(context, R.color.post_deal_thread_icon)!!
        shippingFromBuilder = SpannableStringBuilder()
        viewModelProvider = ViewModelProvider(requireActivity(), viewModelFactory)
        urlViewModel = ViewModelProvider(
            requireActivity(),
            InjectingViewModelFactory(loaderManager, requireActivity(), null)
        ).get(LinkCheckViewModel::class.java)
        dealViewModel = viewModelProvider.get(ThreadMediaViewModel::class.java)
        formStateViewModel =
            ViewModelProvider(
                requireActivity(),
                InjectingViewModelFactory(appDependencies, this, null)
            ).get(SubmissionFormViewModel::class.java)

        FragmentUtils.collectWhenStarted(this, formStateViewModel.imageEvents, PostDealTitleHolder(this, 0))

        parentFragmentManager.setFragmentResultListener(
            "request_key:GlobalDatePicker", this, FragmentResultRouter(this, 19)
        )
        FragmentUtils.collectWhenStarted(this, urlViewModel.events, PostDealTitleHolder(this, 4))

        val prefilledImages = preFilledFields?.images()
        val dealViewModel = dealViewModel
        val threadId = threadId
        dealViewModel.viewModelScope.launch(Dispatchers.Default) {
            dealViewModel.loadMedia(threadId, prefilledImages)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        linkHeader = view.findViewById(R.id.post_deal_thread_link_header)
        titleContainer = view.findViewById(R.id.post_deal_thread_title_container)

        descriptionContainer = view.findViewById(R.id.post_deal_thread_description_container)
        descriptionInput =
            descriptionContainer.findViewById(R.id.post_deal_thread_description)
        dealLinkInput = view.findViewById(R.id.post_deal_thread_link)
        priceRow = view.findViewById(R.id.post_deal_thread_price_row)
        priceOffInput = view.findViewById(R.id.post_deal_thread_price_off)
        priceOffContainer = view.findViewById(R.id.post_deal_thread_price_off_container)
        priceOffRow = view.findViewById(R.id.post_deal_thread_price_off_row)
        percentageOffInput = view.findViewById(R.id.post_deal_thread_percentage_off)
        percentageOffContainer = view.findViewById(R.id.post_deal_thread_percentage_off_container)
        percentageOffRow = view.findViewById(R.id.post_deal_thread_percentage_off_row)
        voucherCodeRow = view.findViewById(R.id.post_deal_thread_voucher_code_row)
        voucherCodeInput = voucherCodeRow.findViewById(R.id.post_deal_thread_voucher_code)
        voucherCodeContainer =
            voucherCodeRow.findViewById(R.id.post_deal_thread_voucher_code_container)
        val expirationDateRow: View =
            view.findViewById(R.id.post_deal_thread_expiration_date_row)
        expirationDateText = view.findViewById(R.id.post_deal_thread_expiration_date)
        dispatchedFromRow =
            view.findViewById(R.id.post_deal_thread_dispatched_from_row)
        dispatchedFromText =
            dispatchedFromRow.findViewById(R.id.post_deal_thread_dispatched_from)
        localDealSwitch = view.findViewById(R.id.post_deal_thread_local_deal)
        dispatchedFromText = view.findViewById(R.id.post_deal_thread_dispatched_from)
        locationRow = view.findViewById(R.id.post_deal_thread_location_row)
        locationCountText = view.findViewById(R.id.post_deal_thread_location_count)
        deleteExpirationDateButton =
            view.findViewById(R.id.post_deal_thread_delete_expiration_date)
        validateUrlTextView = view.findViewById(R.id.post_deal_thread_validate_url_text)
        validateUrlIcon = view.findViewById(R.id.post_deal_thread_link_validate_url_icon)
        validateUrlProgress = view.findViewById(R.id.post_deal_thread_link_validate_url_progress)
        galleryContainer = view.findViewById(R.id.post_deal_thread_gallery_container)
        InputViews.adjustOffsets(
            dealLinkInput as TextInputEditText,
            priceOffInput as TextInputEditText,
            percentageOffInput as TextInputEditText,
            voucherCodeInput as TextInputEditText
        )
        locationRow.setOnClickListener(PostDealClickListener(this, 0))
        val context = requireContext()

        val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
        val cb = ThreadBackPressedCallback(this, 12)
        onBackPressedDispatcher.addCallback(viewLifecycleOwner, cb)

        dealViewModel.attachmentEvents.observe(
            viewLifecycleOwner, AttachmentObserver(this, 2)
        )

        val descriptionDrawable: Drawable? =
            ViewUtils.getDrawable(context, R.drawable.ic_deal_description_24dp)
        descriptionInput.setCompoundDrawablesWithIntrinsicBounds(
            descriptionDrawable,
            null,
            null,
            null
        )
        val linkDrawable: Drawable? = ViewUtils.getDrawable(context, R.drawable.ic_deal_link_24dp)
        dealLinkInput.setCompoundDrawablesWithIntrinsicBounds(linkDrawable, null, null, null)
        val expirationDateDrawable: Drawable? =
            ViewUtils.getDrawable(context, R.drawable.ic_deal_expiration_date_24dp)
        expirationDateDrawable?.setTintList(iconTint)
        expirationDateText.setCompoundDrawablesWithIntrinsicBounds(
            expirationDateDrawable,
            null,
            null,
            null
        )

        startDateRow = view.findViewById(R.id.post_deal_thread_start_date_row)
        startDateText = view.findViewById(R.id.post_deal_thread_start_date)

        val startDateDrawable =
            ViewUtils.getDrawable(context, R.drawable.ic_deal_start_date_24dp)
        startDateDrawable?.setTintList(iconTint)

        startDateText.setCompoundDrawablesWithIntrinsicBounds(startDateDrawable, null, null, null)

        startDateRow.visibility = View.VISIBLE
        startDateRow.setOnClickListener(PostDealClickListener(this, 1))

        deleteStartDateButton = view.findViewById(R.id.post_deal_thread_delete_start_date)
        val defaultDate = if (!TextUtils.isEmpty(startDate) and (startTimestamp > 0)) View.VISIBLE else View.INVISIBLE
        deleteStartDateButton.visibility = defaultDate
        deleteStartDateButton.setOnClickListener(PostDealClickListener(this, 2))

        val clearIcon: Drawable? =
            ViewUtils.getDrawable(context, R.drawable.ic_trash_24dp)
        if (clearIcon != null) {
            ViewUtils.tint(
                R.color.post_deal_thread_trash_bin_icon_color,
                context,
                clearIcon
            )
        }
        deleteStartDateButton.setImageDrawable(clearIcon)
        deleteExpirationDateButton.setImageDrawable(clearIcon)
        deleteExpirationDateButton.visibility =
            if (!TextUtils.isEmpty(expirationDate) and (expirationTimestamp > 0)) View.VISIBLE else View.GONE
        deleteExpirationDateButton.setOnClickListener(PostDealClickListener(this, 3))

        val shippingFromDrawable: Drawable? =
            ViewUtils.getDrawable(context, R.drawable.ic_shipping_from_24dp)
        dispatchedFromText.setCompoundDrawablesWithIntrinsicBounds(
            shippingFromDrawable,
            null,
            null,
            null
        )
        dispatchedFromText.setOnClickListener(PostDealClickListener(this, 4))
        val localDrawable: Drawable? = ViewUtils.getDrawable(context, R.drawable.ic_local)
        val themedContext = ContextThemeWrapper(context, R.style.Theme_Pepper)
        val hintTextColorHint = ThemeAttrs.resolveColor(themedContext, R.attr.colorMediumEmphasis)
        if (localDrawable != null) {
            ViewUtils.tintDrawable(localDrawable, hintTextColorHint, true)
            localDealSwitch.setCompoundDrawablesWithIntrinsicBounds(
                localDrawable,
                null,
                null,
                null
            )
        }
        localDealSwitch.setOnCheckedChangeListener(PostDealCheckedChangeListener(this, 0))
        val priceDrawable: Drawable? = ViewUtils.getDrawable(context, R.drawable.ic_deal_price)
        ViewUtils.tintDrawable(priceDrawable, hintTextColorHint, false)
        priceOffInput.setCompoundDrawablesWithIntrinsicBounds(priceDrawable, null, null, null)
        priceOffContainer.hint = getString(
            R.string.post_deal_thread_hint_price_off,
            getString(R.string.country_currency)
        )
        val percentageOffDrawable: Drawable? =
            ViewUtils.getDrawable(context, R.drawable.ic_voucher_percentage_off_24dp)
        percentageOffInput.setCompoundDrawablesWithIntrinsicBounds(
            percentageOffDrawable,
            null,
            null,
            null
        )
        val voucherDrawable: Drawable? =
            ViewUtils.getDrawable(context, R.drawable.ic_voucher_code_24dp)
        voucherCodeInput.setCompoundDrawablesWithIntrinsicBounds(voucherDrawable, null, null, null)
        shippingCostsStub = view.findViewById(R.id.post_deal_thread_shipping_costs_stub)

        inflateShippingCosts()

        nextBestPriceRow = view.findViewById(R.id.post_deal_thread_next_best_price_row)
        nextBestPriceRow!!.visibility = View.VISIBLE
        freeShippingRow = view.findViewById(R.id.post_deal_thread_free_shipping_row)

        freeShippingSwitch = freeShippingRow!!.findViewById(R.id.post_deal_thread_free_shipping)
        val freeShippingDrawable: Drawable? =
            ViewUtils.getDrawable(context, R.drawable.ic_free_shipping_24dp)
        freeShippingSwitch.setCompoundDrawablesWithIntrinsicBounds(
            freeShippingDrawable,
            null,
            null,
            null
        )
        freeShippingSwitch.setOnCheckedChangeListener(PostDealCheckedChangeListener(this, 1))
        val resources: Resources = resources

        val drawablePadding = resources
            .getDimensionPixelSize(R.dimen.post_deal_thread_section_item_drawable_padding)
        val paddingLeft =
            resources.getDimensionPixelSize(R.dimen.post_deal_thread_section_item_drawable_width) + drawablePadding

        LayoutUtils.setErrorIndent(descriptionContainer, paddingLeft)
        LayoutUtils.setErrorIndent(priceOffContainer, paddingLeft)
        LayoutUtils.setErrorIndent(percentageOffContainer, paddingLeft)
        LayoutUtils.setErrorIndent(voucherCodeContainer, paddingLeft)

        descriptionInput.setOnClickListener(DescriptionClickListener(this, view))
        expirationDateRow.setOnClickListener(PostDealClickListener(this, 5))
        val listener = EditorActionListener(this, 1)
        val popUpToId = threadTypeId

        if ((popUpToId == 1L) and (preFilledFields is ThreadSubmissionUserPreFilledFields.Deal)) {
            val preFilledFields: ThreadSubmissionUserPreFilledFields.Deal? =
                preFilledFields as ThreadSubmissionUserPreFilledFields.Deal

            val link = preFilledFields?.link
            if (!TextUtils.isEmpty(link)) {
                dealLinkInput.setText(link)
            }
        } else if ((popUpToId == 2L) and (preFilledFields is ThreadSubmissionUserPreFilledFields.Voucher)) {
            val preFilledFields = preFilledFields as ThreadSubmissionUserPreFilledFields.Voucher
            val link = preFilledFields.link
            if (!TextUtils.isEmpty(link)) {
                dealLinkInput.setText(link)
            }

            val code = preFilledFields.code
            if (!TextUtils.isEmpty(code)) {
                voucherCodeInput.setText(code)
            }
        }
        dealLinkInput.setOnEditorActionListener(listener)
        priceOffInput.setOnEditorActionListener(listener)
        percentageOffInput.setOnEditorActionListener(listener)
        voucherCodeInput.setOnEditorActionListener(listener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_post_deal_thread, container, false)
    }

    override fun onDestroyView() {
        saveSubmissionForm()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        if (this::formController.isInitialized) {
            savedInstanceState.putString("state:start_date", startDate)
            savedInstanceState.putLong("state:start_timestamp", startTimestamp)
            savedInstanceState.putString("state:expiration_date", expirationDate)
            savedInstanceState.putLong("state:expiration_timestamp", expirationTimestamp)
            savedInstanceState.putParcelable("state:rich_content_holder", richContentHolder)
            savedInstanceState.putString("state:country_iso", countryIso)
            savedInstanceState.putString("state:country_name", countryName)
            savedInstanceState.putString(
                "state:deal_link",
                dealLinkInput.text.toString().trim { it <= ' ' })
            savedInstanceState.putBoolean(
                "state:should_restart_url_check",
                shouldRestartUrlCheck
            )
            savedInstanceState.putString("state:validate_url_display_type", validateUrlDisplayType)
            val urlTextView = validateUrlTextView
            savedInstanceState.putString(
                "state:validate_url_text",
                if (urlTextView != null && urlTextView.text != null) urlTextView.text.toString() else null
            )
            savedInstanceState.putBoolean("state:can_be_submitted", canBeSubmitted)
            val groupId = formController.groupId
            savedInstanceState.putLong("arg:group_id", groupId)
            savedInstanceState.putParcelableArrayList(
                "submission_form_images",
                ArrayList(formStateViewModel.images())
            )
            val title = viewModel.title.value.text.trim()
                .toString()

            savedInstanceState.putString("state:title", title)

            val price = viewModel.price.value.text.trim()
                .toString()

            savedInstanceState.putString("state:price", price)

            val regularPrice = viewModel.nextBestPrice.value.text.trim()
                .toString()

            savedInstanceState.putString("state:next_price", regularPrice)
        }
    }

    fun setExpirationDate(timestamp: Long, formattedDate: String) {
        expirationDate = formattedDate
        expirationTimestamp = timestamp
        expirationDateText.text = formattedDate
        expirationDateText.setTextColor(dateTextColor)
        deleteExpirationDateButton.visibility = View.VISIBLE

        // A start date can't be picked once the deal expires today
        val enabled = !DateUtils.isToday(timestamp)
        startDateRow.isEnabled = enabled
        startDateText.isEnabled = enabled
    }

    fun inflateShippingCosts() {
        shippingCostsRow = shippingCostsStub.inflate().findViewById(R.id.post_deal_thread_shipping_costs_row)
        shippingCostsInput = shippingCostsRow!!.findViewById(R.id.post_deal_thread_shipping_costs)
        shippingCostsContainer =
            shippingCostsRow!!.findViewById(R.id.post_deal_thread_shipping_costs_container)
        InputViews.adjustOffsets(shippingCostsInput as TextInputEditText)
    }

    fun updateFieldsForDealType() {
        freeShippingSwitch.isChecked = false
        if (threadTypeId == 1L) {
            linkHeader.setText(R.string.post_deal_thread_deal_link)
            dealLinkInput.setHint(R.string.post_deal_thread_hint_deal_link)
            priceRow.visibility = View.VISIBLE
            nextBestPriceRow!!.visibility = View.VISIBLE
            val freeShippingRow = freeShippingRow
            if (freeShippingRow != null) {
                freeShippingRow.visibility = View.VISIBLE
                freeShippingSwitch.setText(R.string.post_deal_thread_free_shipping_deal)
            }
            if (shippingCostsRow != null) {
                shippingCostsRow!!.visibility =
                    if (!freeShippingSwitch.isChecked) View.VISIBLE else View.GONE
            } else {
                inflateShippingCosts()
            }
            setPriceOffVisible(false)
            if (TextUtils.isEmpty(startDate)) {
                startDateText.text = getString(R.string.post_deal_thread_start_date_deal)
            }
            if (TextUtils.isEmpty(expirationDate)) {
                expirationDateText.text = getString(R.string.post_deal_thread_expiration_date_deal)
            }
            localDealSwitch.text = getString(R.string.post_deal_thread_local_deal)
            locationRow.visibility =
                if (localDealSwitch.isChecked) View.VISIBLE else View.GONE
            setDispatchedFromVisible(!localDealSwitch.isChecked)
        } else {
            linkHeader.setText(R.string.post_deal_thread_voucher_link)
            dealLinkInput.setHint(R.string.post_deal_thread_hint_voucher_link)
            priceRow.visibility = View.GONE
            nextBestPriceRow!!.visibility = View.GONE
            val freeShippingRow = freeShippingRow
            if (freeShippingRow != null) {
                freeShippingRow.visibility = View.VISIBLE
                freeShippingSwitch.setText(R.string.post_deal_thread_free_shipping_voucher)
            }
            shippingCostsStub.visibility = View.GONE
            setPriceOffVisible(!freeShippingSwitch.isChecked)
            if (TextUtils.isEmpty(startDate)) {
                startDateText.text = getString(R.string.post_deal_thread_start_date_voucher)
            }
            if (TextUtils.isEmpty(expirationDate)) {
                expirationDateText.text =
                    getString(R.string.post_deal_thread_expiration_date_voucher)
            }
            localDealSwitch.text = getString(R.string.post_deal_thread_local_voucher)
            setDispatchedFromVisible(false)
            locationRow.visibility = if (localDealSwitch.isChecked) View.VISIBLE else View.GONE
            setDispatchedFromVisible(false)
        }
        voucherCodeRow.visibility = View.VISIBLE
    }

    fun onThreadTypeChanged() = updateFieldsForDealType()

    fun saveSubmissionForm() {
        if (formController.isGroupSelected()) {
            val state = formStateViewModel
            val draftData = SubmissionForm(formController.groupId, formController.groupTitle)
            state.formStore.save(draftData, "submission_form")
        }
    }

    override fun onResume() {
        super.onResume()
        linkWatcher?.let { dealLinkInput.removeTextChangedListener(it) }
        val watcher = CommentTextWatcher(this, 6)
        linkWatcher = watcher
        dealLinkInput.addTextChangedListener(watcher)
    }

    fun updateLocationCount() {
        val onDeal =
            if (locationCount == 0 && locationIds != null && locationIds!!.size == 1) 1 else locationCount
        locationCountText.text = onDeal.toString()
    }

    fun updateShippingFrom() {
        if (TextUtils.isEmpty(countryName)) {
            dispatchedFromText.text = getString(R.string.post_deal_shipping_from)
        } else {
            val text = dispatchedFromText
            val context = requireContext()
            val builder = shippingFromBuilder
            val span = AppBoldSpan(1)
            val country = countryName
            builder.clear()
            builder.clearSpans()
            if (!country.isNullOrEmpty()) {
                val string = context.getString(R.string.post_deal_shipping_from_country, country)
                builder.append(string)
                // Bold only the country name inside the formatted text
                val start = string.indexOf(country)
                if (start > -1) {
                    builder.setSpan(span, start, country.length + start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            text.text = builder
        }
    }
}
