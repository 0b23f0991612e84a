package com.jalnoren.plugin.parentcenter.ui.fragment

import androidx.fragment.app.Fragment

/** The traffic-protection settings page; its setting: 0 limits to 100 MB, 1 to 300 MB, 2 unlimited. */
class TrafficProtectionFragment : Fragment() {
    companion object {
        var settingState = 0
    }
}
