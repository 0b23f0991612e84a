/*
 * Tracks play sessions of the host app, turns their recorded play time into per-subject ability
 * scores, and uploads those scores. onAppStart refreshes course info for the package. onResume
 * records session starts and runs the first upload of the process. onAppExit writes an end log,
 * clears the running session and uploads. uploadAbilityData reads GameTimeFile records, resolves
 * each one through cached AppCourseInfoBean data, and deletes or keeps records depending on
 * whether they are scored and uploaded. Milestones are kept in DisciplineFile under "ae_"-prefixed
 * unit keys, and their lit state depends on accumulated per-app time passing appTimeThreshold.
 */
package com.jalnoren.plugin.parentcenter.manager

import android.content.Intent
import android.os.Build
import com.jalnoren.app.App
import com.jalnoren.bean.BaseRespBean
import com.jalnoren.managers.LoginManager
import com.jalnoren.plugin.parentcenter.api.PCManage
import com.jalnoren.plugin.parentcenter.bean.AppBean
import com.jalnoren.plugin.parentcenter.bean.AppCourseInfoBean
import com.jalnoren.plugin.parentcenter.bean.MilestoneBean
import com.jalnoren.plugin.parentcenter.bean.UploadCounrseInfoData
import com.jalnoren.plugin.parentcenter.file.CacheFile
import com.jalnoren.plugin.parentcenter.file.DisciplineFile
import com.jalnoren.plugin.parentcenter.file.GameTimeFile
import com.jalnoren.plugin.parentcenter.file.LogFile
import com.jalnoren.plugin.parentcenter.file.OtherScoreFile
import com.jalnoren.plugin.parentcenter.service.UpdateAbilityService
import com.jalnoren.plugin.parentcenter.util.CapacityCalculationUtils
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.DateUtil
import com.jalnoren.utils.UserUtil
import com.google.gson.Gson
import com.ralbetec.jalnoren.account.base.Account
import java.util.Date
import java.util.LinkedHashMap
import java.util.Timer
import java.util.TimerTask
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Description: 量化表数据管理类
 */
object QuantitativeTableManager {
    /**
     * Makes sure onResume starts only one automatic upload per process; nothing shown here resets
     * it to false.
     */
    private var uploadStarted = false

    fun isUploadStarted(): Boolean {
        return uploadStarted
    }

    fun setUploadStarted(uploadStarted: Boolean) {
        this.uploadStarted = uploadStarted
    }

    /**
     * 里程碑数据前缀
     */
    private var aePrefix = "ae_"
    /**
     * Milestone keys here are built only from aePrefix, so abePrefix is read only through its
     * getter.
     */
    private var abePrefix = "abe_"
    fun getAbePrefix(): String {
        return abePrefix
    }

    fun getAePrefix(): String {
        return aePrefix
    }

    /**
     * 点亮里程碑条件时间
     */
    private val appTimeThreshold = 300

    /**
     * addMilestoneTime compares against this with a strict greater-than, so an app with exactly
     * 300 accumulated does not count yet.
     */
    fun getAppTimeThreshold(): Int {
        return appTimeThreshold
    }

    private var timer: Timer? = null
    /**
     * Delay in milliseconds for the single run of StartTimerTask scheduled by startTimer.
     */
    private val timerDelay = 30 * 1000L

    private class StartTimerTask : TimerTask() {
        override fun run() {

        }
    }

    /**
     * Held so stopTimer can cancel the task on its own as well as the Timer.
     */
    private var timerTask: TimerTask? = null

    /**
     * 启动游戏
     */
    fun onAppStart() {
        // Clears any pending start log left by an earlier onAppExit, because this call writes its
        // own start log just below.
        pendingLog = false
        // Course info is fetched in the background, so the first upload after a fresh install may
        // still find no AppCourseInfoBean for this package.
        val packageName = App.get().packageName
        //获取app 数据
        fetchAppCourseInfo(packageName)
        //添加启动日志
        LogFile.addLog(LogFile.getTypeStart(), ApkUtil.getAppName())
    }

    /**
     * 游戏退出
     */
    fun onAppExit(isServer: Boolean) {
        // Set before logging so the next onResume or flushPendingLog writes a fresh start entry if
        // the app comes back after this exit.
        pendingLog = true
        //添加退出日志，app 结束
        LogFile.addLog(LogFile.getTypeEnd(), ApkUtil.getAppName())
        //清空当前运行app时间
        GameTimeFile.setCurrentGameTime(null)
        //上传数据
        uploadAbilityData(isServer)
    }

