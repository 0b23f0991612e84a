package com.jalnoren.plugin.parentcenter.bean

/** Which fragment to load (tag) and what to hand it. */
class LoadFramgentBean(var tag: String, var data: Any?)
