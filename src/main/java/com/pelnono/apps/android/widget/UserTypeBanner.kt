/*
 * A card view with a title, a collapsible second half made of the description and the rightmost
 * button, and an arrow that marks whether that half is open. onBannerClick flips secondHalfVisible
 * through toggleSecondHalf. bind fills the texts each time, but it takes the expanded flag from
 * the state only on its first call and applies it with animation switched off, so later binds keep
 * whatever expansion the user chose. When animation is enabled, a toggle starts a transition,
 * rotates the arrow and rebuilds the constraints. Otherwise it sets the visibilities and the
 * rotation directly.
 */
package com.pelnono.apps.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.ui.delegates.ActionClickListener
import androidx.constraintlayout.widget.ConstraintLayout
import com.seldera.apps.android.R
import contentvisibility.BannerVisibility
import app.dispatch2.Dispatcher
import listeners.RightmostButtonClickListener
import listeners.RotationAnimatorListener
import androidx.constraintlayout.widget.ConstraintSet
import richtext.setRichText
import textbinding.bindText
import transition.TransitionHelper
import usertype.UserType
import usertypebanner.UserTypeBannerState

/**
 *Custom view to display UserTypeBanner
 *
 */
open class UserTypeBanner @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet
) : ConstraintLayout(context, attributeSet, 0), BannerVisibility {

    /**
     * Inflates the row layout before the property initializers below run, since Kotlin runs init
     * blocks and initializers in declaration order and the findViewById lookups need the inflated
     * children.
     */
    init {
        View.inflate(context, R.layout.row_user_type_banner, this)
        setBackgroundResource(R.drawable.bg_non_elevated_card)
    }

    private val titleView: TextView = findViewById(R.id.user_type_banner_title)
    private val descriptionView: TextView = findViewById(R.id.user_type_banner_description)
    private val rightmostButton: Button = findViewById(R.id.user_type_banner_rightmost_button)
    private val arrowView: View = findViewById(R.id.user_type_banner_arrow)
    private val rotationListener = RotationAnimatorListener(this, 0)

    private var animationEnabled = false
    private var secondHalfVisible = false
    /**
     * Stays true until the first bind, which is the only call that reads data.expanded.
     */
    private var initialBindPending = true

    init {
        findViewById<View>(R.id.user_type_banner_first_half_foreground).setOnClickListener(ActionClickListener(this, 9))
    }

    private fun setSecondHalfVisibility(visible: Boolean) {
        secondHalfVisible = visible
        if (animationEnabled) {
            val visibility = if (visible) View.VISIBLE else View.GONE
            TransitionHelper.beginTransition(this, null)
            // rotationBy adds 180 degrees on each toggle, so two animated toggles take the arrow
            // from 0 to 180 to 360, while the non-animated path sets an absolute 0 or 180.
            arrowView.animate().rotationBy(ROTATION_SPEED_IN_DEGREES).setListener(rotationListener).start()
            // Copies the current constraints, changes only the visibilities and applies them after
            // the transition has begun.
            ConstraintSet().let { constraintSet ->
                constraintSet.clone(this)
                constraintSet.getConstraint(R.id.user_type_banner_description).propertySet.visibility = visibility
                if (!UserType.SIMPLE.equals(null)) {
                    constraintSet.getConstraint(R.id.user_type_banner_rightmost_button).propertySet.visibility = visibility
                }
                constraintSet.applyTo(this)
            }
        } else {
            val visibility = if (visible) View.VISIBLE else View.GONE
            arrowView.rotation = if (visible) ROTATION_SPEED_IN_DEGREES else 0f
            descriptionView.visibility = visibility
            if (!UserType.SIMPLE.equals(null)) {
                rightmostButton.visibility = visibility
            }
        }
    }

    private fun toggleSecondHalf() {
        setSecondHalfVisibility(!secondHalfVisible)
    }

    final override fun showContent() {
        titleView.visibility = View.VISIBLE
    }

    final override fun hideContent() {
        titleView.visibility = View.INVISIBLE
    }

    fun bind(dispatcher: Dispatcher, data: UserTypeBannerState) {
        titleView.setRichText(dispatcher, data.title)
        descriptionView.bindText(data.description)
        rightmostButton.setRichText(dispatcher, data.button)
        dispatcher.applyTextDrawables(titleView, data.titleDrawables, null)

        // Apply the initial state without animation
        val previousState = animationEnabled
        setAnimationEnabled(false)
        if (initialBindPending) {
            initialBindPending = false
            secondHalfVisible = data.expanded
            setSecondHalfVisibility(secondHalfVisible)
        }
        setAnimationEnabled(previousState)
    }

    open fun setOnUserTypeBannerRightmostButtonClickListener(listener: RightmostButtonClickListener) {
    }

    open fun setAnimationEnabled(animationEnabled: Boolean) {
        this.animationEnabled = animationEnabled
    }

    /**
     * Passing null clears any listener set on the rightmost button before.
     */
    open fun setRightmostButtonOnClickListener(listener: View.OnClickListener?) = rightmostButton.setOnClickListener(listener)

    companion object {
        /** A tap on the banner's first half (ActionClickListener's kind 9). */
        @JvmStatic
        fun onBannerClick(banner: UserTypeBanner) = banner.toggleSecondHalf()

        // Half a turn, used both as the step of each animated toggle and as the fixed angle of the
        // expanded arrow.
        private const val ROTATION_SPEED_IN_DEGREES = 180f
    }
}