    /**
     * Shared by onAppStart, onAppExit, onResume and flushPendingLog; it is true only between an
     * exit and the next start log.
     */
    private var pendingLog = false
    /**
     * Each call creates a new Timer without cancelling an earlier one, so stopTimer should be
     * called first if one may still be scheduled.
     */
    fun startTimer() {
        timer = Timer()
        timerTask = StartTimerTask()
        timer!!.schedule(timerTask, timerDelay)
    }

    /**
     * Cancels and clears both objects; if nothing is scheduled, both null checks fail and the call
     * does nothing.
     */
    fun stopTimer() {
        if (null != timer) {
            timer!!.cancel()
            timer = null
        }
        if (null != timerTask) {
            timerTask!!.cancel()
            timerTask = null
        }
    }

    /**
     * app resume
     */
    fun onResume() {
        // The start log is written even when the user is not logged in, because the login check
        // comes after it.
        if (pendingLog) {
            pendingLog = false
            //添加log
            LogFile.addLog(LogFile.getTypeStart(), ApkUtil.getAppName())
        }
        //如果用户未登录，返回
        if (!LoginManager.isLogin()) {
            return
        }
        //记录app 开始运行时间
        GameTimeFile.recordGameTime(GameTimeFile.getTypeStart())

        // Only the first logged-in resume in a process triggers this upload, and it uses the
        // direct network path rather than the service.
        if (!isUploadStarted()) {
            setUploadStarted(true)
            uploadAbilityData(false)
        }
    }

    /**
     * Records an end time only for logged-in users, matching the start times that onResume records
     * under the same login check.
     */
    fun saveGameTime() {
        if (!LoginManager.isLogin()) {
            return
        }
        GameTimeFile
            .recordGameTime(GameTimeFile.getTypeEnd())
    }

    fun getTimerDelay(): Long {
        return timerDelay
    }

    /**
     * Does the same pending-start-log step as onResume, without recording game time or uploading.
     */
    fun flushPendingLog() {
        if (pendingLog) {
            pendingLog = false
            LogFile.addLog(LogFile.getTypeStart(), ApkUtil.getAppName())
        }
    }

    /**
     * 创建里程碑数据
     */
    fun createMilestone(
        unitId: String,
        courseId: String?,
        subject: String?,
        apps: List<AppBean>?
    ): MilestoneBean? {
        // Returns null both for missing apps and, further down, for an existing milestone, so
        // callers cannot tell these two cases apart.
        if (apps == null || apps.isEmpty()) {
            return null
        }
        var milestone: MilestoneBean? = null
        var milestones = DisciplineFile.getMilestones()
        if (milestones == null) {
            milestones = LinkedHashMap()
        }
        // A unit gets a milestone only once; a second call with the same unitId leaves the stored
        // one and its accumulated times unchanged.
        if (milestones[aePrefix + unitId] != null) {
            return null
        } else {
            // New milestones start unlit with zero time for each app key; addMilestoneTime later
            // lights them.
            milestone = MilestoneBean()
            milestone.unitId = unitId
            // Stored in seconds since the epoch, unlike the millisecond time kept for course info
            // in fetchAppCourseInfo.
            milestone.updateTime = System.currentTimeMillis() / 1000
            milestone.takeEffect = false
            milestone.message = "宝宝已完成[$courseId][$subject]的学习，可以给宝宝更多的表扬和奖励噢。"
            milestone.advancedMsg = " 完成 [$courseId] [$subject] 课程的学习"
            for (data in apps) {
                milestone.addUnitApp(data.app_key, 0)
            }
            milestones[aePrefix + unitId] = milestone
            DisciplineFile.saveMilestones(milestones)
        }

        return milestone
    }

    fun addMockMilestone(time: Long) {
        var mileStone = MilestoneBean()
        mileStone.updateTime = time
        mileStone.advancedMsg = "完成 [课程名称] [课程单元] 课程的学习"
        mileStone.takeEffect = true
        var milestones = DisciplineFile.getMilestones()
        if (milestones == null) {
            milestones = LinkedHashMap()
        }
        // The key includes the current millisecond time, so repeated calls add separate entries
        // instead of overwriting one.
        milestones["模拟数据" + System.currentTimeMillis()] = mileStone
        DisciplineFile.saveMilestones(milestones)
    }

