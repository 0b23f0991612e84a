package com.jalnoren.plugin.rest.bean

/** A local ad shown on the rest screen; only its type is used here. */
class LocalADBean
