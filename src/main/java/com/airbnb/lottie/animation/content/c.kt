package com.airbnb.lottie.animation.content

import android.graphics.Path
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation
import com.fennotro.R
import com.fennotro.data.ApiConstants
import com.fennotro.data.AppUtils
import com.fennotro.ui.dashboard.DashboardFragment

/**
 * Entries in a are read as alternating name and value strings by d, e and f, while c reads every
 * element as a TrimPathContent and setItemPosition as the name of a slide image.
 */
class c : com.jama.carouselview.CarouselViewListener {
    @JvmField
    val a: ArrayList<Any?>
    private var fragment: DashboardFragment? = null

    constructor(type: Int) {
        a = 
            when (type) {
                1 -> ArrayList()
                3 -> ArrayList(20)
                else -> ArrayList()
            }
    }

    @Suppress("UNCHECKED_CAST")
    constructor(fragment: DashboardFragment, names: ArrayList<out Any?>) {
        this.fragment = fragment
        a = names as ArrayList<Any?>
    }

    /** Binds the slide at position: its slider_image shows the image named at that index of a. */
    override fun setItemPosition(view: View, position: Int) {
        val imageView = view.findViewById<ImageView>(R.id.slider_image)
        AppUtils.loadImage(fragment!!.requireContext(), imageView, ApiConstants.imageBaseUrl + a[position])
    }

    fun a(line: String) {
        // The search starts at index 1, so a colon in the first position is not taken as the
        // separator.
        val p = line.indexOf(':', 1)
        if (p != -1) {
            b(line.substring(0, p), line.substring(p + 1))
        } else if (line[0] == ':') {
           b("", line.substring(1)) // Leading colon: treat it as a value with an empty name.
        } else {
           b("", line) // No colon, but there's a single value. Use an empty name.
        }
    }

    fun b(name: String, value: String) {
        val nv = a
        nv.add(name)
        // Only the value is trimmed; the name is stored as given.
        nv.add(value.trim())
    }

    fun c(path: Path) {
        // Elements are applied from last to first; null entries and hidden ones are
        // skipped.
        for (i in a.size - 1 downTo 0) {
            val transform = a[i] as TrimPathContent?
            if (transform != null && !transform.isHidden) {
                com.airbnb.lottie.utils.Utils.applyTrimPathIfNeeded(
                    path,
                    (transform.start as FloatKeyframeAnimation).floatValue / 100f,
                    (transform.end as FloatKeyframeAnimation).floatValue / 100f,
                    (transform.offset as FloatKeyframeAnimation).floatValue / 360f
                )
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun d(): okhttp3.s {
        return okhttp3.s((a as List<String>).toTypedArray())
    }

    fun e(name: String): String? {
        // Names sit at even indexes. Scanning from the last pair back makes the most recently
        // added value for a name win, and the match ignores case.
        for (i in a.size - 2 downTo 0 step 2) {
            if (name.equals(a[i] as String?, ignoreCase = true)) {
                return a[i + 1] as String?
            }
        }
        return null
    }

    /** Removes **all** headers using `name`. Does nothing if no headers are set.  */
    fun f(name: String) {
        var i = 0
        while (i < a.size) {
            if (name.equals(a[i] as String?, ignoreCase = true)) {
                a.removeAt(i) // name
                a.removeAt(i) // value
                // Removing the pair shifts the next pair into index i, so stepping back 2 cancels
                // the += 2 below and that pair is checked too.
                i -= 2
            }
            i += 2
        }
    }

    fun g(name: String, value: String) {
        org.jsoup.helper.g.e(name)
        org.jsoup.helper.g.f(value, name)
        // Existing values are removed before the add, so exactly one value remains for the name.
        f(name)
        b(name, value)
    }

}
