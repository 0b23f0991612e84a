/*
 * Single callback that DownloadPage implements to recount the chosen items on its delete button.
 */
package com.jalnoren.plugin.parentcenter.interfaces

interface DownloadManagerInterface {
    fun updateAkeyToDelete()
}
