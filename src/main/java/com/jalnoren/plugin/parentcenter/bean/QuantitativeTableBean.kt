/*
 * Holds a single integer count, 0 by default.
 */
package com.jalnoren.plugin.parentcenter.bean

class QuantitativeTableBean {
    var count: Int = 0
}
