/*
 * Loads a prize through a PrizeLoader and renders the result as a colored card with a mascot
 * image, an optional prize card and a button. loadPrize copies the prize id, campaign id and
 * campaign URL from the fragment arguments into loader args and restarts the loader. createLoader
 * shows the loading view and counts the attempt. restartLoader receives the result code and data,
 * stores the code as "arg:status" and passes the bundle to showState, which keeps it in
 * stateBundle and chooses a view by status. stateBundle and previousAttempts are saved across
 * recreation so the last state can be redrawn, and the button's target URI is read from that same
 * bundle.
 */
package app.settings

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar

import app.content.editor.ContentLoadingFragment
import app.loader.PrizeLoader
import app.ui.threads.AnalyticsScreen
import com.seldera.apps.android.R
import com.pelnono.apps.android.app.activity.AccountActivationRequiredActivity
import app.dispatch2.Dispatcher
import app.view.ViewUtils
import androidx.core.content.ContextCompat
import androidx.loader.app.LoaderManager
import app.loader.DataLoader as ResultLoader
import coil.imageLoader
import coil.request.ImageRequest
import com.pelnono.presentation.mssu.MssuActivity
import share.ShareHelper

class MascotCardFragment : ContentLoadingFragment(), View.OnClickListener {

    /**
     * All view fields are bound in onCreateView, and showState writes to them, so showState may
     * only run once the view exists.
     */
    lateinit var contentView: View
    lateinit var titleView: TextView
    lateinit var prizeTitleView: TextView
    lateinit var subtitleView: TextView
    lateinit var button: AppCompatButton
    lateinit var mascotImageView: ImageView
    lateinit var prizeTextView: TextView
    lateinit var prizeLogoView: ImageView
    lateinit var immediatePrizeCard: View
    /**
     * Counts createLoader calls and survives recreation. Request 49751 retries only while it is at
     * most 3: the first load makes it 1, so after the fourth load the next 49751 result finishes
     * the activity.
     */
    @JvmField var previousAttempts = 0
    /**
     * Last bundle passed to showState, or null before the first one. It is saved in
     * onSaveInstanceState, and onClick reads the button URI from it.
     */
    @JvmField var stateBundle: Bundle? = null

    /**
     * -1 means the arguments held no prize id. The error branch of showState then uses the
     * campaign variants of its texts.
     */
    @JvmField var prizeId = -1L
    @JvmField var campaignIdentifier: String? = null
    @JvmField var campaignUrl: String? = null

    /**
     * Builds a new Dispatcher on every call.
     */
    override fun getPresenter(): Dispatcher = Dispatcher(this, 30)

    /**
     * The screen name depends only on whether a campaign id was given. TextUtils.isEmpty treats
     * null and "" alike, so both give "flamedeer_prize".
     */
    override fun getAnalyticsContext(): AnalyticsScreen {
        val screen = AnalyticsScreen()
        if (!TextUtils.isEmpty(campaignIdentifier)) {
            screen.put("flamedeer_prize_campaign", "screen_name")
        } else {
            screen.put("flamedeer_prize", "screen_name")
        }
        return screen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments throws when the fragment has no arguments. A missing prize id becomes
        // -1 and missing strings become null.
        val args = requireArguments()
        prizeId = args.getLong("arg:prize_id", -1L)
        campaignIdentifier = args.getString("arg:campaign_id")
        campaignUrl = args.getString("arg:campaign_url")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // On a fresh start the attempt counter is reset before the first load, so the first
        // createLoader call brings it to 1.
        if (savedInstanceState == null) {
            previousAttempts = 0
            loadPrize()
        } else {
            previousAttempts = savedInstanceState.getInt("key:previous_attempts_count")
            // When the fragment was saved while loading, only a loading flag is rebuilt and shown.
            // That bundle carries no status, and no new load is started here.
            if (savedInstanceState.getBoolean("state:is_loading", false)) {
                stateBundle = Bundle(1).also { it.putBoolean("state:is_loading", true) }
                showState(stateBundle!!)
            } else {
                // Otherwise the saved result bundle is redrawn. If it is missing, a bundle is
                // built whose loading flag defaults to true, so an absent flag still shows the
                // loading view.
                stateBundle = savedInstanceState.getBundle("key:bundle") ?: Bundle(1).also {
                    it.run { putBoolean("state:is_loading", savedInstanceState.getBoolean("state:is_loading", true)) }
                }
                showState(stateBundle!!)
            }
        }
    }

