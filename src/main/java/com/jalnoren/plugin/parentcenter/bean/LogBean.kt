package com.jalnoren.plugin.parentcenter.bean

/** type 0 opened, 1 closed, 2 event; time in ms. */
class LogBean(var type: Int, var time: Long, var logMessage: String)
