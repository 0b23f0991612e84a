/*
 * Marker interface with no methods; MyAccountPresenter is typed on it.
 */
package com.jalnoren.plugin.parentcenter.ui.view

interface MyAccountView