    /**
     * For 49749, RESULT_OK reloads and any other result finishes the host activity. For 49751,
     * which showState uses for the activation screen, the result code is ignored and only
     * previousAttempts decides between retrying and finishing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            49749 -> {
                if (resultCode == Activity.RESULT_OK) {
                    loadPrize()
                } else {
                    activity?.finish()
                }
            }
            49751 -> {
                if (previousAttempts <= 3) {
                    loadPrize()
                } else {
                    activity?.finish()
                }
            }
        }

        // The superclass is called for every request code, including the two handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Only one loader id is managed here.
     */
    override fun getLoaderIds(type: Int): IntArray = intArrayOf(R.id.loader_get_catch_flamedeer)

    /**
     * For the prize loader this only casts the loader and registers nothing. Other ids go to the
     * superclass.
     */
    override fun attachLoader(type: Int, loader: ResultLoader<*>) {
        when (type) {
            R.id.loader_get_catch_flamedeer -> loader as PrizeLoader
            else -> super.attachLoader(type, loader)
        }
    }

    /**
     * Each new PrizeLoader first switches to the loading view and counts the attempt. Its args are
     * the bundle built in loadPrize.
     */
    override fun createLoader(type: Int, args: Bundle?): ResultLoader<*> = when (type) {
        R.id.loader_get_catch_flamedeer -> {
            showLoading()
            previousAttempts++
            PrizeLoader(requireContext(), args)
        }
        else -> super.createLoader(type, args)
    }

    /**
     * Writing the result code into the result bundle lets showState read a live result and a
     * restored one through the same "arg:status" key. That bundle becomes stateBundle and is the
     * one saved on rotation.
     */
    override fun restartLoader(type: Int, loader: ResultLoader<*>, resultCode: Int, resultData: Bundle?) {
        when (type) {
            R.id.loader_get_catch_flamedeer -> {
                loader as PrizeLoader
                resultData!!.putInt("arg:status", resultCode)
                showState(resultData)
            }
            else -> super.restartLoader(type, loader, resultCode, resultData)
        }
    }

    /**
     * restartLoader drops any earlier loader with this id and its result, so each call starts a
     * new load. The loader keys ("arg:prize_identifier", "arg:campaign_identifier") differ from
     * the fragment argument keys.
     */
    fun loadPrize() {
        val args = Bundle(3)
        args.putLong("arg:prize_identifier", prizeId)
        args.putString("arg:campaign_identifier", campaignIdentifier)
        args.putString("arg:campaign_url", campaignUrl)
        LoaderManager.getInstance(this).restartLoader(R.id.loader_get_catch_flamedeer, args, loaderCallbacks)
    }

