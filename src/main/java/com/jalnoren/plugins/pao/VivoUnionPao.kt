package com.jalnoren.plugins.pao

/** Facade of the vivo union plugin; only its name is used. */
object VivoUnionPao {
    const val pluginName = "VivoUnion"
}
