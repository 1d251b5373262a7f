package de.mivano.mpd.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import org.osmdroid.views.MapView

/**
 * osmdroid-Karte, die Gesten erst nach dem Scharfschalten annimmt: unscharf gehen Berührungen
 * an die Seite darunter (Scrollen), scharf behält die Karte sie für sich.
 */
class ArmableMapView(context: Context) : MapView(context) {
    private var armed = false

    fun setArmed(armed: Boolean) {
        this.armed = armed
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (!armed) return false
        parent?.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(event)
    }
}