    /**
     * The prize card is hidden first so that no state inherits it from the previous one. A set
     * loading flag wins over any status.
     */
    fun showState(bundle: Bundle) {
        immediatePrizeCard.visibility = View.GONE
        stateBundle = bundle

        when {
            bundle.getBoolean("state:is_loading", false) -> showLoading()
            else -> {
                showContent()

                // Status 1 fills the card, 2 shows the error layout, and 5 and 61440 open other
                // screens. Any other value, including 0 when the key is absent, shows a toast and
                // finishes.
                when (bundle.getInt("arg:status")) {
                    1 -> {
                        titleView.text = bundle.getString("com.seldera.apps.android:key:title")
                        button.visibility = View.VISIBLE
                        subtitleView.visibility = View.VISIBLE
                        subtitleView.text = bundle.getString("com.seldera.apps.android:key:subtitle")
                        // Coil loads the mascot URI into the image view with a 100 ms crossfade.
                        // The request runs asynchronously through the context's ImageLoader.
                        val mascotRequest = ImageRequest.Builder(requireContext())
                        mascotRequest.data(bundle.getString("com.seldera.apps.android:key:mascotcard_image_uri"))
                        mascotRequest.target(mascotImageView)
                        mascotRequest.crossfade(100)
                        val mascotImageRequest = mascotRequest.build()
                        mascotImageRequest.context.imageLoader.enqueue(mascotImageRequest)
                        mascotImageView.visibility = View.VISIBLE

                        // Bundle.getInt returns 0 for a missing key, and 0 as a color is fully
                        // transparent.
                        val buttonForegroundColor = bundle.getInt("com.seldera.apps.android:key:prize_button_foreground_color")
                        val buttonBackgroundColor = bundle.getInt("com.seldera.apps.android:key:prize_button_background_color")

                        button.setTextColor(buttonForegroundColor)
                        button.backgroundTintList = ColorStateList.valueOf(buttonBackgroundColor)
                        button.text = bundle.getString("com.seldera.apps.android:key:button_text")

                        val foregroundColor = bundle.getInt("com.seldera.apps.android:key:prize_foreground_color")
                        titleView.setTextColor(foregroundColor)
                        subtitleView.setTextColor(foregroundColor)
                        // The toolbar is looked up in the activity, not in this fragment's view,
                        // and nothing is done if it is absent. The back icon is tinted with the
                        // title color.
                        activity!!.findViewById<Toolbar?>(R.id.toolbar)?.apply {
                            val navDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_back_white_24dp)!!
                            ViewUtils.tintDrawable(navDrawable, foregroundColor, true)
                            navDrawable.also { drawable -> navigationIcon = drawable }
                        }

                        val topColor = bundle.getInt("com.seldera.apps.android:key:prize_gradient_top_color")
                        val bottomColor = bundle.getInt("com.seldera.apps.android:key:prize_gradient_bottom_color")
                        // The stops go bottom, top, bottom along the top-left to bottom-right
                        // diagonal. The top color therefore sits in the middle and the bottom
                        // color at both corners.
                        val gradient = GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(bottomColor, topColor, bottomColor))
                        contentView.background = gradient

                        immediatePrizeCard.visibility = View.GONE

                        // A non-empty prize image URI swaps the button for the prize card. A null
                        // or "" URI keeps the card hidden and the button visible.
                        val prizeImageUri = bundle.getString("com.seldera.apps.android:key:prize_image_uri")
                        if (!TextUtils.isEmpty(prizeImageUri)) {
                            immediatePrizeCard.visibility = View.VISIBLE
                            button.visibility = View.GONE
                            val title = bundle.getString("com.seldera.apps.android:key:prize_title")
                            val text = bundle.getString("com.seldera.apps.android:key:prize_text")
                            val prizeRequest = ImageRequest.Builder(requireContext())
                            prizeRequest.data(prizeImageUri)
                            prizeRequest.target(prizeLogoView)
                            val prizeImageRequest = prizeRequest.build()
                            prizeImageRequest.context.imageLoader.enqueue(prizeImageRequest)
                            prizeTitleView.text = title
                            prizeTextView.text = text

                            val prizeForegroundColor = bundle.getInt("com.seldera.apps.android:key:prize_name_color")
                            prizeTitleView.setTextColor(prizeForegroundColor)
                            val prizeTextColor = bundle.getInt("com.seldera.apps.android:key:prize_instructions_color")
                            prizeTextView.setTextColor(prizeTextColor)

                            val prizeColor = bundle.getInt("com.seldera.apps.android:key:prize_background_color")
                            val prizeBackground = ContextCompat.getDrawable(requireContext(), R.drawable.immediate_prize_card_background)!!
                            // MULTIPLY tints the card drawable with the prize color. A prize color
                            // of 0 (a missing key) would multiply it to transparent.
                            prizeBackground.setColorFilter(prizeColor, PorterDuff.Mode.MULTIPLY)
                            immediatePrizeCard.background = prizeBackground
                        } else {
                            immediatePrizeCard.visibility = View.GONE
                            button.visibility = View.VISIBLE
                        }
                    }
                    // The error keys carry no package prefix, unlike the keys of status 1.
                    2 -> {
                        val errorForegroundColor = bundle.getInt("error_title_foreground_color")
                        val errorGradientTopColor = bundle.getInt("error_gradient_top_color")
                        val errorGradientBottomColor = bundle.getInt("error_gradient_bottom_color")

                        val gradient = GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(errorGradientBottomColor, errorGradientTopColor, errorGradientBottomColor))
                        contentView.background = gradient

                        // The campaign texts are used when no prize id was passed (-1), and the
                        // prize texts otherwise.
                        val title = when (prizeId) {
                            -1L -> bundle.getString("error_from_campaign_title")
                            else -> bundle.getString("error_title")
                        }

                        titleView.text = title
                        titleView.setTextColor(errorForegroundColor)
                        // INVISIBLE keeps the button's space in the layout, unlike GONE in status
                        // 1, so the error text does not shift.
                        button.visibility = View.INVISIBLE

                        subtitleView.visibility = View.VISIBLE
                        val subtitle = when (prizeId) {
                            -1L -> bundle.getString("error_from_campaign_subtitle")
                            else -> bundle.getString("error_subtitle")
                        }
                        subtitleView.text = subtitle
                        subtitleView.setTextColor(bundle.getInt("error_subtitle_foreground_color"))

                        mascotImageView.visibility = View.VISIBLE
                        val errorRequest = ImageRequest.Builder(requireContext())
                        errorRequest.data(bundle.getString("error_image_uri"))
                        errorRequest.target(mascotImageView)
                        val errorImageRequest = errorRequest.build()
                        errorImageRequest.context.imageLoader.enqueue(errorImageRequest)

                        activity!!.findViewById<Toolbar?>(R.id.toolbar)?.apply {
                            val navDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_back_white_24dp)!!
                            ViewUtils.tintDrawable(navDrawable, errorForegroundColor, true)
                            navDrawable.also { drawable -> navigationIcon = drawable }
                        }
                    }
                    // Opens MssuActivity with this screen's analytics context. The fragment stays
                    // in place.
                    5 -> MssuActivity.start(requireActivity(), getAnalyticsContext().toOcularContext())
                    // The activation screen is started with request code 49751. Its result comes
                    // back to onActivityResult, which retries or finishes based on
                    // previousAttempts.
                    61440 -> {
                        val intent = Intent(requireContext(), AccountActivationRequiredActivity::class.java)
                        intent.putExtra("com.seldera.apps.android:arg:res_string_id", R.string.account_activation_required_explanation_contest)
                        startActivityForResult(intent, 49751, null)
                    }
                    else -> {
                        Toast.makeText(context, R.string.snackbar_error_unknown, Toast.LENGTH_LONG).show()
                        activity!!.finish()
                    }
                }
            }
        }
    }

    /**
     * The fragment is the button's click listener, and onClick tells sources apart by view id.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mascotcard, container, false).also { view ->
            titleView = view.findViewById(R.id.fragment_mascotcard_title)
            subtitleView = view.findViewById(R.id.fragment_mascotcard_text)
            button = view.findViewById(R.id.fragment_mascotcard_button)
            mascotImageView = view.findViewById(R.id.fragment_mascotcard_image_view)
            immediatePrizeCard = view.findViewById(R.id.fragment_mascotcard_immediate_prize_card)
            contentView = view.findViewById(R.id.content)
            prizeLogoView = view.findViewById(R.id.fragment_mascotcard_immediate_prize_card_logo)
            prizeTitleView = view.findViewById(R.id.fragment_mascotcard_immediate_prize_card_title)
            prizeTextView = view.findViewById(R.id.fragment_mascotcard_immediate_prize_card_text)

            button.setOnClickListener(this)
        }
    }

    /**
     * The URI comes from the bundle last passed to showState under the status-1 key "button_uri".
     * It opens through a chooser.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.fragment_mascotcard_button -> ShareHelper.openWith(requireContext(), Uri.parse(stateBundle!!.getString("com.seldera.apps.android:key:button_uri")), R.string.intent_chooser_open_with)
        }
    }

    /**
     * When no state has been rendered yet, only a loading flag is stored. When onActivityCreated
     * reads it back, it shows the loading view instead of a result, for example after a rotation
     * during the first load.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("key:previous_attempts_count", previousAttempts)
        if (stateBundle != null) {
            outState.putBundle("key:bundle", stateBundle)
        } else {
            outState.putBoolean("state:is_loading", true)
        }
    }
}
