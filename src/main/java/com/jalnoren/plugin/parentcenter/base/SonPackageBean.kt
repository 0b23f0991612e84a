package com.jalnoren.plugin.parentcenter.base

/** A game sub-package as the game lists it in SP child_package_list. */
class SonPackageBean {
    var name = ""
    var describe = ""
    var iconPath = ""
    var isChecked = false
    var subpkgPath = ""
    var subsoundPath = ""
    var packSize = 0L
    var timestamp = ""
    var isOpen = ""
}
