package de.mivano.mpd.ui

import android.content.Context
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import kotlin.math.abs

// SubsamplingScaleImageView that hands clearly-horizontal drags to the viewer's pager
// instead of panning the image. The library consumes every ACTION_DOWN for panning, so the pager
// never sees the stream; this view peeks at it in parallel, and the moment it's clearly horizontal
// (and the image is at fit-scale, i.e. not zoomed in) it takes over as a pager drag by cancelling
// its own processing with an ACTION_CANCEL. Clearly-vertical drags at fit-scale become open/dismiss
// swipes; while zoomed in, pinch-zoom, pan and double-tap stay with the subsampler.
class PagerAwareScaleImageView(context: Context) : SubsamplingScaleImageView(context) {

    interface PagerDragListener {
        /** Horizontal drag step, in raw screen pixels (leftward = negative). */
        fun onDrag(deltaX: Float)
        fun onDragEnd(velocityX: Float)
        fun onDragCancel()
    }

    var pagerDragListener: PagerDragListener? = null

    /**
     * Slop is in pixels, matching the raw screen coordinates compared against it.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downRawX = 0f
    private var downRawY = 0f
    private var lastRawX = 0f
    private var paging = false
    private var velocityTracker: VelocityTracker? = null

    // --- vertical-swipe dismiss (open/close style) ----------------------------------------------
    // A clearly-vertical drag at fit-scale, instead of panning the image. vertDir is the
    // commanded direction: > 0 = swipe-UP -> open, < 0 = swipe-DOWN -> close.

    var onSwipeUp: (() -> Unit)? = null
    var onSwipeDown: (() -> Unit)? = null
    // While SWIPING DOWN the finger is tracked: called every step with the raw
    // downward drag distance in px (>= 0).
    var onDismissDrag: ((downPx: Float) -> Unit)? = null
    // Called when a vertical swipe ends: for a released swipe-down with the final downward
    // drag (px) and the drag's downward velocity (px/s), otherwise with (0, 0).
    // The caller decides dismiss-vs-snap-back.
    var onDismissDragEnd: ((downPx: Float, velocityY: Float) -> Unit)? = null
    private var vertSwiping = false
    private var vertDir = 0              // +1 swipe-up (open), -1 swipe-down (dismiss)
    private var swipeFired = false       // swipe callback already fired this gesture

    // True while the user's finger is down on this image.
    var isTouching = false
        private set
    // Fired from ACTION_UP / ACTION_CANCEL once the gesture is fully done.
    var onGestureEnd: (() -> Unit)? = null

    // Reset isTouching + recycle velocity tracker + fire onGestureEnd. Called from the
    // gesture-terminal branches (UP / CANCEL).
    private fun endGesture() {
        paging = false
        vertSwiping = false
        vertDir = 0
        swipeFired = false
        velocityTracker?.recycle(); velocityTracker = null
        isTouching = false
        onGestureEnd?.invoke()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Copy of the event in screen coordinates, fed to the velocity tracker.
        val raw = MotionEvent.obtain(event).apply {
            // Velocity is measured in screen coordinates, the same space as the raw deltas handed
            // to the listeners.
            offsetLocation(event.rawX - event.x, event.rawY - event.y)
        }
        try {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    isTouching = true
                    downRawX = event.rawX; downRawY = event.rawY; lastRawX = event.rawX
                    paging = false
                    // Drops a tracker left over if a previous gesture never reached UP or CANCEL.
                    velocityTracker?.recycle()
                    velocityTracker = VelocityTracker.obtain().apply { addMovement(raw) }
                }

                // Once a drag direction is committed we own the whole gesture and never forward
                // moves into the subsampler. Decide horizontal pager handoff vs vertical dismiss.
                MotionEvent.ACTION_MOVE -> {
                    velocityTracker?.addMovement(raw)
                    // Direction handoff only happens at fit-scale (not zoomed in);
                    // zoomed-in panning is untouched.
                    val atFit = isReady && scale <= minScale * 1.01f
                    if (!paging && !vertSwiping && atFit && event.pointerCount == 1) {
                        val dx = event.rawX - downRawX
                        val dy = event.rawY - downRawY
                        // Uses the summed distance against 1.5 times the slop. With a 24px slop,
                        // dx 20 and dy 20 (40 > 36) counts as far.
                        val far = abs(dx) + abs(dy) > touchSlop * 1.5f
                        // Vertical wins once the drag is steeper than about 37 degrees from
                        // horizontal. dx 40 and dy 31 is vertical because 31 > 30.
                        val vertical = far && abs(dy) > abs(dx) * 0.75f
                        when {
                            far && !vertical -> {  // clearly horizontal -> pager drag
                                paging = true
                                lastRawX = event.rawX
                                // The synthetic cancel stops the library's own pan and tap
                                // tracking. Later moves return before super, so it never sees
                                // them.
                                val cancel = MotionEvent.obtain(event); cancel.action = MotionEvent.ACTION_CANCEL
                                super.onTouchEvent(cancel); cancel.recycle()
                            }
                            vertical -> {          // clearly vertical -> dismiss (open / close)
                                vertSwiping = true
                                // Screen Y grows downward, so a negative dy means the finger moved
                                // up.
                                vertDir = if (dy < 0) 1 else -1
                                swipeFired = false
                                // Keeps the pager or parent from intercepting the rest of this
                                // vertical drag.
                                parent?.requestDisallowInterceptTouchEvent(true)
                                val cancel = MotionEvent.obtain(event); cancel.action = MotionEvent.ACTION_CANCEL
                                super.onTouchEvent(cancel); cancel.recycle()
                            }
                        }
                    }
                    when {
                        paging -> {
                            pagerDragListener?.onDrag(event.rawX - lastRawX)
                            lastRawX = event.rawX
                            return true
                        }
                        vertSwiping -> {
                            val downPx = downRawY - event.rawY       // > 0 dragging up, < 0 down
                            // 80dp converted to pixels. At density 2.75 that is 220px.
                            val thresh = 80f * resources.displayMetrics.density
                            when {
                                // Swipe-UP: commit to open once past ~80dp (fires ONCE).
                                vertDir > 0 -> {
                                    if (!swipeFired && downPx > thresh) {
                                        swipeFired = true; onSwipeUp?.invoke()
                                    }
                                }
                                // Swipe-DOWN WITH a host: track the finger (up-drag clamps at 0).
                                // The DECISION is deferred to ACTION_UP (dismiss on distance OR fling).
                                onDismissDrag != null -> onDismissDrag?.invoke((-downPx).coerceAtLeast(0f))
                                // Swipe-DOWN WITHOUT a host: single latch past ~80dp.
                                else -> {
                                    if (!swipeFired && downPx < -thresh) {
                                        swipeFired = true; onSwipeDown?.invoke()
                                    }
                                }
                            }
                            return true
                        }
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // Captured before endGesture clears the flags.
                    val ownsDrag = paging || vertSwiping
                    when {
                        paging -> {
                            velocityTracker?.addMovement(raw)
                            velocityTracker?.computeCurrentVelocity(1000)
                            pagerDragListener?.onDragEnd(velocityTracker?.xVelocity ?: 0f)
                        }
                        vertSwiping -> {
                            // The sign is the reverse of the MOVE branch, so here a positive value
                            // means a downward drag.
                            val downPx = event.rawY - downRawY
                            if (vertDir < 0 && downPx > 0f && onDismissDragEnd != null) {
                                // Hosted swipe-DOWN: finger-up is the commit point — report how
                                // far AND how fast; the host decides dismiss vs snap-back.
                                velocityTracker?.addMovement(raw)
                                velocityTracker?.computeCurrentVelocity(1000)
                                onDismissDragEnd?.invoke(downPx, velocityTracker?.yVelocity ?: 0f)
                            }
                            // Anything else ends the vertical swipe without a drag to report.
                            else onDismissDragEnd?.invoke(0f, 0f)
                        }
                    }
                    endGesture()
                    // Only consume if the drag belongs to us; a plain tap falls through to the library.
                    if (ownsDrag) return true
                }

                // Extra fingers while a drag is committed: keep swallowing the stream.
                MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                    if (paging || vertSwiping) return true
                }

                MotionEvent.ACTION_CANCEL -> {
                    // Cancel still falls through to super, so the library resets too.
                    if (paging) pagerDragListener?.onDragCancel()
                    if (vertSwiping) onDismissDragEnd?.invoke(0f, 0f)
                    endGesture()
                }
            }
        } finally {
            // Runs on the early returns as well, so the copied event is always recycled.
            raw.recycle()
        }
        // Events not claimed above (taps, zoomed-in pans, pinches) reach the library unchanged.
        return super.onTouchEvent(event)
    }
}