    /**
     * Adds play time to the matching app of a unit's milestone. The milestone is lit once every
     * app's total is above appTimeThreshold. Example: with apps at 200 and 350, adding 150 to the
     * first gives 350 and 350, so n is 2, equal to the app count, and the milestone takes effect.
     */
    private fun addMilestoneTime(
        unitId: String?,
        packName: String,
        time: Long
    ) {
        var milestones = DisciplineFile.getMilestones()
        if (milestones == null) {
            milestones = LinkedHashMap()
        }
        // A null unitId gives the key "ae_null"; if no milestone exists for the key, nothing is
        // changed or saved.
        val mileStone = milestones[aePrefix + unitId]
        if (mileStone != null) {
            var n = 0
            for (data in mileStone.apps) {
                if (data.packName == packName) {
                    data.time = data.time + time
                }
                // The count covers every app in the milestone, not just the one whose time
                // changed, so apps already past the threshold still count.
                if (appTimeThreshold < data.time) {
                    n++
                }
            }
            // With an empty app list, n and size are both 0, so such a milestone is lit at once.
            if (n == mileStone.apps.size) {
                // The update time and the log message are set only on the first transition to lit;
                // later calls keep the flag true without logging again.
                if (!mileStone.takeEffect) {
                    mileStone.updateTime = System.currentTimeMillis() / 1000
                    LogFile.addLog(
                        LogFile.getLogLimit(),
                        mileStone.message
                    )
                }
                mileStone.takeEffect = true
            }
            DisciplineFile.saveMilestones(milestones)
        }
    }

