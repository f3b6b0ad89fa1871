/*
 * The text travels in the fragment's arguments under the key "text": instance() stores it and
 * onViewCreated copies it into tvContent. Arguments are kept when the system recreates a fragment,
 * so the text comes back with it.
 */
package com.zendatix.placeholder.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zendatix.placeholder.R

/**
 * Shows one text of a major, its introduction or its job outlook.
 */
class MajorExplainFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_major_explain, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments or without the key this sets null, which leaves the view empty.
        view.findViewById<TextView>(R.id.tvContent).text = arguments?.getString("text")
    }

    companion object {
        fun instance(text: String): MajorExplainFragment {
            val fragment = MajorExplainFragment()
            val bundle = Bundle()
            bundle.putString("text", text)
            fragment.arguments = bundle
            return fragment
        }
    }
}
