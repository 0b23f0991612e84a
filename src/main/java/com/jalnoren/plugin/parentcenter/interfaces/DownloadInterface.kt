/*
 * Callback with one method for success and one for failure, neither taking arguments.
 */
package com.jalnoren.plugin.parentcenter.interfaces

interface DownloadInterface {
    fun success()

    fun fail()
}
