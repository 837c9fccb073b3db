package com.prirero.android.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.reraa17.R
import o.ImageLoader

/**
 * One slide of the carousel: the title, the three captions and the image that the carousel's
 * templates rendered into the arguments, styled by the carousel's theme directives.
 */
class CarouselPageFragment : Fragment(R.layout.fragment_carousel_page) {

    private var directives: JsonNode? = null

    private var tapAction: View.OnClickListener? = null

    fun setDirectives(directives: JsonNode) {
        this.directives = directives
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        for ((key, id) in listOf("title" to R.id.title, "caption_top" to R.id.caption_top,
                "caption_golden" to R.id.caption_golden, "caption_bottom" to R.id.caption_bottom)) {
            val text = view.findViewById<TextView>(id)
            text.text = args.getString(key)
            directives?.let { Themer.applyTextStyle(key, text, it, null) }
        }
        ImageLoader.load(args.getString("img"), view.findViewById<ImageView>(R.id.image))
        view.setOnClickListener(tapAction)
    }

    fun showData() {
        view?.visibility = View.VISIBLE
    }

    fun hideData() {
        view?.visibility = View.INVISIBLE
    }

    /** Lets a tap on the slide (the carousel's last) run the carousel's tap action for its document. */
    fun addOnTapAction(handler: (NavDoc?) -> Unit, navDoc: NavDoc?) {
        tapAction = View.OnClickListener { handler(navDoc) }
        view?.setOnClickListener(tapAction)
    }
}