    /**
     * 上传能力值数据
     */
    fun uploadAbilityData(isToService: Boolean) {
        BBLogUtil.e("pc", "提交能力值数据")
        //如果用户未登录，返回
        if (!LoginManager.isLogin()) {
            BBLogUtil.e("pc", "未登录，不提交能力值数据")
            return
        }

        //计算宝宝年龄
        val baby = Account.getBabyInfo()
        var ageMonth = 0
        // Birthday is stored in seconds, so it is multiplied by 1000 before the age is calculated;
        // a missing baby or a zero birthday leaves ageMonth at 0.
        if (baby != null && baby.birthday > 0L) { //baby birthday 以秒为单位
            ageMonth = UserUtil.calculateAge(baby.birthday * 1000)
        }
        var science = 0
        var math = 0
        var linguistic = 0
        var art = 0
        var vitality = 0
        val data = CacheFile.getQuantitativeTable()
        // Counters start from the cached table only when it has exactly five entries. Index 3
        // feeds vitality and index 4 feeds art, which match session types "4" and "5".
        if (data != null && data.size == 5) {
            science = data[0].count
            math = data[1].count
            linguistic = data[2].count
            vitality = data[3].count
            art = data[4].count
        }

        //所有游戏时间在这里计算能力值
        val report = UploadCounrseInfoData()
        //本地直接删除的游戏时间
        val removets: MutableList<Long> = ArrayList<Long>()
        //需要上传的游戏时间，上传成功后删除
        val ts: MutableList<Long> = ArrayList<Long>()
        // Map keys are session start times, and the same value is used to delete records through
        // removets and ts.
        val gameTime = GameTimeFile.getGameTimes()
        if (gameTime != null) {
            // 0 when no session is running; then the skip below matches only a record whose start
            // time is 0.
            var currentStart : Long = 0
            if(GameTimeFile.getCurrentGameTime() != null){
                currentStart = GameTimeFile.getCurrentGameTime()!!.startTime
            }
            // Each stored session ends up in one of three places: removed at once (too short or
            // not course content), queued in ts for upload, or left stored (running, unknown type
            // or failed scoring).
            for ((key, value) in gameTime) {
                //如果是当前app运行的时间，则不上传
                if (key == currentStart) {
                    continue
                }
                // 如果当前游戏没有计算运行时间
                if (value.totalTime == 0L) {
                    // Sessions whose total time has not been worked out yet get it computed here,
                    // before the 30-unit cutoff check.
                    value.calculateGameTime()
                }
                //游戏数据重新解析
                val appcourseInfo =
                    GameTimeFile.getAppCourseInfo(value.appKey)
                // Course fields are overwritten from the latest cached info, so a refresh by
                // fetchAppCourseInfo changes how older sessions are classified.
                if (null != appcourseInfo) {
                    value.type = appcourseInfo.position
                    value.unitId = appcourseInfo.unit_id
                    value.course_id = appcourseInfo.course_id
                    value.subject_id = appcourseInfo.subject_id
                    value.set_belongcourse(appcourseInfo.is_belongcourse())
                }
                // Sessions of 30 or less are deleted without scoring; one of 31 goes on to
                // classification.
                if (value.totalTime <= 30) {//如果时间不超过30，不计算能力值
                    removets.add(value.startTime)
                    continue
                }
                // Any value other than the string "1", including null, counts as non-course play;
                // its time goes to OtherScoreFile and the record is deleted locally.
                if ("1" != value.is_belongcourse()) {
                    //不属于课程的游戏，记录到其他app得分
                    OtherScoreFile.addOtherScore(value.appName, value.totalTime)
                    removets.add(value.startTime)
                } else {
                    try {
                        // Each branch increments its subject counter before scoring, so with a
                        // cached count of 2 the first new session is scored with 3.
                        when (value.type) {
                            "1" -> {
                                science++
                                value.score = CapacityCalculationUtils().calculateScore(
                                    value.age_2, ageMonth, value.totalTime,
                                    science
                                )
                                // Subject fields are strings. For two science sessions with scores
                                // 10 and 12 and times 100 and 200, subject_1 ends as score "22",
                                // num "2", time "300".
                                if (null == report.subject_1) {
                                    report.subject_1 = UploadCounrseInfoData.Subject(
                                        value.score.toString(), "1", value.totalTime.toString()
                                    )
                                } else {
                                    val subject1 = report.subject_1!!
                                    subject1.score = (subject1.score.toInt() + value.score).toString()
                                    subject1.num = (subject1.num.toInt() + 1).toString()
                                    subject1.time = (subject1.time.toInt() + value.totalTime).toString()
                                }
                            }
                            "2" -> {
                                math++
                                value.score = CapacityCalculationUtils().calculateScore(
                                    value.age_2, ageMonth, value.totalTime,
                                    math
                                )
                                if (null == report.subject_2) {
                                    report.subject_2 = UploadCounrseInfoData.Subject(
                                        value.score.toString(), "1", value.totalTime.toString()
                                    )
                                } else {
                                    val subject2 = report.subject_2!!
                                    subject2.score = (subject2.score.toInt() + value.score).toString()
                                    subject2.num = (subject2.num.toInt() + 1).toString()
                                    subject2.time = (subject2.time.toInt() + value.totalTime).toString()
                                }
                            }
                            "3" -> {
                                linguistic++
                                value.score = CapacityCalculationUtils().calculateScore(
                                    value.age_2, ageMonth, value.totalTime,
                                    linguistic
                                )
                                if (null == report.subject_3) {
                                    report.subject_3 = UploadCounrseInfoData.Subject(
                                        value.score.toString(), "1", value.totalTime.toString()
                                    )
                                } else {
                                    val subject3 = report.subject_3!!
                                    subject3.score = (subject3.score.toInt() + value.score).toString()
                                    subject3.num = (subject3.num.toInt() + 1).toString()
                                    subject3.time = (subject3.time.toInt() + value.totalTime).toString()
                                }
                            }
                            "4" -> {
                                vitality++
                                value.score = CapacityCalculationUtils().calculateScore(
                                    value.age_2, ageMonth, value.totalTime,
                                    vitality
                                )
                                if (null == report.subject_4) {
                                    report.subject_4 = UploadCounrseInfoData.Subject(
                                        value.score.toString(), "1", value.totalTime.toString()
                                    )
                                } else {
                                    val subject4 = report.subject_4!!
                                    subject4.score = (subject4.score.toInt() + value.score).toString()
                                    subject4.num = (subject4.num.toInt() + 1).toString()
                                    subject4.time = (subject4.time.toInt() + value.totalTime).toString()
                                }
                            }
                            "5" -> {
                                art++
                                value.score = CapacityCalculationUtils().calculateScore(
                                    value.age_2, ageMonth, value.totalTime,
                                    art
                                )
                                if (null == report.subject_5) {
                                    report.subject_5 = UploadCounrseInfoData.Subject(
                                        value.score.toString(), "1", value.totalTime.toString()
                                    )
                                } else {
                                    val subject5 = report.subject_5!!
                                    subject5.score = (subject5.score.toInt() + value.score).toString()
                                    subject5.num = (subject5.num.toInt() + 1).toString()
                                    subject5.time = (subject5.time.toInt() + value.totalTime).toString()
                                }
                            }
                            else -> continue
                        }
                        // Only sessions scored without an exception reach this line; an unknown
                        // type skips it by continue, so that record stays stored.
                        ts.add(value.startTime)
                    } catch (e: java.lang.Exception) {
                    }
                }
            }
            // Short and non-course sessions are deleted before the upload is sent, whether or not
            // the upload later succeeds.
            GameTimeFile.removeGameTimes(removets)
        }

        // With no scored sessions, no report is sent, even if some records were deleted above.
        if (ts.isNotEmpty()) {
            //获取用户信息
            val userInfo = Account.getUserInfo()
            report.tel = userInfo?.phone
            //获取应用信息
            val appInfo = App.getAppInfo()
            report.app_key = appInfo.packName
            report.device_name = Build.MODEL
            // Called after every subject has been filled in and before serialization, so its
            // effect is part of the JSON that is sent.
            report.initScorelimit()
            val json = Gson().toJson(report)
            //后台提交信息(根据是否使用service 处理)
            if (isToService) {
                val intent = Intent(App.get().mainActivity, UpdateAbilityService::class.java)
                intent.putExtra("UploadCounrseInfoData", json)
                intent.putExtra("subTimes", Gson().toJson(ts))
                App.get().mainActivity.startService(intent)
            } else {
                //开始提交数据
                BBLogUtil.e(
                    "pc", "开始提交量化表数据" + json + "\n"
                            + Gson().toJson(ts)
                )
                PCManage.getApi().uploadQuantitativeTable(json)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<BaseRespBean<*>> {
                        override fun onCompleted() {
                            BBLogUtil.e("pc", "量化表数据提交完成")
                        }

                        override fun onError(e: Throwable) {
                            BBLogUtil.e("pc", "量化表数据提交失败" + e.message)
                        }

                        override fun onNext(response: BaseRespBean<*>) {
                            BBLogUtil.e("pc", "量化表数据提交成功" + Gson().toJson(response))
                            // Scored sessions are deleted only on a successful response; on an
                            // error or a failed response they stay stored and are scored again by
                            // the next call.
                            if (response.isSuccess()) {
                                //请求成功，清除数据
                                GameTimeFile
                                    .removeGameTimes(ts)
                            }
                        }
                    })
            }
        }
    }

    /**
     * 获取该app 计算能力值的流程，属于哪个课程单元
     */
    private fun fetchAppCourseInfo(packageName: String) {//如果本地数据为空或者超过七天更新
        // Refreshes when nothing is cached or the stored time is more than 7 DateUtil gaps old;
        // updateTime holds milliseconds, which is why it can be passed to Date directly.
        val appCourseInfoBean = GameTimeFile.getAppCourseInfo(packageName)
        // The query uses the package name after ApkUtil.dealPackageName, while the cached entry is
        // looked up with the raw package name.
        if (null == appCourseInfoBean || DateUtil.getGapCount(
                Date(appCourseInfoBean.updateTime),
                Date()
            ) > 7
        ) {
            PCManage.getApi().queryAppCourseInfo(
                ApkUtil.dealPackageName(
                    packageName
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseRespBean<List<AppCourseInfoBean>>?> {
                    override fun onCompleted() {
                        BBLogUtil.d("获取app 属于哪个量化表及年龄 onCompleted")
                    }

                    override fun onError(e: Throwable) {
                        BBLogUtil.d("获取app 属于哪个量化表及年龄 onError" + e.toString())
                    }

                    override fun onNext(baseRespBean: BaseRespBean<List<AppCourseInfoBean>>?) {
                        if (baseRespBean != null && baseRespBean.isSuccess && !baseRespBean.data
                                .isEmpty()
                        ) {
                            // Only the first returned entry is kept; any others in the list are
                            // ignored.
                            val appcourseInfo = baseRespBean.data[0]
                            if (appcourseInfo != null) {
                                appcourseInfo.updateTime = System.currentTimeMillis()
                                GameTimeFile.saveAppCourseInfo(appcourseInfo)
                            }
                        }
                    }
                })
        }
    }

    /**
     * 记录能力提升了日志
     */
    fun logAbilityUpgrade(type: Int) {
        // Types 0 to 4 pick a fixed message; any other type falls through to an empty string,
        // which is still written to the log.
        val msg = when (type) {
            0 -> "铛铛铛，您的宝宝[科学认知]能力升级啦！"
            1 -> "铛铛铛，您的宝宝[数学思维]能力升级啦！"
            2 -> "铛铛铛，您的宝宝[语言发展]能力升级啦！"
            3 -> "铛铛铛，您的宝宝[艺术培养]能力升级啦！"
            4 -> "铛铛铛，您的宝宝[生活能力]升级啦！"
            else -> ""
        }

        //添加log
        LogFile.addLog(LogFile.getLogLimit(), msg)
    }

    /**
     * 量化表能力升级提醒
     */
    fun isScoreUpgraded(old: Int, cur: Int): Boolean {
        // Returns true only when the score crosses 60 or 80 from below. For example, 55 to 85 is
        // true through the 60 check, 65 to 79 is false, an old score of 0 is always false, and an
        // old score of 80 or more is always false.
        if (old == 0) {
            return false
        } else if (old < 60) {
            if (cur >= 60) {
                return true
            }
        } else if (old < 80) {
            if (cur >= 80) {
                return true
            }
        }
        return false
    }
}
