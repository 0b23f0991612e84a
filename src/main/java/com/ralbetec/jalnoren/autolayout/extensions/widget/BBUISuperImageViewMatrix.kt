package com.ralbetec.jalnoren.autolayout.extensions.widget

import android.graphics.Matrix

// Initializer for BBUISuperImageView's lazily created matrix
object BBUISuperImageViewMatrix : () -> Matrix {

    /**
     * Each call returns a new identity Matrix, so callers never share one instance.
     */
    override fun invoke(): Matrix {
        return Matrix()
    }
}
