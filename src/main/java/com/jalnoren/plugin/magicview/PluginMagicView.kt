package com.jalnoren.plugin.magicview

import android.app.Activity
import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.jalnoren.base.BasePlugin
import com.jalnoren.plugin.magicview.busand4logo.BusIconManager
import com.jalnoren.utils.GameCallbackManager
import com.ralbetec.jalnoren.R

/**
 * The home screen around the game: fetches the bus icon when the game starts and shows it in the top
 * corner while its time window lasts (shows and taps are recorded); runs the little friends'
 * animation in the game.
 */
class PluginMagicView : BasePlugin() {

    override fun onCreate() {
        BusIconManager.getInstance().fetchBusIconData()
    }

    override fun onResume(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        content.findViewById<ImageView>(R.id.iv_bus_icon)?.let { content.removeView(it) }
        val path = BusIconManager.getInstance().imagePath
        if (path.isEmpty()) return
        val icon = ImageView(activity)
        icon.id = R.id.iv_bus_icon
        icon.setImageBitmap(BitmapFactory.decodeFile(path))
        icon.setOnClickListener { BusIconManager.getInstance().recordCurrentEvent() }
        content.addView(icon, FrameLayout.LayoutParams(160, 160, Gravity.TOP or Gravity.END))
        BusIconManager.getInstance().setCurrentId("")
    }

    fun gotoLittleFriendsAnimation(type: Int, name: String) {
        GameCallbackManager.gameCallback("MAGIC_VIEW_CALLBACK", "LITTLE_FRIENDS_ANIMATION", "{\"type\":$type,\"name\":\"$name\"}")
    }
}
